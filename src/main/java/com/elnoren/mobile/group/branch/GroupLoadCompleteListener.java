/*
 * Passes a finished loader result to DataParser to be parsed as a Group, with the activity as
 * context; this listener keeps nothing itself and calls nothing back.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

/**
 * Reads the loaded group off the main thread.
 */
class GroupLoadCompleteListener implements DataLoader.OnCompleteListener {
    final TopicListActivity activity;

    GroupLoadCompleteListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        DataParser.parseObject(activity, result, Group.class);
    }
}
