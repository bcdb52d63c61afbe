/*
 * Crop screen: shows the activity's current bitmap (or one set earlier) in a CropImageView, with a
 * horizontal list of aspect ratios and buttons for rotate, flip, save and transform. Save and
 * transform both ask the view for an asynchronous crop. The isSave flag, set only by save, decides
 * in onCropImageComplete whether the result goes back to the activity or on to a
 * TransformFragment. oldSetWidth and oldSetHeight hold the latest crop window size, fed by the
 * view's size callback and the size dialog, and they seed that dialog. setCurrentBitmap uses
 * mCropImageView, so it works only after onBindView has run.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogCropSizeSet;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.prisario.photoeditor.view.crop.CropImageView;

import java.util.List;

import app.resources.ResourceIds;
import resources.ResourceLayouts;

public class CropFragment extends BaseFragment implements
        View.OnClickListener, View.OnTouchListener, CropImageView.OnCropImageCompleteListener,
        CropImageView.OnCropWindowSizeChangeListener, CropImageView.OnClickCenterTextListener {

    private CropImageView mCropImageView;
    private PhotoEditorActivity mActivity;
    private RecyclerView rvRatio;
    private RatioAdapter ratioAdapter;
    private RatioEntity currentRatio;

    /**
     * Set by the save button; picks the branch taken in onCropImageComplete.
     */
    private boolean isSave;

    private Bitmap currentBitmap;

    /**
     * Full size of the shown bitmap, passed to the size dialog.
     */
    private int imageWidth, imageHeight;
    /**
     * Last known crop window size; starts at the full image size.
     */
    private int oldSetWidth, oldSetHeight;
    /**
     * Crop produced by the transform button, readable through getTransformBitmap.
     */
    private Bitmap transformBitmap;

    protected int getViewLayoutId() {
        return ResourceLayouts.fragment_crop;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity type.
        mActivity = (PhotoEditorActivity) context;
    }

    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
        view.findViewById(ResourceIds.back).setOnClickListener(this);
        view.findViewById(ResourceIds.save).setOnClickListener(this);
        mCropImageView = view.findViewById(ResourceIds.crop_image_view);
        mCropImageView.setOnCropImageCompleteListener(this);
        mCropImageView.setOnCropWindowSizeChangeListener(this);
        mCropImageView.setOnClickCenterTextListener(this);

        // A bitmap already set on this fragment takes priority over the activity's.
        if (currentBitmap == null)
            currentBitmap = mActivity.getCurrentBitmap();
        setCurrentBitmap(currentBitmap);

        view.findViewById(ResourceIds.back).setOnClickListener(this);
        view.findViewById(ResourceIds.save).setOnClickListener(this);
        view.findViewById(ResourceIds.rotate).setOnClickListener(this);
        view.findViewById(ResourceIds.flip_vertical).setOnClickListener(this);
        view.findViewById(ResourceIds.flip_horizontal).setOnClickListener(this);
        view.findViewById(ResourceIds.transform).setOnClickListener(this);
        List<RatioEntity> ratios = EditorListUtils.getRatiosWithoutFreeOrOrigin(mActivity);
        // The first ratio is the initial selection; an empty list would throw here.
        currentRatio = ratios.get(0);
        rvRatio = view.findViewById(ResourceIds.ratio_list);
        rvRatio.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        ratioAdapter = new RatioAdapter(mActivity, ratios, new RatioAdapter.RatioSelectListener() {
            @Override
            public boolean isSelected(RatioEntity ratio) {
                return currentRatio.equals(ratio);
            }

            @Override
            public void onItemClick(RatioEntity ratio) {
                setRatio(ratio);
                // Redraws check marks after the selection changes.
                ratioAdapter.notifyCheckChanged();
            }
        });
        rvRatio.setAdapter(ratioAdapter);
    }

    public Bitmap getTransformBitmap() {
        return transformBitmap;
    }

    public void setCurrentBitmap(Bitmap currentBitmap) {
        this.currentBitmap = currentBitmap;
        // Resets the crop rectangle first so the old window does not carry over to the new image.
        mCropImageView.resetCropRect();
        mCropImageView.setImageBitmap(currentBitmap);
        imageWidth = currentBitmap.getWidth();
        imageHeight = currentBitmap.getHeight();
        // With no drag yet, the size dialog is seeded with the whole image.
        oldSetWidth = imageWidth;
        oldSetHeight = imageHeight;
    }

    public void setRatio(RatioEntity ratio) {
        // Tapping the selected ratio again does nothing, except at position 0, which is re-applied
        // on every tap.
        if (currentRatio.equals(ratio) && ratio.getPosition() != 0) {
            return;
        }
        currentRatio = ratio;
        // A positive width locks the ratio: 16 by 9 calls setAspectRatio(16, 9). A width of zero
        // or less unlocks it.
        setCropRatio(currentRatio.getWidth() > 0, currentRatio.getWidth(), currentRatio.getHeight());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.back) {
            onBackPressed();
        } else if (id == ResourceIds.save) {
            isSave = true;
            // The result arrives later in onCropImageComplete.
            mCropImageView.getCroppedImageAsync();
        } else if (id == ResourceIds.rotate) {
            // Each tap turns the image a further quarter turn.
            mCropImageView.rotateImage(90);
        } else if (id == ResourceIds.flip_vertical) {
            mCropImageView.flipImageVertically();
        } else if (id == ResourceIds.flip_horizontal) {
            mCropImageView.flipImageHorizontally();
        } else if (id == ResourceIds.transform) {
            mCropImageView.getCroppedImageAsync();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the listener so a crop that finishes later does not call back into this fragment.
        mCropImageView.setOnCropImageCompleteListener(null);
    }

    /**
     * When isRatio is true, float2Ratio must hold width then height. Otherwise it is ignored.
     */
    public void setCropRatio(boolean isRatio, float... float2Ratio) {
        mCropImageView.setFixedAspectRatio(isRatio);
        if (isRatio)
            mCropImageView.setAspectRatio(float2Ratio[0], float2Ratio[1]);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Consumes every touch on the root so it does not reach views beneath this fragment.
        return true;
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        if (isSave) {
            // A null crop leaves the activity's bitmap unchanged, but the screen still closes.
            if (result.getBitmap() != null)
                mActivity.onBitmapChanged(result.getBitmap());
            onBackPressed();
        } else {
            // Transform path: keeps the crop and opens TransformFragment, passing this fragment.
            transformBitmap = result.getBitmap();
            mActivity.startFragment(new TransformFragment(this));
        }
    }

    @Override
    public void onClickCenterText() {
        // The last argument is true when the current ratio's width is negative.
        DialogCropSizeSet sizeSet = new DialogCropSizeSet(imageWidth, imageHeight, oldSetWidth, oldSetHeight, mCropImageView, currentRatio.getWidth() < 0);
        sizeSet.setListener(new DialogCropSizeSet.SizeSetListener() {
            @Override
            public void onSizeSet(int setWidth, int setHeight) {
                setCropFreeSize(setWidth, setHeight);
            }
        });
        sizeSet.show(mActivity.getSupportFragmentManager(), DialogCropSizeSet.class.getSimpleName());
    }

    @Override
    public void onCropWindowSizeChanged(int width, int height) {
        // Keeps the dialog's starting values in step with drags on the crop window.
        oldSetWidth = width;
        oldSetHeight = height;
    }

    /**
     * Records the size from the dialog before applying it, so the dialog reopens with these
     * values.
     */
    public void setCropFreeSize(int width, int height) {
        oldSetWidth = width;
        oldSetHeight = height;
        mCropImageView.setCropFreeSize(oldSetWidth, oldSetHeight);
    }
}
