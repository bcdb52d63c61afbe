package com.prisario.photoeditor.fragment.pager;

import com.prisario.photoeditor.view.sticker.StickerHistory;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import event.StickerAddedEvent;

/**
 * Sticker page of the recently used stickers, newest first. It reloads whenever a sticker is
 * added. History entries are "type|path"; bundled stickers are shown as files here, so only file
 * entries are listed.
 */
public class HistoryStickerFragment extends StickerGridFragment {

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected List<String> loadPaths() {
        List<String> paths = new ArrayList<>();
        for (String entry : StickerHistory.getEntries(mActivity)) {
            int bar = entry.indexOf('|');
            if (bar > 0 && entry.substring(0, bar).equals(String.valueOf(TYPE_FILE))) {
                paths.add(entry.substring(bar + 1));
            }
        }
        return paths;
    }

    @Subscribe
    public void onStickerAdded(StickerAddedEvent event) {
        refresh();
    }
}
