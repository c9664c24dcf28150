package com.elnoren.mobile.forward;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupSelector;
import com.elnoren.mobile.resource.Resource;

import java.util.List;

/**
 * Groups picked in the group selector: a single group that takes resources into its data folder
 * lets the user choose topic or resource; otherwise the topic editor opens for all of them.
 */
class GroupSelectedCallback implements GroupSelector.SelectedGroupsListener {
    final ForwardActivity activity;

    GroupSelectedCallback(ForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupsSelected(List<Group> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        ForwardResourceFactory factory = ForwardResourceFactory.getInstance();
        Resource resource = factory.fromAttachment(activity.forwardParams.getSourceData(), activity.forwardParams);
        Group group = list.get(0);
        if (list.size() == 1 && resource != null && factory.isSupportedCataid(resource)
                && group.getGroupAuth() != null && group.getGroupAuth().getAddDataFolder() == 1) {
            activity.chooseGroupForResource(list, resource);
        } else {
            activity.forwardToGroupEditor(list);
        }
    }
}
