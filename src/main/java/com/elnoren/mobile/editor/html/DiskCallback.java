/*
 * Routes the two cloud-disk choices to the editor: the cloud option calls openCloudDiskEdit and
 * the PC cloud option calls openCloudViewer.
 */
package com.elnoren.mobile.editor.html;

import com.elnoren.mobile.clouddisk.CloudDiskUploadCallback;

class DiskCallback extends CloudDiskUploadCallback {
    
    final HtmlEditorFragment editor;
    
    DiskCallback(HtmlEditorFragment editor) {
        this.editor = editor;
    }
    
    @Override
    public void onCloudSelected() {
        editor.openCloudDiskEdit();
    }

    @Override
    public void onPcCloudSelected() {
        editor.openCloudViewer();
    }
    
}
