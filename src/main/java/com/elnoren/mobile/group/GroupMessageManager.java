package com.elnoren.mobile.group;

/**
 * Count of the group messages (join requests, notices) not yet seen by the logged-in user. The
 * group message screen sets it when it has shown them; logging out clears it.
 */
public class GroupMessageManager {

    private static GroupMessageManager instance;

    private int count;

    public static synchronized GroupMessageManager getInstance() {
        if (instance == null) {
            instance = new GroupMessageManager();
        }
        return instance;
    }

    public synchronized void setCount(int count) {
        this.count = count;
    }

    public synchronized void clearMessage() {
        count = 0;
    }
}
