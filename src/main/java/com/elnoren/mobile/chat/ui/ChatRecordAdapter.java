/*
 * List adapter that renders chat message holders into recycled ChatRecordItemView rows and fills
 * in the sender name and avatar for received messages. It looks a sender's contact up first in a
 * per-adapter map and then through the activity. If the sender is still unknown, it fetches the
 * contact asynchronously with a callback that holds this adapter and the message. The activity is
 * shared state: it exposes two watched message ids, records pending contacts and receives mention
 * requests from avatar long presses.
 */
package com.elnoren.mobile.chat.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.mobile.chat.ChatMessageHolder;
import com.elnoren.mobile.chat.widget.ChatRecordItemView;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRecordAdapter extends BaseAdapter {

    /**
     * Keyed by sender id. Null lookup results are stored too, so get returns null again for those
     * senders and they are looked up and fetched on every bind.
     */
    Map<String, ContactPersonInfo> contactInfoCache = new HashMap<>();
    private List<ChatMessageHolder> messages;
    ChattingActivity activity;
    private String ownerUid;

    public ChatRecordAdapter(ChattingActivity activity, List<ChatMessageHolder> list) {
        this.messages = list;
        this.activity = activity;
    }

    public void setOwnerUid(String uid) {
        this.ownerUid = uid;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public EMMessage getMessage(int position) {
        return messages.get(position).message;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Recycled rows are reused as they are. The inflated layout's root must be a
            // ChatRecordItemView, because the cast below assumes it.
            convertView = inflater.inflate(R.layout.item_chat_his, null);
        }
        ChatRecordItemView chatItemView = (ChatRecordItemView) convertView;
        ChatMessageHolder holder = messages.get(position);
        EMMessage msg = holder.message;
        // Sender details are filled in only when bindMessage returns false; a true result leaves
        // the row as bindMessage set it.
        if (!chatItemView.bindMessage(holder)) {
            if (msg.direct() == EMMessage.Direct.RECEIVE) {
                // Each watched id fires its activity callback every time its row is bound, not
                // only the first time.
                if (msg.getMsgId().equals(activity.firstWatchedMsgId)) {
                    activity.onFirstWatchedMessageShown();
                }
                if (msg.getMsgId().equals(activity.secondWatchedMsgId)) {
                    activity.onSecondWatchedMessageShown();
                }

                ContactPersonInfo from = contactInfoCache.get(msg.getFrom());

                if (from == null) {
                    from = activity.getContactPerson(msg.getFrom());
                    contactInfoCache.put(msg.getFrom(), from);
                }
                // Called for every received row, whether or not the contact was found.
                activity.addPendingContact(msg.getFrom());
                if (from != null) {
                    if (msg.getChatType() == EMMessage.ChatType.GroupChat) {
                        // The sender name is set only for group chats.
                        chatItemView.setUserName(from.getShowName(activity));
                    }
                    chatItemView.setPicUrl(from.getPic());
                    chatItemView.avatarView.setOnLongClickListener(new ChatLongClickListener(this, msg, from));
                } else {
                    // For an unknown sender the avatar is cleared now, and the fetch callback gets
                    // this adapter and the message.
                    chatItemView.setPicUrl(null);
                    activity.fetchContact(msg.getFrom(), new MessageAuthorCallback(this, msg));
                }
            } else {
                // Outgoing rows use ownerUid as the picture URL; it stays null until setOwnerUid
                // is called.
                chatItemView.setPicUrl(ownerUid);
            }
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


}
