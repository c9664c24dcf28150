/*
 * Records which folder the user taps in the choose-folder list and marks that row as selected in
 * the adapter.
 */
package com.elnoren.email.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.email.config.AppConstants;

class FolderSelectListener implements AdapterView.OnItemClickListener {
    final ChooseFolderActivity activity;

    FolderSelectListener(ChooseFolderActivity chooseFolderActivity) {
        this.activity = chooseFolderActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // the first four entries are the built-in folders
        if (i == 0) {
            this.activity.selectedFolder = AppConstants.FOLDER_INBOX;
        } else if (1 == i) {
            this.activity.selectedFolder = AppConstants.FOLDER_SENT;
        } else if (2 == i) {
            this.activity.selectedFolder = AppConstants.FOLDER_TRASH;
        } else if (3 == i) {
            this.activity.selectedFolder = AppConstants.FOLDER_DRAFTS;
        } else {
            // Positions from 4 upward are custom folders, read by position from the adapter; for
            // example, tapping position 5 stores the adapter's item at 5 as the folder name.
            this.activity.selectedFolder = (String) this.activity.folderAdapter.getItem(i);
        }
        // The highlight moves for every tap, on built-in and custom rows alike.
        this.activity.folderAdapter.setSelectedPosition(i);
    }
}
