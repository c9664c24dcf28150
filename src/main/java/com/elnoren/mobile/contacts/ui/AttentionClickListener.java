/*
 * Click handler bound to a row's attentionView. Clicks flagged by CommonUtils.isFastClick are
 * dropped. Otherwise the person goes to actionListener with true when ContactManager.getRelation
 * returns 0 for the uid, and with false for any other relation.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.contacts.ContactPersonInfo;

final class AttentionClickListener
        implements View.OnClickListener {
    final ContactPersonInfo person;
    final FriendListAdapter adapter;

    AttentionClickListener(FriendListAdapter friendlistadapter, ContactPersonInfo contactpersoninfo) {
        adapter = friendlistadapter;
        person = contactpersoninfo;
    }

    public void onClick(View view) {
        if (!CommonUtils.isFastClick()) {
            if (adapter.actionListener != null) {
                adapter.actionListener.onPersonFriendToggled(person, adapter.contactManager.getRelation(person.getUid()) == 0);
            }
        }
    }
}
