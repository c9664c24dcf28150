/*
 * Maps the menu label picked for one phone number or address to the ChattingActivity action for
 * that text, matching the label string exactly.
 */
package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.chat.widget.PhonePopupMenu;

/**
 * Carries out the item picked in the menu of a phone number or an e-mail address.
 */
class MessageMenuListener implements PhonePopupMenu.MenuListener {
    final ChattingActivity activity;
    final String itemText;

    MessageMenuListener(ChattingActivity activity, String itemText) {
        this.activity = activity;
        this.itemText = itemText;
    }

    @Override
    public void onMenuItemClick(String item) {
        // Labels are compared by value with equals; a label not listed here does nothing.
        if ("呼叫".equals(item)) {
            activity.callPhone(itemText);
        } else if ("发短信".equals(item)) {
            activity.sendSms(itemText);
        } else if ("添加到手机通讯录".equals(item)) {
            activity.addToContacts(itemText);
        } else if ("复制".equals(item)) {
            activity.copyText(itemText);
        } else if ("发邮件".equals(item)) {
            activity.sendEmail(itemText);
        }
    }
}
