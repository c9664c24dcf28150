package com.elnoren.mobile.resource;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.mobile.group.Group;

/**
 * The group list's "my courses" folder: the entry that stands for the user's courses among the
 * groups. It is not a server circle, so its place in the list is kept on the device.
 */
public class CourseGroupUtils {

    /** The id the "my courses" folder carries in the group list. */
    public static final String MY_COURSE_GROUP_ID = "my_course";

    private static final String PREFS_NAME = "course_group";
    private static final String KEY_ORDER = "order";

    public static boolean isMyCourseGroup(Group group) {
        return group != null && group.getIsFolder() == 1
                && MY_COURSE_GROUP_ID.equals(group.getId());
    }

    /** Keeps the folder's position in the sorted list. */
    public static void saveOrder(Context context, int order) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_ORDER, order).apply();
    }
}
