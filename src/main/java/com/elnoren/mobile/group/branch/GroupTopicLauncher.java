package com.elnoren.mobile.group.branch;

import android.content.Context;

/**
 * Opens the topic list of a group from other parts of the app.
 */
public class GroupTopicLauncher {

    public static void startTopicList(Context context, String groupId, String bbsId, String title) {
        GroupNavigator.startTopicList(context, groupId, bbsId, title);
    }
}
