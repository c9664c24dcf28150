package com.gartetor.document;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A map that goes in a Bundle (a copy of the map it is made from).
 */
public class SerializedMap<K, V> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final HashMap<K, V> map;

    public SerializedMap(Map<K, V> map) {
        this.map = map == null ? new HashMap<K, V>() : new HashMap<K, V>(map);
    }

    public Map<K, V> getMap() {
        return map;
    }
}
