/*
 * Topic search screen. Each keyword adds a GroupTopicListFragment built from the launch arguments
 * plus that keyword. On finishing, it returns the fragment's changed and deleted topics so the
 * caller can update its own list.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.group.TopicSearchBaseActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class TopicSearchActivity extends TopicSearchBaseActivity {
    private static final int SEARCH_REQUEST_CODE = 65315;
    private GroupTopicListFragment searchFragment5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so the value is already 3 for anything the base
        // onCreate does.
        searchType = 3;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSearchKeyword(String keyword) {
        // The launch bundle is changed in place; each search adds another fragment on the back
        // stack, and only the latest one is kept in searchFragment5.
        Bundle args = getIntent().getBundleExtra("args");
        args.putInt("from", 1);
        args.putString("searchContent", keyword);
        this.searchFragment5 = GroupTopicListFragment.newInstance(args);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_search, this.searchFragment5).addToBackStack(getClass().getName()).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == SEARCH_REQUEST_CODE) {
            // A result for this request code is passed straight back, and the activity closes
            // through super.finish, skipping the topic lists that finish() would attach.
            setResult(RESULT_OK, intent);
            super.finish();
        }
    }

    @Override
    public void finish() {
        // Before any search there is no fragment, so no result is set here.
        if (this.searchFragment5 != null) {
            Intent data = new Intent();
            Bundle args = new Bundle();
            args.putSerializable("changedTopicList", this.searchFragment5.getCachedTopics());
            args.putSerializable("deletedTopicList", this.searchFragment5.getDeletedTopics());
            data.putExtra("args", args);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }
}
