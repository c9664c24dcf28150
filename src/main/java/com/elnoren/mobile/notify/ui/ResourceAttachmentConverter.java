/*
 * Attachment source for resources that builds one attachment from a Resource and the current
 * session user, returning an empty list when the builder yields null.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.AttachmentListManager;
import com.elnoren.mobile.resource.Resource;

import java.util.ArrayList;
import java.util.List;

class ResourceAttachmentConverter implements AttachmentListManager.AttachmentSource<Resource> {
    final CreateNoticeActivity activity;

    ResourceAttachmentConverter(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<Attachment> getAttachments(Resource resource) {
        Attachment act;

        // The session user is looked up on each call, so the attachment reflects whoever is signed
        // in when the conversion runs.
        act = ForwardAttachments.buildResourceAttachment(resource, SessionManager.getInstance(activity).getCurrentUser());

        List<Attachment> out = new ArrayList<>();

        // A null from the builder leaves the list empty rather than adding a null entry, so
        // callers get zero or one attachment.
        if(act != null) {
            out.add(act);
        }

        return out;
    }

    @Override
    public Class<Resource> getType() {
        return Resource.class;
    }
}
