/*
 * Hosts a TeacherCourseFragment built from the "course" extra in the fl_teacher_course container.
 */
package com.elnoren.mobile.fanya.ui;

import android.os.Bundle;

import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * A teacher's course page: the TeacherCourseFragment of the course given as the "course" extra.
 */
public class TeacherCourseActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_course);
        // Runs only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            Course course = getIntent().getParcelableExtra("course");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_teacher_course, TeacherCourseFragment.newInstance(course)).commit();
        }
    }
}
