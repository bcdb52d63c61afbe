package adjust;

/**
 * One image filter the editor can put on a photo, with the settings the user chose for it.
 * <p>
 * intensity (also read as progress or value, 0 to 100) is how strongly the filter is mixed over
 * the photo. Adjustments with a range (brightness, hue, ...) also keep a current value between
 * minValue and maxValue, starting at defaultValue; AdjustItemHelper maps it to a seek bar. The
 * plain {@code new AdjustItem()} is the "no filter" entry.
 */
public class AdjustItem {

    public static final int MAX_INTENSITY = 100;

    private final String name;
    private final int thumbResId;
    private final float minValue;
    private final float maxValue;
    private final float defaultValue;
    private float currentValue;
    private int intensity = MAX_INTENSITY;

    public AdjustItem() {
        this(null, 0);
    }

    public AdjustItem(String name, int thumbResId) {
        this(name, thumbResId, 0f, 1f, 0f);
    }

    protected AdjustItem(String name, int thumbResId, float minValue, float maxValue, float defaultValue) {
        this.name = name;
        this.thumbResId = thumbResId;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.defaultValue = defaultValue;
        this.currentValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public int getThumbResId() {
        return thumbResId;
    }

    public int getIntensity() {
        return intensity;
    }

    /**
     * Kept within 0..100.
     */
    public void setIntensity(int intensity) {
        this.intensity = Math.max(0, Math.min(MAX_INTENSITY, intensity));
    }

    public int getProgress() {
        return getIntensity();
    }

    public void setProgress(int progress) {
        setIntensity(progress);
    }

    public int getValue() {
        return getIntensity();
    }

    public void setValue(int value) {
        setIntensity(value);
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getDefaultValue() {
        return defaultValue;
    }

    public float getCurrentValue() {
        return currentValue;
    }

    /**
     * Kept within minValue..maxValue.
     */
    public void setCurrentValue(float value) {
        this.currentValue = Math.max(minValue, Math.min(maxValue, value));
    }

    /**
     * Two items are the same filter when they are of one kind with one name and thumbnail; the
     * user's settings do not count, so a list finds the entry an edited filter came from.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        AdjustItem other = (AdjustItem) o;
        return thumbResId == other.thumbResId && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        return 31 * getClass().hashCode() + (name == null ? 0 : name.hashCode()) * 17 + thumbResId;
    }
}
