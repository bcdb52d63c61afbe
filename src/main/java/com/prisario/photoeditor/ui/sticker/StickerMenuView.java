/*
 * Presents the sticker picker as a TabLayout bound to a ViewPager2, one page per sticker group.
 * Pages begin with three fixed groups (history, default, local), followed by the groups from the
 * loaded resource config, with downloaded groups sorted ahead of the rest. currentGroup follows
 * the selected page, and setData uses it to reopen that page after rebuilding the list. The header
 * buttons either close the panel or open the shop with an argument chosen by the hosting
 * activity's type.
 */
package com.prisario.photoeditor.ui.sticker;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.ui.sticker.adapter.StickerPagerAdapter;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.view.sticker.StickerGroupUtils;
import com.prisario.photoeditor.view.viewpager.TabPagerBinder;

import app.onlineconfig.ArtConfigLoader;
import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StickerMenuView extends AbstractStickerPanel implements View.OnClickListener {

    private final TabLayout tabLayout;
    private final ViewPager2 viewPager;
    private View mView;
    private List<ResourceBean.GroupBean> groupBeans;
    private final List<ResourceBean.GroupBean> allGroupList = new ArrayList<>();
    private final List<ResourceBean.GroupBean> defaultGroupList = new ArrayList<>();
    private ResourceBean.GroupBean currentGroup;

    public StickerMenuView(AppCompatActivity activity) {
        super(activity);
        mView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.stickerMenuLayout, null);
        // Consuming every touch stops taps on the panel from reaching views beneath it.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mView.findViewById(ResourceIds.stickerShopButton).setOnClickListener(this);
        mView.findViewById(ResourceIds.menuCloseButton).setOnClickListener(this);

        tabLayout = mView.findViewById(ResourceIds.stickerTabLayout);
        viewPager = mView.findViewById(ResourceIds.stickerViewPager);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // allGroupList is the same list and order the adapter uses, so the page index maps
                // straight to its group.
                currentGroup = allGroupList.get(position);
            }
        });

        // The three fixed groups are built once here. Each setData call copies them to the front
        // of allGroupList, which fixes them at tab positions 0, 1 and 2.
        ResourceBean.GroupBean historicGroup = new ResourceBean.GroupBean();
        historicGroup.setGroup_name("history");
        defaultGroupList.add(historicGroup);

        ResourceBean.GroupBean hotGroup = new ResourceBean.GroupBean();
        hotGroup.setGroup_name("default");
        defaultGroupList.add(hotGroup);

        ResourceBean.GroupBean localGroup = new ResourceBean.GroupBean();
        localGroup.setGroup_name("local");
        defaultGroupList.add(localGroup);


        // Makes the default group the page that the first setData call opens.
        currentGroup = hotGroup;

        setData();
        ArtConfigLoader.requestResourceConfig();
    }

    /**
     * Checks only groups from the resource config, never the three fixed groups. Returns false
     * when no config groups are loaded.
     */
    public boolean isSticker(String group_name) {
        if (groupBeans == null) {
            return false;
        }
        for (ResourceBean.GroupBean groupBean : groupBeans) {
            if (groupBean.getGroup_name().equals(group_name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The first openActivity argument depends on the host type: 0, 1, 2 or 5. Any other host
        // opens nothing.
        if (id == ResourceIds.stickerShopButton) {
            if (mActivity instanceof PhotoEditorActivity) {
                ShopActivity.openActivity(mActivity, 0, 1, false, 33);
            } else if (mActivity instanceof CollageActivity) {
                ShopActivity.openActivity(mActivity, 1, 1, false, 33);
            } else if (mActivity instanceof FreestyleActivity) {
                ShopActivity.openActivity(mActivity, 2, 1, false, 33);
            } else if (mActivity instanceof TemplateActivity) {
                ShopActivity.openActivity(mActivity, 5, 1, false, 33);
            }
        } else if (id == ResourceIds.menuCloseButton) {
            hide(true);
        }
    }


    public void setData() {
        // Rebuilding from empty means repeated setData calls do not duplicate groups.
        allGroupList.clear();
        allGroupList.addAll(defaultGroupList);

        ResourceBean resourceBean = ArtConfigLoader.loadResourceConfig(mActivity);
        // The config's own list is sorted in place. That keeps setSelectPager's offset arithmetic
        // in step with the page order.
        groupBeans = resourceBean.getStickers();
        // downloaded groups first, most recently modified first
        Collections.sort(groupBeans, new Comparator<ResourceBean.GroupBean>() {
            @Override
            public int compare(ResourceBean.GroupBean o1, ResourceBean.GroupBean o2) {
                boolean o1Downloaded = StickerGroupUtils.isDownloaded(o1);
                boolean o2Downloaded = StickerGroupUtils.isDownloaded(o2);

                // Two downloaded groups compare by their folder's modification time, newest first.
                // If o1's folder is newer, l > 0 and o1 sorts earlier.
                if (o1Downloaded && o2Downloaded) {
                    File file = new File(DownloadPaths.STICKER_DIR + o1.getGroup_name());
                    File file2 = new File(DownloadPaths.STICKER_DIR + o2.getGroup_name());
                    long l = file.lastModified() - file2.lastModified();
                    // The long difference is reduced to -1, 0 or 1 instead of being cast to int,
                    // because a cast could overflow for large gaps.
                    return l > 0 ? -1 : (l < 0 ? 1 : 0);
                }
                if (o1Downloaded) {
                    return -1;
                }
                if (o2Downloaded) {
                    return 1;
                }
                // Two groups that are not downloaded compare equal. Collections.sort is stable, so
                // they keep their config order.
                return 0;
            }
        });

        allGroupList.addAll(groupBeans);

        StickerPagerAdapter adapter = new StickerPagerAdapter(mActivity, allGroupList);
        viewPager.setAdapter(adapter);
        // Reopens currentGroup's page, located with indexOf in the rebuilt list, without
        // animation.
        viewPager.setCurrentItem(allGroupList.indexOf(currentGroup), false);

        TabPagerBinder binder = new TabPagerBinder(tabLayout, viewPager, new TabPagerBinder.OnConfigureTabListener() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View customView = LayoutInflater.from(mActivity).inflate(ResourceIdsPrimary.stickerTabItemLayout, tab.view, false);
                ImageView icon = customView.findViewById(ResourceIds.tabIcon);

                // Positions 0 to 2 are the fixed groups. Position 0 clears any image Glide loaded
                // into this recycled view, then shows the tinted history icon.
                if (position == 0) {
                    GlideImageUtils.clearImage(mActivity, icon);
                    icon.setColorFilter(ContextCompat.getColor(mActivity, ColorRes.historyTabTint));
                    icon.setImageResource(DrawableRes.historyTabIcon);
                } else if (position == 1) {
                    icon.setColorFilter(null);
                    GlideImageUtils.loadResource(mActivity, DrawableRes.defaultTabIcon, icon);
                } else {
                    icon.setColorFilter(null);
                    if (position == 2 ) {
                        GlideImageUtils.loadResource(mActivity, DrawableRes.localTabIcon, icon);
                    } else {
                        ResourceBean.GroupBean groupBean = allGroupList.get(position);
                        // A cached tab icon is stored in the icon folder under the hash code of
                        // the group's background URL.
                        String localPath = DownloadPaths.STICKER_ICON_DIR + groupBean.getGroup_bg_url().hashCode();
                        File localFile = new File(localPath);
                        // Without a cached file, the icon loads from the server and is also
                        // downloaded to localPath so later tabs read it locally.
                        if (localFile.exists()) {
                            GlideImageUtils.loadUrlWithPlaceholder(mActivity, localPath, icon);
                        } else {
                            GlideImageUtils.loadUrlDefault(mActivity, DownloadPaths.SERVER_URL + groupBean.getGroup_bg_url(), icon);
                            DownloadManager.download(
                                    DownloadPaths.SERVER_URL + groupBean.getGroup_bg_url(),
                                    localPath,
                                    true,
                                    null
                            );
                        }
                    }
                }

                tab.setCustomView(customView);
            }
        });
        binder.attach();
    }

    public void setSelectPager(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * Searches only config groups, then adds the fixed-group count to get the page. For example,
     * the config group at index 1 maps to page 3 + 1 = 4.
     */
    public void setSelectPager(String group_name) {
        if (groupBeans == null) {
            return;
        }
        for (ResourceBean.GroupBean groupBean : groupBeans) {
            if (groupBean.getGroup_name().equals(group_name)) {
                int index = defaultGroupList.size() + groupBeans.indexOf(groupBean);
                // Posted to the view pager's message queue, so the page change happens after the
                // work currently queued on the UI thread.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(index, false);
                    }
                });
                return;
            }
        }
    }

    public void show(boolean animated, boolean isShowEditLayout) {
        super.show(animated);
        // true adds the panel view to the function group. false only raises a view that is already
        // a child and does not add it.
        if (isShowEditLayout) {
            mFunctionViewGroup.addView(mView);
        } else {
            mFunctionViewGroup.bringChildToFront(mView);
        }
    }

}
