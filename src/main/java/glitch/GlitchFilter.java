package glitch;

import adjust.AdjustItem;

/**
 * A glitch effect (colour shift, scan lines, ...). Its strength (progress, intensity) starts at
 * the effect's own default and can be set back to it.
 */
public class GlitchFilter extends AdjustItem {

    private final int defaultProgress;

    public GlitchFilter(String name, int thumbResId, int defaultProgress) {
        super(name, thumbResId);
        this.defaultProgress = defaultProgress;
        setProgress(defaultProgress);
    }

    public int getDefaultProgress() {
        return defaultProgress;
    }

    public int getDefaultIntensity() {
        return defaultProgress;
    }

    public int getDefaultStrength() {
        return defaultProgress;
    }

    public int getStrength() {
        return getProgress();
    }

    public void setStrength(int strength) {
        setProgress(strength);
    }
}
