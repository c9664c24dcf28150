/*
 * Captures the generic type List<String> so Gson can read a JSON array into a list of strings.
 */
package com.elnoren.mobile.group.branch;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
    final ResourceTopicListFragment fragment;

    StringListTypeToken(ResourceTopicListFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
