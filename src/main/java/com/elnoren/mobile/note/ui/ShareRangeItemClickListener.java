/*
 * Row click handler for the share-range list: a Group row opens the group member search screen
 * through the fragment's openGroup, and a PersonGroup row opens the contact list screen with that
 * group passed under the "personGroup" key.
 */
package com.elnoren.mobile.note.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.contacts.ui.ContactsListFragment2;
import com.elnoren.mobile.group.Group;

class ShareRangeItemClickListener implements AdapterView.OnItemClickListener {

    final NoteShareRangeFragment2 fragment;

    ShareRangeItemClickListener(NoteShareRangeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the list view by click position; rows of any other type do
        // nothing.
        Object item = fragment.listView.getItemAtPosition(position);
        if (item instanceof Group) {
            Group group = (Group) item;
            fragment.openGroup(group);
        } else if (item instanceof PersonGroup) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("personGroup", (PersonGroup) item);
            Intent intent = new Intent(fragment.activity, ContactsListFragment2.class);
            intent.putExtras(bundle);
            fragment.startFragment(intent);
        }
    }
}
