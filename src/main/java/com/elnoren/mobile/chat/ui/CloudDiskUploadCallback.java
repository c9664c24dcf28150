/*
 * Follows a phone file's upload to the cloud disk, showing a progress popup at the start and
 * updating it as data goes out. On completion the popup is dismissed and the server's JSON is
 * read. A `result` of 1 means the file is parsed into cloud-file entries, together with the import
 * info, and added to the chat. Any other outcome shows an error toast.
 */
package com.elnoren.mobile.chat.ui;

import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.elnoren.mobile.clouddisk.UploadProgressPopup;
import com.elnoren.mobile.forward.ForwardCloudFile;
import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A phone file chosen in the chat goes to the user's cloud disk first; once there, it is sent
 * into the chat as a cloud-disk file.
 */
class CloudDiskUploadCallback implements CloudFileUploadTask.UploadListener {
    final ChattingActivity activity;
    final UploadProgressPopup popup;
    final ImportFileInfo info;

    CloudDiskUploadCallback(ChattingActivity activity, UploadProgressPopup popup, ImportFileInfo info) {
        this.activity = activity;
        this.popup = popup;
        this.info = info;
    }

    @Override
    public void onStart() {
        popup.show();
    }

    @Override
    public void onComplete(Result result) {
        // If the activity is finishing, nothing is done, not even dismissing the popup.
        if (activity.isFinishing()) {
            return;
        }
        popup.dismiss();
        String rawData = result.getRawData();
        try {
            JSONObject json = new JSONObject(rawData);
            // `optInt` gives 0 when `result` is missing, so a reply without it counts as a
            // failure.
            if (json.optInt("result") == 1) {
                ArrayList<ForwardCloudFile> files = CloudDiskUtils.parseImportFile(info, rawData, activity);
                activity.addCloudFiles(files);
            } else {
                // Shows the server's `errorMsg` when present, otherwise the fixed failure text.
                ToastUtils.showText(activity, json.optString("errorMsg", "上传失败!"));
            }
        } catch (JSONException | NullPointerException e) {
            ToastUtils.showText(activity, "上传失败!");
        }
    }

    @Override
    public void onProgress(int progress, int max) {
        popup.updateProgress(progress, max);
    }
}
