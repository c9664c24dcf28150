/*
 * Drives the UI around a homework upload. Before the task it marks the activity as submitting and
 * shows the loading view; afterwards it parses the server JSON. Result 1 clears the draft, sets
 * RESULT_OK and, with classes among the receivers and a non-zero notice id, uploads the notice and
 * may load it back. Results -1 and -2 open the password popup for a retry; other codes show
 * errorMsg.
 */
package com.elnoren.mobile.notify.ui;

import android.app.Activity;
import android.view.View;

import com.elnoren.mobile.notify.NoticeUploadParam;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UploadTaskCallback implements TaskCallback {
    final CreateHomeWorkActivity activity;
    final NoticeUploadParam      param;

    UploadTaskCallback(CreateHomeWorkActivity createHomeWorkActivity, NoticeUploadParam noticeUploadParam) {
        this.activity = createHomeWorkActivity;
        this.param = noticeUploadParam;
    }

    @Override
    public void onPreExecute() {
        activity.setSubmitting(true);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.loadingText.setText("正在发布作业");
    }

    /**
     * Progress updates are ignored.
     */
    public void onUpdateProgress(Object progress) {
    }

    @Override
    public void onPostExecute(Object result) {
        activity.loadingView.setVisibility(View.GONE);
        String jsonString = (String) result;
        System.out.println("create   json   str   " + jsonString);
        String message = "";
        // code stays 0 for empty or unparsable responses, so those paths never finish the
        // activity.
        int code = 0;

        // An empty response is treated as a network failure.
        if (StringUtils2.isEmpty(jsonString)) {
            message = "网络不给力，请稍候再试";
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                code = jsonObject.optInt("result");
                if (code == 1) {
                    message = "发布成功";
                    activity.clearDraft();
                    activity.setResult(Activity.RESULT_OK);
                    //新通知的id
                    int ntoiceId = jsonObject.optJSONObject("data").optInt("id");
                    // The notice upload needs at least one class in the static receiverInfo and a
                    // non-zero id.
                    if (!CreateHomeWorkActivity.receiverInfo.list_clazz.isEmpty() && ntoiceId != 0) {
                        activity.uploadNotice(ntoiceId, param);
                        if (!activity.homeworkAttachments.isEmpty() || !activity.voteAttachments.isEmpty() || !activity.qaAttachments.isEmpty()) {
                            // With any homework, vote or qa attachments, loadNoticeInfo takes
                            // over: this return skips the toast, finish and setSubmitting(false)
                            // below.
                            activity.loadNoticeInfo(ntoiceId);
                            return;
                        }
                    }
                } else {
                    message = jsonObject.optString("errorMsg");
                    // For -1 and -2 the popup gets an InputConfirmCallback, which stores the typed
                    // text as pcode and submits again.
                    if (code == -1 || code == -2) {
                        activity.receiverHelper.clearInput();
                        activity.receiverHelper.setMessage(message);
                        activity.receiverHelper.setOnPasswordListener(new InputConfirmCallback(this));
                        activity.receiverHelper.show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Text that fails to parse as JSON is shown to the user as the toast message.
                message = jsonString;
            }
        }

        ToastUtils.showToast(activity, message);
        if (code == 1) {
            activity.finish();
        }
        // Clears the submitting state on every path except the early return, even after finish().
        activity.setSubmitting(false);
    }
}
