package com.elnoren.mobile.resource;

import android.content.DialogInterface;

/**
 * Holds the zip path, key and title so a confirmed dialog acts on the resource it was built for.
 */
class CourseDialogClickListener implements DialogInterface.OnClickListener {
    final ResourceOpener activity;
    final String zipPath;
    final String key;
    final String title;

    CourseDialogClickListener(ResourceOpener resourceNavigator, String zipPath, String key, String title) {
        this.activity = resourceNavigator;
        this.zipPath = zipPath;
        this.key = key;
        this.title = title;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.onDialogConfirmed(this.zipPath, this.key, this.title);
    }
}
