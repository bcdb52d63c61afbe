/*
 * Shows one downloadable resource group, passed in as a parcelable GroupBean with a resource type,
 * as a grid of previews plus a button that both downloads and uses the group. bindView gets the
 * views, reads the extras and sets the toolbar title. initData then fills the header, derives
 * savePath, wires the button, and restores the button from DownloadManager's state for the group's
 * URLs. setDownload starts the download and forwards its callbacks to the button and, while it is
 * visible, to DialogResourceDownload. Each preview shows the local file once it is complete, and
 * the remote URL otherwise.
 */
package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.FeatureFlags;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.utils.LocalizedNames;
import com.lb.library.DensityUtil;
import com.lb.library.NetworkUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import decoration.SpaceItemDecoration;
import download.DownloadListener;
import app.resources.DrawableRes;
import resources.IdRes;
import resources.LayoutRes;
import app.resources.StringRes;

public class ShopDetailsActivity extends BaseActivity {

    private ResourceBean.GroupBean resource;
    private int mResourceType;
    private RecyclerView recyclerView;
    private ButtonProgressView progressView;
    private TextView tvNumber;
    private PreviewAdapter previewAdapter;
    private TextView tvGroupName;
    /**
     * Folder for this group's files. It is rootPath plus /Background/ for type 0, or /Sticker/ for
     * any other type, then the group name. initData sets it, and setDownload and the preview
     * holders read it, so initData must run before either.
     */
    private String savePath;
    /**
     * Null until a download click happens with FeatureFlags.showDialog set. Each callback checks
     * both that it is non-null and that it is visible before forwarding.
     */
    private DialogResourceDownload dialogDownload;

    /**
     * The caller receives key_use_group when the group is used, or an empty RESULT_OK intent on
     * back.
     */
    public static void openActivity(AppCompatActivity activity, int resourceType, ResourceBean.GroupBean groupBean, int requestId) {
        Intent intent = new Intent(activity, ShopDetailsActivity.class);
        intent.putExtra("key_resource_type", resourceType);
        intent.putExtra("key_group_bean", groupBean);
        activity.startActivityForResult(intent, requestId);
    }


    public static void openActivity(Fragment fragment, int resourceType, ResourceBean.GroupBean groupBean, int requestId) {
        Intent intent = new Intent(fragment.getActivity(), ShopDetailsActivity.class);
        intent.putExtra("key_resource_type", resourceType);
        intent.putExtra("key_group_bean", groupBean);
        fragment.startActivityForResult(intent, requestId);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_shop_details_layout;
    }


    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(IdRes.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvGroupName = findViewById(IdRes.tv_group_name);
        tvNumber = findViewById(IdRes.tv_number);
        recyclerView = findViewById(IdRes.recycler_view);
        progressView = findViewById(IdRes.progressView);

        // Type 0 is titled as background, and the PAGER_STICKER and PAGER_DECORATE values as
        // sticker and decorate; any other type keeps the layout's title. initData dereferences
        // resource, so the group extra must be present.
        mResourceType = getIntent().getIntExtra("key_resource_type", 0);
        resource = getIntent().getParcelableExtra("key_group_bean");
        switch (mResourceType) {
            case 0:
                toolbar.setTitle(StringRes.title_background);
                break;
            case ShopActivity.PAGER_STICKER:
                toolbar.setTitle(StringRes.title_sticker);
                break;
            case ShopActivity.PAGER_DECORATE:
                toolbar.setTitle(StringRes.title_decorate);
                break;
        }
        initData();
    }

    private void initData() {
        // Type 0 counts backgrounds and saves under Background. Every other type, decorate
        // included, uses the sticker wording and the Sticker folder.
        if (mResourceType == 0) {
            tvNumber.setText(String.format(getString(StringRes.background_count_format), resource.getDataList().size()));
            savePath = DownloadManager.rootPath + "/Background/" + resource.getGroup_name();
        } else {
            tvNumber.setText(String.format(getString(StringRes.sticker_count_format), resource.getDataList().size()));
            savePath = DownloadManager.rootPath + "/Sticker/" + resource.getGroup_name();
        }
        tvGroupName.setText(LocalizedNames.getLocalizedName(this, resource.getGroup_name()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(this, 8.0f), true, true));
        // Three columns, or four on a large screen, with 8dp spacing from the decoration above.
        int spanCount = ScreenUtil.isLargeScreen(this) ? 4 : 3;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        previewAdapter = new PreviewAdapter(resource.getDataList());
        recyclerView.setAdapter(previewAdapter);
        progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Button state 0 starts a download after a network check. State 2 returns the
                // group name to the caller and finishes. Any other state, such as a download in
                // progress, ignores the tap.
                if (progressView.getState() == 0) {
                    if (!NetworkUtils.isNetworkAvailable(ShopDetailsActivity.this)) {
                        ToastUtils.showToast(ShopDetailsActivity.this, StringRes.network_unavailable, 500);
                        return;
                    }
                    setDownload();
                    // The dialog is created only after setDownload returns. Callbacks that arrive
                    // before it is visible go only to the button.
                    if (FeatureFlags.showDialog) {
                        dialogDownload = DialogResourceDownload.create(resource);
                        dialogDownload.show(getSupportFragmentManager(), dialogDownload.getTag());
                    }
                } else if (progressView.getState() == 2) {
                    Intent data = new Intent();
                    data.putExtra("key_use_group", resource.getGroup_name());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });

