package com.lb.library;

import java.util.Collection;
import java.util.Iterator;

/**
 * List helpers that accept null lists.
 */
public class ListUtil {

    /** Decides whether an element matches. */
    public interface Condition<T> {
        boolean matches(T t);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** Removes every element that matches; returns how many were removed. */
    public static <T> int removeIf(Collection<T> collection, Condition<T> condition) {
        int removed = 0;
        if (collection == null) {
            return 0;
        }
        Iterator<T> iterator = collection.iterator();
        while (iterator.hasNext()) {
            if (condition.matches(iterator.next())) {
                iterator.remove();
                removed++;
            }
        }
        return removed;
    }
}
