/*
 * Lists a fixed set of 26 filters in the filter dialog. Each row's icon and name come from
 * FilterResources by position, and the row whose position equals selectedIndex is marked.
 * setSelectedFilter moves the mark and passes the chosen filter type to the dialog's table item
 * holder.
 */
package com.prisario.photoeditor.puzzle.editor;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.Layouts;

final class PuzzleFilterAdapter extends RecyclerView.Adapter {

    public PuzzleFilterAdapter(PuzzleFilterDialog filterDialog, LayoutInflater layoutInflater) {
        dialog = filterDialog;
        inflater = layoutInflater;
    }

    @Override
    public final int getItemCount() {
        return 26;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(dialog, inflater.inflate(Layouts.filter_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FilterHolder) holder).bind(FilterResources.getFilterIcon(position), FilterResources.getFilterName(position), selectedIndex == position);
    }

    public final void setSelectedFilter(int filterType) {
        if (selectedIndex == filterType) {
            return;
        }
        // The previous index is kept so that both the old and the new row are rebound.
        // Choosing the filter that is already selected returns early and never reaches the holder.
        int i = selectedIndex;
        selectedIndex = filterType;
        notifyItemChanged(i);
        notifyItemChanged(selectedIndex);
        dialog.mTableItemHolder.setFilterType(filterType);
    }

    private LayoutInflater inflater;
    final PuzzleFilterDialog dialog;
    private int selectedIndex = 0;
}
