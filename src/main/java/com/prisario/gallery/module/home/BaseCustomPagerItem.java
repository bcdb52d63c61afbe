/*
 * Base for home pager pages that own an operation title bar and offer an album rename dialog.
 * Attaching first runs the parent class's attach, then refreshes mOperationTitleView through the
 * overridable getter, then calls load(). isInEdit, onClick and stopSelectModel do nothing here and
 * are meant for subclasses; showEditDialog calls stopSelectModel after a successful rename.
 */
package com.prisario.gallery.module.home;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prisario.camera.gallery.base.BaseActivity;
import com.prisario.gallery.dialog.EditTextDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.lb.library.KeyboardUtils;
import com.lb.library.ToastUtils;

import hd.photo.video.selfie.camera.R;

import gallery.ShareUtil;

public abstract class BaseCustomPagerItem extends PagerItem implements View.OnClickListener {

    protected View mOperationTitleView;

    public BaseCustomPagerItem(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        // Goes through the getter so that a subclass overriding it decides the stored view; the
        // content container, for example, returns its child's bar.
        mOperationTitleView = getOperationTitleView();
        load();
    }

    public View getOperationTitleView() {
        return mOperationTitleView;
    }

    public boolean isInEdit() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    public void showEditDialog(final GroupEntity group) {
        Dialog dialog = new EditTextDialog(mActivity, new EditTextDialog.Listener() {
            @Override
            public void onInit(EditText editText) {
                editText.setText(group.getBucketName());
                editText.setSelectAllOnFocus(true);
                editText.setHighlightColor(mActivity.getResources().getColor(R.color.app_click_color));
                KeyboardUtils.showKeyboard(editText, mActivity);
            }

            @Override
            public void onConfirm(Dialog dialog, String newName) {
                // A blank or spaces-only name shows a hint and returns before dismiss, so the
                // dialog stays open for another try. Any other name closes the dialog whether the
                // rename worked or not.
                if (TextUtils.isEmpty(newName.trim())) {
                    ToastUtils.showToast(mActivity, R.string.new_album_name);
                    return;
                }
                if (ShareUtil.renameAlbum(group, newName)) {
                    stopSelectModel();
                }
                dialog.dismiss();
            }
        });
        // Exceptions from showing the dialog are only printed, not rethrown.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopSelectModel() {
    }
}
