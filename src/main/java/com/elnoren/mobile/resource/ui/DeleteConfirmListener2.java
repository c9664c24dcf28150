/*
 * Dialog button handler that, whichever button it is attached to, closes the open swipe menu and
 * then has the fragment delete the resource captured at construction.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.resource.Resource;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;
    final Resource resource;

    DeleteConfirmListener2(MyAndFriendsSubDataFragment myandfriendssubdatafragment, Resource resource1) {
        fragment = myandfriendssubdatafragment;
        resource = resource1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The swipe menu is closed first, before the row's resource is deleted.
        fragment.listView.closeSwipeMenu();
        MyAndFriendsSubDataFragment.deleteResource(fragment, resource);
    }
}
