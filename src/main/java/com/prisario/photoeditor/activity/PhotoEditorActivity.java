package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lb.library.DataCache;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.DecorateFragment;
import com.prisario.photoeditor.fragment.GpuFilterFragment;
import com.prisario.photoeditor.fragment.OverlayFragment;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.save.ImageSaver;
import com.prisario.photoeditor.manager.save.SaveCallback;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.utils.CropHelper;
import com.prisario.photoeditor.view.editor.frame.FrameView;

import executor.BackgroundExecutor;
import hd.photo.video.selfie.camera.R;
import media.ExportUtils;

/**
 * The single-photo editor. It holds the picture being edited and shows it; each tool is a
 * fragment over it that reads getCurrentBitmap() and hands its result back through
 * onBitmapChanged(). Save writes the picture to the gallery and returns its path (MOSAIC_PATH);
 * a picture handed over in memory goes back the same way (DataCache "key_editor_bitmap"). Opened
 * in cutout mode (CropHelper.EXTRA_EDITOR_MODE 1) it starts on the cutout tool and returns the
 * cut-out picture as a PNG (CUTOUT_PATH).
 */
public class PhotoEditorActivity extends BaseEditorActivity implements View.OnClickListener {

    public static final String KEY_EDITOR_BITMAP = "key_editor_bitmap";
    public static final String MOSAIC_PATH = "MOSAIC_PATH";
    public static final String CUTOUT_PATH = "CUTOUT_PATH";
    public static final int MODE_CUTOUT = 1;
    /** The overlay tool starts from a second photo, picked first (as the collage's overlay). */
    private static final int REQUEST_OVERLAY_PHOTO = 49;

    /**
     * The tools: label and fragment class name (the tool view's tag). The text tool is the
     * decorate tool opened on the text menu.
     */
    private static final Object[][] TOOLS = {
            {R.string.crop, "com.prisario.photoeditor.fragment.CropFragment"},
            {R.string.filter, "com.prisario.photoeditor.fragment.GpuFilterFragment"},
            {R.string.editor_tool_fit, "com.prisario.photoeditor.fragment.FitFragment"},
            {R.string.editor_tool_frame, "com.prisario.photoeditor.fragment.FrameFragment"},
            {R.string.blur, "com.prisario.photoeditor.fragment.BlurFragment"},
            {R.string.editor_tool_mosaic, "com.prisario.photoeditor.fragment.MosaicFragment"},
            {R.string.drawing, "com.prisario.photoeditor.fragment.DrawFragment"},
            {R.string.editor_tool_mirror, "com.prisario.photoeditor.fragment.MirrorFragment"},
            {R.string.editor_tool_hdr, "com.prisario.photoeditor.fragment.HDRFragment"},
            {R.string.editor_tool_overlay, "com.prisario.photoeditor.fragment.OverlayFragment"},
            {R.string.cutout, "com.prisario.photoeditor.fragment.CutoutFragment"},
            {R.string.editor_tool_poster, "com.prisario.photoeditor.fragment.PosterFragment"},
            {R.string.stickers, "com.prisario.photoeditor.fragment.DecorateFragment"},
            {R.string.text, "com.prisario.photoeditor.ui.sticker.StickerTextMenuView"},
    };
    private static final String CUTOUT_TOOL = "com.prisario.photoeditor.fragment.CutoutFragment";

    private ImageView mImageView;
    private View mOperationBar;
    private View mActionBar;
    private Bitmap mCurrentBitmap;
    private String mCurrentPath;
    private FrameBean.Frame mCurrentFrame;
    /**
     * True when the picture came in memory and goes back the same way.
     */
    private boolean mBitmapMode;
    private int mMode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_editor;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mImageView = findViewById(R.id.editor_image);
        mOperationBar = findViewById(R.id.editor_tool_bar);
        mActionBar = findViewById(R.id.editor_action_bar);
        findViewById(R.id.editor_back).setOnClickListener(this);
        findViewById(R.id.editor_save).setOnClickListener(this);
        LinearLayout tools = findViewById(R.id.editor_tools);
        for (Object[] tool : TOOLS) {
            tools.addView(createToolView((Integer) tool[0], (String) tool[1]));
        }

