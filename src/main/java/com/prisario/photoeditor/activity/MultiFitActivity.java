/*
 * Turns the photos handed over in MultiFitParams into one MultiFitPhoto canvas each, shown in a
 * vertical list. One MultiFitConfigure holds the shared settings, and the adapter, the four menus
 * and the saver all read from it. A menu changes the configure and then calls one of the refresh
 * methods, which reloads the photos' filters or just notifies the adapter. Save snapshots the
 * canvas list, renders it on a background thread, and moves on to the share screen on the UI
 * thread. Results from other screens are routed by request code to whichever menu has already been
 * created.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.ToastUtils;
import com.prisario.photoeditor.adapter.MultiFitAdapter;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.MultiFitPhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.ImageSaver;
import com.prisario.photoeditor.manager.save.MultiSaveCallback;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuController;
import com.prisario.photoeditor.ui.base.MenuManagerListener;
import com.prisario.photoeditor.ui.multifit.MultiFitAddMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitFilterMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitFitMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitFrameMenu;
import com.prisario.photoeditor.utils.CollectionUtils;
import com.prisario.photoeditor.utils.CropHelper;
import com.prisario.photoeditor.utils.StorageUtils;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;

import java.util.ArrayList;
import java.util.List;

import adjust.AdjustFilter;
import app.resources.StringRes;
import executor.BackgroundExecutor;
import hd.photo.video.selfie.camera.R;

/**
 * Multi-fit screen: every chosen photo (up to 9) sits on its own square canvas, and the fit,
 * filter and frame menus change all canvases at once through one MultiFitConfigure. Save writes
 * one image per photo.
 */
public class MultiFitActivity extends BaseEditorActivity implements View.OnClickListener {

    /**
     * Read from the intent in bindView and used again when saving and sharing. If it is missing,
     * bindView finishes the screen before anything else is set up.
     */
    private MultiFitParams params;
    /**
     * Canvas order. addPhoto and deletePhoto change this list, then notify the adapter using
     * indexes into it.
     */
    private final List<MultiFitPhoto> multiFitPhotos = new ArrayList<>();
    /** Pictures picked for the blur background (request 51), newest first. */
    private final List<String> backgroundBlurPictures = new ArrayList<>();
    /**
     * Created in bindView with the screen width as the canvas size. Every menu built later is
     * handed this same instance, so a change made in one menu is visible to the adapter and to the
     * saver.
     */
    private MultiFitConfigure configure;
    private MultiFitAdapter adapter;
    /**
     * Stays null when bindView finishes early, which is why onBackPressed checks it before use.
     */
    private MenuController menuManager;

    /**
     * Each menu is created the first time its button is pressed, and then kept for reuse. Results
     * that belong to a menu which was never opened are dropped.
     */
    private MultiFitAddMenu addMenu;
    private MultiFitFitMenu fitMenu;
    private MultiFitFilterMenu filterMenu;
    private MultiFitFrameMenu frameMenu;

