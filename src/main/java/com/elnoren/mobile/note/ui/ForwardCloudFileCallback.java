/*
 * Attachment source for forwarded cloud files, used with AttachmentListManager. It ignores the
 * ForwardCloudFile it is given and returns attachments that the fragment builds from the list
 * captured at construction, so every call works from that same list.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.forward.ForwardCloudFile;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttachmentListManager;

import java.util.ArrayList;
import java.util.List;

class ForwardCloudFileCallback implements AttachmentListManager.AttachmentSource<ForwardCloudFile> {
    final ArrayList attachments;
    final CreateNoteFragment fragment;

    ForwardCloudFileCallback(CreateNoteFragment createNoteFragment, ArrayList arrayList) {
        this.fragment = createNoteFragment;
        this.attachments = arrayList;
    }

    @Override
    public List<Attachment> getAttachments(ForwardCloudFile forwardCloudFile) {
        // The cast needs buildCloudAttachments to return an ArrayList; any other List type throws
        // ClassCastException here.
        return (ArrayList) this.fragment.buildCloudAttachments(this.attachments);
    }

    @Override
    public Class<ForwardCloudFile> getType() {
        return ForwardCloudFile.class;
    }
}
