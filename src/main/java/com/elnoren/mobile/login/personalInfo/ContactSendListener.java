package com.elnoren.mobile.login.personalInfo;

import android.view.View;

import com.gartetor.task.AsyncTaskBase;

/**
 * Shows the waiting view while the chat with the profile's user is being set up.
 */
class ContactSendListener extends AsyncTaskBase {

    final PersonInfoFragment fragment;

    ContactSendListener(PersonInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        fragment.loadingView.setVisibility(View.GONE);
    }
}
