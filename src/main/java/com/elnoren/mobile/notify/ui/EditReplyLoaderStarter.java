/*
 * Runs on the fragment's handler after ReplyUploadTask has built the multipart body, and starts
 * the edit request. It builds the edit-reply URL from the edited reply id, the user id, the image
 * width and the puid. It then passes the URL in the args bundle and the body inside an
 * EditReplyCallback.
 */
package com.elnoren.mobile.notify.ui;

import android.os.Bundle;

import com.elnoren.mobile.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.message.BasicNameValuePair;

class EditReplyLoaderStarter implements Runnable {
    final ReplyUploadTask uploadTask;
    final MultipartEntity entity;

    EditReplyLoaderStarter(ReplyUploadTask uploadTask, MultipartEntity entity) {
        this.uploadTask = uploadTask;
        this.entity = entity;
    }

    @Override
    public void run() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("replyId", "" + uploadTask.fragment.editReply.getId()));
        params.add(new BasicNameValuePair("uid", String.valueOf(uploadTask.fragment.userInfo.getId())));
        params.add(new BasicNameValuePair("maxW", "" + uploadTask.fragment.imageWidth));
        params.add(new BasicNameValuePair("puid", ApiUrls.getPuid(uploadTask.fragment.activity20)));
        String url = ApiUrls.getEditNoticeReplyUrl(params);
        Bundle args = new Bundle();
        args.putString("url", url);
        // The id 4 must equal REPLY_LOADER_ID, because EditReplyCallback.onCreateLoader returns
        // null for any other id.
        uploadTask.fragment.loaderManager.initLoader(4, args, uploadTask.fragment.new EditReplyCallback(entity));
    }
}
