package com.elnoren.mobile.resource;

import java.util.HashMap;

/**
 * Holder of the map types the resource converter keeps.
 */
public class ResourceClassBridge {

    /**
     * Keys and values to leave out of a group's stored JSON: an entry drops the key when the
     * group's value equals the entry's.
     */
    public static class FilterHashMap<K, V> extends HashMap<K, V> {
    }
}
