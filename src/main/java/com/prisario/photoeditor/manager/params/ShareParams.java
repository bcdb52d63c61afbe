/*
 * Chainable parameters for the share screen. Paths are kept as an ArrayList of strings so they can
 * be parceled with writeStringList and rebuilt with createStringArrayList. The source int and the
 * home delegate follow in that order.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IGoHomeDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameters of the share screen shown after a save: the saved paths, the screen they come from
 * (source) and the home delegate. setShareSource and setShareConfig are the names other editors
 * use for the same source value.
 */
public class ShareParams implements Parcelable {

    public static final String EXTRA_PARAMS = "extra_share_params";

    private ArrayList<String> paths;
    /**
     * Defaults to 0 when no setter is called.
     */
    private int source;
    private IGoHomeDelegate homeDelegate;

    public ShareParams() {
    }

    /**
     * Reads in the order writeToParcel writes: paths, source, delegate.
     */
    protected ShareParams(Parcel in) {
        paths = in.createStringArrayList();
        source = in.readInt();
        homeDelegate = in.readParcelable(getClass().getClassLoader());
    }

    public ShareParams setPaths(List<String> paths) {
        // Copies the list so the caller can reuse or change its own, and null stays null.
        this.paths = paths == null ? null : new ArrayList<>(paths);
        return this;
    }

    public List<String> getPaths() {
        return paths;
    }

    public ShareParams setSource(int source) {
        this.source = source;
        return this;
    }

    /**
     * Both aliases write the same field as setSource, so whichever is called last wins; for
     * example, setSource(1).setShareConfig(2) leaves source at 2.
     */
    public ShareParams setShareSource(int source) {
        return setSource(source);
    }

    public ShareParams setShareConfig(int source) {
        return setSource(source);
    }

    public int getSource() {
        return source;
    }

    public ShareParams setHomeDelegate(IGoHomeDelegate homeDelegate) {
        this.homeDelegate = homeDelegate;
        return this;
    }

    public IGoHomeDelegate getHomeDelegate() {
        return homeDelegate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(paths);
        dest.writeInt(source);
        dest.writeParcelable(homeDelegate, flags);
    }

    public static final Creator<ShareParams> CREATOR = new Creator<ShareParams>() {
        @Override
        public ShareParams createFromParcel(Parcel in) {
            return new ShareParams(in);
        }

        @Override
        public ShareParams[] newArray(int size) {
            return new ShareParams[size];
        }
    };
}
