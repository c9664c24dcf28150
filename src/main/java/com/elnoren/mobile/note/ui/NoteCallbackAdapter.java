/*
 * Routes the two cloud-disk choices of an upload prompt to the reply edit activity: one opens the
 * cloud disk picker, the other the web viewer.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.clouddisk.CloudDiskUploadCallback;

class NoteCallbackAdapter extends CloudDiskUploadCallback {
   final TopicReplyEditActivity owner;

   NoteCallbackAdapter(TopicReplyEditActivity owner) {
      this.owner = owner;
   }

   public void onCloudSelected() {
      this.owner.openCloudDiskPicker();
   }

   public void onPcCloudSelected() {
      this.owner.openWebViewer();
   }
}
