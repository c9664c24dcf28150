/*
 * Positive-button handler of the delete confirmation dialog that NoticeListFragment.onDelete
 * builds. Whatever its button index, the click forwards the captured notice to the fragment's
 * deleteNotice.
 */
package com.elnoren.mobile.notify.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.notify.NoticeInfo;

class DeleteDialogListener implements DialogInterface.OnClickListener {

    final NoticeListFragment owner;
    final NoticeInfo notice;

    DeleteDialogListener(NoticeListFragment fragment, NoticeInfo notice) {
        this.owner = fragment;
        this.notice = notice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.deleteNotice(notice);
    }
}
