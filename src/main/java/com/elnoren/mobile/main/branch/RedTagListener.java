/*
 * Shows the version row's red tag when the update checker reports a newer version and hides it
 * otherwise; dismissal is ignored. The fragment sets this listener in onActivityCreated, after its
 * views exist.
 */
package com.elnoren.mobile.main.branch;

import android.view.View;

import com.elnoren.mobile.main.ui.UpdateChecker;

class RedTagListener implements UpdateChecker.UpdateListener {
    final PersonCenterFragment2 fragment;

    RedTagListener(PersonCenterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean isNew, String newVersion) {
        if (isNew) {
            fragment.redTagView.setVisibility(View.VISIBLE);
        } else {
            fragment.redTagView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismissed() {

    }
}
