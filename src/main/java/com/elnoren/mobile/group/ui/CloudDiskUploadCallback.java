/*
 * Tracks one cloud file upload for CreateTopicActivity and drives its UploadProgressPopup. onStart
 * shows the popup, and onProgress passes its two counts on to it. onComplete parses the reply as
 * JSON and treats a result of 1 as success. On success it inserts a cloud-disk Attachment of type
 * 18, built from the imported file under /Upload-Files for the current user. A failure reply also
 * shows errorMsg as a toast. The popup then shows success or failure, and a runnable posted to the
 * activity handler dismisses it one second later.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.elnoren.mobile.clouddisk.UploadProgressPopup;
import com.elnoren.mobile.group.Attachment;
import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CloudDiskUploadCallback
    implements CloudFileUploadTask.UploadListener
{

    CloudDiskUploadCallback(CreateTopicActivity createtopicactivity, UploadProgressPopup uploadprogresspopup, ImportFileInfo importfileinfo)
    {
        super();
        activity = createtopicactivity;
        popup = uploadprogresspopup;
        importFile = importfileinfo;
    }

    @Override
    public void onStart()
    {
        popup.show();
    }

    @Override
    public void onComplete(Result result)
    {
        // A finishing activity returns before any popup change or attachment insert, so no dismiss
        // runnable is posted either.
        if (activity.isFinishing())
            return;
        String rawData = result.getRawData();
        try
        {
            JSONObject object = new JSONObject(rawData);
            if (object.optInt("result") == 1)
            {
                popup.showSuccess();
                activity.handler.postDelayed(new RetryUploadRunnable(this), 1000L);
                Attachment attachment = new Attachment();
                attachment.setAtt_clouddisk(CloudDiskUtils.buildAttCloudDiskFile(importFile, "/Upload-Files", activity.currentUser));
                attachment.setAttachmentType(18);
                activity.insertAttachment(attachment);
            } else
            {
                popup.showFailure();
                activity.handler.postDelayed(new RetryUploadFailRunnable(this), 1000L);
                ToastUtils.showToast(activity.context, object.optString("errorMsg"));
            }
        }
        catch (JSONException e)
        {
            // Raw data that cannot be parsed is logged and shown as a failure.
            e.printStackTrace();
            popup.showFailure();
            activity.handler.postDelayed(new RetryUploadFailRunnable(this), 1000L);
        }
    }

    @Override
    public void onProgress(int i, int j)
    {
        popup.updateProgress(i, j);
    }

    final CreateTopicActivity activity;
    final UploadProgressPopup popup;
    final ImportFileInfo importFile;
}
