package com.prisario.camera.watermarks;

public class WatermarkUrls {

    /** The watermark server is a setting: this system property, else the code's server. */
    public static final String BASE_URL_PROPERTY = "watermark.base_url";
    public static final String DEFAULT_BASE_URL = "https://resources.example/watermark/";

    /**
     * Built on each use from the setting, not from WatermarkParser.serverUrl, so the server
     * attribute of a parsed catalogue (which moves the watermarks' own URLs) does not move these.
     */
    public static String versionJsonUrl() {
        return baseUrl() + "camera_ar_grid_version_v1.json";
    }

    public static String versionXmlUrl() {
        return baseUrl() + "camera_ar_grid_version_v1.xml";
    }

    private static String baseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

}
