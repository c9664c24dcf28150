/*
 * Click handler bound to a message that opens its sender's user info through the adapter.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.bean.CommentValudateBean;

class SenderNameClickListener implements View.OnClickListener {
    final CommentValudateBean bean;
    final CommentAdapter owner;

    SenderNameClickListener(CommentAdapter owner, CommentValudateBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        owner.openUserInfo(bean.getSender());
    }
}
