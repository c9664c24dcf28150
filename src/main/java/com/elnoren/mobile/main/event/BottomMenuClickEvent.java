package com.elnoren.mobile.main.event;

/**
 * Asks the main tab screen to select the tab with this tag.
 */
public class BottomMenuClickEvent {
    private final String tabTag;

    public BottomMenuClickEvent(String tabTag) {
        this.tabTag = tabTag;
    }

    public String getTabTag() {
        return tabTag;
    }
}
