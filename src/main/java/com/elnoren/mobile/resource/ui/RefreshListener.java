/*
 * When MoveFolderDialog reports an added resource, has the fragment send its refresh broadcast.
 */
package com.elnoren.mobile.resource.ui;

class RefreshListener implements MoveFolderDialog.OnResourceAddedListener {
    final MyAndFriendsSubDataFragment fragment;

    RefreshListener(MyAndFriendsSubDataFragment myandfriendssubdatafragment) {
        fragment = myandfriendssubdatafragment;
    }

    @Override
    public void onResourceAdded() {
        fragment.sendRefreshBroadcast();
    }
}
