package manager;

import android.content.Context;

import com.prisario.photoeditor.model.download.DownloadPaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.BorderEntity;

/**
 * The borders of the fit editor: BORDER_COUNT borders "border_<n>" on the resource server, each
 * with its thumbnail "border/border_<n>.png" and its zip "border/border_<n>.zip", unzipped into
 * its own folder under the material directory. The list is made once per process.
 */
public final class BorderEntityManager {
    static final int BORDER_COUNT = 12;

    private static BorderEntityManager instance;
    private final List<BorderEntity> borderEntities;

    private BorderEntityManager() {
        List<BorderEntity> list = new ArrayList<>();
        for (int i = 1; i <= BORDER_COUNT; i++) {
            String id = "border_" + i;
            list.add(new BorderEntity(id, DownloadPaths.baseUrl + "border/" + id + ".png",
                    DownloadPaths.materialDir + "border/" + id));
        }
        borderEntities = Collections.unmodifiableList(list);
    }

    public static synchronized BorderEntityManager getInstance(Context context) {
        if (instance == null) {
            instance = new BorderEntityManager();
        }
        return instance;
    }

    public List<BorderEntity> getBorderEntities() {
        return borderEntities;
    }
}
