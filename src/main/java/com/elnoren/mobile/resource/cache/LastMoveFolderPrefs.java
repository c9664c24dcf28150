/*
 * Remembers, per user, the id of the folder last used for a move, with separate entries for
 * personal moves and group moves.
 */
package com.elnoren.mobile.resource.cache;

import android.content.Context;

import com.elnoren.mobile.database.PreferenceHelper;

public class LastMoveFolderPrefs extends PreferenceHelper {
    public static final String LAST_MOVE_FOLDER_ID = "lastMoveFolderId";
    public static final String GROUP_LAST_MOVE_FOLDER_ID = "groupLastMoveFolderId";

    public static void setLastMoveFolderId(Context context, String uid, long folderId) {
        // The key is the constant plus "_" plus uid, so uid "u1" is stored under
        // lastMoveFolderId_u1 and each user keeps a separate value.
        putLong(context, LAST_MOVE_FOLDER_ID + "_" + uid, folderId);
    }

    public static long getLastMoveFolderId(Context context, String uid, long defaultFolderId) {
        return getLong(context, LAST_MOVE_FOLDER_ID + "_" + uid, defaultFolderId);
    }

    public static void setGroupLastMoveFolderId(Context context, String uid, long folderId) {
        putLong(context, GROUP_LAST_MOVE_FOLDER_ID + "_" + uid, folderId);
    }

    public static long getGroupLastMoveFolderId(Context context, String uid, long defaultFolderId) {
        // The group key starts with a different prefix, so it cannot collide with the personal key
        // for any uid. defaultFolderId is handed to getLong as the fallback.
        return getLong(context, GROUP_LAST_MOVE_FOLDER_ID + "_" + uid, defaultFolderId);
    }
}
