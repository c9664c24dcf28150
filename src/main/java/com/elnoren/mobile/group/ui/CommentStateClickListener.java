/*
 * Click handler for one message row. It reports the chosen action to the adapter's listener, then
 * records this bean and a target state on the adapter. With no listener set, nothing at all
 * happens.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.bean.CommentValudateBean;

class CommentStateClickListener implements View.OnClickListener {
    final CommentValudateBean bean;
    final int action;
    final CommentAdapter owner;

    CommentStateClickListener(CommentAdapter adapter, CommentValudateBean bean, int action) {
        this.owner = adapter;
        this.bean = bean;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onAcceptWithState(bean, action);

            owner.pendingMessage = bean;

            // Actions map to pending states as 1→3, 2→4, 3→1 and 4→2. Any other action leaves the
            // old pendingState in place even though pendingMessage has already been replaced.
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
