/*
 * Supplies eight rows to the skin list. Row 0 is the picker, rows 1 and 2 show built-in skins, and
 * rows 3 to 7 use the URLs in skinUrls, whose three empty leading entries only keep indices
 * aligned with row positions. selectedIndex marks one row, and selectSkin maps a skin path back to
 * its row.
 */
package com.prisario.photoeditor.puzzle.editor.free;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.Layouts;
import com.prisario.photoeditor.model.download.DownloadManager;

import java.util.ArrayList;
import java.util.List;

final class FreeSkinAdapter extends RecyclerView.Adapter {

    FreeSkinAdapter(PuzzleFreeController freeController, LayoutInflater layoutInflater) {
        controller = freeController;
        inflater = layoutInflater;
        for (int i = 0; i < skinCount; ++i) {
            this.skinNames.add(FreeTemplateLoader.getIconPath(i));
        }
    }

    @Override
    public final int getItemCount() {
        return 8;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PuzzleFreeController$FilterHolder(this.controller, this.inflater.inflate(Layouts.free_skin_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((PuzzleFreeController$FilterHolder) holder).bind(i, this.selectedIndex != 0 && this.selectedIndex == i);
    }

    final void selectSkin(String skinPath) {
        // A built-in path maps to its index in skinNames plus one, so the path at index 1 gives
        // row 2, and a path not in the list gives 0. The loop overrides this with the first k
        // whose download save path equals the given path.
        int j = 1 + this.skinNames.lastIndexOf(skinPath);
        int k = 0;
        while (true) {
            if (k >= this.skinUrls.length) {
                k = j;
                break;
            }
            if (DownloadManager.getSavePath(this.skinUrls[k]).equals(skinPath)) break;
            k++;
        }
        int i;
        if (this.selectedIndex != k) {
            i = this.selectedIndex;
            this.selectedIndex = k;
            notifyItemChanged(i);
            notifyItemChanged(this.selectedIndex);
        }
        // Scrolls to the marked row even when the selection did not change.
        this.controller.recyclerView.smoothScrollToPosition(this.selectedIndex);
    }

    @Override
    public final int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }


    public String[] skinUrls = {"", "", "", "http://backgrounds.example/collage/free_2.jpg", "http://backgrounds.example/collage/free_3.jpg", "http://backgrounds.example/collage/free_4.jpg", "http://backgrounds.example/collage/free_5.jpg", "http://backgrounds.example/collage/free_6.jpg"};

    private LayoutInflater inflater;

    final String getSkinName(int position) {
        return (String) this.skinNames.get(position);
    }

    final PuzzleFreeController controller;
    private final int skinCount = 7;

    /**
     * Starts at row 1, the first built-in skin.
     */
    int selectedIndex = 1;

    private final List skinNames = new ArrayList(7);
}
