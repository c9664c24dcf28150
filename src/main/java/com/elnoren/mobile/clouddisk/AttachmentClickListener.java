/*
 * Opens CloudFileDetailActivity for a cloud-disk attachment card, converting the attachment to a
 * CloudDiskFile through the owning view and packing it, with author, uid, info JSON and two flags,
 * into a Bundle under the "args" extra.
 */
package com.elnoren.mobile.clouddisk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.clouddisk.ui.CloudFileDetailActivity;
import com.elnoren.mobile.group.Attachment;

class AttachmentClickListener implements View.OnClickListener {
    final CloudDiskAttachmentView owner;
    final Attachment attachment;

    AttachmentClickListener(CloudDiskAttachmentView owner, Attachment attachment) {
        this.owner = owner;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, CloudFileDetailActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("cloudFile", owner.toCloudDiskFile(attachment));
        args.putBoolean("fromMy", false);
        // The author key is written only when non-null, so the receiver sees it absent rather than
        // null; getAtt_clouddisk() must be non-null, which setAttachment checks before attaching
        // this listener.
        if(attachment.getAtt_clouddisk().getAuthor() != null){
            args.putString("author",attachment.getAtt_clouddisk().getAuthor());
        }
        args.putString("uid",attachment.getAtt_clouddisk().getUid());
        args.putString("infoJsonStr", attachment.getAtt_clouddisk().getInfoJsonStr());
        args.putBoolean("fromCard", true);
        intent.putExtra("args", args);
        owner.context.startActivity(intent);
    }
}
