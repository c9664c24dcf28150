/*
 * Hosts a GroupProfileFragment2 built from the "data" bundle extra, and passes the Back key on to
 * that fragment.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class NewGroupInfoActivity extends SwipeBackActivity {
	
	private Fragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment);
		Bundle bundle = getIntent().getBundleExtra("data");
		// The bundle is null if the launching intent had no "data" extra.
		fragment = GroupProfileFragment2.newInstance(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first; only after it does the fragment get its
		// onBackPressed call.
		super.onBackPressed();
		if(fragment != null && fragment instanceof GroupProfileFragment2) {
			((GroupProfileFragment2)fragment).onBackPressed();
		}
	}
}
