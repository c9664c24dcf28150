package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;

/**
 * Runs on the main thread after GroupListLoadTask finishes. Group is the built tree, or null when
 * the cache gave nothing.
 */
class GroupLoadCallback implements Runnable {
    final GroupListLoadTask task;
    final Group group;

    GroupLoadCallback(GroupListLoadTask task, Group group) {
        this.task = task;
        this.group = group;
    }

    @Override
    public void run() {
        if (group != null) {
            // The loaded tree is installed only when no root exists or the current root has no
            // children, so a populated root is never replaced.
            if (task.manager.getRootGroup() == null || task.manager.getRootGroup().getList().isEmpty()) {
                GroupManager.rootGroup = group;

            }
            task.manager.removeInactiveListeners();
            for (LoadCallback listener : task.manager.loadListeners) {
                if (listener != null) {
                    // Every live listener is told SYNC with an empty message through
                    // onLoadFailure.
                    listener.onLoadFailure(GroupManager.LoadMode.SYNC, "");
                }
            }
        }
        //如果缓存没有数据，则强制进行同步
        if (task.manager.getRootGroup() == null || task.manager.getRootGroup().getList().isEmpty()) {
            // This line is reached when no root exists or the root has no children. In either
            // case the mode always works out to LOAD.
            task.manager.load(task.context, (task.manager.getRootGroup() == null || task.manager.getRootGroup().getList().isEmpty()) ? GroupManager.LoadMode.LOAD : GroupManager.LoadMode.SYNC);
        }
    }
}
