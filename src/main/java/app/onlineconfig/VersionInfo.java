/*
 * Holds one parsed version file: the integer code the cache policies compare, and the interval, in
 * milliseconds as needCheck uses it, before the next check.
 */
package app.onlineconfig;

public class VersionInfo {
    private long intervalTime;
    private int versionCode;

    public long getIntervalTime() {
        return intervalTime;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        // The output uses the label TestVersion, so search the logs for that and not for
        // VersionInfo.
        return "TestVersion{" +
                "mVersionCode='" + versionCode + '\'' +
                ", mIntervalTime=" + intervalTime +
                '}';
    }
}
