package com.elnoren.fanya.aphone.ui.courselist;

import android.os.Bundle;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * Hosts RoleClassFragment, which picks the teacher or student class list.
 */
public class MyClassActivity extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_fragment);
        // Added only on first creation; after recreation the restored fragment instance is kept.
        if (paramBundle == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, new RoleClassFragment()).commit();
        }
    }
}
