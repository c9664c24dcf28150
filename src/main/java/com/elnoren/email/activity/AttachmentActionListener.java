/*
 * Handles the buttons of the attachment dialog in EditEmailActivity, acting on the attachment at
 * activity.attachmentIndex. Delete drops that attachment from the list, and preview either opens a
 * local file or downloads a remote one. After any button, the adapter and the count on the
 * add-attachment button are refreshed.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.R;
import com.elnoren.email.helper.FileOpenHelper;
import com.elnoren.email.utils.FileUtils2;
import com.elnoren.email.utils.ListUtils;

class AttachmentActionListener implements View.OnClickListener {

    final EditEmailActivity activity;

    AttachmentActionListener(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first, whichever button was pressed.
        activity.renameDialog.dismiss();
        int i = v.getId();
        if (i == R.id.btn_del) {
            activity.attachments.remove(activity.attachmentIndex);
        } else if (i == R.id.btn_rename) {

        } else if (i == R.id.btn_preview) {
            // FileUtils2.isLocalFile picks the path: a local file opens directly, and anything
            // else is fetched by downloadYunFile with its path and file name.
            if (FileUtils2.isLocalFile(activity.attachments.get(activity.attachmentIndex).getFilePath())) {
                FileOpenHelper.getInstance().openFile(activity, activity.attachments.get(activity.attachmentIndex).getFilePath());
            } else {
                activity.downloadYunFile(activity.attachments.get(activity.attachmentIndex).getFilePath(), activity.attachments.get(activity.attachmentIndex).getFileName());
            }
        }
        activity.attachmentAdapter.notifyDataSetChanged();
        // With an empty list the button shows no text rather than "0".
        activity.addAttachButton.setText(ListUtils.isEmpty(activity.attachments) ? "" : String.valueOf(activity.attachments.size()));
    }
}
