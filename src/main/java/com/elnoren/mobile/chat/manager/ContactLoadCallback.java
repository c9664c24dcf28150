/*
 * Bridges a contact lookup to the owner by forwarding the start signal to owner.callback. On a
 * result of 1 it opens a chat with the first contact returned, then reports 1. On any other result
 * it shows the server's error text if there is any and reports 0. Each callback call is skipped
 * when owner.callback is null.
 */
package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsgList;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.List;

class ContactLoadCallback extends AsyncTaskBase {

    final ChatGroupCreator owner;

    ContactLoadCallback(ChatGroupCreator owner) {
        this.owner = owner;
    }

    @Override
    public void onPreExecute() {
        if (owner.callback != null) {
            owner.callback.onPreExecute();
        }
    }

    @Override
    public void onPostExecute(Object o) {
        TMsgList<ContactPersonInfo> tMsgList = (TMsgList<ContactPersonInfo>) o;
        if (tMsgList.getResult() == 1) {
            List<ContactPersonInfo> contactList = tMsgList.getMsg();
            // An empty or null list still reports success below, just without opening a chat.
            if (contactList != null && !contactList.isEmpty()) {
                ContactPersonInfo info = contactList.get(0);
                owner.openChattingWithPerson(info);
            }
            if (owner.callback != null) {
                owner.callback.onPostExecute(1);
            }
        } else {
            if (!StringUtils3.isEmpty(tMsgList.getErrorMsg())) {
                ToastUtils.showToast(owner.context, tMsgList.getErrorMsg());
            }
            if (owner.callback != null) {
                owner.callback.onPostExecute(0);
            }
        }
    }

}
