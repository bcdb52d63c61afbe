/* Stand-in for the beauty/AR SDK (FaceUnity-style, minified name); the real SDK cannot be had. */
package u3;

/**
 * The render kit singleton: holds the face-beauty effect (f/t) and the effect list (j). The
 * stand-in draws nothing; frames pass through unchanged.
 */
public class c_2 {
    private static final c_2 INSTANCE = new c_2();
    private f4.b_2 faceBeauty;
    private final b_2 effects = new b_2();

    public static c_2 g() {
        return INSTANCE;
    }

    public f4.b_2 f() {
        return faceBeauty;
    }

    public void t(f4.b_2 faceBeauty) {
        this.faceBeauty = faceBeauty;
    }

    public b_2 j() {
        return effects;
    }

    /**
     * Draws the face beauty and the loaded effects into the frame's texture. The stand-in draws
     * nothing: the frame passes through unchanged.
     */
    public void r(Object frame) {
    }

    /** Releases the loaded effects. */
    public void l() {
        faceBeauty = null;
        for (k4.a_2 effect : effects.getEffects()) {
            effects.h(effect, null);
        }
    }
}
