package com.prisario.camera.model.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import hd.photo.video.selfie.camera.R;

/**
 * A button that steps through the drawables of an array (flash off/auto/on, ratios, timer...): a
 * click shows the next one and tells the listener the new index as a user change; setting the
 * index from code tells it as well, as not from the user.
 */
public class SwitchImageButton extends AppCompatImageView implements View.OnClickListener {

    /** Told the new index and whether the user chose it. */
    public interface OnImageIndexChangedListener {
        void onImageIndexChanged(SwitchImageButton button, int index, boolean fromUser);
    }

    private int[] drawables = new int[0];
    private int[] shadowDrawables;
    private int index;
    private OnImageIndexChangedListener listener;

    public SwitchImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchImageButton);
        int arrayId = a.getResourceId(R.styleable.SwitchImageButton_switchDrawables, 0);
        int shadowId = a.getResourceId(R.styleable.SwitchImageButton_switchShadowDrawables, 0);
        a.recycle();
        if (arrayId != 0) {
            setDrawableResArray(arrayId);
        }
        if (shadowId != 0) {
            setShadowDrawableResArray(shadowId);
        }
        setOnClickListener(this);
    }

    private static int[] readArray(Context context, int arrayId) {
        TypedArray array = context.getResources().obtainTypedArray(arrayId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }

    public void setDrawableResArray(int arrayId) {
        drawables = readArray(getContext(), arrayId);
        setDrawable(Math.min(index, Math.max(0, drawables.length - 1)));
    }

    /** The drawables shown over light backgrounds (with a shadow); kept beside the plain ones. */
    public void setShadowDrawableResArray(int arrayId) {
        shadowDrawables = readArray(getContext(), arrayId);
    }

    public void setOnImageIndexChangedListener(OnImageIndexChangedListener listener) {
        this.listener = listener;
    }

    public int getDrawableIndex() {
        return index;
    }

    /** Shows the drawable at index without telling the listener. */
    public void setDrawable(int index) {
        this.index = index;
        if (index >= 0 && index < drawables.length) {
            setImageResource(drawables[index]);
        }
    }

    /** Shows the drawable at index and tells the listener, as not from the user. */
    public void setDrawableIndex(int index, boolean animate) {
        if (drawables.length > 0) {
            index = index % drawables.length;
        }
        setDrawable(index);
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
        }
        if (listener != null) {
            listener.onImageIndexChanged(this, index, false);
        }
    }

    @Override
    public void onClick(View v) {
        if (drawables.length == 0) {
            return;
        }
        setDrawable((index + 1) % drawables.length);
        if (listener != null) {
            listener.onImageIndexChanged(this, index, true);
        }
    }
}
