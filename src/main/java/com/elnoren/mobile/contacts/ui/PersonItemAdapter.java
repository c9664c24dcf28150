/*
 * Contact list adapter whose person rows are built exactly as ContactListAdapter builds them,
 * since the override only delegates to the superclass.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Context;
import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

public class PersonItemAdapter extends ContactListAdapter {

    public PersonItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getPersonView(ContactPersonInfo person, View convertView) {
        return super.getPersonView(person, convertView);
    }

}
