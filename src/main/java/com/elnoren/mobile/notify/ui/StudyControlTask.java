/*
 * Publishes a notice through TMsgRequestTask and, once that succeeds, posts the class activity ids
 * built from the request code to the active notice endpoint, logging the reply. When finished, it
 * either hands a published notice with class receivers to saveNoticeChats or reports success
 * directly with the request code.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Context;
import android.util.Log;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.notify.NoticeInfo;
import com.gartetor.task.TMsgRequestTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TMsg;
import com.gartetor.util.HttpUtils2;

import java.util.List;

import org.apache.http.NameValuePair;

class StudyControlTask extends TMsgRequestTask {
    final CreateNoticeActivity activity;
    final int requestCode;

    StudyControlTask(CreateNoticeActivity activity, Context context,
                     String url, Class clazz, TaskCallback callback, int requestCode) {
        super(context, url, clazz, callback);
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    protected Object doInBackground(Object[] urls) {
        return requestInBackground((String[]) urls);
    }

    @Override
    protected void onPostExecute(Object msg) {
        onRequestFinished((TMsg) msg);
    }

    @Override
    protected TMsg<NoticeInfo> requestInBackground(String... urls) {
        TMsg<NoticeInfo> msg = super.requestInBackground(urls);
        // Any result other than 1 skips the second post and is returned unchanged.
        if (msg.getResult() != 1) {
            return msg;
        }
        String studyUrl = ApiUrls.publishActiveNoticeUrl();
        List<NameValuePair> studyParams = activity.buildActiveIdParams(requestCode + "");
        // Null or empty parameters mean nothing is sent to the second endpoint.
        if (studyParams != null && !studyParams.isEmpty()) {
            String responseJson = HttpUtils2.postFormSafe(studyUrl, studyParams);
            Log.d("CreateNoticeActivity", "publishStudyControl:" + responseJson);
        }
        // The original publish message is returned whatever the second post replied.
        return msg;
    }

    @Override
    protected void onRequestFinished(TMsg msg) {
        if (msg.getResult() == 1) {
            // 课堂活动
            NoticeInfo noticeInfo = (NoticeInfo) msg.getMsg();
            // This needs both a notice object and at least one selected class in the static
            // receiver set.
            if (noticeInfo != null && !CreateNoticeActivity.
                    selectedReceivers.list_clazz.isEmpty()) {
                activity.saveNoticeChats(noticeInfo);
                // saveNoticeChats takes over reporting, so onSendSuccess is not called here.
                return;
            }
        }
        // Reached on failure, on a null notice, and when no class is selected.
        activity.onSendSuccess(requestCode);
    }
}
