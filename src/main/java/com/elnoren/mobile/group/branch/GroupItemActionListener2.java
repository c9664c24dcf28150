/*
 * Maps each per-row action of the group list adapter to a fragment call for the affected Group.
 * Open and edit reset the list items first. Edit launches GroupFolderEditorActivity with an "args"
 * bundle that holds option "edit" and the group under "folder". Move goes to confirmQuit, quit to
 * setGroupMute, top to setGroupHidden and unpin to toggleGroupTop, while an avatar click does
 * nothing.
 */
package com.elnoren.mobile.group.branch;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.group.Group;

class GroupItemActionListener2 implements GroupListAdapter.GroupActionListener {
    final GroupHomeFragment fragment;
    
    GroupItemActionListener2(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onGroupOpen(Group group) {
        fragment.groupListView.resetItems();
        fragment.openGroup(group);
    }
    
    @Override
    public void onGroupMove(Group group) {
        fragment.confirmQuit(group);
    }
    
    @Override
    public void onGroupJoin(Group group) {
        fragment.requestJoin(group);
    }
    
    @Override
    public void onGroupEdit(Group group) {
        fragment.groupListView.resetItems();
        Intent intent = new Intent(fragment.getActivity(), GroupFolderEditorActivity.class);
        Bundle args = new Bundle();
        args.putString("option", "edit");
        args.putParcelable("folder", group);
        intent.putExtra("args", args);
        // startActivityForResult is called on the activity, not the fragment, so the result for
        // request code 26389 goes to the activity's onActivityResult.
        fragment.getActivity().startActivityForResult(intent, 26389);
    }
    
    @Override
    public void onGroupDelete(Group group) {
        fragment.deleteFolder(group);
    }
    
    @Override
    public void onGroupQuit(Group group) {
        fragment.setGroupMute(group);
    }
    
    @Override
    public void onGroupTop(Group group) {
        fragment.setGroupHidden(group);
    }
    
    @Override
    public void onGroupUnpin(Group group) {
        fragment.toggleGroupTop(group);
    }
    
    @Override
    public void onGroupAvatarClick(Group group) { }
}
