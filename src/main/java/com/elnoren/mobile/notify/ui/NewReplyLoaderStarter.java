/*
 * Runs on the fragment's handler after the new-reply body has been built. It assembles the
 * add-reply URL and starts loader 4 with a NewReplyCallback that carries the multipart body for
 * the DepDataLoader.
 */
package com.elnoren.mobile.notify.ui;

import android.os.Bundle;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.message.BasicNameValuePair;

class NewReplyLoaderStarter implements Runnable {
    final TextReplyTask task;
    final MultipartEntity entity;

    NewReplyLoaderStarter(TextReplyTask task, MultipartEntity entity) {
        this.task = task;
        this.entity = entity;
    }

    @Override
    public void run() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("noticeId", String.valueOf(task.fragment.noticeInfo.getId())));
        params.add(new BasicNameValuePair("uid", String.valueOf(task.fragment.userInfo.getId())));
        // maxW, flagInfo and replyId are sent only when they are set. A width of 0 (the Bundle
        // default when no imageWidth is passed), an empty flag or a reply without a parent leaves
        // that parameter out.
        if (task.fragment.imageWidth > 0) {
            params.add(new BasicNameValuePair("maxW", "" + task.fragment.imageWidth));
        }
        if (!StringUtils3.isEmpty(task.fragment.flagInfo)) {
            params.add(new BasicNameValuePair("flagInfo", task.fragment.flagInfo));
        }
        if (task.fragment.parentReply != null) {
            params.add(new BasicNameValuePair("replyId", String.valueOf(task.fragment.parentReply.getId())));
        }
        params.add(new BasicNameValuePair("puid", ApiUrls.getPuid(task.fragment.activity20)));
        String url = ApiUrls.getAddNoticeReplyUrl(params);
        Bundle args = new Bundle();
        args.putString("url", url);
        // The literal 4 must match REPLY_LOADER_ID, otherwise NewReplyCallback.onCreateLoader
        // returns null and no request is made.
        task.fragment.loaderManager.initLoader(4, args, task.fragment.new NewReplyCallback(entity));
    }
}
