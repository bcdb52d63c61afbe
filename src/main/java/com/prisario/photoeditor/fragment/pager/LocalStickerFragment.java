package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;

import com.prisario.photoeditor.utils.AppStorage;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import event.StickerSavedEvent;

/**
 * Sticker page of the user's own stickers (cut-outs saved as stickers), newest first. It reloads
 * when a new one is saved.
 */
public class LocalStickerFragment extends StickerGridFragment {

    private static final String KEY_POSITION = "key_position";

    /** @param position the page's position in the sticker menu */
    public static LocalStickerFragment create(int position) {
        LocalStickerFragment fragment = new LocalStickerFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected List<String> loadPaths() {
        List<String> paths = new ArrayList<>();
        File[] files = new File(AppStorage.getDirectory("CustomSticker")).listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    @Subscribe
    public void onStickerSaved(StickerSavedEvent event) {
        refresh();
    }
}
