/*
 * Static entry points that pass a group topic's ids and name to TopicBodyFragment, which either
 * starts the topic screen at once or returns an intent for it. No state is kept, and each method
 * forwards its arguments unchanged.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a topic of a group from other parts of the app (attachments, courses, reminders); the
 * topic screen is TopicBodyActivity, whose arguments TopicBodyFragment builds.
 */
public class GroupTopicLauncher {

    /**
     * Starts the topic screen directly and returns nothing.
     */
    public static void startTopicBody(Context context, String groupId, String groupBBSId,
                                      String groupName, int topicId) {
        TopicBodyFragment.startTopicBody(context, groupId, groupBBSId, groupName, topicId);
    }

    /**
     * This overload starts nothing: it only returns the intent built with the from value, the same
     * result as buildTopicIntentWithFrom with the same arguments.
     */
    public static Intent startTopicBody(Context context, String groupId, String groupBBSId,
                                        String groupName, int topicId, int from) {
        return TopicBodyFragment.buildTopicIntentWithFrom(context, groupId, groupBBSId, groupName, topicId, from);
    }

    /**
     * Makes the same call as the first startTopicBody, with the topic id passed as an Integer.
     */
    public static void startTopicBodyById(Context context, String groupId, String groupBBSId,
                                          String groupName, Integer topicId) {
        TopicBodyFragment.startTopicBody(context, groupId, groupBBSId, groupName, topicId);
    }

    /**
     * Another name for the first startTopicBody, with the same delegate call.
     */
    public static void openTopic(Context context, String groupId, String groupBBSId,
                                 String groupName, int topicId) {
        TopicBodyFragment.startTopicBody(context, groupId, groupBBSId, groupName, topicId);
    }

    public static Intent buildTopicIntent(Context context, String groupId, String groupBBSId,
                                          String groupName, int topicId) {
        return TopicBodyFragment.buildTopicIntent(context, groupId, groupBBSId, groupName, topicId);
    }

    public static Intent buildTopicIntentWithFrom(Context context, String groupId, String groupBBSId,
                                                  String groupName, int topicId, int from) {
        return TopicBodyFragment.buildTopicIntentWithFrom(context, groupId, groupBBSId, groupName, topicId, from);
    }
}
