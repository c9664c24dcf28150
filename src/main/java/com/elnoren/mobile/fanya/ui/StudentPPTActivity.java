package com.elnoren.mobile.fanya.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * The class's PPT on a screen of its own, for a student whose class shows it outside the chat
 * (CourseChatActivity hands over the same extras that PptImageFragment reads).
 */
public class StudentPPTActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_ppt);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ppt_container, PptImageFragment.newInstance(getIntent().getExtras())).commit();
        }
    }
}
