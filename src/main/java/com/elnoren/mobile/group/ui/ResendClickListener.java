/*
 * Row button handler that passes the bean to the adapter listener's onRefuse. It only does so when
 * a listener is set and the status is not 0, -1 or -2.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.bean.CommentValudateBean;

class ResendClickListener implements View.OnClickListener {
    final CommentValudateBean bean;
    final CommentAdapter owner;

    ResendClickListener(CommentAdapter owner, CommentValudateBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (bean.getStatus() != 0 && bean.getStatus() != -1 && bean.getStatus() != -2) {
            if (owner.listener != null) {
                owner.listener.onRefuse(bean);
            }
        }
    }
}
