/*
 * Dialog button handler that starts the class through the fragment held by the `PageClickListener`
 * it was built with. It ignores which button was pressed.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;

/**
 * 确认对话框回调
 */
class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    final PptProjectorFragment.PageClickListener pagerHolder;

    ConfirmDialogClickListener(PptProjectorFragment.PageClickListener pagerHolder) {
        this.pagerHolder = pagerHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        pagerHolder.fragment.startClass();
    }
}
