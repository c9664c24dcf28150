/*
 * Search screen for subscription data. For a blank keyword it shows the inherited history
 * fragment; otherwise it shows a SubscriptionDataFragment built once with the uid and puid from
 * the incoming "args" bundle. When the screen closes, it reports that fragment's isLoading() value
 * back to the caller.
 */
package com.elnoren.mobile.resource.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elnoren.mobile.search.history.SearchActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

public class SearchHisSubscripeActivity extends SearchActivity {

    private String userId;
    private String parentUserId;

    private SubscriptionDataFragment searchFragment;

    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place while the superclass
        // sets itself up.
        searchType = 23;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle body = intent.getBundleExtra("args");
        if (body != null) {
            userId = body.getString("uid");
            parentUserId = body.getString("puid");
        }
    }

    @Override
    protected void onSearchKeyword(String key) {
        // Built only once and then reused across keywords; the uid and puid are fixed at that
        // point.
        if (searchFragment == null) {
            Bundle args = new Bundle();
            args.putString("uid", userId);//当前用户的uid
            args.putString("puid", parentUserId);
            searchFragment = SubscriptionDataFragment.newInstance(args);
        }
        // Each branch replaces the container only when its fragment is not already added, so
        // repeated keystrokes do not stack transactions.
        if (StringUtils3.isBlank(key)) {
            if (!historyFragment.isAdded()) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragment_search, historyFragment);
                ft.commit();
            }
        } else {
            if (!searchFragment.isAdded()) {
                // The old list is cleared only when the fragment is being attached again, so stale
                // results do not flash before the reload.
                searchFragment.clearList();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragment_search, searchFragment);
                ft.commit();
            }
        }
        // Runs for blank keys too, so the hidden search fragment still receives the keyword and
        // reloads.
        searchFragment.setUid(key);
        searchFragment.reloadList();
    }

    @Override
    public void finish() {
        // A result is set only when the search fragment was created; otherwise the caller receives
        // the default result from finish.
        if (null != searchFragment) {
            Intent intent = new Intent();
            Bundle body = new Bundle();
            body.putSerializable("dataChange", searchFragment.isLoading());
            intent.putExtra("args", body);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }
}
