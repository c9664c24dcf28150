/*
 * Gson type token for ArrayList<NotifyHistory>, letting Gson deserialize a JSON array into that
 * generic list.
 */
package com.elnoren.mobile.notify;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class NotifyHistoryListType extends TypeToken<ArrayList<NotifyHistory>> {

    final NotifyHistory history;

    NotifyHistoryListType(NotifyHistory history) {
        this.history = history;
    }
}
