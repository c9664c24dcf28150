/*
 * Gson type token for ArrayList<ContactsDepartmentInfo>; subclassing TypeToken preserves the
 * list's element type so JSON can be read into that list type.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.contacts.ContactsDepartmentInfo;

import java.util.ArrayList;

class ContactsDepartmentListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<ContactsDepartmentInfo>> {
    final CreateNoticeActivity activity;

    ContactsDepartmentListTypeToken(CreateNoticeActivity activity) {
        super();
        this.activity = activity;
    }
}
