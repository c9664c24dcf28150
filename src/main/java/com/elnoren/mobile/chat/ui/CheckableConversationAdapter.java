/*
 * Turns the base conversation list into a selection list: rows hide time and content, some types
 * get a name suffix, and a check box shows whether the conversation's id is in a checked list the
 * caller holds. Box clicks reach the SelectListener through CheckClickListener2, and area clicks
 * reach the inherited delete listener through DeleteClickListener2.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.chat.ConversationInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CheckableConversationAdapter extends ConversationListAdapter {
    /**
     * Package-private so CheckClickListener2 can read it when a click happens.
     */
    CheckableConversationAdapter.SelectListener selectListener;
    /**
     * Kept by reference; null means nothing is checked.
     */
    private ArrayList<ConversationInfo> checkedConversations;
    private boolean checkable = true;

    public CheckableConversationAdapter(Context context, List<ConversationInfo> objects) {
        super(context, objects);
    }

    public void setCheckedConversations(ArrayList<ConversationInfo> checkedConversations) {
        this.checkedConversations = checkedConversations;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationInfo conversation = (ConversationInfo) getItem(position);
        // Clears the unread count on the model object itself, not only in this row.
        conversation.setUnReadCount(0);
        View view = super.getView(position, convertView, parent);
        // The cast expects the superclass to have stored a ViewHolder as the row's tag.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.layoutActions(0, false, false);
        // Conversations of type 21 never show the check box
        if (checkable && conversation.getType() != 21) {
            viewHolder.selectBox.setVisibility(View.VISIBLE);
            viewHolder.checkArea.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectBox.setVisibility(View.GONE);
            viewHolder.checkArea.setVisibility(View.GONE);
        }
        viewHolder.timeView.setVisibility(View.GONE);
        viewHolder.contentView.setVisibility(View.GONE);
        CharSequence tittleTxt = viewHolder.nameView.getText();

        String suffix = "";
        if (conversation.getType() == 2) {
            suffix = "（群聊）";
        } else if (conversation.getType() == 11) {
            suffix = "（课程）";
        }
        if (!TextUtils.isEmpty(suffix)) {
            // Appending in place keeps any spans already on the name; otherwise the text becomes a
            // plain String. For example, a type 2 row named Alice reads Alice（群聊）.
            if (tittleTxt instanceof Appendable) {
                Appendable typedAppend = (Appendable) tittleTxt;
                try {
                    typedAppend.append(suffix);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                tittleTxt = tittleTxt.toString() + suffix;
            }
            viewHolder.nameView.setText(tittleTxt);
        }
        // Both states are set because rows are recycled, and a reused view would otherwise keep
        // the previous row's mark.
        if (isConversationChecked(conversation)) {
            viewHolder.selectBox.setChecked(true);
        }
        else {
            viewHolder.selectBox.setChecked(false);
        }
        if(listener!=null){
            viewHolder.checkArea.setOnClickListener(new DeleteClickListener2(this, conversation));
        }
        // New listeners are made on each bind, so clicks report this row's conversation rather
        // than the one a recycled view last showed.
        viewHolder.selectBox.setOnClickListener(new CheckClickListener2(this, conversation));
        return view;
    }

    private boolean isConversationChecked(ConversationInfo conversation) {
        if(checkedConversations==null)
            return false;
        for (ConversationInfo c : checkedConversations) {
            // Matches by id rather than identity, so a separate object for the same conversation
            // still counts as checked; the given conversation needs a non-null id.
            if (conversation.getId().equals(c.getId())) {
                return true;
            }
        }
        return false;
    }

    public void setSelectListener(CheckableConversationAdapter.SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface SelectListener {
        void onConversationChecked(ConversationInfo c);
    }

}
