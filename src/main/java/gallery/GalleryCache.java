package gallery;

/** The gallery's cached texts; made fresh at start (in the background) for the current language. */
public final class GalleryCache {

    private GalleryCache() {
    }

    public static void init() {
        LocaleCache.reset();
    }
}
