package com.elnoren.mobile.group;

/**
 * Observer of GroupTopicNotifier: a screen showing topics learns of changes made on another
 * screen (from tells which) and overrides what it needs.
 */
public class TopicEventListener {

    /** The topic changed (praise state and count). */
    public void onTopicChangedFrom(Topic topic, NotifyFrom from) {
    }

    /** A praise request started (true) or ended (false) on the screen from. */
    public void onToggledFrom(boolean praising, NotifyFrom from) {
    }

    /** A praise request for topic started (true) or ended (false) on the screen from. */
    public void onToggledTopic(boolean praising, NotifyFrom from, Topic topic) {
    }
}
