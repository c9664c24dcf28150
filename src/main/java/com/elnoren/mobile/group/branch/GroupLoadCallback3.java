package com.elnoren.mobile.group.branch;

class GroupLoadCallback3 implements GroupManager.SyncListener {
    final GroupHomeFragment fragment;
    
    GroupLoadCallback3(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onSync(boolean inBackground) {
        // Re-sorts after every sync, whether or not it ran in the background.
        fragment.sortGroups();
    }
}
