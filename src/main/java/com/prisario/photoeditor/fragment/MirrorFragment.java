/*
 * Lets the user choose a 2D or 3D mirror effect for the editor's current bitmap and, on confirm,
 * renders it at the configured output size and hands it back to the hosting activity. Two tab
 * pages each list the MirrorManager entries of their type in a horizontal RecyclerView, with a
 * blank entry in front. Tapping an item stores it as that tab's selection and calls
 * setMirrorEntity. That method switches between the original image and MirrorView, loads a cover
 * bitmap on a background thread when the entry has one, and then makes every page redraw its
 * selection frames. Switching tabs re-applies that tab's own stored selection, and the done button
 * renders off the UI thread and posts the result back before closing.
 */
package com.prisario.photoeditor.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.TabPagerAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.utils.AppSettings;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.prisario.photoeditor.view.mirror.MirrorView;
import com.prisario.photoeditor.view.viewpager.NoScrollViewPager;
import com.prisario.photoeditor.view.viewpager.TabIndicatorDrawable;
import com.lb.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import hd.photo.video.selfie.camera.R;

import decoration.SpaceItemDecoration;
import entity.MirrorEntity;
import entity.MirrorType;
import executor.BackgroundExecutor;
import manager.MirrorManager;
import imageloader.RoundedCornersTransform;

/**
 * The pages, adapters and holders are inner classes, so they read and write the fragment's
 * selection fields and shared drawable directly rather than through callbacks.
 */
public class MirrorFragment extends BaseFragment implements View.OnClickListener {

    private PhotoEditorActivity mActivity;
    private MirrorView mirrorView;
    private Bitmap mCurrentBitmap;
    /**
     * Selected entry of the 2D tab: set by the TwoDPage constructor, replaced by Mirror2dHolder
     * taps, and read by the done button, page switches and the check-state refresh.
     */
    private MirrorEntity mCurrent2DMirrorEntity;
    /**
     * Selected entry of the 3D tab, with the same life cycle as the 2D one but driven by
     * ThreeDPage and Mirror3dHolder.
     */
    private MirrorEntity mCurrent3DMirrorEntity;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private List<BasePager> pagerItems;
    private List<String> titles;
    /**
     * Shows the unmirrored bitmap and is made visible in place of mirrorView whenever the applied
     * entry has id 0.
     */
    private ImageView originView;

