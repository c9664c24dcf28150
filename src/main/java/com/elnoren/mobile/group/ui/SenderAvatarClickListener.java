/*
 * Click handler bound to one message that asks the adapter to open its sender's user info.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.bean.CommentValudateBean;

class SenderAvatarClickListener implements View.OnClickListener {
    final CommentValudateBean bean;
    final CommentAdapter owner;

    SenderAvatarClickListener(CommentAdapter commentAdapter, CommentValudateBean bean) {
        this.owner = commentAdapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        owner.openUserInfo(bean.getSender());
    }
}
