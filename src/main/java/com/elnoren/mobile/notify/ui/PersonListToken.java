/*
 * Gson TypeToken capturing ArrayList<ContactPersonInfo> so JSON arrays parse into that generic
 * list; the activity field is not involved.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class PersonListToken extends TypeToken<ArrayList<ContactPersonInfo>> {
    final CreateHomeWorkActivity activity;

    PersonListToken(CreateHomeWorkActivity createHomeWorkActivity) {
        this.activity = createHomeWorkActivity;
    }
}
