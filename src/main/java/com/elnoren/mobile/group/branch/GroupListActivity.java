/*
 * Hosts a GroupListFragment in a single container, passes the intent extras to it and lets it
 * handle back presses first.
 */
package com.elnoren.mobile.group.branch;

import android.os.Bundle;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

public class GroupListActivity extends BaseActivity2 {
    private GroupListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up instead of created again.
        if (savedInstanceState != null) {
            listFragment = (GroupListFragment) getSupportFragmentManager().findFragmentById(R.id.flContainer);
        }
        if (listFragment == null) {
            Bundle arguments = getIntent().getExtras();
            // An intent without extras still gives the fragment an empty, non-null bundle.
            arguments = arguments == null ? new Bundle() : arguments;
            listFragment = GroupListFragment.newInstance(arguments);
            // Adds a new fragment only when none was restored after recreation.
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, listFragment).commit();
        }
    }


    @Override
    public void onBackPressed() {
        // The fragment returns true when it has consumed the back press; only otherwise does the
        // activity close.
        if (!listFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
