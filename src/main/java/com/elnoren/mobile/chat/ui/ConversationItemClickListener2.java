/*
 * Handles taps on a ConversationSelectFragment's conversation list. In choice mode a tapped group
 * opens GroupMemberPickerFragment for a result; otherwise the fragment handles the conversation
 * and an event carrying its context is posted on the default EventBus.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.note.model.NoteContextHolder;

import org.greenrobot.eventbus.EventBus;

class ConversationItemClickListener2 implements AdapterView.OnItemClickListener {
    final ConversationSelectFragment fragment;

    ConversationItemClickListener2(ConversationSelectFragment owner) {
        fragment = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item may be null; both branches skip the tap in that case.
        ConversationInfo item = (ConversationInfo)parent.getItemAtPosition(position);
        if (fragment.choiceMode && item != null) {
            // The fragment's own argument bundle is modified here, so the group id stays in those
            // arguments after the tap.
            Intent intent = new Intent(fragment.activity, GroupMemberPickerFragment.class);
            Bundle args = fragment.getArguments();
            args.putString("imGroupName", item.getId());
            intent.putExtras(args);
            // The picker's result comes back to the fragment under this request code.
            fragment.startFragmentForResult(intent, 65316);
        } else {
            if (item != null) {
                fragment.onConversationClick(item);
                EventBus.getDefault().post(new NoteContextHolder(fragment.getContext()));
            }
        }
    }
}
