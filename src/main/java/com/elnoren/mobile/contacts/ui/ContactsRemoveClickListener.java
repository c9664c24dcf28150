/*
 * Click handler for a friend row's status layout: unless the click is too fast or the adapter has
 * no action listener, it reports the person with a flag that is true only when contactManager
 * gives relation 0 for the person's uid.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.contacts.ContactPersonInfo;

/**
 * 好友状态区域点击监听器，回调好友状态切换
 */
class ContactsRemoveClickListener implements View.OnClickListener {
    private final ContactPersonInfo person;
    private final ContactsFriendAdapter adapter;

    ContactsRemoveClickListener(ContactsFriendAdapter adapter, ContactPersonInfo person) {
        this.adapter = adapter;
        this.person = person;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isFastClick() && adapter.actionListener != null) {
            adapter.actionListener.onPersonFriendToggled(person, adapter.contactManager.getRelation(person.getUid()) == 0);
        }
    }
}
