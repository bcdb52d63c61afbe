/*
 * Lists the filter sets from a GpuFilterFactory as text tabs, each marked selected when its
 * position matches the listener's selected position. A click passes the adapter position to
 * onFilterSetSelected and then rebinds every row with a "check" payload. The payload overload
 * turns that into a setUpBorder call, which only updates the selected flag.
 */
package com.prisario.photoeditor.adapter;

import gpufilter.GpuFilterFactory;
import filterset.FilterSet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

public class FilterSetAdapter extends RecyclerView.Adapter<FilterSetAdapter.FilterSetHolder> {
    private AppCompatActivity activity;
    private final List<FilterSet> filterSets;
    private FilterSetSelectionListener listener;

    public interface FilterSetSelectionListener {
        int getSelectedPosition();

        void onFilterSetSelected(int position);
    }

    public FilterSetAdapter(AppCompatActivity activity, GpuFilterFactory manager, FilterSetSelectionListener listener) {
        this.activity = activity;
        // The list is read from the factory once, so the row count follows this list object rather
        // than later calls to the factory.
        filterSets = manager.getFilterSets();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return filterSets.size();
    }

    public void refreshFilterSetChecks() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(FilterSetHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(FilterSetHolder holder, int position, List<Object> payloads) {
        // Without payloads the base class runs the full bind; with the "check" payload only the
        // selected flag is recomputed.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.setUpBorder(position);
        }
    }

    @Override
    public FilterSetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterSetHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.itemFilterSet, parent, false));
    }

    class FilterSetHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvType;
        private FilterSet filterSet;

        public FilterSetHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvType = (TextView) itemView.findViewById(ResourceIds.filterSetName);
        }

        public void bind(int position) {
            filterSet = filterSets.get(position);
            tvType.setText(filterSet.getName());
            setUpBorder(position);
        }

        @Override
        public void onClick(View v) {
            // The listener stores the selection as a position. Refreshing every row afterwards
            // moves the selected flag from the old tab to the new one.
            listener.onFilterSetSelected(getAdapterPosition());
            refreshFilterSetChecks();
        }

        public void setUpBorder(int position) {
            // Example: if getSelectedPosition returns 2, only the row bound at position 2 is
            // marked selected and all others are cleared.
            tvType.setSelected(listener.getSelectedPosition() == position);
        }
    }
}
