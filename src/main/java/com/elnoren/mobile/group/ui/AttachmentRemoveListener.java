/*
 * Listens for an attachment view removing an item and drops the matching entry from the activity's
 * selectedAttachments list. Entries are matched with Attachment.compareTo.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.group.Attachment;

import java.util.Iterator;

class AttachmentRemoveListener
    implements AttachmentViewLayout.OnItemRemovedListener
{

    @Override
    public void onItemRemoved(Attachment attachment)
    {
        Iterator iterator = activity.selectedAttachments.iterator();
        while (iterator.hasNext())
        {
            if (((Attachment) iterator.next()).compareTo(attachment))
            {
                iterator.remove();
                // Stops after the first match, so a second equal entry in the list is kept.
                break;
            }
        }
    }

    final CreateTopicActivity activity;

    AttachmentRemoveListener(CreateTopicActivity createtopicactivity)
    {
        super();
        activity = createtopicactivity;
    }
}
