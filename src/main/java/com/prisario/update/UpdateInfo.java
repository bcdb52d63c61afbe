package com.prisario.update;

/** The newest version the update server names, against the installed one. */
public class UpdateInfo {

    private final int latestVersionCode;
    private final int currentVersionCode;

    public UpdateInfo(int latestVersionCode, int currentVersionCode) {
        this.latestVersionCode = latestVersionCode;
        this.currentVersionCode = currentVersionCode;
    }

    public int getLatestVersionCode() {
        return latestVersionCode;
    }

    public boolean hasNewVersion() {
        return latestVersionCode > currentVersionCode;
    }
}
