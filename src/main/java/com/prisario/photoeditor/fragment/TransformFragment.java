package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.photoeditor.base.BaseFragment;

import hd.photo.video.selfie.camera.R;

/**
 * Straighten step of the crop tool: turns the cropped picture by up to 45 degrees either way and
 * zooms it just enough that no empty corner shows, keeping its size. Done hands the result back to
 * the crop tool as its new picture; back leaves it unchanged.
 */
public class TransformFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final int MAX_ANGLE = 45;

    private CropFragment cropFragment;
    private Bitmap source;
    private ImageView preview;
    private TextView tvAngle;
    private int angle;

    public TransformFragment() {
    }

    public TransformFragment(CropFragment cropFragment) {
        this.cropFragment = cropFragment;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_transform;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Touches stop here, so the crop tool underneath does not react.
        view.setClickable(true);
        if (cropFragment == null) {
            // Recreated without its crop tool: there is nothing to straighten.
            onBackPressed();
            return;
        }
        source = cropFragment.getTransformBitmap();
        preview = view.findViewById(R.id.transform_preview);
        tvAngle = view.findViewById(R.id.transform_angle);
        SeekBar seekBar = view.findViewById(R.id.transform_seek_bar);
        seekBar.setMax(MAX_ANGLE * 2);
        seekBar.setProgress(MAX_ANGLE);
        seekBar.setOnSeekBarChangeListener(this);
        view.findViewById(R.id.transform_cancel).setOnClickListener(this);
        view.findViewById(R.id.transform_done).setOnClickListener(this);
        preview.setImageBitmap(source);
        tvAngle.setText("0°");
    }

    /**
     * Draws the picture turned by the angle about its centre on a canvas of its own size, scaled
     * by the smallest factor that leaves no uncovered corner.
     */
    static Bitmap straighten(Bitmap source, float degrees) {
        int width = source.getWidth();
        int height = source.getHeight();
        double radians = Math.toRadians(Math.abs(degrees));
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float scale = Math.max((width * cos + height * sin) / width, (width * sin + height * cos) / height);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees, width / 2f, height / 2f);
        matrix.postScale(scale, scale, width / 2f, height / 2f);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return result;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        angle = progress - MAX_ANGLE;
        tvAngle.setText(angle + "°");
        preview.setRotation(angle);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.transform_done && source != null) {
            cropFragment.setCurrentBitmap(angle == 0 ? source : straighten(source, angle));
        }
        onBackPressed();
    }
}
