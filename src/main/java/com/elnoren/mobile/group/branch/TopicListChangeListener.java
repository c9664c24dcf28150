/*
 * Keeps the group fragment's two topic lists, topics and pageTopics, in step with topic events
 * from PanelFragment. onTopicUpdated and onTopicTopChanged make topics hold the entries whose top
 * flag is 1. Each handler finds entries by id and then edits them in place, removes them or
 * inserts at the head, and redraws the adapter afterwards. Most handlers do nothing while the
 * fragment is finishing; onRefresh, onTopicDeleted and onLoaded do not check.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.GroupManager2;
import com.elnoren.mobile.group.Topic;

import java.util.Iterator;
import java.util.List;

class TopicListChangeListener implements PanelFragment.TopicChangeListener {
    final GroupFragment fragment;

    TopicListChangeListener(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCountChanged(int topicId, int isPraise) {
        if (!fragment.isFinishing()) {
            // Both lists get updated, and changed is true when either list had a matching topic
            // whose praise flag differed; only then is the list redrawn. If the same Topic object
            // sits in both lists, the second call finds the flag already equal and leaves the
            // count alone.
            boolean changed = applyPraise(fragment.topics, topicId, isPraise);
            if (changed) {
                applyPraise(fragment.pageTopics, topicId, isPraise);
            } else {
                changed = applyPraise(fragment.pageTopics, topicId, isPraise);
            }
            if (changed) fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTopicAdded(Topic topic) {
        if (!fragment.isFinishing()) {
            // 从两个列表中移除该话题
            for (Iterator<Topic> it = fragment.topics.iterator(); it.hasNext(); ) {
                Topic topic1 = it.next();
                if (topic1.getId() == topic.getId()) {
                    it.remove();
                    break;
                }
            }
            for (Iterator<Topic> it = fragment.pageTopics.iterator(); it.hasNext(); ) {
                Topic topic1 = it.next();
                if (topic1.getId() == topic.getId()) {
                    it.remove();
                    break;
                }
            }
            // Only the first entry with this id is removed from each list, and the redraw runs
            // even when neither list contained it.
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // The null check lets this event arrive before the adapter exists.
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTopicDeleted(Topic topic) {
        // Copies the displayed fields (title, content, images, attachments, photo, last reply and
        // reply count) from the event topic into the matching entries; praise, top and choice
        // flags keep their old values.
        boolean isFind = false;
        // pageTopics is searched only when an adapter exists, and topics only when the event
        // topic's top flag is 1.
        if (fragment.adapter != null) {
            for (Topic topic1 : fragment.pageTopics) {
                if (topic1.getId() == topic.getId()) {
                    topic1.setTitle(topic.getTitle());
                    topic1.setContent(topic.getContent());
                    topic1.setContent_imgs(topic.getContent_imgs());
                    topic1.setAttachment(topic.getAttachment());
                    topic1.setPhoto(topic.getPhoto());
                    topic1.setLastReply(topic.getLastReply());
                    topic1.setReply_count(topic.getReply_count());
                    isFind = true;
                    break;
                }
            }
        }
        if (topic.getTop() == 1) {
            for (Topic topic1 : fragment.topics) {
                if (topic1.getId() == topic.getId()) {
                    topic1.setTitle(topic.getTitle());
                    topic1.setContent(topic.getContent());
                    topic1.setContent_imgs(topic.getContent_imgs());
                    topic1.setAttachment(topic.getAttachment());
                    topic1.setPhoto(topic.getPhoto());
                    topic1.setLastReply(topic.getLastReply());
                    topic1.setReply_count(topic.getReply_count());
                    isFind = true;
                    break;
                }
            }
        }
        // GroupManager2 is notified for any positive id, whether or not a list entry matched.
        if (topic.getId() > 0) {
            GroupManager2.getInstance().notifyDataChanged();
        }
        if (isFind) fragment.adapter.notifyDataSetChanged();
    }

    /**
     * Updates the first topic with this id whose praise flag differs. The count goes up by one
     * when the old flag is 0 and down by one otherwise, then the new flag is stored. Example:
     * count 5 and flag 0 with an event flag of 1 give count 6 and flag 1; repeating the event
     * returns false and the count stays 6.
     */
    private boolean applyPraise(List<Topic> topics, int topicId, int isPraise) {
        boolean changed = false;
        for (Topic topic : topics) {
            if (topic.getId() == topicId && topic.getIsPraise() != isPraise) {
                if (topic.getIsPraise() == 0) {
                    topic.setPraise_count(topic.getPraise_count() + 1);
                } else {
                    topic.setPraise_count(topic.getPraise_count() - 1);
                }
                topic.setIsPraise(isPraise);
                changed = true;
                break;
            }
        }
        return changed;
    }

    @Override
    public void onTopicUpdated(Topic topic) {
        if (!fragment.isFinishing()) {
            // The topic is inserted at the head of topics with no duplicate check, so two updates
            // for one id leave two entries; the first matching pageTopics entry gets top 1.
            fragment.topics.add(0, topic);
            for (Topic topic1 : fragment.pageTopics) {
                if (topic1.getId() == topic.getId()) {
                    topic1.setTop(1);
                    break;
                }
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTopicTopChanged(Topic topic) {
        if (!fragment.isFinishing()) {
            // Undoes onTopicUpdated: the first matching entry leaves topics, and the matching
            // pageTopics entry gets top 0.
            for (Iterator<Topic> it = fragment.topics.iterator(); it.hasNext(); ) {
                Topic topic1 = it.next();
                if (topic1.getId() == topic.getId()) {
                    it.remove();
                    break;
                }
            }
            for (Topic topic1 : fragment.pageTopics) {
                if (topic1.getId() == topic.getId()) {
                    topic1.setTop(0);
                    break;
                }
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTopicChoiceChanged(Topic topic) {
        if (!fragment.isFinishing()) {
            // Copies the event topic's choice value into the first matching entry of each list.
            for (Topic topic1 : fragment.topics) {
                if (topic1.getId() == topic.getId()) {
                    topic1.setChoice(topic.getChoice());
                    break;
                }
            }
            for (Topic topic1 : fragment.pageTopics) {
                if (topic1.getId() == topic.getId()) {
                    topic1.setChoice(topic.getChoice());
                    break;
                }
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaded() {
        fragment.loadTopics(true);
    }
}
