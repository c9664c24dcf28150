/*
 * Each time the radio selection changes, replaces the content of fl_frame_context with the
 * fragment that MyFollowToFollowMeActivity returns for the checked id, and commits at once.
 */
package com.elnoren.mobile.contacts.ui;

import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.elnoren.mobile.wenhuatongchuan.R;

class FollowToFollowMeCheckListener implements RadioGroup.OnCheckedChangeListener {
	final MyFollowToFollowMeActivity activity;

	FollowToFollowMeCheckListener(MyFollowToFollowMeActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction ft = activity.fragmentManager
				.beginTransaction();
		ft.replace(R.id.fl_frame_context,
				activity.getFragment(checkedId));
		ft.commit();
	}
}
