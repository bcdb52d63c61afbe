/*
 * Reads a whole response body as text in the given charset, parses it as one JSON object and
 * copies its code and interval into a new VersionInfo.
 */
package com.prisario.camera.watermarks;

import com.lb.library.DebugConfig;
import com.lb.library.IoUtils;
import com.lb.library.StringUtils;

import http.ResponseParser;

import java.io.InputStream;

import org.json.JSONObject;

class VersionInfoParser implements ResponseParser<VersionInfo> {

    @Override
    public VersionInfo parse(InputStream inputStream, String charset) {
        try {
            String info = IoUtils.readString(inputStream, charset);
            JSONObject jsonObject = new JSONObject(info);
            VersionInfo versionInfo = new VersionInfo();
            versionInfo.setCode(jsonObject.optString("code", ""));
            // The interval is read as a string and then converted, with 0 passed as the fallback.
            // A JSON number 30 arrives as "30", and a missing key as "".
            versionInfo.setInterval(StringUtils.parseInt(jsonObject.optString("interval", ""), 0));
            return versionInfo;
        } catch (Exception e) {
            DebugConfig.logError(VersionInfoParser.class.getSimpleName(), e);
        }
        // Any read or JSON error is logged and gives null, so callers must check for null.
        return null;
    }
}
