/*
 * Shows a fixed instructions screen: it inflates its layout, takes the title from a string
 * resource, and attaches a BackClickListener5 bound to this activity to the left header button.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

/*
 * 扫一扫说明界面
 */

public class GroupScanInstructionsActivity extends SwipeBackActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_scan_instructions);
		
		TextView titleView = (TextView)findViewById(io.vov.vitamio.R.id.tvTitle);
		titleView.setText(getString(R.string.something_xuexitong_users));
		
		View leftView = findViewById(com.gartetor.core.R.id.btnLeft);
		leftView.setOnClickListener(new BackClickListener5(this));
	}
}
