/*
 * Lets the user paint a mosaic, blur or tiled-pattern effect over the activity's current photo,
 * with undo, redo, an eraser and a pen-size seek bar. Each effect is a DoodleColor that wraps a
 * bitmap shader: a shrunken copy of the photo for mosaic, a blurred copy for blur, and a repeating
 * drawable for patterns and textures. onBindView builds the DoodleView and the cached mosaic
 * color, so it must run before setMosaicEntity, onClick or the seek bar callbacks, which all use
 * those fields. When the user saves, the edited bitmap is passed to the activity and the fragment
 * closes.
 */
package com.prisario.photoeditor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.prisario.photoeditor.entity.MosaicEntity;
import com.prisario.photoeditor.fragment.pager.MosaicPagerFragment;
import com.prisario.photoeditor.utils.BlurUtils;
import com.prisario.photoeditor.view.DoodlePenPreviewView;
import com.prisario.photoeditor.view.doodle.DoodleColor;
import com.prisario.photoeditor.view.doodle.DoodleEditListener;
import com.prisario.photoeditor.view.doodle.DoodleOnTouchGestureListener;
import com.prisario.photoeditor.view.doodle.DoodlePen;
import com.prisario.photoeditor.view.doodle.DoodleShape;
import com.prisario.photoeditor.view.doodle.DoodleTouchDetector;
import com.prisario.photoeditor.view.doodle.DoodleView;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.view.viewpager.TabPagerBinder;
import com.lb.library.ScreenUtil;
import com.lb.library.DensityUtil;
import com.lb.library.ColorUtil;

import org.greenrobot.eventbus.EventBus;
import doodle.DoodleContext;
import doodle.DoodleItem;
import doodle.Pen;
import event.MosaicChangedEvent;
import executor.BackgroundExecutor;
import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

public class MosaicFragment extends BaseFragment implements View.OnClickListener, DoodleView.DoodleStackListener, SeekBarChangeListener {

    private DoodleView mDoodleView;
    private PhotoEditorActivity mActivity;
    private View mMosaicUndoBtn;
    private View mMosaicRedoBtn;
    private ImageView mEraserView;
    private TextView mPenSizeText;
    private CustomSeekBar mPenSizeSb;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private MosaicEntity currentMosaicEntity;
    private DoodlePenPreviewView doodlePenPreviewView;
    /**
     * mMosaicColor is built once in onBindView; mBlurColor stays null until the blur tab is first
     * chosen. Both are recycled in onDestroy.
     */
    private DoodleColor mMosaicColor, mBlurColor;
    private MosaicPen mMosaicPen;
    private FrameLayout mDoodleViewWrap;

    public MosaicFragment() {
        // Position 0 with the default mosaic drawable matches the mosaic color that onBindView
        // applies, so the entity and the brush agree before any tab is picked.
        currentMosaicEntity = new MosaicEntity(0, DrawableRes.defaultMosaic, 0);
    }

    /**
     * Pen whose configure and draw do nothing. It holds no state, so copy returns the same
     * instance.
     */
    private class MosaicPen implements Pen {

        public MosaicPen() {
        }

        @Override
        public Pen copy() {
            return this;
        }

        @Override
        public void configure(DoodleItem item, Paint paint) {
        }

        @Override
        public void draw(Canvas canvas, DoodleContext context) {
        }
    }

    /**
     * Blurs the whole photo once with the given radius. The result becomes a shader color, so
     * painting reveals the blurred pixels in the same places as the sharp ones.
     */
    private DoodleColor getBlurColor(int radius) {
        mDoodleView.setPen(mMosaicPen);
        Bitmap blurBitmap = BlurUtils.blur(mDoodleView.getBitmap(), radius, 6);
        return new DoodleColor(blurBitmap);
    }

