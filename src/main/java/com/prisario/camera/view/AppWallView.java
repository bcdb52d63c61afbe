/*
 * A clickable container that opens the app wall and shows the available-app count in a child
 * badge. While attached, it listens to AppWallManager for count changes. Each time its window
 * becomes visible again, it replays a scale animation, limited to at most one start every half
 * second.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.prisario.appwall.AppWallCountView;
import com.prisario.appwall.AppWallManager;

import hd.photo.video.selfie.camera.R;

import i5.AppWallCallbacks;

public class AppWallView extends RelativeLayout implements View.OnClickListener, AppWallCallbacks.OnDataChangedListener {

    /**
     * This is bound in onFinishInflate and stays null before then, which is why onDataChanged
     * checks it.
     */
    private AppWallCountView mAppNum;

    private long mAnimationStartTime;
    private final Animation mAnimation;
    /**
     * Holds the last window visibility seen. It starts at GONE so that the first VISIBLE counts as
     * a change and can animate.
     */
    private int mVisiblityState = View.GONE;

    public AppWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.appwall_ainm_scale);
        setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAppNum = (AppWallCountView) findViewById(R.id.main_gift_count);
    }

    @Override
    protected void onAttachedToWindow() {
        // The count is refreshed at once on attach, because changes made while the view was
        // detached were not delivered. Registration here is paired with removeListener in
        // onDetachedFromWindow.
        onDataChanged();
        AppWallManager.getInstance().addListener(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(mVisiblityState != visibility){
            mVisiblityState = visibility;

            if (visibility == View.VISIBLE) {
                // The animation restarts only when it is not running and more than 500 ms have
                // passed since the last start. The times come from the monotonic elapsedRealtime
                // clock.
                if (!mAnimation.hasStarted() || mAnimation.hasEnded()) {
                    long clickTime = SystemClock.elapsedRealtime();

                    if(clickTime - mAnimationStartTime > 500){
                        mAnimationStartTime = clickTime;
                        startAnimation(mAnimation);
                    }
                }
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        AppWallManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        AppWallManager.getInstance().openAppWall(getContext());
    }

    @Override
    public void onDataChanged() {
        if (mAppNum != null) {
            int newCount = AppWallManager.getInstance().getAppCount();
            // A count of zero or less hides the badge with INVISIBLE rather than GONE, so it keeps
            // its place in the layout.
            if (newCount > 0) {
                mAppNum.setText(String.valueOf(newCount));
                mAppNum.setVisibility(View.VISIBLE);
            } else {
                mAppNum.setVisibility(View.INVISIBLE);
            }
        }
    }

}
