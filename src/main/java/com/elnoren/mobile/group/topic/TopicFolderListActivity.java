/*
 * Swipe-back screen that hosts a TopicFolderListFragment built from the launching intent's extras,
 * in the same container layout as the topic list screen, and passes back presses to it.
 */
package com.elnoren.mobile.group.topic;

import android.os.Bundle;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class TopicFolderListActivity extends SwipeBackActivity {
    private TopicFolderListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        fragment = TopicFolderListFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commit();
    }


    @Override
    public void onBackPressed() {
        // finish() runs only when no fragment was created.
        if (fragment != null) {
            fragment.onBackPressed();
        } else {
            finish();
        }
    }
}
