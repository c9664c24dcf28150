/*
 * Screen that hosts a TopicListFragment built from the launching intent's extras and hands back
 * presses to it.
 */
package com.elnoren.mobile.group.topic;

import android.os.Bundle;

import com.android.common.BaseActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class MyTopicActivity extends BaseActivity {
    private TopicListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        fragment = TopicListFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commit();
    }


    @Override
    public void onBackPressed() {
        // The fragment handles back itself; the activity calls finish() only while the field is
        // still null.
        if (fragment != null) {
            fragment.onBackPressed();
        } else {
            finish();
        }
    }
}
