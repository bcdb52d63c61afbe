/*
 * Base fragment with an optional EventBus subscription tied to the view lifecycle. When
 * isRegisterAppBus() returns true, it registers in onViewCreated and unregisters in onDestroyView.
 * It also provides a default onBack and shows the discard dialog through the host activity's
 * fragment manager.
 */
package com.prisario.photoeditor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.prisario.base.activity.BFragment;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.lb.library.DebugConfig;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends BFragment<BaseActivity> {

    protected boolean agreeExit;

    public View getRootView() {
        return mRootView;
    }

    /**
     * Empty by default; subclasses bind their views here.
     */
    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, @Nullable Bundle savedInstanceState) {

    }

    /**
     * Default answer is false; subclasses override it to react to back presses.
     */
    public boolean onBack() {
        return false;
    }

    protected boolean isRegisterAppBus() {
        return false;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is repeated for every new view. isRegisterAppBus() must give the same
        // answer here and in onDestroyView, so that each register is paired with an unregister.
        if (isRegisterAppBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (isRegisterAppBus()) {
            // Unregister failures are swallowed and printed only in debug builds, so destroying
            // the view never crashes on a missing subscription.
            try {
                EventBus.getDefault().unregister(this);
            } catch (Exception e) {
                if (DebugConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        // The bus is unregistered before the superclass tears the view down.
        super.onDestroyView();
    }

    public void showExitDialog(ExitDialogListener exitDialogListener) {
        DialogExit dialogExit = DialogExit.create();
        dialogExit.setListener(exitDialogListener);
        // Uses the host activity's fragment manager, so the fragment must be attached when this is
        // called.
        dialogExit.show(mActivity.getSupportFragmentManager(), DialogExit.class.getSimpleName());
    }

}
