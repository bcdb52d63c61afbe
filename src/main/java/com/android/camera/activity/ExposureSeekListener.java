/*
 * Applies the exposure seek bar's value to the exposure pie menu, but only when the change came
 * from a touch. It finds the pie item whose name matches the exposure label, picks a child
 * relative to the middle child and applies it, then shows a bubble tip with the value.
 */
package com.android.camera.activity;

import com.android.camera.myview.BubbleTip;
import com.android.camera.myview.bubbleseekbar.OnBubbleSeekListener;
import com.android.camera.ui.PieItem;

import hd.photo.video.selfie.camera.R;

final class ExposureSeekListener extends OnBubbleSeekListener {
    final CameraActivity activity;

    ExposureSeekListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(int progress) {
    	// The touched flag is cleared after every call, so progress changes made without a touch
    	// skip this block.
    	if (activity.sbExposure.touched) {
    		PieItem exposureItem = null;
    		for (int i=0; i<activity.pieItems.size(); i++) {
    			if (((PieItem) activity.pieItems.get(i)).getName().equals(activity.getString(R.string.pref_exposure_label))) {
    				exposureItem = (PieItem) activity.pieItems.get(i);
    				break;
    			}	
    		}
    		if (exposureItem == null) return;
    		// progress is relative to the middle (zero) exposure entry
    		PieItem selectItem = (PieItem) exposureItem.getChildren().get(exposureItem.getChildren().size()/2 + progress);
    		selectItem.apply();
    		BubbleTip.show(activity, exposureItem.getName().toString(), String.valueOf(progress));
    	}
    	activity.sbExposure.touched = false;
    }
}
