/*
 * Shows filter thumbnails for a list supplied later through setFilters, with support for
 * downloadable filters. Each holder registers with DownloadManager for its filter's URL and
 * mirrors that download state in a DownloadProgressView. On click it either ignores the tap,
 * starts a download or reports the filter to the listener. The listener owns the selection:
 * setUpBorder matches the selected filter by list index, and the frame is tinted with the color of
 * the selected filter set. After a selection every row is refreshed with a "check" payload, so
 * only the frame visibility and name color change.
 */
package com.prisario.photoeditor.adapter;

import gpufilter.GpuFilterFactory;
import adjust.AdjustItem;
import filteritem.DownloadableFilter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.model.download.DownloadCache;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.camera.model.download.DownloadProgressView;
import com.lb.library.MainThreadExecutor;
import com.lb.library.NetworkUtils;
import com.lb.library.ToastUtils;

import download.DownloadListener;

import java.util.List;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

/**
 * 滤镜缩略图适配器
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    private AppCompatActivity activity;
    private List<AdjustItem> filters;
    private FilterSelectionListener listener;
    private GpuFilterFactory manager;

    public interface FilterSelectionListener {
        void onFilterSelected(AdjustItem filter);

        void onSelectedFilterClicked();

        int getSelectedIndex();

        AdjustItem getSelectedFilter();
    }

    public FilterAdapter(AppCompatActivity activity, GpuFilterFactory manager, FilterSelectionListener listener) {
        this.activity = activity;
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // filters stays null until setFilters runs, so before then the adapter reports zero rows
        // instead of failing.
        return filters == null ? 0 : filters.size();
    }

    public void refreshFilterChecks() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.setUpBorder(position);
        }
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.itemFilter, parent, false));
    }

    /**
     * Stores the given list reference and rebinds everything. Later changes made to that list from
     * outside appear only after another notify.
     */
    public void setFilters(List<AdjustItem> filters) {
        this.filters = filters;
        notifyDataSetChanged();
    }

    class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            DownloadListener {

        private ImageView mFilterThumb;
        private ImageView frame;
        private TextView mFilterName;

        /**
         * Holds the URL of the downloadable filter last bound here, or null for a plain filter.
         * Download callbacks compare against it because a recycled holder can still receive events
         * for a URL it showed before.
         */
        private String downloadUrl;
        private DownloadProgressView mProgressView;

        FilterHolder(View itemView) {
            super(itemView);
            mFilterThumb = (ImageView) itemView.findViewById(ResourceIds.filterThumb);
            frame = (ImageView) itemView.findViewById(ResourceIds.filterFrame);
            mFilterName = (TextView) itemView.findViewById(ResourceIds.filterName);
            mProgressView = (DownloadProgressView) itemView.findViewById(ResourceIds.downloadProgress);
            itemView.setOnClickListener(this);
        }

        private void setUpBorder(int position) {
            // indexOf uses equals, so a selected filter missing from this list gives -1, which
            // matches no position and leaves every row unselected.
            if (filters.indexOf(listener.getSelectedFilter()) == position) {
                frame.setVisibility(View.VISIBLE);
                mFilterName.setTextColor(ContextCompat.getColor(activity, ColorRes.accent));
            } else {
                frame.setVisibility(View.GONE);
                mFilterName.setTextColor(ContextCompat.getColor(activity, ColorRes.itemText));
            }
        }

        public void bind(int position) {
            // The frame color follows the set chosen in the listener, read as
            // getFilterSets().get(getSelectedIndex()), so that index must be valid for the
            // factory's set list.
            frame.setBackgroundColor(manager.getFilterSets().get(listener.getSelectedIndex()).getColor());
            setUpBorder(position);
            AdjustItem filter = filters.get(position);
            // Filters without a download URL show state 3, the same value onDownloadEnd sets after
            // a download ends with state 0.
            int state = 3;
            if (filter instanceof DownloadableFilter) {
                DownloadableFilter downloadableFilter = (DownloadableFilter) filter;
                downloadUrl = downloadableFilter.getDownloadUrl();
                // The state is looked up even when downloadUrl is null; only registration as a
                // listener is skipped in that case.
                state = DownloadManager.getState(downloadUrl);
                if (downloadUrl != null) {
                    DownloadManager.addListener(downloadUrl, this);
                }
            } else {
                downloadUrl = null;
            }
            mProgressView.setState(state);
            int resId = filter.getThumbResId();
            mFilterThumb.setImageResource(resId);
            mFilterName.setText(manager.getFilterName(resId));
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the holder is no longer tied to an adapter row, for example while
            // the list is changing, so the click is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            AdjustItem filter = filters.get(position);
            // Tapping the filter that is already selected calls onSelectedFilterClicked instead of
            // selecting it again. getSelectedFilter must not return null here.
            if (listener.getSelectedFilter().equals(filter)) {
                listener.onSelectedFilterClicked();
                return;
            }
            if (filter instanceof DownloadableFilter) {
                DownloadableFilter downloadableFilter = (DownloadableFilter) filter;
                int state = DownloadManager.getState(downloadableFilter.getDownloadUrl());
                // States 1 and 2 ignore the tap. State 0 starts a download, but only when the
                // device is connected. Any other state falls through to selection. Example: a
                // filter in state 0 with no network shows the networkUnavailable toast and stays
                // unselected.
                if (state == 2 || state == 1) {
                    return;
                }
                if (state == 0) {
                    if (!NetworkUtils.isConnected(activity)) {
                        ToastUtils.show(activity, StringRes.networkUnavailable, 500);
                        return;
                    }
                    // The view is set to 1 before the download begins so the row changes at once.
                    // onDownloadStart and onDownloadProgress later move it to 2.
                    mProgressView.setState(1);
                    DownloadManager.startDownload(downloadableFilter.getDownloadUrl(), this);
                    return;
                }
            }
            listener.onFilterSelected(filter);
            refreshFilterChecks();
        }

        @Override
        public void onDownloadEnd(String url, int state) {
            // Only callbacks for the URL this holder currently shows are handled. End state 2
            // resets the view to 0 and shows the failure message. State 0 sets it to 3. Any other
            // value resets it to 0.
            if (downloadUrl != null && downloadUrl.equals(url)) {
                if (state == 2) {
                    mProgressView.setState(0);
                    DownloadManager.showDownloadFailed(activity);
                } else if (state == 0) {
                    mProgressView.setState(3);
                    // The filter is selected automatically only while DownloadCache still reports
                    // the URL as pending. Otherwise the row just shows its new state.
                    if (!DownloadCache.getInstance().isPending(url)) {
                        return;
                    }
                    final String finishedUrl = url;
                    // Selection is posted to the main thread. Position and URL are checked again
                    // inside because the holder may have been recycled or rebound to another
                    // filter before the task runs.
                    MainThreadExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            int position = getAdapterPosition();
                            if (position == RecyclerView.NO_POSITION || !finishedUrl.equals(downloadUrl)) {
                                return;
                            }
                            listener.onFilterSelected(filters.get(position));
                            refreshFilterChecks();
                        }
                    });
                } else {
                    mProgressView.setState(0);
                }
            }
        }

        @Override
        public void onDownloadProgress(String url, long progress, long total) {
            if (downloadUrl != null && downloadUrl.equals(url)) {
                mProgressView.setState(2);
                // The float cast avoids integer division. Example: a progress of 250 out of 1000
                // gives 0.25 rather than 0.
                mProgressView.setProgress((float) progress / total);
            }
        }

        @Override
        public void onDownloadStart(String url) {
            if (downloadUrl != null && downloadUrl.equals(url)) {
                mProgressView.setState(2);
                mProgressView.setProgress(0);
            }
        }
    }
}
