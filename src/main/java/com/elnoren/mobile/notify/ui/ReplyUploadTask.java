/*
 * Worker-thread job for editing a reply. It builds a multipart body from the reply text, the
 * optional at-mention JSON and the images. It then posts either EditReplyLoaderStarter with the
 * body or EditReplyFailureRunnable to the fragment's handler. Images already on the server are
 * sent by URL in files_url, while each local image is compressed and attached as a files part.
 */
package com.elnoren.mobile.notify.ui;

import com.gartetor.util.StringUtils3;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

class ReplyUploadTask implements Runnable {
    final ReplyEditFragment fragment;

    ReplyUploadTask(ReplyEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        List<NameValuePair> params = buildBaseParams();
        try {
            String filesUrl = "";
            if (!fragment.selectedImages.isEmpty()) {
                for (int i = 0; i < fragment.selectedImages.size(); i++) {
                    if (fragment.selectedImages.get(i).isFromServer()) {
                        // URLs are joined with a trailing ';', so two server images give "a;b;".
                        // With none, files_url becomes a lone ';'.
                        filesUrl = filesUrl + fragment.selectedImages.get(i).getImgUrl() + ";";
                    } else {
                        String imgPath = fragment.compressImage(fragment.selectedImages.get(i).getImagePath());
                        if (!StringUtils3.isEmpty(imgPath)) {
                            File file = new File(imgPath);
                            // A compressed file that doesn't exist is skipped, and no part is
                            // added for it.
                            if (file.exists()) {
                                FileBody fileBody = new FileBody(file);
                                entity.addPart("files", fileBody);
                            }
                        }
                    }
                }
            }
            if (StringUtils3.isEmpty(filesUrl)) {
                filesUrl = ";";
            }
            params.add(new BasicNameValuePair("files_url", filesUrl));
            appendParts(entity, params);
        } catch (Exception e) {
            e.printStackTrace();
            fragment.handler.post(new EditReplyFailureRunnable(this));
            return;
        }
        // Runs on the handler's thread, the UI thread that created it in onAttach, where the
        // loader is started.
        fragment.handler.post(new EditReplyLoaderStarter(this, entity));
    }

    private List<NameValuePair> buildBaseParams() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("content", fragment.replyEdit.getReplyContent()));
        String atToJson = fragment.replyEdit.getAtToNameJsonString();
        // atTo is added only when the JSON is non-blank.
        if (!StringUtils3.isBlank(atToJson)) {
            params.add(new BasicNameValuePair("atTo", atToJson));
        }
        return params;
    }

    /**
     * Each parameter becomes a UTF-8 text part in list order: content, the optional atTo, then
     * files_url last.
     */
    private void appendParts(MultipartEntity entity, List<NameValuePair> params)
            throws UnsupportedEncodingException {
        for (NameValuePair param : params) {
            StringBody body = new StringBody(param.getValue(), Charset
                    .forName("UTF-8"));
            entity.addPart(param.getName(), body);
        }
    }
}
