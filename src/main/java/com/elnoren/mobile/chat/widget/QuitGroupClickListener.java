/*
 * Click handler for the footer's quit button. It forwards the group and ownership flag captured at
 * construction to whatever listener the footer holds at click time, and does nothing when none is
 * set.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

import com.hyphenate.chat.EMGroup;

class QuitGroupClickListener implements View.OnClickListener {
    final ConversationInfoFooter footer;
    final EMGroup group;
    final boolean isOwner;

    QuitGroupClickListener(ConversationInfoFooter footer, EMGroup group, boolean isOwner) {
        this.footer = footer;
        this.group = group;
        this.isOwner = isOwner;
    }

    @Override
    public void onClick(View v) {
        if (footer.listener != null) {
            footer.listener.onFooterAction(group, isOwner);
        }
    }
}
