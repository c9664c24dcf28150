/*
 * Hosts ClassMemberInviteFragment in the shared single-container layout. The Bundle stored under
 * the "args" intent extra goes to newInstance2 as is, and the fragment is placed in flContainer
 * only when there is no saved state.
 */
package com.elnoren.mobile.fanya.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class AddStudentActivity extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        Bundle bundle = getIntent().getBundleExtra("args");
        ClassMemberInviteFragment fragment = ClassMemberInviteFragment.newInstance2(bundle);
        // Adds only on first creation; a recreated activity keeps the restored fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
        }
    }
}
