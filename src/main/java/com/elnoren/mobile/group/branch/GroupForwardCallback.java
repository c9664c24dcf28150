/*
 * Drives the loading indicator while the topics of the single forward target load. It then either
 * offers the forward choice popup or returns the selection at once.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class GroupForwardCallback implements GroupManager.TopicCallback {
    final GroupSelectorFragment fragment;

    GroupForwardCallback(GroupSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish(boolean result) {
        // A true result opens the choice dialog. False hands the selection to the listener, and
        // returnSelection finishes the activity.
        if (result) {
            fragment.showChoiceDialog();
        } else {
            fragment.returnSelection();
        }
        fragment.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String errorMessage) {
        // Takes the same path as a false onFinish: it returns the selection and hides the loading
        // view.
        fragment.returnSelection();
        fragment.loadingView.setVisibility(View.GONE);
    }
}
