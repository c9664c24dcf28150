/*
 * Hosts a ContactPersonListFragment in ll_parent and passes the launching intent's extras to it as
 * arguments.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

public class AttentionMemberActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_notify_member);
        // Null when the intent has no extras, in which case the fragment simply gets no arguments.
        Bundle rArguments = getIntent().getExtras();
        FragmentManager fgm = getSupportFragmentManager();
        ContactPersonListFragment fg = new ContactPersonListFragment();
        fg.setArguments(rArguments);
        // The fragment is added only on a fresh create; on recreation it is restored.
        if (bundle == null) {
            fgm.beginTransaction().add(R.id.ll_parent, fg).commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
