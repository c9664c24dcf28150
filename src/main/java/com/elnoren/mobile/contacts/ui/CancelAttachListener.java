/*
 * Cancel button handler for the single-attachment forward dialog; it dismisses the dialog held in
 * the fragment's attachDialog field, so that field must already be set.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

class CancelAttachListener implements DialogInterface.OnClickListener {

    final GroupMemberSearchFragment fragment;

    //附件发送弹窗的取消监听
    CancelAttachListener(GroupMemberSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.attachDialog.dismiss();
    }
}
