package com.elnoren.mobile.chat.manager;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FolderListTypeToken extends TypeToken<ArrayList<AtMeChatGroupManager.GroupEntry>> {
    FolderListTypeToken(AtMeChatGroupManager owner) {
        this.owner = owner;
    }

    final AtMeChatGroupManager owner;
}
