/*
 * Folder-row actions for GroupResourceActivity's list: open, edit, move and delete go to the
 * activity, and the can* checks read the group's permission flags.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.resource.Resource;
import com.gartetor.util.StringUtils3;

class ResourceActionListener implements GroupResourceAdapter.FolderOptionListener {
    private final GroupResourceActivity activity;

    ResourceActionListener(GroupResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFolderOpen(Resource res) {
        activity.openResource(res);
    }

    @Override
    public void onFolderEdit(Resource res) {
        // Open swipe rows are closed before editing, moving or deleting so no row is left with its
        // menu revealed.
        activity.listView.closeOpenedItems();
        activity.editFolder(res);
    }

    @Override
    public void onFolderMove(Resource res) {
        activity.listView.closeOpenedItems();
        activity.moveResource(res);
    }

    @Override
    public boolean canMove(Resource res) {
        // Move permission depends only on the group's add-data flag being 1, whatever the
        // resource.
        return activity.group.getGroupAuth().getAddData() == 1;
    }

    @Override
    public void onFolderDelete(Resource res) {
        activity.listView.closeOpenedItems();
        activity.confirmDelete(res);
    }

    @Override
    public boolean canEdit(Resource res) {
        // Only resources with cataid 100000017 can be edited, and then only when the modify-folder
        // flag is 1.
        return StringUtils3.isEqual("100000017", res.getCataid())
            ? activity.group.getGroupAuth().getModifyDataFolder() == 1
            : false;
    }

    @Override
    public boolean canDelete(Resource res) {
        // Resources with cataid 100000017 use the delete-folder flag; every other resource uses
        // the delete-data flag.
        return StringUtils3.isEqual("100000017", res.getCataid())
            ? activity.group.getGroupAuth().getDelDataFolder() == 1
            : activity.group.getGroupAuth().getDelData() == 1;
    }
}
