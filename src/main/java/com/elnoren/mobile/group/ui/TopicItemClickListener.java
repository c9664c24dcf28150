/*
 * Opens the body screen for a tapped topic. A Group holding only the topic's circle id and name is
 * built for that screen. The "from" value is FROM_SEARCH, the same value openTopicEditor sends.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Topic;

class TopicItemClickListener implements AdapterView.OnItemClickListener {
    final TopicListFragment fragment;

    TopicItemClickListener(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Header rows (search bar, reply-count row) come before topics. Example: with both headers
        // the count is 2, so positions 0 and 1 are skipped and position 2 is the first topic.
        if (position >= fragment.listView.getHeaderViewsCount()) {
            Topic topic = (Topic) parent.getItemAtPosition(position);

            Bundle args = new Bundle();
            args.putParcelable("topic", topic);

            Group groupInfo = new Group();
            groupInfo.setId(String.valueOf(topic.getCircle().getcId()));
            groupInfo.setName(topic.getCircle().getcName());
            args.putParcelable("groupInfo", groupInfo);

            args.putInt("from", TopicListFragment.FROM_SEARCH);

            // The request code used here equals TopicListFragment's REQUEST_TOPIC_BODY, the only
            // code whose result that fragment's onActivityResult reads.
            Intent intent = new Intent(fragment.activity, TopicBodyActivity.class);
            intent.putExtra("args", args);
            // request code for the topic body screen
            fragment.getActivity().startActivityForResult(intent, 0xff01);
        }
    }
}
