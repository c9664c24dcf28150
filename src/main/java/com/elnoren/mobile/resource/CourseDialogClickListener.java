package com.elnoren.mobile.resource;

import android.content.DialogInterface;

/**
 * Holds the folder, name and path so a confirmed dialog acts on the resource it was built for.
 */
class CourseDialogClickListener implements DialogInterface.OnClickListener {
    final ResourceOpener activity;
    final String folderName;
    final String resName;
    final String resPath;

    CourseDialogClickListener(ResourceOpener resourceNavigator, String str, String str2, String str3) {
        this.activity = resourceNavigator;
        this.folderName = str;
        this.resName = str2;
        this.resPath = str3;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Arguments go in folder, name, path order, which differs from the constructor labels'
        // order.
        this.activity.onDialogConfirmed(this.folderName, this.resName, this.resPath);
    }
}
