/*
 * Gson type token that captures the generic type ArrayList of Attachment, so deserialization knows
 * the element type despite erasure.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.group.Attachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AttachmentListTypeToken extends TypeToken<ArrayList<Attachment>> {
    final TopicReplyEditActivity outer;

     AttachmentListTypeToken(TopicReplyEditActivity topicReplyEditActivity) {
        outer = topicReplyEditActivity;
    }

}
