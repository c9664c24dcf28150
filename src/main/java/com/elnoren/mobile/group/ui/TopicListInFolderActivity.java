/*
 * Hosts a GroupTopicListFragment built from the launching intent's extras and places it in the
 * container of the topic list layout.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;

import com.elnoren.mobile.wenhuatongchuan.R;

public class TopicListInFolderActivity extends com.elnoren.mobile.app.SwipeBackActivity {
    private GroupTopicListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceStateP) {
        super.onCreate(savedInstanceStateP);

        setContentView(R.layout.activity_topic_list);


        listFragment = GroupTopicListFragment.newInstance(getIntent().getExtras());

        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, listFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the fragment instead of the default handling; the activity finishes
        // itself only when no fragment exists.
        if (listFragment != null) {
            listFragment.onBackPressed();
        } else {
            finish();
        }
    }
}
