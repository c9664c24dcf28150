/*
 * Every method has an empty body, so a subclass overrides only the group events it handles and the
 * rest are ignored.
 */
package com.elnoren.mobile.group;

import java.util.List;

/**
 * 群组相关界面通知回调
 */
public class GroupActionCallback {

    public void onStart() {
    }

    public void onGroupChanged(Group group, boolean isNew) {
    }

    public void onGroupNotify(Group group, NotifyFrom from) {
    }

    public void onGroupSelected(Group group) {
    }

    public void onGroupsLoaded(List<Group> groupList) {
    }

    public void onGroupRemoved(Group group) {
    }
}
