/*
 * Builds a poster by fitting the caller's photos into the slots of a downloaded template. bindView
 * wraps the photos, places them in the view group and looks for a ready template; if none matches,
 * it opens the category screen. A template picked there comes back as a SelectedTemplateEvent on
 * the app bus and replaces the current one, keeping the group's photos. Taps on slots open menus
 * through one MenuController, and hiding any menu clears the slot selection. Saving draws the
 * poster, writes it on a background executor and, back on the UI thread, hands off to the share
 * delegate or opens ShareActivity.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.lb.library.ToastUtils;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.ImageSaver;
import com.prisario.photoeditor.manager.save.SaveCallback;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuController;
import com.prisario.photoeditor.ui.base.MenuManagerListener;
import com.prisario.photoeditor.ui.template.TemplateAddMenu;
import com.prisario.photoeditor.ui.template.TemplateDrawMenu;
import com.prisario.photoeditor.ui.template.TemplateFilterMenu;
import com.prisario.photoeditor.ui.template.TemplateSingleEditMenu;
import com.prisario.photoeditor.ui.template.TemplateSingleRotateMenu;
import com.prisario.photoeditor.utils.CropHelper;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.StorageUtils;
import com.prisario.photoeditor.utils.ZipUtils;
import com.prisario.photoeditor.view.template.TemplateViewGroup;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.onlineconfig.ArtConfigLoader;
import app.resources.StringRes;
import events.SelectedTemplateEvent;
import executor.BackgroundExecutor;
import hd.photo.video.selfie.camera.R;
import media.ExportUtils;

/**
 * Poster screen: the chosen photos go into the slots of a downloaded template, under its frame
 * picture. The photos can be added, replaced, filtered and moved one by one, the template can be
 * changed, and save writes the poster at the template's ratio.
 */
public class TemplateActivity extends BaseEditorActivity implements View.OnClickListener {

    /**
     * Comes from the intent and supplies the photos, the save path, the share source and the share
     * and home delegates.
     */
    private PosterParams params;
    private TemplateViewGroup templateViewGroup;
    /**
     * Stays null until a template is set, either at start or through the bus event; savePoster
     * does nothing while it is null.
     */
    private TemplateBean.Template template;
    private MenuController menuManager;
    private View operationBar;

    /**
     * Each menu is created on first use and then reused for the life of the screen.
     */
    private TemplateAddMenu addMenu;
    private TemplateDrawMenu drawMenu;
    private TemplateFilterMenu filterMenu;
    private TemplateSingleEditMenu singleEditMenu;
    private TemplateSingleRotateMenu singleRotateMenu;

