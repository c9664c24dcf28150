/*
 * Hosts two radio tabs that switch between a user's two follow lists. onCreate reads the
 * isCurrentUser flag and the serialized user from the intent, wires up the back button and the tab
 * listener, then checks the second tab. For another user, it also retitles both tabs. The tab
 * listener is given this activity, and getFragment maps a checked tab id to its fragment:
 * ContactPersonListFragment for the current user, or FollowListFragment carrying the user for
 * anyone else.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

public class MyFollowToFansActivity extends BaseActivity2 implements View.OnClickListener{

	private RadioGroup tabGroup;
	private RadioButton firstTabButton;
	private RadioButton secondTabButton;
	FragmentManager fragmentManager;
	private Button leftButton;
	
	private boolean isCurrentUser = false;
	private UserInfo user;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfollowtofans);
		// When isCurrentUser is false, the intent must carry a user, because initTabText calls
		// getSex on it.
		isCurrentUser = getIntent().getBooleanExtra("isCurrentUser", false);
		user = (UserInfo) getIntent().getSerializableExtra("user");
		// initViews must run before initTabText, so the group listener is attached before a tab is
		// checked.
		initViews();
		initTabText();
	}

	private void initViews() {
		leftButton = (Button)findViewById(com.gartetor.core.R.id.btnLeft);
		leftButton.setOnClickListener(this);

		fragmentManager = getSupportFragmentManager();
		tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
		tabGroup.setOnCheckedChangeListener(new FollowToFansCheckListener(this));
	}
	
	/**
	 * Builds the fragment for a tab id. rb_myradio sets isfollower to 1 and rb_myradiome sets it
	 * to 0, and both set ui_flag to 11. Only the other-user branch also puts the user in the
	 * bundle. Any other id returns null.
	 */
	public Fragment getFragment(int checkId) {
		Bundle bundle;
		Fragment fragment = null;
		switch (checkId) {
		case R.id.rb_myradio:
			if (isCurrentUser) {
				fragment = new ContactPersonListFragment();
				bundle = new Bundle();
				
				bundle.putInt("isfollower", 1);
				bundle.putInt("ui_flag", 11);
			} else {
				fragment = new FollowListFragment();
				bundle = new Bundle();
				bundle.putInt("isfollower", 1);
				bundle.putInt("ui_flag", 11);
				bundle.putSerializable("user", user);
				
			}
			fragment.setArguments(bundle);
			break;
		case R.id.rb_myradiome:
			if (isCurrentUser) {
				fragment = new ContactPersonListFragment();
				bundle = new Bundle();
				
				bundle.putInt("isfollower", 0);
				bundle.putInt("ui_flag", 11);
			} else {
				fragment = new FollowListFragment();
				bundle = new Bundle();
				bundle.putInt("isfollower", 0);
				bundle.putInt("ui_flag", 11);
				bundle.putSerializable("user", user);
			}
			fragment.setArguments(bundle);
			break;
			
		default:
			break;
		}
		
		return fragment;
	}
	
	private void initTabText() {
		firstTabButton= (RadioButton) findViewById(R.id.rb_myradio);
		secondTabButton= (RadioButton) findViewById(R.id.rb_myradiome);
		// Checking this button inside the RadioGroup fires the group's change listener, so this
		// screen opens on the second tab.
		secondTabButton.setChecked(true);
		if (!isCurrentUser) {
			int sex = user.getSex();
			String myTitle;
			String otherTitle;
			// A sex of 1 picks the first pronoun pair and 0 picks the second. Any other value,
			// such as -1, falls through to the neutral "ta" wording.
			if (sex == 1) {
				myTitle ="他关注的";
				otherTitle = "关注他的";
			} else if (sex ==0) {
				myTitle = "她关注的";
				otherTitle = "关注她的";
			} else {
				myTitle ="ta关注的";
				otherTitle = "关注ta的";
			}
			firstTabButton.setText(""+myTitle);
			secondTabButton.setText(""+otherTitle);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.gartetor.core.R.id.btnLeft:
			finish();
			break;
		}
	}
	
}
