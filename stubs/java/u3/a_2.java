/* Stand-in for the beauty/AR SDK (FaceUnity-style, minified name); the real SDK cannot be had. */
package u3;

import java.util.EnumSet;
import java.util.Set;

/**
 * AI settings: loaded model types (l/j), input types (c/m), track mode (n), max faces (d). The
 * stand-in tracks no face, so g() (face score) is 0.
 */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final Set<t3.c_2> loaded = EnumSet.noneOf(t3.c_2.class);
    private t3.g_2 faceInput = t3.g_2.VIDEO;
    private t3.h_2 humanInput = t3.h_2.VIDEO;
    private t3.k_2 segMode;
    private int trackMode;
    private int detectMode;
    private int maxFaces = 1;

    public static a_2 h() {
        return INSTANCE;
    }

    public void c(t3.g_2 type) {
        faceInput = type;
    }

    public void m(t3.h_2 type) {
        humanInput = type;
    }

    public void n(int trackMode) {
        this.trackMode = trackMode;
    }

    public void o(int detectMode) {
        this.detectMode = detectMode;
    }

    public int k() {
        return detectMode;
    }

    /** Number of faces tracked in the last frame; none here. */
    public int i() {
        return 0;
    }

    /** Score of the face at index; no face is tracked here. */
    public float g(int index) {
        return 0f;
    }

    public boolean j(t3.c_2 type) {
        return loaded.contains(type);
    }

    /** Loads the model at path as the given type. */
    public void l(String path, t3.c_2 type) {
        loaded.add(type);
    }

    public void f(t3.k_2 mode) {
        segMode = mode;
    }

    public void d(int maxFaces) {
        this.maxFaces = maxFaces;
    }
}
