/*
 * Passes group changes announced through GroupActionCallback to the fragment, which copies the new
 * join status and member count into its rows.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupActionCallback;

class GroupChangeObserver extends GroupActionCallback {
    final SelectGroupFragment fragment;

    GroupChangeObserver(SelectGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupSelected(Group group) {
        fragment.updateGroupStatus(group);
    }
}
