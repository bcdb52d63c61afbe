/*
 * Wraps a photo used in a stitched collage. It keeps the photo's path, its crop insets on each
 * side, a loaded bitmap, size limits, a display rectangle, and an EditHistory. Every flip,
 * rotation and filter change calls a method on the current EditHistory and stores the returned
 * object as the new history. The filter getters read from whichever history is current, so a new
 * value is seen only after the setter has replaced it.
 */
package com.prisario.photoeditor.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import edit.EditHistory;

import adjust.AdjustItem;
import adjust.AdjustFilter;

/**
 * 拼图的照片
 */
public class StitchPhoto {
    private Photo photo;
    private String realPath;
    /**
     * Replaced on each edit with the EditHistory returned by the call. Callers of
     * getTransformation should fetch it again after an edit rather than keep an old reference.
     */
    private EditHistory transformation;

    private int clipLeft;
    private int clipRight;
    private int clipTop;
    private int clipBottom;

    private Bitmap bitmap;
    private int maxWidth;
    private int maxHeight;
    /**
     * Created once and returned by reference from getShowRect, so callers that change the returned
     * Rect change this photo's rectangle.
     */
    private Rect showRect = new Rect();

    /**
     * realPath starts as the photo's data path and can be overridden later with setRealPath. The
     * photo must be non-null because getData is called on it.
     */
    public StitchPhoto(Context context, Photo photo) {
        this.photo = photo;
        this.realPath = photo.getData();
        transformation = new EditHistory(context);
    }

    public AdjustItem getAdjustFilter() {
        return transformation.getAdjustItem();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getClipBottom() {
        return clipBottom;
    }

    public int getClipLeft() {
        return clipLeft;
    }

    public int getClipRight() {
        return clipRight;
    }

    public int getClipTop() {
        return clipTop;
    }

    public AdjustItem getFilter() {
        return transformation.getFilterItem();
    }

    public int getFilterSetPosition() {
        return transformation.getFilterSetPosition();
    }

    public AdjustItem getGlitchFilter() {
        return transformation.getGlitchItem();
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public Photo getPhoto() {
        return photo;
    }

    public String getRealPath() {
        return realPath;
    }

    public Rect getShowRect() {
        return showRect;
    }

    public EditHistory getTransformation() {
        return transformation;
    }

    /**
     * Calls transform with angle 0 and only the first flip flag set. vFlip uses the second flag
     * instead.
     */
    public void hFlip(Context context) {
        transformation = transformation.transform(context, 0, true, false);
    }

    /**
     * Calls transform with 90 and both flip flags false, so each call adds one more 90 step on the
     * history.
     */
    public void rotate(Context context) {
        transformation = transformation.transform(context, 90, false, false);
    }

    public void setAdjustFilter(Context context, AdjustFilter adjustFilter) {
        transformation = transformation.setAdjustFilter(context, adjustFilter);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setClipBottom(int clipBottom) {
        this.clipBottom = clipBottom;
    }

    public void setClipLeft(int clipLeft) {
        this.clipLeft = clipLeft;
    }

    public void setClipRight(int clipRight) {
        this.clipRight = clipRight;
    }

    public void setClipTop(int clipTop) {
        this.clipTop = clipTop;
    }

    /**
     * The filter and its position in the filter set are stored together in one history step.
     * getFilter and getFilterSetPosition then read them back.
     */
    public void setFilter(Context context, AdjustItem adjustItem, int filterSetPosition) {
        transformation = transformation.setFilter(context, adjustItem, filterSetPosition);
    }

    public void setGlitchFilter(Context context, AdjustItem adjustItem) {
        transformation = transformation.setGlitchFilter(context, adjustItem);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public void vFlip(Context context) {
        transformation = transformation.transform(context, 0, false, true);
    }
}
