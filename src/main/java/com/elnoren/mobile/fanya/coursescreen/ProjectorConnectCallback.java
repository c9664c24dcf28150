/*
 * Handles the file sender's connection events for the projector settings screen. On connect it
 * sets castMode to 2, updates the status text, sends a request carrying the activity's intent
 * extras and resets pendingCount. A failed connect is retried once through start2, and a second
 * failure shows a retry/cancel dialog. A disconnect retries at once. A successful send closes the
 * projector and returns the device as the activity result. A failed send shows a retry/cancel
 * dialog.
 */
package com.elnoren.mobile.fanya.coursescreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.projector.Device;
import com.elnoren.mobile.projector.pptprojector.FileSender;
import com.elnoren.mobile.wenhuatongchuan.R;

class ProjectorConnectCallback implements FileSender.FileSenderListener {
    final ProjectorSettingsActivity activity;
    final Device device;

    ProjectorConnectCallback(ProjectorSettingsActivity activity, Device device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void onConnected() {
        // 已连接web服务器
        activity.castMode = 2;
        activity.statusView.setText(activity.getString(R.string.course_screen_connectedwebserver));
        activity.pptProjector.sendRequestAsync(4, -1, activity.intentExtras);
        // Resetting pendingCount lets a later connect failure get one silent retry again before
        // the dialog appears.
        activity.pendingCount = 0;
    }

    @Override
    public void onConnectFailed() {
        // 第一次重试web服务器
        if (activity.pendingCount == 0) {
            activity.pendingCount = 1;
            activity.pptProjector.start2();

        }
        // 重试后，全部失败
        else {
            CustomerDialog dialog = new CustomerDialog(activity);
            dialog.setMessage(activity.getString(R.string.course_screen_connectedwebserverfailed));
            dialog.setPositiveButton(activity.getString(R.string.course_screen_retest), new RetryConnectOnClickListener(this))
                    .setNegativeButton(activity.getString(R.string.course_screen_cancle), new FinishOnClickListener(this)).show();
        }
    }

    @Override
    public void onDisconnected() {
        // 直接重试web服务器
        activity.pptProjector.start2();
    }

    @Override
    public void onRejected() {
    }

    @Override
    public void onPageCount(int progress) {
    }

    @Override
    public void onSendSuccess() {
        // The projector is closed before the activity finishes, and the device goes into the
        // result bundle under the key "device".
        activity.pptProjector.close();
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("device", device);
        data.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onError() {
        // toast 连接失败
        new Handler().post(new ConnectFailedToast(this));
    }

    @Override
    public void onSendFailed() {
        CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setMessage(activity.getString(R.string.course_screen_webreadpptfield));
        dialog.setPositiveButton(activity.getString(R.string.course_screen_retest), new PptReadFailedRetryListener(this))
                .setNegativeButton(activity.getString(R.string.course_screen_cancle), new PptReadFailedCancelListener(this)).show();
    }
}
