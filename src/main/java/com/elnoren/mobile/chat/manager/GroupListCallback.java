package com.elnoren.mobile.chat.manager;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMGroup;

import java.util.List;

class GroupListCallback implements EMValueCallBack {

    GroupListCallback(ChatConversationManager owner) {
        this.owner = owner;
    }

    final ChatConversationManager owner;

    @Override
    public void onSuccess(Object o) {
        List<EMGroup> grouplist = (List<EMGroup>) o;
        onGroupsLoaded(grouplist);
    }

    public void onGroupsLoaded(List<EMGroup> grouplist) {

    }

    @Override
    public void onError(int i, String s) {

    }
}
