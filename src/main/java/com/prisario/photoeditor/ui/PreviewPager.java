/*
 * Shows a full-screen, swipeable preview of a list of photos on top of PhotoSelectActivity, with a
 * "current/total" title, a back button and an add button. The constructor binds the views once;
 * show() must be called before the other methods, since it supplies the photo list that
 * getCurrentPhoto, the title callback and the adapter all read. Paging fires onPageSelected, which
 * rewrites the title. The add button hands the photo on the current page back to the activity,
 * while back and hide() only make the layout GONE and keep the list and adapter.
 */
package com.prisario.photoeditor.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.pager.ImagePreviewFragment;

import java.util.List;

import app.resources.DrawableRes;
import app.resources.ResourceIds;

public class PreviewPager implements View.OnClickListener {
    private PhotoSelectActivity mActivity;
    private List<Photo> photos;
    private View layoutPreview;
    private TextView tvPreviewTitle;
    private ImageView btnPreviewBack, btnAdd;
    private ViewPager2 viewPager;

    public PreviewPager(PhotoSelectActivity activity) {
        this.mActivity = activity;
        layoutPreview = activity.findViewById(ResourceIds.layoutPreview);
        // Consuming every touch on the preview layout keeps taps and swipes from reaching the
        // activity views underneath it while the preview is visible.
        layoutPreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tvPreviewTitle = activity.findViewById(ResourceIds.tvPreviewTitle);
        btnPreviewBack = activity.findViewById(ResourceIds.btnPreviewBack);
        btnAdd = activity.findViewById(ResourceIds.btnAdd);
        btnPreviewBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);

        viewPager = activity.findViewById(ResourceIds.viewPager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The title is one-based: page position 0 of 5 photos reads "1/5".
                tvPreviewTitle.setText((position + 1) + "/" + photos.size());
            }
        });
    }

    /**
     * 获取当前图片
     *
     * @return 当前图片
     */
    public Photo getCurrentPhoto() {
        // The pager index maps directly to the list index because the adapter creates one page per
        // photo in the same order.
        return photos.get(viewPager.getCurrentItem());
    }

    /**
     * 隐藏预览界面
     */
    public void hide() {
        layoutPreview.setVisibility(View.GONE);
    }

    /**
     * 判断图片预览界面是否显示
     *
     * @return 预览界面是否显示
     */
    public boolean isPreviewPagerShown() {
        return layoutPreview.isShown();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.btnPreviewBack) {
            hide();
        } else if (id == ResourceIds.btnAdd) {
            // The activity decides what adding means; this class only supplies the photo on the
            // current page.
            mActivity.addPhoto(getCurrentPhoto());
        }
    }

    public void setMaxPhotoCount(int count) {
        // A count of exactly 1 selects the single-add icon, and any other value selects the
        // multiple-add icon.
        btnAdd.setImageResource(count == 1 ? DrawableRes.iconAddSingle : DrawableRes.iconAddMultiple);
    }

    /**
     * 显示图片预览界面
     *
     * @param photos       预览的图片
     * @param currentIndex 当前图片下标
     */
    public void show(List<Photo> photos, int currentIndex) {
        this.photos = photos;
        // A new adapter is built on every call, so each show() rebuilds the pages from the list it
        // is given.
        viewPager.setAdapter(new FragmentStateAdapter(mActivity) {
            @Override
            public Fragment createFragment(int position) {
                return ImagePreviewFragment.create((photos.get(position).getData()));
            }

            @Override
            public int getItemCount() {
                return photos == null ? 0 : photos.size();
            }
        });
        // Moving to the index that is already current raises no onPageSelected, so the title is
        // set here directly; for example, showing index 2 of 5 prints "3/5".
        if (viewPager.getCurrentItem() == currentIndex) {
            tvPreviewTitle.setText((currentIndex + 1) + "/" + photos.size());
        }
        // Passing false jumps straight to the page without a smooth-scroll animation.
        viewPager.setCurrentItem(currentIndex, false);
        layoutPreview.setVisibility(View.VISIBLE);
    }
}
