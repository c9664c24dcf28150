/*
 * Receives the folder chosen in the move dialog. When it differs from the fragment's current
 * folder, it disables the OK button, shows the wait view and moves selectedList to the new folder
 * in MoveResourcesTask on a new background thread; choosing the current folder does nothing.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.view.View;

import com.elnoren.mobile.resource.Resource;

import java.util.ArrayList;

class FolderSelectListener implements
        MoveFolderDialog.OnFolderSelectedListener {
    final ResourceEditFragment fragment;
    /**
     * Copy of the selection made in showMoveFolderDialog, so later checks and unchecks do not
     * change what gets moved.
     */
    final ArrayList<Resource> selectedList;

    FolderSelectListener(ResourceEditFragment fragment,
                         ArrayList<Resource> selectedList) {
        this.fragment = fragment;
        this.selectedList = selectedList;
    }

    @Override
    public void onSelectedFolderId(long newFolderId, Resource folder) {
        if (newFolderId != fragment.folderId) {
            fragment.okButton.setEnabled(false);
            fragment.waitView.setVisibility(View.VISIBLE);
            // The application context is taken here on the calling thread and handed to the task
            // instead of the activity.
            final Context context = fragment.getActivity().getApplicationContext();
            new Thread(new MoveResourcesTask(this, newFolderId,
                    context)).start();
        }
    }
}
