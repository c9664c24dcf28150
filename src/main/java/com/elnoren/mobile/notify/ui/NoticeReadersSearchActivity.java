/*
 * Search screen for notice readers: auto-search is on, the search type comes from the intent, and
 * a new NoticeReadersFragment handles the results.
 */
package com.elnoren.mobile.notify.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.SearchActivity;
import com.elnoren.mobile.search.SearchCallback;

public class NoticeReadersSearchActivity extends SearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAutoSearch(true);
        // A missing "read" extra counts as false, giving type 17.
        if(getIntent().getBooleanExtra("read", false)) {
            searchType = 16;
        } else {
            searchType = 17;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected SearchCallback createSearchDelegate() {
        return new NoticeReadersFragment();
    }
}
