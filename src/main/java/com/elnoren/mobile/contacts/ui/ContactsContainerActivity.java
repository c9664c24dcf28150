package com.elnoren.mobile.contacts.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * Hosts AddMemberFragment, passing the intent's "args" bundle through unchanged.
 */
public class ContactsContainerActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_fragment);

        AddMemberFragment fragment = AddMemberFragment.newInstance(getIntent()
                .getBundleExtra("args"));

        // The fragment is added on first creation only; after recreation the restored one is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
        }

    }
}
