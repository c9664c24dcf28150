/*
 * Drives the UI around deleting the selected resources. Controls are locked when the delete
 * starts. On success, after a forced folder refresh, the selection is handed to observers as
 * removed; on failure, the controls are unlocked and the message shown. Unlike the move and
 * subject-delete callbacks, it leaves the activity open.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class ResourceDeleteCallback implements ResourceManager3.ResultCallback {
    final SubjectListEditorActivity activity;

    ResourceDeleteCallback(SubjectListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted(Resource resource) {
        activity.confirmButton.setEnabled(false);
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(Resource resource, Result result) {
        // Results that arrive while the activity is finishing are ignored.
        if (!activity.isFinishing()) {
            if (result.getStatus() == 1) {
                // Copying first lets the shared selection be emptied while observers still get the
                // deleted items; the controls stay locked on this path.
                List<Resource> list = new ArrayList<Resource>();
                list.addAll(activity.selectedResources);
                activity.selectedResources.clear();

                ResourceManager3.getInstance().refreshFolders(activity, true);

                ResourceManager3.getInstance().notifyResourcesRemoved(list);
                ResourceManager3.getInstance().addObserver(activity.changeListener);
            } else {
                activity.confirmButton.setEnabled(true);
                activity.loadingView.setVisibility(View.GONE);
                ToastUtils.showText(activity, result.getMessage());
            }
        }
    }
}
