/*
 * Response callback that turns an HTTP entity into a TFriendDataList by delegating to the owning
 * FriendDataTask's parseEntity. It parses only when the status is 1; any other status yields null.
 */
package com.elnoren.mobile.contacts;

import com.elnoren.mobile.contacts.bean.TFriendDataList;
import com.gartetor.util.HttpUtils2;

import org.apache.http.HttpEntity;

class FriendDataCallback implements HttpUtils2.ResponseCallback {

    final FriendDataTask owner;

    FriendDataCallback(FriendDataTask ref) {
        owner = ref;
    }

    @Override
    public Object onResponse(int status, HttpEntity entity) {
        return parseFriendData(status, entity);
    }

    public TFriendDataList parseFriendData(int status, HttpEntity entity) {
        if (status == 1) {
            return owner.parseEntity(entity);
        }
        return null;
    }
}
