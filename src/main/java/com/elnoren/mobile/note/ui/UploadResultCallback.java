/*
 * Tracks one cloud-disk upload of an imported file and shows its state in the progress popup and
 * the note. The start shows the popup, and progress is passed to it. Completion parses the
 * server's JSON reply: success adds a cloud-disk attachment to the note, and anything else shows
 * failure. In both cases a posted runnable closes the popup one second later.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.elnoren.mobile.clouddisk.UploadProgressPopup;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.login.SessionManager;
import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UploadResultCallback implements CloudFileUploadTask.UploadListener {
    final CreateNoteFragment fragment;
    final UploadProgressPopup progressPopup;
    final ImportFileInfo importInfo;

    UploadResultCallback(CreateNoteFragment createNoteFragment, UploadProgressPopup uploadProgressPopup, ImportFileInfo importFileInfo) {
        this.fragment = createNoteFragment;
        this.progressPopup = uploadProgressPopup;
        this.importInfo = importFileInfo;
    }

    @Override
    public void onStart() {
        this.progressPopup.show();
    }

    @Override
    public void onComplete(Result result) {
        // Once the fragment is finishing, the result is ignored.
        if (!this.fragment.isFinishing()) {
            String rawData = result.getRawData();
            try {
                JSONObject jSONObject = new JSONObject(rawData);
                // Only result 1 counts as success; a missing or different value takes the failure
                // path and toasts the reply's errorMsg.
                if (jSONObject.optInt("result") == 1) {
                    this.progressPopup.showSuccess();
                    this.fragment.uiHandler.postDelayed(new UploadSuccessRefreshRunnable(this), 1000);
                    Attachment attachment = new Attachment();
                    // The attachment refers to the imported file under the "/Upload-Files" folder
                    // for the current user and is given attachment type 18.
                    attachment.setAtt_clouddisk(CloudDiskUtils.buildAttCloudDiskFile(this.importInfo, "/Upload-Files", SessionManager.getInstance(this.fragment.activity).getCurrentUser()));
                    attachment.setAttachmentType(18);
                    this.fragment.addAttachment(attachment);
                    this.fragment.refreshAttachments();
                    return;
                }
                this.progressPopup.showFailure();
                this.fragment.uiHandler.postDelayed(new UploadFailRefreshRunnable(this), 1000);
                ToastUtils.show(this.fragment.activity, jSONObject.optString("errorMsg"));
            } catch (JSONException e) {
                e.printStackTrace();
                this.progressPopup.showFailure();
                this.fragment.uiHandler.postDelayed(new UploadFailRefreshRunnable(this), 1000);
            }
        }
    }

    @Override
    public void onProgress(int progress, int max) {
        // Progress and its maximum are passed to the popup unchanged.
        this.progressPopup.updateProgress(progress, max);
    }
}
