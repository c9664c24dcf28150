/*
 * Holds the generic type ArrayList<Attachment> for Gson by subclassing TypeToken, so JSON can be
 * read back as a list of Attachment objects.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Attachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AttachmentListTypeToken3 extends TypeToken<ArrayList<Attachment>> {

    AttachmentListTypeToken3(CreateTopicActivity createtopicactivity) {
        super();
        activity = createtopicactivity;
    }

    final CreateTopicActivity activity;
}
