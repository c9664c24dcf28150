/*
 * Reacts to the attachment action dialog, which offers open, share, or start a new mail with the
 * file. Each click first closes the dialog. When FileUtils2 finds a local copy under the
 * attachment's name, the action runs at once. Otherwise the activity fetches the mail with a
 * progress indicator and is handed a callback that saves the attachment at this position and then
 * finishes the same action.
 */
package com.elnoren.email.activity;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.email.R;
import com.elnoren.email.bean.Attachment;
import com.elnoren.email.helper.FileOpenHelper;
import com.elnoren.email.utils.FileShareUtils;
import com.elnoren.email.utils.FileUtils2;

class AttachmentMenuClickListener implements View.OnClickListener {
    final EmailDetailActivity activity;
    final Attachment attachment;
    /**
     * Index of the attachment in the mail, later used to pick the matching input stream from the
     * fetched mail.
     */
    final int position;

    AttachmentMenuClickListener(EmailDetailActivity activity, Attachment attachment, int position) {
        this.activity = activity;
        this.attachment = attachment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.downloadDialog.dismiss();
        if (v.getId() == R.id.tv_open_file) {//打开文件
            String pathName = FileUtils2.getLocalFilePath(attachment.getFileName());
            // A null or empty path means no local copy exists yet.
            if (!TextUtils.isEmpty(pathName)) {
                FileOpenHelper.getInstance().openFile(activity, pathName);
            } else {
                activity.fetchEmailWithProgress(new AttachmentOpenCallback(this));
            }
        } else if (v.getId() == R.id.tv_share_file) {//分享文件
            String pathName = FileUtils2.getLocalFilePath(attachment.getFileName());
            if (!TextUtils.isEmpty(pathName)) {
                FileShareUtils.shareFile(activity, pathName);
            } else {
                activity.fetchEmailWithProgress(new AttachmentShareCallback(this));
            }
        } else if (v.getId() == R.id.tv_write_with_file) {//写邮件引用文件
            String pathName = FileUtils2.getLocalFilePath(attachment.getFileName());
            if (!TextUtils.isEmpty(pathName)) {
                activity.openEditWithPath(pathName);
            } else {
                activity.fetchEmailWithProgress(new AttachmentWriteCallback(this));
            }
        } else if (v.getId() == R.id.tv_cancel) {//取消打开文件
            activity.downloadDialog.dismiss();
        }
    }
}
