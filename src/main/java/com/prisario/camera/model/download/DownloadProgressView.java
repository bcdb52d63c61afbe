/*
 * Draws a circular download indicator for one bound StickerItem and keeps it in step with
 * StickerDownloader events. The state picks the drawing in onDraw: an arrow on a filled disc for
 * 0, a pie sector inside a ring for 1 and 2, and nothing for 3. setState is the one place the
 * state changes, and it also shows or hides this view and the optional background view. The
 * listener is registered only while the view is attached, so the state is read again from the
 * downloader on attach.
 */
package com.prisario.camera.model.download;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.prisario.face.entity.StickerItem;
import com.lb.library.StringUtils;

import download.DownloadListener;

import r5.StyleableAttributes;

public class DownloadProgressView extends View implements DownloadListener {
	private Paint progressPaint;
	private Paint textPaint;
	private int state = 0; // 进度状态0普通1等待2下载中3下载结束
	/**
	 * Fraction from 0 to 1, taken from finishSize / totalSize, used as the pie sweep while the
	 * state is 2.
	 */
	private float progress = 0; // 下载进度
	private int progressColor; // 进度条颜色
	private int arrowColor = Color.WHITE; // 箭头颜色
	/**
	 * Bounds of the pie sector, set in onSizeChanged as the largest centred square inside the
	 * padding; e.g. a 48 x 60 view with no padding gives (0, 6, 48, 54).
	 */
	private RectF circleRect;
	private float strokeWidth;
	private StickerItem mStickerItem;
	private View mBackgroundView;

	public DownloadProgressView(Context context) {
		this(context, null);
	}

	public DownloadProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		setTextSize(10);
		// Index 1 holds the progress colour and index 0 the arrow colour; the second arguments are
		// used when an attribute is absent.
		TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttributes.DownloadProgressView);
		progressColor = ta.getColor(1, 0x66000000);
		arrowColor = ta.getColor(0, Color.WHITE);
		ta.recycle();
		circleRect = new RectF();
	}

	public void bindStickerItem(StickerItem item) {
		if (!StringUtils.isEqual(item, mStickerItem)) {
			mStickerItem = item;
			// An item with no URL has nothing to fetch, so it counts as finished (3) and the view
			// hides.
			int state = TextUtils.isEmpty(item.getUrl()) ? 3 : StickerDownloader.getDownloadState(item);
			setState(state);
		}
	}

	public int getState() {
		return state;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		StickerDownloader.addListener(this);
		if (mStickerItem != null) {
			// Events are not received while the view is detached, so the state is read again here
			// to catch up on any download that moved on in the meantime.
			int state = TextUtils.isEmpty(mStickerItem.getUrl()) ? 3 : StickerDownloader.getDownloadState(mStickerItem);
			setState(state);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		StickerDownloader.removeListener(this);
	}

	@Override
	public void onDownloadEnd(String key, int code) {
		// isItemTask matches the key's URL suffix, so events for other stickers leave this view
		// untouched.
		if (StickerDownloader.isItemTask(key, mStickerItem)) {
			// Any nonzero code, 2 included, returns the view to the idle arrow (0); only code 0
			// marks the item finished and hides it.
			if (code == 2 || code != 0) {
				setState(0);
			} else {
				setState(3);
			}
		}
	}

	@Override
	public void onDownloadProgress(String key, long finishSize, long totalSize) {
		if (StickerDownloader.isItemTask(key, mStickerItem)) {
			setState(2);
			setProgress(finishSize / (float) totalSize);
		}
	}

	@Override
	public void onDownloadStart(String key) {
		if (StickerDownloader.isItemTask(key, mStickerItem)) {
			setState(2);
			setProgress(0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 不显示
		if (3 == state) {
			return;
		}
		// drawLoading leaves the paint in STROKE style, so the fill style is restored before each
		// frame.
		progressPaint.setStyle(Paint.Style.FILL);
		if (state == 0) {
			// 绘制中心图
			progressPaint.setColor(progressColor);
			canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, getWidth() / 2.0f, progressPaint);
			progressPaint.setColor(arrowColor);
			drawDefault(canvas);
		} else if (state == 1 || state == 2) {
			float fillPercent = 0.0f;
			if (state == 2) {
				fillPercent = progress;
			}
			drawLoading(canvas, fillPercent);
		}
	}

	private void drawDefault(Canvas canvas) {
		progressPaint.setStrokeWidth(strokeWidth);
		float centerX = getWidth() / 2.0f;
		// The shaft spans 40% of the height, centred; e.g. a height of 50 gives off 20, a line
		// from y 15 to 35, and two 10 px head strokes back up to y 25.
		float off = getHeight() * 0.4f;
		float startY = (getHeight() - off) / 2.0f;
		float endY = (getHeight() + off) / 2.0f;
		canvas.drawLine(centerX, startY, centerX, endY, progressPaint);
		off = off / 2.0f;
		canvas.drawLine(centerX, endY, centerX - off, endY - off, progressPaint);
		canvas.drawLine(centerX, endY, centerX + off, endY - off, progressPaint);
	}

	private void drawLoading(Canvas canvas, float fillPercent) {
		progressPaint.setColor(progressColor);
		// The pie starts at 12 o'clock (-90 degrees) and sweeps clockwise; progress 0.25 sweeps 90
		// degrees.
		canvas.drawArc(circleRect, -90, 360.0f * fillPercent, true, progressPaint);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);
		// The radius is reduced by half the stroke width so that the whole ring stays inside the
		// view's width.
		canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, getWidth() / 2.0f - strokeWidth / 2.0f, progressPaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		int diameter = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
		circleRect.set((w - diameter) / 2.0f, (h - diameter) / 2.0f, (w + diameter) / 2.0f, (h + diameter) / 2.0f);
		strokeWidth = w / 12.0f;
	}

	public void setArrowColor(int color) {
		this.arrowColor = color;
		invalidate();
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
		invalidate();
	}

	public void setState(int state) {
		if (this.state != state) {
			this.state = state;
			setVisibility(state == 3 ? GONE : VISIBLE);
			if (mBackgroundView != null) {
				mBackgroundView.setVisibility(state == 3 ? GONE : VISIBLE);
			}
			invalidate();
		}
	}

	/**
	 * A view drawn behind this one (a dimmed cover over the item); it shows and hides with it.
	 */
	public void setBackgroundView(View backgroundView) {
		mBackgroundView = backgroundView;
		if (backgroundView != null) {
			backgroundView.setVisibility(state == 3 ? GONE : VISIBLE);
		}
	}

	public void setTextSize(int size) {
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
		invalidate();
	}
}