        mMode = getIntent().getIntExtra(CropHelper.EXTRA_EDITOR_MODE, 0);
        EditorParams params = getIntent().getParcelableExtra(EditorParams.EXTRA_PARAMS);
        Bitmap bitmap = EditorParams.takeBitmap();
        if (bitmap != null) {
            mBitmapMode = true;
            setBitmap(bitmap);
            onPictureReady();
        } else if (params != null && params.getPhotoPath() != null) {
            mCurrentPath = params.getPhotoPath();
            processing(true);
            loadData(mCurrentPath);
        } else {
            // Nothing to edit.
            finish();
        }
    }

    /**
     * Decodes the photo no larger than the screen's long side times two, which keeps a large
     * camera picture within memory.
     */
    @Override
    protected Object loadDataInBackgroundThread(Object param) {
        String path = (String) param;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxSide = 2 * Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onDataLoaded(Object param, Object result) {
        processing(false);
        if (result == null) {
            Toast.makeText(this, R.string.failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setBitmap((Bitmap) result);
        onPictureReady();
    }

    private void onPictureReady() {
        if (mMode == MODE_CUTOUT) {
            startFragment(createTool(CUTOUT_TOOL));
        }
    }

    private void setBitmap(Bitmap bitmap) {
        mCurrentBitmap = bitmap;
        mImageView.setImageBitmap(bitmap);
    }

    public Bitmap getCurrentBitmap() {
        return mCurrentBitmap;
    }

    /**
     * The file the edited photo came from; null for a picture handed over in memory.
     */
    public String getCurrentPath() {
        return mCurrentPath;
    }

    /**
     * A tool finished: its result becomes the picture the next tool works on.
     */
    public void onBitmapChanged(Bitmap bitmap) {
        if (bitmap != null && bitmap != mCurrentBitmap) {
            setBitmap(bitmap);
            isChange = true;
        }
    }

    public FrameBean.Frame getCurrentFrame() {
        return mCurrentFrame;
    }

    /** The chosen frame is drawn over the whole picture, as the frame tool's view shows it. */
    public void onFrameChanged(FrameBean.Frame frame) {
        mCurrentFrame = frame;
        isChange = true;
        if (frame != null && mCurrentBitmap != null) {
            Bitmap framed = mCurrentBitmap.copy(Bitmap.Config.ARGB_8888, true);
            FrameView view = new FrameView(this);
            view.setFrame(frame);
            view.layout(0, 0, framed.getWidth(), framed.getHeight());
            view.draw(new Canvas(framed));
            onBitmapChanged(framed);
        }
    }

    /**
     * Shows a tool over the picture; back closes it again.
     */
    public void startFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.editor_fragment_container, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
        hideOperationBar();
    }

    /**
     * Closes every open tool.
     */
    public void clearFragment() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        onToolsClosed();
    }

    public void showOperationBar() {
        mOperationBar.setVisibility(View.VISIBLE);
        mActionBar.setVisibility(View.VISIBLE);
    }

    public void hideOperationBar() {
        mOperationBar.setVisibility(View.GONE);
        mActionBar.setVisibility(View.GONE);
    }

    /**
     * The text menu's edit button: the open decorate tool asks for the text again.
     */
    public void showEditLayout() {
        if (getTopTool() instanceof DecorateFragment) {
            ((DecorateFragment) getTopTool()).editText();
        }
    }

    private Fragment getTopTool() {
        return getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container);
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            Fragment top = manager.findFragmentById(R.id.editor_fragment_container);
            // The tool may keep the back press (an unsaved change it asks about first).
            if (top instanceof BaseFragment && ((BaseFragment) top).onBack()) {
                return;
            }
            manager.popBackStackImmediate();
            onToolsClosed();
            return;
        }
        if (isChange) {
            showExitDialog(new ExitDialogListener() {
                @Override
                public void onExit() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    private void onToolsClosed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            return;
        }
        if (mMode == MODE_CUTOUT) {
            // The cutout screen ends with its tool.
            if (isChange) {
                save();
            } else {
                finish();
            }
            return;
        }
        showOperationBar();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.editor_back) {
            onBackPressed();
        } else if (v.getId() == R.id.editor_save) {
            save();
        } else if (v.getTag() instanceof String) {
            if (mCurrentBitmap != null && !isProcessing()) {
                if (OverlayFragment.class.getName().equals(v.getTag())) {
                    PhotoSelectActivity.openActivity(this, REQUEST_OVERLAY_PHOTO,
                            new PhotoSelectParams().setMaxCount(1).setListener(new PhotoSelectListener()));
                    return;
                }
                startFragment(createTool((String) v.getTag()));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY_PHOTO && resultCode == RESULT_OK && data != null) {
            Photo photo = data.getParcelableExtra("key_selected_photo");
            if (photo != null) {
                startFragment(OverlayFragment.create(photo));
            }
        } else if (requestCode == 35 && getTopTool() instanceof DecorateFragment) {
            // Back from the font shop: the text takes the font chosen there.
            ((DecorateFragment) getTopTool()).useFont(data == null ? null : (FontEntity) data.getParcelableExtra("key_use_font"));
        }
    }

    private void save() {
        if (mCurrentBitmap == null || isProcessing()) {
            return;
        }
        if (mBitmapMode) {
            DataCache.put(KEY_EDITOR_BITMAP, mCurrentBitmap);
            setResult(RESULT_OK);
            finish();
            return;
        }
        final Bitmap bitmap = mCurrentBitmap;
        // A cut-out keeps its transparent parts, so it goes out as PNG.
        final String extension = mMode == MODE_CUTOUT ? ExportUtils.EXTENSIONS[2] : ExportUtils.getFileExtension(mCurrentPath);
        processing(true);
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ImageSaver.saveBitmap(PhotoEditorActivity.this, bitmap, null, extension, new SaveCallback() {
                    @Override
                    public void onSaveResult(final boolean success, final String path) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onSaved(success, path);
                            }
                        });
                    }
                });
            }
        });
    }

    private void onSaved(boolean success, String path) {
        processing(false);
        if (!success) {
            Toast.makeText(this, R.string.failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra(mMode == MODE_CUTOUT ? CUTOUT_PATH : MOSAIC_PATH, path);
        setResult(RESULT_OK, data);
        finish();
    }

    /** The filter tool opens on its filter page, the text tool on its text; the others need no arguments. */
    private Fragment createTool(String className) {
        if (GpuFilterFragment.class.getName().equals(className)) {
            return GpuFilterFragment.create(GpuFilterFragment.TYPE_FILTER);
        }
        if (StickerTextMenuView.class.getName().equals(className)) {
            return DecorateFragment.createText();
        }
        return getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
    }

    private View createToolView(int labelRes, String className) {
        TextView view = new TextView(this);
        view.setText(labelRes);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        view.setPadding(padding, 0, padding, 0);
        view.setTag(className);
        view.setOnClickListener(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
