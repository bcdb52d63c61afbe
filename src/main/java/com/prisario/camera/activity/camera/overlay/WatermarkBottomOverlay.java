/*
 * Shows a bottom panel for choosing a photo watermark: a TabLayout and ViewPager2 list watermark
 * groups from a WatermarkPagerAdapter, a none button clears the choice, and an edit-location row
 * opens location editing. Selections, including ones completed after extraction through unziped,
 * go through onWatermarkItemSelected, which rebuilds the watermark layout on the ActivityFuCamera.
 * EventBus events keep the location caption current and reload the groups after new watermark data
 * arrives, so the overlay is registered only between onActivityCreated and onActivityDestroyed.
 */
package com.prisario.camera.activity.camera.overlay;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.EditLocationActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.adapter.WatermarkItemAdapter;
import com.prisario.camera.activity.camera.adapter.WatermarkPagerAdapter;
import com.prisario.camera.activity.camera.bottom.BaseBottomOverlay;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.watermarks.Watermark;
import com.prisario.camera.watermarks.WatermarkChangedEvent;
import com.prisario.camera.watermarks.WatermarkDownloadedEvent;
import com.prisario.camera.watermarks.WatermarkLoader;
import com.prisario.camera.watermarks.WatermarkParser;
import com.prisario.photoeditor.utils.StorageUtils;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtil;
import com.lb.library.MainThreadExecutor;
import com.lb.library.ScreenUtil;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionHelper;
import com.lb.library.permission.PermissionRequest;

import app.camera.util.AppPreferences;

import executor.BackgroundExecutor;

import org.greenrobot.eventbus.EventBus;

import hd.photo.video.selfie.camera.R;

import org.greenrobot.eventbus.Subscribe;

import location.LocationHelper;

import java.util.List;

import theme.Theme;

public class WatermarkBottomOverlay extends BaseBottomOverlay implements WatermarkItemAdapter.OnWatermarkItemSelectedListener, View.OnClickListener {
    private View mWatermarkNoneView;
    private TabLayout mTabLayout;
    private ViewPager2 mWatermarkViewPager;
    private WatermarkPagerAdapter mWatermarkPagerAdapter;
    private TabLayoutMediator mTabLayoutMediator;
    private TextView currentLocationTextView;
    private View locationEditLayout;

    public WatermarkBottomOverlay(BaseActivity activity, BottomOverlayManager mBottomOverlayManager, TakenButton takeButton) {
        super(activity, mBottomOverlayManager, takeButton);
    }

    @Override
    protected View createRootView() {
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.layout_watermark_control, null);
        View container = rootView.findViewById(R.id.watermark_container);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // The panel takes 60% of the screen below the status bar, e.g. (2400 − 80) × 0.6 = 1392
        // px.
        layoutParams.height = (int) ((ScreenUtil.getScreenHeight(mActivity)
                - ScreenUtil.getStatusBarHeight(mActivity)) * 0.6f);
        container.setLayoutParams(layoutParams);
        currentLocationTextView = rootView.findViewById(R.id.current_location_text_view);
        locationEditLayout = rootView.findViewById(R.id.edit_location);
        locationEditLayout.setOnClickListener(this);
        mWatermarkViewPager = rootView.findViewById(R.id.watermark_view_pager);
        mTabLayout = rootView.findViewById(R.id.watermark_tab_layout);
        // Runs only after the pager, tab layout and location row are found, because it builds the
        // adapter with the location row and attaches it to the pager.
        updateStrings();

        mWatermarkViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                Watermark watermark;
                // The location row shows only on the page that holds the selected watermark, and
                // only when that watermark is a format type.
                if (position == mWatermarkPagerAdapter.getSelectedPosition()
                        && (watermark = mWatermarkPagerAdapter.getCurrentWatermark()) != null && watermark.isFormat()) {
                    locationEditLayout.setVisibility(View.VISIBLE);
                } else {
                    locationEditLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        mWatermarkNoneView = rootView.findViewById(R.id.watermark_none);
        mWatermarkNoneView.setOnClickListener(this);
        // Starts disabled; onWatermarkItemSelected enables it once a watermark is chosen, and
        // explainTag tints it by enabled state.
        mWatermarkNoneView.setEnabled(false);

        // Without a shutter button, the space kept for it is removed.
        if (mTakeButton == null) {
            rootView.findViewById(R.id.take_button_space).setVisibility(View.GONE);
        }

        WatermarkLoader.checkLoadWatermark();
        return rootView;
    }

    @Override
    public void explainTag(Theme theme, Object tag, View view) {
        super.explainTag(theme, tag, view);
        // Tags set in the layout choose how each view is styled for the current theme; -1 is
        // opaque white as an ARGB int.
        if ("bottomBackground".equals(tag)) {
            view.setBackgroundColor(theme.getBackgroundColor());
        } else if ("effectNoneView".equals(tag)) {
            ColorStateList colorStateList = ColorUtil.createEnabledStateList(-1, 0x4fffffff);
            ImageViewCompat.setImageTintList((ImageView) view, colorStateList);
        } else if ("effectTabLayout".equals(tag)) {
            ColorStateList colorStateList = ColorUtil.createSelectedStateList(-1, theme.getThemeColor());
            TabLayout tabLayout = (TabLayout) view;
            tabLayout.setTabIconTint(colorStateList);
            tabLayout.setTabTextColors(-1, theme.getThemeColor());
        } else if ("expandedBackground".equals(tag)) {
            view.setBackgroundColor(0x66000000);
        } else if ("dividerView".equals(tag)) {
            view.setBackgroundColor(0x1AFFFFFF);
        }
    }

    @Override
    protected int getOverlayType() {
        return 10;
    }

    @Override
    public int[] getTakeButtonLocation() {
        // Gives four values in the order width, height, bottom margin, alpha, the same layout
        // TakenButtonAnimator.animateToLocation takes: a 48 dp button 8 dp above the navigation
        // bar, fully opaque.
        return new int[]{DensityUtil.dp2px(mActivity, 48f), DensityUtil.dp2px(mActivity, 48),
                DensityUtil.dp2px(mActivity, 8) + mNavigationHeight, 0xFF};
    }

