/*
 * Shows the discussion list fragment for the globally selected course, titled with the course
 * name.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import android.os.Bundle;
import android.widget.TextView;

import com.elnoren.fanya.common.model.CurrentSelection;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

public class MyClassDiscussActivity extends BaseActivity2 {
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myclass_discuss);

        titleView = (TextView)findViewById(io.vov.vitamio.R.id.title);
        // Without a selected course (none chosen yet, or the process was restarted) the screen closes.
        if (CurrentSelection.currentCourse == null) {
            finish();
            return;
        }
        // The title is the course name followed by the word for discussion.
        titleView.setText(CurrentSelection.currentCourse.name + "讨论");

        // replace puts a single DiscussListFragment in the discuss_content container, dropping any
        // fragment already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.discuss_content, new DiscussListFragment()).commit();
    }
}
