/*
 * Swallows group-header clicks in the expandable list: returning true marks the click as handled,
 * so the list never expands or collapses a group on tap.
 */
package com.elnoren.mobile.contacts.widget;

import android.view.View;
import android.widget.ExpandableListView;

class ExpandGroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final ContactsPersonList owner;

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    ExpandGroupClickBlocker(ContactsPersonList contactsPersonList) {
        this.owner = contactsPersonList;
    }
}
