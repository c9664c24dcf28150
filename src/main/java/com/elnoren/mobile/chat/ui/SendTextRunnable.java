package com.elnoren.mobile.chat.ui;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * What the chat was opened with: a text and pictures to send at once, a live broadcast to open,
 * and otherwise the draft left in the input last time.
 */
class SendTextRunnable implements Runnable {
    final ChattingActivity activity;
    final String text;
    final String savedMessage;
    final ArrayList<String> images;
    final String liveData;

    SendTextRunnable(ChattingActivity activity, String text, String savedMessage, ArrayList<String> images, String liveData) {
        this.activity = activity;
        this.text = text;
        this.savedMessage = savedMessage;
        this.images = images;
        this.liveData = liveData;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            activity.sendText(text);
        } else if (!TextUtils.isEmpty(savedMessage)) {
            activity.footerFragment.setSmiledText(savedMessage);
        }
        if (images != null) {
            for (String path : images) {
                activity.sendImageFile(new File(path), false);
            }
        }
        if (!TextUtils.isEmpty(liveData)) {
            activity.openLiveUrl(liveData);
        }
    }
}
