/*
 * Dialog button listener that only dismisses the CustomerDialog it was built with; the clicked
 * dialog, the button index and the fragment reference are not used here.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final GroupHomeFragment fragment;
    final CustomerDialog dialog;
    
    CancelDialogListener(GroupHomeFragment fragment, CustomerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(DialogInterface dia, int which) {
        dialog.dismiss();
    }
}
