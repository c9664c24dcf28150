/*
 * Asks the cloud callback registered in FileOpenHelper for the user id; with no callback set it
 * falls back to the study uid FileOpenHelper keeps in shared preferences, which is empty when none
 * was set.
 */
package com.elnoren.email.manager;

import android.content.Context;

import com.elnoren.email.callback.EmailCloudCallback;
import com.elnoren.email.helper.FileOpenHelper;

/**
 * The id of the app's signed-in user, as the app reports it.
 */
public class UserIdManager {

    private static final UserIdManager INSTANCE = new UserIdManager();

    public static UserIdManager getInstance() {
        return INSTANCE;
    }

    public String getUserId(Context context) {
        EmailCloudCallback callback = FileOpenHelper.getInstance().getCloudCallback();
        return callback != null ? callback.getUserId(context) : FileOpenHelper.getInstance().getStudyUid(context);
    }
}