    public ViewPager2 getWatermarkViewPager() {
        return mWatermarkViewPager;
    }

    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        // Registration enables the @Subscribe handlers below; onActivityDestroyed undoes it so the
        // bus drops its reference.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityDestroyed() {
        super.onActivityDestroyed();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.watermark_none) {
            // Clears the adapter's watermark and runs the selection path with null, so the none
            // button disables and the layout is rebuilt empty. It then redraws the selected page.
            mWatermarkPagerAdapter.setCurrentWatermark(null);
            onWatermarkItemSelected(null);
            mWatermarkPagerAdapter.refreshSelection(mWatermarkPagerAdapter.getSelectedPosition());
        } else if (id == R.id.edit_location) {
            startEditLocation();
        }
    }

    @Subscribe
    public void onDataChanged(WatermarkChangedEvent watermarkChangedEvent) {
        // The event object is never read, which lets updateStrings call this with null; the guard
        // skips work before the root view exists.
        if (this.currentLocationTextView != null) {
            // Caption priority: a non-empty custom location from preferences, then the detected
            // location name, then the bare prefix.
            String customLocation = AppPreferences.getInstance().getString("EDIT_LOCATION", null);
            if (TextUtils.isEmpty(customLocation)) {
                String currentLocation = LocationHelper.getInstance().getLocationName();
                if (currentLocation == null) {
                    this.currentLocationTextView.setText(mActivity.getString(R.string.current_location));
                } else {
                    this.currentLocationTextView.setText(mActivity.getString(R.string.current_location) + currentLocation);
                }
            } else {
                this.currentLocationTextView.setText(mActivity.getString(R.string.current_location) + customLocation);
            }
        }
    }

    @Subscribe
    public void onStickerConfigDownloaded(WatermarkDownloadedEvent watermarkDownloadedEvent) {
        // Reloads only when the download changed the data and the pager adapter exists.
        if (watermarkDownloadedEvent.getChanged() && mWatermarkPagerAdapter != null) {
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Parsing runs on the background executor; the result goes to the adapter on
                    // the main thread, where views may be touched.
                    List filterGroups = WatermarkParser.loadWatermarkGroups();
                    MainThreadExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mWatermarkPagerAdapter.setWatermarks(filterGroups);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onWatermarkItemSelected(Watermark sticker) {
        mWatermarkNoneView.setEnabled(sticker != null);
        // Requires the overlay to be hosted by ActivityFuCamera, whose watermark layout is rebuilt
        // for the chosen watermark or for null.
        WatermarkParser.buildWatermarkLayout(sticker, ((ActivityFuCamera) mActivity).getWaterMarkLayout());
    }

    private void startEditLocation() {
        // With permission and location services on, opens EditLocationActivity. With services off,
        // it opens the system location settings and ignores a missing settings screen. Without
        // permission, it asks for fine and coarse location with an explanation dialog.
        if (LocationHelper.getInstance().hasLocationPermission(mActivity)) {
            LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
            if (LocationHelper.isLocationEnabled(locationManager)) {
                Intent intent = new Intent(mActivity, EditLocationActivity.class);
                mActivity.startActivity(intent);
            } else {
                try {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    mActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            CommenMaterialDialog.MaterialDialogBuilder builder = StorageUtils.createDialogBuilder(mActivity);
            builder.message = mActivity.getString(R.string.m_permissions_location_ask);
            PermissionRequest request = new PermissionRequest.Builder((ActivityFuCamera) mActivity
                    , 246, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            ).setDialogBuilder(builder).build();
            PermissionHelper.requestPermissions(request);
        }
    }

    @Override
    public void unziped(String zipPath, int position) {
        // A finished extraction applies only if its path is the pending watermark's; extractions
        // for any other watermark are ignored.
        Watermark sticker = mWatermarkPagerAdapter.getPendingWatermark();
        if (zipPath.equals(WatermarkLoader.getItemPath(sticker))) {
            mWatermarkPagerAdapter.setCurrentWatermark(sticker);
            mWatermarkPagerAdapter.setSelectedPosition(sticker.getIndex());
            onWatermarkItemSelected(sticker);
            // The watermark's own page and the page at position are each refreshed once, or just
            // once when they are the same page.
            if (sticker.getIndex() != position) {
                mWatermarkPagerAdapter.refreshSelection(sticker.getIndex());
            }
            mWatermarkPagerAdapter.refreshSelection(position);
        }
    }

    @Override
    public void updateStrings() {
        // Does nothing before createRootView has found the tab layout.
        if (mTabLayout != null) {
            if (mTabLayoutMediator != null) {
                // Detaching first stops the old mediator from updating the tabs alongside the new
                // one.
                mTabLayoutMediator.detach();
            }
            // A fresh adapter and mediator make every tab title re-read getPageTitle, picking up
            // changed strings.
            mWatermarkPagerAdapter = new WatermarkPagerAdapter(mActivity, this, locationEditLayout);
            mWatermarkViewPager.setAdapter(mWatermarkPagerAdapter);

            mTabLayoutMediator = new TabLayoutMediator(mTabLayout, mWatermarkViewPager, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(TabLayout.Tab tab, int position) {
                    tab.setText(mWatermarkPagerAdapter.getPageTitle(position));
                }
            });
            mTabLayoutMediator.attach();
            // Refreshes the location caption, whose prefix is also a translated string.
            onDataChanged(null);
        }
    }
}
