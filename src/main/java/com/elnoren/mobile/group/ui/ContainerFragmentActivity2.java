/*
 * Builds a fragment by reflection from the launching intent, gives it the optional arguments and
 * adds it to the container view. The add happens only on a fresh start: after recreation the
 * fragment manager restores the earlier fragment, and the newly built one is discarded.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * Hosts the fragment whose class name is passed in the "class" extra,
 * with the "data" bundle as its arguments.
 */
public class ContainerFragmentActivity2 extends BaseActivity3 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        String clsName = getIntent().getStringExtra("class");
        try {
            Class cls = Class.forName(clsName);
            Fragment f = (Fragment) cls.newInstance();
            Bundle data = getIntent().getBundleExtra("data");
            if(data != null){
                f.setArguments(data);
            }
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_container,f).commitAllowingStateLoss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
