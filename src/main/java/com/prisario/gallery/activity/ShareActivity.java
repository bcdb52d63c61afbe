/*
 * Shows a screen where the user picks which gallery items to share and which installed app to
 * share them with. Callers hand over the item list and a PictureSelector through DataCache using
 * share or shareInPreview. bindView builds the views, reads that cache and hands run to a
 * background executor, which queries the package manager for activities that accept a send intent.
 * dataLoadFinish then splits the results into two grid rows and fills a horizontal strip of images
 * whose check marks toggle the shared PictureSelector. Tapping an app copies the selection, builds
 * content URIs off the main thread and launches that app's activity directly; its result closes
 * this screen with RESULT_OK.
 */
package com.prisario.gallery.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.adapter.ImageAdapter;
import com.prisario.gallery.adapter.ImageAdapter.ImageViewHolder;
import com.prisario.camera.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.ClickAnimImageView;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import com.prisario.gallery.view.square.SquareFrameLayout;
import com.prisario.gallery.view.square.SquareUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.DataCache;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtils;

import executor.BackgroundExecutor;

import hd.photo.video.selfie.camera.R;

import java.util.ArrayList;
import java.util.List;

import gallery.UriUtil;

import app.camera.util.ImageLoader;

import selector.PictureSelector;

/**
 * Implements Runnable so the app query can be handed to BackgroundExecutor directly;
 * changeTitleSize also calls the same run method on the main thread when the selection switches
 * between one item and several.
 */
public class ShareActivity extends BaseActivity implements Runnable {
    private static final String DATA = "share_data";
    private static final String PICTURE_SELECTOR = "share_selector";
    private static final int REQUEST_CODE = 2018;
    private RecyclerView mImageRecyclerView;
    private RecyclerView mAppRecyclerView1;
    private RecyclerView mAppRecyclerView2;
    private List<ImageEntity> mAllImages;
    private PictureSelector mPictureSelector;
    private AppAdapter mLineOneAdapter;
    private AppAdapter mLineTwoAdapter;
    private ShareImageAdapter mShareImageAdapter;
    private LinearLayoutManager mImageLayoutManager;
    private GridLayoutManager mLineOneLayoutManager;
    private GridLayoutManager mLineTwoLayoutManager;
    /**
     * Row count that dataLoadFinish uses to detect when the number of non-empty app rows changes.
     */
    private int mAppLine;
    private TextView mSelectCount;
    /**
     * Selection size that the current app list was queried for; getShareApps reads it, so
     * changeTitleSize updates it before querying again.
     */
    private int selectedSize;

    public ShareActivity() {
    }

    /**
     * Opens the screen for a result with request code 6. A null selector means every item in data
     * starts selected; more than 150 selected items shows a toast and opens nothing.
     */
    public static void share(BaseActivity activity, List<ImageEntity> data, PictureSelector pictureSelector) {
        if (pictureSelector == null) {
            pictureSelector = new PictureSelector();
            pictureSelector.selectAll(data);
        }

        if (pictureSelector.getSelected().size() > 150) {
            ToastUtils.show(activity, R.string.share_max_count);
            return;
        }
        Intent intent = new Intent(activity, ShareActivity.class);
        // The lists are passed through DataCache rather than Intent extras. initData ends the
        // activity if either entry is missing.
        DataCache.put(DATA, data);
        DataCache.put(PICTURE_SELECTOR, pictureSelector);
        activity.startActivityForResult(intent, 6);
    }

