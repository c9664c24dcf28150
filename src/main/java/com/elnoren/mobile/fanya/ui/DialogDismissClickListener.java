/*
 * Dialog button handler that dismisses the dialog whose button was pressed. It leaves the
 * fragment's state untouched.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener {
    final MissionListFragment3 fragment;

    DialogDismissClickListener(MissionListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
