/*
 * Teacher screen that lists the user's courses as groups with their classes as children, in an
 * expandable list. Each resume calls the base class's load, whose doInBackground fetches the
 * courses and whose loadSuccess fills the adapter and expands every group. A group tap opens the
 * course; a child tap goes through openClass, which starts a LoadCourseThread. The loading flag
 * and loadingView are shared with that thread and with ShowResultRunnable, which clears them. The
 * handler and loadCallback are shared with the callback classes that route API responses.
 */
package com.elnoren.fanya.aphone.ui.courselist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.common.BaseHttpLoadFragment;
import com.elnoren.fanya.aphone.ui.course.CourseListAdapter;
import com.elnoren.fanya.common.AppConfig;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;

/**
 * 教师版
 */
public class MyClassFragment extends BaseHttpLoadFragment implements View.OnClickListener {
	private ExpandableListView classListView;

	/**
	 * Created in onCreateView, so the click listeners and showCourses depend on that having run.
	 */
	CourseListAdapter adapter;
	View loadingView;
	/**
	 * True from openClass until ShowResultRunnable resets it; while set, further class taps start
	 * no new load.
	 */
	boolean loading;

	Handler handler = new Handler();
	/**
	 * Passed to both the course-list and class-detail API calls, so their responses share one
	 * handling path.
	 */
	FanyaApi.OnResponseListener loadCallback = new CourseLoadCallback(this);

	@Override
	protected Object doInBackground() {
		return loadCourses();
	}

	@Override
	protected void loadSuccess(Object data) {
		// The cast matches loadCourses, whose ArrayList of Course comes back through
		// doInBackground.
		showCourses((ArrayList<Course>) data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root layout parameters from the parent are
		// not applied.
		View view = inflater.inflate(R.layout.teacherclass_activity, null);
		classListView = (ExpandableListView) view.findViewById(R.id.lv_class);
		loadingView = view.findViewById(R.id.pgWait);
		loadingView.setVisibility(View.GONE);
		Button btnBack = (Button) view.findViewById(com.gartetor.core.R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		// The back button is made visible but shows no text.
		btnBack.setText("");
		btnBack.setOnClickListener(this);
		TextView tv = (TextView) view.findViewById(com.gartetor.bookstore.R.id.tv_title);
		tv.setText(R.string.my_class);

		adapter = new CourseListAdapter(getActivity());
		classListView.setAdapter(adapter);
		classListView.setOnGroupClickListener(new CourseGroupClickListener(this));
		classListView.setOnChildClickListener(new KnowledgeClickListener(this));

		return view;
	}

	/**
	 * Guarded by loading, so a second class tap during a running load does nothing. The spinner is
	 * shown before the thread starts.
	 */
	final void openClass(Clazz theClazz, Intent intent) {
		if (!loading) {
			loading = true;
			loadingView.setVisibility(View.VISIBLE);
			new LoadCourseThread(this, theClazz).start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so the list refreshes after returning from a course page.
		load();
	}

	protected void showCourses(ArrayList<Course> data) {
		// The global coursesLoaded flag is set before the adapter is filled.
		AppConfig.coursesLoaded = true;
		adapter.setCourses(data);
		adapter.notifyDataSetChanged();
		// Groups are expanded after notifyDataSetChanged, so the group count used is that of the
		// new data.
		expandAllGroups();
	}

	protected ArrayList<Course> loadCourses() {
		return FanyaApi.getTeachCourses(getActivity(), loadCallback);
	}

	/**
	 * Expands groups 0 to count minus 1. With 3 courses, groups 0, 1 and 2 are opened; with none,
	 * the loop does not run.
	 */
	public void expandAllGroups() {
		int count = adapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			classListView.expandGroup(i);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.gartetor.core.R.id.btnBack) {
			onBackPressed();
			// The transition override follows the back handling so it applies to that exit.
			getActivity().overridePendingTransition(io.vov.vitamio.R.anim.scale_in_left, io.vov.vitamio.R.anim.slide_out_right);
		}
	}

}
