/*
 * Keeps a pool of ads for each group and hands them to callers, loading replacements one at a
 * time. A request takes a ready ad from the group's AdSlots or parks the caller's listener, and it
 * also starts a load. A load creates an ad, places it in a slot at once and queues it. A
 * main-looper handler drains the queue one ad per message, spaced by loadIntervalMs. When a load
 * ends, AdLoadListener either gives the ad to the newest waiting listener and loads a replacement,
 * or, on failure, clears failed slots and retries the next slot in the ad's load order.
 */
package app.ads.pool;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.prisario.adv.request.RequestBuilder;
import com.lb.library.AppContext;
import com.lb.library.ToastUtils;
import com.lb.library.DebugConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import adconfig.AdSettings;

import admob.AdmobAd;
import admob.RenderAfterFrame;

public class AdmobAdPool {
    /**
     * Listeners waiting, per group, for an ad that was not ready when they asked; the newest is
     * served first.
     */
    private final Map<String, List<AdmobAdPool.AdReadyListener>> listenersByGroup = new HashMap();
    private final Map<String, AdSlots> poolsByGroup = new HashMap();
    private final List<AdmobAd> loadQueue = new LinkedList();
    /**
     * elapsedRealtime of the last load() call; because it starts at 0, the first load is not
     * delayed.
     */
    private long lastLoadTime;
    private int loadIntervalMs = 500;

