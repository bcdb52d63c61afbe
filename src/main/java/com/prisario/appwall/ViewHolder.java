/*
 * Binds one flipper child of AppWallAnimLayout to a gift and opens that gift when tapped. The
 * constructor gives the root view the holder's id, so the layout can tell its two holders apart.
 * It then looks up the optional child views and binds the defaults.
 */
package com.prisario.appwall;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.DrawableIds;
import com.prisario.adv.ViewIds;
import com.prisario.appwall.dialog.AppWallProgressDialog;
import app.camera.util.ImageLoader;
import com.prisario.appwall.util.AppWallUtils;

class ViewHolder implements View.OnTouchListener {
    final AppWallAnimLayout owner;
    View root;
    ImageView mImage;
    TextView mName;
    TextView mDetails;
    ImageView mNew;
    GiftEntity mGiftEntity;

    public ViewHolder(AppWallAnimLayout owner, View v, int id) {
        this.owner = owner;
        this.root = v;
        this.root.setId(id);
        this.root.setOnTouchListener(this);
        this.mImage = (ImageView) v.findViewById(ViewIds.appwall_item_image);
        this.mName = (TextView) v.findViewById(ViewIds.appwall_item_name);
        this.mDetails = (TextView) v.findViewById(ViewIds.appwall_item_details);
        this.mNew = (ImageView) v.findViewById(ViewIds.appwall_item_new);
        this.bindItems(null);
    }

    private void openGift() {
        AppWallProgressDialog.showProgress(this.owner.getContext());
        // The entity is captured now, so a rebind during the 2000 ms delay does not change which
        // gift opens.
        GiftEntity appEntity = this.mGiftEntity;
        // The switch timer stays paused while the progress dialog is shown.
        this.owner.mScheduledTask.pause();
        this.owner.postDelayed(new OpenGiftTask(this, appEntity), 2000L);
    }

    public void bindItems(GiftEntity appEntity) {
        // In icon mode the entity is dropped, so every field below falls back to the layout's
        // defaults and mGiftEntity becomes null.
        if (owner.imageMode == AppWallAnimLayout.IMAGE_MODE_ICON) {
            appEntity = null;
        }
        mGiftEntity = appEntity;
        // Each view is optional in the item layout and is skipped when findViewById returned null.
        if (this.mImage != null) {
            ImageLoader.display(this.mImage, appEntity != null ? appEntity.getImageUrl() : null, this.owner.mDefaultDrawable);
        }

        if (this.mName != null) {
            this.mName.setText(appEntity != null ? appEntity.getTitle() : this.owner.mDefaultName);
        }

        if (this.mDetails != null) {
            this.mDetails.setText(appEntity != null ? appEntity.getDetails() : this.owner.mDefaultDetails);
        }

        if (this.mNew != null) {
            if (appEntity != null && AppWallUtils.shouldShowNewTag(appEntity)) {
                // Levels below 2 use the low tag image; 2 and above use the high one.
                if (appEntity.getNewTagLevel() < 2) {
                    this.mNew.setImageResource(DrawableIds.appwall_new_tag_low);
                } else {
                    this.mNew.setImageResource(DrawableIds.appwall_new_tag_high);
                }

                this.mNew.setVisibility(View.VISIBLE);
            } else {
                this.mNew.setVisibility(View.GONE);
            }
        }

    }

    public void clearAnimation() {
        this.root.clearAnimation();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Taps open a gift only while switching is enabled, and the return value makes the holder
        // consume touch events only then.
        if (this.owner.mScheduledTask.isEnabled() && event.getAction() == MotionEvent.ACTION_UP) {
            this.openGift();
        }
        return this.owner.mScheduledTask.isEnabled();
    }
}
