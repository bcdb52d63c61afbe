/*
 * Pages a ViewPager through a caller-supplied list of prebuilt views. The first page is titled
 * with the "all" string and every later page with the album string.
 */
package com.prisario.camera.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import hd.photo.video.selfie.camera.R;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {

    private ArrayList<View> views;
    private String allTitle;
    private String albumTitle;

    public PhotoPagerAdapter(Activity activity, ArrayList<View> views) {
        this.views = views;
        this.allTitle = activity.getString(R.string.photo_all);
        this.albumTitle = activity.getString(R.string.photo_album);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Each page's view is itself the key returned here. That is why isViewFromObject compares by
     * identity and destroyItem removes the same view.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? allTitle : albumTitle;
    }
}
