/*
 * Turns the tapped row into the string resource id stored at that index in itemIds and passes it
 * on; unlike the sibling menus, it never dismisses a popup.
 */
package com.elnoren.mobile.contacts.widget;

import android.view.View;
import android.widget.AdapterView;

class GroupMenuItemClickListener implements AdapterView.OnItemClickListener {
    final GroupMenuPopup owner;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.owner.listener != null) {
            int i = this.owner.itemIds[position];
            this.owner.listener.onItemSelected(i);
        }
    }

    GroupMenuItemClickListener(GroupMenuPopup groupMenuPopup) {
        this.owner = groupMenuPopup;
    }
}
