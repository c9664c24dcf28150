package com.elnoren.mobile.notify.ui;

import com.gartetor.util.StringUtils3;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Worker-thread builder of a new reply's request body: the text, the people it mentions and each
 * selected image compressed into a "files" part. The loader is then started on the main thread.
 */
class TextReplyTask implements Runnable {
    final ReplyEditFragment fragment;

    TextReplyTask(ReplyEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            entity.addPart("content", new StringBody(fragment.replyEdit.getReplyContent(), Charset.forName("UTF-8")));
            String atToJson = fragment.replyEdit.getAtToNameJsonString();
            if (!StringUtils3.isBlank(atToJson)) {
                entity.addPart("atTo", new StringBody(atToJson, Charset.forName("UTF-8")));
            }
            for (int i = 0; i < fragment.selectedImages.size(); i++) {
                String imgPath = fragment.compressImage(fragment.selectedImages.get(i).getImagePath());
                // An image that could not be compressed is left out, as in the edit path.
                if (!StringUtils3.isEmpty(imgPath)) {
                    File file = new File(imgPath);
                    if (file.exists()) {
                        entity.addPart("files", new FileBody(file));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.handler.post(new PostReplyFailureRunnable(this));
            return;
        }
        fragment.handler.post(new NewReplyLoaderStarter(this, entity));
    }
}
