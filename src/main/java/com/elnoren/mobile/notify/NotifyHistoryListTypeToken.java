/*
 * A Gson TypeToken subclass that captures ArrayList<NotifyHistory> so JSON arrays keep their
 * element type.
 */
package com.elnoren.mobile.notify;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 集合类型对象里面拿到里面的泛型信息
 */
class NotifyHistoryListTypeToken extends TypeToken<ArrayList<NotifyHistory>> {

    final NotifyHistoryAdapter adapter;

    NotifyHistoryListTypeToken(final NotifyHistoryAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
