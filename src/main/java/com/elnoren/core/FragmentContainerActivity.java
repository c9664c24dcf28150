package com.elnoren.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Hosts, in its content view, the support Fragment whose class name the "fragment" extra
 * carries; the intent's extras become the fragment's arguments. Without a fragment that can be made, the activity closes.
 */
public class FragmentContainerActivity extends BaseActivity3 {
	public static final String EXTRA_FRAGMENT = "fragment";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity gets its fragment back from the fragment manager.
		if (savedInstanceState != null) {
			return;
		}
		String fragmentName = getIntent().getStringExtra(EXTRA_FRAGMENT);
		Fragment fragment;
		try {
			fragment = Fragment.instantiate(this, fragmentName, getIntent().getExtras());
		} catch (RuntimeException e) {
			e.printStackTrace();
			finish();
			return;
		}
		getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, fragment).commit();
	}
}
