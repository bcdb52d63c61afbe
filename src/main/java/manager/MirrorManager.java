package manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import entity.MirrorEntity;
import entity.MirrorType;

/**
 * The built-in mirror effects, by type. 2D ids: 1 left half to the right, 2 right half to the
 * left, 3 top half down, 4 bottom half up, 5 top-left quarter to all four. 3D ids: 1 reflection
 * on a floor below, 2 reflection on a wall to the left, 3 reflection on a wall to the right.
 * Their thumbnails are the bundled asset pictures mirror/2d_&lt;id&gt;.png and mirror/3d_&lt;id&gt;.png;
 * a 3D mirror's picture is also its cover, laid over the result, so it is transparent but for the
 * reflection's part.
 */
public class MirrorManager {

    private static MirrorManager sInstance;

    private final List<MirrorEntity> twoD = new ArrayList<>();
    private final List<MirrorEntity> threeD = new ArrayList<>();

    private MirrorManager() {
        String[] twoDNames = {"Left", "Right", "Top", "Bottom", "Quad"};
        for (int i = 0; i < twoDNames.length; i++) {
            String thumb = "file:///android_asset/mirror/2d_" + (i + 1) + ".png";
            twoD.add(new MirrorEntity(i + 1, twoDNames[i], MirrorType.TWO_D, thumb, null));
        }
        String[] threeDNames = {"Floor", "Wall L", "Wall R"};
        for (int i = 0; i < threeDNames.length; i++) {
            String thumb = "file:///android_asset/mirror/3d_" + (i + 1) + ".png";
            threeD.add(new MirrorEntity(i + 1, threeDNames[i], MirrorType.THREE_D, thumb, thumb));
        }
    }

    public static synchronized MirrorManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MirrorManager();
        }
        return sInstance;
    }

    public List<MirrorEntity> getMirrors(MirrorType type) {
        return Collections.unmodifiableList(type == MirrorType.TWO_D ? twoD : threeD);
    }
}
