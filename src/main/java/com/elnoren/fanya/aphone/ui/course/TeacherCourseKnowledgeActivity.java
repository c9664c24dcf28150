/*
 * Hosts TeacherCourseFragment for the course passed as the "course" parcelable extra, placing it
 * in the fragment_content container. When the intent has extras, setArguments replaces any
 * arguments newInstance may have set with the whole extras bundle.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class TeacherCourseKnowledgeActivity extends SwipeBackActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);

		FragmentManager fm = getSupportFragmentManager();

		Course course = getIntent().getParcelableExtra("course");
		TeacherCourseFragment fragment = TeacherCourseFragment
				.newInstance(course);
		Bundle bundle=getIntent().getExtras();
		if (bundle!=null) {
			fragment.setArguments(bundle);
		}
		fm.beginTransaction().replace(R.id.fragment_content, fragment).commit();
	}
}
