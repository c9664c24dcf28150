/*
 * Dispatches each completed load by its numeric id to a parser for topic lists, top topics, group
 * and announcement objects, simple and status results, or active data; ids not listed are ignored.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupAnnouncement;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

class TopicDataLoadListener implements DataLoader.OnCompleteListener {
    final GroupTopicListFragment fragment;

    TopicDataLoadListener(GroupTopicListFragment fragment) {
        this.fragment = fragment;
    }

    public void onCompleteInBackground(int id, Result result) {
        switch (id) {
            // Ids 1 and 8 share the topic list parser.
            case 1:
            case 8:
                fragment.parseTopicList(result);
                break;
            case 2:
                fragment.parseTopTopics(result);
                break;
            case 3:
                DataParser.parseObject(fragment.getActivity(), result, Group.class);
                break;
            case 7:
                fragment.parseSimpleResult(result);
                break;
            // Id 65313 parses a GroupAnnouncement and, with no break, then also runs
            // parseActiveData on the same result, just as id 9 does.
            case 65313:
                DataParser.parseObject(fragment.getActivity(), result, GroupAnnouncement.class);
                // falls through
            case 9:
                fragment.parseActiveData(result);
                break;
            // Ids 65315 and 65316 take the same path, parsing only the result status against the
            // fragment's activity.
            case 65315:
                DataParser.parseResultStatus(fragment.activity, result);
                break;
            case 65316:
                DataParser.parseResultStatus(fragment.activity, result);
                break;
            default:
                break;
        }
    }
}
