/*
 * Stores three ID lists in preferences: users, groups and a separate "New" group list, each under
 * its own key. Each list is saved as one comma-joined string. On read it is split back into a
 * list, with empty pieces dropped. Because commas separate the entries, an ID must not contain a
 * comma.
 */
package com.elnoren.mobile.chat;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.database.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class NotificationDisabledStore extends PreferenceHelper {

    /**
     * Each getter reads its own key and splits the value. Duplicates and order are kept as stored.
     */
    public static List<String> getUsersOfNotificationDisabled(Context context) {
        String str = getString(context, "UsersOfNotificationDisabled");
        return splitIds(str);
    }

    public static List<String> getGroupsOfNotificationDisabled(Context context) {
        String str = getString(context, "GroupsOfNotificationDisabled");
        return splitIds(str);
    }

    public static List<String> getGroupsOfNotificationDisabledNew(Context context) {
        String str = getString(context, "GroupsOfNotificationDisabledNew");
        return splitIds(str);
    }

    public static void setUsersOfNotificationDisabled(Context context, List<String> ids) {
        putString(context, "UsersOfNotificationDisabled", joinIds(ids));
    }

    public static void setGroupsOfNotificationDisabled(Context context, List<String> ids) {
        putString(context, "GroupsOfNotificationDisabled", joinIds(ids));
    }

    public static void setGroupsOfNotificationDisabledNew(Context context, List<String> ids) {
        putString(context, "GroupsOfNotificationDisabledNew", joinIds(ids));
    }

    /**
     * Appends every id followed by a comma, then removes the final comma. For example, ["a","b"]
     * builds "a,b," and returns "a,b". A null or empty list stores "".
     */
    private static String joinIds(List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String id : ids) {
            builder.append(id).append(",");
        }
        return builder.deleteCharAt(builder.length() - 1).toString();
    }

    /**
     * The input must not be null. Empty pieces are skipped, so "" gives an empty list and "a,,b"
     * gives ["a","b"].
     */
    private static List<String> splitIds(String ids) {
        String[] array = ids.split(",");
        List<String> list = new ArrayList<String>();
        for (String id : array) {
            if (!TextUtils.isEmpty(id)) {
                list.add(id);
            }
        }
        return list;
    }
}
