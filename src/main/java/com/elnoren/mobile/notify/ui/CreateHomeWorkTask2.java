/*
 * Completion handler for CreateHomeWorkActivity's publish request, which receives the reply as a
 * TMsg.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.notify.NoticeInfo;
import com.gartetor.to.TMsg;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

class CreateHomeWorkTask2 extends AsyncTaskBase {

    final CreateHomeWorkActivity activity;

    CreateHomeWorkTask2(CreateHomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        TMsg msg = (TMsg) result;
        // Result 1 with a non-null NoticeInfo passes the notice to attachNoticeAttachments and
        // leaves the activity open. Any other reply, including result 1 with a null message, falls
        // through to the fixed toast and finish.
        if (msg.getResult() == 1) {
            NoticeInfo notice = (NoticeInfo) msg.getMsg();
            if (notice != null) {
                activity.attachNoticeAttachments(notice);
                return;
            }
        }
        ToastUtils.showText(activity, "发布成功");
        activity.finish();
    }
}
