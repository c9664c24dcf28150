/*
 * Positive-button handler of the delete confirmation dialog; a click starts deletion of the
 * fragment's checked resources through deleteSelected.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ResourceEditFragment fragment;

    DeleteConfirmListener(ResourceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.deleteSelected();
    }
}
