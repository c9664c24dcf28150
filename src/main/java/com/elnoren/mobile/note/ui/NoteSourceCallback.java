/*
 * Routes the choice from the cloud-disk upload picker to the fragment: onPcCloudSelected opens the
 * cloud web viewer, onPhoneFileSelected the file manager, and onCloudSelected the cloud disk.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.clouddisk.CloudDiskUploadCallback;

class NoteSourceCallback extends CloudDiskUploadCallback {
    final CreateNoteFragment noteActivity;

    NoteSourceCallback(CreateNoteFragment activity) {
        this.noteActivity = activity;
    }

    public void onPcCloudSelected() {
        this.noteActivity.openCloudWebViewer();
    }

    public void onPhoneFileSelected() {
        this.noteActivity.openFileManager();
    }

    public void onCloudSelected() {
        this.noteActivity.openCloudDisk();
    }
}
