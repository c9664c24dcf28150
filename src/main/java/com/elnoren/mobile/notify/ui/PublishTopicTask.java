/*
 * Completes a topic publish for TopicDiscussionActivity. On result 1 with a NoticeInfo it builds
 * attachments from the notice, tags each one's notice "topicDiscuss" and returns them under
 * "attachmentList" with RESULT_OK. On every path it then shows the "发布成功" toast and finishes the
 * activity.
 */
package com.elnoren.mobile.notify.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.AttachmentFactory;
import com.elnoren.mobile.notify.NoticeInfo;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsg;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class PublishTopicTask extends AsyncTaskBase {
    final TopicDiscussionActivity activity;

    PublishTopicTask(TopicDiscussionActivity topicDiscussionActivity) {
        this.activity = topicDiscussionActivity;
    }

    @Override
    public void onPreExecute() {
        // The loading view is hidden before the task runs.
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onPostExecute(Object param) {
        TMsg msg = (TMsg) param;
        if (msg.getResult() == 1) {
            NoticeInfo noticeInfo = (NoticeInfo) msg.getMsg();
            if (noticeInfo != null) {
                // The true flag is passed through to AttachmentFactory.fromNoticeWithOptions as
                // its options setting.
                List<Attachment> list = AttachmentFactory.fromNoticeWithOptions(activity, noticeInfo, true);
                if (list != null) {
                    for (Attachment att : list) {
                        // Tags are set before the list is copied into the Intent, so the returned
                        // attachments carry them.
                        att.getAtt_notice().setTag("topicDiscuss");
                    }
                }
                Intent data = new Intent();
                // A new ArrayList is built because putParcelableArrayListExtra takes an ArrayList
                // while the factory returns a List.
                data.putParcelableArrayListExtra("attachmentList", new ArrayList<Attachment>(list));
                activity.setResult(Activity.RESULT_OK, data);
            }
        }
        ToastUtils.showToast(activity, "发布成功");
        activity.finish();
    }
}
