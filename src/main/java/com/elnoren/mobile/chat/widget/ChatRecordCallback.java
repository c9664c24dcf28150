/*
 * Link callback for chat text. URL taps do nothing. Phone numbers are passed to the chatting
 * activity's callPhone and e-mail addresses to its sendEmail. canLandscape always returns true.
 */
package com.elnoren.mobile.chat.widget;

import com.elnoren.mobile.util.LinkUtils;

class ChatRecordCallback extends LinkUtils.LinkCallback {
    final ChatRecordItemView itemView;

    ChatRecordCallback(ChatRecordItemView view) {
        super();
        itemView = view;
    }

    @Override
    public void onUrlClicked(String url) {
    }

    @Override
    public void onPhoneClicked(String phoneNumber) {
        // Both the phone and e-mail handlers drop the tap silently when the item has no chatting
        // activity.
        if (itemView.chattingActivity != null) {
            itemView.chattingActivity.callPhone(phoneNumber);
        }
    }

    @Override
    public void onEmailClicked(String email) {
        if (itemView.chattingActivity != null) {
            itemView.chattingActivity.sendEmail(email);
        }
    }

    @Override
    public boolean canLandscape() {
        return true;
    }
}
