package com.elnoren.mobile.attention.model;

/**
 * The group (circle) that a group action in the activity feeds happened in.
 */
public class Circle {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
