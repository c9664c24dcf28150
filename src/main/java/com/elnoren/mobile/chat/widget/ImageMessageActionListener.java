package com.elnoren.mobile.chat.widget;

import android.view.View;

import com.hyphenate.chat.EMMessage;

/**
 * Tapping a shown picture of an image message shows it whole.
 */
class ImageMessageActionListener implements View.OnClickListener {
    final ImageMessageView view;
    final EMMessage message;

    ImageMessageActionListener(ImageMessageView view, EMMessage message) {
        this.view = view;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        new ImageMessageClickListener(view, message).onClick(v);
    }
}
