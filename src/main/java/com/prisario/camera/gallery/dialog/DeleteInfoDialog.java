/*
 * Confirms removing a list of images, either by permanent deletion or by moving them to trash. The
 * constructor fixes both the item count and the mode from the list, so changes to the list
 * afterwards are not reflected. The message then picks the delete or trash string, singular or
 * plural. OK dismisses the dialog before calling the listener.
 */
package com.prisario.camera.gallery.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.camera.gallery.base.BaseDialog;
import com.prisario.camera.gallery.util.GalleryOptions;
import com.prisario.gallery.entity.ImageEntity;

import hd.photo.video.selfie.camera.R;

import java.util.List;

public class DeleteInfoDialog extends BaseDialog {

    private final int mDeleteFileSize;
    private final View.OnClickListener mSuccessListener;
    private final boolean isDelete;

    public DeleteInfoDialog(Context context, List<ImageEntity> list, View.OnClickListener successListener) {
        super(context);
        this.mSuccessListener = successListener;
        // The constructor needs a non-null list, because size() is called on it directly.
        this.mDeleteFileSize = list.size();
        this.isDelete = isDelete(list);
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_gallery, null);
        TextView msgTv = view.findViewById(R.id.dialog_message);
        // Plural only for more than one item: 1 gives the singular string and 4 gives the plural
        // with 4.
        boolean deleteS = mDeleteFileSize > 1;
        msgTv.setText(isDelete ? mContext.getString(deleteS ? R.string.confirm_delete_s : R.string.confirm_delete, mDeleteFileSize)
                : mContext.getString(deleteS ? R.string.confirm_trash_s : R.string.confirm_trash, mDeleteFileSize));
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != mSuccessListener) {
                    mSuccessListener.onClick(v);
                }
            }
        });
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    public boolean isDelete(List<ImageEntity> list) {
        // Because && binds tighter than ||, this means permanent delete when trashMode is 0, or
        // when the first item is already recycled. With a nonzero trashMode, a recycled first item
        // gives delete, while an unrecycled first item or an empty list gives trash.
        return GalleryOptions.trashMode == 0 || list != null && !list.isEmpty() && list.get(0).isRecycled();
    }
}
