/*
 * Click handler for one message row. It passes the chosen action to the adapter's listener, then
 * stores the bean and a target state on the adapter. When the listener is null, the click is
 * ignored.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.bean.CommentValudateBean;

class CommentStateClickListenerAlt implements View.OnClickListener {
    final CommentAdapter owner;
    final CommentValudateBean bean;
    final int action;

    CommentStateClickListenerAlt(CommentAdapter owner, CommentValudateBean bean, int action) {
        this.owner = owner;
        this.bean = bean;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onAcceptWithState(bean, action);

            owner.pendingMessage = bean;

            // Action 1 sets pending state 3, action 2 sets 4, action 3 sets 1 and action 4 sets 2.
            // An unknown action keeps the previous pendingState but still replaces pendingMessage.
            switch (action) {
                case 1:
                    owner.pendingState = 3;
                    break;
                case 2:
                    owner.pendingState = 4;
                    break;
                case 3:
                    owner.pendingState = 1;
                    break;
                case 4:
                    owner.pendingState = 2;
                    break;
            }
        }
    }
}
