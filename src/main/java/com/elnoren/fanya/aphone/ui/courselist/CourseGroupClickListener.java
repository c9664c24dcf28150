/*
 * Opens the course page for a tapped course group, taking the course from the fragment's adapter
 * at the group's position and launching its fragment through the hosting fragment.
 */
package com.elnoren.fanya.aphone.ui.courselist;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.common.utils.CommonUtils;
import com.elnoren.fanya.aphone.ui.course.TeacherCourseFragment;

class CourseGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final MyClassFragment fragment;

	CourseGroupClickListener(MyClassFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// A fast repeat tap returns false, so the click is not consumed and the list applies its
		// default expand or collapse.
		if (CommonUtils.isFastClick())
			return false;
        // The fragment's class name and the arguments built by newInstance, which hold
        // the course, are put into the intent.
        TeacherCourseFragment courseFragment = TeacherCourseFragment.newInstance(fragment.adapter.getCourse(groupPosition));
        Intent intent = new Intent();
        intent.setClassName(fragment.getActivity(), courseFragment.getClass().getName());
        intent.putExtras(courseFragment.getArguments());
        fragment.startFragment(intent);
		// Returning true consumes the click, so the group keeps its expanded state instead of
		// toggling.
		return true;
	}
}
