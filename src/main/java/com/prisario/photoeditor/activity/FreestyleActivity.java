/*
 * Runs the freestyle collage editor, where the chosen photos sit on a template and can carry a
 * background, border, frame, filters, drawing, stickers and text. openActivity passes a
 * FreestyleParams, and bindView reads it to build one FreestylePhotoHolder per photo. After
 * layout, bindView applies a starting ratio and a template picked by photo count. Each bottom-bar
 * button creates its menu the first time it is used and shows it through the one MenuController,
 * whose listener slides the action bar in or out. Results from child screens come back through
 * onActivityResult, and EventBus events reach the open menus. savePic draws the collage view into
 * a bitmap scaled to the save width, writes it on a background thread, then on the UI thread runs
 * the result callback and opens sharing.
 */
package com.prisario.photoeditor.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.ImageSaver;
import com.prisario.photoeditor.manager.save.SaveCallback;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleAddMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleBgMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleBorderMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleDrawMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleFilterMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleFrameMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleLayoutMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleRatioMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleSingleEditMenu;
import com.prisario.photoeditor.ui.sticker.StickerMenuView;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.utils.CropHelper;
import com.prisario.photoeditor.utils.GlideImageUtils;
import com.prisario.photoeditor.utils.SoftKeyBoardListener;
import com.prisario.photoeditor.utils.StorageUtils;
import com.prisario.photoeditor.utils.AppSettings;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.CustomHorizontalScrollView;
import com.prisario.photoeditor.view.draw.DrawBlankView;
import com.prisario.photoeditor.view.draw.DrawManager;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestyleFrameView;
import com.prisario.photoeditor.view.freestyle.FreestyleGuideLineView;
import com.prisario.photoeditor.view.freestyle.FreestyleItem;
import com.prisario.photoeditor.view.freestyle.FreestyleOperateListener;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.prisario.photoeditor.view.freestyle.FreestylePhotoHolder;
import com.prisario.photoeditor.view.freestyle.FreestyleSpaceView;
import com.prisario.photoeditor.view.freestyle.template.Template;
import com.prisario.photoeditor.view.freestyle.template.TemplateHelper;
import com.prisario.photoeditor.view.sticker.StickerHistory;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.lb.library.ClickUtils;
import com.lb.library.KeyboardUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtils;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import statistics.CameraStatistics;
import download.DownloadListener;

import event.StickerSavedEvent;
import event.FrameRefreshEvent;
import event.FrameSelectedEvent;
import event.ResourceUpdateEvent;
import event.StickerAddedEvent;
import event.StickerSelectedEvent;

import executor.BackgroundExecutor;

import font.FontManager;

import listener.OnViewSizeChangeListener;

import media.DataChangeListener;
import media.ExportUtils;
import media.MediaDataManager;

import com.prisario.photoeditor.view.sticker.Sticker;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the listener for clicks, root touches, colour-picker changes, action-bar
 * animation frames, media-data changes and downloads, so these callbacks share the fields below
 * directly.
 */
public class FreestyleActivity extends BaseEditorActivity implements DataChangeListener, View.OnClickListener, View.OnTouchListener, ColorPickerView.OnColorPickerChangeListener, ValueAnimator.AnimatorUpdateListener, DownloadListener {

    private BannerAdsContainer adBannerView;
    private FrameLayout mActionBar;
    /**
     * Comes from the launching intent. If it is missing, bindView finishes at once. It supplies
     * the photos, save path, result callback, share delegate and share source.
     */
    private FreestyleParams freestyleParams;
    private StickerView mStickerView;
    private FrameLayout mBottomBar;
    private CustomHorizontalScrollView navigationBar;
    /**
     * Every menu field stays null until its button or a callback first builds it, which is why
     * result and event handlers check for null before passing data on.
     */
    private FreestyleAddMenu freestyleAddMenu;
    private FreestyleBorderMenu freestyleBorderMenu;
    private FreestyleFilterMenu freestyleFilterMenu;
    private FreestyleRatioMenu freestyleRatioMenu;
    private FreestyleDrawMenu freestyleDrawMenu;
    private FreestyleLayoutMenu freestyleLayoutMenu;
    private FreestyleSingleEditMenu freestyleSingleEditMenu;
    private FreestyleBgMenu freestyleBgMenu;
    private FreestyleFrameMenu freestyleFrameMenu;
    private FreestyleSpaceView freestyleSpaceView;
    private FreestyleParentView freestyleParentView;
    public FreestyleFrameView freestyleFrameView;
    private FreestyleGuideLineView freestyleGuideLineView;
    /**
     * Keeps track of the menu that is currently shown. Its listener, set in bindView, moves the
     * action bar and clears the photo selection when a menu hides.
     */
    private com.prisario.photoeditor.ui.base.MenuController menuManager;
    private ColorPickerView colorPickerView;
    private DrawBlankView drawView;
    private FreeStyleView mFreeStyleView;
    /**
     * Paths picked for blurred backgrounds, newest first, because request 51 inserts at index 0
     * and skips duplicates.
     */
    private ArrayList<String> mBackgroundBlurPictures;
    /**
     * Whichever of the two sticker panels was shown last. Back presses and root touches go to it,
     * and each show method hides its panel only while that panel is this one.
     */
    private com.prisario.photoeditor.ui.sticker.AbstractStickerPanel stickerFunctionView;
    private StickerMenuView stickerMenuView;
    private StickerTextMenuView stickerTextMenuView;
    private View rootView;
    /**
     * Turns sticker gestures into panel changes. A touch hides both panels, a selected or changed
     * text sticker brings up the text panel, and an edit request on a text sticker also opens the
     * keyboard editor.
     */
    private com.prisario.photoeditor.view.sticker.StickerOperationListener mOperationListener = new com.prisario.photoeditor.view.sticker.StickerOperationListener() {

        public void onStickerTouched(MotionEvent motionEvent) {
            FreestyleActivity.this.showStickerFunctionView(false);
            FreestyleActivity.this.showTextStickerFunctionView(false);
        }

        public void onStickerEditRequested(Sticker sticker) {
            if (sticker instanceof com.prisario.photoeditor.view.sticker.TextSticker) {
                FreestyleActivity.this.showTextStickerFunctionView(true);
                FreestyleActivity.this.showEditLayout();
            }
        }

        // The text panel follows the kind of sticker: it is shown for a TextSticker and hidden for
        // any other sticker.
        public void onStickerChanged(Sticker sticker) {
            FreestyleActivity freestyleActivity = FreestyleActivity.this;
            boolean isText = sticker instanceof com.prisario.photoeditor.view.sticker.TextSticker;
            freestyleActivity.showTextStickerFunctionView(isText);
        }

        public void onStickerSelected(Sticker sticker) {
            if (sticker instanceof com.prisario.photoeditor.view.sticker.TextSticker) {
                FreestyleActivity.this.showTextStickerFunctionView(true);
            }
        }

        public void onStickerDeselected(Sticker sticker) {
            FreestyleActivity.this.showTextStickerFunctionView(false);
        }
    };
    /**
     * Both animators change the action bar's top margin through onAnimationUpdate. Their start and
     * end values are set just before each start.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    /**
     * These layout params are changed in place. A top margin of 0 means the action bar is fully in
     * view, and minus its height means it has slid fully out.
     */
    private LinearLayout.LayoutParams mActionBarLayoutParams;
    private View mEditTextLayout;
    private AppCompatEditText mEditText;
    private ImageView mEditOkBtn;

