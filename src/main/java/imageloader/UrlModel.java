package imageloader;

import com.bumptech.glide.load.model.GlideUrl;

import java.net.URI;

/**
 * Glide model for a remote resource image. The cache key is the URL path without the host, so
 * images cached from one server stay valid when the base URL setting points to another.
 */
public class UrlModel extends GlideUrl {

    private final String cacheKey;

    public UrlModel(String url) {
        super(url);
        String path;
        try {
            path = URI.create(url).getRawPath();
        } catch (IllegalArgumentException e) {
            path = null;
        }
        cacheKey = path == null ? url : path;
    }

    @Override
    public String getCacheKey() {
        return cacheKey;
    }
}
