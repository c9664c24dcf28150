/*
 * Shows one topic through a TopicBodyFragment and, on back, turns that fragment's state into the
 * activity result. onActivityResult forwards every result to the fragment. onBackPressed picks one
 * of three result shapes, depending on how the fragment was opened.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class TopicBodyActivity extends SwipeBackActivity{
    
    private TopicBodyFragment topicFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_common_fragment);
        Intent intent = getIntent();
        Bundle args = intent.getBundleExtra("args");
        topicFragment = TopicBodyFragment.newInstance(args);
        // replace runs on every onCreate, including recreation, so any fragment already in the
        // container is swapped for a new one built from the same args.
        getSupportFragmentManager().beginTransaction()
        .replace(R.id.flContainer, topicFragment)
        .commit();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment starts its editors from this activity, so their results come back here.
        if (topicFragment != null) {
            topicFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (topicFragment != null) {
            // When the fragment says it cannot go back, back is swallowed and the activity stays
            // open.
            if (!topicFragment.canGoBack()) {
                return;
            }
            // The two source types checked here hand back an intent the fragment prepared. Any
            // other source gets an "args" bundle holding the topic, the change flags, the moved
            // topics and the folder list.
            if (topicFragment.isFromType7()) {
                setResult(RESULT_OK, topicFragment.getReplyIntent());
            } else if (topicFragment.isFromType3()) {
                setResult(RESULT_OK, topicFragment.getBodyIntent());
            } else {
                Bundle args = new Bundle();
                args.putParcelable("topic", topicFragment.getTopic());
                args.putBoolean("isDeleted", topicFragment.isTopicDeletedFromSearch());
                args.putBoolean("isUpdate", topicFragment.isTopicUpdated());
                args.putBoolean("isStrik", topicFragment.isTopicTopChanged());
                args.putParcelableArrayList("moveList", topicFragment.getUpdatedTopics());
                args.putBoolean("isFulash", topicFragment.isFolderListChanged());
                args.putParcelableArrayList("folderList", topicFragment.getFolderList());
                Intent data = new Intent();
                data.putExtra("args", args);
                setResult(RESULT_OK, data);
            }
        } else {
            super.onBackPressed();
        }
        // finish runs on both paths, including after super.onBackPressed.
        finish();
    }
    
}
