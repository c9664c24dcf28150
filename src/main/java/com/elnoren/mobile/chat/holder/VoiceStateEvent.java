package com.elnoren.mobile.chat.holder;

/**
 * The operation panel of an editor was shown (hidden: the floating voice recorder hides)
 * or hidden (it shows again).
 */
public class VoiceStateEvent {
    private final boolean hidden;

    public VoiceStateEvent(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }
}
