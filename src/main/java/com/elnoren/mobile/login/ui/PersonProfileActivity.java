/*
 * Hosts a LoginFragment2 with the intent extras as arguments, forwards activity results to it and
 * always returns RESULT_OK on back.
 */
package com.elnoren.mobile.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.gartetor.bookstore.R;

public class PersonProfileActivity extends SwipeBackActivity {

    private LoginFragment2 profileFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        FragmentManager fm = getSupportFragmentManager();
        Bundle args = getIntent().getExtras();
        // Looks for a restored fragment first so recreation does not add a duplicate; only a new
        // fragment receives the extras.
        profileFragment = (LoginFragment2) fm.findFragmentById(R.id.container);
        if (profileFragment == null) {
            profileFragment = new LoginFragment2();
            profileFragment.setArguments(args);
            fm.beginTransaction()
                    .add(R.id.container, profileFragment)
                    .commit();
        }
    }

    /** The avatar's camera, album and crop screens are started by this activity for the fragment: their results go to it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        profileFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back never consults the fragment: the caller always sees RESULT_OK with no data.
        setResult(RESULT_OK);
        finish();
    }
}
