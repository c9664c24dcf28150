/*
 * A search screen on SearchActivityBase that shows keyword results in a SearchResultFragment.
 * onSearch reuses the fragment already shown as contentFragment, or creates and shows a new one,
 * and then hands it the keyword. Activity results are forwarded to that fragment only while it is
 * the content fragment.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.content.Intent;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.scholarship.ui.SearchActivityBase;

public class BestBeatifulLibSearchActivity extends SearchActivityBase {

	SearchResultFragment searchFragment = null;

	@Override
	protected String getSearchHint() {
		return getString(R.string.please_input_best_beautiful_libs);
	}

	@Override
	public void onSearch(String link) {
		super.onSearch(link);
		if (contentFragment instanceof SearchResultFragment) {
			searchFragment = (SearchResultFragment) contentFragment;
		} else {
			searchFragment = SearchResultFragment.newInstance();
			showFragment(searchFragment);
		}
		searchFragment.setKeyword(link);
	}


	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (contentFragment instanceof SearchResultFragment) {
			searchFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
