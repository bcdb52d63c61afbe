package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;

import com.prisario.photoeditor.entity.ResourceBean;

/**
 * Page of one decorate group in the decorate menu; decorate groups download into the sticker
 * folder like sticker groups.
 */
public class DecorateStickerFragment extends DownloadStickerFragment {

    public static DecorateStickerFragment create(ResourceBean.GroupBean group) {
        DecorateStickerFragment fragment = new DecorateStickerFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_group_bean", group);
        fragment.setArguments(args);
        return fragment;
    }
}
