/*
 * Draws a badge: an image centered in the view, and at the image's top-right corner a square text
 * background holding a short text, normally the app count. Drawables, sizes, margins and text come
 * from XML attributes. While attached, the view takes its count from AppWallManager and updates it
 * on data-change callbacks. A click opens the wall.
 */
package com.prisario.appwall;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.adv.AttrIds;
import com.prisario.appwall.loader.DataChangeListener;

public class AppWallView extends View implements View.OnClickListener, DataChangeListener {

	private String text;
	private Drawable imageDrawable;
	private Drawable textDrawable;
	private TextPaint mPaint;

	private int imageLength;
	private int textMargin;
	private int textPadding;
	/**
	 * These rects are reused on every draw. imageRect is filled in drawableImage and read by
	 * drawableText, so the image must be drawn first.
	 */
	private Rect parentRect;
	private Rect imageRect;
	private Rect textRect;
	private Rect textBgRect;

	public AppWallView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.AppWallView);
		imageDrawable = array.getDrawable(AttrIds.AppWallView_image);
		textDrawable = array.getDrawable(AttrIds.AppWallView_textBackground);
		// The fallback of 13 is taken as raw pixels, not scaled by density.
		int textSize = array.getDimensionPixelSize(AttrIds.AppWallView_textSize, 13);
		textPadding = array.getDimensionPixelSize(AttrIds.AppWallView_textPadding, 0);
		// 0 means "use the drawable's intrinsic size".
		imageLength = array.getDimensionPixelSize(AttrIds.AppWallView_imageLength, 0);
		textMargin = array.getDimensionPixelSize(AttrIds.AppWallView_textMargin, 0);
		text = array.getString(AttrIds.AppWallView_text);
		array.recycle();

		mPaint = new TextPaint();
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(textSize);

		textBgRect = new Rect();
		imageRect = new Rect();
		textRect = new Rect();
		parentRect = new Rect();

		setOnClickListener(this);
	}

	/**
	 * Shrinks toCrop to no more than cropBy's size, then centers it inside cropBy. Example: toCrop
	 * 100x60 and cropBy (0,0,80,80) give width 80, height 60 and offsets 0 and 10, so the result
	 * is (0,10,80,70).
	 */
	private void center(Rect toCrop, Rect cropBy) {
		int cropByWidth = cropBy.right - cropBy.left;
		int cropByHeight = cropBy.bottom - cropBy.top;

		int width = Math.min(cropByWidth, toCrop.right - toCrop.left);
		int height = Math.min(cropByHeight, toCrop.bottom - toCrop.top);
		int widthOffset = (cropByWidth - width) / 2;
		int heightOffset = (cropByHeight - height) / 2;
		toCrop.set(cropBy.left + widthOffset, cropBy.top + heightOffset, cropBy.left + widthOffset + width, cropBy.top
				+ heightOffset + height);
	}

	private void drawableImage(Canvas canvas) {
		parentRect.set(0, 0, getWidth(), getHeight());
		imageRect.set(0, 0, imageLength != 0 ? imageLength : imageDrawable.getIntrinsicWidth(),
				imageLength != 0 ? imageLength : imageDrawable.getIntrinsicHeight());
		center(imageRect, parentRect);
		imageDrawable.setBounds(imageRect);
		imageDrawable.draw(canvas);
	}

	/**
	 * textRect holds the text's measured bounds, which center then re-positions inside the
	 * background square.
	 */
	private void drawableText(Canvas canvas) {
		mPaint.getTextBounds(text, 0, text.length(), textRect);
		// The side of the square is the larger of the text's width and height plus padding on both
		// sides. Example: text 20x14 with padding 4 gives 28.
		int width = Math.max(Math.abs(textRect.right - textRect.left), Math.abs(textRect.bottom - textRect.top))
				+ textPadding * 2;
		// The square sits inset by textMargin from the image's top-right corner. Example: image
		// right 100 and top 10, margin 2, side 28 gives (70,12,98,40).
		textBgRect.set(imageRect.right - width - textMargin, imageRect.top + textMargin, imageRect.right - textMargin,
				imageRect.top + width + textMargin);
		center(textRect, textBgRect);
		textDrawable.setBounds(textBgRect);
		textDrawable.draw(canvas);
		// The bottom of the centered rect is used as the baseline.
		canvas.drawText(text, textRect.left, textRect.bottom, mPaint);
	}

	@Override
	protected void onAttachedToWindow() {
		// The count is pulled before registering, so the current value shows at once rather than
		// waiting for the next change.
		onDataChanged();
		AppWallManager.getInstance().addDataListener(this);
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		AppWallManager.getInstance().openWall(getContext());
	}

	@Override
	public void onDataChanged() {
		setAppNum(AppWallManager.getInstance().getAppNum());
	}

	@Override
	protected void onDetachedFromWindow() {
		AppWallManager.getInstance().removeDataListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawableImage(canvas);
		drawableText(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		// The wanted size is the image's size (imageLength, or else its intrinsic size) plus half of
		// the text background's intrinsic size in each direction.
		int childWidth = (imageLength != 0 ? imageLength : imageDrawable.getIntrinsicWidth()) + textDrawable.getIntrinsicWidth() / 2;
		int childHeight = (imageLength != 0 ? imageLength : imageDrawable.getIntrinsicHeight()) + textDrawable.getIntrinsicHeight() / 2;

		// Under AT_MOST the wanted size is capped by the parent. Under UNSPECIFIED the wanted size
		// is taken; EXACTLY takes the spec's size as it stands.
		int resultWidth = widthMode == MeasureSpec.AT_MOST ? Math.min(parentWidth, childWidth)
				: widthMode == MeasureSpec.UNSPECIFIED ? childWidth : parentWidth;
		int resultHeight = heightMode == MeasureSpec.AT_MOST ? Math.min(parentHeight, childHeight)
				: heightMode == MeasureSpec.UNSPECIFIED ? childHeight : parentHeight;
		setMeasuredDimension(resultWidth, resultHeight);
	}

	public void setAppNum(int num) {
		setText(String.valueOf(num));
	}

	public void setAppNum(String num) {
		// Null becomes an empty string because drawableText calls text.length().
		setText(num != null ? num : "");
	}

	public void setImageResource(int resId) {
		this.imageDrawable = getResources().getDrawable(resId);
		// postInvalidate lets these setters be called from a thread other than the UI thread.
		postInvalidate();
	}

	public void setText(String text) {
		this.text = text;
		postInvalidate();
	}

	public void setTextBackgroundResource(int resId) {
		this.textDrawable = getResources().getDrawable(resId);
		postInvalidate();
	}

}
