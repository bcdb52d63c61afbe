package com.prisario.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Fragment of a host activity T: inflates getViewLayoutId() into mRootView and hands it to
 * onBindView.
 */
public abstract class BFragment<T extends AppCompatActivity> extends Fragment {

    protected T mActivity;
    protected View mRootView;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (T) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getViewLayoutId(), container, false);
        onBindView(mRootView, inflater, savedInstanceState);
        return mRootView;
    }

    protected abstract int getViewLayoutId();

    protected abstract void onBindView(View rootView, LayoutInflater inflater, @Nullable Bundle savedInstanceState);

    /**
     * Passes the back press to the host, which lets the top fragment decide first.
     */
    public void onBackPressed() {
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }
}
