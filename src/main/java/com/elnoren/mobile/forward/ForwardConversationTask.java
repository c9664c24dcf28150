/*
 * Completes forwarding to one conversation once the background task reports its integer result
 * code.
 */
package com.elnoren.mobile.forward;

import android.app.Activity;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.group.ui.ForwardManager;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

class ForwardConversationTask extends AsyncTaskBase {
    final ForwardCourseActivity activity;
    final ConversationInfo info;

    ForwardConversationTask(ForwardCourseActivity activity, ConversationInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onPostExecute(Object o) {
        // Code 1 forwards through ForwardManager and shows a forwarded toast, 2 shows a failure
        // toast, and 6 says the class is muted. Other codes show nothing. After any non-null code
        // the activity finishes with RESULT_OK, even on failure.
        if (o.equals(1)) {
            new ForwardManager().forwardConversation(activity, info);
            ToastUtils.showToast(activity, "已转发");
        } else if (o.equals(2)) {
            ToastUtils.showToast(activity, "转发失败");
        } else if (o.equals(6)) {
            ToastUtils.showToast(activity, "该班级已禁言");
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
