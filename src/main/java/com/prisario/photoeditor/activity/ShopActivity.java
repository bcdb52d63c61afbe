/*
 * Hosts a tabbed shop of layout, sticker, decorate, text, background and frame pages, and turns a
 * pick into either a result for the caller or the start of photo selection. The static
 * openActivity helpers pack the module, the starting page and the show-all flag into the intent.
 * bindView reads them back, builds a ViewPager2 adapter and, when all pages are shown, binds the
 * TabLayout to it. The public use methods read mOpenModule, stored by bindView, to decide whether
 * to finish with the pick or to launch photo selection carrying it on a PhotoSelectListener.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.fragment.pager.ShopBackgroundFragment;
import com.prisario.photoeditor.fragment.pager.ShopDecorateFragment;
import com.prisario.photoeditor.fragment.pager.ShopFrameFragment;
import com.prisario.photoeditor.fragment.pager.ShopLayoutFragment;
import com.prisario.photoeditor.fragment.pager.ShopStickerFragment;
import com.prisario.photoeditor.fragment.pager.ShopTextFragment;
import com.prisario.photoeditor.manager.FeatureFlags;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.viewpager.TabIndicatorDrawable;
import com.prisario.photoeditor.view.viewpager.TabPagerBinder;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtil;

import app.resources.ColorRes;
import resources.IdRes;
import resources.LayoutRes;
import app.resources.StringRes;

public class ShopActivity extends BaseActivity {

    /**
     * Page indices. When all six pages are shown they are adapter positions; otherwise openPager
     * holds one of them to pick the lone page. ShopDetailsActivity also compares its resource type
     * against PAGER_STICKER and PAGER_DECORATE.
     */
    public static final int PAGER_LAYOUT = 0;
    public static final int PAGER_STICKER = 1;
    public static final int PAGER_DECORATE = 2;
    public static final int PAGER_TEXT = 3;
    public static final int PAGER_BACKGROUND = 4;
    public static final int PAGER_FRAME = 5;

    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Calling module, read from the intent in bindView. It is -1 when the extra is absent or the
     * caller passed -1, and that value makes useFont, useFrame and useResource start photo
     * selection instead of returning a result.
     */
    private int mOpenModule;

    /**
     * Both overloads put the same three extras, and the result reaches the activity's or
     * fragment's onActivityResult under requestCode. Pass -1 as module to get the photo-selection
     * path.
     */
    public static void openActivity(Activity activity, int module, int pager, boolean showAll, int requestCode) {
        Intent intent = new Intent(activity, ShopActivity.class);
        intent.putExtra("key_open_module", module);
        intent.putExtra("key_shop_open_pager", pager);
        intent.putExtra("key_shop_show_all_pager", showAll);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openActivity(Fragment fragment, int module, int pager, boolean showAll, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ShopActivity.class);
        intent.putExtra("key_open_module", module);
        intent.putExtra("key_shop_open_pager", pager);
        intent.putExtra("key_shop_show_all_pager", showAll);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_shop;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        final Toolbar toolbar = findViewById(IdRes.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Defaults apply only when an extra is missing: module -1, the first page, and all pages
        // shown.
        mOpenModule = getIntent().getIntExtra("key_open_module", -1);
        final int openPager = getIntent().getIntExtra("key_shop_open_pager", 0);
        final boolean showAllPager = getIntent().getBooleanExtra("key_shop_show_all_pager", true);

        viewPager = findViewById(IdRes.viewPager2);
        tabLayout = findViewById(IdRes.pager_tabs);
        // Keeps pages within three positions of the current one alive, so moving among nearby tabs
        // does not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // With all pages, the position picks the fragment. Any position past
                // PAGER_BACKGROUND, which in practice is 5, gives the frame page.
                if (showAllPager) {
                    if (position == PAGER_LAYOUT) {
                        return new ShopLayoutFragment();
                    } else if (position == PAGER_STICKER) {
                        return new ShopStickerFragment();
                    } else if (position == PAGER_DECORATE) {
                        return new ShopDecorateFragment();
                    } else if (position == PAGER_TEXT) {
                        return new ShopTextFragment();
                    } else if (position == PAGER_BACKGROUND) {
                        return new ShopBackgroundFragment();
                    } else {
                        return new ShopFrameFragment();
                    }
                } else {
                    // With a single page the position is always 0, so openPager alone picks the
                    // fragment. An out-of-range openPager such as 9 falls through to the frame
                    // page.
                    if (openPager == PAGER_LAYOUT) {
                        return new ShopLayoutFragment();
                    } else if (openPager == PAGER_STICKER) {
                        return new ShopStickerFragment();
                    } else if (openPager == PAGER_DECORATE) {
                        return new ShopDecorateFragment();
                    } else if (openPager == PAGER_TEXT) {
                        return new ShopTextFragment();
                    } else if (openPager == PAGER_BACKGROUND) {
                        return new ShopBackgroundFragment();
                    } else {
                        return new ShopFrameFragment();
                    }
                }
            }

            @Override
            public int getItemCount() {
                // Must agree with createFragment: six positions, or one.
                return showAllPager ? 6 : 1;
            }
        });
        // A single page needs no tabs. setCurrentItem is skipped here because the only page is
        // already index 0.
        if (!showAllPager) {
            tabLayout.setVisibility(View.GONE);
        } else {
            new TabPagerBinder(tabLayout, viewPager, new TabPagerBinder.OnConfigureTabListener() {
                @Override
                public void onConfigureTab(TabLayout.Tab tab, int position) {
                    // Each tab gets an inflated icon-and-text view whose text colour is built from
                    // the primary and secondary tab colours. The title ternary follows the same
                    // position order as createFragment, so any position past PAGER_BACKGROUND is
                    // titled as frame.
                    View view = LayoutInflater.from(ShopActivity.this).inflate(LayoutRes.tab_icon_text, tab.view, false);
                    TextView tv = view.findViewById(IdRes.tab_text_view);
                    tv.setTextColor(ColorUtil.createTabSelectColor(ContextCompat.getColor(ShopActivity.this, ColorRes.tab_text_primary), ContextCompat.getColor(ShopActivity.this, ColorRes.tab_text_secondary)));
                    tv.setText(position == PAGER_LAYOUT ? StringRes.title_layout : position == PAGER_STICKER ? StringRes.title_sticker : position == PAGER_DECORATE ? StringRes.title_decorate :
                            position == PAGER_TEXT ? StringRes.title_text : position == PAGER_BACKGROUND ? StringRes.title_background : StringRes.title_frame);
                    tab.setCustomView(view);
                }
            }).bind();
            // The indicator is built from 30dp and 4dp, converted to pixels for this screen.
            tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(this, DensityUtil.dp2px(this, 30.0f), DensityUtil.dp2px(this, 4.0f)));
            TabLayoutUtils.applyStyle(tabLayout);
            // Passing false jumps straight to openPager without smooth scrolling.
            viewPager.setCurrentItem(openPager, false);
        }
    }

    @Override
    public void onBackPressed() {
        // Every back exit reports RESULT_OK with an empty intent. Callers tell a real pick apart
        // by whether key_use_font, key_use_frame or key_use_group is present.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    public void useFont(FontEntity fontEntity) {
        // Modules 0, 1, 2, 4 and 5 return the font to the caller and finish. Module 3, or any
        // other value besides -1, leaves the activity as it is. With -1 the font travels on a
        // PhotoSelectListener into photo selection, which allows up to 18 photos.
        if (mOpenModule != -1) {
            if (mOpenModule == 0 || mOpenModule == 1 || mOpenModule == 2 || mOpenModule == 4 || mOpenModule == 5) {
                Intent data = new Intent();
                data.putExtra("key_use_font", fontEntity);
                setResult(RESULT_OK, data);
                finish();
            }
        } else {
            PhotoSelectListener selectListener = new PhotoSelectListener();
            selectListener.setFont(fontEntity);
            FeatureFlags.startPhotoSelect(this, 0, new PhotoSelectParams().setTypeMode(-1).setMaxCount(18).setListener(selectListener));
        }
    }

    public void useFrame(FrameBean.Frame frame) {
        // Same branching as useFont, but the frame goes under key_use_frame or onto the listener.
        if (mOpenModule != -1) {
            if (mOpenModule == 0 || mOpenModule == 1 || mOpenModule == 2 || mOpenModule == 4 || mOpenModule == 5) {
                Intent data = new Intent();
                data.putExtra("key_use_frame", frame);
                setResult(RESULT_OK, data);
                finish();
            }
        } else {
            PhotoSelectListener selectListener = new PhotoSelectListener();
            selectListener.setFrame(frame);
            FeatureFlags.startPhotoSelect(this, 0, new PhotoSelectParams().setTypeMode(-1).setMaxCount(18).setListener(selectListener));
        }
    }

    /**
     * Always goes to photo selection, whatever mOpenModule holds. The photo limit equals
     * template.getAmount(), so a template whose amount is 4 allows 4 photos.
     */
    public void useLayout(Template template) {
        PhotoSelectListener selectListener = new PhotoSelectListener();
        selectListener.setTemplate(template);
        FeatureFlags.startPhotoSelect(this, 0, new PhotoSelectParams().setTypeMode(-1).setMaxCount(template.getAmount()).setListener(selectListener));
    }

    public void useResource(int resourceType, String groupName) {
        // A null group name is dropped before any result or navigation happens.
        if (groupName == null) return;
        if (mOpenModule != -1) {
            if (mOpenModule == 0 || mOpenModule == 1 || mOpenModule == 2 || mOpenModule == 4 || mOpenModule == 5) {
                Intent data = new Intent();
                data.putExtra("key_use_group", groupName);
                setResult(RESULT_OK, data);
                finish();
            }
        } else {
            PhotoSelectListener selectListener = new PhotoSelectListener();
            selectListener.setResourceType(resourceType);
            selectListener.setGroupName(groupName);
            // Resource type 2 allows one photo and every other type allows 18; for example, type 0
            // gives 18.
            FeatureFlags.startPhotoSelect(this, 0, new PhotoSelectParams().setTypeMode(-1).setMaxCount(resourceType != 2 ? 18 : 1).setListener(selectListener));
        }
    }

}
