package com.prisario.gallery.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.camera.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.module.home.PicturePageItem;

import hd.photo.video.selfie.camera.R;

import popup.OptionPopup;

/**
 * The gallery's home: the timeline of all pictures (by day) under a title that shows how many
 * day groups there are. While pictures are being selected the title is replaced by the page's
 * selection bar (count, select all, share, delete, more); back first leaves select mode. The
 * title's menu button opens the page's main menu (columns, date view, order, slide show, select).
 */
public class MainActivity extends BaseGalleryActivity {

    private PicturePageItem pageItem;
    private TextView titleView;
    private View menuView;
    private ViewGroup operationTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_main;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        super.bindView(contentView, savedInstanceState);
        titleView = contentView.findViewById(R.id.gallery_title);
        operationTitle = contentView.findViewById(R.id.gallery_operation_title);
        menuView = contentView.findViewById(R.id.gallery_menu);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OptionPopup(MainActivity.this, 0, pageItem).show(v);
            }
        });
        pageItem = new PicturePageItem(this);
        pageItem.attachToParent((ViewGroup) contentView.findViewById(R.id.gallery_content));
        View selectionBar = pageItem.getOperationTitleView();
        if (selectionBar != null) {
            operationTitle.addView(selectionBar);
        }
    }

    /** Shows the selection bar instead of the title while select mode is on. */
    public void changeTitleView(boolean selectMode) {
        operationTitle.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        titleView.setVisibility(selectMode ? View.INVISIBLE : View.VISIBLE);
        menuView.setVisibility(selectMode ? View.INVISIBLE : View.VISIBLE);
    }

    /** Puts the number of pictures after the title. */
    public void changeAllImageCount(int count) {
        titleView.setText(getString(R.string.camera_gallery) + " (" + count + ")");
    }

    @Override
    public void onBackPressed() {
        if (pageItem != null && pageItem.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (pageItem != null) {
            pageItem.detachFromParent();
        }
        super.onDestroy();
    }
}
