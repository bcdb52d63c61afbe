package remoteconfig;

/**
 * Decides when a cached config is checked against the server and whether the server copy is newer.
 */
public interface VersionPolicy<V> {

    /** Stores the time of the last version check. */
    void updateCheckTime(long time);

    /** Negative when the cached version is older than the latest one. */
    int compareVersion(V cacheVersion, V latestVersion);

    /** True when enough time has passed since the last check for a new one. */
    boolean needCheck(V cacheVersion);
}
