/*
 * Hosts a single HisActivesFragment in the container layout and passes it the launching intent's
 * "data" bundle as arguments. Back presses go to the fragment before the normal back handling.
 */
package com.elnoren.mobile.login.personalInfo;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.core.BaseActivity3;
import com.gartetor.bookstore.R;

public class PersonAboutActivity extends BaseActivity3 {
    private HisActivesFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        // After a configuration change the fragment manager restores the fragment itself, so an
        // existing one is reused rather than added a second time.
        fragment = (HisActivesFragment) getSupportFragmentManager().findFragmentById(io.vov.vitamio.R.id.container);
        if (fragment != null) {
            return;
        }
        fragment = new HisActivesFragment();
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("data");
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        getSupportFragmentManager().beginTransaction().add(io.vov.vitamio.R.id.container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        fragment.onBackPressed2();
        super.onBackPressed();
    }
}
