package app.ads.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import admob.AdmobAd;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdPoolTest {

    /** An ad whose network answer the test gives. */
    private static final class FakeAd extends AdmobAd {
        FakeAd(int index) {
            super(RuntimeEnvironment.getApplication(), "group", index, "id" + index);
        }

        FakeAd loaded() {
            onLoaded(null);
            return this;
        }

        FakeAd failed() {
            onFailed();
            return this;
        }
    }

    /** A failed slot is free again; a loaded ad expires after an hour; a ready ad is handed out once. */
    @Test
    public void slotsFillExpireAndHandOutOnce() {
        AdSlots slots = new AdSlots(3);
        FakeAd ready = new FakeAd(0).loaded();
        slots.set(0, ready);
        slots.set(1, new FakeAd(1).failed());
        slots.set(2, new FakeAd(2));
        assertEquals(1, slots.findFreeSlot());
        assertTrue(slots.hasReadyAd());

        assertSame(ready, slots.takeReadyAd());
        assertNull(slots.takeReadyAd());

        slots.set(0, new FakeAd(0).loaded());
        ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
        assertFalse(slots.hasReadyAd());
        assertTrue(slots.removeExpired());
        assertNull(slots.get(0));
        assertEquals(2, slots.count());
    }

    /** A group without ad ids answers the waiting listener with no ad at once. */
    @Test
    public void groupWithoutIdsAnswersNull() {
        final AdmobAd[] answer = {new FakeAd(0)};
        new AdmobAdPool().requestAd("NO_SUCH_GROUP", false, ad -> answer[0] = ad);
        assertNull(answer[0]);
    }
}
