/*
 * Confirm button handler that passes the stored path to CloudFileDetailActivity.access$5700 and
 * then closes the dialog.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.DialogInterface;

    class ConfirmDeleteListener implements DialogInterface.OnClickListener {
        final String path;
        final CloudFileDetailActivity activity;

        ConfirmDeleteListener(CloudFileDetailActivity activity, String path) {
            super();
            this.activity = activity;
            this.path = path;
        }

        public void onClick(DialogInterface dialog, int which) {
            // The path given at construction is passed unchanged, and the dialog closes only after
            // that call returns.
            CloudFileDetailActivity.access$5700(activity, path);
            dialog.dismiss();
        }
    }
