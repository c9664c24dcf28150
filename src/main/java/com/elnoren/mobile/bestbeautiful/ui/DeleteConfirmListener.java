/*
 * Reacts to a delete request for one row by showing a confirmation dialog. Its positive button
 * runs a DeleteClickListener for that position, and its negative button closes the dialog with no
 * action.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.app.AlertDialog;

import com.elnoren.core.util.WindowTracker;

class DeleteConfirmListener implements MyBestLibsFragment.OnDeleteListener {
    final MyBestLibsFragment fragment;
    
    DeleteConfirmListener(MyBestLibsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onDelete(int position) {
        AlertDialog dialog = new AlertDialog.Builder(fragment.activity)
                .setTitle(com.gartetor.scholarship.R.string.notice)
                .setMessage("删除后该作品将不能参加评选，确认是否删除？")
                .setPositiveButton(io.vov.vitamio.R.string.yes, new DeleteClickListener(this, position))
                .setNegativeButton(com.elnoren.reader.R.string.no, null)
                .create();
        dialog.show();
        WindowTracker.getInstance().onDialogShown(dialog);
    }
}
