/*
 * Shows a ContactListFragment configured with the launching intent's extras plus flags for a
 * department list and a search header.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.contacts.ui.ContactListFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

public class AddGroupMemberActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group_member);

        FragmentManager fragmentManager = getSupportFragmentManager();
        ContactListFragment fragment = new ContactListFragment();
        // Requires the launching intent to carry extras, since the two flags are written into that
        // bundle.
        Bundle args = getIntent().getExtras();
        args.putBoolean("showDeptList", true);
        args.putBoolean("showSearchHeader", true);
        fragment.setArguments(args);
        // Added only on first creation; after that the restored fragment is kept.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.ll_parent, fragment).commit();
        }
    }
}
