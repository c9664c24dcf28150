package com.elnoren.mobile.resource.home;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupFolderEditorActivity;
import com.elnoren.mobile.group.branch.GroupNavigator;

/**
 * Routes group row actions from the adapter to the fragment.
 */
class GroupActionListener implements HomeSearchAdapter.GroupActionListener {

    final NewHomeSearchFragment fragment;

    GroupActionListener(NewHomeSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onJoin(Group group) {
        // A folder row's move option (GroupJoinClickListener). Resets the list view before the
        // move screen opens; folder edit does the same before it leaves the screen.
        this.fragment.listView.reset();
        this.fragment.shareGroup(group);
    }

    @Override
    public void onTop(Group group) {
        this.fragment.loadGroupDetail(group);
    }

    @Override
    public void onMove(Group group) {
        this.fragment.shareGroup(group);
    }

    @Override
    public void onUntop(Group group) {
        this.fragment.toggleTop(group);
    }

    public void onGroupSettings(Group group) {
        GroupNavigator.startGroupList(this.fragment.getActivity(), group);
    }

    @Override
    public void onDelete(Group group) {
        this.fragment.deleteGroup(group);
    }

    @Override
    public void onEdit(Group group) {
        this.fragment.listView.reset();
        // The folder goes in a Bundle under "args" with option "edit"; result code 31120 is what
        // the activity's onActivityResult receives.
        Intent intent = new Intent(this.fragment.getActivity(), GroupFolderEditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("option", "edit");
        bundle.putParcelable("folder", group);
        intent.putExtra("args", bundle);
        this.fragment.getActivity().startActivityForResult(intent, 31120);
    }

    @Override
    public void onQuit(Group group) {
        this.fragment.leaveGroup(group);
    }

    @Override
    public void onDismiss(Group group) {
        // A folder row's top and unpin options alike: the folder's top sign flips.
        this.fragment.toggleTop(group);
    }
}
