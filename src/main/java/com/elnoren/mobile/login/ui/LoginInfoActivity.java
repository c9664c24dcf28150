/*
 * Hosts a UserInfoFragment for a user id and, on back, returns RESULT_OK with whatever result
 * intent the fragment builds. The static starters put the uid extra, and optionally puid, which
 * the fragment receives as its arguments.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.elnoren.mobile.app.BaseActivity2;
import com.gartetor.bookstore.R;

public class LoginInfoActivity extends BaseActivity2 {

    private UserInfoFragment infoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        FragmentManager fm = getSupportFragmentManager();
        Bundle args = getIntent().getExtras();
        // Reuses a fragment restored after recreation instead of adding a second one; only a new
        // fragment gets the intent extras as arguments.
        infoFragment = (UserInfoFragment) fm.findFragmentById(R.id.container);
        if (infoFragment == null) {
            infoFragment = new UserInfoFragment();
            infoFragment.setArguments(args);
            fm.beginTransaction()
                    .add(R.id.container, infoFragment)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Always RESULT_OK; the fragment's intent is attached only when it is non-null.
        Intent intent = infoFragment.buildResultIntent();
        if (intent == null) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    public static void startInfoActivity(Context context, String uid) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    public static void startInfoActivityWithPuid(Context context, String uid, String puid) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("puid", puid);
        context.startActivity(intent);
    }

    /**
     * Only this starter delivers the result to the caller; the other two use startActivity, so the
     * result set on back goes nowhere.
     */
    public static void startInfoActivityForResult(Activity activity, String uid, int requestCode) {
        Intent intent = new Intent(activity, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        activity.startActivityForResult(intent, requestCode);
    }
}
