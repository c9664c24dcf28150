/*
 * Attachment source for forwarded cloud files; it converts a list captured at construction through
 * the activity's toAttachments rather than the item it is handed.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.forward.ForwardCloudFile;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttachmentListManager;

import java.util.ArrayList;
import java.util.List;

class ForwardCloudFileConverter implements AttachmentListManager.AttachmentSource<ForwardCloudFile> {
    final CreateNoticeActivity activity;
    final ArrayList list;

    ForwardCloudFileConverter(CreateNoticeActivity activity, ArrayList objects) {
        this.activity = activity;
        this.list = objects;
    }

    @Override
    public List<Attachment> getAttachments(ForwardCloudFile forwardCloudFile) {
        // The forwardCloudFile argument is ignored: every call converts the whole list given to
        // the constructor, so repeated calls return the same set of attachments.
        return activity.toAttachments(list);
    }

    @Override
    public Class<ForwardCloudFile> getType() {
        return ForwardCloudFile.class;
    }
}
