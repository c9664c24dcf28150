/*
 * Two static id lists, groups and users, back every method. The many names are aliases that
 * forward to a few operations: add one id, remove one, replace a whole list, or copy one out.
 * Every access to a list happens under the class lock, through synchronized static methods or the
 * synchronized blocks in the Context setters. Those setters write their copy to the store outside
 * the lock. Within a list, ids stay unique and non-null, kept in the order they were first added.
 */
package com.elnoren.mobile.chat.util;

import android.content.Context;

import com.elnoren.mobile.chat.NotificationDisabledStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The chats whose new messages give no notification ("no disturbing"): group ids and user ids.
 * The lists live in memory for the running app; the calls that take a Context also store them in
 * NotificationDisabledStore, from which the chat manager applies them again at start.
 * The getters hand out copies.
 */
public class ConversationSettings {

    private static final List<String> groups = new ArrayList<>();
    private static final List<String> users = new ArrayList<>();

    private ConversationSettings() {
    }

    /**
     * Merges ids into the group list without clearing it and skips ones already there, so [a, b]
     * merged with [b, c] gives [a, b, c].
     */
    public static synchronized void applySettings(List<String> groupIds) {
        for (String id : groupIds) {
            add(groups, id);
        }
    }

    public static synchronized List<String> getNoDisturbGroups() {
        // Returns a copy, so callers can change the result without the lock and without touching
        // the shared list.
        return new ArrayList<>(groups);
    }

    public static List<String> getNoDisturbingGroups() {
        return getNoDisturbGroups();
    }

    public static List<String> getDisabledGroups() {
        return getNoDisturbGroups();
    }

    public static synchronized List<String> getNoDisturbUsers() {
        return new ArrayList<>(users);
    }

    public static List<String> getNoDisturbingPersons() {
        return getNoDisturbUsers();
    }

    public static List<String> getDisabledUsers() {
        return getNoDisturbUsers();
    }

    public static synchronized void addNoDisturbingGroup(String groupId) {
        add(groups, groupId);
    }

    public static void addDisabledGroup(String groupId) {
        addNoDisturbingGroup(groupId);
    }

    public static synchronized void removeNoDisturbingGroup(String groupId) {
        // Because add keeps ids unique, removing the first equal entry removes the id entirely. An
        // id not in the list changes nothing.
        groups.remove(groupId);
    }

    public static void removeDisabledGroup(String groupId) {
        removeNoDisturbingGroup(groupId);
    }

    /**
     * Only the in-memory list changes here; unlike setGroupNoDisturb, nothing is written to
     * NotificationDisabledStore.
     */
    public static synchronized void saveNoDisturbingGroups(List<String> groupIds) {
        replace(groups, groupIds);
    }

    public static void setDisabledGroups(List<String> groupIds) {
        saveNoDisturbingGroups(groupIds);
    }

    public static synchronized void saveNoDisturbingPersons(List<String> userIds) {
        replace(users, userIds);
    }

    public static void setDisabledUsers(List<String> userIds) {
        saveNoDisturbingPersons(userIds);
    }

    public static void setGroupNoDisturb(Context context, String groupId, boolean noDisturb) {
        List<String> ids;
        synchronized (ConversationSettings.class) {
            if (noDisturb) {
                add(groups, groupId);
            } else {
                groups.remove(groupId);
            }
            // The copy is taken inside the lock, so the store gets the list as it stood right
            // after this change, even while other threads edit it.
            ids = new ArrayList<>(groups);
        }
        NotificationDisabledStore.setGroupsOfNotificationDisabledNew(context, ids);
    }

    public static void ignoreGroupMessages(Context context, String groupId) {
        setGroupNoDisturb(context, groupId, true);
    }

    public static void unignoreGroupMessages(Context context, String groupId) {
        setGroupNoDisturb(context, groupId, false);
    }

    public static void ignoreUserMessages(Context context, String userId) {
        setUserNoDisturb(context, userId, true);
    }

    public static void unignoreUserMessages(Context context, String userId) {
        setUserNoDisturb(context, userId, false);
    }

    /**
     * Follows the same steps as setGroupNoDisturb on the users list, and saves through the store's
     * users entry.
     */
    private static void setUserNoDisturb(Context context, String userId, boolean noDisturb) {
        List<String> ids;
        synchronized (ConversationSettings.class) {
            if (noDisturb) {
                add(users, userId);
            } else {
                users.remove(userId);
            }
            ids = new ArrayList<>(users);
        }
        NotificationDisabledStore.setUsersOfNotificationDisabled(context, ids);
    }

    /**
     * Skips null and ids already present, which keeps each list free of duplicates. Every caller
     * already holds the class lock.
     */
    private static void add(List<String> list, String id) {
        if (id != null && !list.contains(id)) {
            list.add(id);
        }
    }

    /**
     * A null ids leaves the list empty, and duplicates collapse to one, so [a, a, b] becomes [a,
     * b].
     */
    private static void replace(List<String> list, List<String> ids) {
        list.clear();
        if (ids != null) {
            for (String id : ids) {
                add(list, id);
            }
        }
    }
}
