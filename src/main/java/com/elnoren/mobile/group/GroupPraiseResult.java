package com.elnoren.mobile.group;

/**
 * Data of the server's reply to praising a group: how many praised it.
 */
public class GroupPraiseResult {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
