package m7;

import android.content.res.Configuration;
import android.os.Build;

import com.lb.library.AppContext;

import java.util.Locale;

/** The locale the app shows its texts in (the watermark dates follow it). */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    public static Locale getLocale() {
        Configuration configuration = AppContext.getInstance().getContext().getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }
}
