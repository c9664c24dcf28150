/*
 * Turns a selected group into a notice attachment through ForwardAttachments and returns it as a
 * one-element list; getType reports Group as the input this AttachmentListManager source handles.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.note.AttachmentListManager;

import java.util.ArrayList;
import java.util.List;

class GroupAttachmentConverter implements AttachmentListManager.AttachmentSource<Group> {
    final CreateNoticeActivity activity;

    GroupAttachmentConverter(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<Attachment> getAttachments(Group group) {
        Attachment att = ForwardAttachments.buildGroupAttachment(group);
        // A fresh list is made on every call, so the caller can change it freely.
        List<Attachment> atts = new ArrayList<>();
        atts.add(att);
        return atts;
    }

    @Override
    public Class<Group> getType() {
        return Group.class;
    }
}
