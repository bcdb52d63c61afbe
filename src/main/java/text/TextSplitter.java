package text;

import java.util.ArrayList;
import java.util.List;

/** Splits text at a single character, keeping empty parts (unlike a regex split of trailing ones). */
public final class TextSplitter {

    private TextSplitter() {
    }

    public static String[] split(String text, char separator) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == separator) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(text.substring(start));
        return parts.toArray(new String[0]);
    }
}
