/*
 * Holds a fixed number of ad slots by position and answers questions about how fresh their ads
 * are. A slot is free when it is empty or holds an ad whose state is above STATE_LOADED. A loaded
 * ad counts as ready for one hour after its load time, which is 3,600,000 ms of elapsedRealtime.
 * get, set and remove ignore an out-of-range index instead of throwing.
 */
package app.ads.pool;

import android.os.SystemClock;

import admob.AdmobAd;

class AdSlots {
    private final AdmobAd[] slots;

    AdSlots(int size) {
        this.slots = new AdmobAd[size];
    }

    /**
     * Returns true only if at least one slot was cleared, which tells the caller the group needs
     * refilling. An ad aged exactly 3,600,000 ms is neither cleared here nor handed out as ready.
     */
    public boolean removeExpired() {
        boolean any = false;
        long now = SystemClock.elapsedRealtime();

        for (int i = 0; i < slots.length; i++) {
            AdmobAd ad = slots[i];
            if (ad != null && ad.getState() == AdmobAd.STATE_LOADED && now - ad.getLoadTime() > 3600_000) {
                slots[i] = null;
                any = true;
            }
        }
        return any;
    }

    public void removeFailed() {
        for (int i = 0; i < slots.length; i++) {
            AdmobAd ad = slots[i];
            if (ad != null && ad.getState() > AdmobAd.STATE_LOADED) {
                slots[i] = null;
            }
        }
    }

    /**
     * Returns the lowest free index, or -1 when every slot holds an ad that is pending or loaded.
     * A failed ad's slot is reused in place.
     */
    public int findFreeSlot() {
        for (int i = 0; i < slots.length; i++) {
            AdmobAd ad = slots[i];
            if (ad == null || ad.getState() > AdmobAd.STATE_LOADED) {
                return i;
            }
        }
        return -1;
    }

    public AdmobAd get(int index) {
        if (index < 0 || index >= slots.length) {
            return null;
        }
        return slots[index];
    }

    /**
     * Counts occupied slots in any state, including ads that are still loading.
     */
    public int count() {
        int count = 0;
        for (AdmobAd ad : slots) {
            if (ad != null) {
                count++;
            }
        }
        return count;
    }

    public boolean hasReadyAd() {
        boolean ready = false;
        long now = SystemClock.elapsedRealtime();

        for (AdmobAd ad : slots) {
            if (ad != null && ad.getState() == AdmobAd.STATE_LOADED && now - ad.getLoadTime() < 3600_000) {
                ready = true;
                break;
            }
        }
        return ready;
    }

    public void set(int index, AdmobAd ad) {
        if (index < 0 || index >= slots.length) {
            return;
        }
        slots[index] = ad;
    }

    public void remove(int index) {
        if (index < 0 || index >= slots.length) {
            return;
        }
        slots[index] = null;
    }

    /**
     * Hands out the first loaded ad younger than one hour and empties its slot, so the same ad is
     * never returned twice.
     */
    public AdmobAd takeReadyAd() {
        long now = SystemClock.elapsedRealtime();
        for (int i = 0; i < slots.length; i++) {
            AdmobAd ad = slots[i];
            if (ad == null) {
                continue;
            }

            if (ad.getState() == AdmobAd.STATE_LOADED && now - ad.getLoadTime() < 3600_000) {
                slots[i] = null;
                return ad;
            }
        }
        return null;
    }
}
