/*
 * Supplies the rows of a live chat message list. Each row is an inflated item layout that holds
 * one LiveChatItemView, and getView passes that view the ChatMessageHolder at the row's position
 * for both its time tag and its message. A recycled row keeps its LiveChatItemView in a ViewHolder
 * tag, so the lookup by id runs only when a row is first inflated.
 */
package com.elnoren.mobile.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

    private Context             context;
    private List<ChatMessageHolder> holders;

    public ChatMessageAdapter(Context context, List<ChatMessageHolder> holders) {
        this.context = context;
        this.holders = holders;
    }
    
    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getView for a row and never reaches
        // the null that getItem returns.
        return holders == null ? 0 : holders.size();
    }

    @Override
    public Object getItem(int pos) {
        return holders == null ? null : holders.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder = null;
        
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_live_cxim, null);
            holder = new ViewHolder();
            holder.chatItemView = (LiveChatItemView) view.findViewById(R.id.item_live_chat_view);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }
        
        ChatMessageHolder messageHolder = (ChatMessageHolder) getItem(pos);
        holder.chatItemView.setTimeTag(messageHolder);
        holder.chatItemView.setMessage(messageHolder);
        
        return view;
    }
    
    private class ViewHolder {
        LiveChatItemView chatItemView;
    }

}