        // URLs are built the same way as in setDownload and the adapter, baseUrl plus each item's
        // url, so the state check covers exactly the files a download would fetch.
        List<String> urlList = new ArrayList<>();
        for (ResourceBean.GroupBean.DataListBean listBean : resource.getDataList()) {
            urlList.add(DownloadPaths.baseUrl + listBean.getUrl());
        }

        // State 0 shows the idle button and 1 shows zero progress. State 2 calls setDownload
        // again, and 3 sets button state 2, so the next tap uses the group.
        int state = DownloadManager.getDownloadState(resource.getGroup_name(), savePath, urlList);
        if (state == 0) {
            progressView.setState(0);
        } else if (state == 1) {
            progressView.setProgress(0);
        } else if (state == 2) {
            setDownload();
        } else if (state == 3) {
            progressView.setState(2);
        }
    }

    private void setDownload() {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < resource.getDataList().size(); i++) {
            urls.add(DownloadPaths.baseUrl + resource.getDataList().get(i).getUrl());
        }
        DownloadManager.startDownload(resource.getGroup_name(), urls, savePath, new DownloadListener() {
            @Override
            public void onDownloadStart(String groupName) {
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(groupName);
                }
            }

            @Override
            public void onDownloadProgress(String groupName, long downloadSize, long totalSize) {
                // Converts to a percentage for the button; for example, 3 of 12 bytes gives 25.
                // The float cast keeps integer division from truncating every partial value to 0.
                progressView.setProgress((float) downloadSize / totalSize * 100);
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(groupName, downloadSize, totalSize);
                }
            }

            @Override
            public void onDownloadEnd(String groupName, int state) {
                // End state 2 resets the button to 0 and calls DownloadManager.refreshMedia. State
                // 1 shows a failure toast and also resets the button to 0. State 0 sets the
                // progress to 100. The dialog is told of every end state.
                if (state == 2) {
                    progressView.setState(0);
                    DownloadManager.refreshMedia(ShopDetailsActivity.this);
                } else if (state == 1) {
                    ToastUtils.showToast(ShopDetailsActivity.this, StringRes.download_failed, 500);
                    progressView.setState(0);
                } else if (state == 0) {
                    progressView.setProgress(100);
                }
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadEnd(groupName, state);
                }
            }
        });
        // Puts the button into its progress display at 0 once the download has been requested.
        progressView.setProgress(0);
    }

    @Override
    public void onBackPressed() {
        // As in ShopActivity, back always yields RESULT_OK with no extras.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    /**
     * Binds one preview per DataListBean. itemWidth is shared by all holders and stays 0 until the
     * first posted measurement runs.
     */
    private class PreviewAdapter extends RecyclerView.Adapter<PreviewHolder> {
        private List<ResourceBean.GroupBean.DataListBean> items;
        private LayoutInflater inflater;
        private int itemWidth;

        PreviewAdapter(List<ResourceBean.GroupBean.DataListBean> lists) {
            this.items = lists;
            inflater = getLayoutInflater();
        }

        @Override
        public int getItemCount() {
            // A null list shows an empty grid instead of failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull PreviewHolder holder, int position) {
            String url = DownloadPaths.baseUrl + items.get(position).getUrl();
            holder.loadPreview(url, position);
        }

        @NonNull
        @Override
        public PreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PreviewHolder(inflater.inflate(LayoutRes.item_preview, parent, false));
        }
    }

    class PreviewHolder extends RecyclerView.ViewHolder {
        private String localPath;
        private String imageSource;

        public PreviewHolder(View itemView) {
            super(itemView);
            // Backgrounds (type 0) fill the cell edge to edge, and other types get 20dp padding on
            // every side. A group whose light value is 1 gets the light preview background; any
            // other value gets none.
            int padding = mResourceType == 0 ? 0 : DensityUtil.dp2px(ShopDetailsActivity.this, 20.0f);
            itemView.setPadding(padding, padding, padding, padding);
            itemView.setBackground(resource.getLight() == 1 ? ContextCompat.getDrawable(ShopDetailsActivity.this, DrawableRes.preview_light_background) : null);
        }

        public void loadPreview(String url, int pos) {
            // Builds the expected local file from savePath and the file name DownloadManager
            // derives from the URL.
            localPath = savePath + "/" + DownloadManager.getFileName(url);
            int status = DownloadManager.getLocalStatus(url, localPath);
            // prefer the downloaded file when it is complete
            imageSource = status == 3 ? localPath : url;
            // A ratio of 0 gives a plain load with corner radius 8. Any other ratio fixes the
            // height at itemWidth / ratio, truncated to int; for example, width 300 and ratio 1.5
            // give 200.
            if (resource.getPreviewRatio() == 0) {
                GlideImageUtils.loadUrlWithRadius(ShopDetailsActivity.this, imageSource, (ImageView) itemView, 8);
            } else {
                // Width is measured after layout and stored on the adapter for later binds. Every
                // holder bound while it is still 0 posts and measures its own width.
                if (previewAdapter.itemWidth == 0) {
                    // item width is only known after layout
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            previewAdapter.itemWidth = itemView.getWidth();
                            GlideImageUtils.loadRoundedCornerUrl(ShopDetailsActivity.this, imageSource, (ImageView) itemView, 8, resource.getPreviewRatio(), (int) (previewAdapter.itemWidth / resource.getPreviewRatio()));
                        }
                    });
                } else {
                    GlideImageUtils.loadRoundedCornerUrl(ShopDetailsActivity.this, imageSource, (ImageView) itemView, 8, resource.getPreviewRatio(), (int) (previewAdapter.itemWidth / resource.getPreviewRatio()));
                }
            }
        }
    }
}
