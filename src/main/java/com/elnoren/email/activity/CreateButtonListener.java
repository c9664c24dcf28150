/*
 * Handles clicks inside the folder screen's popup: only the create entry opens the create-folder
 * dialog, and the popup is dismissed for every click.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.R;

class CreateButtonListener implements View.OnClickListener {
    final CreateFolderActivity activity;

    CreateButtonListener(CreateFolderActivity createFolderActivity) {
        this.activity = createFolderActivity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.createTv) {
            this.activity.showCreateFolderDialog();
        }
        this.activity.popupWindow.dismiss();
    }
}
