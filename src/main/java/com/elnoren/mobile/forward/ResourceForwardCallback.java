/*
 * Reacts to a resource operation started from ForwardActivity. On success with isShowDlg, it
 * starts a background ForwardResourceRunnable, shows the returned message and moves the study room
 * option to the front. The activity then ends with RESULT_OK. onStart and onFailure do nothing, so
 * a failure leaves the activity open.
 */
package com.elnoren.mobile.forward;

import android.app.Activity;
import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.gartetor.util.ToastUtils;

import java.util.List;

class ResourceForwardCallback implements ResourceManager.OperationCallback {
    final ForwardActivity activity;
    final Resource resource;

    ResourceForwardCallback(ForwardActivity activity, Resource resource) {
        this.activity = activity;
        this.resource = resource;
    }


    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Context context, List<Resource> list, boolean isShowDlg, String str) {
        if (isShowDlg) {
            new Thread(new ForwardResourceRunnable(this, context)).start();
            // The forward thread is started before this check, so a finishing activity still
            // forwards the resource but skips the toast, the reordering, and the setResult and
            // finish below.
            if (activity.isFinishing()) {
                return;
            }
            ToastUtils.showMessage(activity, str);

            activity.moveOptionToFront(ForwardActivity.STUDY_ROOM_LABEL);
        }
        // Reached when isShowDlg is false, or after the message when it is true.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(Context context, List<Resource> list, boolean isShowDlg, String str) {
    }
}
