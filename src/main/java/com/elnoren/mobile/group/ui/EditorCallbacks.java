/*
 * Cloud disk upload choices for the reply editor: the cloud option opens the cloud disk editor and
 * the PC option opens a web page.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.clouddisk.CloudDiskUploadCallback;

class EditorCallbacks extends CloudDiskUploadCallback {
    final TopicReplyEditorActivity activity;

    EditorCallbacks(TopicReplyEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloudSelected() {
        activity.openCloudDiskEditor();
    }

    @Override
    public void onPcCloudSelected() {
        activity.openWebPage();
    }
}
