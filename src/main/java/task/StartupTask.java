package task;

import sticker.StickerFileCache;

/** Work done once per start, off the main thread: the sticker list is fetched when it is old. */
public class StartupTask implements Runnable {

    @Override
    public void run() {
        StickerFileCache.refresh();
    }
}
