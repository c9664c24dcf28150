/*
 * Manages the UI for deleting the subject being edited. Controls lock at start. Success forces a
 * folder refresh, resets all observers, registers the activity's change listener again and closes
 * the screen. Failure unlocks the controls and shows the result's message.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

class SubjectDeleteCallback implements ResourceManager3.ResultCallback {
    final SubjectListEditorActivity activity;

    SubjectDeleteCallback(SubjectListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted(Resource resource) {
        activity.confirmButton.setEnabled(false);
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(Resource resource, Result result) {
        if (!activity.isFinishing()) {
            if (result.getStatus() == 1) {
                ResourceManager3.getInstance().refreshFolders(activity, true);

                // Observers get a single reset notification instead of per-item events; only after
                // it is the activity's listener added again.
                ResourceManager3.getInstance().notifyObserversReset();
                ResourceManager3.getInstance().addObserver(activity.changeListener);

                // Controls are restored on the success path too, before the activity is finished.
                activity.confirmButton.setEnabled(true);
                activity.loadingView.setVisibility(View.GONE);

                activity.finish();
            } else {
                activity.confirmButton.setEnabled(true);
                activity.loadingView.setVisibility(View.GONE);
                ToastUtils.showText(activity, result.getMessage());
            }
        }
    }
}
