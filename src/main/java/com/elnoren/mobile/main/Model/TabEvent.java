package com.elnoren.mobile.main.Model;

/**
 * Posted when the user taps the main tab that is already showing: its index (0 home, 1 dynamic,
 * 3 groups, 4 messages).
 */
public class TabEvent {
    private int type;

    public TabEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getTabIndex() {
        return type;
    }

    public int getIndex() {
        return type;
    }
}
