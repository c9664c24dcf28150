/*
 * Item click handler that passes the tapped group and its row view to the fragment's
 * onGroupItemClick.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.contacts.widget.PersonGroupItemView;

class GroupItemClickListener2 implements AdapterView.OnItemClickListener {
    final PersonGroupFragment fragment;

    GroupItemClickListener2(PersonGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks on rows of any other view type, such as list headers, are ignored; the group is
        // read from the row view rather than looked up by position.
        if (view instanceof PersonGroupItemView) {
            PersonGroupItemView inner = (PersonGroupItemView) view;
            PersonGroup group = inner.getPersonInfo();
            fragment.onGroupItemClick(group, inner);
        }
    }
}