    /**
     * Same hand-off as share, but started without a result. With a null selector every item is
     * selected and defSelected is marked selected too; the 150-item limit is enforced when an app
     * is tapped.
     */
    public static void shareInPreview(BaseActivity activity, List<ImageEntity> data, PictureSelector pictureSelector, ImageEntity defSelected) {
        if (pictureSelector == null) {
            pictureSelector = new PictureSelector();
            pictureSelector.selectAll(data);
            pictureSelector.setSelected(defSelected, true);
        }

        Intent intent = new Intent(activity, ShareActivity.class);
        DataCache.put(DATA, data);
        DataCache.put(PICTURE_SELECTOR, pictureSelector);
        activity.startActivity(intent);
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        // initView must run first, because initData writes to mSelectCount and to the app
        // RecyclerViews that initView looks up.
        this.initView();
        this.initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    private void initView() {
        this.mImageRecyclerView = this.findViewById(R.id.image_recyclerview);
        // Kept hidden until dataLoadFinish has scrolled it so the last selected image sits
        // centered, so the jump is never visible.
        this.mImageRecyclerView.setVisibility(View.INVISIBLE);
        this.mImageLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        this.mImageRecyclerView.setLayoutManager(this.mImageLayoutManager);
        this.mImageRecyclerView.addItemDecoration(new SpacingItemDecoration(4));
        this.mAppRecyclerView1 = this.findViewById(R.id.app_recyclerview1);
        this.mAppRecyclerView2 = this.findViewById(R.id.app_recyclerview2);
        mSelectCount = this.findViewById(R.id.select_count);
        this.findViewById(R.id.back).setOnClickListener(v -> this.onBackPressed());
    }

    private void initData() {
        mAllImages = (List<ImageEntity>) DataCache.get(DATA, false);
        mPictureSelector = (PictureSelector) DataCache.get(PICTURE_SELECTOR, false);

        if (mAllImages == null || mPictureSelector == null) {
            AndroidUtil.end(this);
            return;
        }
        // The size stored here decides which send action getShareApps queries for.
        selectedSize = mPictureSelector.getSelected().size();
        mSelectCount.setText(getString(R.string.selected_count, selectedSize));

        // Span counts start at 1 and are reset to each row's app count once the query finishes.
        this.mLineOneLayoutManager = new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false);
        this.mLineTwoLayoutManager = new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false);
        this.mAppRecyclerView1.setLayoutManager(this.mLineOneLayoutManager);
        this.mAppRecyclerView2.setLayoutManager(this.mLineTwoLayoutManager);

        this.mLineOneAdapter = new AppAdapter();
        this.mLineTwoAdapter = new AppAdapter();
        this.mAppRecyclerView1.setAdapter(this.mLineOneAdapter);
        this.mAppRecyclerView2.setAdapter(this.mLineTwoAdapter);

        // run posts its result back through runOnUiThread, so the adapters are only filled on the
        // main thread.
        BackgroundExecutor.getInstance().execute(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the target app returns, this screen reports RESULT_OK to its caller and closes;
        // callers that used share receive it under request code 6.
        this.setResult(RESULT_OK);
        this.finish();
    }

    @Override
    public void run() {
        // Both rows come from one query, so the second row holds exactly what the first row did
        // not take.
        List<ResolveInfo> shareAppList = this.getShareApps();
        AppLists appLists = new AppLists();
        appLists.lineOneApps = this.getLineOneAppList(shareAppList);
        appLists.lineTwoApps = this.getLineTwoAppList(shareAppList, appLists.lineOneApps);
        // From a background thread this posts to the main thread; when changeTitleSize calls run
        // on the main thread, runOnUiThread runs dataLoadFinish at once.
        runOnUiThread(() -> dataLoadFinish(appLists));
    }

