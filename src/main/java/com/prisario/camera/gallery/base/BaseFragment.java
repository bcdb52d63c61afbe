/*
 * Base fragment that stores its host as a BaseActivity; the cast fails for any other host.
 * onCreateView is final: it inflates through createRootView, lets the subclass bind views, and
 * then registers on AppBus. onDestroyView unregisters, so bus registration follows the view's
 * lifetime rather than the fragment's. For background loading, load() submits this Runnable to an
 * executor; run() calls loadInBackground off the UI thread and posts its result to onLoadEnded on
 * the UI thread.
 */
package com.prisario.camera.gallery.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prisario.b.AppBus;

public abstract class BaseFragment extends Fragment implements Runnable {
	protected BaseActivity mActivity;
	private View mRootView;
	/**
	 * True between onDestroyView and the next onCreateView.
	 */
	private boolean mDestroyed;

	protected FragmentManager getActivityFragmentManager() {
		return mActivity.getSupportFragmentManager();
	}

	protected abstract int getViewLayoutId();

	public boolean isDestroyed() {
		return mDestroyed;
	}

	@Override
	public void onAttach(Activity activity) {
		mActivity = (BaseActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fallback for when onAttach(Activity) was not called before onCreate.
		if (mActivity == null) {
			mActivity = (BaseActivity) getActivity();
		}
	}

	protected View createRootView(LayoutInflater inflater) {
		return inflater.inflate(getViewLayoutId(), null);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mActivity == null) {
			mActivity = (BaseActivity) getActivity();
		}
		mRootView = createRootView(inflater);
		// Reset here so a fragment whose view is rebuilt reports itself live again.
		mDestroyed = false;
		onBindView(mRootView, inflater, savedInstanceState);
		// Registered only after onBindView, so bus events never reach views that are not yet
		// bound.
		AppBus.getInstance().register(this);
		return mRootView;
	}

	protected abstract void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState);

	public View getRootView() {
		return mRootView;
	}

	@Override
	public void onDestroyView() {
		mDestroyed = true;
		AppBus.getInstance().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	public void onBackPressed() {
		mActivity.onBackPressed();
	}

	@Override
	public void run() {
		// Runs on the executor thread; the result is passed to the UI thread through this final
		// local.
		final Object o = loadInBackground();
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onLoadEnded(o);
			}
		});
	}

	protected void load() {
		executor.BackgroundExecutor.getExecutor().execute(this);
	}

	protected Object loadInBackground() {
		return null;
	}

	protected void onLoadEnded(Object o) {

	}
}
