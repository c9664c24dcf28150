/*
 * Subclass of Gson's TypeToken that captures the List<String> type for deserialization; it also
 * holds the owning fragment.
 */
package com.elnoren.mobile.group.topic;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
    StringListTypeToken(TopicListFragment aThis) {
        this.owner = aThis;
    }

    final TopicListFragment owner;
}
