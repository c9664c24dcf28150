/*
 * Wraps one chat message together with two per-row flags, selected and pinned, which both start
 * false. It is a plain mutable holder with no checks, so the message stays null until set.
 */
package com.elnoren.mobile.live;

import com.ndk.cxim.CXIMMessage;

public class ChatMessageHolder {

    private CXIMMessage message;
    private boolean selected = false;
    private boolean pinned = false;

    public CXIMMessage getMessage() {
        return message;
    }

    public void setMessage(CXIMMessage message) {
        this.message = message;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }
}
