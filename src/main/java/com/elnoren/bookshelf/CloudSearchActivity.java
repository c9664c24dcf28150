/*
 * Base for cloud search screens: it wires a search button, turns search mode off when asked to
 * close, and leaves onSearch to subclasses. The search history list is injected under a fixed
 * name.
 */
package com.elnoren.bookshelf;

import android.widget.ImageButton;

import com.elnoren.core.BaseActivity2;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.List;

public abstract class CloudSearchActivity extends BaseActivity2 implements SearchPresenter.SearchView {
	@Inject
	@Named("cloudSearchHistory")
	List historyList;

	private ImageButton searchButton;
	SearchPresenter searchPresenter;

	protected void initSearchButton() {
		// The button is found by the resource name "search" at run time, so the content view
		// holding it must already be set.
		this.searchButton = ((ImageButton) view(com.elnoren.core.ResourceHelper.getResourceId(this, "id", "search")));
		this.searchButton.setOnClickListener(new SearchButtonClickListener(this));
	}

	@Override
	public abstract void onSearch(SearchPresenter searchPresenter,
								  String keyword);

	@Override
	public void onCloseSearch(SearchPresenter searchPresenter) {
		// Closing only turns off search mode on the presenter that reported the close.
		searchPresenter.setSearchMode(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
