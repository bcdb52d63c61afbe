/* Stand-in for the beauty/AR SDK (FaceUnity-style, minified name); the real SDK cannot be had. */
package u3;

import android.content.Context;

/**
 * Licence registration of the SDK and its log levels. The stand-in licence check always
 * refuses: c() reports failure and nothing is registered.
 */
public class d_2 {

    public static void e(x4.d_2.a_2 level) {
    }

    public static void d(x4.d_2.a_2 level) {
    }

    public static void c(Context context, byte[] key, c3.c_2 callback) {
        callback.b(-1, "licence refused");
    }
}
