/*
 * Shows the notice list by placing a new NoticeListFragment in fra_main, with the launching
 * intent's extras passed on unchanged as its arguments.
 */
package com.elnoren.mobile.notify.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class NoticeListActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_list);
        Fragment fragment = new NoticeListFragment();
        fragment.setArguments(getIntent().getExtras());
        // replace also runs on recreation, so a restored fragment in fra_main is swapped for a
        // fresh one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fra_main, fragment)
                .commit();
    }
}
