/*
 * Opens journal search through MyJournals, but only for clicks on the view whose id is searchBar;
 * clicks on other views are ignored.
 */
package com.elnoren.mobile.main.home.ui;

import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;

class JournalSearchClickListener implements View.OnClickListener
{
	final MyJournals journals;
	JournalSearchClickListener(MyJournals journals) {
		this.journals = journals;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.searchBar) {
			journals.openJournalSearch();
		}
	}
}
