/*
 * Gives a move operation the activity's current folder as its source, and carries out each move
 * through attachResource with the target folder and the resource being moved.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.resource.Resource;

class GroupResourceSelectionCallback implements ResourceListIntents.MoveCallback {
    final GroupResourceActivity activity;

    GroupResourceSelectionCallback(GroupResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public Resource getSourceResource() {
        return activity.currentFolder;
    }

    @Override
    public void moveResource(Resource folder, Resource resToMove) {
        activity.attachResource(folder, resToMove);
    }
}
