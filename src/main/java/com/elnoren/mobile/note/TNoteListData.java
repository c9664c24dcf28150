package com.elnoren.mobile.note;

import com.gartetor.to.TList;

/**
 * A page of the note or notebook sync lists ("data" of the reply): the items, the page count,
 * the server's time of this sync (lastUpdateTime) and how many notes the user has (realCount).
 */
public class TNoteListData<T> extends TList<T> {
    private long lastUpdateTime;
    private int realCount;

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getRealCount() {
        return realCount;
    }
}
