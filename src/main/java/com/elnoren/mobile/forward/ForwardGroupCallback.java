package com.elnoren.mobile.forward;

import android.view.View;

import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.resource.Resource;

import java.util.List;

/**
 * Handles the outcome of a GroupManager topic request for ForwardActivity. onStart shows the
 * loading overlay and both completion paths hide it again. A true result lets the user choose a
 * group for the captured resource. A false result, or onSuccess, opens the group editor with the
 * forward list.
 */
class ForwardGroupCallback implements GroupManager.TopicCallback {

    final ForwardActivity activity;
    final List list;
    final Resource resource;

    ForwardGroupCallback(ForwardActivity activity,
                         List list,
                         Resource resource) {
        this.activity = activity;
        this.list = list;
        this.resource = resource;
    }

    @Override
    public void onStart() {
        activity.loadingOverlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish(boolean result) {
        // true means the resource is forwarded via a group chooser; false falls back to the group
        // editor.
        if (result) {
            activity.chooseGroupForResource(list, resource);
        } else {
            activity.forwardToGroupEditor(list);
        }
        // The overlay is hidden after the next screen is started, so it covers the screen until
        // then.
        activity.loadingOverlay.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String msg) {
        activity.forwardToGroupEditor(list);
        activity.loadingOverlay.setVisibility(View.GONE);
    }
}
