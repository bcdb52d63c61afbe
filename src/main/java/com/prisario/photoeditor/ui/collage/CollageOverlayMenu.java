/*
 * Drives the floating menu for the selected bitmap sticker in the collage. It offers an opacity
 * slider plus crop, cutout and filter buttons. The cutout and filter sub-menus are created on
 * first use and swap visibility with the overlay panels. onBackPressed closes the innermost open
 * layer first: cutout, then filter, then this menu.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.utils.CropHelper;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.view.sticker.BitmapSticker;
import com.prisario.photoeditor.view.sticker.StickerView;

import app.resources.ResourceIds;

public class CollageOverlayMenu implements OnClickListener, SeekBarChangeListener {
    private View layoutOverlayMenu;
    private View layoutOverlayOpacity;
    private CustomSeekBar seekBarOpacity;
    private TextView tvOpacitySize;
    private CollageActivity activity;
    private StickerView stickerView;
    private LinearLayout mActionBar;
    private CollageOverlayFilterMenu filterMenu;
    private CollageOverlayCutoutMenu cutoutMenu;

    public CollageOverlayMenu(CollageActivity collageActivity, StickerView stickerView) {
        activity = collageActivity;
        this.stickerView = stickerView;
        mActionBar = activity.findViewById(ResourceIds.actionBar);
        layoutOverlayOpacity = collageActivity.findViewById(ResourceIds.layoutOverlayOpacity);
        layoutOverlayMenu = collageActivity.findViewById(ResourceIds.layoutOverlayMenu);
        // Returning true consumes every touch on the menu panel, so taps on its empty areas do not
        // reach the views beneath.
        layoutOverlayMenu.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        seekBarOpacity = layoutOverlayOpacity.findViewById(ResourceIds.seekBarOpacity);
        seekBarOpacity.setOnSeekBarChangeListener(this);
        tvOpacitySize = layoutOverlayOpacity.findViewById(ResourceIds.tvOpacitySize);
        layoutOverlayMenu.findViewById(ResourceIds.menuCrop).setOnClickListener(this);
        layoutOverlayMenu.findViewById(ResourceIds.menuCutout).setOnClickListener(this);
        layoutOverlayMenu.findViewById(ResourceIds.menuFilter).setOnClickListener(this);
    }

    public boolean isShow() {
        // isShown is true only when the panel and all its ancestors are visible.
        return layoutOverlayMenu != null && layoutOverlayMenu.isShown();
    }

    public boolean onBackPressed() {
        if (this.cutoutMenu != null && this.cutoutMenu.isShow()) {
            showCutoutMenu(false);
            return true;
        } else if (this.filterMenu != null && this.filterMenu.isShow()) {
            // The filter menu gets first chance to handle back, for example to close its own inner
            // state. Only if it declines is it closed here.
            if (this.filterMenu.onBackPressed()) {
                return true;
            }
            showFilterMenu(false);
            return true;
        } else if (!isShow()) {
            return false;
        } else {
            show(false);
            // Closing this menu also clears the sticker view's handling sticker.
            this.stickerView.setHandlingSticker(null);
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        BitmapSticker currentBitmapSticker = this.stickerView.getCurrentBitmapSticker();
        // Without a selected bitmap sticker, every button is ignored.
        if (currentBitmapSticker != null) {
            int id = view.getId();
            if (id == ResourceIds.menuCrop) {
                CropHelper.startCrop(this.activity, currentBitmapSticker.getPath(), 97);
            } else if (id == ResourceIds.menuCutout) {
                showCutoutMenu(true);
            } else if (id == ResourceIds.menuFilter) {
                showFilterMenu(true);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.tvOpacitySize.setText(String.valueOf(progress));
        if (fromUser && this.stickerView.getCurrentBitmapSticker() != null) {
            // Maps progress 0–100 to alpha 0–255, truncating the result. For example, 50 becomes
            // 127.5 and then 127.
            this.stickerView.getCurrentBitmapSticker().setAlpha((int) ((((float) progress) * 255.0f) / 100.0f));
            this.stickerView.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void show(boolean isShow) {
        // 0 is View.VISIBLE and 8 is View.GONE.
        int visibility = 0;
        if (isShow) {
            BitmapSticker currentBitmapSticker = this.stickerView.getCurrentBitmapSticker();
            if (currentBitmapSticker != null) {
                // This is the reverse mapping and also truncates. Alpha 127 gives 49.8, then 49,
                // so the round trip can drift by one step.
                this.seekBarOpacity.setProgress((int) ((((float) currentBitmapSticker.getAlpha()) / 255.0f) * 100.0f));
            }
            // If the filter sub-menu was already open, showing reopens it instead of the overlay
            // panels, since showFilterMenu(true) keeps those panels hidden.
            if (this.filterMenu != null && this.filterMenu.isShow()) {
                showFilterMenu(true);
                return;
            }
        }
        // Only a hide reaches this with the filter menu open, because a show returned above. The
        // filter menu is closed before the panels are hidden.
        if (this.filterMenu != null && this.filterMenu.isShow()) {
            showFilterMenu(false);
        }
        if (!isShow) {
            visibility = 8;
        }
        this.layoutOverlayOpacity.setVisibility(visibility);
        this.layoutOverlayMenu.setVisibility(visibility);
    }

    public void showCutoutMenu(boolean isShow) {
        int visibility;
        // Cutout mode hides the action bar as well as both overlay panels. Closing cutout shows
        // all three again.
        if (isShow) {
            visibility = 8;
        } else {
            visibility = 0;
        }
        this.mActionBar.setVisibility(visibility);
        this.layoutOverlayOpacity.setVisibility(visibility);
        this.layoutOverlayMenu.setVisibility(visibility);
        if (this.cutoutMenu == null) {
            // Created on first use and handed this menu so it can call back into it.
            this.cutoutMenu = new CollageOverlayCutoutMenu(this.activity, this.stickerView, this);
        }
        this.cutoutMenu.show(isShow);
        // The sticker view is switched into cutout mode only while the cutout menu is open.
        this.stickerView.setCutout(isShow);
    }

    public void showFilterMenu(boolean isShow) {
        if (this.filterMenu == null) {
            this.filterMenu = new CollageOverlayFilterMenu(this.activity, this.stickerView);
        }
        int visibility;
        if (isShow) {
            visibility = 8;
        } else {
            visibility = 0;
        }
        // Same swap as cutout, but the action bar is left as it is.
        this.layoutOverlayOpacity.setVisibility(visibility);
        this.layoutOverlayMenu.setVisibility(visibility);
        this.filterMenu.show(isShow);
    }
}
