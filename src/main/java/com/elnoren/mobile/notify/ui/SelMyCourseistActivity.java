package com.elnoren.mobile.notify.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * active "select my courseist view"
 *
 */
public class SelMyCourseistActivity extends BaseActivity2 {

	/**
	 * A host that adds SelCourseFragment to R.id.ll_parent, passing the launching intent's extras
	 * through.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_notify_member);
		if (savedInstanceState == null) {
		Bundle arguments = getIntent().getExtras();

		FragmentManager fmg = getSupportFragmentManager();
		SelCourseFragment fragment = new SelCourseFragment();
		fragment.setArguments(arguments);
		// This uses add rather than replace, so it runs only on first creation; a restored fragment is kept.
		fmg.beginTransaction().add(R.id.ll_parent, fragment).commit();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
