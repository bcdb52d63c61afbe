/*
 * Shows a seconds countdown whose number grows and fades once per second, then runs a task.
 * countDown starts a ValueAnimator of one-second cycles repeated once per remaining second; each
 * repeat lowers the count, plays a tick and updates the text, and the end callback runs the task.
 * cancel removes all listeners before cancelling, so a cancelled countdown never runs its task.
 */
package com.prisario.camera.model.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import b6.TimeFormatter;

import com.prisario.camera.model.ui.rotate.RotateTextView;

import n6.CountDownPlayer;

public class CountDownView extends RotateTextView implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

	private ValueAnimator mValueAnimator;
	private float mMinTextSize;
	private float mMaxTextSize;
	private int mRetainCount;
	private Runnable mTaskAfterCountDown;

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMinTextSize = getTextSize();
		// The digits grow from the layout's text size up to eight times that size within each
		// second.
		mMaxTextSize = 8 * mMinTextSize;
	}

	public void cancel() {
		setVisibility(View.GONE);
		if (mTaskAfterCountDown != null) {
			mTaskAfterCountDown = null;
		}
		if (mValueAnimator != null) {
			mValueAnimator.removeAllListeners();
			mValueAnimator.removeAllUpdateListeners();
			mValueAnimator.cancel();
			mValueAnimator = null;
		}
	}

	public void countDown(int durationMillis, Runnable taskAfterCountDowm) {
		cancel();
		mTaskAfterCountDown = taskAfterCountDowm;
		// Whole seconds only: 3500 ms gives 3, and anything under 1000 ms runs the task at once
		// without a tick.
		mRetainCount = durationMillis / 1000;
		updateRetainCountText();
		setTextSize(TypedValue.COMPLEX_UNIT_PX, mMinTextSize);
		setAlpha(1f);
		if (mRetainCount >= 1) {
			CountDownPlayer.getInstance().playTick();
			mValueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1000);
			// One run plus count - 1 repeats lasts count seconds; a count of 3 shows 3, 2, 1.
			mValueAnimator.setRepeatCount(mRetainCount - 1);
			mValueAnimator.addUpdateListener(this);
			mValueAnimator.addListener(this);
			mValueAnimator.start();
		} else {
			onCountDownFinished();
		}
	}

	public boolean isRunning() {
		return mValueAnimator != null && mValueAnimator.isRunning();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		setVisibility(View.GONE);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		onCountDownFinished();
		cancel();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		mRetainCount--;
		if (mRetainCount < 0) {
			mRetainCount = 0;
		}
		CountDownPlayer.getInstance().playTick();
		updateRetainCountText();
	}

	@Override
	public void onAnimationStart(Animator animation) {
		setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Counts above 60 are shown as formatted time, without the grow-and-fade effect.
		if (mRetainCount > 60) {
			return;
		}
		float value = (Float) animation.getAnimatedValue();
		// Alpha reaches 0 at 80% of each second (1 - 1.25 * 0.8), while the size keeps growing to
		// the end of the second.
		setAlpha(Math.max(0, 1f - 1.25f * value));
		setTextSize(TypedValue.COMPLEX_UNIT_PX, mMinTextSize + value * (mMaxTextSize - mMinTextSize));
	}

	private void onCountDownFinished() {
		if (mTaskAfterCountDown != null) {
			mTaskAfterCountDown.run();
			mTaskAfterCountDown = null;
		}
	}

	private void updateRetainCountText() {
		String text;
		if (mRetainCount <= 60) {
			text = String.valueOf(mRetainCount);
		} else {
			text = TimeFormatter.formatTime(mRetainCount * 1000L);
		}
		setText(text);
	}
}
