/*
 * Opens a contact's user info when a group member row is tapped. It does so only for rows whose
 * item is a ContactPersonInfo with member type 0; null items and other member types are ignored.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class ContactItemClickListener2 implements AdapterView.OnItemClickListener {

    final CourseGroupDetailFragment fragment;

    ContactItemClickListener2(CourseGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
        ContactPersonInfo person = (ContactPersonInfo) parent.getItemAtPosition(position);
        if (person != null && person.getMemberType() == 0) {
            fragment.openUserInfo(person.getUid());
        }
    }
}
