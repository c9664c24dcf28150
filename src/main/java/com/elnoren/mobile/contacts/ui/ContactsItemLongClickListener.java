/*
 * Long-press handler for the person list that asks the fragment to delete a person only when the
 * pressed item is a ContactPersonInfo with status 2 and a non-empty phone.
 */
package com.elnoren.mobile.contacts.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.contacts.ContactPersonInfo;

/**
 * 人员列表项长按监听器。
 * 长按状态为 2 且有手机号的人员时交由 fragment 处理。
 */
class ContactsItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final ContactListFragment fragment;

    ContactsItemLongClickListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ContactPersonInfo) {
            ContactPersonInfo person = (ContactPersonInfo) item;
            if (person.getStatus() == 2 && !TextUtils.isEmpty(person.getPhone())) {
                fragment.onPersonDeleted(person);
            }
        }
        // Returning true consumes every long press, including those that trigger nothing.
        return true;
    }
}
