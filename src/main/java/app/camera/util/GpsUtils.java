/*
 * Handles small conversions for location and time text. It turns EXIF-style rational
 * degree/minute/second strings into signed decimal degrees and decimal degrees back into a
 * degree-minute-second string. It also formats millisecond durations as clock text and splits a
 * string at one character.
 */
package app.camera.util;

import java.util.Locale;

public class GpsUtils {

    public static float parseGpsCoordinate(String ref, String input) {
        // Expects three comma-separated "num/den" parts. For example, "40/1,26/1,4614/100" gives
        // 40 + 26/60 + 46.14/3600 ≈ 40.4462. A ref of "S" or "W" makes it negative. Fewer parts or
        // a part without a slash throws an exception.
        String[] parts = input.split(",", 3);
        String[] qs = parts[0].split("/", 2);
        double deg = Double.valueOf(qs[0]) / Double.valueOf(qs[1]);
        qs = parts[1].split("/", 2);
        double min = Double.valueOf(qs[0]) / Double.valueOf(qs[1]);
        qs = parts[2].split("/", 2);
        double sec = Double.valueOf(qs[0]) / Double.valueOf(qs[1]);
        float value = Math.abs((float) (deg + (min / 60) + (sec / 3600)));
        if ("S".equals(ref) || "W".equals(ref)) {
            value = -value;
        }
        return value;
    }

    // Formats decimal degrees as degrees, minutes and seconds.
    public static String formatDms(double num) {

        // The sign is taken off first so truncation works on the absolute value. For example,
        // -73.5 gives degree 73, minute 30 and second 0, which prints as "-73°30′0″".
        String sign = num < 0 ? "-" : "";
        num = Math.abs(num);
        int degree = (int) num;
        num = (num - degree) * 60;
        int minute = (int) num;
        num = (num - minute) * 60;
        int second = (int) num;

        return String.format(Locale.getDefault(),
                "%4$s%1$s°%2$s′%3$s″", degree, minute, second, sign);
    }

    public static String[] splitAtChar(String str, int separator) {
        int index = str.indexOf(separator);
        // Splits at the first match only. A separator that is missing makes index -1, and
        // substring then throws.
        String firstPart = str.substring(0, index);
        String secondPart = str.substring(index + 1);
        return new String[]{firstPart, secondPart};
    }

    public static String formatDuration(long timeMillis) {
        // Values of 1 ms or less show "00:00", and 2–999 ms round up to "00:01". For example,
        // 3725000 ms is 3725 s, which gives 5 s and 62 min, so "1:02:05". Hours are shown only
        // when nonzero and are not padded.
        if (timeMillis <= 1) {
            return "00:00";
        }
        if (timeMillis < 1000) {
            return "00:01";
        }
        long totalSeconds = timeMillis / 1000;
        long seconds = totalSeconds % 60;
        long totalMinute = (totalSeconds / 60);
        long minute = totalMinute % 60;
        long hour = totalMinute / 60;
        StringBuilder builder = new StringBuilder();
        if (hour > 0) {
            builder.append(hour).append(":");
        }
        if (minute < 10) {
            builder.append("0");
        }
        builder.append(minute).append(":");
        if (seconds < 10) {
            builder.append("0");
        }
        builder.append(seconds);
        return builder.toString();
    }
}
