package com.prisario.photoeditor.ui.sticker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.view.sticker.StickerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import hd.photo.video.selfie.camera.R;

/**
 * An editor screen (the poster editor) with the layers the editors put over their picture for
 * the sticker panels: the sticker view, and the group the panels slide into at the bottom, a
 * panel high and pushed below the bottom edge until a panel is shown.
 */
final class EditorHost {

    final TemplateActivity activity;
    final ViewGroup root;
    final FrameLayout group;
    final StickerView stickerView;

    EditorHost() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateActivity.class)
                .putExtra(PosterParams.EXTRA_PARAMS, new PosterParams());
        activity = Robolectric.buildActivity(TemplateActivity.class, intent).setup().get();
        root = activity.findViewById(android.R.id.content);
        stickerView = new StickerView(activity);
        root.addView(stickerView, new FrameLayout.LayoutParams(1080, 1080));
        group = new FrameLayout(activity);
        group.setId(R.id.function_view_group);
        int height = activity.getResources().getDimensionPixelSize(R.dimen.panelHeight);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
        params.bottomMargin = -height;
        root.addView(group, params);
        layout();
    }

    /** Lays the screen out at 1080 x 1920. */
    void layout() {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Lets animations and posted work run, then lays out again. */
    void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        layout();
    }
}
