/*
 * Hosts an InvitationCodeFragment full-screen, handing it the launching intent's extras as
 * arguments.
 */
package com.elnoren.mobile.login.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.gartetor.bookstore.R;

public class InvitationCodeActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        // Runs on every creation, including recreation, so a new fragment with the same extras
        // replaces any restored one.
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = new InvitationCodeFragment();
        Bundle args = getIntent().getExtras();
        fragment.setArguments(args);
        fm.beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
