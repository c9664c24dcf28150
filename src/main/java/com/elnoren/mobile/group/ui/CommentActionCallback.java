/*
 * Routes the comment adapter's row events to the validate fragment. Each callback forwards the
 * message bean, and for some events an action code, to one fragment method, so the adapter never
 * calls the fragment directly.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.bean.CommentValudateBean;

class CommentActionCallback implements CommentAdapter.Listener {
    final CommentValidateFragment owner;

    CommentActionCallback(CommentValidateFragment commentValidateFragment) {
        this.owner = commentValidateFragment;
    }

    @Override
    public void onFollowClick(CommentValudateBean bean,
                              int action) {

        owner.updateValidateStatus(bean, action);

    }

    @Override
    public void onAvatarClick(CommentValudateBean bean,
                              int action) {
        owner.updateValidateStatus(bean, action);
    }

    @Override
    public void onActionAt(int atPosition, CommentValudateBean bean) {
        owner.openLoginInfo(atPosition, bean);
    }

    @Override
    public void onItemClick(CommentValudateBean bean) {
        owner.openGroupChat(bean);
    }

    @Override
    public void onAcceptWithState(CommentValudateBean bean,
                                  int action) {
        owner.openFriendValidate(bean, action);
    }

    @Override
    public void onRefuse(CommentValudateBean bean) {
        // Message type 1 is deleted and type 3 is marked read, both in the background. Any other
        // message type is ignored.
        if (bean.getMsgtype() == 1) {
            owner.deleteInBackground(bean);
        } else if (bean.getMsgtype() == 3) {
            owner.markReadInBackground(bean);
        }
    }

    @Override
    public void onAccept(CommentValudateBean bean) {
        // Only statuses 1 and 2 mark the message read; any other status does nothing.
        if (bean.getStatus() == 1 || bean.getStatus() == 2) {
            owner.markMsgRead(bean);
        }
    }
}