    /**
     * Message 0 loads the next queued ad. It is only posted while the queue is non-empty and no
     * message 0 is pending, so remove(0) always finds an entry.
     */
    private final Handler loadHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what != 0) {
                return;
            }

            AdmobAd ad = loadQueue.remove(0);
            AdmobAdPool.AdLoadListener listener = new AdmobAdPool.AdLoadListener(ad);
            // Attached before load() so that a completion reported during the call is still
            // caught.
            ad.addListener(listener);

            try {
                // Stamped before load() so that a load which throws still counts toward the
                // spacing.
                lastLoadTime = SystemClock.elapsedRealtime();
                ad.load();
            } catch (Exception e) {
                DebugConfig.logException("AdmobLoadQueue", e);
            }

            if (!loadQueue.isEmpty() && !this.hasMessages(0)) {
                sendEmptyMessageDelayed(0, (long) loadIntervalMs);
            }
        }
    };

    private void scheduleLoad() {
        if (!loadQueue.isEmpty()) {
            if (!loadHandler.hasMessages(0)) {
                long now = SystemClock.elapsedRealtime();
                long gap = now - lastLoadTime;
                // Waits only for what is left of the interval, clamped to 0..loadIntervalMs. With
                // an interval of 500, a load 200 ms ago gives a delay of 300, and one 800 ms ago
                // gives 0.
                long delay = loadIntervalMs - gap;
                if (delay < 0L) {
                    delay = 0L;
                } else if (delay > loadIntervalMs) {
                    delay = loadIntervalMs;
                }

                loadHandler.sendEmptyMessageDelayed(0, delay);
            }
        }
    }

    private AdSlots getPool(String group) {
        AdSlots pool = poolsByGroup.get(group);
        if (pool == null) {
            // The slot count is the number of ad-unit ids for the group, fixed when the pool is
            // first created.
            pool = new AdSlots(RequestBuilder.getAdmobIdCount(group));
            poolsByGroup.put(group, pool);
        }

        return pool;
    }

    private int countAllAds() {
        int count = 0;

        AdSlots pool;
        for (Iterator iterator = poolsByGroup.values().iterator(); iterator.hasNext(); count += pool == null ? 0 : pool.count()) {
            pool = (AdSlots) iterator.next();
        }

        return count;
    }

    private List<AdmobAdPool.AdReadyListener> getListeners(String group) {
        List<AdmobAdPool.AdReadyListener> listeners = (List) listenersByGroup.get(group);
        if (listeners == null) {
            listeners = new LinkedList();
            listenersByGroup.put(group, listeners);
        }

        return listeners;
    }

    /**
     * force skips only the hidden check. A slotIndex of -1 picks the first free slot. slotOrder is
     * kept on the ad for retrying after a failure.
     */
    private void loadAd(String group, boolean force, int slotIndex, int[] slotOrder) {
        if (!force && AdSettings.isAdmobHidden()) {
            if (DebugConfig.TOAST_ENABLED) {
                ToastUtils.showToast(AppContext.getInstance().getApplication(), "Admob广告已被隐藏(第三方调用)");
            }

        } else if (!RequestBuilder.hasAdmobIds(group)) {
        } else {
            Application ctx = AppContext.getInstance().getApplication();
            if (ctx == null) {
                if (DebugConfig.LOG_ENABLED) {
                    Log.e("AdmobAdPool", "loadAdmobAd context is null");
                }

            } else {
                AdSlots adPool = getPool(group);
                if (-1 == slotIndex) {
                    slotIndex = adPool.findFreeSlot();
                }

                AdmobAd ad = AdmobAd.create(ctx, group, slotIndex);
                if (ad != null) {
                    ad.setLoadOrder(slotOrder);
                    loadQueue.add(ad);
                    // The slot is taken at once, so findFreeSlot skips the pending ad. set ignores
                    // -1 when no slot was free.
                    adPool.set(slotIndex, ad);
                    scheduleLoad();
                    if (DebugConfig.LOG_ENABLED) {
                        Log.i("AdmobAdPool", "loadAdmobAd 组名:" + ad.getGroupName() + " id位置:" + (ad.getIndex() + 1) + " 总数:" + countAllAds());
                    }

                }
            }
        }
    }

    public void removeListener(String group, AdmobAdPool.AdReadyListener listener) {
        List<AdmobAdPool.AdReadyListener> listeners = (List) this.listenersByGroup.get(group);
        if (listeners != null) {
            listeners.remove(listener);
        }

    }

    public boolean hasListener(String group, AdmobAdPool.AdReadyListener listener) {
        List<AdmobAdPool.AdReadyListener> listeners = (List) this.listenersByGroup.get(group);
        return listeners != null && listeners.contains(listener);
    }

    /**
     * Passes its boolean on as strictMode, with force off.
     */
    public void requestAd(String group, boolean force, AdmobAdPool.AdReadyListener listener) {
        requestAdWithOptions(group, force, false, listener);
    }

    /**
     * With no ids, the listener gets null at once. A ready ad is taken and delivered
     * synchronously; otherwise, unless strictMode is set, the listener is queued once for a later
     * load. Either way a new load starts.
     */
    public void requestAdWithOptions(String group, boolean strictMode, boolean force, AdmobAdPool.AdReadyListener listener) {
        if (!RequestBuilder.hasAdmobIds(group)) {
            listener.onAdmobAdReady((AdmobAd) null);
        } else {
            AdSlots pool = getPool(group);
            AdmobAd ready = pool.takeReadyAd();
            if (ready != null) {
                listener.onAdmobAdReady(ready);
            } else if (!strictMode) {
                List<AdmobAdPool.AdReadyListener> listeners = getListeners(group);
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }

            loadAd(group, force, -1, null);
        }
    }

    /**
     * Returns a ready ad or null, and starts a load either way to keep the group stocked.
     */
    public AdmobAd pollAd(String group) {
        if (!RequestBuilder.hasAdmobIds(group)) {
            return null;
        } else {
            AdSlots pool = getPool(group);
            AdmobAd ready = pool.takeReadyAd();
            loadAd(group, false, -1, null);
            return ready;
        }
    }

    public boolean hasAd(String group) {
        AdSlots pool = poolsByGroup.get(group);
        return pool != null && pool.hasReadyAd();
    }

    /**
     * Refills only slot 0, and only when it is empty or failed.
     */
    public void preloadAd(String group) {
        AdSlots adPool = getPool(group);
        AdmobAd slot = adPool.get(0);
        if (slot == null || slot.getState() > AdmobAd.STATE_LOADED) {
            loadAd(group, false, 0, (int[]) null);
        }

    }

    /**
     * Works in two passes: expired ads are cleared and their groups collected first, then each
     * group is preloaded, so no load starts while the map is being iterated.
     */
    public void reloadExpiredAds() {
        List<String> refreshGroups = new ArrayList();
        Iterator iterator = poolsByGroup.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, AdSlots> entry = (Entry) iterator.next();
            if (entry.getValue().removeExpired()) {
                refreshGroups.add(entry.getKey());
            }
        }

        if (DebugConfig.LOG_ENABLED) {
            Log.e("AdmobAdPool", "reloadExpiredAds :" + refreshGroups);
        }

        iterator = refreshGroups.iterator();
        while (iterator.hasNext()) {
            String groupName = (String) iterator.next();
            preloadAd(groupName);
        }

    }

    public void setLoadInterval(int intervalMs) {
        loadIntervalMs = intervalMs;
    }

    public interface AdReadyListener {
        void onAdmobAdReady(AdmobAd ad);
    }

    private final class AdLoadListener implements RenderAfterFrame {
        private final AdmobAd ad;

        public void onAdClicked() {
        }

        public void onAdOpened() {
        }

        public void onAdClosed() {
        }

        public void onLoadFinished(boolean success) {
            ad.removeListener(this);
            if (DebugConfig.LOG_ENABLED) {
                Log.i("AdmobAdPool", "loadAdmobAd 组名:" + ad.getGroupName() + " 位置:" + (ad.getIndex() + 1) + (success ? " 成功" : " 失败"));
            }

            AdmobAdPool.AdReadyListener listener;
            AdSlots adPool;
            if (success) {
                List<AdmobAdPool.AdReadyListener> listeners = getListeners(ad.getGroupName());
                // With nobody waiting, the ad stays in its slot as stock for the next request.
                if (listeners.isEmpty()) {
                    return;
                }

                // The newest waiter is served. The ad leaves its slot first so takeReadyAd cannot
                // hand it out again, and then a replacement load starts.
                listener = listeners.remove(listeners.size() - 1);
                if (listener != null) {
                    adPool = getPool(ad.getGroupName());
                    adPool.remove(ad.getIndex());
                    listener.onAdmobAdReady(ad);
                    loadAd(ad.getGroupName(), false, -1, (int[]) null);
                }
            } else {
                adPool = getPool(ad.getGroupName());
                // Clears every failed slot in the group, this ad's included, before choosing where
                // to retry.
                adPool.removeFailed();
                int[] order = ad.getLoadOrder();
                int nextSlot = ad.getIndex();
                int[] candidates = order;
                int candidateCount = order.length;

                // try the slots that follow the failed one in the load order
                for (int position = 0; position < candidateCount; ++position) {
                    int index = candidates[position];
                    // nextSlot becomes -1 once the failed index is passed. The first later entry
                    // whose slot is empty or failed is then loaded with the same order. With order
                    // {2,0,1} and slot 0 failing, slot 1 is tried; if the failed index is last or
                    // absent, nothing is retried.
                    if (index == nextSlot) {
                        nextSlot = -1;
                    } else {
                        if (nextSlot == -1) {
                            AdmobAd next = adPool.get(index);
                            if (next == null || next.getState() > AdmobAd.STATE_LOADED) {
                                loadAd(ad.getGroupName(), false, index, order);
                                return;
                            }
                        }
                    }
                }
            }
        }

        private AdLoadListener(AdmobAd ad1) {
            this.ad = ad1;
        }
    }
}
