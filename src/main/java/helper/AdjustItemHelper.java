package helper;

import java.util.Locale;

import adjust.AdjustItem;

/**
 * Maps an adjustment's current value to the editor's 0..100 seek bar and back, and formats the
 * number shown next to the bar. An adjustment whose range runs from below 0 to above 0 is
 * "double oriented": the bar starts in the middle (50 shows as 0) and the label runs -100..100.
 */
public final class AdjustItemHelper {

    public static final int MAX_PROGRESS = 100;

    private AdjustItemHelper() {
    }

    public static boolean isDoubleOri(AdjustItem item) {
        return item.getMinValue() < 0 && item.getMaxValue() > 0;
    }

    public static boolean isDoubleOrientation(AdjustItem item) {
        return isDoubleOri(item);
    }

    public static int getProgress(AdjustItem item) {
        return toProgress(item, item.getCurrentValue());
    }

    public static int getDefaultProgress(AdjustItem item) {
        return toProgress(item, item.getDefaultValue());
    }

    public static void setProgress(AdjustItem item, int progress) {
        float fraction = Math.max(0, Math.min(MAX_PROGRESS, progress)) / (float) MAX_PROGRESS;
        item.setCurrentValue(item.getMinValue() + fraction * (item.getMaxValue() - item.getMinValue()));
    }

    /**
     * True when the value was moved away from the adjustment's default.
     */
    public static boolean isChanged(AdjustItem item) {
        return getProgress(item) != getDefaultProgress(item);
    }

    /**
     * The label for a bar position: 0..100, or -100..100 round the middle when double oriented.
     */
    public static String formatProgress(int progress, boolean doubleOri) {
        int shown = doubleOri ? (progress - MAX_PROGRESS / 2) * 2 : progress;
        return String.format(Locale.US, "%d", shown);
    }

    public static int getItemProgress(AdjustItem item) {
        return getProgress(item);
    }

    public static int getItemValue(AdjustItem item) {
        return getProgress(item);
    }

    public static int getSliderValue(AdjustItem item) {
        return getProgress(item);
    }

    /**
     * The bar position a reset goes back to.
     */
    public static int getSeekBarProgress(AdjustItem item) {
        return getDefaultProgress(item);
    }

    public static void setItemValue(AdjustItem item, int progress) {
        setProgress(item, progress);
    }

    public static void setValue(AdjustItem item, int progress) {
        setProgress(item, progress);
    }

    public static void setValueFromProgress(AdjustItem item, int progress) {
        setProgress(item, progress);
    }

    public static String formatValue(int progress, boolean doubleOri) {
        return formatProgress(progress, doubleOri);
    }

    public static String getProgressText(int progress, boolean doubleOri) {
        return formatProgress(progress, doubleOri);
    }

    private static int toProgress(AdjustItem item, float value) {
        float range = item.getMaxValue() - item.getMinValue();
        if (range <= 0) {
            return 0;
        }
        return Math.round((value - item.getMinValue()) / range * MAX_PROGRESS);
    }
}
