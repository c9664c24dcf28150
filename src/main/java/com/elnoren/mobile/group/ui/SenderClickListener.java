/*
 * Click handler for one message row that has the adapter open the user info of that message's
 * sender.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.bean.CommentValudateBean;

class SenderClickListener implements View.OnClickListener {
    final CommentValudateBean bean;
    final CommentAdapter owner;

    SenderClickListener(CommentAdapter commentAdapter, CommentValudateBean bean) {
        this.owner = commentAdapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        owner.openUserInfo(bean.getSender());
    }
}
