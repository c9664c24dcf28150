/*
 * Hosts a GroupAdminFragment in a plain container and hands it the caller's "args" bundle as its
 * arguments.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.wenhuatongchuan.R;

public class SetGroupAdminActivity extends BaseActivity3 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        Intent intent = getIntent();
        Bundle args = intent.getBundleExtra("args");
        GroupAdminFragment fragment = new GroupAdminFragment();
        fragment.setArguments(args);
        // On recreation the fragment manager restores the earlier fragment, so the newly built one
        // is dropped rather than added a second time.
        if (savedInstanceState != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, fragment)
                .commitAllowingStateLoss();
    }
}
