/*
 * Mutable holder for one string; the no-arg constructor starts it at the EMPTY constant, while the
 * other constructor and setText store whatever is given, including null.
 */
package com.elnoren.mobile.group.model;

public class TextHolder {
    public static final String EMPTY = "";
    private String text;

    public TextHolder() {
        text = EMPTY;
    }

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
