/*
 * Forwards a long press on a red packet card to the view's longClickListener if one is set.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

class RedPacketLongClickListener implements View.OnLongClickListener {
    final RedPacketAttachment attachmentView;

    RedPacketLongClickListener(RedPacketAttachment redPacketAttachment) {
        this.attachmentView = redPacketAttachment;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.attachmentView.longClickListener != null) {
            this.attachmentView.longClickListener.onLongClick();
        }
        // Returning true consumes the long press, so the tap listener does not run after it.
        return true;
    }
}
