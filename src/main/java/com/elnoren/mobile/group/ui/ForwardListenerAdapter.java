/*
 * Connects ForwardHelper's progress events to the editor screen. While a send runs, the send
 * button is disabled and the loading view shown; both are restored on finish, and a success closes
 * the editor with RESULT_OK.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.view.View;

class ForwardListenerAdapter implements ForwardHelper.ForwardListener {
    final ForwardToGroupEditorActivity activity;

    ForwardListenerAdapter(ForwardToGroupEditorActivity ForwardToGroupEditorActivity) {
        this.activity = ForwardToGroupEditorActivity;
    }

    @Override
    public void onStart() {
        activity.sendButton.setEnabled(false);
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        activity.loadingView.setVisibility(View.GONE);
        activity.sendButton.setEnabled(true);
    }

    @Override
    public void onSuccess() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
