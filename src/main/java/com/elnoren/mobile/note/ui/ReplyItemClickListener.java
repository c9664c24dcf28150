/*
 * Row click handler for the reply list. Clicks that come too soon after another are ignored.
 * Otherwise the clicked reply is marked read locally and the list is redrawn. The reply is then
 * handed to the fragment, which opens the matching detail screen.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.group.ReplyMe;

class ReplyItemClickListener implements AdapterView.OnItemClickListener {
    final ReplyMeFragment fragment;

    ReplyItemClickListener(ReplyMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (!CommonUtils.isFastClick()) {
            final ReplyMe replyMe = (ReplyMe) parent.getItemAtPosition(position);
            replyMe.setIsRead(1);
            fragment.adapter.notifyDataSetChanged();
            fragment.onReplyItemClick(replyMe);
        }
    }
}
