/*
 * Hosts a GroupTopicListFragment built from this activity's intent extras and routes the back key
 * through that fragment.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.group.GroupManager2;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class TopicListActivity extends BaseActivity3{
    private GroupTopicListFragment listFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        listFragment = GroupTopicListFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, listFragment).commit();
    }

    /**
     * The fragment can block back entirely through canGoBack. When it reports isNewCreate, the
     * shared GroupManager2 state is cleared and control returns to MainTabActivity instead of just
     * finishing.
     */
    @Override
    public void onBackPressed() {
        if (listFragment != null) {
            if (!listFragment.canGoBack()) {
                return;
            }
            if(listFragment.isNewCreate()){
                GroupManager2.getInstance().clear();
                Intent intent = new Intent(this, MainTabActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainTabActivity in the task and
                // closes everything above it, including this activity, so finish is not called on
                // this path.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                return;
            }
        }
        finish();
    }
}
