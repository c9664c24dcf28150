package com.elnoren.mobile.note.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The List<String> type of a reply draft's images, for the JSON parser.
 */
class StringListTypeToken2 extends TypeToken<List<String>> {
    final NoteBodyFragment fragment;

    StringListTypeToken2(NoteBodyFragment fragment) {
        this.fragment = fragment;
    }
}
