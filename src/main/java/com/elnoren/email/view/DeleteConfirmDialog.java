/*
 * An untitled ActionSheet with the message, a delete row and a cancel row; both clicks reach the
 * listener, which tells them apart by view id.
 */
package com.elnoren.email.view;

import android.content.Context;
import android.view.View;

import com.elnoren.email.R;

/**
 * Asks before deleting: tv_confirm deletes, tv_cancel keeps.
 */
public class DeleteConfirmDialog extends ActionSheet {

    public DeleteConfirmDialog(Context context, String message, View.OnClickListener listener) {
        super(context, null, message, new int[]{R.id.tv_confirm, R.id.tv_cancel},
                new String[]{context.getString(R.string.folder_delete), context.getString(R.string.cancel)}, listener);
    }
}
