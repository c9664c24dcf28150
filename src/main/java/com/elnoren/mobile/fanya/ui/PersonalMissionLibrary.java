/*
 * Activity that hosts a PersonalMissionFragment in its container. It passes the intent extras
 * through as the fragment's arguments and reuses a fragment the system restored instead of adding
 * a second one. Back presses go to the fragment while its canGoBack returns true, and close the
 * activity otherwise.
 */
package com.elnoren.mobile.fanya.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 活动库
 */
public class PersonalMissionLibrary extends BaseActivity2{
    private PersonalMissionFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        Bundle bundle = getIntent().getExtras();
        // Looking up the restored fragment first also keeps the field pointing at it for
        // onBackPressed.
        fragment = (PersonalMissionFragment) getSupportFragmentManager().findFragmentById(R.id.flContainer);
        if(fragment != null){
            return;
        }
        fragment = new PersonalMissionFragment();
        if(bundle != null){
            fragment.setArguments(bundle);
        }
        // The fragment is added only when none was restored into the container.
        getSupportFragmentManager().beginTransaction().add(R.id.flContainer,fragment).commit();
    }

    @Override
    public void onBackPressed() {
        if(fragment.canGoBack()){
            fragment.onBackPressed();
        }else {
            super.onBackPressed();
        }
    }
}
