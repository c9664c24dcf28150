/*
 * Handles taps on the group detail member list: the tapped row's ContactPersonInfo is read back
 * from the adapter and, for members whose type is 0, its uid is passed to the activity.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ConversationGroupDetailActivity activity;

    ContactItemClickListener(ConversationGroupDetailActivity conversationGroupDetailActivity) {
        activity = conversationGroupDetailActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactPersonInfo personInfo = (ContactPersonInfo) parent.getItemAtPosition(position);
        // Rows with a null item or any member type other than 0 are ignored.
        if (personInfo != null && personInfo.getMemberType() == 0) {
            activity.onMemberClick(personInfo.getUid());
        }
    }
}
