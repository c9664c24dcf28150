/*
 * Extends the conversation list rows for groups and labels the delete action by isMyGroup. In
 * checkable mode each row also shows a select box whose clicks reach an OnItemCheckListener
 * through CheckClickListener. A row's select box is marked when its id matches an entry in
 * checkedList, which callers replace with setCheckedList.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.contacts.widget.GropChatItemView;

import java.util.ArrayList;
import java.util.List;

public class GroupChatAdapter extends ConversationListAdapter
{
    /**
     * Protected so that CheckClickListener in the same package can read it at click time; while it
     * is null, clicks are ignored.
     */
    protected OnItemCheckListener listener2;
    private ArrayList<ConversationInfo> checkedList = new ArrayList<ConversationInfo>();
    private boolean checkable = false;

    public GroupChatAdapter(Context context, List<ConversationInfo> list)
    {
        super(context, list);
    }

    public void setCheckedList(ArrayList<ConversationInfo> checkedList)
    {
        this.checkedList = checkedList;
    }

    public void setCheckable(boolean checkable)
    {
        this.checkable = checkable;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        final View row = super.getView(position, convertView, parent);
        ViewHolder holder = (ViewHolder) row.getTag();
        // Rows built by the parent adapter must be GropChatItemView instances, or this cast fails.
        final GropChatItemView v = (GropChatItemView) row;
        final ConversationInfo info = (ConversationInfo) getItem(position);

        v.setPersonInfo(info);

        if (info.isMyGroup())
        {
            holder.deleteView.setText("解散");
        }
        else
        {
            holder.deleteView.setText("退出");
        }

        holder.layoutActions(0, false, true);

        if (checkable)
        {
            holder.selectBox.setVisibility(View.VISIBLE);

            View.OnClickListener click = new CheckClickListener(this, info, v);

            holder.selectBox.setOnClickListener(click);
            // Cleared first because rows are reused; only a matching id below marks the select
            // box.
            v.setChecked(false);

            // 判断是否选中chat
            if (checkedList != null)
            {
                for (ConversationInfo chatInfo : checkedList)
                {
                    // The stored id is turned into a string before comparing, so an entry matches
                    // when its id text equals this row's id.
                    if (("" + chatInfo.getId()).equals(info.getId()))
                    {
                        holder.selectBox.setChecked(true);
                        break;
                    }
                }
            }
        }
        return row;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener)
    {
        this.listener2 = listener;
    }

    public static interface OnItemCheckListener
    {
        public void onItemCheck(ConversationInfo info, GropChatItemView view);
    }
}
