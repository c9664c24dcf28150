/*
 * A container screen that always hosts ContactSelectFragment. It writes that fragment's class name
 * into the intent's "fragment" extra before the base onCreate runs.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.FragmentContainerActivity;

public class SystemContactsActivity extends FragmentContainerActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String fragmentName = ContactSelectFragment.class.getName();
		getIntent().putExtra("fragment", fragmentName);
		super.onCreate(savedInstanceState);
	}

}
