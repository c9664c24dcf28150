/*
 * Dialog button handler that just dismisses its dialog; pressing any button closes it with no
 * other effect.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.DialogInterface;

    class DismissDialogListener implements DialogInterface.OnClickListener {
        final CloudFileDetailActivity activity;

        DismissDialogListener(CloudFileDetailActivity activity) {
            super();
            this.activity = activity;
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
