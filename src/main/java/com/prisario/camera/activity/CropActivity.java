/*
 * Lets the user crop the image whose path arrives in the CROP_PATH extra, then returns the cropped
 * file's path and size as the activity result. The bitmap is loaded with Glide into a
 * CropImageView. Preset buttons pick a fixed aspect ratio or free cropping, and rotate and flip
 * buttons change the image. The user can also type an exact width or height into an input bar that
 * is shown while the soft keyboard is up. The crop view reports its window size back, and that
 * size fills the width and height text views. Those texts are parsed again when the ratio lock or
 * the input OK button is used. OK checks the crop's proportions, saves it asynchronously to a
 * cache file, and onCropImageComplete finishes with the result.
 */
package com.prisario.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.camera.utils.KeyboardWatcher;
import com.prisario.camera.utils.CacheDirUtil;
import com.prisario.camera.view.crop.CropImageView;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtils;

import java.io.File;

import hd.photo.video.selfie.camera.R;

/**
 * Acts as the watcher for the size input field, the click handler for every button, and the
 * listener for the crop view's save-complete and window-size callbacks.
 */
public class CropActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        CropImageView.OnCropSavedListener,
        CropImageView.OnCropSizeListener {
    /**
     * Result extra that carries the SavedCrop size given to onCropImageComplete.
     */
    public static final String CROP_BITMAP_SIZE = "CROP_BITMAP_SIZE";
    /**
     * Used twice: it is read from the starting intent as the source image path, and it is written
     * to the result as the path of the saved crop.
     */
    public static final String CROP_PATH = "CROP_PATH";
    private LinearLayout mLayoutWidth;
    private LinearLayout mLayoutHeight;
    private LinearLayout mLayoutRatioSwitch;
    private TextView mTvCropWidth;
    private TextView mTvCropHeight;
    private ImageView mIvRatioSwitch;
    private CropImageView mCropImageView;
    /**
     * The preset button that is highlighted now. It starts as the free-crop button, and
     * onCropViewClick replaces it.
     */
    private LinearLayout mCurrentSelectedView;
    /**
     * Size of the loaded bitmap. It stays 0 until Glide delivers the bitmap, and it is swapped on
     * each 90-degree rotation so it matches what is on screen.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Last crop size that the crop view reported or that the user confirmed. When the keyboard
     * hides, the text views go back to these values, so typed but unconfirmed numbers are
     * discarded.
     */
    private int oldSetWidth;
    private int oldSetHeight;
    private int themeColor;
    private FrameLayout mLayoutInput;
    private EditText mEtInput;
    private ImageView mIvCancel;
    private ImageView mIvOk;

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mIvCancel = findViewById(R.id.cancel_btn);
        mIvOk = findViewById(R.id.ok_btn);

        mLayoutWidth = findViewById(R.id.layout_width);
        mLayoutHeight = findViewById(R.id.layout_height);
        mLayoutRatioSwitch = findViewById(R.id.layout_ratio_switch);

        mLayoutWidth.setOnClickListener(this);
        mLayoutHeight.setOnClickListener(this);
        mLayoutRatioSwitch.setOnClickListener(this);

        mTvCropWidth = findViewById(R.id.tv_crop_width);
        mTvCropHeight = findViewById(R.id.tv_crop_height);

        mIvRatioSwitch = findViewById(R.id.iv_ratio_switch);

        mLayoutInput = findViewById(R.id.layout_input);
        mEtInput = findViewById(R.id.input_et);
        // Each edit in the input field is copied live into the width and height text views by
        // onTextChanged.
        mEtInput.addTextChangedListener(this);
        findViewById(R.id.input_cancel_btn).setOnClickListener(this);
        findViewById(R.id.input_ok_btn).setOnClickListener(this);

        // The input bar is shown and hidden from these keyboard callbacks, not from showInput or
        // hideInput.
        KeyboardWatcher.watch(this,
                new KeyboardWatcher.Listener() {
                    @Override
                    public void onKeyboardShown(int height) {
                        // Padding the bar by the keyboard height keeps it above the keyboard. The
                        // main cancel and OK buttons are hidden so only the input's own buttons
                        // can act.
                        mLayoutInput.setPadding(0, 0, 0, height);
                        mLayoutInput.setVisibility(View.VISIBLE);
                        mIvCancel.setVisibility(View.GONE);
                        mIvOk.setVisibility(View.GONE);
                    }

                    @Override
                    public void onKeyboardHidden(int height) {
                        mLayoutInput.setVisibility(View.GONE);
                        // onTextChanged has already written typed digits into the text views, so
                        // they are reset to the last confirmed size. After an accepted input,
                        // setCropFreeSize has already updated those values, so the accepted
                        // numbers remain.
                        changeBtnSelectState(false, false);
                        mTvCropWidth.setText(String.valueOf(oldSetWidth));
                        mTvCropHeight.setText(String.valueOf(oldSetHeight));

                        mIvCancel.setVisibility(View.VISIBLE);
                        mIvOk.setVisibility(View.VISIBLE);
                    }
                });

        mCropImageView = findViewById(R.id.crop_image_view);
        mCropImageView.setOnCropImageCompleteListener(this);
        mCropImageView.setOnCropWindowSizeChangeListener(this);

        final String path = getIntent().getStringExtra(CROP_PATH);
        executor.BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Caching is turned off, so the bitmap is decoded fresh from the path each time.
                Glide.with(CropActivity.this).asBitmap().load(path)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                mCropImageView.setImageBitmap(resource);

                                // These dimensions become the upper limits for typed width and
                                // height in the input OK branch.
                                imageWidth = resource.getWidth();
                                imageHeight = resource.getHeight();
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // A load failure closes the screen without calling setResult, so
                                // the caller gets RESULT_CANCELED and no data.
                                finish();
                            }
                        });
            }
        });

        themeColor = getResources().getColor(R.color.this_blue);
        LinearLayout layoutCropFree = findViewById(R.id.btn_crop_free);
        layoutCropFree.setOnClickListener(this);
        // The free-crop preset is the starting selection and is highlighted here. Later taps on it
        // return early in onCropViewClick because its view is already selected.
        mCurrentSelectedView = layoutCropFree;
        setupImageBtn(mCurrentSelectedView, R.drawable.vector_crop_free, R.string.photoeditor_crop_free);
        setSelectedView(mCurrentSelectedView, true);

        // Each preset only gets an icon and a label here. The ratio for each button lives in
        // onClick. Some labels repeat (Post, Cover), and the icon is what tells them apart.
        LinearLayout linearCrop1 = findViewById(R.id.btn_crop_1);
        linearCrop1.setOnClickListener(this);
        setupImageBtn(linearCrop1, R.drawable.vector_crop_ig_1_1, "IG 1:1");

        LinearLayout linearCrop2 = findViewById(R.id.btn_crop_2);
        linearCrop2.setOnClickListener(this);
        setupImageBtn(linearCrop2, R.drawable.vector_crop_ig_4_5, "IG 4:5");

        LinearLayout linearCrop3 = findViewById(R.id.btn_crop_3);
        linearCrop3.setOnClickListener(this);
        setupImageBtn(linearCrop3, R.drawable.vector_crop_igs_story, "Ins Story");

        LinearLayout linearCrop4 = findViewById(R.id.btn_crop_4);
        linearCrop4.setOnClickListener(this);
        setupImageBtn(linearCrop4, R.drawable.vector_crop_movie, "Movie");

        LinearLayout linearCrop5 = findViewById(R.id.btn_crop_5);
        linearCrop5.setOnClickListener(this);
        setupImageBtn(linearCrop5, R.drawable.vector_crop_5_4, "5:4");

        LinearLayout linearCrop6 = findViewById(R.id.btn_crop_6);
        linearCrop6.setOnClickListener(this);
        setupImageBtn(linearCrop6, R.drawable.vector_crop_3_4, "3:4");

        LinearLayout linearCrop7 = findViewById(R.id.btn_crop_7);
        linearCrop7.setOnClickListener(this);
        setupImageBtn(linearCrop7, R.drawable.vector_crop_4_3, "4:3");

        LinearLayout linearCrop8 = findViewById(R.id.btn_crop_8);
        linearCrop8.setOnClickListener(this);
        setupImageBtn(linearCrop8, R.drawable.vector_crop_post_f, "Post");

        LinearLayout linearCrop9 = findViewById(R.id.btn_crop_9);
        linearCrop9.setOnClickListener(this);
        setupImageBtn(linearCrop9, R.drawable.vector_crop_cover_f, "Cover");

        LinearLayout linearCrop10 = findViewById(R.id.btn_crop_10);
        linearCrop10.setOnClickListener(this);
        setupImageBtn(linearCrop10, R.drawable.vector_crop_post_p, "Post");

        LinearLayout linearCrop11 = findViewById(R.id.btn_crop_11);
        linearCrop11.setOnClickListener(this);
        setupImageBtn(linearCrop11, R.drawable.vector_crop_3_2, "3:2");

        LinearLayout linearCrop12 = findViewById(R.id.btn_crop_12);
        linearCrop12.setOnClickListener(this);
        setupImageBtn(linearCrop12, R.drawable.vector_crop_2_3, "2:3");

        LinearLayout linearCrop13 = findViewById(R.id.btn_crop_13);
        linearCrop13.setOnClickListener(this);
        setupImageBtn(linearCrop13, R.drawable.vector_crop_9_16, "9:16");

        LinearLayout linearCrop14 = findViewById(R.id.btn_crop_14);
        linearCrop14.setOnClickListener(this);
        setupImageBtn(linearCrop14, R.drawable.vector_crop_16_9, "16:9");

        LinearLayout linearCrop15 = findViewById(R.id.btn_crop_15);
        linearCrop15.setOnClickListener(this);
        setupImageBtn(linearCrop15, R.drawable.vector_crop_1_2, "1:2");

        LinearLayout linearCrop16 = findViewById(R.id.btn_crop_16);
        linearCrop16.setOnClickListener(this);
        setupImageBtn(linearCrop16, R.drawable.vector_crop_cover_v, "Cover");

        LinearLayout linearCrop17 = findViewById(R.id.btn_crop_17);
        linearCrop17.setOnClickListener(this);
        setupImageBtn(linearCrop17, R.drawable.vector_crop_post_r, "Post");

        LinearLayout linearCrop18 = findViewById(R.id.btn_crop_18);
        linearCrop18.setOnClickListener(this);
        setupImageBtn(linearCrop18, R.drawable.vector_crop_header_r, "Header");

        LinearLayout linearCrop19 = findViewById(R.id.btn_crop_19);
        linearCrop19.setOnClickListener(this);
        setupImageBtn(linearCrop19, R.drawable.vector_crop_a_4, "A4");

        LinearLayout linearCrop20 = findViewById(R.id.btn_crop_20);
        linearCrop20.setOnClickListener(this);
        setupImageBtn(linearCrop20, R.drawable.vector_crop_a_5, "A5");

        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);

        findViewById(R.id.r_rotate_btn).setOnClickListener(this);
        findViewById(R.id.v_flip_btn).setOnClickListener(this);
        findViewById(R.id.h_flip_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel acts as a back press and leaves without saving.
        if (id == R.id.cancel_btn) {
            onBackPressed();
        } else if (id == R.id.ok_btn) {
            // 保存截图
            Rect resultCropRect = mCropImageView.getCropRect();
            // Height divided by width. For example, 1000x300 gives 0.3 and is saved, while
            // 1000x200 gives 0.2 and is refused. The bounds are exclusive, so exactly 1:4 or 4:1
            // is refused. A zero width gives Infinity or NaN, and both fail the test.
            float proportion = resultCropRect.height() / (float) (resultCropRect.width());
            if (proportion > 0.25f && proportion < 4) {
                // The save runs asynchronously, and onCropImageComplete receives its result.
                mCropImageView.saveCroppedImageAsync(getOutputUri());
            } else {
                ToastUtils.show(this, R.string.proportion_is_not_supported_tip);
            }

        } else if (id == R.id.layout_width) {
            // The width is marked selected before setText, because setText fires onTextChanged,
            // and that method uses this flag to choose which text view to update.
            changeBtnSelectState(true, false);
            mEtInput.setText(mTvCropWidth.getText());
            // Places the cursor after the existing digits so typing adds to the end.
            mEtInput.setSelection(mEtInput.getText().length());
            showInput();
        } else if (id == R.id.layout_height) {
            changeBtnSelectState(false, true);
            mEtInput.setText(mTvCropHeight.getText());
            mEtInput.setSelection(mEtInput.getText().length());
            showInput();
        } else if (id == R.id.layout_ratio_switch) {
            boolean ratioSelected = !mLayoutRatioSwitch.isSelected();
            onRatioSwitchChange(ratioSelected);

        } else if (id == R.id.input_cancel_btn) {
            // Hiding the keyboard fires onKeyboardHidden, which puts back the last confirmed size.
            changeBtnSelectState(false, false);
            hideInput();
        } else if (id == R.id.input_ok_btn) {
            // These texts hold what onTextChanged wrote from the input, with "0" written when the
            // input is blank.
            int width = Integer.parseInt(mTvCropWidth.getText().toString());
            int height = Integer.parseInt(mTvCropHeight.getText().toString());

            String tipStr;
            // The limits are the minimum the crop view allows and the loaded bitmap's size as
            // currently rotated.
            // imageWidth and imageHeight stay 0 until the bitmap arrives, so before then every
            // value is rejected.
            if (width > imageWidth || width < mCropImageView.getMinCropResultWidth()) {
                tipStr = getString(R.string.photoeditor_crop_set_width_failed, mCropImageView.getMinCropResultWidth() + "*" + imageWidth);
                ToastUtils.show(this, tipStr);
                return;
            }

            if (height > imageHeight || height < mCropImageView.getMinCropResultHeight()) {
                tipStr = getString(R.string.photoeditor_crop_set_height_failed, mCropImageView.getMinCropResultHeight() + "*" + imageHeight);
                ToastUtils.show(this, tipStr);
                return;
            }

            // Going through setCropFreeSize stores the accepted size as the values to restore, so
            // the keyboard-hidden callback keeps them.
            changeBtnSelectState(false, false);
            setCropFreeSize(width, height);
            hideInput();

        } else if (id == R.id.btn_crop_free) {
            // The zeros are not read, because the ratio is used only when isFixedAspectRatio is
            // true.
            onCropViewClick(v, false, 0, 0);
        } else if (id == R.id.btn_crop_1) {
            onCropViewClick(v, true, 1, 1);
        } else if (id == R.id.btn_crop_2) {
            onCropViewClick(v, true, 4, 5);
        } else if (id == R.id.btn_crop_3) {
            // 76:135 is about 9:16 (1.776 against 1.778). Its mirror, 135:76, is used by
            // btn_crop_16.
            onCropViewClick(v, true, 76, 135);
        } else if (id == R.id.btn_crop_4) {
            onCropViewClick(v, true, 40, 17);
        } else if (id == R.id.btn_crop_5) {
            onCropViewClick(v, true, 5, 4);
        } else if (id == R.id.btn_crop_6) {
            onCropViewClick(v, true, 3, 4);
        } else if (id == R.id.btn_crop_7) {
            onCropViewClick(v, true, 4, 3);
        } else if (id == R.id.btn_crop_8) {
            // Presets can share a ratio: 8 uses 4:3 like 7, and 10 uses 2:3 like 12. They differ
            // only in icon and label.
            onCropViewClick(v, true, 4, 3);
        } else if (id == R.id.btn_crop_9) {
            onCropViewClick(v, true, 45, 17);
        } else if (id == R.id.btn_crop_10) {
            onCropViewClick(v, true, 2, 3);
        } else if (id == R.id.btn_crop_11) {
            onCropViewClick(v, true, 3, 2);
        } else if (id == R.id.btn_crop_12) {
            onCropViewClick(v, true, 2, 3);
        } else if (id == R.id.btn_crop_13) {
            onCropViewClick(v, true, 9, 16);
        } else if (id == R.id.btn_crop_14) {
            onCropViewClick(v, true, 16, 9);
        } else if (id == R.id.btn_crop_15) {
            onCropViewClick(v, true, 1, 2);
        } else if (id == R.id.btn_crop_16) {
            onCropViewClick(v, true, 135, 76);
        } else if (id == R.id.btn_crop_17) {
            onCropViewClick(v, true, 2, 1);
        } else if (id == R.id.btn_crop_18) {
            onCropViewClick(v, true, 3, 1);
        } else if (id == R.id.btn_crop_19) {
            // 210:297 and 148:210 are the ISO A4 and A5 paper proportions, which match the A4 and
            // A5 labels.
            onCropViewClick(v, true, 210, 297);
        } else if (id == R.id.btn_crop_20) {
            onCropViewClick(v, true, 148, 210);
        } else if (id == R.id.r_rotate_btn) {
            // The stored size is swapped to follow the rotation. For example, 4000x3000 becomes
            // 3000x4000, so the typed-size limits stay correct. Flips below leave the size
            // unchanged.
            mCropImageView.rotateImage(90);
            int rotatedWidth = imageHeight;
            imageHeight = imageWidth;
            imageWidth = rotatedWidth;
        } else if (id == R.id.v_flip_btn) {
            mCropImageView.flipImageVertically();
        } else if (id == R.id.h_flip_btn) {
            mCropImageView.flipImageHorizontally();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop;
    }

    /**
     * Two overloads differ only in the label: a string resource id or a literal text. The icon and
     * name are found by view id.
     */
    private void setupImageBtn(LinearLayout btn, int resId, int nameStrId) {
        ((AppCompatImageView) btn.findViewById(R.id.btn_icon)).setImageResource(resId);
        ((TextView) btn.findViewById(R.id.btn_name)).setText(nameStrId);
    }

    private void setupImageBtn(LinearLayout btn, int resId, String name) {
        ((AppCompatImageView) btn.findViewById(R.id.btn_icon)).setImageResource(resId);
        ((TextView) btn.findViewById(R.id.btn_name)).setText(name);
    }

    /**
     * Reads the icon and label by child position 0 and 1, so the button layout must keep that
     * order. Unselected items use a fixed grey. The selected flag set here is what onCropViewClick
     * checks to ignore repeat taps.
     */
    private void setSelectedView(LinearLayout view, boolean isSelected) {
        AppCompatImageView ivIcon = (AppCompatImageView) view.getChildAt(0);
        int color = isSelected ? themeColor : 0xFF646464;
        ivIcon.setColorFilter(color);
        ((TextView) view.getChildAt(1)).setTextColor(color);
        view.setSelected(isSelected);
    }

    /**
     * Marks the width field, the height field, or neither as the one being edited. onTextChanged
     * decides where typed digits go by checking mLayoutWidth's selected state.
     */
    private void changeBtnSelectState(boolean w, boolean h) {
        mLayoutWidth.setSelected(w);
        mLayoutHeight.setSelected(h);

        mTvCropWidth.setSelected(w);
        mTvCropHeight.setSelected(h);
    }

    /**
     * Used only in free mode, because fixed presets hide the switch. Turning it on locks the crop
     * to the size shown now, so 800x600 passes 800:600. Turning it off just frees the aspect
     * ratio.
     */
    public void onRatioSwitchChange(boolean checked) {
        mLayoutRatioSwitch.setSelected(checked);
        mIvRatioSwitch.setSelected(checked);

        int cropWidth = Integer.parseInt(mTvCropWidth.getText().toString());
        int cropHeight = Integer.parseInt(mTvCropHeight.getText().toString());
        mCropImageView.setFixedAspectRatio(checked);
        if (checked) {
            mCropImageView.setAspectRatio(cropWidth, cropHeight);
        }
    }

    /**
     * Only focuses the field and asks for the keyboard. The bar itself appears when
     * onKeyboardShown fires.
     */
    private void showInput() {
        mEtInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) mEtInput.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEtInput, 0);
    }

    /**
     * Hides the bar right away instead of waiting for the keyboard callback, and then closes the
     * keyboard using the window token.
     */
    private void hideInput() {
        mLayoutInput.setVisibility(View.GONE);

        InputMethodManager imm = (InputMethodManager) mEtInput.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * The crop view's size becomes both the displayed numbers and the values that are restored
     * when input is abandoned.
     */
    @Override
    public void onCropWindowSizeChanged(int cropWidth, int cropHeight) {
        oldSetWidth = cropWidth;
        oldSetHeight = cropHeight;
        mTvCropWidth.setText(String.valueOf(cropWidth));
        mTvCropHeight.setText(String.valueOf(cropHeight));
    }

    /**
     * Only aspectRatio[0] and [1] are read, and only for fixed presets. Tapping the preset that is
     * already selected does nothing. Any preset change also turns the ratio lock off, so returning
     * to free crop starts unlocked.
     */
    public void onCropViewClick(View view, boolean isFixedAspectRatio, int... aspectRatio) {
        if (view.isSelected()) {
            return;
        }
        mLayoutRatioSwitch.setVisibility(isFixedAspectRatio ? View.GONE : View.VISIBLE);
        mLayoutRatioSwitch.setSelected(false);
        mIvRatioSwitch.setSelected(false);
        setSelectedView(mCurrentSelectedView, false);
        mCurrentSelectedView = (LinearLayout) view;
        // Fixed mode is set before the ratio, and a free preset passes no ratio at all.
        mCropImageView.setFixedAspectRatio(isFixedAspectRatio);
        if (isFixedAspectRatio) {
            mCropImageView.setAspectRatio(aspectRatio[0], aspectRatio[1]);
        }
        setSelectedView(mCurrentSelectedView, true);
    }

    /**
     * A blank or space-only input counts as "0". With a fixed ratio, ratio = first/second
     * (width/height), and the other side is rounded with +0.5 and truncation. For example, at 4:5
     * (0.8), typing 400 into width gives height (int)(500+0.5) = 500. Typing 500 into height gives
     * width 400. Without a fixed ratio, only the selected side is updated.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = s.toString().trim();
        if (content.length() == 0) {
            content = "0";
        }

        TextView targetView;
        if (mCropImageView.isFixAspectRatio()) {
            Pair<Integer, Integer> aspectRatio = mCropImageView.getAspectRatio();
            float ratio = aspectRatio.first * 1f / aspectRatio.second;
            if (mLayoutWidth.isSelected()) {
                mTvCropWidth.setText(content);
                targetView = mTvCropHeight;
                content = String.valueOf((int) (Integer.parseInt(content) / ratio + 0.5f));
            } else {
                mTvCropWidth.setText(String.valueOf((int) (Integer.parseInt(content) * ratio + 0.5f)));
                targetView = mTvCropHeight;
            }
        } else {
            targetView = mLayoutWidth.isSelected() ? mTvCropWidth : mTvCropHeight;
        }
        targetView.setText(content);
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.SavedCrop result) {
        // A null error counts as success, and anything else returns RESULT_CANCELED. The path and
        // size are put in the result in both cases.
        final int code = result.getError() == null ? RESULT_OK : RESULT_CANCELED;
        Intent intent = new Intent();
        intent.putExtra(CROP_PATH, result.getUri().getPath());
        intent.putExtra(CROP_BITMAP_SIZE, result.getSize());
        setResult(code, intent);
        AndroidUtil.end(this);
    }

    /**
     * Not needed. The mirroring happens in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * The size is recorded before it goes to the crop view, so the keyboard-hidden reset shows
     * these numbers and not older ones.
     */
    public void setCropFreeSize(int cropWidth, int cropHeight) {
        this.oldSetWidth = cropWidth;
        this.oldSetHeight = cropHeight;

        mCropImageView.setCropFreeSize(cropWidth, cropHeight);
    }


    /**
     * Builds a timestamped .tmp file in the "Crop" cache subdirectory, creates the directory if it
     * is missing, and returns a file Uri for saveCroppedImageAsync.
     */
    protected Uri getOutputUri() {
        String fileName = "Crop" + System.currentTimeMillis() + ".tmp";
        File saveFile = new File(CacheDirUtil.getCacheDir("Crop"), fileName);
        File dir = saveFile.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return Uri.fromFile(saveFile);
    }

    /**
     * Clearing the save listener means a save that finishes after destruction no longer reaches
     * this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCropImageView != null) {
            mCropImageView.setOnCropImageCompleteListener(null);
        }
    }
}
