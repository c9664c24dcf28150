/*
 * Gson TypeToken capturing ArrayList<Group> so JSON arrays parse into that generic list; the
 * activity field has no role in it.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.group.Group;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class GroupListToken extends TypeToken<ArrayList<Group>> {
    final CreateHomeWorkActivity activity;

    GroupListToken(CreateHomeWorkActivity createHomeWorkActivity) {
        this.activity = createHomeWorkActivity;
    }
}