    /**
     * Builds the pixelation shader by shrinking the photo so that each block becomes one pixel,
     * then stretching it back with no filtering so the blocks keep hard edges. The number of
     * blocks across is taken from the screen width when the bitmap is wider than the screen, so
     * blocks look about the same size on screen. Example: block size 36 px, bitmap 720 wide,
     * screen 1080 gives 720/36 = 20 blocks, so scale = 720/20 = 36 px per block.
     */
    private DoodleColor getMosaicColor(int over) {
        mDoodleView.setPen(mMosaicPen);
        int bitmapWidth = mDoodleView.getBitmap().getWidth();
        int bitmapHeight = mDoodleView.getBitmap().getHeight();
        int mosaicSize = DensityUtil.dp2px(mActivity, over);
        float scale;
        if (bitmapWidth > ScreenUtil.getScreenWidth(mActivity)) {
            scale = ScreenUtil.getScreenWidth(mActivity) / mosaicSize;
        } else {
            // Integer division, so the block count is truncated.
            scale = bitmapWidth / mosaicSize;
        }
        scale = (float) bitmapWidth / scale;
        // Shrink the bitmap so that each pixel becomes one mosaic block
        Matrix matrix = new Matrix();
        matrix.setScale(1f / scale, 1f / scale);
        Bitmap srcBitmap = Bitmap.createBitmap(mDoodleView.getBitmap(), 0, 0, bitmapWidth, bitmapHeight, matrix, false);
        // Zoom in if the captured bitmap is smaller
        if (srcBitmap.getWidth() < 200) {
            // Continuing the example, 20 px wide becomes 200 px with s = 10, and scale drops from
            // 36 to 3.6, so 200 × 3.6 still covers 720 px.
            float s = 200f / srcBitmap.getWidth();
            matrix.setScale(s, s);
            srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, false);
            scale /= s;
        }
        // Scale the shader back up to the original size
        matrix.setScale(scale, scale);
        DoodleColor color = new DoodleColor(srcBitmap, matrix);
        color.setScale(scale);
        return color;
    }

    private DoodleColor getTileColor(int resId) {
        mDoodleView.setPen(mMosaicPen);
        // Ratio of bitmap width to screen width, capped at 1. A bitmap 540 wide on a 1080 screen
        // gives 0.5, so the shader matrix scales the tile by 2. Bitmaps at least as wide as the
        // screen use the tile at its native size.
        float scale = (float) mDoodleView.getBitmap().getWidth() / ScreenUtil.getScreenWidth(mActivity);
        if (scale > 1f) {
            scale = 1f;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), resId, options);
        // Scale the tile shader against the bitmap size
        Matrix matrix = new Matrix();
        matrix.setScale(1f / scale, 1f / scale);
        DoodleColor color = new DoodleColor(bitmap, matrix, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        color.setScale(scale);
        return color;
    }

    @Override
    protected int getViewLayoutId() {
        return ResourceIdsPrimary.fragmentMosaic;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (PhotoEditorActivity) context;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onBindView(View rootView, LayoutInflater lf, Bundle savedInstanceState) {
        // Consumes every touch on the root so it does not reach views underneath this fragment.
        rootView.setOnTouchListener((v, event) -> true);
        Bitmap bitmap = mActivity.getCurrentBitmap();
        rootView.findViewById(ResourceIds.btnBack).setOnClickListener(this);
        rootView.findViewById(ResourceIds.btnSave).setOnClickListener(this);
        mMosaicUndoBtn = rootView.findViewById(ResourceIds.btnUndo);
        mMosaicUndoBtn.setOnClickListener(this);
        // Undo and redo start disabled and dimmed; onStackChanged turns them on once the doodle
        // stack has entries.
        mMosaicUndoBtn.setAlpha(0.4f);
        mMosaicUndoBtn.setEnabled(false);
        mMosaicRedoBtn = rootView.findViewById(ResourceIds.btnRedo);
        mMosaicRedoBtn.setOnClickListener(this);
        mMosaicRedoBtn.setAlpha(0.4f);
        mMosaicRedoBtn.setEnabled(false);
        mPenSizeText = rootView.findViewById(ResourceIds.penSizeText);
        mPenSizeSb = rootView.findViewById(ResourceIds.penSizeSeekBar);
        mPenSizeSb.setOnSeekBarChangeListener(this);
        mEraserView = rootView.findViewById(ResourceIds.btnEraser);
        ImageViewCompat.setImageTintList(mEraserView, ColorUtil.createColorStateList(ContextCompat.getColor(mActivity, ColorRes.eraserTint), -1));
        mEraserView.setOnClickListener(this);
        mDoodleView = new DoodleView(mActivity, bitmap, true, new DoodleEditListener() {
            @Override
            public void onReady(DoodleContext context) {
                // Applies the seek bar's current progress as the starting pen size once the doodle
                // context is ready.
                context.setSize(calculatePenSize(mPenSizeSb.getProgress()));
            }

            @Override
            public void onSaved(DoodleContext context, Bitmap bitmap, Runnable callback) {
                mActivity.onBitmapChanged(bitmap);
                onBackPressed();
            }
        }, null);
        mDoodleView.setOnStackChangedListener(this);
        final com.prisario.photoeditor.view.doodle.DoodleOnTouchGestureListener listener = new DoodleOnTouchGestureListener(mDoodleView, null);
        final com.prisario.photoeditor.view.doodle.DoodleTouchDetector touchDetector = new DoodleTouchDetector(mActivity, listener);
        mDoodleView.setDefaultTouchDetector(touchDetector);
        mMosaicPen = new MosaicPen();
        mDoodleView.setPen(mMosaicPen);
        mDoodleView.setShape(DoodleShape.HAND_WRITE);
        mDoodleViewWrap = rootView.findViewById(ResourceIds.doodleContainer);
        mDoodleViewWrap.addView(mDoodleView);
        // Must run after mDoodleView exists, because getMosaicColor reads its bitmap. 12 dp is the
        // block size.
        mMosaicColor = getMosaicColor(12);
        mDoodleView.setColor(mMosaicColor);
        viewPager = rootView.findViewById(ResourceIds.viewPager);
        tabLayout = rootView.findViewById(ResourceIds.tabLayout);
        // With four pages, a limit of 3 keeps every tab's fragment alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return 4;
            }

            @Override
            public Fragment createFragment(int position) {
                return MosaicPagerFragment.create(position);
            }
        });
        new TabPagerBinder(tabLayout, viewPager, (tab, position) -> {
            View customView = LayoutInflater.from(mActivity).inflate(ResourceIdsPrimary.tabItem, tab.view, false);
            TextView text = customView.findViewById(ResourceIds.tabTitle);
            text.setTextColor(ColorUtil.createColorStateList(ContextCompat.getColor(mActivity, ColorRes.tabTextPrimary), ContextCompat.getColor(mActivity, ColorRes.tabTextSecondary)));
            // Tab order matches the positions in setMosaicEntity: 0 mosaic, 1 blur, and 2 and 3
            // use drawable tiles.
            text.setText(position == 0 ? StringRes.tabMosaic : position == 1 ? StringRes.tabBlur : position == 2 ? StringRes.tabPattern : StringRes.tabTexture);
            tab.setCustomView(customView);
        }).attach();
    }

    public MosaicEntity getCurrentMosaicEntity() {
        return currentMosaicEntity;
    }

    /**
     * Maps progress to a stroke size in doodle units: progress 0 gives 10 units and progress 40
     * gives 30 units.
     */
    public float calculatePenSize(int progress) {
        return (progress + 20) / 2f * mDoodleView.getUnitSize();
    }

    /**
     * Switches the brush to the chosen effect and always clears the eraser, since choosing an
     * effect means painting again.
     */
    public void setMosaicEntity(MosaicEntity mosaicEntity) {
        this.currentMosaicEntity = mosaicEntity;
        EventBus.getDefault().post(new MosaicChangedEvent());
        mEraserView.setSelected(false);
        if (this.currentMosaicEntity.getPosition() == 0) {
            mDoodleView.setPen(DoodlePen.BRUSH);
            mDoodleView.setColor(mMosaicColor);
        } else if (this.currentMosaicEntity.getPosition() == 1) {
            mDoodleView.setPen(DoodlePen.BRUSH);
            if (mBlurColor == null) {
                // Blurring is slow, so build the blur color off the UI thread
                BackgroundExecutor.getInstance().execute(() -> {
                    mBlurColor = getBlurColor(5);
                    mActivity.runOnUiThread(() -> {
                        if (currentMosaicEntity.getPosition() == 1) {
                            mDoodleView.setColor(mBlurColor);
                        }
                    });
                });
            } else {
                mDoodleView.setColor(mBlurColor);
            }
        } else {
            // Every other position decodes its drawable again on each call; the tile color is not
            // cached.
            mDoodleView.setColor(getTileColor(this.currentMosaicEntity.getMosaicResId()));
        }
    }

    public boolean isEraser() {
        return mEraserView.isSelected();
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == ResourceIds.btnBack) {
            onBackPressed();
        } else if (viewId == ResourceIds.btnSave) {
            // Setting agreeExit first means that when onSaved calls onBackPressed, onBack does not
            // show the exit dialog.
            agreeExit = true;
            mDoodleView.save();
        } else if (viewId == ResourceIds.btnUndo) {
            mDoodleView.undo();
        } else if (viewId == ResourceIds.btnRedo) {
            mDoodleView.redo();
        } else if (viewId == ResourceIds.btnEraser) {
            if (mEraserView.isSelected()) {
                mEraserView.setSelected(false);
                // Turning the eraser off reapplies the current entity, which restores the effect's
                // pen and color. That call posts its own MosaicChangedEvent, so this branch posts
                // two.
                setMosaicEntity(currentMosaicEntity);
            } else {
                mEraserView.setSelected(true);
                mDoodleView.setPen(DoodlePen.ERASER);
            }
            EventBus.getDefault().post(new MosaicChangedEvent());
        }
    }

    @Override
    public void onDestroy() {
        // The isRecycled checks avoid recycling the same bitmap twice; each color is also cleared
        // after its bitmap is recycled.
        if (mMosaicColor != null && !mMosaicColor.getBitmap().isRecycled()) {
            mMosaicColor.getBitmap().recycle();
            mMosaicColor = null;
        }
        if (mBlurColor != null && !mBlurColor.getBitmap().isRecycled()) {
            mBlurColor.getBitmap().recycle();
            mBlurColor = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onBack() {
        // A prompt is only needed when there is something to undo or redo. Otherwise this returns
        // false at once.
        if (mMosaicUndoBtn.isEnabled() || mMosaicRedoBtn.isEnabled()) {
            if (!agreeExit) {
                // onExit sets agreeExit and calls onBackPressed again. The second pass skips the
                // dialog and returns false.
                showExitDialog(new ExitDialogListener() {
                    @Override
                    public void onExit() {
                        agreeExit = true;
                        onBackPressed();
                    }
                });
            }
            return !agreeExit;
        }
        return false;
    }

    @Override
    public void onStackChanged(int undoCount, int redoCount) {
        // Full opacity and enabled only when the stack has entries; otherwise dimmed to 0.4 and
        // disabled.
        mMosaicUndoBtn.setAlpha(undoCount > 0 ? 1 : .4f);
        mMosaicUndoBtn.setEnabled(undoCount > 0);
        mMosaicRedoBtn.setAlpha(redoCount > 0 ? 1 : .4f);
        mMosaicRedoBtn.setEnabled(redoCount > 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The 80 dp preview is created once and reused. It is centred over the doodle area while
        // the thumb is dragged, and onStopTrackingTouch removes it.
        if (doodlePenPreviewView == null) {
            doodlePenPreviewView = new DoodlePenPreviewView(mActivity);
            int size = DensityUtil.dp2px(mActivity, 80f);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
            doodlePenPreviewView.setLayoutParams(layoutParams);
        }
        mDoodleViewWrap.addView(doodlePenPreviewView);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The preview, the doodle pen size and the label all update together, so the preview
        // always shows the size that will be painted.
        float s = calculatePenSize(progress);
        doodlePenPreviewView.setPaintStrokeProgress(progress);
        mDoodleView.setSize(s);
        mPenSizeText.setText(String.valueOf(progress));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mDoodleViewWrap.removeView(doodlePenPreviewView);
    }

}
