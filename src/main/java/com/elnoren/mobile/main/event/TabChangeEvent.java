package com.elnoren.mobile.main.event;

/**
 * Tells the bottom bars which main tab is now selected.
 */
public class TabChangeEvent {
    private final String tabTag;

    public TabChangeEvent(String tabTag) {
        this.tabTag = tabTag;
    }

    public String getTabTag() {
        return tabTag;
    }
}
