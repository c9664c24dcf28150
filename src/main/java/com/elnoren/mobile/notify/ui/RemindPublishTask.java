/*
 * Publishes a notice through TMsgRequestTask and then links reminders to it. In the background it
 * runs the base request and, only when that returns result 1, posts class activity ids to a second
 * endpoint whose reply is only logged. On the UI thread a successful notice is serialized once
 * into attachment JSON. Unsaved reminders are stored with that JSON and get their new ids written
 * back, while saved ones have their content updated. onSendSuccess runs with the request code
 * whatever the result.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Context;
import android.util.Log;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.bean.AttRemind;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.image.ReminderManager;
import com.gartetor.common.JsonParser;
import com.gartetor.task.TMsgRequestTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TMsg;
import com.gartetor.util.HttpUtils2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

class RemindPublishTask extends TMsgRequestTask {
    final CreateNoticeActivity activity;
    final int requestCode;
    /**
     * A raw list of Attachment objects; the reminder pass appends to it and writes ids into its
     * entries.
     */
    final List attachments;

    RemindPublishTask(CreateNoticeActivity activity, Context context, String url, Class clazz, TaskCallback callback, int requestCode, List attachments) {
        super(context, url, clazz, callback);
        this.activity = activity;
        this.requestCode = requestCode;
        this.attachments = attachments;
    }

    @Override
    protected Object doInBackground(Object[] urls) {
        // doInBackground and onPostExecute only cast and delegate, routing the raw AsyncTask calls
        // into the typed TMsg methods.
        return requestInBackground((String[]) urls);
    }

    @Override
    protected void onPostExecute(Object msg) {
        onRequestFinished((TMsg) msg);
    }

    @Override
    protected TMsg<NoticeInfo> requestInBackground(String... urls) {
        TMsg<NoticeInfo> msg = super.requestInBackground(urls);
        if (msg.getResult() != 1) {
            // A failed publish skips the second request, and its message is returned as is.
            return msg;
        }
        String studyUrl = ApiUrls.publishActiveNoticeUrl();
        List<NameValuePair> studyParams = activity.buildActiveIdParams(requestCode + "");
        // No second request is made when the activity builds null or empty parameters.
        if (studyParams != null && !studyParams.isEmpty()) {
            String responseJson = HttpUtils2.postFormSafe(studyUrl, studyParams);
            Log.d("CreateNoticeActivity", "publishStudyControl:" + responseJson);
        }
        // The second request's reply does not change the returned message.
        return msg;
    }

    @Override
    protected void onRequestFinished(TMsg msg) {
        if (msg.getResult() == 1) {
            NoticeInfo noticeInfo = (NoticeInfo) msg.getMsg();
            if (!attachments.isEmpty()) {
                List<RemindBean> reminders = new ArrayList<>();
                String attachmentJson = null;
                for (Attachment attachment : new ArrayList<Attachment>((List<Attachment>) attachments)) {
                    // The notice attachment JSON is built once, on the first loop pass, and shared
                    // by every reminder; with no attachments it is never built.
                    if (attachmentJson == null) {
                        Attachment noticeAttachment = ForwardAttachments.buildNoticeAttachment(noticeInfo);
                        attachmentJson = JsonParser.getInstance().toJson(noticeAttachment);
                    }
                    AttRemind attRemind = attachment.getAtt_remind();
                    if (attRemind != null) {
                        // A remindId of 0 means the reminder is not yet saved: with a bean it is
                        // queued for saving, and without one it is skipped.
                        if (attRemind.getRemindId() == 0) {
                            if (attRemind.getRemindBean() != null) {
                                // This appends to the attachments list; the loop walks a copy
                                // of it.
                                attachments.add(attachment);
                                reminders.add(attRemind.getRemindBean());
                            }
                        }else{
                            // A saved reminder is updated in place, looked up by its creation
                            // time, with the new notice JSON.
                            ReminderManager.updateRemindContent(activity, attachment.getAtt_remind().getCreatTime(),attachmentJson);
                            continue;
                        }

                    }
                }
                if (!reminders.isEmpty()) {
                    // The queued beans are saved together with the shared JSON, and the returned
                    // beans are used for id mapping.
                    List<RemindBean> reminderBeans =  ReminderManager.saveReminds(activity, reminders, attachmentJson);
                    for (Attachment a : (List<Attachment>) attachments) {
                        AttRemind r = a.getAtt_remind();
                        for (RemindBean rb : reminderBeans) {
                            // Matching is by object identity, so an id is passed only when a
                            // returned bean is the same object as a queued one; the bean is then
                            // cleared, so the attachment keeps only the id.
                            if (rb == r.getRemindBean()) {
                                r.setRemindId(rb.getId());
                                r.setRemindBean(null);
                            }
                        }
                    }
                }
            }
        }
        // Also reached for failed requests, always with the request code rather than a notice id.
        activity.onSendSuccess(requestCode);
    }
}
