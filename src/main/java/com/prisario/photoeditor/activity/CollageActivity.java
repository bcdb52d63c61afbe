/*
 * Arranges the photos passed in by the caller into a collage template and lets the user add
 * stickers, text, drawings, a background and a frame, then exports the composed view as one image.
 * bindView reads CollageParams from the launching intent, wires every view and callback, fills the
 * collage view and, half a second later, opens whichever menu the parameters ask for. One
 * MenuController owns the bottom menus, and its listener slides the action bar in or out as menus
 * come and go; the sticker panels and overlay menu sit outside it and are tracked through their
 * own fields. Results from other screens come back through onActivityResult keyed by request code,
 * while EventBus events refresh frames, stickers and resources. savePhoto draws the collage parent
 * view into an export-sized bitmap on the UI thread, writes it on a background executor, and
 * returns to the UI thread to share the file or report failure.
 */
package com.prisario.photoeditor.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.ImageSaver;
import com.prisario.photoeditor.manager.save.SaveCallback;
import com.prisario.photoeditor.popup.AddPhotoPopup;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuController;
import com.prisario.photoeditor.ui.base.MenuManagerListener;
import com.prisario.photoeditor.ui.collage.CollageAddMenu;
import com.prisario.photoeditor.ui.collage.CollageBgMenu;
import com.prisario.photoeditor.ui.collage.CollageDrawMenu;
import com.prisario.photoeditor.ui.collage.CollageFilterMenu;
import com.prisario.photoeditor.ui.collage.CollageFrameMenu;
import com.prisario.photoeditor.ui.collage.CollageGuideView;
import com.prisario.photoeditor.ui.collage.CollageLayoutMenu;
import com.prisario.photoeditor.ui.collage.CollageOverlayMenu;
import com.prisario.photoeditor.ui.collage.CollageSingleEditMenu;
import com.prisario.photoeditor.ui.collage.CollageSingleRotateMenu;
import com.prisario.photoeditor.ui.sticker.AbstractStickerPanel;
import com.prisario.photoeditor.ui.sticker.StickerMenuView;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.utils.AppSettings;
import com.prisario.photoeditor.utils.CropHelper;
import com.prisario.photoeditor.utils.SoftKeyBoardListener;
import com.prisario.photoeditor.utils.StickerHelper;
import com.prisario.photoeditor.utils.StorageUtils;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.collage.CollageAction;
import com.prisario.photoeditor.view.collage.CollageFrameView;
import com.prisario.photoeditor.view.collage.CollageGuideLineView;
import com.prisario.photoeditor.view.collage.CollageLayout;
import com.prisario.photoeditor.view.collage.CollageOperateListener;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.prisario.photoeditor.view.collage.CollageSpaceView;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.prisario.photoeditor.view.draw.DrawBlankView;
import com.prisario.photoeditor.view.draw.DrawManager;
import com.prisario.photoeditor.view.sticker.BitmapSticker;
import com.prisario.photoeditor.view.sticker.StickerHistory;
import com.prisario.photoeditor.view.sticker.StickerOperationListener;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.lb.library.ClickUtils;
import com.lb.library.KeyboardUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtils;

import statistics.CameraStatistics;
import download.DownloadListener;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import media.DataChangeListener;
import media.ExportUtils;

import executor.BackgroundExecutor;

import font.FontManager;

import event.StickerSavedEvent;
import event.FrameRefreshEvent;
import event.FrameSelectedEvent;
import event.ResourceUpdateEvent;
import event.StickerAddedEvent;
import event.StickerSelectedEvent;

import com.prisario.photoeditor.view.sticker.Sticker;

import java.util.ArrayList;
import java.util.List;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringRes;

/**
 * The activity is itself the touch, click, color-picker and animator-update listener, so bindView
 * and the menu code pass `this` straight to the views and animators instead of creating separate
 * listener objects.
 */
