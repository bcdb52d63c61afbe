package events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import event.PlaybackEvent;
import event.StickerSelectEvent;
import handler.EventHandler;

/** Objects with @EventHandler methods get, through the shared bus, the events of their types. */
@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    public static class Panel {
        PlaybackEvent playback;
        int ratio = -1;

        @EventHandler
        public void onPlayback(PlaybackEvent event) {
            playback = event;
        }

        @EventHandler
        public void onRatio(StickerSelectEvent event) {
            ratio = event.getIndex();
        }
    }

    @Test
    public void handlersGetTheirEventsUntilUnregistered() {
        Panel panel = new Panel();
        EventDispatcher.getDefault().register(panel);

        // Posted on the plain bus, as the other screens post.
        EventBus.getDefault().post(new StickerSelectEvent(2));
        ShadowLooper.idleMainLooper();
        assertEquals(2, panel.ratio);
        assertNull(panel.playback);

        EventDispatcher.getDefault().unregister(panel);
        EventDispatcher.getInstance().post(new StickerSelectEvent(1));
        ShadowLooper.idleMainLooper();
        assertEquals(2, panel.ratio);
    }
}
