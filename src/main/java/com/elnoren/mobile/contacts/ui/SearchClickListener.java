/*
 * Opens the person search screen from the add-member fragment with showContacts and choiceModel
 * set to true; the result returns to that fragment's onActivityResult under request code 65510.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class SearchClickListener implements View.OnClickListener {

	final  AddMemberFragment owner;
	
	SearchClickListener(AddMemberFragment owner) {
		this.owner = owner;
	}

	@Override
	public void  onClick(View v) {
		Intent intent = new Intent(owner.activity, AllPersonSearchActivity.class);
		Bundle data = new Bundle();
		data.putBoolean("showContacts", true);
		data.putBoolean("choiceModel", true);
		intent.putExtras(data);
		owner.startActivityForResult(intent, 65510);
	}

}
