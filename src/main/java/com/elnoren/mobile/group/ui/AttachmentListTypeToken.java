/*
 * Captures the generic type ArrayList<Attachment> in a Gson TypeToken subclass, so Gson can turn
 * JSON into a list of Attachment.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Attachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AttachmentListTypeToken extends TypeToken<ArrayList<Attachment>> {

    AttachmentListTypeToken(CreateTopicActivity createtopicactivity) {
        super();
        activity = createtopicactivity;
    }

    final CreateTopicActivity activity;
}
