/*
 * Gson type token for ArrayList<Group>, letting the generic element type outlive erasure through
 * subclassing.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.group.Group;

import java.util.ArrayList;

class GroupListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<Group>> {
    final CreateNoticeActivity activity;

    GroupListTypeToken(CreateNoticeActivity activity) {
        super();
        this.activity = activity;
    }
}
