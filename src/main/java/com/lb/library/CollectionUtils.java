package com.lb.library;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Collection helpers that accept null.
 */
public class CollectionUtils {

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int getSize(Collection<?> collection) {
        return size(collection);
    }

    /** True when position is no valid index of the list (a null list has none). */
    public static boolean isOutOfBounds(List<?> list, int position) {
        return position < 0 || position >= size(list);
    }

    /**
     * A new list of the elements from index start on that the condition accepts (all of them when
     * it is null); empty when the list is null or shorter than start.
     */
    public static <T> List<T> subList(List<T> list, ListUtil.Condition<T> condition, int start) {
        List<T> result = new ArrayList<>();
        for (int i = Math.max(start, 0); i < size(list); i++) {
            T item = list.get(i);
            if (condition == null || condition.matches(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
