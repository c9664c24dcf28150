package com.elnoren.mobile.chat.ui;

/**
 * The latest photo offered above the chat's input was tapped: it is sent.
 */
class RecentImageSelectListener implements RecentImagePopup.ImageSelectListener {
    final ChattingActivity activity;

    RecentImageSelectListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageSelected(String path) {
        activity.sendImagePath(path);
    }
}
