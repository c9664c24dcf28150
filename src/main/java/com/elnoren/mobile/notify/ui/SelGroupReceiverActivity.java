/*
 * Hosts a SelectGroupFragment in ll_parent, with the launching intent's extras passed on as its
 * arguments.
 */
package com.elnoren.mobile.notify.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

public class SelGroupReceiverActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notify_member);

        Bundle arguments = getIntent().getExtras();
        FragmentManager fmg = getSupportFragmentManager();
		SelectGroupFragment fragment = new SelectGroupFragment();
		fragment.setArguments(arguments);
        // Added only on first creation; after recreation the restored fragment stays and the one
        // built above is unused.
        if (savedInstanceState == null) {
            fmg.beginTransaction().add(R.id.ll_parent, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
