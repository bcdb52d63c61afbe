package edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import adjust.AdjustFilter;
import adjust.AdjustItem;

/**
 * The edits applied to one photo of a multi-photo editor: its turn and flips, the adjustments,
 * the colour filter (with the position of its filter set) and the glitch or overlay effect. A
 * history never changes: every edit returns a new history, so a photo can keep the old one for
 * undo. The layers are drawn in order: adjustments (primary), filter (secondary), effect
 * (tertiary); a layer that is not set is the "no filter" item. As a Glide transformation it turns
 * and flips the loaded picture (the filter layers are drawn by the editors' renderers).
 */
public class EditHistory extends BitmapTransformation {

    private final int rotation;
    private final boolean flipHorizontal;
    private final boolean flipVertical;
    private final AdjustItem adjustItem;
    private final AdjustItem filterItem;
    private final int filterSetPosition;
    private final AdjustItem glitchItem;

    public EditHistory(Context context) {
        this(0, false, false, new AdjustItem(), new AdjustItem(), 0, new AdjustItem());
    }

    private EditHistory(int rotation, boolean flipHorizontal, boolean flipVertical, AdjustItem adjustItem,
                        AdjustItem filterItem, int filterSetPosition, AdjustItem glitchItem) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        this.adjustItem = adjustItem;
        this.filterItem = filterItem;
        this.filterSetPosition = filterSetPosition;
        this.glitchItem = glitchItem;
    }

    /** Degrees clockwise, 0, 90, 180 or 270. */
    public int getRotation() {
        return rotation;
    }

    public boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public boolean isFlipVertical() {
        return flipVertical;
    }

    public AdjustItem getAdjustItem() {
        return adjustItem;
    }

    public AdjustItem getFilterItem() {
        return filterItem;
    }

    public int getFilterSetPosition() {
        return filterSetPosition;
    }

    public AdjustItem getGlitchItem() {
        return glitchItem;
    }

    public AdjustItem getPrimaryItem() {
        return adjustItem;
    }

    public AdjustItem getSecondaryItem() {
        return filterItem;
    }

    public AdjustItem getTertiaryItem() {
        return glitchItem;
    }

    /** How many layers do something (are not the "no filter" item). */
    public int getItemCount() {
        AdjustItem none = new AdjustItem();
        int count = 0;
        for (AdjustItem item : new AdjustItem[]{adjustItem, filterItem, glitchItem}) {
            if (item != null && !item.equals(none)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Adds a turn (degrees, clockwise) and flips: a flip flag toggles the flip it names, so
     * flipping twice undoes it.
     */
    public EditHistory transform(Context context, int degrees, boolean flipH, boolean flipV) {
        return new EditHistory(((rotation + degrees) % 360 + 360) % 360, flipHorizontal ^ flipH, flipVertical ^ flipV,
                adjustItem, filterItem, filterSetPosition, glitchItem);
    }

    public EditHistory setAdjustFilter(Context context, AdjustFilter adjustFilter) {
        return new EditHistory(rotation, flipHorizontal, flipVertical, orNone(adjustFilter), filterItem, filterSetPosition, glitchItem);
    }

    public EditHistory setFilter(Context context, AdjustItem filter, int filterSetPosition) {
        return new EditHistory(rotation, flipHorizontal, flipVertical, adjustItem, orNone(filter), filterSetPosition, glitchItem);
    }

    public EditHistory setGlitchFilter(Context context, AdjustItem glitch) {
        return new EditHistory(rotation, flipHorizontal, flipVertical, adjustItem, filterItem, filterSetPosition, orNone(glitch));
    }

    public EditHistory withFilter(Context context, AdjustFilter adjustFilter) {
        return setAdjustFilter(context, adjustFilter);
    }

    /** The filter at the given strength (0 to 100); the filter set stays where it was. */
    public EditHistory withItem(Context context, AdjustItem effect, int intensity) {
        if (effect != null) {
            effect.setIntensity(intensity);
        }
        return setFilter(context, effect, filterSetPosition);
    }

    public EditHistory withOverlay(Context context, AdjustItem overlay) {
        return setGlitchFilter(context, overlay);
    }

    private static AdjustItem orNone(AdjustItem item) {
        return item == null ? new AdjustItem() : item;
    }

    /** Flips, then turns, as the stitch view does for its pictures. */
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        if (rotation == 0 && !flipHorizontal && !flipVertical) {
            return toTransform;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    private String key() {
        return "edit.EditHistory:" + rotation + ":" + flipHorizontal + ":" + flipVertical + ":"
                + adjustItem.hashCode() + ":" + filterItem.hashCode() + ":" + filterItem.getIntensity() + ":"
                + filterSetPosition + ":" + glitchItem.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EditHistory && ((EditHistory) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
