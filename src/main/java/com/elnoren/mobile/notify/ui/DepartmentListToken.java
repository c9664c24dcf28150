/*
 * Gson TypeToken that captures ArrayList<ContactsDepartmentInfo> so JSON arrays parse into that
 * generic list; the activity field plays no part in this.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class DepartmentListToken extends TypeToken<ArrayList<ContactsDepartmentInfo>> {
    final CreateHomeWorkActivity activity;

    DepartmentListToken(CreateHomeWorkActivity createHomeWorkActivity) {
        this.activity = createHomeWorkActivity;
    }
}
