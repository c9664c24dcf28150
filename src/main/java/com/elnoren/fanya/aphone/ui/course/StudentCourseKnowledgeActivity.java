package com.elnoren.fanya.aphone.ui.course;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * The course page of a student: the class handed in "clazz", with the intent extras
 * ("knowledgeId", "from") as the arguments of its CourseDetailFragment.
 */
public class StudentCourseKnowledgeActivity extends SwipeBackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        FragmentManager fm = getSupportFragmentManager();
        Clazz clazz = getIntent().getParcelableExtra("clazz");
        CourseDetailFragment fragment = CourseDetailFragment.newInstance(clazz);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        fm.beginTransaction().replace(R.id.fragment_content, fragment).commit();
    }
}
