/*
 * Opens the user profile for the row's person by parsing the uid string to an int; a non-numeric
 * or null uid makes Integer.parseInt throw NumberFormatException on tap.
 */
package com.elnoren.mobile.contacts.widget;

import android.view.View;

class SortViewClickListener implements View.OnClickListener {
    final FriendItemSortView view;

    @Override
    public void onClick(View v) {
        this.view.openUserInfo(Integer.parseInt(this.view.personInfo.getUid()));
    }

    SortViewClickListener(FriendItemSortView friendItemSortView) {
        this.view = friendItemSortView;
    }
}