    @Override
    protected int getViewLayoutId() {
        return R.layout.f_mirror;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes PhotoEditorActivity the only supported host, because the fragment needs
        // its current bitmap, processing indicator and onBitmapChanged callback.
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    protected void onBindView(View root, LayoutInflater inflater, Bundle savedInstanceState) {
        // Returning true consumes every touch on the root, so taps on empty areas do not reach
        // views lying beneath the fragment.
        root.setOnTouchListener((v, event) -> true);
        root.findViewById(R.id.main_toolbar_cancel).setOnClickListener(this);
        root.findViewById(R.id.main_toolbar_done).setOnClickListener(this);
        mirrorView = root.findViewById(R.id.mirror_view);
        originView = root.findViewById(R.id.mirror_img);
        mCurrentBitmap = mActivity.getCurrentBitmap();
        // Both views get the same bitmap, so toggling visibility in setMirrorEntity compares the
        // mirrored result with the original.
        mirrorView.initBitmap(mCurrentBitmap);
        originView.setImageBitmap(mCurrentBitmap);
        // Assigned before the pager adapters are created below, so holders already have the
        // selection frame on their first bind.
        drawable = ContextCompat.getDrawable(mActivity, R.drawable.item_select_frame);

        root.findViewById(R.id.main_bottom_bar).setVisibility(View.GONE);
        root.findViewById(R.id.main_top_bar).setVisibility(View.GONE);

        this.tabLayout = root.findViewById(R.id.mirror_tab_layout);
        this.viewPager = root.findViewById(R.id.mirror_viewpager);
        // The page constructors set the default 2D and 3D selections, so they must run before
        // anything reads those fields, such as the runnable posted at the end of this method.
        TwoDPage twoDPage = new TwoDPage(mActivity);
        ThreeDPage threeDPage = new ThreeDPage(mActivity);
        pagerItems = new ArrayList<>();
        // Page order must stay 2D then 3D, because onPageSelected and the done button treat
        // position 0 as 2D and position 1 as 3D.
        pagerItems.add(twoDPage);
        pagerItems.add(threeDPage);

        titles = new ArrayList<>();
        titles.add(mActivity.getString(R.string.two_d)); //2D
        titles.add(mActivity.getString(R.string.three_d)); //3D
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(mActivity, pagerItems, titles);
        viewPager.setAdapter(tabPagerAdapter);
        // With swiping disabled, pages change only through tab taps, and each change goes through
        // onPageSelected.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicator(
            new TabIndicatorDrawable(
                mActivity, DensityUtil.dp2px(mActivity, 60.0f), DensityUtil.dp2px(mActivity, 2.0f)));
        TabLayoutUtils.applyStyle(tabLayout);

        viewPager.addOnPageChangeListener(
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Each tab remembers its own selection, so leaving the 3D tab and returning
                    // restores the 3D choice instead of keeping the 2D one.
                    setMirrorEntity(position == 0 ? mCurrent2DMirrorEntity : mCurrent3DMirrorEntity);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        mirrorView.post(
            new Runnable() {
                @Override
                public void run() {
                    // Applies the default 2D entry once onBindView has returned and the view has
                    // been attached. It calls MirrorView directly with no cover bitmap and skips
                    // the visibility switching of setMirrorEntity.
                    mirrorView.setMirrorEntity(null, mCurrent2DMirrorEntity);
                }
            });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_toolbar_cancel) {
            onBackPressed();
        } else if (id == R.id.main_toolbar_done) {
            // When the active tab's selection has id 0, there is no effect to render, so the
            // fragment closes and leaves the activity's bitmap unchanged.
            if ((viewPager.getCurrentItem() == 0 && mCurrent2DMirrorEntity.getId() == 0) || (viewPager.getCurrentItem() == 1 && mCurrent3DMirrorEntity.getId() == 0)) {
                onBackPressed();
                return;
            }
            // The indicator turned on here is turned off only in the UI-thread callback below,
            // after the render finishes.
            mActivity.processing(true);
            BackgroundExecutor.getExecutor().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        int maxNumber = AppSettings.getInstance().getOutputSize();
                        // The output keeps the view's aspect ratio, its longer side maxNumber, so
                        // both axes get one scale; a 1080x720 view with an output size of 2160
                        // gives scale 2.0 and a 2160x1440 output.
                        float scale = maxNumber / (float) Math.max(mirrorView.getWidth(), mirrorView.getHeight());
                        // Rounding the scaled size keeps the bitmap dimensions whole; in the
                        // 1080x720 example they come out exactly 2160x1440.
                        final Bitmap result = mirrorView.createBitmap(scale, scale, Math.round(mirrorView.getWidth() * scale), Math.round(mirrorView.getHeight() * scale));
                        mActivity.runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.processing(false);
                                    // The result is handed to the activity before onBackPressed
                                    // closes this fragment, so the editor already holds the new
                                    // bitmap when it becomes visible again.
                                    mActivity.onBitmapChanged(result);
                                    onBackPressed();
                                }
                            });
                    }
                });
        }
    }

    private class TwoDPage extends BasePager {
        private final TwoDAdapter adapter;

        public TwoDPage(AppCompatActivity context) {
            super(context);
            mContentView = context.getLayoutInflater().inflate(R.layout.adjust_child_layout, null);
            // Copying the manager's list lets the blank entry be inserted without changing the
            // list the manager returned.
            List<MirrorEntity> entities = new ArrayList<>(MirrorManager.getInstance(context).getMirrors(MirrorType.TWO_D));
            // the blank entry at position 0 stands for the unmirrored original
            MirrorEntity emptyPushEntity = new MirrorEntity();
            emptyPushEntity.setName("");
            entities.add(0, emptyPushEntity);
            // Index 1 is the first real mirror, because the blank entry now sits at index 0, so
            // the 2D tab opens with an effect already chosen.
            mCurrent2DMirrorEntity = entities.get(1);
            RecyclerView recyclerView = mContentView.findViewById(R.id.adjust_recycler_view);
            int space = DensityUtil.dp2px(context, 4);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));
            adapter = new TwoDAdapter(context, entities);
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void refreshData() {
            // Called from setMirrorEntity after every selection change, so this page's frames
            // follow the current selection even when the change came from the other tab.
            adapter.notifyChecked();
        }

    }

    private class ThreeDPage extends BasePager {
        private final ThreeDAdapter adapter;

        public ThreeDPage(AppCompatActivity context) {
            super(context);
            mContentView = context.getLayoutInflater().inflate(R.layout.adjust_child_layout, null);
            List<MirrorEntity> entities = new ArrayList<>(MirrorManager.getInstance(context).getMirrors(MirrorType.THREE_D));
            MirrorEntity emptyPushEntity = new MirrorEntity();
            emptyPushEntity.setName("");
            entities.add(0, emptyPushEntity);
            // Same default rule as the 2D page: the first real 3D mirror is selected at start.
            mCurrent3DMirrorEntity = entities.get(1);
            RecyclerView recyclerView = mContentView.findViewById(R.id.adjust_recycler_view);
            int space = DensityUtil.dp2px(context, 4);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));
            adapter = new ThreeDAdapter(context, entities);
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void refreshData() {
            adapter.notifyChecked();
        }
    }

    /**
     * One selection-frame drawable is shared as the foreground of whichever item frame is
     * currently selected.
     */
    private Drawable drawable;
    /**
     * Binds the 3D entries to Mirror3dHolder; the only difference from TwoDAdapter is which holder
     * type, and so which selection field, it uses.
     */
    private class ThreeDAdapter extends RecyclerView.Adapter<Mirror3dHolder> {
        private List<MirrorEntity> entities;
        private LayoutInflater inflater;

        public ThreeDAdapter(Activity activity, List<MirrorEntity> entities) {
            this.entities = entities;
            this.inflater = activity.getLayoutInflater();
        }

        @Override
        public Mirror3dHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Mirror3dHolder(inflater.inflate(R.layout.adjust_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Mirror3dHolder holder, int position) {
            MirrorEntity entity = entities.get(position);
            holder.bind(entity);
        }

        @Override
        public void onBindViewHolder(
            @NonNull Mirror3dHolder holder, int position, @NonNull List<Object> payloads) {
            // With no payload the call falls through to a full bind. Any payload, which here is
            // only the "check" sent by notifyChecked, just redraws the frame without reloading the
            // thumbnail through Glide.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @Override
        public int getItemCount() {
            // A null list reads as an empty adapter rather than failing.
            return entities == null ? 0 : entities.size();
        }

        private void notifyChecked() {
            // Marks every item changed with a payload, so the partial-bind path above runs for
            // each visible holder instead of a full rebind.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    private class Mirror3dHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView thumb;
        private FrameLayout frame;
        private TextView name;
        private MirrorEntity mirrorEntity;

        public Mirror3dHolder(@NonNull View itemView) {
            super(itemView);
            this.thumb = itemView.findViewById(R.id.adjust_item_thumb);
            this.frame = itemView.findViewById(R.id.adjust_item_frame);
            this.name = itemView.findViewById(R.id.adjust_item_name);
            itemView.setOnClickListener(this);
        }

        /**
         * Entries with id 0 get the tinted "none" icon and label. All other entries load their
         * thumbnail with 5 dp rounded corners and show their own name.
         */
        public void bind(MirrorEntity mirrorEntity) {
            this.mirrorEntity = mirrorEntity;
            if (mirrorEntity.getId() == 0) {
                thumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                thumb.setColorFilter(ContextCompat.getColor(mActivity, R.color.none_icon_tint));
                thumb.setImageResource(R.drawable.ic_none);
                this.name.setText(mActivity.getText(R.string.none));
            } else {
                // Holders are recycled, so a holder that last showed the "none" entry must drop
                // its tint and centre-inside scaling before it shows a real thumbnail.
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                thumb.setColorFilter(null);
                RequestOptions options =
                    new RequestOptions().transform(new RoundedCornersTransform(DensityUtil.dp2px(mActivity, 5)));
                Glide.with(mActivity).load(this.mirrorEntity.getThumbPath()).apply(options).into(this.thumb);
                this.name.setText(this.mirrorEntity.getName());
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // Tapping the item that is already selected does nothing, which avoids reloading the
            // cover and refreshing every page.
            if (mCurrent3DMirrorEntity.equals(mirrorEntity)) {
                return;
            }
            // The field is updated before setMirrorEntity runs, because that method's frame
            // refresh and its stale-cover check both read the current selection.
            mCurrent3DMirrorEntity = mirrorEntity;
            setMirrorEntity(mCurrent3DMirrorEntity);
        }

        public void refreshCheckState() {
            // Uses equals against the tab's current selection, so exactly the items matching it
            // show the shared frame.
            frame.setForeground(mCurrent3DMirrorEntity.equals(mirrorEntity) ? drawable : null);
        }
    }

    /**
     * Same structure as ThreeDAdapter, but its holders read and write the 2D selection field.
     */
    private class TwoDAdapter extends RecyclerView.Adapter<Mirror2dHolder> {
        private List<MirrorEntity> entities;
        private LayoutInflater inflater;

        public TwoDAdapter(Activity activity, List<MirrorEntity> entities) {
            this.entities = entities;
            this.inflater = activity.getLayoutInflater();
        }

        @Override
        public Mirror2dHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Mirror2dHolder(inflater.inflate(R.layout.adjust_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Mirror2dHolder holder, int position) {
            MirrorEntity entity = entities.get(position);
            holder.bind(entity);
        }

        @Override
        public void onBindViewHolder(
            @NonNull Mirror2dHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @Override
        public int getItemCount() {
            return entities == null ? 0 : entities.size();
        }

        private void notifyChecked() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    /**
     * Same behaviour as Mirror3dHolder, applied to the 2D selection field.
     */
    private class Mirror2dHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView thumb;
        private FrameLayout frame;
        private TextView name;
        private MirrorEntity mirrorEntity;

        public Mirror2dHolder(@NonNull View itemView) {
            super(itemView);
            this.thumb = itemView.findViewById(R.id.adjust_item_thumb);
            this.frame = itemView.findViewById(R.id.adjust_item_frame);
            this.name = itemView.findViewById(R.id.adjust_item_name);
            itemView.setOnClickListener(this);
        }

        public void bind(MirrorEntity mirrorEntity) {
            this.mirrorEntity = mirrorEntity;
            if (mirrorEntity.getId() == 0) {
                thumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                thumb.setColorFilter(ContextCompat.getColor(mActivity, R.color.none_icon_tint));
                thumb.setImageResource(R.drawable.ic_none);
                this.name.setText(mActivity.getText(R.string.none));
            } else {
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                thumb.setColorFilter(null);
                RequestOptions options =
                    new RequestOptions().transform(new RoundedCornersTransform(DensityUtil.dp2px(mActivity, 5)));
                Glide.with(mActivity).load(this.mirrorEntity.getThumbPath()).apply(options).into(this.thumb);
                this.name.setText(this.mirrorEntity.getName());
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // Ignores taps on the item that is already the 2D selection.
            if (mCurrent2DMirrorEntity.equals(mirrorEntity)) {
                return;
            }
            mCurrent2DMirrorEntity = mirrorEntity;
            setMirrorEntity(mCurrent2DMirrorEntity);
        }

        public void refreshCheckState() {
            // Shows the frame only on the item equal to the current 2D selection.
            frame.setForeground(mCurrent2DMirrorEntity.equals(mirrorEntity) ? drawable : null);
        }
    }

    /**
     * Shows an entry in three ways: id 0 shows the original image, an entry without a cover path
     * is applied at once, and an entry with a cover path loads the cover in the background first.
     * In every case the frames of both pages are then refreshed.
     */
    public void setMirrorEntity(MirrorEntity mirrorEntity) {
        if (mirrorEntity.getId() == 0) {
            mirrorView.setVisibility(View.GONE);
            originView.setVisibility(View.VISIBLE);
        } else if (mirrorEntity.getCoverPath() == null) {
            mirrorView.setVisibility(View.VISIBLE);
            originView.setVisibility(View.GONE);
            mirrorView.setMirrorEntity(null, mirrorEntity);
        } else {
            mirrorView.setVisibility(View.VISIBLE);
            originView.setVisibility(View.GONE);
            // Glide's submit().get() blocks until the cover is decoded, which is why it runs on
            // the background executor rather than on the UI thread.
            BackgroundExecutor.getExecutor().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Bitmap cover =
                                Glide.with(mActivity)
                                    .asBitmap()
                                    .load(mirrorEntity.getCoverPath())
                                    .submit()
                                    .get();
                            mActivity.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // While the cover was loading, the user may have picked
                                        // another item or tab. The result is applied only if this
                                        // entry is still the active tab's selection, so a slow
                                        // load cannot overwrite a newer choice.
                                        if (!mirrorEntity.equals(viewPager.getCurrentItem() == 0 ? mCurrent2DMirrorEntity : mCurrent3DMirrorEntity)) {
                                            return;
                                        }
                                        mirrorView.setMirrorEntity(cover, mirrorEntity);
                                    }
                                });
                        } catch (ExecutionException e) {
                            // When the load fails, the error is only logged and this entry is
                            // never applied, so mirrorView keeps whatever it showed before.
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
        }
        // This runs straight away, not after a cover finishes loading, so the selection frame
        // moves as soon as the item is tapped.
        for (BasePager pagerItem : pagerItems) {pagerItem.refreshData();}
    }

}
