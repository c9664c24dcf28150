package com.elnoren.fanya.aphone.ui.courselist;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.common.utils.CommonUtils;
import com.elnoren.fanya.aphone.ui.course.TeacherCourseKnowledgeActivity;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.CurrentSelection;

class KnowledgeClickListener implements ExpandableListView.OnChildClickListener {

	final MyClassFragment fragment;

	KnowledgeClickListener(MyClassFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if (CommonUtils.isFastClick())
			return false;
		// Stores the course in the global selection before the load starts; LoadCourseThread and
		// ShowResultRunnable read it from there. While a load runs the tap is ignored (openClass),
		// so the running load's course stays.
		if (!fragment.loading)
			CurrentSelection.currentCourse = fragment.adapter.getCourse(groupPosition);
		Clazz clazz = fragment.adapter.getClazz(groupPosition, childPosition);
		// Returns false when there is no class at this position, so the click is not consumed.
		if (clazz != null) {
			Intent intent = new Intent(fragment.getActivity(), TeacherCourseKnowledgeActivity.class);
			intent.putExtra("from", 1);
			fragment.openClass(clazz, intent);
			return true;
		}
		return false;
	}
}
