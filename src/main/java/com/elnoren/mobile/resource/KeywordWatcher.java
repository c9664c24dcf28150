/*
 * Ties SearchFragment's keyword box to its results and its clear button.
 */
package com.elnoren.mobile.resource;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.gartetor.util.StringUtil;

class KeywordWatcher implements TextWatcher {

	final SearchFragment owner;

	KeywordWatcher(SearchFragment o) {
		this.owner = o;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each change sends the trimmed text, so "  ab " filters by "ab".
		owner.showResult(s.toString().trim());
	}

	@Override
	public void afterTextChanged(Editable s) {
        // This check uses the untrimmed text, so spaces alone show the clear button while
        // showResult gets an empty keyword.
        if (StringUtil.isEmpty(s.toString())) {
            owner.clearButton.setVisibility(View.GONE);
		} else {
			owner.clearButton.setVisibility(View.VISIBLE);
		}
	}

}
