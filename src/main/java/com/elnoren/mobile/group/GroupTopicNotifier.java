package com.elnoren.mobile.group;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes changes of topics (praise states, praise requests in progress) between the topic list
 * screens and the topic screen. Calls come on the main thread.
 */
public class GroupTopicNotifier {
    private static GroupTopicNotifier instance;

    private final List<TopicEventListener> observers = new ArrayList<>();

    public static synchronized GroupTopicNotifier getInstance() {
        if (instance == null) {
            instance = new GroupTopicNotifier();
        }
        return instance;
    }

    public void registerObserver(TopicEventListener observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(TopicEventListener observer) {
        observers.remove(observer);
    }

    public void notifyTopicChanged(Topic topic, NotifyFrom from) {
        for (TopicEventListener observer : new ArrayList<>(observers)) {
            observer.onTopicChangedFrom(topic, from);
        }
    }

    public void notifyTopicPraised(Topic topic, NotifyFrom from) {
        notifyTopicChanged(topic, from);
    }

    public void notifyUpdate(Topic topic, NotifyFrom from) {
        notifyTopicChanged(topic, from);
    }

    /** A praise request of the screen from started or ended. */
    public void setPraising(boolean praising, NotifyFrom from) {
        for (TopicEventListener observer : new ArrayList<>(observers)) {
            observer.onToggledFrom(praising, from);
        }
    }

    /** A praise request for topic started or ended. */
    public void notifyPraising(boolean praising, NotifyFrom from, Topic topic) {
        for (TopicEventListener observer : new ArrayList<>(observers)) {
            observer.onToggledTopic(praising, from, topic);
        }
    }

    public void notifyPraise(boolean praising, NotifyFrom from, Topic topic) {
        notifyPraising(praising, from, topic);
    }
}
