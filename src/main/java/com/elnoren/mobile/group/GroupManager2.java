package com.elnoren.mobile.group;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the open group screens (GroupActionCallback observers) that a group was created, moved,
 * edited, or that groups' topics or data changed. Calls come on the main thread.
 */
public class GroupManager2 {
    private static GroupManager2 instance;

    private final List<GroupActionCallback> observers = new ArrayList<>();

    public static synchronized GroupManager2 getInstance() {
        if (instance == null) {
            instance = new GroupManager2();
        }
        return instance;
    }

    public void registerObserver(GroupActionCallback observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(GroupActionCallback observer) {
        observers.remove(observer);
    }

    /** Drops every observer; the screens that registered them are gone. */
    public void clear() {
        observers.clear();
    }

    /** A group was created or joined. */
    public void addGroup(Group group) {
        for (GroupActionCallback observer : new ArrayList<>(observers)) {
            observer.onGroupChanged(group, true);
        }
    }

    /** A group was put at the top of the list. */
    public void moveGroupToTop(Group group) {
        for (GroupActionCallback observer : new ArrayList<>(observers)) {
            observer.onGroupChanged(group, false);
        }
    }

    /** A group's data changed on the screen from. */
    public void notifyGroupChanged(Group group, NotifyFrom from) {
        for (GroupActionCallback observer : new ArrayList<>(observers)) {
            observer.onGroupNotify(group, from);
        }
    }

    /** The groups or their topics changed: the screens load them again. */
    public void notifyDataChanged() {
        for (GroupActionCallback observer : new ArrayList<>(observers)) {
            observer.onStart();
        }
    }

    public void notifyGroupChanged() {
        notifyDataChanged();
    }

    public void notifyGroupsChanged() {
        notifyDataChanged();
    }

    public void notifyChanged() {
        notifyDataChanged();
    }

    public void notifyTopicChanged() {
        notifyDataChanged();
    }

    public void markChanged() {
        notifyDataChanged();
    }

    public void markDataChanged() {
        notifyDataChanged();
    }

    public void setDataChanged() {
        notifyDataChanged();
    }

    public void refresh() {
        notifyDataChanged();
    }

    public void refreshTopics() {
        notifyDataChanged();
    }

    public void updateUnreadCount() {
        notifyDataChanged();
    }

    public void clearCache() {
        notifyDataChanged();
    }
}
