/*
 * Sorts a conversation's messages by time, wraps each in a ChatMessageHolder and shows them as
 * chat-history rows. refresh() rebuilds the rows from the list given to the constructor and then
 * notifies the list, so getCount stays 0 until refresh has run once. A holder's selected flag
 * marks a message that starts a new time group, as decided in buildRecords. getView reads the
 * contact for every row with a message, so setContact must come before the first refresh that
 * yields rows.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CourseMessageAdapter extends BaseAdapter {

    /**
     * One minute in milliseconds; a message this close after the previous one joins its time
     * group.
     */
    private static final long MERGE_INTERVAL = 60 * 1000;

    /**
     * 当前会话的所有聊天消息
     */
    private List<ChatMessageHolder> records;

    private List<EMMessage> messages;
    private ContactPersonInfo contact;

    /**
     * Time of the last message handled by buildRecords. It is not reset between refreshes, so a
     * rebuild's first message is compared with the previous build's last one.
     */
    private long lastMsgTime = 0;

    public CourseMessageAdapter(List<EMMessage> messages) {
        this.messages = messages;
    }

    public void setContact(ContactPersonInfo contact) {
        this.contact = contact;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatRecordItemView itemView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_his, null);
        }
        itemView = (ChatRecordItemView) convertView;
        ChatMessageHolder holder = records.get(position);
        EMMessage msg = holder.message;
        itemView.bindMessage(holder);
        if (msg != null) {
            itemView.setUserName(contact.getShowName(parent.getContext()));
            itemView.setPicUrl(contact.getPic());
        }
        return convertView;
    }

    public void refresh() {
        buildRecords(messages);
        notifyDataSetChanged();
    }

    /**
     * 根据聊天消息构造ChatMessageHolder
     */
    private void buildRecords(List<EMMessage> list) {
        List<ChatMessageHolder> result = new ArrayList<>();

        // Sorted on a copy, so the caller's list keeps its order.
        list = new ArrayList<>(list);
        sortMessages(list);

        for (EMMessage msg : list) {
            ChatMessageHolder holder = new ChatMessageHolder();
            holder.message = msg;
            // Example: previous 100000 ms, next 145000 ms gives a gap of 45000, which is at most
            // 60000, so selected is false; next 190000 gives 90000 and selected is true. A first
            // message (lastMsgTime 0) or one not later than the previous is selected unless its
            // time is 0.
            if (lastMsgTime == 0
                    || lastMsgTime >= msg.getMsgTime()
                    || msg.getMsgTime() - lastMsgTime > MERGE_INTERVAL) {
                // 对于间隔超过MERGE_INTERVAL毫秒的，显示时间
                // 判断msg的显示逻辑
                holder.selected = msg.getMsgTime() != 0;
            } else {
                holder.selected = false;
            }
            result.add(holder);
            lastMsgTime = msg.getMsgTime();
        }
        // Assigned once, after the loop, so getView never reads a half-built list.
        records = result;
    }

    /**
     * 对消息进行排序
     */
    private void sortMessages(List<EMMessage> list) {
        // Ascending by message time; Collections.sort is stable, so equal times keep their
        // incoming order.
        Collections.sort(list, new MessageTimeComparator(this));
    }
}
