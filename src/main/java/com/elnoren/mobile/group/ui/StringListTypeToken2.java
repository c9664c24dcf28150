/*
 * Subclassing TypeToken captures List<String>, so Gson can read a JSON array of strings.
 */
package com.elnoren.mobile.group.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken2 extends TypeToken<List<String>> {
    final ReplyEditorActivity owner;

    StringListTypeToken2(ReplyEditorActivity owner) {
        this.owner = owner;
    }

}
