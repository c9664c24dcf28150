/*
 * A plain bean that pairs an int id with a name; the id is 0 and the name is null until set.
 */
package com.gartetor.document;

/**
 * An id with a name (a category).
 */
public class NamedInfo {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
