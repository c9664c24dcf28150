package com.elnoren.mobile.forward;

import android.app.Activity;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.group.ui.ForwardManager;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

import java.util.List;

/**
 * Finishes a course forward on the UI thread: the integer task result picks the follow-up, and
 * whatever the result, the activity reports RESULT_OK and closes.
 */
class ForwardCourseTask extends AsyncTaskBase {

    final ForwardCourseActivity activity;
    final List list;

    ForwardCourseTask(ForwardCourseActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onPostExecute(Object result) {
        // Result 1 forwards every list item as a conversation and shows a success toast, 2 shows a
        // failure toast, 6 shows a muted-class toast; any other value shows no toast. A null
        // result would throw here, because equals is called on it.
        if (result.equals(1)) {
            ForwardManager forwardManager = new ForwardManager();
            for (Object resource : list) {
                // Each list element must be a ConversationInfo or this cast throws
                // ClassCastException.
                forwardManager.forwardConversation(activity, (ConversationInfo) resource);
            }
            ToastUtils.showToast(activity, "已转发");
        } else if (result.equals(2)) {
            ToastUtils.showToast(activity, "转发失败");
        } else if (result.equals(6)) {
            ToastUtils.showToast(activity, "该班级已禁言");
        }
        // Reached for every result, including failures, so the caller always gets RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
