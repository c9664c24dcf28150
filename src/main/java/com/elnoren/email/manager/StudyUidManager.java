package com.elnoren.email.manager;

import android.content.Context;

import com.elnoren.email.helper.FileOpenHelper;

/**
 * The app user the mail accounts are bound to.
 */
public class StudyUidManager {

    private static final StudyUidManager INSTANCE = new StudyUidManager();

    public static StudyUidManager getInstance() {
        return INSTANCE;
    }

    public String getStudyUid(Context context) {
        return FileOpenHelper.getInstance().getStudyUid(context);
    }
}
