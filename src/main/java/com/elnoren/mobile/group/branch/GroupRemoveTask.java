/*
 * Removes a group from the manager's tree by id, then reports a sync and refreshes viewers;
 * findGroup supplies the node actually in the tree rather than the passed-in instance.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.webapp.ui.FragmentRegistry;
import com.gartetor.util.StringUtils3;

import java.util.Iterator;

class GroupRemoveTask implements Runnable {
    final GroupManager manager;
    final Group group;
    GroupRemoveTask(GroupManager manager, Group group) {
        this.manager = manager;
        this.group = group;
    }

    @Override
    public void run() {
        Group delGroup = manager.findGroup(group.getId());
        if (delGroup != null) {
            Group parent = delGroup.getParent();
            // Assumes the found node has a parent; only the first child whose id matches is
            // removed.
            Iterator<Group> iterator = parent.getList().iterator();
            while (iterator.hasNext()) {
                if (StringUtils3.isEqual(iterator.next().getId(), delGroup.getId())) {
                    iterator.remove();
                    break;
                }
            }
        }
        // Runs even when no node was found, so listeners and viewers are notified either way.
        manager.notifySync(true);
        FragmentRegistry.getInstance().refreshViewers(1);
    }
}
