/*
 * Forwards a long press on a chat red packet card to the view's longClickListener if one is set.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

class RedPacketChatLongClickListener implements View.OnLongClickListener {
    final RedPacketChatAttachment attachmentView;

    RedPacketChatLongClickListener(RedPacketChatAttachment redPacketChatAttachment) {
        this.attachmentView = redPacketChatAttachment;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.attachmentView.longClickListener != null) {
            this.attachmentView.longClickListener.onLongClick();
        }
        // Returning true consumes the press, so the tap handler does not also fire.
        return true;
    }
}
