/*
 * Reports the progress of a move to the folder given at construction, on behalf of the editor
 * activity. While the move runs, the confirm button is locked and the loading view shown. On
 * completion the activity either publishes the change and finishes, or restores its controls and
 * shows the failure message.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class MoveToFolderCallback implements ResourceManager3.ResultCallback {
    final SubjectListEditorActivity activity;
    final Resource resource;

    MoveToFolderCallback(SubjectListEditorActivity activity, Resource resource) {
        this.activity = activity;
        this.resource = resource;
    }

    @Override
    public void onStarted(Resource resource) {
        activity.confirmButton.setEnabled(false);
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(Resource resource2, Result result) {
        // Results that arrive after the activity began finishing are dropped, so no views are
        // touched on a closing screen.
        if (!activity.isFinishing()) {
            // A status of 1 takes the success path; any other status unlocks the controls and
            // shows the result's message.
            if (result.getStatus() == 1) {
                if (activity.moveMethod == 0) {
                    // Copying before clearing lets the shared selection be emptied while observers
                    // still receive the moved items.
                    List<Resource> list = new ArrayList<Resource>();
                    list.addAll(activity.selectedResources);
                    activity.selectedResources.clear();

                    ResourceManager3.getInstance().refreshFolders(activity, true);

                    ResourceManager3.getInstance().notifyResourcesMoved(resource, list);
                    ResourceManager3.getInstance().addObserver(activity.changeListener);
                } else {
                    // Otherwise only the first selected resource is handled: its folder id is set
                    // to the target's for the update, then put back, so the in-memory object keeps
                    // its old folder id.
                    Resource res = activity.selectedResources.get(0);
                    long cfid = res.getCfid();
                    res.setCfid(ResourceUtils.getFolderInfo(resource).getCfid());
                    activity.resourceManager.update(res);
                    res.setCfid(cfid);

                    ResourceManager3.getInstance().notifyResourceUpdated(resource, res);
                }

                activity.finish();
            } else {
                activity.confirmButton.setEnabled(true);
                activity.loadingView.setVisibility(View.GONE);
                ToastUtils.showText(activity, result.getMessage());
            }
        }
    }
}
