package com.elnoren.email.utils;

import android.content.Context;

import com.elnoren.email.callback.EmailCloudCallback;
import com.elnoren.email.helper.FileOpenHelper;

import org.json.JSONArray;

/**
 * The app's contacts that have a mail address, as JSON objects (name, email, fullpinyin,
 * simplepinyin); never null.
 */
public class AccountLoader {

    private AccountLoader() {
    }

    public static JSONArray readUsers(Context context) {
        EmailCloudCallback callback = FileOpenHelper.getInstance().getCloudCallback();
        JSONArray contacts = callback == null ? null : callback.getContacts(context);
        return contacts == null ? new JSONArray() : contacts;
    }
}
