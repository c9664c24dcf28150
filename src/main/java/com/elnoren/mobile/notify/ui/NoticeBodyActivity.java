/*
 * Shows one notice's detail in a swipe-back screen by placing a NoticeDetailFragment, built from
 * the launching intent's extras, into the flContainer layout. The activity keeps that fragment in
 * contentFragment so that it can pass activity results on to it. On back, the fragment decides
 * whether a result intent goes back to the caller.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class NoticeBodyActivity extends SwipeBackActivity {

    private NoticeDetailFragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);

        Bundle bundle = getIntent().getExtras();
        contentFragment = NoticeDetailFragment.newInstance(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, contentFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment starts its screens from this activity, so their results are passed back to it.
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on onCreate having already set contentFragment before any result is delivered.
        contentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back always finishes the screen. A result is set only for a group-source notice, so
        // other callers get the default canceled result.
        if(contentFragment != null && contentFragment.isGroupSource()){
            setResult(RESULT_OK, contentFragment.getResultIntent());
        }
        finish();
    }
}
