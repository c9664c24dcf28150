/*
 * Keeps the fragment's cached topics in step with praise changes and praise selections reported
 * from the topic body. onTopicChangedFrom finds the changed topic by id in topTopicList and then
 * in topicList, adjusts its praise count when the praise flag flips and copies the new flag.
 * onToggledTopic adds the topic to praisingTopics or removes it. Both methods ignore events from
 * any other NotifyFrom source.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.NotifyFrom;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicEventListener;

class TopicUpdateListener extends TopicEventListener {
    final GroupTopicListFragment fragment;

    TopicUpdateListener(GroupTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTopicChangedFrom(Topic newTopic, NotifyFrom from) {
        if (from == NotifyFrom.TOPICBODY) {
            // Only the topicList pass below sets this flag, so the adapter is notified only when a
            // flip is found there.
            boolean needReloadData = false;
            for (Topic topic : fragment.topTopicList) {
                if (topic.getId() == newTopic.getId()) {
                    // Example: praise_count 5 with a flag of 0 becoming 1 gives 6; the reverse, 1
                    // becoming 0, gives 4.
                    if (topic.getIsPraise() == 0 && newTopic.getIsPraise() == 1) {
                        topic.setPraise_count(topic.getPraise_count() + 1);
                    } else if (topic.getIsPraise() == 1 && newTopic.getIsPraise() == 0) {
                        int praiseCount = topic.getPraise_count() - 1;
                        // Clamps at zero, so unpraising a topic whose count is already 0 leaves 0
                        // rather than -1.
                        if (praiseCount < 0) {
                            praiseCount = 0;
                        }
                        topic.setPraise_count(praiseCount);
                    }
                    // The flag is copied even when it did not flip, and break stops at the first
                    // topic with a matching id.
                    topic.setIsPraise(newTopic.getIsPraise());
                    break;
                }
            }
            // Same adjustment as above for the main list, with the change also recorded for the
            // adapter refresh.
            for (Topic topic : fragment.topicList) {
                if (topic.getId() == newTopic.getId()) {
                    if (topic.getIsPraise() == 0 && newTopic.getIsPraise() == 1) {
                        topic.setPraise_count(topic.getPraise_count() + 1);
                        needReloadData = true;
                    } else if (topic.getIsPraise() == 1 && newTopic.getIsPraise() == 0) {
                        int praiseCount = topic.getPraise_count() - 1;
                        if (praiseCount < 0) {
                            praiseCount = 0;
                        }
                        topic.setPraise_count(praiseCount);
                        needReloadData = true;
                    }
                    topic.setIsPraise(newTopic.getIsPraise());
                    break;
                }
            }
            // A single notifyDataSetChanged covers the whole event.
            if (needReloadData) {
                fragment.topicAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onToggledTopic(boolean chose, NotifyFrom from, Topic topic) {
        // Keeps praisingTopics free of duplicate ids as topics are checked and unchecked on the
        // topic body.
        if (from == NotifyFrom.TOPICBODY) {
            if (chose) {
                boolean isExist = false;
                // Matching is by id, not object identity, so a different Topic instance with the
                // same id counts as already present.
                for (int i = 0; i < fragment.praisingTopics.size(); i++) {
                    Topic checkedTopic = fragment.praisingTopics.get(i);
                    if (topic.getId() == checkedTopic.getId()) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    fragment.praisingTopics.add(topic);
                }
            } else {
                for (int i = 0; i < fragment.praisingTopics.size(); i++) {
                    Topic checkedTopic = fragment.praisingTopics.get(i);
                    if (topic.getId() == checkedTopic.getId()) {
                        // Removing by index and then breaking at once means the shift after
                        // remove() cannot skip an element; only the first entry with that id is
                        // removed.
                        fragment.praisingTopics.remove(i);
                        break;
                    }
                }
            }
        }
    }
}
