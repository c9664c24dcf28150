/*
 * Hosts an AttentionMemberFragment in ll_parent, passing the launch intent's extras, which may be
 * null, as its arguments.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

public class MyAttentionMemberActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notify_member);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        FragmentManager fm = getSupportFragmentManager();
        // A new fragment is built and given arguments on every creation, but it is only attached
        // when there is no saved state.
        Fragment fragment = new AttentionMemberFragment();
        fragment.setArguments(bundle);
        // Adds the fragment on first creation only; after a restore the fragment manager re-adds it.
        if (savedInstanceState == null) {
            fm.beginTransaction().add(R.id.ll_parent, fragment).commit();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