    /**
     * The params travel as a parcelable extra. overridePendingTransition(0, 0) turns off the
     * opening animation. The result returns to the caller under requestCode.
     */
    public static void openActivity(Activity activity, int requestCode, MultiFitParams params) {
        Intent intent = new Intent(activity, MultiFitActivity.class);
        intent.putExtra(MultiFitParams.EXTRA_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multi_fit;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Without photos there is nothing to fit, so the screen closes at once.
        params = getIntent().getParcelableExtra(MultiFitParams.EXTRA_PARAMS);
        if (params == null || CollectionUtils.isEmpty(params.getPhotos())) {
            finish();
            return;
        }
        // Canvases follow the order of the params' photos.
        for (Photo photo : params.getPhotos()) {
            multiFitPhotos.add(new MultiFitPhoto(this, photo));
        }
        // Each canvas is a square as wide as the screen; the configure draws in that size.
        int itemSize = getResources().getDisplayMetrics().widthPixels;
        configure = new MultiFitConfigure(this, itemSize);
        adapter = new MultiFitAdapter(this, configure, itemSize);
        // A LinearLayoutManager gives a vertical list, one square canvas per row.
        RecyclerView recyclerView = findViewById(R.id.multi_fit_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setPhotos(multiFitPhotos);

        // All six buttons share onClick, which tells them apart by view id.
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        findViewById(R.id.fit).setOnClickListener(this);
        findViewById(R.id.filter).setOnClickListener(this);
        findViewById(R.id.frame).setOnClickListener(this);

        // The listener does nothing when a menu is shown or hidden, so opening a menu changes
        // nothing else on this screen.
        menuManager = new MenuController(this, new MenuManagerListener() {
            @Override
            public void onMenuShown(BaseMenu menu) {
            }

            @Override
            public void onMenuHidden(BaseMenu menu) {
            }
        });
    }

    /**
     * The photos in canvas order; a new list each call.
     */
    public List<Photo> getSelectPhotos() {
        List<Photo> photos = new ArrayList<>();
        for (MultiFitPhoto photo : multiFitPhotos) {
            photos.add(photo.getPhoto());
        }
        return photos;
    }

    public void addPhoto(Photo photo) {
        MultiFitPhoto multiFitPhoto = new MultiFitPhoto(this, photo);
        multiFitPhotos.add(multiFitPhoto);
        // A new photo takes the filters already chosen for the others.
        applyFilters(multiFitPhoto);
        // The new canvas is always the last one. For example, adding a fourth photo notifies
        // position 3.
        adapter.notifyItemInserted(multiFitPhotos.size() - 1);
    }

    /**
     * Removes the last canvas showing this photo (a photo may be picked more than once).
     */
    public void deletePhoto(Photo photo) {
        // The list is scanned from the end, and the scan stops at the first match. With canvases
        // [A, B, A], deleting A removes index 2 and keeps index 0. A photo that matches nothing
        // leaves the list unchanged.
        for (int i = multiFitPhotos.size() - 1; i >= 0; i--) {
            if (multiFitPhotos.get(i).getPhoto().equals(photo)) {
                multiFitPhotos.remove(i);
                adapter.notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * Pictures the blur background can use: the ones picked for it, then the photos on the
     * canvases, each once.
     */
    public ArrayList<String> getBackgroundBlurPictures() {
        // Duplicates are removed by list.contains, so a path picked for the blur and also on a
        // canvas appears only once, at its first place. For example, picked [x] with canvas paths
        // [y, x] gives [x, y].
        ArrayList<String> list = new ArrayList<>();
        for (String path : backgroundBlurPictures) {
            if (!list.contains(path)) {
                list.add(path);
            }
        }
        for (MultiFitPhoto photo : multiFitPhotos) {
            if (!list.contains(photo.getRealPath())) {
                list.add(photo.getRealPath());
            }
        }
        return list;
    }

    public void refreshBackground() {
        adapter.notifyBackgroundChanged();
    }

    /**
     * Applies the filter, adjustment and glitch of the configure to every photo and reloads them.
     */
    public void refreshBitmap() {
        // The filters are applied to each photo before the adapter is told, so reloaded views show
        // the new filters.
        for (MultiFitPhoto photo : multiFitPhotos) {
            applyFilters(photo);
        }
        adapter.notifyBitmapChanged();
    }

    private void applyFilters(MultiFitPhoto photo) {
        // Each of the three filters is applied only when the configure has one. A missing filter
        // leaves whatever the photo already has.
        if (configure.getFilter() != null) {
            photo.setFilter(this, configure.getFilter(), configure.getFilterSetPosition());
        }
        // The instanceof test also fails on null, so the adjust filter is applied only when the
        // configure holds an AdjustFilter.
        if (configure.getAdjustFilter() instanceof AdjustFilter) {
            photo.setAdjustFilter(this, (AdjustFilter) configure.getAdjustFilter());
        }
        if (configure.getGlitchFilter() != null) {
            photo.setGlitchFilter(this, configure.getGlitchFilter());
        }
    }

    /**
     * These refresh methods only forward to the adapter. The changed values themselves live in the
     * configure, and the photos' bitmaps are not touched.
     */
    public void refreshBorder() {
        adapter.notifyBorderChanged();
    }

    public void refreshScale() {
        adapter.notifyScaleChanged();
    }

    public void refreshShadow() {
        adapter.notifyShadowChanged();
    }

    public void refreshFrame() {
        adapter.notifyFrameChanged();
    }

    /**
     * Lets the menus close the menu that is currently open and check whether they are showing.
     */
    public void hideMenu() {
        menuManager.hideCurrentMenu();
    }

    public boolean isShowMenu(BaseMenu menu) {
        return menuManager.isMenuShown(menu);
    }

    @Override
    public void onClick(View v) {
        // The add, fit, filter and frame buttons each create their menu once, then hand it to the
        // menu manager to show.
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.save) {
            savePhotos();
        } else if (id == R.id.add) {
            if (addMenu == null) {
                addMenu = new MultiFitAddMenu(this);
            }
            menuManager.showMenu(addMenu);
        } else if (id == R.id.fit) {
            if (fitMenu == null) {
                fitMenu = new MultiFitFitMenu(this, configure);
            }
            menuManager.showMenu(fitMenu);
        } else if (id == R.id.filter) {
            if (filterMenu == null) {
                filterMenu = new MultiFitFilterMenu(this, configure);
            }
            menuManager.showMenu(filterMenu);
        } else if (id == R.id.frame) {
            if (frameMenu == null) {
                frameMenu = new MultiFitFrameMenu(this, configure);
            }
            menuManager.showMenu(frameMenu);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu; only with no menu open does it ask to leave.
        if (menuManager != null && menuManager.handleBackPressed()) {
            return;
        }
        // Calling MultiFitActivity.super.onBackPressed skips this override, so leaving does not
        // bring up the dialog again.
        showExitDialog(new ExitDialogListener() {
            @Override
            public void onExit() {
                MultiFitActivity.super.onBackPressed();
            }
        });
    }

    /**
     * Renders and saves every canvas in the background, then opens the share screen with all the
     * saved paths. Like the other editors it needs more than 50,000,000 bytes free.
     */
    public void savePhotos() {
        // The check is strict: exactly 50,000,000 bytes free is still refused, and processing
        // never starts.
        if (StorageUtils.getAvailableSize() <= 50000000) {
            ToastUtils.showToast(this, StringRes.storage_insufficient);
            return;
        }
        // processing(false) is called on the UI thread once the saver reports back, whether or not
        // the save succeeded.
        processing(true);
        // The copy keeps a photo added or deleted while saving from changing the list being
        // rendered.
        final List<MultiFitPhoto> photos = new ArrayList<>(multiFitPhotos);
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ImageSaver.saveMultiFitPhotos(MultiFitActivity.this, photos, params.getSavePath(), configure, new MultiSaveCallback() {
                    @Override
                    public void onSaveResult(final boolean success, final List<String> paths) {
                        // The saver calls back on the background thread, so the toast and the
                        // share screen are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                processing(false);
                                onSaved(success, paths);
                            }
                        });
                    }
                });
            }
        });
    }

    private void onSaved(boolean success, final List<String> paths) {
        // A reported success with no paths is treated the same as a failure.
        if (!success || CollectionUtils.isEmpty(paths)) {
            ToastUtils.showToast(this, StringRes.save_failed);
            return;
        }
        // Every saved path goes to the share screen together, along with the params' share source
        // and home delegate.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ShareActivity.openActivity(MultiFitActivity.this, new ShareParams().setPaths(paths)
                        .setShareSource(params.getShareSource()).setHomeDelegate(params.getGoHomeDelegate()));
            }
        };
        // A share delegate, if set, decides when to open the share screen.
        IGoShareDelegate shareDelegate = params.getShareDelegate();
        if (shareDelegate != null) {
            shareDelegate.goShare(this, runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives after the screen is destroyed is ignored.
        if (isDestroyed()) {
            return;
        }
        if (requestCode == 51 && resultCode == RESULT_OK && data != null) {
            // A picture picked for the blur background.
            Photo photo = data.getParcelableExtra("key_selected_photo");
            // The picked picture is dropped when the fit menu was never opened.
            if (photo != null && fitMenu != null) {
                // A new path goes to the front, so the newest pick comes first. A path already in
                // the list keeps its place, but it is still passed on to the fit menu.
                if (!backgroundBlurPictures.contains(photo.getData())) {
                    backgroundBlurPictures.add(0, photo.getData());
                }
                fitMenu.onImageBlurPickBack(photo.getData());
            }
        } else if (requestCode == 34 || requestCode == 39) {
            // Back from the shop or a background group's page: the groups may have new downloads.
            if (fitMenu != null) {
                // Requests 34 and 39 refresh the fit menu whatever the result code, and data may
                // be null. The group named under "key_use_group", if there is one, is opened
                // afterwards.
                fitMenu.refreshImageData();
                String groupName = data == null ? null : data.getStringExtra("key_use_group");
                if (groupName != null) {
                    fitMenu.openGroup(groupName);
                }
            }
        } else if (requestCode == 36 && resultCode == RESULT_OK && data != null) {
            // If the extra is missing, getParcelableExtra returns null, and that null is passed on
            // to useFrame.
            if (frameMenu != null) {
                frameMenu.useFrame((FrameBean.Frame) data.getParcelableExtra("key_use_frame"));
            }
        } else if (requestCode == CropHelper.REQUEST_GALLERY && resultCode == RESULT_OK && data != null && addMenu != null
                && data.getClipData() != null) {
            // Only the first clip item is used, as in the other editors.
            addMenu.onGoogleGalleryResult(media.ExportUtils.getPathFromUri(this, data.getClipData().getItemAt(0).getUri()));
        }
    }

    /**
     * A camera photo reaches the add menu only if that menu has been opened.
     */
    @Override
    public void onCameraResult(Photo photo) {
        if (addMenu != null) {
            addMenu.onCameraResult(photo);
        }
    }
}
