/*
 * Opens LoginInfoActivity for the tapped class member, passing that member's puid as the "puid"
 * extra and launching through the fragment.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.login.ui.LoginInfoActivity;

class ClassMemberItemClickListener implements AdapterView.OnItemClickListener {
	final ClassMemberFragment fragment;

	ClassMemberItemClickListener(ClassMemberFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast relies on every item in the list being a ContactPersonInfo, as
		// ClassMemberLoadTask builds them.
		ContactPersonInfo info = (ContactPersonInfo) parent
				.getItemAtPosition(position);
		Intent intent = new Intent(fragment.getActivity(),
				LoginInfoActivity.class);
		intent.putExtra("puid", info.getPuid());
		fragment.startActivity(intent);
	}
}
