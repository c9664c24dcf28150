/*
 * Hosts a JoinGroupFragment, created with a null argument bundle, in the shared single-container
 * layout.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.wenhuatongchuan.R;

public class JoinGroupActivity extends BaseActivity3 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment);
		Fragment fragment = JoinGroupFragment.newInstance((Bundle)null);
		// Uses replace, so the container holds only this fragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commit();
	}
}
