/*
 * Keeps the topic screen in step with praise changes coming from the topic list. A topic change
 * flips the praise state on the topic body, mirrors the flag and count onto the topic, adds or
 * removes the current user in the praise-user list, and then refreshes the header. A toggle event
 * only records whether praise is in progress.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.NotifyFrom;
import com.elnoren.mobile.group.PraiseUser;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicEventListener;

import java.util.ArrayList;
import java.util.List;

class TopicPraiseListener extends TopicEventListener {
    
    final TopicBodyFragment host;

    TopicPraiseListener(TopicBodyFragment host) {
        this.host = host;
    }

    @Override
    public void onTopicChangedFrom(Topic t, NotifyFrom from) {
        // Events from any other source, or before the topic body has loaded, are ignored.
        if (host.topicBody != null && from == NotifyFrom.TOPICLIST) {
            if (host.topicBody.getIsPraise() == 0) {
                host.topicBody.setIsPraise(1);
                host.topic.setIsPraise(host.topicBody.getIsPraise());
                // The count goes up by one, for example 4 becomes 5, and is then copied to the
                // topic.
                host.topicBody.setPraise_count(host.topicBody.getPraise_count() + 1);
                host.topic.setPraise_count(host.topicBody.getPraise_count());
                // 跟新点赞头像
                PraiseUser user = new PraiseUser();
                // Parses the user id as an int; a non-numeric id would throw
                // NumberFormatException.
                user.setUid(Integer.parseInt(host.userInfo.getId()));
                user.setUname(host.userInfo.getRealName());
                List<PraiseUser> users = host.topicBody.getPraise_users();
                if (users == null) {
                    users = new ArrayList<>();
                    host.topicBody.setPraise_users(users);
                }
                // The current user is put first in the list, which is created and attached if
                // missing.
                users.add(0, user);
            } else {
                host.topicBody.setIsPraise(0);
                host.topic.setIsPraise(host.topicBody.getIsPraise());
                host.topicBody.setPraise_count(host.topicBody.getPraise_count() - 1);
                host.topic.setPraise_count(host.topicBody.getPraise_count());
                // 更新点赞头像
                List<PraiseUser> users = host.topicBody.getPraise_users();
                if (users != null) {
                    for (int i = 0; i < users.size(); i++) {
                        // Ids are compared as strings, and only the first match is removed.
                        if (("" + users.get(i).getUid()).equals(host.userInfo.getId())) {
                            users.remove(i);
                            break;
                        }
                    }
                }
            }
            // The header refresh is skipped when the header has not been created.
            if (host.topicBodyHeader != null) {
                host.topicBodyHeader.setPraiseState(host.topicBody.getIsPraise());
                host.topicBodyHeader.setPraiseUsers(host.topic);
                host.refreshCounts();
            }
        }
    }

    @Override
    public void onToggledFrom(boolean isPraise, NotifyFrom from) {
        if (from == NotifyFrom.TOPICLIST) {
            host.praiseInProgress = isPraise;
        }
    }
}
