package selector;

import com.lb.library.AppContext;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

import gallery.ShareUtil;

/**
 * The multi-selection of gallery pictures, in the order they were picked. Select mode starts with
 * the first picked picture and ends when the selection is cleared; the listener hears about each
 * change.
 */
public class PictureSelector {

    /** Told when the selection changes. */
    public interface SelectListener {
        /** Select mode started (true) or ended (false). */
        void onSelectStateChanged(boolean start);

        void onSelectSizeChanged(int selectCount);

        /** One item changed its state, so the shown items need refreshing. */
        void onSelectItemChange();
    }

    private final List<ImageEntity> selected = new ArrayList<>();
    private boolean selectMode;
    private SelectListener listener;

    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public List<ImageEntity> getSelected() {
        return selected;
    }

    public List<ImageEntity> getSelectedImages() {
        return selected;
    }

    /** The picture picked last, or null with nothing selected. */
    public ImageEntity getLastSelected() {
        return selected.isEmpty() ? null : selected.get(selected.size() - 1);
    }

    public boolean isSelected(ImageEntity image) {
        return selected.contains(image);
    }

    /** Selects every picture of the list (keeping its order), replacing the selection. */
    public void selectAll(List<ImageEntity> images) {
        selected.clear();
        selected.addAll(images);
        changed();
    }

    /** Selects or unselects one picture; selecting it again moves it to the end. */
    public void setSelected(ImageEntity image, boolean select) {
        selected.remove(image);
        if (select) {
            selected.add(image);
        }
        changed();
    }

    public void clear() {
        selected.clear();
        changed();
    }

    /** True when every selected picture is a favourite (false with nothing selected). */
    public boolean isAllFavorite() {
        if (selected.isEmpty()) {
            return false;
        }
        for (ImageEntity image : selected) {
            if (!ShareUtil.isFavorite(AppContext.getInstance().getApplication(), image)) {
                return false;
            }
        }
        return true;
    }

    private void changed() {
        boolean mode = !selected.isEmpty();
        if (listener != null) {
            if (mode != selectMode) {
                listener.onSelectStateChanged(mode);
            }
            listener.onSelectSizeChanged(selected.size());
            listener.onSelectItemChange();
        }
        selectMode = mode;
    }
}
