/*
 * Click handler for history chips: it takes the tapped TextView's text and hands it to
 * SearchHistoryFragment.notifyKeywordSelected, which passes it to the fragment's listener.
 */
package com.elnoren.mobile.search.history;

import android.view.View;
import android.widget.TextView;

class SearchKeywordClickListener implements View.OnClickListener {

    final SearchHistoryFragment fragment;

    SearchKeywordClickListener(SearchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TextView tv = (TextView) v;
        CharSequence chars = tv.getText();
        fragment.notifyKeywordSelected(chars.toString());
    }
}