    public static void openActivity(Activity activity, int requestCode, PosterParams params) {
        Intent intent = new Intent(activity, TemplateActivity.class);
        intent.putExtra(PosterParams.EXTRA_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
        // Passing 0 for both animations opens the screen without a transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template;
    }

    @Override
    protected boolean isRegisterAppBus() {
        // The template sheet posts the picked template on the app bus.
        return true;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // The home screen opens this screen without photos: they are added into the slots here.
        params = getIntent().getParcelableExtra(PosterParams.EXTRA_PARAMS);
        // Without params nothing can be built, and returning keeps the rest of the setup from
        // dereferencing them.
        if (params == null) {
            finish();
            return;
        }
        operationBar = findViewById(R.id.operation_bar);
        templateViewGroup = findViewById(R.id.template_view_group);
        templateViewGroup.setOnTemplateSelectListener(new TemplateViewGroup.OnTemplateSelectListener() {
            @Override
            public void onSelect(TemplatePhoto photo) {
                // With no current slot view there is nothing for a menu to act on, so any open
                // menu is closed.
                if (templateViewGroup.getCurrentTemplateView() == null) {
                    hideMenu();
                    return;
                }
                if (photo == null) {
                    // An empty slot: the picked photo goes into it.
                    showAddMenu(2);
                    return;
                }
                // The edit menu is built on the first tap on a filled slot, which is also why this
                // listener, not onClick, creates it.
                if (singleEditMenu == null) {
                    singleEditMenu = new TemplateSingleEditMenu(TemplateActivity.this, templateViewGroup);
                }
                // An open filter or rotate menu stays up and works on the newly chosen photo.
                if (filterMenu != null && menuManager.isMenuShown(filterMenu)) {
                    menuManager.showMenu(filterMenu);
                } else if (singleRotateMenu != null && menuManager.isMenuShown(singleRotateMenu)) {
                    menuManager.showMenu(singleRotateMenu);
                } else {
                    menuManager.showMenu(singleEditMenu);
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.template).setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        findViewById(R.id.filter).setOnClickListener(this);
        findViewById(R.id.draw).setOnClickListener(this);

        // All menus go through this controller, which also answers back presses before the exit
        // dialog is shown.
        menuManager = new MenuController(this, new MenuManagerListener() {
            @Override
            public void onMenuShown(BaseMenu menu) {
            }

            @Override
            public void onMenuHidden(BaseMenu menu) {
                // Closing a menu clears the photo selection, so no slot stays marked without it.
                templateViewGroup.setCurrentPhotoNull();
            }
        });

        // Each Photo is wrapped in a TemplatePhoto; a null photo list from the params gives an
        // empty list.
        final List<TemplatePhoto> photos = new ArrayList<>();
        if (params.getPhotos() != null) {
            for (Photo photo : params.getPhotos()) {
                photos.add(new TemplatePhoto(this, photo));
            }
        }
        // The photos are stored in the group even before a template exists, so onSelectedTemplate
        // can read them back through getPhotos when a template arrives later.
        templateViewGroup.setPhotos(photos);
        // The first downloaded template with a slot for each photo (any one when no photos are
        // given); without one, the user picks (and downloads) one from the template categories.
        TemplateBean.Template ready = findReadyTemplate(photos.size());
        if (ready != null) {
            setTemplate(ready, photos);
        } else {
            // The template field stays null here, so save does nothing until the category screen
            // posts a template.
            startActivity(new Intent(this, TemplateCategoryActivity.class));
        }
    }

    /**
     * Loads the template config and returns the first template whose slot count equals count, or
     * any template with slots when count is 0, and whose zip at its save path is valid for its
     * unzip path. For example, with 3 photos a template with 2 slots is skipped and the first
     * valid one with 3 is returned. Paths are filled in on every template visited, including ones
     * that do not match.
     */
    private TemplateBean.Template findReadyTemplate(int count) {
        TemplateBean bean = ArtConfigLoader.loadTemplateConfig(this);
        if (bean == null || bean.getTemplates() == null) {
            return null;
        }
        for (TemplateBean.Template template : bean.getTemplates()) {
            // Paths as the template sheet sets them.
            template.setDownloadPath(DownloadPaths.baseUrl + template.getTemplate());
            template.setSavePath(DownloadPaths.saveFolder + FileUtils.getFileName(template.getDownloadPath(), true));
            template.setUnzipPath(DownloadPaths.saveFolder + FileUtils.getFileName(template.getDownloadPath(), false));
            // A template with no location list is always skipped, because there would be no slots
            // to lay the photos into.
            if (template.getLocation() != null && (count == 0 || template.getLocation().size() == count)
                    && ZipUtils.isValidZip(template.getSavePath(), template.getUnzipPath())) {
                return template;
            }
        }
        return null;
    }

    private void setTemplate(TemplateBean.Template template, List<TemplatePhoto> photos) {
        this.template = template;
        // The frame is read from a file named frame in the unzip folder; BitmapFactory gives null
        // when the file is missing or cannot be decoded, and that value is passed on unchanged.
        Bitmap frame = BitmapFactory.decodeFile(template.getUnzipPath() + File.separator + "frame");
        templateViewGroup.setTemplate(template.getWidth(), template.getHeight(), template.getLocation(), frame);
        // The photos are set again after the template so that they are laid into the new slot
        // layout.
        templateViewGroup.setPhotos(photos);
    }

    /**
     * A template picked through the template categories replaces the current one; the photos stay
     * in slot order.
     */
    @Subscribe
    public void onSelectedTemplate(SelectedTemplateEvent event) {
        // The group's current photos are used, not the params, so photos added or replaced since
        // opening are carried over.
        setTemplate(event.getTemplate(), templateViewGroup.getPhotos());
    }

    /** The photos of the slots, in slot order; a new list each call. */
    public List<Photo> getSelectPhotos() {
        // Used by savePoster to choose the export type from the photos that are actually in the
        // slots.
        List<Photo> photos = new ArrayList<>();
        for (TemplatePhoto photo : templateViewGroup.getPhotos()) {
            photos.add(photo.getPhoto());
        }
        return photos;
    }

    public void hideMenu() {
        menuManager.hideCurrentMenu();
    }

    /**
     * Opens the photo picker menu: type 1 replaces the selected photo, type 2 adds one.
     */
    public void showAddMenu(int type) {
        if (addMenu == null) {
            addMenu = new TemplateAddMenu(this, templateViewGroup);
        }
        // The type must be set before showing, since the same menu object serves both replacing
        // and adding.
        addMenu.setOpenType(type);
        menuManager.showMenu(addMenu);
    }

    public void showFilterMenu(int position) {
        if (filterMenu == null) {
            filterMenu = new TemplateFilterMenu(this, templateViewGroup);
        }
        // The filter button opens page 0; other callers pass the page they need.
        filterMenu.setCurrentPager(position);
        menuManager.showMenu(filterMenu);
    }

    public void showSingleRotateMenu() {
        if (singleRotateMenu == null) {
            singleRotateMenu = new TemplateSingleRotateMenu(this, templateViewGroup);
        }
        menuManager.showMenu(singleRotateMenu);
    }

    /** The bottom bar of the screen's tools, hidden while a sticker panel covers it. */
    public void showOperationBar() {
        operationBar.setVisibility(View.VISIBLE);
    }

    public void hideOperationBar() {
        operationBar.setVisibility(View.GONE);
    }

    /** Brings back the screen's editing tools once text editing is done. */
    public void showEditLayout() {
        showOperationBar();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.save) {
            savePoster();
        } else if (id == R.id.template) {
            startActivity(new Intent(this, TemplateCategoryActivity.class));
        } else if (id == R.id.add) {
            showAddMenu(2);
        } else if (id == R.id.filter) {
            showFilterMenu(0);
        } else if (id == R.id.draw) {
            if (drawMenu == null) {
                drawMenu = new TemplateDrawMenu(this);
            }
            menuManager.showMenu(drawMenu);
        }
    }

    @Override
    public void onBackPressed() {
        // The null check covers a screen that finished in bindView before the controller was
        // created. A back press consumed by a menu stops here, and the exit dialog appears only
        // when no menu took it.
        if (menuManager != null && menuManager.handleBackPressed()) {
            return;
        }
        showExitDialog(new ExitDialogListener() {
            @Override
            public void onExit() {
                // The real back action runs only when the user confirms exit in the dialog.
                TemplateActivity.super.onBackPressed();
            }
        });
    }

    /**
     * Renders the poster 1080 px wide at the template's ratio and saves it in the background,
     * then opens the share screen. Needs more than 50,000,000 bytes free, as the other editors.
     */
    public void savePoster() {
        if (template == null) {
            return;
        }
        // The size is compared in bytes: exactly 50,000,000 free still counts as too little.
        if (StorageUtils.getAvailableSize() <= 50000000) {
            ToastUtils.showToast(this, StringRes.storage_insufficient);
            return;
        }
        processing(true);
        int width = 1080;
        // Float division and then truncation; for example, a 600 × 800 template gives 1080 × 800 /
        // 600 = 1440 px of height.
        int height = (int) (width * template.getHeight() / (float) template.getWidth());
        // The bitmap and the export type are prepared before the executor runs, so the background
        // task only writes the file.
        final Bitmap bitmap = templateViewGroup.createBitmap(width, height);
        final String exportType = ExportUtils.getExportType(getSelectPhotos());
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ImageSaver.saveBitmap(TemplateActivity.this, bitmap, params.getSavePath(), exportType, new SaveCallback() {
                    @Override
                    public void onSaveResult(final boolean success, final String path) {
                        // The callback's result is posted to the UI thread, where the progress
                        // state is cleared and the toast or share screen is shown.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                processing(false);
                                onSaved(success, path);
                            }
                        });
                    }
                });
            }
        });
    }

    private void onSaved(boolean success, String path) {
        // A success flag without a path is treated as a failure too, because the share screen
        // needs a path.
        if (!success || path == null) {
            ToastUtils.showToast(this, StringRes.save_failed);
            return;
        }
        final List<String> paths = new ArrayList<>();
        paths.add(path);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ShareActivity.openActivity(TemplateActivity.this, new ShareParams().setPaths(paths)
                        .setShareSource(params.getShareSource()).setHomeDelegate(params.getGoHomeDelegate()));
            }
        };
        // The delegate receives the runnable and decides when the share screen opens; without a
        // delegate it opens at once.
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
        // Results that arrive after the screen is destroyed, that were cancelled, or that carry no
        // data are ignored.
        if (isDestroyed() || resultCode != RESULT_OK || data == null) {
            return;
        }
        TemplatePhoto photo = templateViewGroup.getCurrentPhoto();
        // Both the crop result (65) and the editor result (66) apply only to the selected slot
        // photo. The slot view is reloaded so the new path shows.
        if (requestCode == 65 && photo != null) {
            // The crop result replaces the selected photo's pixels.
            photo.setRealPath(data.getStringExtra("CROP_PATH"));
            templateViewGroup.loadPhoto(templateViewGroup.getCurrentTemplateView());
        } else if (requestCode == 66 && photo != null) {
            // The single-photo editor's result.
            photo.setRealPath(data.getStringExtra("MOSAIC_PATH"));
            templateViewGroup.loadPhoto(templateViewGroup.getCurrentTemplateView());
        } else if (requestCode == CropHelper.REQUEST_GALLERY && addMenu != null && data.getClipData() != null) {
            addMenu.onGoogleGalleryResult(ExportUtils.getPathFromUri(this, data.getClipData().getItemAt(0).getUri()));
        }
    }

    @Override
    public void onCameraResult(Photo photo) {
        // The camera result is forwarded only if the add menu exists, since that menu is what
        // started the capture.
        if (addMenu != null) {
            addMenu.onCameraResult(photo);
        }
    }
}
