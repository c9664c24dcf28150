/*
 * When the searchBar view is clicked, starts NewspaperSearchActivity from MyNewspapers with
 * animType 4; clicks on other views do nothing.
 */
package com.elnoren.mobile.main.home.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;

class NewspaperSearchClickListener implements View.OnClickListener
{
	final MyNewspapers newspapers;
	NewspaperSearchClickListener(MyNewspapers newspapers) {
		this.newspapers = newspapers;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.searchBar) {
			Intent intent = new Intent(newspapers, NewspaperSearchActivity.class);
			intent.putExtra("animType", 4);
			newspapers.startActivity(intent);
		}
	}
}
