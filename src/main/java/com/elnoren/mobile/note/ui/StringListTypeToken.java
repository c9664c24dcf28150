/*
 * Gson type token that captures List<String>, so JSON arrays of strings can be read with their
 * element type kept.
 */
package com.elnoren.mobile.note.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
    final TopicReplyEditActivity activity;

    StringListTypeToken(TopicReplyEditActivity topicReplyEditActivity) {
        this.activity = topicReplyEditActivity;
    }
}
