/*
 * Handles the outcome of a publish request through TaskCallback. Before the request it shows the
 * loading view; afterwards it reads the server JSON to choose between success, a password prompt
 * and a failure toast. On success it clears the draft, uploads red packet attachments for the new
 * id, and then either hands off to a reminder fetch or reports success. Sending state is cleared
 * at the end of every path except the reminder hand-off and a destroyed activity.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.notify.NoticeUploadParam;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class PublishFallbackCallback implements TaskCallback {
    final CreateNoticeActivity activity;
    final NoticeUploadParam param;

    PublishFallbackCallback(CreateNoticeActivity activity, NoticeUploadParam param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }

    @Override
    public void onPreExecute() {
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object data) {
        if (CommonUtils2.isActivityDestroyed(activity)) {
            return;
        }
        activity.loadingView.setVisibility(View.GONE);
        // result stays 0 unless the response parses, so empty or invalid responses count as
        // failures.
        int result = 0;
        String message = "发布" + activity.defaultTitle + "失败";
        String jsonResult = (String) data;
        int id = 0;
        System.out.println("create   json   str   "
                + jsonResult);
        // An empty response replaces the default failure text with a network message.
        if (StringUtils2.isEmpty(jsonResult)) {
            message = "网络不给力，请稍候再试";
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                result = jsonObject.optInt("result");
                if (result == 1) {
                    activity.clearDraft();
                    JSONObject data1 = jsonObject.optJSONObject("data");
                    id = data1.optInt("id");
                    activity.uploadRedPacketAttachments(id + "", param);

                    List<Attachment> reminders = activity.getRemindAttachments();
                    // With reminders present, control passes to fetchNoticeWithAttachments with
                    // the notice flag false, and the method returns before onSendSuccess and
                    // setSending(false).
                    if (! reminders.isEmpty()) {
                        activity.fetchNoticeWithAttachments(id, false, reminders);
                        return;
                    }
                } else {
                    message = jsonObject.optString("errorMsg");
                    // Codes -1 and -2 open the password popup, and the error text is also toasted
                    // below, because every non-success result reaches the toast.
                    if (result == -1 || result == -2) {
                        activity.attachMenu.clearInput();
                        activity.attachMenu.setMessage(message);
                        activity.attachMenu.setOnPasswordListener(new FallbackPasswordCallback(this));
                        activity.attachMenu.show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // An unparsable response is shown as the toast text itself.
                message = jsonResult;
            }
        }
        if (result == 1) {
            activity.onSendSuccess(id);
        } else {
            ToastUtils.showText(activity, message);
        }
        activity.setSending(false);
    }
}
