/*
 * Hosts a ContactsFragment in the flContainer layout.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.elnoren.core.BaseFragmentActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class ContactsActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);

        // After recreation the fragment manager restores the fragments it already had. Adding only
        // on first creation keeps a second copy from stacking up.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = ContactsFragment.newInstance();
            fm.beginTransaction().add(R.id.flContainer, fragment).commit();
        }
    }
}
