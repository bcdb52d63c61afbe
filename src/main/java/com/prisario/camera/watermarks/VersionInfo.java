/*
 * Holds a version code string and an interval, as filled in by VersionInfoParser. Until set, code
 * is null and interval is 0.
 */
package com.prisario.camera.watermarks;

class VersionInfo {

    private String code;
    private int interval;

    VersionInfo() {
    }

    public int getInterval() {
        return interval;
    }

    public String getCode() {
        return code;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
