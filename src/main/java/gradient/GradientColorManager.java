package gradient;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in colour palette of the background and text colour pickers: plain colours
 * ({@link GradientType#COLOR}) and two-colour linear gradients ({@link GradientType#GRADIENT_COLOR}).
 * The lists are built once; callers get copies they may change.
 */
public class GradientColorManager {

    private static final int[] COLORS = {
            0xFFFFFFFF, 0xFF000000, 0xFF9E9E9E, 0xFF607D8B, 0xFFF44336, 0xFFE91E63, 0xFFFF80AB,
            0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688,
            0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722,
            0xFF795548
    };

    /** Start and end colour of each gradient. */
    private static final int[][] GRADIENTS = {
            {0xFFFF9A9E, 0xFFFAD0C4}, {0xFFA18CD1, 0xFFFBC2EB}, {0xFFFAD0C4, 0xFFFFD1FF},
            {0xFFFFECD2, 0xFFFCB69F}, {0xFFFF6E7F, 0xFFBFE9FF}, {0xFFA1C4FD, 0xFFC2E9FB},
            {0xFF84FAB0, 0xFF8FD3F4}, {0xFF43E97B, 0xFF38F9D7}, {0xFF4FACFE, 0xFF00F2FE},
            {0xFF667EEA, 0xFF764BA2}, {0xFFF093FB, 0xFFF5576C}, {0xFFFA709A, 0xFFFEE140},
            {0xFF30CFD0, 0xFF330867}, {0xFF0F2027, 0xFF2C5364}
    };

    /** Gradients run top to bottom. */
    private static final int DIRECTION = 90;

    private static GradientColorManager sInstance;

    private final List<GradientColorEntity> colors = new ArrayList<>();
    private final List<GradientColorEntity> gradients = new ArrayList<>();

    private GradientColorManager() {
        for (int color : COLORS) {
            colors.add(new GradientColorEntity(GradientColorEntity.LINEAR, color));
        }
        for (int[] pair : GRADIENTS) {
            gradients.add(new GradientColorEntity(GradientColorEntity.LINEAR, pair.clone(), DIRECTION));
        }
    }

    public static synchronized GradientColorManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GradientColorManager();
        }
        return sInstance;
    }

    /** The entries of one kind: {@link GradientType#COLOR} or {@link GradientType#GRADIENT_COLOR}. */
    public List<GradientColorEntity> getColorEntities(int type) {
        return new ArrayList<>(type == GradientType.GRADIENT_COLOR ? gradients : colors);
    }

    public List<GradientColorEntity> getEntities(int type) {
        return getColorEntities(type);
    }

    /** The plain colours followed by the gradients. */
    public List<GradientColorEntity> getAllColorEntities() {
        List<GradientColorEntity> all = new ArrayList<>(colors);
        all.addAll(gradients);
        return all;
    }
}
