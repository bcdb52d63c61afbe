package com.prisario.camera.watermarks;

public class WatermarkUrls {

    /**
     * Read once when the class loads; later changes to serverUrl made by the parser do not reach
     * these values.
     */
    public final static String versionJsonUrl = WatermarkParser.serverUrl + "camera_ar_grid_version_v1.json";
    public final static String versionXmlUrl = WatermarkParser.serverUrl + "camera_ar_grid_version_v1.xml";

}
