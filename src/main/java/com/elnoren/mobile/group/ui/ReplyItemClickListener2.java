/*
 * Opens the topic of the tapped reply row.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.group.MyReply;

class ReplyItemClickListener2 implements AdapterView.OnItemClickListener {
    final MyReplyFragment fragment;

    ReplyItemClickListener2(MyReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // getItemAtPosition counts header rows such as the search bar, so the position is not used
        // as an index into the replies list.
        MyReply reply = (MyReply) adapterView.getItemAtPosition(i);
        fragment.openTopic(reply);
    }
}
