/*
 * Positive-button handler of the recall confirmation dialog from NoticeListFragment.onRecall.
 * Whatever its button index, the click hands the captured notice to revokeNotice, which starts the
 * recall request.
 */
package com.elnoren.mobile.notify.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.notify.NoticeInfo;

class RevokeDialogListener implements DialogInterface.OnClickListener {

    final NoticeListFragment owner;
    final NoticeInfo notice;

    RevokeDialogListener(NoticeListFragment fragment, NoticeInfo notice) {
        this.owner = fragment;
        this.notice = notice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.revokeNotice(notice);
    }
}
