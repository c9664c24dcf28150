package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Attachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson type token for a list of attachments.
 */
class AttachmentListType extends TypeToken<ArrayList<Attachment>> {
    /**
     * The activity reference is not used for the type; the generic supertype alone is what Gson
     * reads.
     */
    final TopicReplyEditorActivity activity;

    AttachmentListType(TopicReplyEditorActivity activity) {
        this.activity = activity;
    }
}
