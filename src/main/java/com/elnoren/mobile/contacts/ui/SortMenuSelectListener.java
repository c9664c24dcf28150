/*
 * Handles picks from the group menu popup. It always dismisses the popup first, then acts on the
 * chosen string resource id. The add-member item starts AddPersonGroupMemberActivity with the
 * group, a flag of 101 and the current persons, and expects a result under request code 1004. The
 * ranks item opens the sort menu, and the multipart-edit item or any other id does nothing.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Intent;
import android.widget.PopupWindow;

import com.elnoren.mobile.contacts.widget.GroupMenuPopup;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;

class SortMenuSelectListener implements GroupMenuPopup.GroupMenuListener {
    final PopupWindow gpMenu;
    final ContactsListFragment2 fragment;

    SortMenuSelectListener(ContactsListFragment2 contactsListFragment, PopupWindow popupWindow) {
        this.fragment = contactsListFragment;
        this.gpMenu = popupWindow;
    }

    @Override
    public void onItemSelected(int i) {
        this.gpMenu.dismiss();
        if (i == R.string.myfriend_addmember) {
            Intent intent = new Intent(this.fragment.hostActivity, AddPersonGroupMemberActivity.class);
            intent.putExtra("personGroup", this.fragment.personGroup);
            intent.putExtra("falg", 101);
            // The cast throws unless fragment.persons is an ArrayList.
            intent.putParcelableArrayListExtra("list_person", (ArrayList) this.fragment.persons);
            this.fragment.startActivityForResult(intent, 1004);
        } else if (i != R.string.myfriend_multipartEdit && i == R.string.myfriend_ranks) {
            this.fragment.showSortMenu(this.fragment.titleText);
        }
    }
}
