/*
 * Hosts an AddGroupByQrFragment in the container layout and passes it the launching intent's
 * 'CaptureIsbn' string as its argument.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elnoren.mobile.wenhuatongchuan.R;

public class AddGroupByQRCodeActivity extends FragmentBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        Bundle args = new Bundle();
        String captureIsbn = getIntent().getStringExtra("CaptureIsbn");
        args.putString("CaptureIsbn", captureIsbn);
        AddGroupByQrFragment addGroupByQrFragment = new AddGroupByQrFragment();

        addGroupByQrFragment.setArguments(args);
        // On recreation the fragment manager restores the earlier fragment, so the newly built one
        // is discarded instead of being added a second time.
        if (savedInstanceState != null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the add go through even after state has been saved.
        fragmentTransaction.add(R.id.fl_container, addGroupByQrFragment).commitAllowingStateLoss();
    }
}
