package com.android.camera.activity;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the horizontal picker's selection in step with the ViewPager page that is currently
 * selected.
 */
final class PageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
    final CameraActivity activity;

    PageSelectedListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        // setSelection is only called when the positions differ, so a repeated selection does
        // nothing.
        if(activity.horizontalPicker.getSelectedItemPosition() != position) {
            activity.horizontalPicker.setSelection(position);
        }
    }
}
