/*
 * Shows a QrCodeFragment in a swipe-back container.
 */
package com.elnoren.mobile.login.ui;

import android.os.Bundle;

import com.elnoren.mobile.group.ui.SwipeBackBaseActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class PersonQRCodeActivity extends SwipeBackBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the existing one.
        if (savedInstanceState == null) {
            QrCodeFragment qrCodeFragment=new QrCodeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container,qrCodeFragment).commitAllowingStateLoss();
        }
    }
}
