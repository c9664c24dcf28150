/*
 * Gson TypeToken subclass that keeps the full generic type ArrayList<Attachment>, letting Gson
 * deserialize JSON into a list of Attachment.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Attachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AttachmentListTypeToken2 extends TypeToken<ArrayList<Attachment>> {

    AttachmentListTypeToken2(CreateTopicActivity createtopicactivity) {
        super();
        activity = createtopicactivity;
    }

    final CreateTopicActivity activity;
}
