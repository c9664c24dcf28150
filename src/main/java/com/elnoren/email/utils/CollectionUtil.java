/*
 * Treats a null list as empty when checking for items.
 */
package com.elnoren.email.utils;

import java.util.List;

public class CollectionUtil {

    private CollectionUtil() {
    }

    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }
}
