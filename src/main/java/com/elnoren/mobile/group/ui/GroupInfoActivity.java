/*
 * Hosts a GroupInfoFragment built from the intent's "args" bundle, passes screen results on to it,
 * and on back returns the fragment's current group to the caller.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 群信息
 */
public class GroupInfoActivity extends SwipeBackActivity{
	private GroupInfoFragment infoFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment);
		
		Bundle args = getIntent().getBundleExtra("args");
		infoFragment = GroupInfoFragment.newInstance(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, infoFragment).commit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The fragment starts several screens through this activity; their results are its own.
		if (infoFragment != null && (requestCode >> 16) == 0) {
			// Only request codes whose upper 16 bits are zero are forwarded; e.g. 5 >> 16 is 0 and
			// is passed on, but 0x10005 is not, because the support fragment manager already
			// delivers codes that carry a fragment index in the high bits.
			infoFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		if (infoFragment != null) {
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			// The caller reads the group under "group" inside the "data" bundle. finish() follows
			// without super.onBackPressed(), so back always closes the screen.
			bundle.putParcelable("group", infoFragment.getGroup());
			data.putExtra("data", bundle);
			setResult(Activity.RESULT_OK, data);
		}
		finish();
	}
}
