package adconfig;

/**
 * Whether AdMob ads are hidden. They are while the app runs for another app (opened through a
 * VIEW, GET_CONTENT or PICK intent), so that no ad loads then.
 */
public final class AdSettings {
    private static boolean admobHidden;

    private AdSettings() {
    }

    public static boolean isAdmobHidden() {
        return admobHidden;
    }

    public static void setAdmobHidden(boolean hidden) {
        admobHidden = hidden;
    }
}
