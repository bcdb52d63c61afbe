package filteritem;

import android.content.Context;

import filter.LookupFilterItem;

/**
 * A colour filter whose lookup table is downloaded on first use. The bundled resource is its
 * thumbnail; the table is read from the download once it is there.
 */
public class DownloadableFilter extends LookupFilterItem {

    private final String downloadUrl;

    public DownloadableFilter(Context context, String name, int thumbResId, String downloadUrl) {
        super(context, name, thumbResId);
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