    /**
     * The last ratio passed to setRatio. It is applied again when the banner changes size.
     */
    private RatioEntity currentRatio;

    private List<Photo> photos;

    /**
     * Passing 0, 0 to overridePendingTransition turns off the enter and exit animations for this
     * launch.
     */
    public static void openActivity(Activity activity, int requestCode, FreestyleParams freestyleParams) {
        Intent intent = new Intent(activity, FreestyleActivity.class);
        intent.putExtra(FreestyleParams.EXTRA_PARAMS, freestyleParams);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Fails early when free storage is too low. Otherwise it clears the photo and sticker
     * selection so the render has nothing selected, draws the collage at save resolution, and
     * saves it off the UI thread.
     */
    private void savePic() {
        // Saving needs more than about 50 MB of free storage
        if (StorageUtils.getAvailableStorage() <= 50000000L) {
            ToastUtils.show(this, StringRes.stringNotEnoughSpace);
            return;
        }
        // processing(true) is undone by processing(false) inside the save callback, on both the
        // success and the failure path.
        processing(true);
        mFreeStyleView.setCurrentLayoutNull();
        mStickerView.setHandlingSticker(null);
        final String exportType = ExportUtils.getExportType(getSelectPhotos());
        int saveWidth = AppSettings.getInstance().getSaveWidth();
        // Scale from on-screen size to output size. Example: a save width of 1080 and a view width
        // of 540 give 2.0.
        float saveWidth2 = (float) saveWidth / (float) freestyleParentView.getWidth();
        // The height keeps the view's aspect ratio. With the scale of 2.0 above, a 720-pixel-high
        // view gives a 1080 x 1440 bitmap.
        final Bitmap bitmap = Bitmap.createBitmap(saveWidth, (int) (freestyleParentView.getHeight() * saveWidth2), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Only the third export type keeps a transparent background
        if (!exportType.equals(ExportUtils.TYPES[2])) {
            // -1 as an ARGB int is opaque white, so every other export type gets a white backdrop
            // behind the collage.
            canvas.drawColor(-1);
        }
        // Scaling the canvas first lets the view draw in its own on-screen coordinates and still
        // fill the larger bitmap.
        canvas.scale(saveWidth2, saveWidth2);
        freestyleParentView.draw(canvas);
        // The view is drawn on the calling thread. Only the bitmap write is handed to the
        // executor.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            public void run() {
                ImageSaver.saveBitmap(FreestyleActivity.this, bitmap, freestyleParams.getSavePath(), exportType, new SaveCallback() {
                    public void onSaveResult(final boolean success, final String path) {
                        // The save result is brought back to the UI thread because it ends in a
                        // processing update, a toast or an activity launch.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                FreestyleActivity.this.processing(false);
                                if (success && path != null) {
                                    // The single saved path goes in a list that both the caller's
                                    // callback and the share screen receive.
                                    final List<String> list = new ArrayList();
                                    list.add(path);
                                    if (freestyleParams.getCallback() != null) {
                                        freestyleParams.getCallback().onResult(list);
                                    }
                                    IGoShareDelegate shareDelegate = freestyleParams.getShareDelegate();

                                    Runnable shareAction = new Runnable() {
                                        @Override
                                        public void run() {
                                            ShareActivity.openActivity(FreestyleActivity.this, new ShareParams()
                                                    .setPaths(list)
                                                    .setShareSource(freestyleParams.getShareSource()));
                                        }
                                    };
                                    // A share delegate receives the share action and decides when
                                    // to run it. Without a delegate, the share screen opens at
                                    // once.
                                    if (shareDelegate != null) {
                                        shareDelegate.beforeShare(FreestyleActivity.this, shareAction);
                                    } else {
                                        shareAction.run();
                                    }
                                } else {
                                    ToastUtils.show(FreestyleActivity.this, StringRes.stringSaveFailed);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Returns the current photos, including any added or removed here, under "key_selected_photo"
     * with result code -1 (RESULT_OK). It is called only when the exit dialog is confirmed.
     */
    private void setBackData() {
        List<Photo> arrayList = getSelectPhotos();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("key_selected_photo", (ArrayList) arrayList);
        setResult(-1, intent);
    }

    /**
     * Wires the views in dependency order. The params check comes first, the listeners before any
     * photo data, and the ratio and template are posted until after layout so real view heights
     * are known.
     */
    protected void bindView(View view, Bundle bundle) {
        freestyleParams = getIntent().getParcelableExtra(FreestyleParams.EXTRA_PARAMS);
        if (freestyleParams == null) {
            finish();
            return;
        }
        // Touches that reach the root view go to onTouch, which on ACTION_DOWN closes the colour
        // picker and then an open menu or sticker panel.
        view.setOnTouchListener(this);
        rootView = findViewById(ResourceIds.rootLayout);
        mActionBar = (FrameLayout) findViewById(ResourceIds.actionBar);
        findViewById(ResourceIds.backButton).setOnClickListener(this);
        findViewById(ResourceIds.saveButton).setOnClickListener(this);
        findViewById(ResourceIds.randomTemplateButton).setOnClickListener(this);
        mActionBarLayoutParams = (LinearLayout.LayoutParams) mActionBar.getLayoutParams();
        // Both animators start as a dummy 0-to-0 range. hideActionBar and showActionBar set the
        // real range before each start.
        showAnimator = ObjectAnimator.ofInt(new int[]{0, 0});
        hideAnimator = ObjectAnimator.ofInt(new int[]{0, 0});
        showAnimator.addUpdateListener(this);
        hideAnimator.addUpdateListener(this);
        adBannerView = (BannerAdsContainer) findViewById(ResourceIds.bannerLayout);
        // getCollageSpaceHeight subtracts the banner height, so a banner resize changes the room
        // left for the collage. The ratio is applied again after a post so the new banner height
        // has taken effect.
        adBannerView.setOnViewSizeChangeListener(new OnViewSizeChangeListener() {

            @Override
            public void onViewSizeChanged(int width, int height) {
                freestyleSpaceView.post(new Runnable() {

                    public void run() {
                        if (currentRatio != null) {
                            setRatio(currentRatio);
                        }
                    }
                });
            }
        });
        mBottomBar = (FrameLayout) findViewById(ResourceIds.bottomBar);
        navigationBar = (CustomHorizontalScrollView) findViewById(ResourceIds.navigationBar);
        freestyleSpaceView = (FreestyleSpaceView) findViewById(ResourceIds.freestyleSpaceView);
        freestyleParentView = (FreestyleParentView) findViewById(ResourceIds.freestyleParentView);
        freestyleSpaceView.bindView(freestyleParentView);
        drawView = (DrawBlankView) findViewById(ResourceIds.drawView);
        mFreeStyleView = (FreeStyleView) findViewById(ResourceIds.freestyleView);
        mFreeStyleView.setOperateListener(new FreestyleOperateListener() {

            public void onPhotoAdded() {
                // Either way the photo count changed, and the menus follow it alike.
                onPhotoDeleted();
            }

            // The photo count has changed. Any single-edit menu closes because its selected photo
            // may be gone, an open add menu is shown again, and the layout menu reloads because
            // templates are picked by photo count.
            public void onPhotoDeleted() {
                if (menuManager.isMenuShown(freestyleSingleEditMenu)) {
                    hideMenu();
                }
                if (menuManager.isMenuShown(freestyleAddMenu)) {
                    menuManager.showMenu(freestyleAddMenu);
                }
                if (freestyleLayoutMenu != null) {
                    freestyleLayoutMenu.reloadTemplates();
                }
            }

            // When no photo is selected any more, a filter menu or single-edit menu that was
            // working on that photo is closed.
            public void onLayoutUnselected() {
                if (menuManager.isMenuShown(freestyleFilterMenu)) {
                    hideMenu();
                } else if (menuManager.isMenuShown(freestyleSingleEditMenu)) {
                    hideMenu();
                }
            }

            // showMenu is called again on the filter menu only when it is already open, so a click
            // on another photo goes to that menu while it stays up.
            public void onLayoutClicked(FreestyleItem freestyleItem) {
                if (menuManager.isMenuShown(freestyleFilterMenu)) {
                    menuManager.showMenu(freestyleFilterMenu);
                }
            }

            // Selecting a photo opens the single-edit menu, unless the filter menu is already
            // open, in which case the filter menu stays. The single-edit menu is created here on
            // first selection.
            public void onLayoutSelected(FreestyleItem freestyleItem) {
                if (freestyleSingleEditMenu == null) {
                    freestyleSingleEditMenu = new FreestyleSingleEditMenu(FreestyleActivity.this, mFreeStyleView);
                }
                com.prisario.photoeditor.ui.base.MenuController controller;
                BaseMenu singleEditMenu;
                if (menuManager.isMenuShown(freestyleFilterMenu)) {
                    controller = menuManager;
                    singleEditMenu = freestyleFilterMenu;
                } else {
                    controller = menuManager;
                    singleEditMenu = freestyleSingleEditMenu;
                }
                controller.showMenu(singleEditMenu);
            }

            @Override
            public void onLayoutChanged() {
                if (freestyleLayoutMenu != null) {
                    freestyleLayoutMenu.reloadTemplates();
                }
            }
        });
        freestyleFrameView = (FreestyleFrameView) findViewById(ResourceIds.freestyleFrameView);
        freestyleGuideLineView = (FreestyleGuideLineView) findViewById(ResourceIds.freestyleGuideLineView);
        freestyleGuideLineView.bindFreestyleView(mFreeStyleView);
        colorPickerView = (ColorPickerView) findViewById(ResourceIds.colorPickerView);
        colorPickerView.setOnColorPickerChangeListener(this);
        mStickerView = (StickerView) findViewById(ResourceIds.stickerView);
        mStickerView.setOnStickerOperationListener(mOperationListener);
        // Returning true swallows every touch on the text-entry overlay, so taps there never reach
        // the collage or the root touch handler.
        mEditTextLayout = findViewById(ResourceIds.editTextLayout);
        mEditTextLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mEditOkBtn = (ImageView) findViewById(ResourceIds.editTextOk);
        findViewById(ResourceIds.editTextCancel).setOnClickListener(this);
        findViewById(ResourceIds.editTextOk).setOnClickListener(this);
        mEditText = findViewById(ResourceIds.editText);
        // The OK button shows only while the field holds text. Empty input cannot be confirmed,
        // and onKeyBoardHidden ignores it too.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    mEditOkBtn.setVisibility(View.GONE);
                } else {
                    mEditOkBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Keyboard visibility drives text editing. Both callbacks do nothing while the ratio menu
        // is shown.
        SoftKeyBoardListener.register(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyBoardShown(int height) {
                if (menuManager.isMenuShown(freestyleRatioMenu)) {
                    return;
                }
                // The sticker being edited is hidden while the keyboard is up. The overlay is
                // padded by the keyboard height so the field sits just above it.
                mStickerView.setHideCurrentTextSticker(true);
                mEditTextLayout.setPadding(0, 0, 0, height);
                mEditTextLayout.setVisibility(View.VISIBLE);
                mActionBar.setVisibility(View.INVISIBLE);
            }

            // Closing the keyboard commits the edit. Empty text is dropped. Text that matches the
            // current text sticker changes nothing. Changed text updates that sticker. With no
            // text sticker selected, a new one is added. Example: editing "Hi" to "Hello"
            // refreshes the existing sticker.
            @Override
            public void onKeyBoardHidden(int height) {
                if (menuManager.isMenuShown(freestyleRatioMenu)) {
                    return;
                }
                mStickerView.setHideCurrentTextSticker(false);
                mEditTextLayout.setVisibility(View.GONE);
                mActionBar.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(mEditText.getText())) {
                    return;
                }
                Sticker sticker = mStickerView.getCurrentSticker();
                if (sticker instanceof com.prisario.photoeditor.view.sticker.TextSticker) {
                    String text = mEditText.getText().toString();
                    com.prisario.photoeditor.view.sticker.TextSticker textSt = (com.prisario.photoeditor.view.sticker.TextSticker) sticker;
                    if (text.equals(textSt.getText())) {
                        return;
                    }
                    textSt.setText(mEditText.getText().toString()).refresh();
                    mStickerView.invalidate();
                } else {
                    mStickerView.addSticker(createTextStickerWithColor(mEditText.getText().toString()));
                }
            }
        });
        // Menus that hide the action bar either make it invisible at once (overlay) or slide it
        // up. Other menus bring it back. Hiding any menu clears the current photo selection.
        menuManager = new com.prisario.photoeditor.ui.base.MenuController(this, new com.prisario.photoeditor.ui.base.MenuManagerListener() {

            public void onMenuShown(BaseMenu baseMenu) {
                if (baseMenu.isHideActionBar()) {
                    hideActionBar(baseMenu.isOverlay());
                } else {
                    showActionBar();
                }
            }

            public void onMenuHidden(BaseMenu baseMenu) {
                if (baseMenu.isHideActionBar()) {
                    showActionBar();
                }
                mFreeStyleView.setCurrentLayoutNull();
            }
        });
        // Each incoming Photo gets its own holder, in the order the caller passed them.
        List<Photo> list = freestyleParams.getPhotos();
        ArrayList<FreestylePhotoHolder> arrayList = new ArrayList<>();
        for (Photo freestylePhotoHolder : list) {
            arrayList.add(new FreestylePhotoHolder(FreestyleActivity.this, freestylePhotoHolder));
        }
        mFreeStyleView.setFreestylePhotos(arrayList);
        // The default template depends only on how many photos there are, so it is chosen before
        // layout. It is applied in the posted runnable.
        final Template defaultTemplate = TemplateHelper.get().getDefaultTemplate(list.size());
        // The post defers this until the view is laid out, since setRatio reads real view heights.
        // The ratio is set before the template is applied.
        mFreeStyleView.post(new Runnable() {

            public void run() {
                RatioEntity entity = RatioEntity.getRatioEntity(FreestyleActivity.this, 2);
                setRatio(entity);
                mFreeStyleView.setTemplate(defaultTemplate);
            }
        });
        // The listener removes itself on its first call, so the scroll to the end and back to the
        // start runs once, after the navigation bar is first laid out.
        navigationBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                navigationBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                navigationBar.scrollToEnd();
                navigationBar.scrollToStart(1000);
            }
        });
        // The media and statistics listeners registered here are removed in onDestroy.
        mBackgroundBlurPictures = new ArrayList<>();
        MediaDataManager.getInstance().addListener(this);
        CameraStatistics.addListener(this);
    }

    /**
     * Creates a centred text sticker at size 24 with the first font FontManager lists, so that
     * font list must not be empty. refresh runs after all settings are applied.
     */
    public com.prisario.photoeditor.view.sticker.TextSticker createTextStickerWithColor(String str) {
        com.prisario.photoeditor.view.sticker.TextSticker textSticker = new com.prisario.photoeditor.view.sticker.TextSticker(this, 0);
        textSticker.setText(str).setTextSize(24.0F).setAlignment(Layout.Alignment.ALIGN_CENTER);
        textSticker.setFont(FontManager.getInstance().getFonts().get(0));
        textSticker.refresh();
        return textSticker;
    }

    /**
     * Builds a fresh list with no duplicates: the picked blur pictures first, in their stored
     * order, then collage photo paths not already present. Example: blur [b, a] and photos [a, c]
     * give [b, a, c].
     */
    public ArrayList<String> getBackgroundBlurPictures() {
        ArrayList<String> arrayList = new ArrayList<>();
        for (String str : mBackgroundBlurPictures) {
            if (!arrayList.contains(str)) {
                arrayList.add(str);
            }
        }
        for (FreestylePhotoHolder freestylePhotoHolder : mFreeStyleView.getFreestylePhotos()) {
            if (!arrayList.contains(freestylePhotoHolder.getData())) {
                arrayList.add(freestylePhotoHolder.getData());
            }
        }
        return arrayList;
    }

    /**
     * Height left for the collage after the action bar, banner and navigation bar. Example: 2000 -
     * 150 - 150 - 200 = 1500. It reads current view heights, so it is only meaningful after
     * layout.
     */
    public int getCollageSpaceHeight() {
        return rootView.getHeight() - mActionBar.getHeight() - adBannerView.getHeight() - navigationBar.getHeight();
    }

    public RatioEntity getCurrentRatio() {
        return currentRatio;
    }

    protected int getLayoutId() {
        return ResourceIdsPrimary.layoutFreestyle;
    }

    public int getPhotoSize() {
        return mFreeStyleView.getFreestylePhotos().size();
    }

    /**
     * Returns a new list of the holders' photos in collage order on each call, so changing it does
     * not touch the collage.
     */
    public ArrayList<Photo> getSelectPhotos() {
        ArrayList<Photo> arrayList;
        arrayList = new ArrayList<>();
        for (FreestylePhotoHolder photo : mFreeStyleView.getFreestylePhotos()) {
            arrayList.add(photo.getPhoto());
        }
        return arrayList;
    }

    /**
     * An overlay menu resets the margin to 0 and makes the bar invisible with no animation.
     * Otherwise the bar slides from margin 0 to minus its height, and the slide is skipped if the
     * bar is already fully out. The banner is matched to the bottom bar in both cases.
     */
    public void hideActionBar(boolean overlay) {

        if (overlay) {
            if (mActionBarLayoutParams.topMargin != 0) {
                mActionBarLayoutParams.topMargin = 0;
                mActionBar.setLayoutParams(mActionBarLayoutParams);
            }
            mActionBar.setVisibility(View.INVISIBLE);
            setBannerViewVisible();
            return;
        }
        setBannerViewVisible();
        if (mActionBarLayoutParams.topMargin != (-mActionBar.getHeight())) {
            hideAnimator.setIntValues(new int[]{0, -mActionBar.getHeight()});
            hideAnimator.start();
        }
    }

    public void hideMenu() {
        menuManager.hideCurrentMenu();
    }

    /**
     * The banner is updated after the bottom bar because setBannerViewVisible copies the bottom
     * bar's visibility.
     */
    public void hideOperationBar() {
        mBottomBar.setVisibility(View.INVISIBLE);
        setBannerViewVisible();
    }

    protected boolean isRegisterAppBus() {
        return true;
    }

    public boolean isShowMenu(BaseMenu baseMenu) {
        return menuManager.isMenuShown(baseMenu);
    }

    /**
     * Only the crop (65) and mosaic (66) results fall through to the end, where the selected
     * photo's path is replaced and bitmaps reload. Every other request code returns inside its
     * branch. Results that arrive after the activity is destroyed are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (isDestroyed()) {
            return;
        }
        String str;
        FreestylePhotoHolder currentPhoto;
        // -1 is Activity.RESULT_OK. If no photo is selected, the returned path is dropped.
        if (requestCode == 65 && -1 == resultCode) {
            str = data.getStringExtra("CROP_PATH");
            currentPhoto = mFreeStyleView.getCurrentPhoto();
            if (currentPhoto == null) {
                return;
            }
        } else if (requestCode == 66 && -1 == resultCode) {
            str = data.getStringExtra("MOSAIC_PATH");
            currentPhoto = mFreeStyleView.getCurrentPhoto();
            if (currentPhoto == null) {
                return;
            }
        } else {
            // For requests 34 and 39 the background groups reload whatever the result code was. A
            // returned "key_use_group" then opens that group.
            if (requestCode == 34 || requestCode == 39) {
                if (freestyleBgMenu != null) {
                    freestyleBgMenu.reloadGroups();
                    if (data != null) {
                        String stringExtra = data.getStringExtra("key_use_group");
                        if (stringExtra != null) {
                            freestyleBgMenu.openGroup(stringExtra);
                            return;
                        }
                        return;
                    }
                }
                return;
            } else if (requestCode == 33 && -1 == resultCode) {
                if (stickerMenuView != null) {
                    stickerMenuView.setData();
                    String stringExtra2 = data.getStringExtra("key_use_group");
                    if (stringExtra2 != null) {
                        stickerMenuView.setSelectPager(stringExtra2);
                        return;
                    }
                    return;
                }
                return;
            } else if (requestCode == 35) {
                if (stickerTextMenuView != null) {
                    FontEntity fontEntity = null;
                    if (data != null) {
                        fontEntity = data.getParcelableExtra("key_use_font");
                    }
                    stickerTextMenuView.useFontEntity(fontEntity);
                }
                return;
            } else if (requestCode == 36 && -1 == resultCode) {
                if (freestyleFrameMenu != null && data != null) {
                    freestyleFrameMenu.useFrame((FrameBean.Frame) data.getParcelableExtra("key_use_frame"));
                    return;
                }
                return;
            } else if (requestCode == 81 && -1 == resultCode) {
                if (data != null) {
                    Photo photo = (Photo) data.getParcelableExtra("key_selected_photo");
                    if (photo != null) {
                        CropHelper.startCrop(this, photo.getData(), 1, 82);
                        return;
                    }
                    return;
                }
                return;
            } else {
                if (requestCode != 82 || -1 != resultCode) {
                    // A blur picture picked under request 51 is saved to the front of the list
                    // unless it is already there, then handed to the background menu.
                    if (requestCode == 51 && -1 == resultCode) {
                        if (data != null) {
                            Photo photo2 = (Photo) data.getParcelableExtra("key_selected_photo");
                            if (photo2 != null) {
                                if (!mBackgroundBlurPictures.contains(photo2.getData())) {
                                    mBackgroundBlurPictures.add(0, photo2.getData());
                                }
                                freestyleBgMenu.onImageBlurPickBack(photo2.getData());
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    if (requestCode == CropHelper.REQUEST_GALLERY && resultCode == RESULT_OK && data != null && freestyleAddMenu != null) {
                        // When the gallery returns several items, only the first is used.
                        // Otherwise the single data Uri is used.
                        android.net.Uri uri = data.getClipData() != null ? data.getClipData().getItemAt(0).getUri() : data.getData();
                        freestyleAddMenu.onGoogleGalleryResult(ExportUtils.getPathFromUri(this, uri));
                    }
                    return;
                } else {
                    // The cutout from request 82 goes through the same path as a sticker picked
                    // from the panel, including the sticker limit, and the panel switches to its
                    // first page.
                    EventBus.getDefault().post(StickerSavedEvent.create());
                    // At most 25 stickers can be placed
                    if (mStickerView.getStickerCount() < 25) {
                        String stringExtra3 = data.getStringExtra("CUTOUT_PATH");
                        onSelectedSticker(new StickerSelectedEvent(0, stringExtra3));
                        if (stickerMenuView != null) {
                            stickerMenuView.setSelectPager(0);
                            return;
                        }
                    }
                    return;
                }
            }
        }
        // Reached only from requests 65 and 66, with the returned path and a non-null current
        // photo.
        currentPhoto.setData(str);
        mFreeStyleView.loadBitmaps();
    }

    /**
     * Called on each frame of either animator. The value becomes the top margin, and the params
     * are applied again so the bar moves on every frame.
     */
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        mActionBarLayoutParams.topMargin = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        mActionBar.setLayoutParams(mActionBarLayoutParams);
    }

    /**
     * Back presses are handled in this order: close the colour picker (this does not consume the
     * press), then the sticker panel, then the open menu. Only when none of these handles it does
     * the exit dialog appear. Confirming it sets the result before the activity finishes.
     */
    public void onBackPressed() {
        if (colorPickerView.isShown()) {
            onColorPickerEnd();
        }
        if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
            return;
        }
        if (menuManager.handleBackPressed()) {
            return;
        }
        showExitDialog(new ExitDialogListener() {
            @Override
            public void onConfirm() {
                setBackData();
                FreestyleActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void onCameraResult(Photo photo) {
        if (freestyleAddMenu != null) {
            freestyleAddMenu.onCameraResult(photo);
        }
    }

    /**
     * ClickUtils.canClick filters out rapid repeat taps. Menu buttons create their menu if needed
     * and share the single showMenu call at the end. The filter, sticker and text buttons return
     * early with their own handling.
     */
    public void onClick(View view) {
        if (!ClickUtils.canClick()) {
            return;
        }
        int id = view.getId();
        if (id == ResourceIds.backButton) {
            onBackPressed();
        } else if (id == ResourceIds.saveButton) {
            // An open sticker panel is hidden before the collage is rendered for saving.
            if (stickerFunctionView != null && stickerFunctionView.isShow()) {
                stickerFunctionView.hide(false);
            }
            savePic();
        } else if (id == ResourceIds.randomTemplateButton) {
            // A random template is picked for the current photo count, and the layout menu reloads
            // so its list matches.
            mFreeStyleView.setTemplate(TemplateHelper.get().getRandomTemplate(mFreeStyleView.getFreestylePhotos().size()));
            if (freestyleLayoutMenu != null) {
                freestyleLayoutMenu.reloadTemplates();
            }
        } else if (id == ResourceIds.editTextCancel) {
            Sticker sticker = mStickerView.getCurrentSticker();
            if (sticker instanceof com.prisario.photoeditor.view.sticker.TextSticker) {
                String text = ((com.prisario.photoeditor.view.sticker.TextSticker) sticker).getText();
                if (!TextUtils.isEmpty(text)) {
                    mEditText.setText(text);
                    mEditText.setSelection(text.length());
                }
            } else {
                mEditText.setText("");
            }
            KeyboardUtils.hideSoftInput(mEditText, this);
        } else if (id == ResourceIds.editTextOk) {
            KeyboardUtils.hideSoftInput(mEditText, this);
        } else if (id == ResourceIds.addButton) {
            showAddMenu(0);
        } else {
            com.prisario.photoeditor.ui.base.MenuController controller;
            BaseMenu layoutMenu;
            if (id == ResourceIds.layoutButton) {
                if (freestyleLayoutMenu == null) {
                    freestyleLayoutMenu = new FreestyleLayoutMenu(this, mFreeStyleView);
                }
                controller = menuManager;
                layoutMenu = freestyleLayoutMenu;
            } else if (id == ResourceIds.ratioButton) {
                if (freestyleRatioMenu == null) {
                    freestyleRatioMenu = new FreestyleRatioMenu(this);
                }
                controller = menuManager;
                layoutMenu = freestyleRatioMenu;
            } else if (id == ResourceIds.borderButton) {
                if (freestyleBorderMenu == null) {
                    freestyleBorderMenu = new FreestyleBorderMenu(this, mFreeStyleView);
                }
                controller = menuManager;
                layoutMenu = freestyleBorderMenu;
            } else if (id == ResourceIds.backgroundButton) {
                if (freestyleBgMenu == null) {
                    freestyleBgMenu = new FreestyleBgMenu(this, freestyleParentView);
                }
                controller = menuManager;
                layoutMenu = freestyleBgMenu;
            } else if (id == ResourceIds.filterButton) {
                showFilterMenu(1);
                return;
            } else if (id == ResourceIds.stickerButton) {
                showStickerFunctionView(true);
                return;
            } else if (id == ResourceIds.drawButton) {
                if (freestyleDrawMenu == null) {
                    freestyleDrawMenu = new FreestyleDrawMenu(this, drawView);
                }
                controller = menuManager;
                layoutMenu = freestyleDrawMenu;
            } else if (id == ResourceIds.textButton) {
                // At 25 or more stickers, a text sticker cannot be added and a limit tip is shown
                // instead.
                if (mStickerView.getStickerCount() >= 25) {
                    StorageUtils.showStickerLimitTip(this);
                    return;
                } else {
                    showEditLayout();
                    return;
                }
            } else if (id == ResourceIds.frameButton) {
                if (freestyleFrameMenu == null) {
                    freestyleFrameMenu = new FreestyleFrameMenu(this, freestyleFrameView);
                }
                controller = menuManager;
                layoutMenu = freestyleFrameMenu;
            } else {
                return;
            }
            controller.showMenu(layoutMenu);
        }
    }

    /**
     * A value of 0 (fully transparent) is ignored. The picked colour goes to the border menu or
     * the background menu, whichever is shown. With neither shown, nothing happens.
     */
    public void onColorPicker(int color) {
        if (color == 0) {
            return;
        }
        if (menuManager.isMenuShown(freestyleBorderMenu)) {
            freestyleBorderMenu.applyBorderColor(color);
        } else if (menuManager.isMenuShown(freestyleBgMenu)) {
            freestyleBgMenu.setColorBackground(color);
        }
    }

    public void onColorPickerEnd() {
        findViewById(ResourceIds.stickerView).setVisibility(View.VISIBLE);
        findViewById(ResourceIds.drawView).setVisibility(View.VISIBLE);
        colorPickerView.setVisibility(View.GONE);
    }

    /**
     * The sticker and drawing layers are hidden while picking, and the picker samples a bitmap
     * made from the collage view. onColorPickerEnd shows both layers again.
     */
    public void onColorPickerStart() {
        findViewById(ResourceIds.stickerView).setVisibility(View.GONE);
        findViewById(ResourceIds.drawView).setVisibility(View.GONE);
        colorPickerView.setVisibility(View.VISIBLE);
        colorPickerView.setCurrentBitmap(mFreeStyleView.createColorPickerBitmap());
        colorPickerView.reset();
    }

    /**
     * Called when media data changes. Missing photos are checked in the collage, and an add menu
     * that already exists is told to refresh.
     */
    @Override
    public void onDataChange() {
        mFreeStyleView.checkPhotoExists();
        if (freestyleAddMenu != null) {
            freestyleAddMenu.onDataChange();
        }
    }

    /**
     * Undoes the registrations made in bindView and releases the drawing and statistics
     * singletons. The cache is cleared on the background executor before the base class tears
     * down.
     */
    protected void onDestroy() {
        MediaDataManager.getInstance().removeListener(this);
        CameraStatistics.removeListener(this);
        CameraStatistics.release();
        SoftKeyBoardListener.unregister(this);
        DrawManager.getInstance().release();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            public void run() {
                StorageUtils.clearCache();
            }
        });
        super.onDestroy();
    }

    /**
     * Only a result of 0 for a key the sticker menu recognises reloads the sticker data and jumps
     * to that page.
     */
    public void onDownloadEnd(String key, int result) {
        if (result == 0 && stickerMenuView != null && stickerMenuView.isSticker(key)) {
            stickerMenuView.setData();
            stickerMenuView.setSelectPager(key);
        }
    }

    public void onDownloadProgress(String key, long current, long total) {
    }

    public void onDownloadStart(String key) {
    }

    @Subscribe
    public void onFrameRefresh(FrameRefreshEvent frameRefreshEvent) {
        if (freestyleFrameMenu != null) {
            freestyleFrameMenu.onFrameRefresh();
        }
    }

    @Subscribe
    public void onResourceUpdate(ResourceUpdateEvent resourceUpdateEvent) {
        if (stickerMenuView != null) {
            stickerMenuView.setData();
        }
        if (freestyleBgMenu != null) {
            freestyleBgMenu.reloadGroups();
        }
    }

    @Subscribe
    public void onSelectedFrame(FrameSelectedEvent frameSelectedEvent) {
        if (freestyleFrameMenu != null) {
            freestyleFrameMenu.useFrame(frameSelectedEvent.getFrame());
        }
    }

    /**
     * Also called directly from onActivityResult for cutouts, with type 0. At the 25-sticker limit
     * nothing is loaded or recorded. Type 0 is passed to the loader as true, and StickerAddedEvent
     * is posted after the selection is recorded.
     */
    @Subscribe
    public void onSelectedSticker(StickerSelectedEvent stickerSelectedEvent) {
        if (mStickerView.getStickerCount() >= 25) {
            StorageUtils.showStickerLimitTip(this);
            return;
        }
        GlideImageUtils.loadStickerBitmap(this, mStickerView, stickerSelectedEvent.getPath(), stickerSelectedEvent.getType() == 0);
        StickerHistory.record(stickerSelectedEvent);
        EventBus.getDefault().post(new StickerAddedEvent());
    }

    /**
     * Acts only on ACTION_DOWN. It returns true to consume the touch when a menu or sticker panel
     * closes, so that tap does nothing else. The menu is checked before the sticker panel here,
     * the reverse of onBackPressed.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (colorPickerView.isShown()) {
                onColorPickerEnd();
            }
            if (menuManager.handleBackPressed()) {
                return true;
            }
            if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The banner is visible only while the bottom bar is VISIBLE. An INVISIBLE or GONE bottom bar
     * makes the banner INVISIBLE.
     */
    public void setBannerViewVisible() {
        adBannerView.setVisibility((mBottomBar.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Sets the exact size, then, unless skipScale is set, shrinks uniformly when the height
     * exceeds the space view. Example: height 1600 with a space of 1400 gives a scale of 0.875.
     * The scale is never above 1.
     */
    public void setCollageViewSize(int width, int height, boolean skipScale) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) freestyleParentView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        freestyleParentView.setLayoutParams(layoutParams);
        if (!skipScale) {
            float f = 1.0f;
            if (height > freestyleSpaceView.getHeight()) {
                f = (float) freestyleSpaceView.getHeight() / (float) height;
            }
            freestyleParentView.setScaleX(f);
            freestyleParentView.setScaleY(f);
        }
    }

    /**
     * Fits the aspect ratio into the screen width and the free height. Example: width 1080 and
     * height 1500 give a space ratio of 0.72. Ratio 1:1 (1.0) is wider, so the size is 1080 x
     * 1080. Ratio 9:16 (0.5625) is narrower, so the height is 1500 and the width is 1500 * 0.5625
     * + 0.5, truncated to 844. The + 0.5 rounds to the nearest pixel.
     */
    public void setRatio(RatioEntity ratioEntity) {
        this.currentRatio = ratioEntity;
        int collageSpaceHeight;
        int n;
        // A non-positive width means the collage fills the whole available space
        if (ratioEntity.getWidth() <= 0.0f) {
            n = ScreenUtil.getScreenWidth(this);
            collageSpaceHeight = getCollageSpaceHeight();
        } else {
            float width = ratioEntity.getWidth() / ratioEntity.getHeight();
            if (width > ((float) ScreenUtil.getScreenWidth(this)) / ((float) getCollageSpaceHeight())) {
                n = ScreenUtil.getScreenWidth(this);
                collageSpaceHeight = (int) (((float) ScreenUtil.getScreenWidth(this)) / width + 0.5f);
            } else {
                collageSpaceHeight = getCollageSpaceHeight();
                n = (int) (((float) getCollageSpaceHeight()) * width + 0.5f);
            }
        }
        setCollageViewSize(n, collageSpaceHeight, false);
    }

    /**
     * The bar is made visible right away. It slides from minus its height down to 0 only when the
     * margin is not already 0.
     */
    public void showActionBar() {
        mActionBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        if (mActionBarLayoutParams.topMargin == 0) {
            return;
        }
        showAnimator.setIntValues(new int[]{-mActionBar.getHeight(), 0});
        showAnimator.start();
    }

    /**
     * A menu that already exists is reused, and only its open type changes before it is shown.
     */
    public void showAddMenu(int openType) {
        if (freestyleAddMenu == null) {
            freestyleAddMenu = new FreestyleAddMenu(this, mFreeStyleView);
        }
        freestyleAddMenu.setOpenType(openType);
        menuManager.showMenu(freestyleAddMenu);
    }

    /**
     * The field is prefilled with the selected text sticker's text, cursor at the end, or cleared.
     * Showing the keyboard triggers onKeyBoardShown, which brings up the edit overlay.
     */
    public void showEditLayout() {
        Sticker sticker = mStickerView.getCurrentSticker();
        if (sticker instanceof com.prisario.photoeditor.view.sticker.TextSticker) {
            String text = ((com.prisario.photoeditor.view.sticker.TextSticker) sticker).getText();
            if (!TextUtils.isEmpty(text)) {
                mEditText.setText(text);
                mEditText.setSelection(text.length());
            }
        } else {
            mEditText.setText("");
        }
        mEditText.requestFocus();
        KeyboardUtils.showSoftInput(mEditText, this);
    }

    public void showFilterMenu(int pager) {
        if (freestyleFilterMenu == null) {
            freestyleFilterMenu = new FreestyleFilterMenu(this, mFreeStyleView);
        }
        freestyleFilterMenu.setCurrentPager(pager);
        menuManager.showMenu(freestyleFilterMenu);
    }

    /**
     * The bottom bar and banner come back, and the sticker selection is cleared and redrawn.
     */
    public void showOperationBar() {
        mBottomBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        mStickerView.setHandlingSticker(null);
        mStickerView.invalidate();
    }

    /**
     * On first creation the panel's show gets true as its second argument, and false on later
     * calls. Hiding applies only while the sticker panel is the current one, so the text panel is
     * left alone.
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
            return;
        }
        if (stickerMenuView != null && stickerFunctionView instanceof StickerMenuView) {
            stickerMenuView.hide(true);
        }
    }

    /**
     * The open menu is hidden before the text panel appears. A reused panel refreshes its data
     * against the current sticker.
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
            return;
        }
        if (stickerTextMenuView != null && stickerFunctionView instanceof StickerTextMenuView) {
            stickerTextMenuView.hide(true);
        }
    }
}
