/*
 * Drives the UI around the main notice publish request. Before it runs, sending is flagged and a
 * loading view with progress text is shown; afterwards the server JSON decides the outcome. A
 * result of 1 clears the draft and noticeUuid, uploads red packet attachments, and then either
 * passes to fetchNoticeWithAttachments or reports success. Codes -1 and -2 reopen the password
 * popup with PublishPasswordCallback, which resends; other failures end in a toast.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;
import android.widget.Toast;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.notify.NoticeUploadParam;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class PublishTaskCallback implements TaskCallback {
    final CreateNoticeActivity activity;
    final NoticeUploadParam param;

    PublishTaskCallback(CreateNoticeActivity activity, NoticeUploadParam param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }

    @Override
    public void onPreExecute() {
        activity.setSending(true);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.loadingText.setText("正在发布...");
    }

    @Override
    public void onPostExecute(Object data) {
        // A destroyed activity skips all UI work, and setSending(false) does not run.
        if (CommonUtils2.isActivityDestroyed(activity)) {
            return;
        }
        activity.loadingView.setVisibility(View.GONE);
        int result = 0;
        // This failure text is shown by this callback for any failure but the codes -1 and -2,
        // which open the password popup instead.
        String message = "发布" + activity.defaultTitle + "失败";
        String jsonResult = (String) data;
        int id = 0;
        System.out.println("create   json   str   "
                + jsonResult);
        // An empty response leaves result at 0, so the default failure text is toasted.
        if (!StringUtils2.isEmpty(jsonResult)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                result = jsonObject.optInt("result");
                if (result == 1) {
                    activity.clearDraft();
                    JSONObject obj = jsonObject.optJSONObject("data");
                    id = obj.optInt("id");
                    activity.uploadRedPacketAttachments(id + "", param);
                    activity.noticeUuid = null;
                    // Only fromType 1 starts the upload thread, which receives the whole "data"
                    // object as a JSON string.
                    if (activity.fromType == 1) {
                        activity.startUploadThread(obj.toString());
                    }
                    // A second fetch is needed only with a nonzero id and at least one class
                    // receiver or class activity attachment.
                    boolean sendNotice = id != 0 && !(CreateNoticeActivity.selectedReceivers.list_clazz.isEmpty()
                            && activity.getActiveAttachments().isEmpty());
                    // Example: with id 42, no class receivers, no active attachments and one
                    // reminder, sendNotice is false and sendReminders is true, so
                    // fetchNoticeWithAttachments(42, false, reminders) runs.
                    List<Attachment> reminders = activity.getRemindAttachments();
                    boolean sendReminders = ! reminders.isEmpty();
                    if (sendNotice || sendReminders) {
                        activity.fetchNoticeWithAttachments(id, sendNotice, reminders);
                        // This return skips onSendSuccess and setSending(false) below.
                        return;
                    }
                } else {
                    message = jsonObject.optString("errorMsg");
                    if (result == -1 || result == -2) {
                        activity.attachMenu.clearInput();
                        activity.attachMenu.setMessage(message);
                        activity.attachMenu.setOnPasswordListener(new PublishPasswordCallback(this));
                        activity.attachMenu.show();
                    }
                }
            } catch (JSONException e) {
                // A parse failure keeps result 0 and the default failure text, which is then
                // toasted.
                e.printStackTrace();
            }
        }
        if (result == 1) {
            activity.onSendSuccess(id);
        } else if (result != -1 && result != -2) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
        activity.setSending(false);
    }
}
