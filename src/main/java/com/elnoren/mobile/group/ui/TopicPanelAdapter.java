/*
 * Shows a list of ChatItem actions as an icon beside operation text. getView inflates a row once,
 * keeps its two views in a holder on the row's tag, and on every call rebinds icon resource and
 * text from the item at that position. Item ids are simply positions.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.chat.ChatItem;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

public class TopicPanelAdapter extends BaseAdapter {

    private Context context;
    private List<ChatItem> items;
    private LayoutInflater inflater;

    /**
     * The list is held by reference, so count and items follow the caller's list directly.
     */
    public TopicPanelAdapter(Context context, List<ChatItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicPanelViewHolder holder;
        // Recycled rows reuse their holder, and both views are overwritten on each bind, so no
        // data from another row remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.topic_panel_item, null);
            holder = new TopicPanelViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.btn_image);
            holder.operationText = (TextView) convertView.findViewById(R.id.tv_operation);
            convertView.setTag(holder);
        } else {
            holder = (TopicPanelViewHolder) convertView.getTag();
        }
        ChatItem actionItem = items.get(position);
        holder.icon.setImageResource(actionItem.getIconRes());
        holder.operationText.setText(actionItem.getOperationText());
        return convertView;
    }

    class TopicPanelViewHolder {
        TextView operationText;
        ImageView icon;
    }
}
