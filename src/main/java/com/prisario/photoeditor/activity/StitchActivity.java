/*
 * Hosts the photo-stitching editor: it reads StitchParams from the launching intent, fills a
 * StitchView with one StitchPhoto per photo, and sends toolbar clicks and view selections to menus
 * that are created on first use and shown through a MenuController. The controller's show and hide
 * callbacks slide the action bar by animating its top margin, and hiding any menu clears the
 * view's current photo. Results from other screens add, replace or reload photos. Saving draws the
 * view into a bitmap on the UI thread, writes it on a background executor, then returns to the UI
 * thread to notify listeners and open sharing. On exit the current photo list is handed back to
 * the caller as the result.
 */
package com.prisario.photoeditor.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.params.StitchParams;
import com.prisario.photoeditor.manager.save.ImageSaver;
import com.prisario.photoeditor.manager.save.SaveCallback;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuController;
import com.prisario.photoeditor.ui.base.MenuManagerListener;
import com.prisario.photoeditor.ui.stitch.StitchAddMenu;
import com.prisario.photoeditor.ui.stitch.StitchBorderMenu;
import com.prisario.photoeditor.ui.stitch.StitchFilterMenu;
import com.prisario.photoeditor.ui.stitch.StitchSingleEditMenu;
import com.prisario.photoeditor.utils.CollectionUtils;
import com.prisario.photoeditor.utils.StorageUtils;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.prisario.photoeditor.view.stitch.OnStitchViewOperateListener;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.lb.library.ClickUtils;
import com.lb.library.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import media.DataChangeListener;
import media.ExportUtils;
import executor.BackgroundExecutor;
import resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringRes;
import statistics.CameraStatistics;

