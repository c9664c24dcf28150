/*
 * Turns the paths returned by the file picker into Attachment entries, naming each one from its
 * path through FileUtils2.getFileName. Each entry is appended to EditEmailActivity's list, and
 * then the count label and the list are refreshed.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.Attachment;
import com.elnoren.email.filepicker.callback.ChooseMemberCreator;
import com.elnoren.email.utils.FileUtils2;
import com.elnoren.email.utils.ListUtils;

class AttachmentPickListener implements ChooseMemberCreator {

    final EditEmailActivity activity;

    AttachmentPickListener(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilesPicked(String[] localFiles) {
        for (String path : localFiles) {
            Attachment attachment = new Attachment();
            attachment.setFilePath(path);
            attachment.setFileName(FileUtils2.getFileName(path));
            activity.attachments.add(attachment);
        }
        // The label counts the whole list, not just this pick: two earlier attachments plus three
        // picked now shows "5". An empty list shows no text.
        String text = ListUtils.isEmpty(activity.attachments) ? "" : String.valueOf(activity.attachments.size());
        activity.addAttachButton.setText(text);
        activity.attachmentAdapter.notifyDataSetChanged();
    }
}
