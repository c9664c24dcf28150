/*
 * Gson type token for ArrayList<AttChatGroup>; subclassing TypeToken is what keeps the element
 * type available despite erasure.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.chat.bean.AttChatGroup;

import java.util.ArrayList;

class AttChatGroupListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<AttChatGroup>> {
    final CreateNoticeActivity activity;

    AttChatGroupListTypeToken(CreateNoticeActivity activity) {
        super();
        this.activity = activity;
    }
}