public class CollageActivity extends BaseEditorActivity implements DataChangeListener, View.OnTouchListener, View.OnClickListener,
        ColorPickerView.ColorPickerListener, ValueAnimator.AnimatorUpdateListener, DownloadListener {
    private View adBannerView;
    private AddPhotoPopup addPhotoPopup;
    private View bottomBar;
    private CollageAddMenu collageAddMenu;
    private CollageBgMenu collageBgMenu;
    private CollageDrawMenu collageDrawMenu;
    private CollageFilterMenu collageFilterMenu;
    private CollageFrameMenu collageFrameMenu;
    private CollageFrameView collageFrameView;
    private CollageGuideLineView collageGuideLineView;
    private CollageGuideView collageGuideView;
    private CollageLayoutMenu collageLayoutMenu;
    /**
     * Launch parameters read once in bindView; when they are missing the activity finishes at
     * once, and every later method assumes this field is non-null.
     */
    private CollageParams collageParams;
    private CollageParentView collageParentView;
    private CollageSingleEditMenu collageSingleEditMenu;
    private CollageSingleRotateMenu collageSingleRotateMenu;
    private CollageSpaceView collageSpace;
    private CollageView collageView;
    private ColorPickerView colorPickerView;
    /**
     * Ratio most recently applied through setRatio; bindView starts it at
     * RatioEntity.getRatioEntity(this, 3) without resizing the view to match.
     */
    private RatioEntity currentRatio;
    private DrawBlankView drawView;
    private FontEntity fontEntity;
    private FrameBean.Frame frame;
    /**
     * Animates the action bar's top margin from 0 up to minus its height; the real range is set in
     * hideActionBar just before each start.
     */
    private ValueAnimator hideAnimator;
    private LinearLayout mActionBar;
    /**
     * Layout params object mutated in place by both animators and by hideActionBar, then reapplied
     * with setLayoutParams so the change takes effect.
     */
    private LinearLayout.LayoutParams mActionBarLayoutParams;
    /**
     * Paths picked for blurred backgrounds, newest first and without duplicates;
     * getBackgroundBlurPictures merges them with the collage photos.
     */
    private ArrayList<String> mBackgroundBlurPictures;
    private ImageView mEditOkBtn;
    private AppCompatEditText mEditText;
    private View mEditTextLayout;
    /**
     * Together with mUseGroupName, decides which menu bindView opens on start: 0 opens a
     * background group, 1 opens a sticker page.
     */
    private int mResourceType;
    private StickerView mStickerView;
    private String mUseGroupName;
    private MenuController menuManager;
    private HorizontalScrollView navigationBar;
    private CollageOverlayMenu overlayMenu;
    private View rootView;
    /**
     * Animates the action bar's top margin from minus its height back to 0; the range is set in
     * showActionBar before each start.
     */
    private ValueAnimator showAnimator;
    /**
     * Whichever sticker panel was shown last, either stickerMenuView or stickerTextMenuView; back
     * presses and outside touches go to it first, and each show method checks its type before
     * hiding.
     */
    private AbstractStickerPanel stickerFunctionView;
    private StickerMenuView stickerMenuView;
    private StickerTextMenuView stickerTextMenuView;

    /**
     * Starts the collage screen for a result with the params under CollageParams.EXTRA_PARAMS;
     * overridePendingTransition(0, 0) turns off the window transition animation.
     */
    public static void openActivity(Activity activity, int requestCode, CollageParams params) {
        Intent intent = new Intent(activity, CollageActivity.class);
        intent.putExtra(CollageParams.EXTRA_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Returns the current collage photos under "key_selected_photo" with RESULT_OK, so the caller
     * sees photos added or removed here; it is called only when the exit dialog is confirmed, just
     * before the activity finishes.
     */
    private void setBackData() {
        ArrayList<Photo> selectPhotos = getSelectPhotos();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("key_selected_photo", selectPhotos);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void bindView(View view, Bundle bundle) {
        // Everything below reads collageParams, so a launch without parameters must stop here
        // rather than continue with null.
        CollageParams params = (CollageParams) getIntent().getParcelableExtra(CollageParams.EXTRA_PARAMS);
        collageParams = params;
        if (params == null) {
            finish();
            return;
        }
        fontEntity = params.getFontEntity();
        mResourceType = collageParams.getResourceType();
        mUseGroupName = collageParams.getUseGroupName();
        frame = collageParams.getFrame();
        // The content view sends its touches to onTouch, which closes open menus and panels when
        // the user presses outside them.
        view.setOnTouchListener(this);
        rootView = findViewById(ResourceIds.root_view);
        mActionBar = (LinearLayout) findViewById(ResourceIds.action_bar);
        findViewById(ResourceIds.btn_back).setOnClickListener(this);
        findViewById(ResourceIds.btn_guide).setOnClickListener(this);
        findViewById(ResourceIds.btn_save).setOnClickListener(this);
        mActionBarLayoutParams = (LinearLayout.LayoutParams) mActionBar.getLayoutParams();
        // Both animators start with a placeholder 0..0 range; hideActionBar and showActionBar set
        // the real values from the bar's measured height, which is not known yet here.
        showAnimator = ObjectAnimator.ofInt(new int[]{0, 0});
        hideAnimator = ObjectAnimator.ofInt(new int[]{0, 0});
        showAnimator.addUpdateListener(this);
        hideAnimator.addUpdateListener(this);
        adBannerView = findViewById(ResourceIds.banner_layout);
        bottomBar = findViewById(ResourceIds.bottom_bar);
        navigationBar = (HorizontalScrollView) findViewById(ResourceIds.navigation_bar);
        collageSpace = (CollageSpaceView) findViewById(ResourceIds.collage_space);
        collageParentView = (CollageParentView) findViewById(ResourceIds.collage_parent_view);
        collageFrameView = (CollageFrameView) findViewById(ResourceIds.collage_frame_view);
        drawView = (DrawBlankView) findViewById(ResourceIds.draw_view);
        // The space view is bound to the parent view so it can place the collage inside the area
        // left between the bars.
        collageSpace.bindView(collageParentView);
        collageView = (CollageView) findViewById(ResourceIds.collage_view);
        collageView.setOperateListener(new CollageOperateListener() {
            @Override
            public void onBlankClick() {
                // A tap on the empty collage area closes only the filter or single-photo edit
                // menu; any other open menu stays on screen.
                if (menuManager.isMenuShown(collageFilterMenu)) {
                    hideMenu();
                    return;
                }
                if (menuManager.isMenuShown(collageSingleEditMenu)) {
                    hideMenu();
                }
            }

            @Override
            public void onPhotoAdded() {
                // Adding a photo replaces the current template with the default for the new photo
                // count, so going from 3 to 4 photos switches to the default 4-photo template and
                // drops any template the user picked.
                collageView.setTemplate(TemplateHelper.get().getDefaultTemplate(collageView.getCollagePhotos().size()));
            }

            @Override
            public void onPhotoRemoved() {
                // Removing a photo does the same, for example falling back to the default 2-photo
                // template when the third photo is removed.
                collageView.setTemplate(TemplateHelper.get().getDefaultTemplate(collageView.getCollagePhotos().size()));
            }

            @Override
            public void onCollageChanged() {
                // The layout menu is created lazily on first use, so it may not exist yet when the
                // collage changes.
                if (collageLayoutMenu != null) {
                    collageLayoutMenu.refreshPages();
                }
            }

            @Override
            public void onLayoutClick(CollageLayout collageLayout) {
                // A layout that holds a photo opens the single-photo menus; an empty layout opens
                // the add menu instead.
                if (collageLayout.getBitmap() != null) {
                    if (collageSingleEditMenu == null) {
                        collageSingleEditMenu = new CollageSingleEditMenu(CollageActivity.this, collageView);
                    }
                    // Keep the rotate or filter menu open when one of them is already showing.
                    if (menuManager.isMenuShown(collageSingleRotateMenu)) {
                        menuManager.showMenu(collageSingleRotateMenu);
                    } else if (menuManager.isMenuShown(collageFilterMenu)) {
                        menuManager.showMenu(collageFilterMenu);
                    } else {
                        menuManager.showMenu(collageSingleEditMenu);
                    }
                    return;
                }
                showAddMenu(0);
            }

            @Override
            public void onLayoutSwitched(CollageLayout collageLayout) {
                // When the user moves to another layout while the rotate or filter menu is open,
                // showMenu is called again with that same menu; with neither open, switching
                // layouts changes no menu.
                if (menuManager.isMenuShown(collageSingleRotateMenu)) {
                    menuManager.showMenu(collageSingleRotateMenu);
                    return;
                }
                if (menuManager.isMenuShown(collageFilterMenu)) {
                    menuManager.showMenu(collageFilterMenu);
                }
            }
        });
        collageGuideLineView = (CollageGuideLineView) findViewById(ResourceIds.collage_guide_line_view);
        collageGuideLineView.bindCollageView(collageView);
        colorPickerView = (ColorPickerView) findViewById(ResourceIds.color_picker_view);
        colorPickerView.setOnColorPickerChangeListener(this);
        mStickerView = (StickerView) findViewById(ResourceIds.sticker_view);
        // Keeps the text panel and overlay menu in step with the sticker the user is working on:
        // text stickers open the text panel, bitmap stickers open the overlay menu.
        mStickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                }
                if (sticker instanceof BitmapSticker) {
                    showOverlayMenu(true);
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                // The text panel is hidden whatever kind of sticker was deleted, but the overlay
                // menu only closes for a bitmap sticker.
                showTextStickerFunctionView(false);
                if (sticker instanceof BitmapSticker) {
                    showOverlayMenu(false);
                }
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                    showEditLayout();
                }
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                // Each click opens one panel and closes the other, so clicking a bitmap sticker
                // hides the text panel and shows the overlay menu, and clicking a text sticker
                // does the reverse.
                showTextStickerFunctionView(sticker instanceof TextSticker);
                showOverlayMenu(sticker instanceof BitmapSticker);
            }

            @Override
            public void onBlankTouch(MotionEvent motionEvent) {
                // A touch on empty sticker space closes the sticker, text and overlay panels
                // together.
                showStickerFunctionView(false);
                showTextStickerFunctionView(false);
                showOverlayMenu(false);
            }
        });
        mEditTextLayout = findViewById(ResourceIds.edit_text_layout);
        // Consume touches so they do not reach the views behind the text input layout.
        mEditTextLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mEditOkBtn = (ImageView) findViewById(ResourceIds.edit_text_ok);
        findViewById(ResourceIds.edit_text_cancel).setOnClickListener(this);
        findViewById(ResourceIds.edit_text_ok).setOnClickListener(this);
        mEditText = (AppCompatEditText) findViewById(ResourceIds.edit_text);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // The confirm button is shown only while the input holds text, so empty text
                // cannot be confirmed from it.
                mEditOkBtn.setVisibility(sequence.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        // Applying the typed text is driven by the keyboard closing, not by the confirm button;
        // both the confirm and cancel buttons only hide the keyboard.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.KeyboardListener() {
            @Override
            public void onKeyboardHide(int height) {
                // While the layout menu is open the keyboard belongs to that menu, so text-sticker
                // editing ignores it.
                if (menuManager.isMenuShown(collageLayoutMenu)) {
                    return;
                }
                // Closing the keyboard brings the hidden text sticker back and restores the action
                // bar; then empty input does nothing, unchanged text returns early, different text
                // replaces the current text sticker's text, and with no current text sticker a new
                // one is added.
                mStickerView.setHideCurrentTextSticker(false);
                mEditTextLayout.setVisibility(View.GONE);
                mActionBar.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mEditText.getText())) {
                    Sticker currentSticker = mStickerView.getCurrentSticker();
                    if (currentSticker instanceof TextSticker) {
                        String text = mEditText.getText().toString();
                        TextSticker textSticker = (TextSticker) currentSticker;
                        if (text.equals(textSticker.getText())) {
                            return;
                        }
                        // update() is called after setText before the redraw, the same order
                        // createTextStickerWithColor uses after its setters.
                        textSticker.setText(mEditText.getText().toString()).update();
                        mStickerView.invalidate();
                    } else {
                        // With no text sticker selected, the typed text becomes a new sticker
                        // styled by createTextStickerWithColor.
                        mStickerView.addSticker(createTextStickerWithColor(mEditText.getText().toString()));
                    }
                }
            }

            @Override
            public void onKeyboardShow(int height) {
                if (menuManager.isMenuShown(collageLayoutMenu)) {
                    return;
                }
                // The current text sticker is hidden while its text is being edited, and the input
                // layout is padded by the keyboard height so it sits just above the keyboard.
                mStickerView.setHideCurrentTextSticker(true);
                mEditTextLayout.setPadding(0, 0, 0, height);
                mEditTextLayout.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the action bar's space, so the layout below it
                // does not shift while typing.
                mActionBar.setVisibility(View.INVISIBLE);
            }
        });
        menuManager = new MenuController(this, new MenuManagerListener() {
            @Override
            public void onMenuShown(BaseMenu baseMenu) {
                // Menus that hide the action bar either make it invisible at once (overlay menus)
                // or slide it up; every other menu brings it back.
                if (baseMenu.isHideActionBar()) {
                    hideActionBar(baseMenu.isOverlay());
                } else {
                    showActionBar();
                }
            }

            @Override
            public void onMenuHidden(BaseMenu baseMenu) {
                if (baseMenu.isHideActionBar()) {
                    showActionBar();
                }
                // Closing a menu clears the selected layout, except during the SWAP2 action, which
                // keeps its selection across the menu change.
                if (collageView.getAction() != CollageAction.SWAP2) {
                    collageView.setCurrentLayoutNull();
                }
            }
        });
        int screenWidth = ScreenUtil.getScreenWidth(this);
        // Starts as a square the width of the screen; initial is true because the collage space
        // has not been measured yet, so no fit-to-space scaling is attempted.
        setCollageViewSize(screenWidth, screenWidth, true);
        currentRatio = RatioEntity.getRatioEntity(this, 3);
        List<Photo> photos = collageParams.getPhotos();
        List<CollagePhoto> collagePhotos = new ArrayList<>();
        // Each incoming photo is wrapped in a CollagePhoto in the same order, and that order is
        // what getSelectPhotos later returns.
        for (Photo photo : photos) {
            collagePhotos.add(new CollagePhoto(this, photo));
        }
        collageView.setCollagePhotos(collagePhotos);
        // A template given in the params wins; otherwise the default for the photo count is used,
        // e.g. the default 3-photo template for three photos.
        final Template template = collageParams.getTemplate() == null
                ? TemplateHelper.get().getDefaultTemplate(photos.size())
                : collageParams.getTemplate();
        // The template is applied through the view's message queue, so it runs on the UI thread
        // after bindView returns instead of during it.
        collageView.post(new Runnable() {
            @Override
            public void run() {
                collageView.setTemplate(template);
            }
        });
        Runnable runnable;
        // Picks one startup action in this order: a background group for resource type 0 with a
        // group name, a sticker page for type 1 with a group name, text editing when a font was
        // passed, a frame when one was passed, and otherwise page 1 of the layout menu. A font is
        // ignored when a group name already matched an earlier branch.
        if (mResourceType == 0 && !TextUtils.isEmpty(mUseGroupName)) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    collageBgMenu = new CollageBgMenu(CollageActivity.this, collageParentView);
                    collageBgMenu.openGroup(mUseGroupName);
                    menuManager.showMenu(collageBgMenu);
                }
            };
        } else if (mResourceType == 1 && !TextUtils.isEmpty(mUseGroupName)) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    showStickerFunctionView(true);
                    stickerMenuView.setSelectPager(mUseGroupName);
                }
            };
        } else if (fontEntity != null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    showEditLayout();
                }
            };
        } else if (frame != null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    collageFrameView.setFrame(frame);
                    showFrameMenu();
                }
            };
        } else {
            runnable = new Runnable() {
                @Override
                public void run() {
                    showLayoutMenu(1);
                }
            };
        }
        // The startup action runs 500 ms later, well after the template runnable posted above has
        // been queued.
        collageView.postDelayed(runnable, 500L);
        mBackgroundBlurPictures = new ArrayList<>();
        CameraStatistics.register(this);
    }

    /**
     * Builds a centered 24-size text sticker using the font from the launch params, or the first
     * font FontManager lists when none was passed; update() runs last so it sees every setter.
     */
    public TextSticker createTextStickerWithColor(String text) {
        TextSticker textSticker = new TextSticker(this, 0);
        textSticker.setText(text).setTextSize(24.0F).setAlignment(Layout.Alignment.ALIGN_CENTER);
        FontEntity fontEntity = this.fontEntity;
        textSticker.setFontEntity(fontEntity == null ? FontManager.getInstance().getFonts().get(0) : fontEntity);
        textSticker.update();
        return textSticker;
    }

    /**
     * Blur picks come first, then the collage photos' real paths, with duplicates dropped by
     * list.contains; for example blur picks [a, b] and photos [b, c] give [a, b, c].
     */
    public ArrayList<String> getBackgroundBlurPictures() {
        ArrayList<String> list = new ArrayList<>();
        for (String path : mBackgroundBlurPictures) {
            if (!list.contains(path)) {
                list.add(path);
            }
        }
        for (CollagePhoto photo : collageView.getCollagePhotos()) {
            if (!list.contains(photo.getRealPath())) {
                list.add(photo.getRealPath());
            }
        }
        return list;
    }

    /**
     * Height left for the collage after the action bar, banner and navigation bar; it is 0 or
     * wrong before layout has run, which is why bindView does not use it.
     */
    public int getCollageSpaceHeight() {
        return rootView.getHeight() - mActionBar.getHeight() - adBannerView.getHeight() - navigationBar.getHeight();
    }

    public RatioEntity getCurrentRatio() {
        return currentRatio;
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_collage;
    }

    public int getPhotoSize() {
        return collageView.getCollagePhotos().size();
    }

    /**
     * Returns the original Photo objects in collage order, including photos added during this
     * session.
     */
    public ArrayList<Photo> getSelectPhotos() {
        ArrayList<Photo> list = new ArrayList<>();
        for (CollagePhoto photo : collageView.getCollagePhotos()) {
            list.add(photo.getPhoto());
        }
        return list;
    }

    /**
     * Overlay menus reset the top margin to 0 and make the bar invisible without animation, so it
     * reappears in place later; other menus slide it up by animating the margin to minus its
     * height, skipped when it is already there.
     */
    public void hideActionBar(boolean overlay) {
        if (overlay) {
            if (mActionBarLayoutParams.topMargin != 0) {
                mActionBarLayoutParams.topMargin = 0;
                mActionBar.setLayoutParams(mActionBarLayoutParams);
            }
            mActionBar.setVisibility(View.INVISIBLE);
            // The banner follows the bottom bar's visibility on both paths, through
            // setBannerViewVisible.
            setBannerViewVisible();
            return;
        }
        setBannerViewVisible();
        if (mActionBarLayoutParams.topMargin != -mActionBar.getHeight()) {
            hideAnimator.setIntValues(0, -mActionBar.getHeight());
            hideAnimator.start();
        }
    }

    public void hideMenu() {
        menuManager.hideCurrentMenu();
    }

    /**
     * INVISIBLE keeps the bottom bar's height in the layout; the banner is updated after it
     * because it mirrors the bar.
     */
    public void hideOperationBar() {
        bottomBar.setVisibility(View.INVISIBLE);
        setBannerViewVisible();
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    public boolean isShowMenu(BaseMenu menu) {
        return menuManager.isMenuShown(menu);
    }

    /**
     * Each branch matches a request code this activity started, most only with RESULT_OK; a result
     * arriving after destruction is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (isDestroyed()) {
            return;
        }
        // The cropped file replaces the current photo's real path and all bitmaps reload; with no
        // current photo the result is dropped.
        if (requestCode == 65 && resultCode == RESULT_OK) {
            String path = intent.getStringExtra("CROP_PATH");
            CollagePhoto currentPhoto = collageView.getCurrentPhoto();
            if (currentPhoto == null) {
                return;
            }
            currentPhoto.setRealPath(path);
            collageView.loadBitmaps();
        } else if (requestCode == 66 && resultCode == RESULT_OK) {
            String path = intent.getStringExtra("MOSAIC_PATH");
            CollagePhoto currentPhoto = collageView.getCurrentPhoto();
            if (currentPhoto == null) {
                return;
            }
            currentPhoto.setRealPath(path);
            collageView.loadBitmaps();
        } else if (requestCode == 34 || requestCode == 39) {
            if (collageBgMenu != null) {
                collageBgMenu.reloadGroups();
                if (intent != null) {
                    String groupName = intent.getStringExtra("key_use_group");
                    if (groupName != null) {
                        collageBgMenu.openGroup(groupName);
                    }
                }
            }
        } else if (requestCode == 33 && resultCode == RESULT_OK) {
            // A sticker result refreshes the sticker pages and jumps to the returned group;
            // nothing happens when the sticker panel was never created.
            if (stickerMenuView != null) {
                stickerMenuView.setData();
                String groupName = intent.getStringExtra("key_use_group");
                if (groupName != null) {
                    stickerMenuView.setSelectPager(groupName);
                }
            }
        } else if (requestCode == 35) {
            // Any result code reaches the text panel; a null intent passes a null font entity.
            if (stickerTextMenuView != null) {
                FontEntity entity = intent != null ? (FontEntity) intent.getParcelableExtra("key_use_font") : null;
                stickerTextMenuView.useFontEntity(entity);
            }
        } else if (requestCode == 36 && resultCode == RESULT_OK) {
            // A chosen frame is handed to the frame menu, which must already exist.
            if (collageFrameMenu != null && intent != null) {
                FrameBean.Frame selectedFrame = (FrameBean.Frame) intent.getParcelableExtra("key_use_frame");
                collageFrameMenu.useFrame(selectedFrame);
            }
        } else if (requestCode == 81 && resultCode == RESULT_OK) {
            // A photo picked here opens the cutout screen with request code 82, handled in the
            // next branch.
            if (intent != null) {
                Photo photo = (Photo) intent.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    CropHelper.openCutout(this, photo.getData(), 1, 82);
                }
            }
        } else if (requestCode == 82 && resultCode == RESULT_OK) {
            // The saved event is posted even when the 25-sticker limit then stops the cutout from
            // being added; when it is added, the sticker panel switches to page 0.
            EventBus.getDefault().post(StickerSavedEvent.create());
            if (mStickerView.getStickerCount() < 25) {
                String path = intent.getStringExtra("CUTOUT_PATH");
                onSelectedSticker(new StickerSelectedEvent(0, path));
                if (stickerMenuView != null) {
                    stickerMenuView.setSelectPager(0);
                }
            }
        } else if (requestCode == 51 && resultCode == RESULT_OK) {
            // A picked blur picture goes to the front of mBackgroundBlurPictures unless already
            // present, and the background menu applies it.
            if (intent != null) {
                Photo photo = (Photo) intent.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    if (!mBackgroundBlurPictures.contains(photo.getData())) {
                        mBackgroundBlurPictures.add(0, photo.getData());
                    }
                    collageBgMenu.onImageBlurPickBack(photo.getData());
                }
            }
        } else if (requestCode == 49 && resultCode == RESULT_OK) {
            if (intent != null) {
                final Photo photo = (Photo) intent.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    // The photo becomes a bitmap sticker, loaded by Glide at no more than 640 x
                    // 640 pixels and cached on disk.
                    Glide.with(this).asBitmap().load(photo.getData()).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(640, 640).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            mStickerView.addSticker(new BitmapSticker(CollageActivity.this, bitmap, photo.getData(), 0));
                        }

                        @Override
                        public void onLoadCleared(Drawable drawable) {
                        }
                    });
                }
            }
        } else if (requestCode == 97 && resultCode == RESULT_OK) {
            // The cropped file replaces the selected bitmap sticker's path and the sticker is
            // refreshed; without a selected bitmap sticker the result is dropped.
            if (intent != null && mStickerView.getCurrentBitmapSticker() != null) {
                String path = intent.getStringExtra("CROP_PATH");
                BitmapSticker currentBitmapSticker = mStickerView.getCurrentBitmapSticker();
                currentBitmapSticker.setPath(path);
                mStickerView.refreshSticker(this, currentBitmapSticker);
            }
        } else if (requestCode == CropHelper.REQUEST_GALLERY && resultCode == RESULT_OK && intent != null && collageAddMenu != null) {
            // When several items come back only the first is used; otherwise the single data URI
            // is read.
            Uri uri = intent.getClipData() != null ? intent.getClipData().getItemAt(0).getUri() : intent.getData();
            String path = ExportUtils.getPathFromUri(this, uri);
            collageAddMenu.onGoogleGalleryResult(path);
        }
    }

    /**
     * Shared by both animators: each frame writes the animated value into the top margin, so with
     * a 120-pixel bar hiding runs 0 to -120 and showing runs -120 to 0.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        mActionBarLayoutParams.topMargin = (Integer) animator.getAnimatedValue();
        mActionBar.setLayoutParams(mActionBarLayoutParams);
    }

    /**
     * Back closes one thing at a time in this order: guide, then sticker panel, overlay menu and
     * current menu, and only when none of them handled it does the exit dialog appear.
     */
    @Override
    public void onBackPressed() {
        if (collageGuideView != null && collageGuideView.isShow()) {
            collageGuideView.hide();
            return;
        }
        // Closing the color picker does not return, so the same back press also goes on to the
        // panels and menus below.
        if (colorPickerView.isShown()) {
            onColorPickerEnd();
        }
        if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
            return;
        }
        if (overlayMenu != null && overlayMenu.onBackPressed()) {
            return;
        }
        if (menuManager.handleBackPressed()) {
            return;
        }
        // Only a confirmed exit hands back the photo list and finishes through the default back
        // handling.
        showExitDialog(new ExitDialogListener() {
            @Override
            public void onConfirm() {
                setBackData();
                CollageActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void onCameraResult(Photo photo) {
        if (collageAddMenu != null) {
            collageAddMenu.onCameraResult(photo);
        }
    }

    @Override
    public void onClick(View view) {
        // A click is handled only when ClickUtils.isFastClick() returns true; otherwise it is
        // ignored.
        if (!ClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == ResourceIds.btn_back) {
            onBackPressed();
        } else if (id == ResourceIds.btn_guide) {
            if (collageGuideView == null) {
                collageGuideView = new CollageGuideView(this);
            }
            collageGuideView.show();
        } else if (id == ResourceIds.btn_save) {
            // The sticker panel and overlay menu are closed before saving so the export is not
            // drawn while they are open.
            if (stickerFunctionView != null && stickerFunctionView.isShow()) {
                stickerFunctionView.hide(false);
            }
            showOverlayMenu(false);
            savePhoto();
        } else if (id == ResourceIds.edit_text_cancel) {
            // Restore the sticker's text before the keyboard closes and applies the input.
            Sticker currentSticker = mStickerView.getCurrentSticker();
            if (currentSticker instanceof TextSticker) {
                String text = ((TextSticker) currentSticker).getText();
                if (!TextUtils.isEmpty(text)) {
                    mEditText.setText(text);
                    mEditText.setSelection(text.length());
                }
            } else {
                mEditText.setText("");
            }
            KeyboardUtils.hideKeyboard(mEditText, this);
        } else if (id == ResourceIds.edit_text_ok) {
            // Only hides the keyboard; onKeyboardHide then applies the typed text.
            KeyboardUtils.hideKeyboard(mEditText, this);
        } else if (id == ResourceIds.menu_layout) {
            showLayoutMenu(1);
        } else if (id == ResourceIds.menu_background) {
            if (collageBgMenu == null) {
                collageBgMenu = new CollageBgMenu(this, collageParentView);
            }
            menuManager.showMenu(collageBgMenu);
        } else if (id == ResourceIds.menu_filter) {
            showFilterMenu(1);
        } else if (id == ResourceIds.menu_sticker) {
            showStickerFunctionView(true);
        } else if (id == ResourceIds.menu_draw) {
            if (collageDrawMenu == null) {
                collageDrawMenu = new CollageDrawMenu(this, drawView);
            }
            menuManager.showMenu(collageDrawMenu);
        } else if (id == ResourceIds.menu_text) {
            // Text stickers count toward the same 25-sticker limit as image stickers.
            if (mStickerView.getStickerCount() >= 25) {
                StorageUtils.showStickerLimit(this);
                return;
            }
            showEditLayout();
        } else if (id == ResourceIds.menu_frame) {
            showFrameMenu();
        } else if (id == ResourceIds.menu_add) {
            if (addPhotoPopup == null) {
                // Position 0 of the popup opens the add-photo menu; any other position adds one
                // photo as an overlay, refused once 4 bitmap stickers exist, through the picker
                // with request code 49.
                addPhotoPopup = new AddPhotoPopup(this, new AddPhotoPopup.PhotoSourceListener() {
                    @Override
                    public void onItemSelected(int position) {
                        if (position == 0) {
                            showAddMenu(0);
                        } else {
                            if (mStickerView.getBitmapStickerCount() >= 4) {
                                ToastUtils.showToastText(CollageActivity.this,
                                        String.format(getString(StringRes.strOverlayLimit), Integer.valueOf(4)));
                                return;
                            }
                            PhotoSelectActivity.openActivity(CollageActivity.this, 49,
                                    new PhotoSelectParams().setMaxCount(1).setType(6).setListener(new PhotoSelectListener()));
                        }
                    }
                });
            }
            // Showing the popup again while it is already open is skipped.
            if (!addPhotoPopup.isShowing()) {
                addPhotoPopup.show(view);
            }
        }
    }

    @Override
    public void onColorPicker(int color) {
        // A color of 0 is ignored; any other color goes to whichever of the layout and background
        // menus is open, as the border value or the background color.
        if (color != 0) {
            if (menuManager.isMenuShown(collageLayoutMenu)) {
                collageLayoutMenu.setBorderProgress(color);
            }
            if (menuManager.isMenuShown(collageBgMenu)) {
                collageBgMenu.pickColor(color);
            }
        }
    }

    @Override
    public void onColorPickerEnd() {
        // Brings back the sticker and drawing layers hidden by onColorPickerStart and removes the
        // picker.
        findViewById(ResourceIds.sticker_view).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.draw_view).setVisibility(View.VISIBLE);
        colorPickerView.setVisibility(View.GONE);
    }

    public void onColorPickerStart() {
        // Sticker and drawing layers are hidden while picking, and the picker samples a bitmap
        // created by the collage view, then reset() is called on it.
        findViewById(ResourceIds.sticker_view).setVisibility(View.GONE);
        findViewById(ResourceIds.draw_view).setVisibility(View.GONE);
        colorPickerView.setVisibility(View.VISIBLE);
        colorPickerView.setCurrentBitmap(collageView.createColorPickerBitmap());
        colorPickerView.reset();
    }

    @Override
    public void onDataChange() {
        collageView.checkPhotoExists();
        if (collageAddMenu != null) {
            collageAddMenu.onDataChange();
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners registered in bindView are removed; the cache is cleared on a background
        // thread so onDestroy does not wait for file work.
        CameraStatistics.unregister(this);
        CameraStatistics.flush();
        SoftKeyBoardListener.removeListener(this);
        DrawManager.getInstance().release();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StorageUtils.clearCache();
            }
        });
        super.onDestroy();
    }

    @Override
    public void onDownloadEnd(String name, int result) {
        // Only a result of 0 refreshes anything, and only when the downloaded name is one of the
        // sticker panel's groups, which is then selected.
        if (result == 0) {
            if (stickerMenuView != null && stickerMenuView.isSticker(name)) {
                stickerMenuView.setData();
                stickerMenuView.setSelectPager(name);
            }
        }
    }

    @Override
    public void onDownloadProgress(String name, long progress, long total) {
    }

    @Override
    public void onDownloadStart(String name) {
    }

    @Subscribe
    public void onFrameRefresh(FrameRefreshEvent event) {
        // Frame events reach the frame menu only when it exists; the events are not stored for
        // later.
        if (collageFrameMenu != null) {
            collageFrameMenu.onFrameRefresh();
        }
    }

    @Subscribe
    public void onResourceUpdate(ResourceUpdateEvent event) {
        if (stickerMenuView != null) {
            stickerMenuView.setData();
        }
        if (collageBgMenu != null) {
            collageBgMenu.reloadGroups();
        }
    }

    @Subscribe
    public void onSelectedFrame(FrameSelectedEvent event) {
        if (collageFrameMenu != null) {
            collageFrameMenu.useFrame(event.getFrame());
        }
    }

    @Subscribe
    public void onSelectedSticker(StickerSelectedEvent event) {
        if (mStickerView.getStickerCount() >= 25) {
            StorageUtils.showStickerLimit(this);
        } else {
            StickerHelper.addSticker(this, mStickerView, event.getPath(), event.getType() == 0);
            StickerHistory.record(event);
            EventBus.getDefault().post(new StickerAddedEvent());
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN is handled: it closes the color picker, clears the selected layout,
        // then the first of menu, sticker panel or overlay menu that handles a back press consumes
        // the touch; any other touch passes through.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (colorPickerView.isShown()) {
                onColorPickerEnd();
            }
            if (collageView.getCurrentLayout() != null) {
                collageView.setCurrentLayoutNull();
            }
            if (menuManager.handleBackPressed()) {
                return true;
            }
            if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
                return true;
            }
            if (overlayMenu != null && overlayMenu.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public void savePhoto() {
        // Require about 50 MB of free storage before saving.
        if (StorageUtils.getAvailableSize() <= 50000000L) {
            ToastUtils.showToast(this, StringRes.strStorageLow);
            return;
        }
        processing(true);
        // Selection handles and the selected layout are cleared, and output mode is set, so the
        // drawn image shows the collage without editing marks.
        mStickerView.setHandlingSticker(null);
        collageView.setCurrentLayoutNull();
        collageView.setOutput(true);
        final String format = ExportUtils.joinPaths(getSelectPhotos());
        int width = AppSettings.getInstance().getExportWidth();
        // The parent view is scaled to the export width: with an export width of 1080 and a
        // 720-pixel view, scale is 1.5 and a 960-pixel-tall view gives a 1080 x 1440 bitmap.
        float scale = (float) width / collageParentView.getWidth();
        final Bitmap bitmap = Bitmap.createBitmap(width, (int) (collageParentView.getHeight() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Except for ExportUtils.FORMATS[2], the canvas is first filled with -1, opaque white as
        // an ARGB int, so transparent areas export as white.
        if (!format.equals(ExportUtils.FORMATS[2])) {
            canvas.drawColor(-1);
        }
        canvas.scale(scale, scale);
        // Drawing happens on the UI thread while the views are in output mode; only encoding and
        // writing run on the background executor.
        collageParentView.draw(canvas);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ImageSaver.saveBitmap(CollageActivity.this, bitmap, collageParams.getFileName(), format, new SaveCallback() {
                    @Override
                    public void onSaveResult(final boolean success, final String path) {
                        // The save callback may arrive off the UI thread, so every view change
                        // after saving is posted back with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                processing(false);
                                // Success needs both the flag and a path; the caller's callback
                                // gets a one-item list with the saved path before sharing.
                                if (success && path != null) {
                                    final List<String> list = new ArrayList<>();
                                    list.add(path);
                                    if (collageParams.getCallback() != null) {
                                        collageParams.getCallback().onSaveCompleted(list);
                                    }
                                    IGoShareDelegate shareDelegate = collageParams.getShareDelegate();
                                    Runnable shareRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            ShareActivity.openActivity(CollageActivity.this,
                                                    new ShareParams().setPaths(list).setSource(collageParams.getShareSource()));
                                        }
                                    };
                                    // A share delegate is handed the share runnable instead of it
                                    // running directly; without one the share screen opens at
                                    // once.
                                    if (shareDelegate != null) {
                                        shareDelegate.beforeShare(CollageActivity.this, shareRunnable);
                                    } else {
                                        shareRunnable.run();
                                    }
                                } else {
                                    ToastUtils.showToast(CollageActivity.this, StringRes.strSaveFailed);
                                }
                                // Output mode is turned off after both success and failure,
                                // returning the collage to normal editing display.
                                collageView.setOutput(false);
                            }
                        });
                    }
                });
            }
        });
    }

    public void setBannerViewVisible() {
        // The banner mirrors the bottom bar; INVISIBLE rather than GONE keeps its height, so
        // getCollageSpaceHeight does not change.
        adBannerView.setVisibility(bottomBar.getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Sets the parent view's size and, unless initial, scales it down to fit the collage space
     * height and never up: a 1200-pixel height in a 1000-pixel space gives scale 0.833, while 900
     * pixels stays at 1.0.
     */
    public void setCollageViewSize(int width, int height, boolean initial) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) collageParentView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        collageParentView.setLayoutParams(layoutParams);
        if (!initial) {
            float scale = 1.0F;
            if (height > collageSpace.getHeight()) {
                scale = (float) collageSpace.getHeight() / height;
            }
            collageParentView.setScaleX(scale);
            collageParentView.setScaleY(scale);
        }
    }

    /**
     * A ratio wider than the free area fills the screen width, otherwise it fills the free height;
     * with a 1080 x 1500 area (0.72), a ratio of 1 gives 1080 x 1080, and a ratio of 0.5625 gives
     * 1500 tall and (int)(843.75 + 0.5) = 844 wide.
     */
    public void setRatio(RatioEntity currentRatio) {
        this.currentRatio = currentRatio;
        float ratio = currentRatio.getWidth() / currentRatio.getHeight();
        int width;
        int height;
        if (ratio > (float) ScreenUtil.getScreenWidth(this) / getCollageSpaceHeight()) {
            width = ScreenUtil.getScreenWidth(this);
            height = (int) (ScreenUtil.getScreenWidth(this) / ratio + 0.5F);
        } else {
            height = getCollageSpaceHeight();
            width = (int) (getCollageSpaceHeight() * ratio + 0.5F);
        }
        setCollageViewSize(width, height, false);
    }

    /**
     * The bar is made visible before the margin animation, because the overlay path in
     * hideActionBar left it invisible at margin 0, in which case no animation runs.
     */
    public void showActionBar() {
        mActionBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        if (mActionBarLayoutParams.topMargin != 0) {
            showAnimator.setIntValues(-mActionBar.getHeight(), 0);
            showAnimator.start();
        }
    }

    /**
     * The add menu is created once and reused; openType is set on every call before showing it.
     */
    public void showAddMenu(int openType) {
        if (collageAddMenu == null) {
            collageAddMenu = new CollageAddMenu(this, collageView);
        }
        collageAddMenu.setOpenType(openType);
        menuManager.showMenu(collageAddMenu);
    }

    /**
     * Pre-fills the input with the selected text sticker's text and puts the cursor at its end, or
     * clears it for a new sticker; the input layout itself only appears when onKeyboardShow fires.
     */
    public void showEditLayout() {
        Sticker currentSticker = mStickerView.getCurrentSticker();
        if (currentSticker instanceof TextSticker) {
            String text = ((TextSticker) currentSticker).getText();
            if (!TextUtils.isEmpty(text)) {
                mEditText.setText(text);
                mEditText.setSelection(text.length());
            }
        } else {
            mEditText.setText("");
        }
        mEditText.requestFocus();
        KeyboardUtils.showKeyboard(mEditText, this);
    }

    /**
     * Created on first use, then reused with the requested pager set before each show.
     */
    public void showFilterMenu(int pager) {
        if (collageFilterMenu == null) {
            collageFilterMenu = new CollageFilterMenu(this, collageView);
        }
        collageFilterMenu.setCurrentPager(pager);
        menuManager.showMenu(collageFilterMenu);
    }

    /**
     * The frame menu is bound to the frame view, which bindView may already have given a frame
     * from the launch params.
     */
    public void showFrameMenu() {
        if (collageFrameMenu == null) {
            collageFrameMenu = new CollageFrameMenu(this, collageFrameView);
        }
        menuManager.showMenu(collageFrameMenu);
    }

    /**
     * Created on first use with both the collage view and its parent, then reused with the
     * requested page.
     */
    public void showLayoutMenu(int page) {
        if (collageLayoutMenu == null) {
            collageLayoutMenu = new CollageLayoutMenu(this, collageView, collageParentView);
        }
        collageLayoutMenu.setCurrentPage(page);
        menuManager.showMenu(collageLayoutMenu);
    }

    /**
     * Showing the bottom bar again also clears the handled sticker so its selection outline
     * disappears.
     */
    public void showOperationBar() {
        bottomBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        mStickerView.setHandlingSticker(null);
        mStickerView.invalidate();
    }

    /**
     * Showing the overlay closes the current bottom menu first; the overlay menu is created even
     * for a hide call.
     */
    public void showOverlayMenu(boolean show) {
        if (show) {
            hideMenu();
        }
        if (overlayMenu == null) {
            overlayMenu = new CollageOverlayMenu(this, mStickerView);
        }
        overlayMenu.show(show);
    }

    /**
     * Created on first use and then kept, so onLayoutClick and onLayoutSwitched can check whether
     * it is the open menu.
     */
    public void showSingleRotateMenu() {
        if (collageSingleRotateMenu == null) {
            collageSingleRotateMenu = new CollageSingleRotateMenu(this, collageView);
        }
        menuManager.showMenu(collageSingleRotateMenu);
    }

    /**
     * The first show passes true as the second argument and later shows pass false; hiding only
     * acts when the sticker menu is the current panel, so it never hides the text panel.
     */
    public void showStickerFunctionView(boolean show) {
        if (show) {
            if (stickerMenuView == null) {
                stickerMenuView = new StickerMenuView(this);
                stickerMenuView.show(false, true);
            } else {
                stickerMenuView.show(false, false);
            }
            stickerFunctionView = stickerMenuView;
        } else {
            if (stickerMenuView != null && stickerFunctionView instanceof StickerMenuView) {
                stickerMenuView.hide(true);
            }
        }
    }

    /**
     * Showing the text panel closes the current bottom menu and, after the first time, refreshes
     * its data; hiding only acts when the text panel is the current panel.
     */
    public void showTextStickerFunctionView(boolean show) {
        if (show) {
            hideMenu();
            if (stickerTextMenuView == null) {
                stickerTextMenuView = new StickerTextMenuView(this, mStickerView);
                stickerTextMenuView.show(true, true);
            } else {
                stickerTextMenuView.show(true, false);
                stickerTextMenuView.refreshData();
            }
            stickerFunctionView = stickerTextMenuView;
        } else {
            if (stickerTextMenuView != null && stickerFunctionView instanceof StickerTextMenuView) {
                stickerTextMenuView.hide(true);
            }
        }
    }
}
