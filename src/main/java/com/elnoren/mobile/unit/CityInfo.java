/*
 * Holds a city's id and name; the fixed serialVersionUID lets serialized copies still be read
 * after compatible changes to the class.
 */
package com.elnoren.mobile.unit;

import java.io.Serializable;

/**
 * A city in the unit picker.
 */
public class CityInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
