/*
 * Send handler of AttentionMemberFragment's send dialog: it starts a chat with one chosen person,
 * passing along the typed text and the selected images.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class SortConfirmListener implements DialogInterface.OnClickListener {

    final AttentionMemberFragment fragment;
    final ContactPersonInfo person;

    SortConfirmListener(AttentionMemberFragment contactslistfragment, ContactPersonInfo contactpersoninfo) {

        super();
        fragment = contactslistfragment;
        person = contactpersoninfo;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        fragment.sendDialog.dismiss();
        // The text and images are read after dismiss, so the dialog must still hold them once it
        // is closed; the selection is replaced, not extended.
        String s = fragment.sendDialog.getInputText();
        fragment.selectedPersons.clear();
        fragment.selectedPersons.add(person);
        fragment.startChatWithSelected(s, fragment.sendDialog.getSelectedImages());
    }
}
