/*
 * Background load task for publishing a notice from CreateHomeWorkActivity. onPostExecute casts
 * the result to TMsg and passes it to onResult, which does nothing once the activity is finished.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Context;

import com.elnoren.mobile.notify.NoticeInfo;
import com.gartetor.task.LoadDataTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TMsg;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.ToastUtils;

class PublishNoticeTask extends LoadDataTask {
    final CreateHomeWorkActivity activity;

    PublishNoticeTask(CreateHomeWorkActivity activity, Context context,
                      String url, Class<?> clazz, TaskCallback callback) {
        super(context, url, clazz, callback);
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Object arg0) {
        TMsg msg = (TMsg) arg0;
        onResult(msg);
    };

    @Override
    protected void onResult(TMsg msg) {
        if (!CommonUtils2.isActivityFinished(activity)) {
            // A result of 1 with a NoticeInfo hands attachments to the activity and keeps it open.
            // Otherwise (result not 1, or no NoticeInfo) it shows the publish-success toast and
            // finishes the activity.
            boolean isAttached = false;
            if (msg.getResult() == 1) {
                NoticeInfo noticeInfo = (NoticeInfo) msg.getMsg();
                if (noticeInfo != null) {
                    isAttached = true;
                    activity.attachNoticeAttachments(noticeInfo);
                }
            }
            if (!isAttached) {
                ToastUtils.showText(activity, "发布成功");
                activity.finish();
            }
        }
    };
}
