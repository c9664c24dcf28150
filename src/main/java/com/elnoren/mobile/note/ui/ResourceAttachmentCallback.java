/*
 * Attachment source for resources, used with AttachmentListManager. It turns one resource into at
 * most one attachment through ForwardAttachments, attributed to the session's current user, and
 * reports Resource as its type.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttachmentListManager;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.Resource;

import java.util.ArrayList;
import java.util.List;

class ResourceAttachmentCallback implements AttachmentListManager.AttachmentSource<Resource> {
    final CreateNoteFragment fragment;

    ResourceAttachmentCallback(CreateNoteFragment createNoteFragment) {
        this.fragment = createNoteFragment;
    }

    @Override
    public List<Attachment> getAttachments(Resource resource) {
        Attachment buildResourceAttachment = ForwardAttachments.buildResourceAttachment(resource, SessionManager.getInstance(this.fragment.activity).getCurrentUser());
        List<Attachment> arrayList = new ArrayList<>();
        // When no attachment can be built, an empty list is returned instead of null, so callers
        // always get a list with zero or one entries.
        if (buildResourceAttachment != null) {
            arrayList.add(buildResourceAttachment);
        }
        return arrayList;
    }

    @Override
    public Class<Resource> getType() {
        return Resource.class;
    }
}
