package com.elnoren.email.utils;

import java.util.Collection;

public class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** Iterables that are no collections (a recipient field's tokens) are empty when they yield nothing. */
    public static boolean isEmpty(Iterable<?> items) {
        return items == null || !items.iterator().hasNext();
    }
}