public class StitchActivity extends BaseEditorActivity implements DataChangeListener, View.OnTouchListener, View.OnClickListener,
        ValueAnimator.AnimatorUpdateListener {

    private StitchView stitchView;
    private StitchParams stitchParams;
    private MenuController menuManager;
    /**
     * The action bar's layout params, kept as one object: onAnimationUpdate writes topMargin into
     * it and reapplies it, and hideActionBar and showActionBar read topMargin from it to tell
     * where the bar currently sits.
     */
    private LinearLayout.LayoutParams mActionBarLayoutParams;

    private StitchSingleEditMenu stitchSingleEditMenu;
    private StitchFilterMenu stitchFilterMenu;
    private StitchBorderMenu stitchBorderMenu;
    private StitchAddMenu stitchAddMenu;

    /**
     * Both animators are created in bindView with a placeholder 0-to-0 range. Their real range is
     * set from the bar's current height just before each start.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private FrameLayout mActionBar;
    private View bottomBar;

    /**
     * Returns the photos in the view's current order, under key_selected_photo, so the caller sees
     * any additions and replacements. It is only called on the exit-dialog path, before the
     * activity finishes.
     */
    private void setBackData() {
        ArrayList<Photo> photos = getSelectPhotos();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("key_selected_photo", photos);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        stitchParams = getIntent().getParcelableExtra(StitchParams.EXTRA_PARAMS);
        // Without params or photos there is nothing to stitch, so the activity closes before the
        // views and the menu controller are set up. Later callbacks expect these to exist.
        if (stitchParams == null || CollectionUtils.isEmpty(stitchParams.getPhotos())) {
            finish();
            return;
        }
        final List<Photo> photos = stitchParams.getPhotos();

        // Touches on the root view go to onTouch, which closes an open menu on a press.
        view.setOnTouchListener(this);

        mActionBar = findViewById(ResourceIds.action_bar);
        mActionBarLayoutParams = (LinearLayout.LayoutParams) mActionBar.getLayoutParams();
        showAnimator = ObjectAnimator.ofInt(0, 0);
        hideAnimator = ObjectAnimator.ofInt(0, 0);
        showAnimator.addUpdateListener(this);
        hideAnimator.addUpdateListener(this);
        bottomBar = findViewById(ResourceIds.bottom_bar);

        LinearLayout mainTitle = findViewById(ResourceIds.main_title);
        TabLayoutUtils.initTabs(this, mainTitle);

        stitchView = findViewById(ResourceIds.stitch_view);
        // Deferred with post, so it runs on a later pass of the message loop once the view is
        // attached. The orientation is set before the photos are added.
        stitchView.post(new Runnable() {
            @Override
            public void run() {
                // 1: vertical, 0: horizontal
                stitchView.setOrientation(1);
                List<StitchPhoto> stitchPhotos = new ArrayList<>();
                for (Photo photo : photos) {
                    stitchPhotos.add(new StitchPhoto(StitchActivity.this, photo));
                }
                stitchView.setPhotos(stitchPhotos);
            }
        });
        stitchView.setOperateListener(new OnStitchViewOperateListener() {
            @Override
            public void onSelect(StitchPhoto stitchPhoto) {
                // A null selection means nothing is selected any more, so the open menu closes.
                if (stitchPhoto == null) {
                    hideMenu();
                } else {
                    if (stitchSingleEditMenu == null) {
                        stitchSingleEditMenu = new StitchSingleEditMenu(StitchActivity.this, stitchView);
                    }
                    // While the filter menu is open, a new selection shows the filter menu again
                    // instead of switching to the single-photo editor.
                    if (menuManager.isMenuShown(stitchFilterMenu)) {
                        menuManager.showMenu(stitchFilterMenu);
                        return;
                    }
                    menuManager.showMenu(stitchSingleEditMenu);
                }
            }
        });

        // Created after the operate listener is registered; that listener only reads menuManager
        // when a selection event arrives.
        menuManager = new MenuController(this, new MenuManagerListener() {
            @Override
            public void onMenuShown(BaseMenu menu) {
                if (menu.isHideActionBar()) {
                    hideActionBar();
                } else {
                    showActionBar();
                }
            }

            @Override
            public void onMenuHidden(BaseMenu menu) {
                // Only menus that hid the bar restore it. The current photo is cleared for every
                // hidden menu, so no selection outlives its menu.
                if (menu.isHideActionBar()) {
                    showActionBar();
                }
                stitchView.setCurrentPhotoNull();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_stitch;
    }

    public ArrayList<Photo> getSelectPhotos() {
        ArrayList<Photo> photos = new ArrayList<>();
        for (StitchPhoto photo : stitchView.getPhotos()) {
            photos.add(photo.getPhoto());
        }
        return photos;
    }

    public void hideActionBar() {
        // Skips the animation when topMargin already equals minus the bar height. For example, a
        // 56 px bar animates topMargin from 0 to -56.
        if (mActionBarLayoutParams.topMargin != -mActionBar.getHeight()) {
            hideAnimator.setIntValues(0, -mActionBar.getHeight());
            hideAnimator.start();
        }
    }

    public void hideMenu() {
        menuManager.hideCurrentMenu();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results can arrive after the activity is destroyed; in that case the views are left
        // alone.
        if (isDestroyed()) {
            return;
        }

        // Request 49 appends the returned photo and shows the add menu again. This relies on
        // stitchAddMenu having been created by the add button in onClick.
        if (requestCode == 49 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                StitchPhoto photo = new StitchPhoto(this, (Photo) data.getParcelableExtra("key_selected_photo"));
                stitchView.addPhoto(photo);
                stitchAddMenu.show();
            }
        } else if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                StitchPhoto photo = new StitchPhoto(this, (Photo) data.getParcelableExtra("key_selected_photo"));
                // Request 50 swaps in the returned photo through replacePhoto.
                stitchView.replacePhoto(photo);
            }
        } else if (requestCode == 65 && Activity.RESULT_OK == resultCode) {
            if (data == null) {
                return;
            }
            // Requests 65 and 66 point the current photo at a new file path and reload it. They
            // differ only in the extra key read and the two flags passed to loadPhoto.
            String imagePath = data.getStringExtra("CROP_PATH");
            StitchPhoto photo = stitchView.getCurrentPhoto();
            photo.setRealPath(imagePath);
            stitchView.loadPhoto(photo, true, true);
        } else if (requestCode == 66 && Activity.RESULT_OK == resultCode) {
            if (data == null) {
                return;
            }
            // Same steps as the CROP_PATH branch above, but with the MOSAIC_PATH extra and both
            // loadPhoto flags false.
            String imagePath = data.getStringExtra("MOSAIC_PATH");
            StitchPhoto photo = stitchView.getCurrentPhoto();
            photo.setRealPath(imagePath);
            stitchView.loadPhoto(photo, false, false);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is the top margin in pixels: it runs from 0 to minus the bar height
        // when hiding, and back to 0 when showing. Reassigning the params each frame makes the
        // layout update.
        int value = (int) animation.getAnimatedValue();
        mActionBarLayoutParams.topMargin = value;
        mActionBar.setLayoutParams(mActionBarLayoutParams);
    }

    @Override
    public void onBackPressed() {
        // An open menu takes the back press first. The exit dialog appears only when no menu
        // handled it.
        if (menuManager.handleBackPressed()) {
            return;
        }
        showExitDialog(new ExitDialogListener() {
            @Override
            public void onExit() {
                // The result is set before the superclass back handling finishes the activity, so
                // the caller receives the edited list.
                setBackData();
                StitchActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtils.canClick()) {
            return;
        }
        int id = v.getId();
        if (id == ResourceIds.back) {
            onBackPressed();
        } else if (id == ResourceIds.save) {
            savePhoto();
        } else if (id == ResourceIds.orientation) {
            // Toggles between 1 (vertical) and 0 (horizontal), the same encoding used when the
            // view is first filled.
            if (stitchView.getOrientation() == 1) {
                stitchView.setOrientation(0);
            } else {
                stitchView.setOrientation(1);
            }
        } else if (id == ResourceIds.border) {
            // Each menu is built on first use and reused for later clicks.
            if (stitchBorderMenu == null) {
                stitchBorderMenu = new StitchBorderMenu(this, stitchView);
            }
            menuManager.showMenu(stitchBorderMenu);
        } else if (id == ResourceIds.filter) {
            // Opens the filter menu on page 1.
            showFilterMenu(1);
        } else if (id == ResourceIds.add) {
            if (stitchAddMenu == null) {
                stitchAddMenu = new StitchAddMenu(this, stitchView);
            }
            menuManager.showMenu(stitchAddMenu);
        }
    }

    @Override
    public void onDataChange() {

    }

    @Override
    protected void onDestroy() {
        // Temp files are cleared on the background executor, so the deletions stay off the UI
        // thread. super.onDestroy does not wait for them.
        CameraStatistics.release();
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                StorageUtils.clearTempFiles();
            }
        });
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes the press only when handleBackPressed reports that it handled an open menu;
        // otherwise the touch passes through.
        return event.getAction() == MotionEvent.ACTION_DOWN && menuManager.handleBackPressed();
    }

    public void savePhoto() {
        // Saving goes ahead only when StorageUtils reports more than 50000000 available; otherwise
        // a storage toast is shown.
        if (StorageUtils.getAvailableSize() > 50000000) {
            processing(true);
            // The selection is cleared before the view is drawn into the bitmap below.
            stitchView.setCurrentPhotoNull();
            final String exportType = ExportUtils.getExportType(getSelectPhotos());
            // The fixed axis is 720 px. Vertical stitches keep width 720 and scale height by the
            // same factor: a 1080 px wide view with 3000 px of photos gives scale 0.667 and height
            // 2000. Horizontal stitches keep height 720 and take width from getAllPhotoWidth
            // scaled the same way.
            int width = 720;
            int height = 720;
            float scale;
            if (stitchView.getOrientation() == 1) {
                scale = width * 1f / stitchView.getWidth();
                height = (int) (scale * stitchView.getAllPhotoHeight());
            } else {
                scale = width * 1f / stitchView.getHeight();
                width = (int) (scale * stitchView.getAllPhotoWidth());
            }
            final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A new ARGB_8888 bitmap starts transparent. It is filled white unless the export type
            // equals exportTypes[2].
            if (!exportType.equals(ExportUtils.exportTypes[2])) {
                canvas.drawColor(Color.WHITE);
            }
            // Scaling the canvas lets the view draw in its own pixel coordinates while the output
            // comes out at the computed size.
            canvas.scale(scale, scale);
            stitchView.draw(canvas);
            // Drawing happens on the UI thread; only the ImageSaver call runs on the background
            // executor.
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    ImageSaver.saveBitmap(StitchActivity.this, bitmap, stitchParams.getSaveParams(), exportType, new SaveCallback() {
                        @Override
                        public void onSaveResult(final boolean success, final String path) {
                            // The save callback's result is posted to the UI thread before any
                            // views or toasts are touched.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    processing(false);
                                    if (success && path != null) {
                                        final List<String> paths = new ArrayList<>();
                                        paths.add(path);
                                        if (stitchParams.getSaveListener() != null) {
                                            stitchParams.getSaveListener().onSaved(paths);
                                        }
                                        // When a share delegate is present it decides when to run
                                        // the runnable that opens ShareActivity; without one,
                                        // sharing opens immediately.
                                        IGoShareDelegate iShareDelegate = stitchParams.getShareDelegate();
                                        Runnable runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                ShareActivity.openActivity(StitchActivity.this, new ShareParams().setPaths(paths).setShareConfig(stitchParams.getShareConfig()));
                                            }
                                        };
                                        if (iShareDelegate != null) {
                                            iShareDelegate.goShare(StitchActivity.this, runnable);
                                        } else {
                                            runnable.run();
                                        }
                                    } else {
                                        ToastUtils.showToast(StitchActivity.this, StringRes.save_failed);
                                    }
                                }
                            });
                        }
                    });
                }
            });
        } else {
            ToastUtils.showToast(this, StringRes.storage_insufficient);
        }
    }

    public void showActionBar() {
        mActionBar.setVisibility(View.VISIBLE);
        // Visibility is set first so the bar can be seen while it slides. It then animates
        // topMargin from minus the bar height back to 0, unless it is already 0.
        if (mActionBarLayoutParams.topMargin != 0) {
            showAnimator.setIntValues(-mActionBar.getHeight(), 0);
            showAnimator.start();
        }
    }

    public void showFilterMenu(int position) {
        if (stitchFilterMenu == null) {
            stitchFilterMenu = new StitchFilterMenu(this, stitchView);
        }
        // The page is set before showing, so the menu opens on the requested page.
        stitchFilterMenu.setCurrentPager(position);
        menuManager.showMenu(stitchFilterMenu);
    }

    public static void openActivity(Activity activity, int requestCode, StitchParams params) {
        Intent intent = new Intent(activity, StitchActivity.class);
        intent.putExtra(StitchParams.EXTRA_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
        // Passing 0 for both arguments turns off the transition animation.
        activity.overridePendingTransition(0, 0);
    }
}
