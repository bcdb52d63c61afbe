/* Stand-in for the beauty/AR SDK (FaceUnity-style, minified name); the real SDK cannot be had. */
package u3;

import java.util.ArrayList;
import java.util.List;

/** The renderer's list of loaded effects; h(old, new) swaps one for the other. */
public class b_2 {
    private final List<k4.a_2> effects = new ArrayList<>();

    public synchronized void h(k4.a_2 old, k4.a_2 effect) {
        if (old != null) {
            effects.remove(old);
        }
        if (effect != null && !effects.contains(effect)) {
            effects.add(effect);
        }
    }

    public synchronized List<k4.a_2> getEffects() {
        return new ArrayList<>(effects);
    }
}
