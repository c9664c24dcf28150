/*
 * Reuses the conversation list rows for picking groups to leave: each row shows its select box,
 * and the delete action gets one of two labels depending on isMyGroup.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.chat.ConversationInfo;

import java.util.List;

public class ExitGroupAdapter extends ConversationListAdapter
{
    public ExitGroupAdapter(Context context, List<ConversationInfo> list)
    {
        super(context, list);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = super.getView(position, convertView, parent);
        // The parent's getView stores the ViewHolder as the row tag, so this cast depends on
        // super.getView running first.
        ViewHolder holder = (ViewHolder) row.getTag();
        final ConversationInfo info = (ConversationInfo) getItem(position);

        holder.selectBox.setVisibility(View.VISIBLE);

        if (info.isMyGroup()) {
            holder.deleteView.setText("解散");
        } else {
            holder.deleteView.setText("退出");
        }

        holder.layoutActions(0, false, true);

        return row;
    }
}
