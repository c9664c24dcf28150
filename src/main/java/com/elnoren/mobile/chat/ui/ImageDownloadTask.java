/*
 * Forwards an image message as a new image. In the background it uses the local file if it exists;
 * otherwise it downloads the remote picture to a path from `ChatImagePaths` and uses that. On the
 * main thread it either shows a toast or passes a new image body built from the file to
 * `forwardBody`.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.chat.util.ChatImagePaths;
import com.gartetor.util.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

import java.io.File;

/**
 * Gets the picture of an image message onto this device, then forwards it as a new picture.
 */
class ImageDownloadTask extends AsyncTask<Void, Void, File> {
    final ChattingActivity activity;
    final EMMessage message;

    ImageDownloadTask(ChattingActivity activity, EMMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    protected File doInBackground(Void... params) {
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        String localUrl = body.getLocalUrl();
        // A download happens only when the local path is null or points to no file.
        if (localUrl == null || !new File(localUrl).exists()) {
            String path = ChatImagePaths.getImagePath2(body.getRemoteUrl());
            // The download's own result is not checked; the `exists` test below decides.
            EMClient.getInstance().chatManager().downloadFile(body.getRemoteUrl(), path, null, null);
            localUrl = path;
        }
        File file = new File(localUrl);
        // Returning null marks a failure for `onPostExecute`.
        return file.exists() ? file : null;
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            ToastUtils.showText(activity, "图片下载失败");
            return;
        }
        // A new body is built from the local file rather than reusing the received body.
        activity.forwardBody(EMMessage.Type.IMAGE, new EMImageMessageBody(file));
    }
}
