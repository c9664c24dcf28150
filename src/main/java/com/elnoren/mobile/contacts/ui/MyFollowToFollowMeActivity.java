/*
 * Shows the same two follow-list tabs as the fans screen, but opens on the first tab instead of
 * the second. onCreate reads the isCurrentUser flag and the serialized user from the intent, wires
 * up the back button and the tab listener, and retitles the tabs when viewing someone else. The
 * tab listener is given this activity, and getFragment maps a checked tab id to its fragment:
 * ContactPersonListFragment for the current user, or FollowListFragment with the user attached for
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

public class MyFollowToFollowMeActivity extends BaseActivity2 implements View.OnClickListener{
	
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
		setContentView(R.layout.activity_myfollowtofollowme);
		// The user extra is required whenever isCurrentUser is false, because initTabText reads
		// its sex.
		isCurrentUser = getIntent().getBooleanExtra("isCurrentUser", false);
		user = (UserInfo) getIntent().getSerializableExtra("user");
		// The order matters: the tab listener exists only after initViews, and initTabText's
		// setChecked relies on it.
		initViews();
		initTabText();
	}

	private void initViews() {
		leftButton = (Button)findViewById(com.gartetor.core.R.id.btnLeft);
		leftButton.setOnClickListener(this);

		fragmentManager = getSupportFragmentManager();
		tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
		tabGroup.setOnCheckedChangeListener(new FollowToFollowMeCheckListener(this));
	}
	
	/**
	 * rb_myradio maps to isfollower 1 and rb_myradiome to isfollower 0, each with ui_flag 11. For
	 * another user, the user is also stored in the bundle. An unknown id returns null.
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
		// Checking the first button here fires the group's change listener, so this screen opens
		// on the first tab.
		firstTabButton.setChecked(true);
		secondTabButton= (RadioButton) findViewById(R.id.rb_myradiome);
		if (!isCurrentUser) {
			int sex = user.getSex();
			String myTitle;
			String otherTitle;
			// Sex 1 and sex 0 choose the two pronoun-specific title pairs. Every other value uses
			// the neutral "ta" titles.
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
