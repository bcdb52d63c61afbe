/*
 * One row of the free skin list. Position 0 opens the activity's skin image picker, rows 1 and 2
 * are built-in skins, and higher rows are skins downloaded from the adapter's skinUrls. A
 * DownloadProgressView state gates clicks, and the holder listens to DownloadManager so that
 * progress, success and failure for its row's URL update that view. A chosen skin is applied
 * through the controller, stored in preferences and marked in the adapter.
 */
package com.prisario.photoeditor.puzzle.editor.free;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.Drawables;
import com.prisario.photoeditor.Strings;
import com.prisario.photoeditor.ViewIds;
import download.DownloadListener;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.photoeditor.puzzle.image.ImageLoader;
import com.lb.library.ToastUtils;

class PuzzleFreeController$FilterHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, DownloadListener {

    PuzzleFreeController$FilterHolder(PuzzleFreeController controller, View itemView)
    {
        super(itemView);
        this.controller = controller;
        mImageView = ((ImageView)itemView.findViewById(ViewIds.item_image));
        mSelectView = itemView.findViewById(ViewIds.item_select);
        mProgress = ((DownloadProgressView)itemView.findViewById(ViewIds.download_progress));
        mProgress.setBackgroundView(itemView.findViewById(ViewIds.progress_background));
        mProgress.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    void bind(int position, boolean selected)
    {
        // Rows 0 to 2 are set to state 3 at once, the only state in which a row click is acted on.
        // Icons come from asset index position - 1, so row 1 shows the icon at index 0.
        if (position == 0)
        {
            mProgress.setState(3);
            ImageLoader.loadResource(mImageView, Drawables.pick_skin);
        }
        else
        {
            ImageLoader.loadAsset(mImageView, FreeTemplateLoader.getIconPath(position - 1));
            if (position > 2)
            {
                // For a downloadable row, the state is read from DownloadManager and the holder
                // registers itself for that URL. A recycled holder can be registered for several
                // URLs, which is why the callbacks below compare the URL with the current row's
                // before acting.
                mProgress.setState(DownloadManager.getState(controller.adapter.skinUrls[position]));
                DownloadManager.addListener(controller.adapter.skinUrls[position], this);
            }
            else
            {
                mProgress.setState(3);
            }
        }
        mSelectView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    public void onClick(View view)
    {
        String str;
        if (view.getId() == ViewIds.download_progress)
        {
            // Only state 0 starts a download. The state moves to 1 at once, so a second tap before
            // the first progress event is ignored.
            if (mProgress.getState() != 0) return;
            mProgress.setState(1);
            DownloadManager.startDownload(controller.adapter.skinUrls[getAdapterPosition()], this);
            return;
        }
        else if (mProgress.getState() != 3)
        {
            // Row clicks are ignored until the row reaches state 3, which built-in rows have from
            // bind and downloaded rows reach on success.
            return;
        }
        if (getAdapterPosition() == 0)
        {
            controller.activity.querySkinImage();
        }
        else
        {
            if (getAdapterPosition() <= 2)
            {
                controller.applySkin(FreeTemplateLoader.getIconPath(getAdapterPosition() - 1));
                // For built-in rows the stored value is the asset path at position - 1 in
                // skinNames, the same path just applied. For downloaded rows it is the file's save
                // path. Either way, selectSkin can map the stored value back to a row.
                str = controller.adapter.getSkinName(getAdapterPosition() - 1);
            }
            else
            {
                str = DownloadManager.getSavePath(controller.adapter.skinUrls[getAdapterPosition()]);
                controller.applySkin(str);
            }
            controller.activity.getPuzzleSharedPreference().setFreeSkin(str);
            controller.adapter.selectSkin(str);
        }
    }

    public void onDownloadEnd(String url, int result)
    {
        boolean success = result == 0;
        // getAdapterPosition gives the holder's current row, so events for a URL that no longer
        // belongs to this row are ignored.
        if (getAdapterPosition() < 0) return;
        String str = controller.adapter.skinUrls[getAdapterPosition()];
        if ((str == null) || (!url.equals(str))) return;
        if (success)
        {
            this.mProgress.setState(3);
            ToastUtils.show(controller.activity, Strings.download_succeeded);
        }
        else
        {
            this.mProgress.setState(0);
            ToastUtils.show(controller.activity, Strings.download_failed);
        }
    }

    public void onDownloadProgress(String url, long current, long total)
    {
        if (getAdapterPosition() < 0) return;
        String str = controller.adapter.skinUrls[getAdapterPosition()];
        if ((str == null) || (!url.equals(str))) return;
        mProgress.setState(2);
        // The float casts avoid integer division. For example, 512 of 2048 bytes gives 0.25.
        mProgress.setProgress((float)current / (float)total);
    }

    public void onDownloadStart(String url)
    {
        if (getAdapterPosition() < 0) return;
        String str = controller.adapter.skinUrls[getAdapterPosition()];
        if ((str == null) || (!url.equals(str))) return;
        mProgress.setState(2);
        mProgress.setProgress(0.0F);
    }

    private ImageView mImageView;
    private View mSelectView;
    private final DownloadProgressView mProgress;
    final PuzzleFreeController controller;
}
