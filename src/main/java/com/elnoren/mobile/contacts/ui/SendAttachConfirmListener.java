/*
 * Send button handler for the single-attachment forward dialog: it reads the typed text and picked
 * images from the fragment's attachDialog, narrows the selection to the one recipient, and passes
 * both to startCreateChat.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class SendAttachConfirmListener implements DialogInterface.OnClickListener {

    final GroupMemberSearchFragment fragment;

    final ContactPersonInfo person;

    //发送附件的发送监听
    SendAttachConfirmListener(GroupMemberSearchFragment fragment, ContactPersonInfo person) {
        this.fragment = fragment;
        this.person = person;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.attachDialog.dismiss();
        String editText = fragment.attachDialog.getInputText();//获取输入信息
        //当前只转发一个人
        fragment.selectedPersons.clear();
        fragment.selectedPersons.add(person);
        // startCreateChat queues text and images only in TYPE_6 mode, the only mode in which
        // showSendConfirm opens this dialog.
        fragment.startCreateChat(editText, fragment.attachDialog.getSelectedImages());
    }
}
