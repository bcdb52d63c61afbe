/*
 * Drives the free-layout collage editor. It inflates a screen with a sticker container and a
 * horizontal skin list, and on first attach it builds a StickerView holding one PhotoSticker per
 * photo, placed by the template XML for that photo count. The chosen skin is loaded as the sticker
 * view's background through ImageLoader, with SkinFallbackCallback reverting to the first built-in
 * skin on failure, and is kept in the activity's PuzzlePreference. saveEditorState and
 * resumeEditorState carry each sticker's matrix, keyed by its SelectImage, across rebuilds.
 * FreeSkinAdapter and its holders call back into applySkin, the activity and these package-visible
 * fields.
 */
package com.prisario.photoeditor.puzzle.editor.free;

import android.graphics.Bitmap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.photoeditor.Dimens;
import com.prisario.photoeditor.Layouts;
import com.prisario.photoeditor.ViewIds;
import com.prisario.photoeditor.puzzle.decoration.DividerDecoration;
import com.prisario.photoeditor.puzzle.editor.EditorController;
import com.prisario.photoeditor.puzzle.editor.PhotoHolder;
import com.prisario.photoeditor.puzzle.editor.PuzzleActivity;
import com.prisario.photoeditor.puzzle.image.ImageLoader;
import com.prisario.photoeditor.puzzle.select.SelectImage;
import com.prisario.photoeditor.view.sticker.PhotoSticker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class PuzzleFreeController
        implements EditorController {

    public PuzzleFreeController(PuzzleActivity puzzleActivity, List photoList) {
        activity = puzzleActivity;
        photos = photoList;
        rootView = activity.getLayoutInflater().inflate(Layouts.puzzle_free, null);
        stickerContainer = ((ViewGroup) rootView.findViewById(ViewIds.sticker_container));
        recyclerView = ((RecyclerView) rootView.findViewById(ViewIds.skin_list));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(puzzleActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        int i = puzzleActivity.getResources().getDimensionPixelOffset(Dimens.item_spacing);
        recyclerView.addItemDecoration(new DividerDecoration(-1, i, 0));
        recyclerView.setPadding(i, i / 2, i, i / 2);
        adapter = new FreeSkinAdapter(this, puzzleActivity.getLayoutInflater());
        recyclerView.setAdapter(adapter);
    }

    final void applySkin(String skinPath) {
        // A skin requested before attachToParent has created the sticker view is dropped.
        if (stickerView == null) return;
        ImageLoader.loadBackground(stickerView, skinPath, new SkinFallbackCallback(this, skinPath));
    }

    public final void attachToParent(ViewGroup parent) {
        parent.removeAllViews();
        parent.addView(rootView);
        // The child count check makes the setup below run only once. Later attaches just re-add
        // the root view and keep the existing stickers and their edits.
        if (stickerContainer.getChildCount() != 0)
            return;
        adapter.selectedIndex = 1;
        stickerView = new FreeStickerView(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        stickerContainer.removeAllViews();
        stickerContainer.addView(stickerView, layoutParams);
        String skin = activity.getPuzzleSharedPreference().getFreeSkin();
        if (skin == null)
        {
            // With no stored skin, the first built-in skin asset path is used, which selectSkin
            // maps to row 1.
            skin = FreeTemplateLoader.getIconPath(0);
        }
        adapter.selectSkin(skin);
        applySkin(skin);
        // For example, four photos read "puzzle/free/xml/free_4.xml". Its image elements are used
        // in order, the i-th placing the i-th photo, so the file needs at least as many image
        // elements as there are photos.
        String templatePath = new StringBuilder()
                .append("puzzle/free/xml/free_")
                .append(photos.size())
                .append(".xml")
                .toString();
        List templates = FreeTemplateLoader.loadTemplates(activity, templatePath);
        for (int i = 0; i < photos.size(); ++i) {
            PhotoHolder photoHolder = (PhotoHolder) photos.get(i);
            PhotoSticker photoSticker = new PhotoSticker();
            stickerView.addSticker(photoSticker, (TemplateItem) templates.get(i));
            photoHolder.setSticker(activity, photoSticker);
            photoHolder.loadImage();
        }
    }

    public final Bitmap getSaveBitmap() {
        if (stickerView == null) return null;
        return stickerView.getStickerBitmap();
    }

    public final void handleImageResult(int requestType, SelectImage selectImage, String path) {
        // Request type 2 carries a skin image, which is applied, marked in the list and stored.
        // Any other type replaces the image of every photo whose SelectImage equals the given one,
        // resetting it.
        if (requestType == 2) {
            applySkin(path);
            adapter.selectSkin(path);
            activity.getPuzzleSharedPreference().setFreeSkin(path);
            return;
        }
        Iterator iterator = photos.iterator();
        while (iterator.hasNext()) {
            PhotoHolder photoHolder = (PhotoHolder) iterator.next();
            if (photoHolder.getSelectImage().equals(selectImage))
                photoHolder.replaceImageAndReset(path);
        }
    }

    public final void resumeEditorState(Object state) {
        // The restore is posted rather than run at once, so the matrices are applied after work
        // already queued on the view. stickerView must exist, so attachToParent has to come first.
        stickerView.post(new ApplyMatrixRunnable(this, state));
    }

    public final Object saveEditorState() {
        // Maps each photo's SelectImage to its sticker's matrix. Photos without a sticker are left
        // out, which makes the map smaller than the photo list, so ApplyMatrixRunnable then skips
        // the whole restore.
        HashMap state = new HashMap();
        Iterator iterator = photos.iterator();
        while (true) {
            if (!iterator.hasNext())
                return state;
            PhotoHolder photoHolder = (PhotoHolder) iterator.next();
            PhotoSticker photoSticker = photoHolder.getPhotoSticker();
            if (photoSticker != null)
                state.put(photoHolder.getSelectImage(), photoSticker.getMatrix());
        }
    }

    PuzzleActivity activity;
    FreeSkinAdapter adapter;
    final List photos;
    final RecyclerView recyclerView;

    private View rootView;
    /**
     * Stays null until the first attachToParent; applySkin and getSaveBitmap check for this.
     */
    FreeStickerView stickerView;
    private ViewGroup stickerContainer;
}