    private void dataLoadFinish(final AppLists appLists) {
        // count ends as the number of non-empty rows, 0 to 2.
        int count = 0;
        if (appLists.lineOneApps != null) {
            // Setting the span count to the row's size lays every app of that row side by side in
            // a single line; Math.max keeps the count at least 1, which GridLayoutManager
            // requires.
            this.mLineOneLayoutManager.setSpanCount(Math.max(appLists.lineOneApps.size(), 1));
            this.mLineOneAdapter.setApps(appLists.lineOneApps);
            count = this.mLineOneAdapter.getItemCount() > 0 ? 1 : 0;
        }
        if (appLists.lineTwoApps != null) {
            this.mLineTwoLayoutManager.setSpanCount(Math.max(appLists.lineTwoApps.size(), 1));
            this.mLineTwoAdapter.setApps(appLists.lineTwoApps);
            count = count + (this.mLineTwoAdapter.getItemCount() > 0 ? 1 : 0);
        }

        // The image adapter is created only on the first load; later loads come from
        // changeTitleSize.
        if (this.mShareImageAdapter == null) {
            this.mShareImageAdapter = new ShareImageAdapter();
            mImageRecyclerView.setAdapter(this.mShareImageAdapter);
            mImageRecyclerView.post(() -> {
                ImageEntity defSelected = mPictureSelector.getLastSelected();
                // Each item is as wide as the strip height times getRatio, so this offset centers
                // the last selected item: a 600px-high strip and a 1080x1920 image give width 337
                // and offset (1080 - 337) / 2 = 371 on a 1080px screen.
                int width = (int) (mImageRecyclerView.getHeight() * getRatio(defSelected));
                mImageLayoutManager.scrollToPositionWithOffset(mAllImages.indexOf(defSelected), (ScreenUtil.getScreenWidth(this) - width) / 2);
                mImageRecyclerView.setVisibility(View.VISIBLE);
            });
        } else if (count != this.mAppLine) {
            // When the number of app rows changes, every image item is rebound and mAppLine
            // records the new count.
            this.mShareImageAdapter.notifyItemRangeChanged(0, mAllImages.size());
            this.mAppLine = count;
        }
    }

    /**
     * Returns width over height capped at 0.75, or 0.75 for a null item or a zero side: 3000x4000
     * gives 0.75, 4000x3000 gives 1.33 capped to 0.75, and 1080x1920 gives 0.5625.
     */
    private float getRatio(ImageEntity imageEntity) {
        float ratio = (imageEntity == null || imageEntity.getHeight() == 0 || imageEntity.getWidth() == 0) ? 0.75f : ((float) imageEntity.getWidth() / (float) imageEntity.getHeight());
        return Math.min(ratio, 0.75f);
    }

    private List<ResolveInfo> getLineOneAppList(List<ResolveInfo> shareAppList) {
        int size = shareAppList == null ? 0 : shareAppList.size();
        if (isOneSpan(size)) {
            return shareAppList;
        }
        // Apps don't fit in one row: the first row takes a full row or the larger half
        List<ResolveInfo> lineOneApps = new ArrayList<>();
        // spanCount is how many 80dp cells fit across the screen; a 1080px-wide screen at 3x
        // density gives 1080 / 240 = 4.
        int spanCount = ScreenUtil.getScreenWidth(this) / DensityUtil.dp2px(this, 80.0f);
        if (shareAppList != null && !shareAppList.isEmpty()) {
            // Reaching here means the cells did not fit in one row, so size is at least spanCount
            // and the loop stays in range. With spanCount 4, six apps give rows of 4 and 2, and
            // nine apps give a first row of 9 / 2 + 1 = 5 and a second row of 4.
            if (size < spanCount * 2) {
                for (int i = 0; i < spanCount; i++) {
                    lineOneApps.add(shareAppList.get(i));
                }
            } else {
                int length = size / 2 + (size % 2);
                for (int i = 0; i < length; i++) {
                    lineOneApps.add(shareAppList.get(i));
                }
            }
        }
        return lineOneApps;
    }

    private List<ResolveInfo> getLineTwoAppList(List<ResolveInfo> shareAppList, List<ResolveInfo> lineOneApps) {
        List<ResolveInfo> lineTwoApps = new ArrayList<>();
        // Takes every app after the first row; when the first row holds the whole list, this list
        // stays empty.
        for (int i = lineOneApps.size(); i < shareAppList.size(); ++i) {
            lineTwoApps.add(shareAppList.get(i));
        }
        return lineTwoApps;
    }

