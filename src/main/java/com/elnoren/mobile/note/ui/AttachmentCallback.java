/*
 * Receives the result of parsing a video into an attachment and updates the note fragment. Both
 * outcomes first check that the fragment's activity is still alive and then hide the loading view.
 * Success adds the attachment and redraws the list; failure shows a toast.
 */
package com.elnoren.mobile.note.ui;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.util.MediaFileUtil;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.ToastUtils;

class AttachmentCallback implements MediaFileUtil.VideoParseCallback {
    final CreateNoteFragment fragment;

    AttachmentCallback(CreateNoteFragment createNoteFragment) {
        this.fragment = createNoteFragment;
    }

    @Override
    public void onSuccess(Attachment attachment) {
        // Once the activity is destroyed, no view is touched, because the parse can finish after
        // the screen has closed.
        if (!CommonUtils2.isActivityDestroyed(this.fragment.getActivity())) {
            this.fragment.loadingView.setVisibility(View.GONE);
            this.fragment.addAttachment(attachment);
            this.fragment.refreshAttachments();
        }
    }

    @Override
    public void onFailure(String message) {
        if (!CommonUtils2.isActivityDestroyed(this.fragment.getActivity())) {
            this.fragment.loadingView.setVisibility(View.GONE);
            // A null or empty message gives no toast, but the loading view is still hidden.
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.show(this.fragment.activity, message);
            }
        }
    }
}
