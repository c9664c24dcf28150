/*
 * Keeps the fragment's cached topic lists in step with changes reported from the topic body.
 * onTopicChangedFrom copies a new praise state into the matching topic of topTopics and of topics,
 * moving the praise count by one, and refreshes the list adapter only when the topics entry
 * changed its count. onToggledTopic keeps praisingTopics free of repeated ids: it adds a topic
 * only if no entry has its id, and removes the first entry with that id. Both methods ignore
 * notifications from any other source.
 */
package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.group.NotifyFrom;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicEventListener;

class TopicNotifyListener extends TopicEventListener {
    final TopicListFragment activity;

    TopicNotifyListener(TopicListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onTopicChangedFrom(Topic topic, NotifyFrom from) {
        boolean hasChanged = false;
        if (from == NotifyFrom.TOPICBODY) {
            // Changes here never set hasChanged, so topTopics alone do not cause a redraw.
            for (Topic t : activity.topTopics) {
                if (t.getId() == topic.getId()) {
                    // Cached isPraise 0 and incoming 1 with count 4 gives 5; cached 1 and incoming
                    // 0 with count 0 gives -1, clamped to 0. When both states match, only isPraise
                    // is copied.
                    if (t.getIsPraise() == 0 && topic.getIsPraise() == 1) {
                        t.setPraise_count(t.getPraise_count() + 1);
                    } else if (t.getIsPraise() == 1 && topic.getIsPraise() == 0) {
                        int count = t.getPraise_count() - 1;
                        count = count < 0 ? 0 : count;
                        t.setPraise_count(count);
                    }
                    t.setIsPraise(topic.getIsPraise());
                    // Stops at the first topic with the same id; any later duplicate is left
                    // untouched.
                    break;
                }
            }
            // Same update as above, but a count change here marks the adapter for a refresh.
            for (Topic t : activity.topics) {
                if (t.getId() == topic.getId()) {
                    if (t.getIsPraise() == 0 && topic.getIsPraise() == 1) {
                        t.setPraise_count(t.getPraise_count() + 1);
                        hasChanged = true;
                    } else if (t.getIsPraise() == 1 && topic.getIsPraise() == 0) {
                        int count = t.getPraise_count() - 1;
                        count = count < 0 ? 0 : count;
                        t.setPraise_count(count);
                        hasChanged = true;
                    }
                    t.setIsPraise(topic.getIsPraise());
                    break;
                }
            }
            if (hasChanged) {
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onToggledTopic(boolean isAdded, NotifyFrom from, Topic topic) {
        if (from == NotifyFrom.TOPICBODY) {
            if (isAdded) {
                boolean exist = false;
                // Linear scan by id, so this path never adds a second entry with the same id.
                for (int i = 0; i < activity.praisingTopics.size(); i++) {
                    Topic praisingTopic = activity.praisingTopics.get(i);
                    if (topic.getId() == praisingTopic.getId()) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    activity.praisingTopics.add(topic);
                }
            } else {
                // remove
                for (int i = 0; i < activity.praisingTopics.size(); i++) {
                    Topic praisingTopic = activity.praisingTopics.get(i);
                    if (topic.getId() == praisingTopic.getId()) {
                        // Removing by index and breaking at once means the indexes shifted by the
                        // removal are never read.
                        activity.praisingTopics.remove(i);
                        break;
                    }
                }
            }
        }
    }
}
