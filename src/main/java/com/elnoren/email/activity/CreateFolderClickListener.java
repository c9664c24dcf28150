/*
 * Opens the folder screen's menu whenever the view it is attached to is clicked, whichever view
 * that is.
 */
package com.elnoren.email.activity;

import android.view.View;

class CreateFolderClickListener implements View.OnClickListener {
    final CreateFolderActivity activity;

    CreateFolderClickListener(CreateFolderActivity createFolderActivity) {
        this.activity = createFolderActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showFolderMenu();
    }
}
