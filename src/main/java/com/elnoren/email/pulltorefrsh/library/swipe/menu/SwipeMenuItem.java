/*
 * Stores how one menu action looks: title, background, title color and size, and width. The list
 * view's popup shows only the title, and the action's index within its SwipeItem identifies it to
 * listeners.
 */
package com.elnoren.email.pulltorefrsh.library.swipe.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One action of a row's menu.
 */
public class SwipeMenuItem {

    private final Context context;
    private String title;
    private Drawable background;
    private int titleColor;
    private int titleSize;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
