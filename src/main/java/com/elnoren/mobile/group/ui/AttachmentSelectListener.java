/*
 * Receives the outcome of a video parse for CreateTopicActivity. Both outcomes first hide the
 * loading view. Success hands the attachment to onAttachmentChosen and then redraws the attachment
 * view. Failure shows the message as a toast.
 */
package com.elnoren.mobile.group.ui;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.group.Attachment;
import com.gartetor.util.ToastUtils;

class AttachmentSelectListener
    implements com.elnoren.mobile.util.MediaFileUtil.VideoParseCallback
{

    AttachmentSelectListener(CreateTopicActivity createtopicactivity)
    {
        super();
        activity = createtopicactivity;
    }

    @Override
    public void onSuccess(Attachment attachment)
    {
        activity.loadingView.setVisibility(View.GONE);
        activity.onAttachmentChosen(attachment);
        activity.refreshAttachmentView();
    }

    @Override
    public void onFailure(String s)
    {
        activity.loadingView.setVisibility(View.GONE);
        // A null or empty message hides the loading view but shows no toast.
        if (!TextUtils.isEmpty(s))
            ToastUtils.showToast(activity, s);
    }

    final CreateTopicActivity activity;
}
