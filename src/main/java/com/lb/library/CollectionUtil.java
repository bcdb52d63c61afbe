package com.lb.library;

import java.util.Collection;

/**
 * CollectionUtils under the name the filter panel imports.
 */
public class CollectionUtil {

    public static int size(Collection<?> collection) {
        return CollectionUtils.size(collection);
    }
}
