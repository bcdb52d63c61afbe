/*
 * Keeps the ordered list of photos the user has picked and reports its size to one optional
 * listener after each add, replace, clear or removal. Reordering with movePhoto leaves the size
 * unchanged and sends no report.
 */
package com.prisario.photoeditor.adapter;

import com.prisario.photoeditor.entity.Photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectedPhotoManager {
    private final ArrayList<Photo> selectedPhotos;
    private OnSelectSizeChangedListener listener;

    public SelectedPhotoManager() {
        selectedPhotos = new ArrayList<>();
    }

    private void notifySizeChanged() {
        if (listener != null) {
            listener.onSelectSizeChanged(selectedPhotos.size());
        }
    }

    public void addPhoto(Photo photo) {
        selectedPhotos.add(photo);
        notifySizeChanged();
    }

    public void setPhotos(ArrayList<Photo> photos) {
        selectedPhotos.clear();
        selectedPhotos.addAll(photos);
        notifySizeChanged();
    }

    public void clearPhotos() {
        selectedPhotos.clear();
        notifySizeChanged();
    }

    public ArrayList<Photo> getPhotos() {
        // The live list is returned, so edits made through it skip the size listener.
        return selectedPhotos;
    }

    /**
     * Photos count as the same when their getData values are equal, so one picture chosen twice
     * counts twice.
     */
    public int countSameData(Photo photo) {
        int count = 0;
        for (Photo item : selectedPhotos) {
            if (item.getData().equals(photo.getData())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Keeps the selection order but swaps each entry for the matching object from photos; entries
     * with no match are dropped.
     */
    public void syncWith(List<Photo> photos) {
        ArrayList<Photo> selected = new ArrayList<>();
        for (Photo item : selectedPhotos) {
            for (Photo photo : photos) {
                if (item.getData().equals(photo.getData())) {
                    selected.add(photo);
                }
            }
        }
        setPhotos(selected);
    }

    public void removePhotoAt(int position) {
        selectedPhotos.remove(position);
        notifySizeChanged();
    }

    public void setListener(OnSelectSizeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the element at from to position to by adjacent swaps, shifting the ones between; for
     * [A,B,C,D], from 1 to 3 gives [A,C,D,B].
     */
    public void movePhoto(int from, int to) {
        if (from == 0 && to == 0) {
            return;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(selectedPhotos, i, i + 1);
            }
        } else {
            for (; from > to; from--) {
                Collections.swap(selectedPhotos, from, from - 1);
            }
        }
    }

    public interface OnSelectSizeChangedListener {
        void onSelectSizeChanged(int size);
    }
}