    private boolean isOneSpan(int size) {
        // Landscape always uses one row. In portrait, the apps fit in one row while their count
        // times 80dp is narrower than the screen, for example 4 apps at 240px each (960px) on a
        // 1080px screen.
        return ScreenUtil.isLandscape(this)
                || size * DensityUtil.dp2px(this, 80.0f) < ScreenUtil.getScreenWidth(this);
    }

    private List<ResolveInfo> getShareApps() {
        Intent intent = new Intent();
        if (selectedSize == 1) {
            intent.setAction(Intent.ACTION_SEND);
            if (!mPictureSelector.getSelected().get(0).isImage()) {
                intent.setType("video/*");
            } else {
                intent.setType("image/*");
            }
        } else {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
        }

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return getPackageManager().queryIntentActivities(intent, 0);
    }

    private void changeTitleSize() {
        // Queries the apps again only when the selection crosses between exactly one item and any
        // other count, because that is what changes the send action. selectedSize is updated first
        // because getShareApps reads it.
        if ((selectedSize != 1 && mPictureSelector.getSelected().size() == 1)
                || (selectedSize == 1 && mPictureSelector.getSelected().size() != 1)) {
            selectedSize = mPictureSelector.getSelected().size();
            run();
        }
        selectedSize = mPictureSelector.getSelected().size();
        mSelectCount.setText(getString(R.string.selected_count, selectedSize));
    }

    private class ShareImageAdapter extends ImageAdapter {

        /**
         * Binds by position straight from mAllImages, which holds every item, selected or not.
         */
        @Override
        public void onBindViewHolder2(ImageViewHolder holder, int position, List<Object> payloads) {
            ((ImageHolder) holder).bind(mAllImages.get(position));
        }

        @Override
        public ImageViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
            return new ImageHolder(getLayoutInflater().inflate(R.layout.share_image_item, parent, false));
        }

