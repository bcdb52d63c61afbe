/*
 * Shows frames as a vertical list, loading them through FrameDrawables on a background thread and
 * handing them to the adapter on the UI thread. Picking a frame passes it to
 * ShopActivity.useFrame. Any FrameSelectedEvent on the app bus finishes the host activity, while a
 * FrameRefreshEvent only redraws check marks.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.FrameListAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.editor.frame.FrameDrawables;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import executor.BackgroundExecutor;
import event.FrameRefreshEvent;
import event.FrameSelectedEvent;

import org.greenrobot.eventbus.Subscribe;

public class ShopFrameFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private FrameListAdapter frameListAdapter;
    private FrameBean frameBean;

    @Override
    protected int getViewLayoutId() {
        return ResourceIdsPrimary.fragmentShopFrame;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected void onBindView(View contextView, LayoutInflater layoutInflater, Bundle savedInstanceState) {
        recyclerView = contextView.findViewById(ResourceIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        frameListAdapter = new FrameListAdapter(mActivity, new FrameListAdapter.FrameSelectListener() {
            // The tapped frame goes straight to the host activity, which is cast to ShopActivity.
            @Override
            public void onFrameSelected(FrameBean.Frame frame) {
                ((ShopActivity) mActivity).useFrame(frame);
            }

            // Returning null means this list reports no selected frame to the adapter.
            @Override
            public FrameBean.Frame getSelectedFrame() {
                return null;
            }
        });
        recyclerView.setAdapter(frameListAdapter);

        // Loading runs off the main thread; only setFrameBean is posted back, so the adapter is
        // changed on the UI thread.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                frameBean = FrameDrawables.loadFrameBean(mActivity);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result from loadFrameBean leaves the list empty.
                        if (frameBean != null) {
                            frameListAdapter.setFrameBean(frameBean);
                        }
                    }
                });
            }
        });
    }


    /**
     * Finishes the host activity on any frame selection event, whatever its content.
     */
    @Subscribe
    public void onSelectedFrame(FrameSelectedEvent event) {
        mActivity.finish();
    }


    /**
     * Redraws only check states, without reloading the frame data.
     */
    @Subscribe
    public void onFrameRefresh(FrameRefreshEvent frameRefreshEvent) {
        frameListAdapter.refreshCheckStates();
    }
}
