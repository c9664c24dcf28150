/*
 * Handles the server reply to a contribution post and hides the loading view. On status 1 it moves
 * the contribute option to the front and closes the activity; otherwise the activity stays open. A
 * toast shows the outcome either way.
 */
package com.elnoren.mobile.forward;

import android.view.View;

import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class PostResultListener implements ForwardRequest.ForwardResultListener {
    final ForwardActivity activity;

    PostResultListener(ForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Result result) {
        // Skipped once the activity is finishing, so a late reply touches no views.
        if (!activity.isFinishing()) {
            activity.loadingView.setVisibility(View.GONE);
            String msg;
            if (result.getStatus() == 1) {
                msg = "投稿成功了";
                activity.moveOptionToFront(ForwardActivity.CONTRIBUTE_LABEL);
                activity.finish();
            } else {
                msg = result.getMessage();
                // Falls back to a fixed failure text when the server sends no message.
                if (StringUtils3.isEmpty(msg)) {
                    msg = "投稿失败了";
                }
            }
            ToastUtils.showText(activity, msg);
        }
    }
}
