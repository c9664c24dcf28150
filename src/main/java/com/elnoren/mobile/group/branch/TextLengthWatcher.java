/*
 * Watches the chat input and shows a toast about the 100-character message limit once the text
 * reaches 100 characters; it only warns and leaves the text unchanged.
 */
package com.elnoren.mobile.group.branch;

import android.text.Editable;
import android.text.TextWatcher;

import com.gartetor.util.ToastUtils;

class TextLengthWatcher implements TextWatcher {
    final GroupChatRoomFragment owner;

    TextLengthWatcher(GroupChatRoomFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        if (null != s) {
            int length = s.length();
            // The check is above 99, so 99 characters stay quiet and 100 warn. Every further edit
            // while the text stays at 100 or more warns again.
            if (length > 99) {
                ToastUtils.showToast(owner.getActivity(), "单条消息不能超过100个字符");
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
