/*
 * Hosts a GroupQrCodeFragment in a container layout and passes it the "args" bundle from the
 * launching intent. The fragment is added only on a fresh start, so a restored one is not added
 * twice.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;

import com.elnoren.mobile.wenhuatongchuan.R;

public class GroupQRCodeActivity extends FragmentBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        Bundle args = getIntent().getBundleExtra("args");
        GroupQrCodeFragment contentFragment = new GroupQrCodeFragment();
        contentFragment.setArguments(args);
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.fl_container, contentFragment).commitAllowingStateLoss();
    }

}
