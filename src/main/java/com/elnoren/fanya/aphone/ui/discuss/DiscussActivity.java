/*
 * Hosts the discussion layout; onCreate only sets its content view.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import android.os.Bundle;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

public class DiscussActivity extends BaseActivity2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discuss_activity);
	}
}
