package com.elnoren.mobile.chat;

/**
 * One entry of an operation panel (attach a picture, take a photo, a red packet...): its label and
 * its icon. The label's string resource also tells which operation it is.
 */
public class ChatItem {
    private final int nameRes;
    private final int iconRes;

    public ChatItem(int nameRes, int iconRes) {
        this.nameRes = nameRes;
        this.iconRes = iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    // The panels of the other screens ask for the same label resource under these names.

    public int getName() {
        return nameRes;
    }

    public int getNameResId() {
        return nameRes;
    }

    public int getTitleRes() {
        return nameRes;
    }

    public int getTitleResId() {
        return nameRes;
    }

    public int getOperation() {
        return nameRes;
    }

    public int getOperationText() {
        return nameRes;
    }

    public int getChatId() {
        return nameRes;
    }
}
