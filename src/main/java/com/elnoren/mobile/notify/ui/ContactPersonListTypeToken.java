/*
 * Gson type token for ArrayList<ContactPersonInfo>; the anonymous-style subclass is what lets the
 * generic element type survive erasure.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.contacts.ContactPersonInfo;

import java.util.ArrayList;

class ContactPersonListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<ContactPersonInfo>> {
    final CreateNoticeActivity activity;

    ContactPersonListTypeToken(CreateNoticeActivity activity) {
        super();
        this.activity = activity;
    }
}
