/*
 * Searches topics. Each keyword adds a TopicBodyFragment built from the caller's "args" bundle,
 * with the from code 14 and the keyword added. Back returns that fragment's topic, update flag and
 * deletion flag to the caller.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.group.TopicSearchBaseActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class TopicBodySearchActivity extends TopicSearchBaseActivity{
    private TopicBodyFragment searchFragment4;
    private Bundle args;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the base search setup already sees it.
        this.searchType = 19;
        super.onCreate(savedInstanceState);
        args = getIntent().getBundleExtra("args");
    }
    
    @Override
    protected void onSearchKeyword(String keyword) {
        // The bundle read from the intent is written into directly, and each search overwrites the
        // same "from" and "searchContent" keys.
        args.putInt("from", 14);
        args.putString("searchContent", keyword);
        searchFragment4 = TopicBodyFragment.newInstance(args);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_search, searchFragment4)
                .addToBackStack(this.getClass().getName())
                .commitAllowingStateLoss();
    }
    
    @Override
    public void onBackPressed() {
        if (searchFragment4 != null) {
            // If the fragment refuses to go back, returning here leaves the search screen open
            // with no result set.
            if(!searchFragment4.canGoBack()){
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("topic", searchFragment4.getTopic());
            bundle.putBoolean("isUpdate",searchFragment4.isTopicUpdated());
            bundle.putBoolean("isDeleteTopicOnSearch",searchFragment4.isTopicDeletedFromBody());
            Intent data = new Intent();
            data.putExtra("args", bundle);
            setResult(RESULT_OK, data);
        }else{
            super.onBackPressed();
        }
        finish();
    }
}
