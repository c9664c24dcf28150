/*
 * Runnable that tells the manager's finish listener the group list changed, skipping the call when
 * none is registered.
 */
package com.elnoren.mobile.group.branch;

class GroupListChangeNotifier implements Runnable {
    final GroupManager manager;

    GroupListChangeNotifier(GroupManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.finishListener != null) {
            manager.finishListener.onFinish();
        }
    }
}
