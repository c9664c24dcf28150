package com.elnoren.mobile.forward;

import com.elnoren.mobile.group.branch.ForwardSelectPopup;
import com.elnoren.mobile.resource.Resource;

import java.util.List;

/**
 * Bridges the forward-target popup to ForwardActivity: picking a topic opens the group editor with
 * the forward list, and picking a resource shares that list and the captured resource to a single
 * group.
 */
class ForwardBranchCallback implements ForwardSelectPopup.ForwardSelectListener {

    final ForwardActivity activity;
    final List list;
    final Resource resource;

    ForwardBranchCallback(ForwardActivity activity,
                          List list,
                          Resource resource) {
        this.activity = activity;
        this.list = list;
        this.resource = resource;
    }

    /**
     * Cancelling leaves the activity untouched, so nothing is forwarded.
     */
    @Override
    public void onCancel() {
        // No-op
    }

    @Override
    public void onTopicSelected() {
        activity.forwardToGroupEditor(list);
    }

    @Override
    public void onResourceSelected() {
        activity.shareToSingleGroup(list, resource);
    }
}
