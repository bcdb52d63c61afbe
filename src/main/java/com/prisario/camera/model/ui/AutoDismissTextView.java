/*
 * A text label that stays hidden until setTextAndShow posts a show task after a delay; once shown,
 * it hides itself after mDuration milliseconds (2000 by default).
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.prisario.camera.model.ui.rotate.RotateTextView;
import com.lb.library.StringUtils;

public class AutoDismissTextView extends RotateTextView {

	private final Runnable mAutoDismissTask = new Runnable() {
		@Override
		public void run() {
			AutoDismissTextView.this.setVisibility(View.GONE);
		}
	};

	private final Runnable mShowDelayTask = new Runnable() {
		@Override
		public void run() {
			AutoDismissTextView.this.setVisibility(View.VISIBLE);
			// mDuration is read here, so calling setDuration before the show delay ends still
			// applies to that showing.
			postDelayed(mAutoDismissTask, mDuration);
		}
	};

	private int mDuration = 2000;

	public AutoDismissTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	public void dismiss() {
		removeCallbacks(mAutoDismissTask);
		removeCallbacks(mShowDelayTask);
		// Both pending tasks are removed first so that a queued show cannot bring the text back
		// after this hide.
		mAutoDismissTask.run();
	}

	public void dismissByText(String text) {
		if (StringUtils.isEqual(text, getText())) {
			dismiss();
		}
	}

	public void setDuration(int millis) {
		mDuration = millis;
	}

	public void setTextAndShow(String text, int showDelay) {
		setText(text);
		removeCallbacks(mAutoDismissTask);
		removeCallbacks(mShowDelayTask);
		postDelayed(mShowDelayTask, showDelay);
	}
}
