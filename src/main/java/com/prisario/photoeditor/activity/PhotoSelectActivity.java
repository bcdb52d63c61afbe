package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.PhotoAdapter;
import com.prisario.photoeditor.adapter.PhotoSelectAdapter;
import com.prisario.photoeditor.adapter.SelectedPhotoManager;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.PhotoDataManager;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.ui.PreviewPager;

import java.util.Collections;
import java.util.List;

import drag.ItemDragListener;
import hd.photo.video.selfie.camera.R;

/**
 * Photo picker of the editors. It lists the device photos (MediaStore, newest first) in a grid;
 * a tap adds the photo to the selection strip below (the same photo may be chosen more than once),
 * a long press opens the full-screen preview. With a limit of one photo the first pick confirms at
 * once; otherwise "done" confirms once at least the minimum is chosen. The confirmed list goes to
 * the listener from {@link PhotoSelectParams}, which routes it on. The first cell of the grid
 * takes a new photo with the camera and adds it.
 */
public class PhotoSelectActivity extends BaseActivity implements PhotoAdapter.PhotoActionListener,
        SelectedPhotoManager.OnSelectSizeChangedListener, View.OnClickListener {

    private PhotoSelectParams params;
    private final SelectedPhotoManager selectedPhotoManager = new SelectedPhotoManager();
    private PhotoAdapter photoAdapter;
    private PhotoSelectAdapter selectAdapter;
    private PreviewPager previewPager;
    private TextView tvSelectCount;

    public static void openActivity(Activity activity, int requestCode, PhotoSelectParams params) {
        Intent intent = new Intent(activity, PhotoSelectActivity.class);
        intent.putExtra(PhotoSelectParams.EXTRA_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openActivity(Fragment fragment, int requestCode, PhotoSelectParams params) {
        Intent intent = new Intent(fragment.requireContext(), PhotoSelectActivity.class);
        intent.putExtra(PhotoSelectParams.EXTRA_PARAMS, params);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_select;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        params = getIntent().getParcelableExtra(PhotoSelectParams.EXTRA_PARAMS);
        if (params == null) {
            params = new PhotoSelectParams();
        }
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnConfirm).setOnClickListener(this);
        tvSelectCount = findViewById(R.id.tvSelectCount);

        RecyclerView rvPhoto = findViewById(R.id.rvPhoto);
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        photoAdapter = new PhotoAdapter(this, this);
        rvPhoto.setAdapter(photoAdapter);

        RecyclerView rvSelected = findViewById(R.id.rvSelected);
        rvSelected.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        selectAdapter = new PhotoSelectAdapter(this, selectedPhotoManager);
        rvSelected.setAdapter(selectAdapter);
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(rvSelected);
        selectedPhotoManager.setListener(this);

        previewPager = new PreviewPager(this);
        previewPager.setMaxPhotoCount(params.getMaxCount());
        onSelectSizeChanged(0);
        loadPhotos();
    }

    private void loadPhotos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Photo> photos = PhotoDataManager.getInstance().getAllPhotos();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            // Photos chosen before a reload keep their place if they are still there.
                            selectedPhotoManager.syncWith(photos);
                            photoAdapter.setPhotos(photos);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Adds a photo to the selection while the limit allows; with a limit of one it confirms at
     * once.
     */
    public void addPhoto(Photo photo) {
        if (selectedPhotoManager.getPhotos().size() >= params.getMaxCount()) {
            return;
        }
        selectedPhotoManager.addPhoto(photo);
        if (params.getMaxCount() == 1) {
            confirm();
        }
    }

    private void confirm() {
        List<Photo> photos = selectedPhotoManager.getPhotos();
        if (photos.size() < Math.max(1, params.getMinCount()) || params.getListener() == null) {
            return;
        }
        params.getListener().onPhotosSelected(this, params.getTypeMode() != -1, params.getType(), photos);
    }

    @Override
    public void onPhotoClick(int position, Photo photo) {
        // The placeholder cell carries no photo; it opens the camera.
        if (photo == null) {
            openCamera();
        } else {
            addPhoto(photo);
        }
    }

    @Override
    public void onCameraResult(Photo photo) {
        loadPhotos();
        addPhoto(photo);
    }

    /**
     * Back from the screen a pick went to: a single pick is let go, so another photo can be
     * picked, and a photo the editor saved (MOSAIC_PATH) goes on to the share screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (params.getMaxCount() == 1) {
            selectedPhotoManager.clearPhotos();
        }
        super.onActivityResult(requestCode, resultCode, data);
        String saved = data == null ? null : data.getStringExtra(PhotoEditorActivity.MOSAIC_PATH);
        if (resultCode == RESULT_OK && saved != null) {
            ShareActivity.openActivity(this, new ShareParams().setPaths(Collections.singletonList(saved)));
        }
    }

    @Override
    public void onPhotoLongClick(int position, List<Photo> photos) {
        // Adapter positions count the placeholder first.
        if (photos != null && position > 0) {
            previewPager.show(photos, position - 1);
        }
    }

    @Override
    public int getSelectionIndex(Photo photo) {
        return selectedPhotoManager.countSameData(photo);
    }

    @Override
    public void onSelectSizeChanged(int size) {
        tvSelectCount.setText(size + "/" + params.getMaxCount());
        selectAdapter.notifyDataSetChanged();
        photoAdapter.refreshCheckStates();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            onBackPressed();
        } else if (id == R.id.btnConfirm) {
            confirm();
        }
    }

    @Override
    public void onBackPressed() {
        if (previewPager.isPreviewPagerShown()) {
            previewPager.hide();
        } else {
            super.onBackPressed();
        }
    }

    /** Reorders the selection strip by dragging; the dragged cell is told when it is lifted. */
    private class DragCallback extends ItemTouchHelper.SimpleCallback {

        DragCallback() {
            super(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            selectedPhotoManager.movePhoto(from.getAdapterPosition(), to.getAdapterPosition());
            selectAdapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof ItemDragListener) {
                ((ItemDragListener) viewHolder).onItemDragStart();
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (viewHolder instanceof ItemDragListener) {
                ((ItemDragListener) viewHolder).onItemDragEnd();
            }
            // Counts on the grid follow the new order only in their labels, so refresh them.
            photoAdapter.refreshCheckStates();
        }
    }
}
