/*
 * Gson TypeToken subclass that captures the List<String> type so it can be used for
 * deserialization despite generic erasure.
 */
package com.elnoren.mobile.notify.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
    final NoticeDetailFragment fragment;

    StringListTypeToken(NoticeDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
