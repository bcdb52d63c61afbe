package com.prisario.photoeditor.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date format of saved file names, for example IMG_20240131_235959_123.
 */
public class DateFormats {

    /** A new instance each call, since SimpleDateFormat is not thread-safe and saves run in the background. */
    public static SimpleDateFormat getFormat() {
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss_SSS", Locale.US);
    }
}
