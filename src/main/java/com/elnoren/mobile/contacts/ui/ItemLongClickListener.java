/*
 * Long-pressing a person row whose status is 2 and whose phone is non-empty opens the invite
 * prompt through onPersonDeleted. Other rows do nothing, and the event is always consumed.
 */
package com.elnoren.mobile.contacts.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ContactSelectFragment fragment;

    ItemLongClickListener(ContactSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        Object object = parent.getItemAtPosition(position);
        if (object instanceof ContactPersonInfo) {
            ContactPersonInfo personInfo = (ContactPersonInfo) object;
            // fetchPhoneContacts sets status 2 on every local contact. Persons swapped in by
            // PhoneMatchTask carry whatever status the server object has.
            if (personInfo.getStatus() == 2 && !TextUtils.isEmpty(personInfo.getPhone())) {
                fragment.onPersonDeleted(personInfo);
            }
        }
        return true;
    }
}
