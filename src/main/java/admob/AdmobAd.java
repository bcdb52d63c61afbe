package admob;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.prisario.adv.request.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * One AdMob ad of a group, loaded from the id at its index in the group. The states run IDLE,
 * LOADING, then LOADED or FAILED; the pool reads every state above LOADED as a finished load
 * without an ad.
 */
public class AdmobAd {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;

    private final Context context;
    private final String groupName;
    private final int index;
    private final String adUnitId;
    private final List<RenderAfterFrame> listeners = new ArrayList<>();
    private int state = STATE_IDLE;
    private long loadTime;
    private int[] loadOrder;
    private NativeAd nativeAd;

    protected AdmobAd(Context context, String groupName, int index, String adUnitId) {
        this.context = context;
        this.groupName = groupName;
        this.index = index;
        this.adUnitId = adUnitId;
    }

    /**
     * Returns null when the group has no id at that index (an index of -1 included).
     */
    public static AdmobAd create(Context context, String groupName, int index) {
        String id = RequestBuilder.getAdmobId(groupName, index);
        return id == null ? null : new AdmobAd(context, groupName, index, id);
    }

    public void load() {
        state = STATE_LOADING;
        new AdLoader.Builder(context, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        onLoaded(ad);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        onFailed();
                    }

                    @Override
                    public void onAdClicked() {
                        for (RenderAfterFrame l : new ArrayList<>(listeners)) {
                            l.onAdClicked();
                        }
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * The load time is stamped on success, so the pool can expire the ad an hour later.
     */
    protected void onLoaded(NativeAd ad) {
        nativeAd = ad;
        state = STATE_LOADED;
        loadTime = SystemClock.elapsedRealtime();
        notifyLoadFinished(true);
    }

    protected void onFailed() {
        state = STATE_FAILED;
        notifyLoadFinished(false);
    }

    private void notifyLoadFinished(boolean success) {
        // A copy, because listeners remove themselves while they are told.
        for (RenderAfterFrame l : new ArrayList<>(listeners)) {
            l.onLoadFinished(success);
        }
    }

    /**
     * Inflates the layout into a NativeAdView that shows this ad; null while no ad is loaded.
     */
    public NativeAdView createView(int layoutId) {
        if (state != STATE_LOADED) {
            return null;
        }
        NativeAdView view = new NativeAdView(context);
        LayoutInflater.from(context).inflate(layoutId, view, true);
        view.setNativeAd(nativeAd);
        return view;
    }

    /**
     * Tells the listeners that the ad was opened or closed by the user.
     */
    public void notifyShown(boolean opened) {
        for (RenderAfterFrame l : new ArrayList<>(listeners)) {
            if (opened) {
                l.onAdOpened();
            } else {
                l.onAdClosed();
            }
        }
    }

    public void addListener(RenderAfterFrame listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RenderAfterFrame listener) {
        listeners.remove(listener);
    }

    public int getState() {
        return state;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getIndex() {
        return index;
    }

    public void setLoadOrder(int[] order) {
        this.loadOrder = order;
    }

    /**
     * Without an order set, the slots are tried by index: 0, 1, 2...
     */
    public int[] getLoadOrder() {
        if (loadOrder != null) {
            return loadOrder;
        }
        int[] order = new int[RequestBuilder.getAdmobIdCount(groupName)];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        return order;
    }
}
