/*
 * Cancels the dialog on any click; DialogUtil's alerts use it for their single button.
 */
package com.elnoren.core.util;

import android.content.DialogInterface;

final class CancelOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
