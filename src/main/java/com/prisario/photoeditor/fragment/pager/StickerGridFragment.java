package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import event.StickerSelectedEvent;
import hd.photo.video.selfie.camera.R;

/**
 * Base of the sticker pages of the sticker menus: a grid of sticker pictures; a tap posts a
 * {@link StickerSelectedEvent} that the editor turns into a sticker. Each page says which pictures
 * it lists and whether they are files (type 0) or bundled assets (type 1).
 */
public abstract class StickerGridFragment extends BaseFragment {

    public static final int TYPE_FILE = 0;
    public static final int TYPE_ASSET = 1;

    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final List<String> paths = new ArrayList<>();
    private StickerAdapter adapter;
    protected View rootView;

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_sticker_grid;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        rootView = view;
        RecyclerView recyclerView = view.findViewById(R.id.sticker_grid);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        adapter = new StickerAdapter();
        recyclerView.setAdapter(adapter);
        refresh();
    }

    /** Reloads the pictures of the page. */
    protected void refresh() {
        paths.clear();
        paths.addAll(loadPaths());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The pictures of the page: file paths, or asset paths for type 1. */
    protected abstract List<String> loadPaths();

    protected int getStickerType() {
        return TYPE_FILE;
    }

    private class StickerAdapter extends RecyclerView.Adapter<StickerHolder> {

        @Override
        public int getItemCount() {
            return paths.size();
        }

        @Override
        public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StickerHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_sticker, parent, false));
        }

        @Override
        public void onBindViewHolder(StickerHolder holder, int position) {
            String path = paths.get(position);
            holder.path = path;
            Glide.with(StickerGridFragment.this)
                    .load(getStickerType() == TYPE_ASSET ? ASSET_PREFIX + path : path)
                    .into(holder.image);
        }
    }

    private class StickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView image;
        private String path;

        StickerHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sticker_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new StickerSelectedEvent(getStickerType(), path));
        }
    }
}
