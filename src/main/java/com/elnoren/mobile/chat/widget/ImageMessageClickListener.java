package com.elnoren.mobile.chat.widget;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.group.ui.TopicImageViewerActivity;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.util.Collections;

/**
 * Tapping the picture of an image message shows it whole: the file on this device when there is
 * one, else the picture on the server.
 */
class ImageMessageClickListener implements View.OnClickListener {
    final ImageMessageView view;
    final EMMessage message;

    ImageMessageClickListener(ImageMessageView view, EMMessage message) {
        this.view = view;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        String image = body.getLocalUrl();
        if (TextUtils.isEmpty(image) || !new File(image).isFile()) {
            image = body.getRemoteUrl();
        }
        if (!TextUtils.isEmpty(image)) {
            TopicImageViewerActivity.launch(view.getContext(), Collections.singletonList(image), 0);
        }
    }
}
