/*
 * Search screen for open courses: each submitted term first goes through the base class, then
 * reloads the current course-list fragment in mode 1 or installs a new one with that term.
 */
package com.elnoren.mobile.opencourse.ui;

import com.gartetor.scholarship.ui.SearchActivityBase;

import io.vov.vitamio.R;

/**
 * 公开课搜索Activity
 * 
 */
public class OpenCourseSearchActivity extends SearchActivityBase {

	@Override
	public void onSearch(String searchTerm) {
		super.onSearch(searchTerm);		
		if (fragment instanceof OpenCourseListFragment) {
			((OpenCourseListFragment) fragment).reload(searchTerm, 1);
		} else {
			setFragment(OpenCourseListFragment.newInstance(searchTerm, 1));
		}
	}

	@Override
	protected String getSearchHint() {
		return "输入检索词";
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

}