        @Override
        protected int getItemCount2() {
            return mAllImages == null ? 0 : mAllImages.size();
        }
    }

    /**
     * One image in the strip; its check mark mirrors and toggles the item's state in
     * mPictureSelector.
     */
    private class ImageHolder extends ImageViewHolder implements View.OnClickListener {
        private final SquareFrameLayout mSquareLayout;
        private final ClickAnimImageView album;
        private final ColorImageView check;
        private final ImageView videoIcon;
        private ImageEntity imageEntity;

        ImageHolder(View root) {
            super(root);
            mSquareLayout = root.findViewById(R.id.square_layout);
            album = root.findViewById(R.id.item_image_view);
            check = root.findViewById(R.id.item_image_select);
            check.setBackgroundView(root.findViewById(R.id.item_image_select_bg));
            videoIcon = root.findViewById(R.id.video_icon);
            itemView.setOnClickListener(this);
        }

        void bind(ImageEntity imageEntity) {
            this.imageEntity = imageEntity;
            // The frame's shape comes from getRatio, the same value dataLoadFinish uses to compute
            // the item width for centering.
            this.mSquareLayout.setSquare(SquareUtil.create(1, getRatio(this.imageEntity)));
            boolean isSelected = mPictureSelector.isSelected(this.imageEntity);
            this.check.setSelected(isSelected);
            this.check.setColorEnabled(isSelected);
            videoIcon.setVisibility(imageEntity.isImage() ? View.GONE : View.VISIBLE);
            ImageLoader.loadImage(ShareActivity.this, this.imageEntity, album);
        }

        @Override
        public void onClick(View v) {
            album.startAlpha();
            // The new state is the opposite of the check view's current state. The selector, the
            // check mark and its color are updated together, then changeTitleSize refreshes the
            // count and possibly the app rows.
            boolean select = !check.isSelected();
            mPictureSelector.setSelected(imageEntity, select);
            check.setSelected(select);
            check.setColorEnabled(select);
            changeTitleSize();
        }
    }

    /**
     * One app cell; bind stores the package and activity names that onClick sends to.
     */
    private class AppHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mImageView;
        private final TextView mTextView;
        private String mPackageName;
        private String mActivityName;
        private List<ImageEntity> mSharedImages;

        AppHolder(View itemView) {
            super(itemView);
            this.mImageView = itemView.findViewById(R.id.item_puzzle_popup_image);
            this.mTextView = itemView.findViewById(R.id.item_puzzle_popup_name);
            itemView.setOnClickListener(this);
        }

        void bind(Drawable drawable, String name, String packageName, String activity) {
            this.mImageView.setImageDrawable(drawable);
            this.mTextView.setText(name);
            this.mPackageName = packageName;
            this.mActivityName = activity;
        }

        @Override
        public void onClick(View view) {
            // An empty selection, or one over 150 items, shows a toast and shares nothing.
            if (mPictureSelector.getSelected().isEmpty()) {
                ToastUtils.show(ShareActivity.this, R.string.selected_picture);
                return;
            }
            if (mPictureSelector.getSelected().size() > 150) {
                ToastUtils.show(ShareActivity.this, R.string.share_max_count);
                return;
            }

            try {
                // A copy of the selection, so toggles made while the URIs are built don't change
                // what is sent; mSharedImages is set on the main thread together with the URIs.
                final List<ImageEntity> temps = new ArrayList<>(mPictureSelector.getSelected());
                BackgroundExecutor.getInstance().execute(() -> {
                    final ArrayList<Uri> uriList = UriUtil.getUris(ShareActivity.this, temps);
                    runOnUiThread(() -> {
                        mSharedImages = temps;
                        uriLoadFinish(uriList);
                    });
                });
            } catch (Exception e) {
            }
        }

        private void uriLoadFinish(final ArrayList<Uri> uriList) {
            Intent intent = new Intent();
            // The explicit component sends the intent straight to the tapped activity, with no
            // chooser.
            intent.setComponent(new ComponentName(this.mPackageName, this.mActivityName));
            // mSharedImages is the list copied in onClick, so it matches the built URIs.
            if (mSharedImages.size() == 1) {
                intent.setAction(Intent.ACTION_SEND);
                // A single item goes as one Uri extra; several items go as an ArrayList of Uri
                // under the same key.
                intent.putExtra(Intent.EXTRA_STREAM, uriList.get(0));
                if (!mSharedImages.get(0).isImage()) {
                    intent.setType("video/*");
                } else {
                    intent.setType("image/*");
                }
            } else {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putExtra(Intent.EXTRA_STREAM, uriList);
                intent.setType("image/*");
            }
            // From Android N these grant flags let the target app open the content URIs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // addFlags keeps the grant flags added just above alongside
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The result reaches onActivityResult, which closes this screen.
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    private class AppAdapter extends RecyclerView.Adapter<AppHolder> {
        /**
         * Icons and labels are loaded through this PackageManager each time a cell is bound, not
         * when the list is set.
         */
        private final PackageManager packageManager = getPackageManager();
        private List<ResolveInfo> apps = new ArrayList<>();

        @Override
        public int getItemCount() {
            return this.apps != null ? this.apps.size() : 0;
        }

        @Override
        public void onBindViewHolder(AppHolder holder, int position) {
            ResolveInfo app = this.apps.get(position);
            Drawable drawable = app.loadIcon(this.packageManager);
            String name = app.loadLabel(this.packageManager).toString();
            holder.bind(drawable, name, app.activityInfo.packageName, app.activityInfo.name);
        }

        @Override
        public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppHolder(getLayoutInflater().inflate(R.layout.item_share_app, parent, false));
        }

        /**
         * Replaces the whole list and redraws every cell; dataLoadFinish passes each row's list
         * here.
         */
        public void setApps(List<ResolveInfo> apps) {
            this.apps = apps;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Carries both rows from the background thread to dataLoadFinish in one object.
     */
    private static class AppLists {
        List<ResolveInfo> lineOneApps;
        List<ResolveInfo> lineTwoApps;

        private AppLists() {
        }
    }
}
