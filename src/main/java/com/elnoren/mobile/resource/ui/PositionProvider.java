/*
 * Lets the subscription adapter ask how many resources a folder holds by passing the folder id to
 * the fragment's folderManager.
 */
package com.elnoren.mobile.resource.ui;

class PositionProvider implements SubscriptionAdapter.CountProvider {
    final MyAndFriendsSubDataFragment fragment;

    PositionProvider(MyAndFriendsSubDataFragment myandfriendssubdatafragment) {
        fragment = myandfriendssubdatafragment;
    }

    @Override
    public int getFolderCount(long l) {
        return fragment.folderManager.getResourceCount(l);
    }
}
