package com.elnoren.mobile.webapp.jsprotocal;

/**
 * One tab of the segment control a page asks for: its title, the option sent back when it is
 * tapped, and its place.
 */
public class Segment {
    private String title;
    private String option;
    private int index;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
