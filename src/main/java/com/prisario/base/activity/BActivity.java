package com.prisario.base.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import executor.BackgroundExecutor;

/**
 * Base of every screen. onCreate runs, in order: interceptBeforeSetContentView (a subclass may
 * finish or redirect here and skip the rest), prepareContentView (inflates getLayoutId() into
 * mContentView, sets it and calls bindView) and onContentViewReady. loadData() runs
 * loadDataInBackgroundThread off the main thread and hands its result to onDataLoaded on it.
 */
public abstract class BActivity extends AppCompatActivity {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (interceptBeforeSetContentView(savedInstanceState)) {
            return;
        }
        if (isTranslucentStatusStyle()) {
            setTranslucentStatus(getWindow());
        }
        prepareContentView(savedInstanceState);
        onContentViewReady();
    }

    /**
     * Builds the views again from getLayoutId(); called once from onCreate and again by screens
     * that rebuild themselves (a language change).
     */
    protected void prepareContentView(Bundle savedInstanceState) {
        // A screen without a layout of its own (0, the welcome screen) still gets bindView.
        if (getLayoutId() != 0) {
            mContentView = getLayoutInflater().inflate(getLayoutId(), null);
            setContentView(mContentView);
        }
        bindView(mContentView, savedInstanceState);
    }

    /**
     * Returns true when the activity must not build its views (it finished or redirected).
     */
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        return false;
    }

    /**
     * Called once after the first prepareContentView.
     */
    protected void onContentViewReady() {
    }

    /**
     * True only for the launcher screen, which the start-up checks let through.
     */
    protected boolean isFirstActivity() {
        return false;
    }

    /**
     * True lets the content draw under a transparent status bar.
     */
    protected boolean isTranslucentStatusStyle() {
        return true;
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View view, Bundle savedInstanceState);

    protected void loadData() {
        loadData(null);
    }

    protected void loadData(final Object param) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Object result = loadDataInBackgroundThread(param);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result arriving after the screen closed is dropped.
                        if (!isFinishing() && !isDestroyed()) {
                            onDataLoaded(param, result);
                        }
                    }
                });
            }
        });
    }

    protected Object loadDataInBackgroundThread(Object param) {
        return null;
    }

    protected void onDataLoaded(Object param, Object result) {
    }

    private static void setTranslucentStatus(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
