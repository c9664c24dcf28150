package com.elnoren.mobile.login.ui;

import android.view.View;

import com.gartetor.task.AsyncTaskBase;

/**
 * Shows the waiting view while the chat that carries the contact card is created.
 */
class WaitingTask extends AsyncTaskBase {
    final UserInfoFragment fragment;

    WaitingTask(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        fragment.waitingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        fragment.waitingView.setVisibility(View.GONE);
    }
}
