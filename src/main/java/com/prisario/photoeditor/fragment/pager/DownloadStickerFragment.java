/*
 * Shows one downloadable sticker group, which is passed in through the fragment arguments. While
 * the group's files are missing from its folder under the sticker directory, a download button is
 * shown; once they are there, the grid lists those files. The group name is the key for the
 * download state, the running download and its listeners. Every download end reloads the page, so
 * the button and the grid follow the files on disk.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import download.DownloadListener;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import hd.photo.video.selfie.camera.R;

/**
 * Sticker page of one downloadable sticker group. Until the group is on the device the page shows
 * a download button; once downloaded it lists the group's pictures from the sticker folder.
 */
public class DownloadStickerFragment extends StickerGridFragment implements DownloadListener {

    private static final String KEY_GROUP = "key_group_bean";

    private ResourceBean.GroupBean group;
    private ButtonProgressView downloadButton;

    /**
     * The group goes into the arguments rather than a field, so it comes back when the framework
     * recreates the fragment.
     */
    public static DownloadStickerFragment create(ResourceBean.GroupBean group) {
        DownloadStickerFragment fragment = new DownloadStickerFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_GROUP, group);
        fragment.setArguments(args);
        return fragment;
    }

    /** Folder the group downloads into. */
    protected String getGroupDir() {
        return DownloadPaths.STICKER_DIR + group.getGroup_name();
    }

    /**
     * Builds the full address of each picture by putting the base URL in front of the item's
     * relative URL, in data-list order.
     */
    private List<String> getUrls() {
        List<String> urls = new ArrayList<>();
        for (ResourceBean.GroupBean.DataListBean item : group.getDataList()) {
            urls.add(DownloadPaths.baseUrl + item.getUrl());
        }
        return urls;
    }

    /**
     * Counts the group as present only when the download manager reports the downloaded state for
     * this group name, folder and URL list.
     */
    private boolean isDownloaded() {
        return DownloadManager.getDownloadState(group.getGroup_name(), getGroupDir(), getUrls()) == DownloadManager.STATE_DOWNLOADED;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Both group and downloadButton must be set before super.onBindView, because it calls
        // refresh and so loadPaths, which reads them.
        group = requireArguments().getParcelable(KEY_GROUP);
        downloadButton = view.findViewById(R.id.sticker_download);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a download only from state 0, the state the button is reset to after a
                // failed download, so repeated taps don't start a second download.
                if (downloadButton.getState() == 0) {
                    downloadButton.setProgress(0);
                    DownloadManager.startDownload(group.getGroup_name(), getUrls(), getGroupDir(), DownloadStickerFragment.this);
                }
            }
        });
        // If a download for this group is already running, for example one started before the page
        // was rebuilt, this page joins it as a listener and shows progress from 0.
        if (DownloadManager.isDownloading(group.getGroup_name())) {
            downloadButton.setProgress(0);
            DownloadManager.addListener(group.getGroup_name(), this);
        }
        super.onBindView(view, inflater, savedInstanceState);
    }

    @Override
    protected List<String> loadPaths() {
        List<String> paths = new ArrayList<>();
        boolean downloaded = isDownloaded();
        // The button is hidden exactly when the files are present, and each file name comes from
        // its URL through getFileName, the name the download is saved under.
        downloadButton.setVisibility(downloaded ? View.GONE : View.VISIBLE);
        if (downloaded) {
            for (String url : getUrls()) {
                paths.add(new File(getGroupDir(), DownloadManager.getFileName(url)).getAbsolutePath());
            }
        }
        return paths;
    }

    @Override
    public void onDownloadStart(String key) {
    }

    @Override
    public void onDownloadProgress(String key, long current, long total) {
        // A total of 0 or less is skipped, so no division by zero happens; for example, 512 of
        // 2048 bytes sets 25.
        if (downloadButton != null && total > 0) {
            downloadButton.setProgress(current * 100f / total);
        }
    }

    @Override
    public void onDownloadEnd(String key, int result) {
        // A null button means no view has been bound yet, so there is nothing to update.
        if (downloadButton == null) {
            return;
        }
        if (result != DownloadManager.RESULT_SUCCESS) {
            downloadButton.setState(0);
            DownloadManager.showDownloadFailed(mActivity);
        }
        // On success this reload hides the button and lists the new files; on failure the button
        // stays in state 0 and can be tapped again.
        refresh();
    }
}
