package com.elnoren.mobile.group;

import android.util.SparseIntArray;

/**
 * A user mentioned ("@name ") in a topic, reply or message; the editor keeps where the mention
 * stands in the text.
 */
public class AtToInfo {
    private String uid;
    private String name;
    private transient SparseIntArray startAndEndPosition;

    public AtToInfo(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    /** The mention as the editor writes it. */
    public String getDisplayName() {
        return "@" + name + " ";
    }

    /** The forms a mention of this user takes in a text; the first is the editor's. */
    public String[] getDisplayNames() {
        return new String[]{getDisplayName(), "@" + name + ":", "@" + name + "\uff1a"};
    }

    public SparseIntArray getStartAndEndPosition() {
        return startAndEndPosition;
    }

    public void setStartAndEndPosition(SparseIntArray startAndEndPosition) {
        this.startAndEndPosition = startAndEndPosition;
    }
}
