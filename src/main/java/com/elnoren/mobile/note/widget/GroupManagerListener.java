/*
 * Reloads the title bar's groups each time a group load completes, whether it succeeded or not;
 * the start callback does nothing.
 */
package com.elnoren.mobile.note.widget;

import com.elnoren.mobile.group.branch.GroupManager;

class GroupManagerListener implements GroupManager.LoadCallback {
    final NoteListTitleBar titleBar;

    GroupManagerListener(NoteListTitleBar titleBar) {

        this.titleBar = titleBar;
    }

    @Override
    public void onStart4() {

    }

    @Override
    public void onComplete(boolean success , String msg) {
        titleBar.refreshGroups();
    }
}
