/*
 * Opens a search screen of type 13 with auto-search on, and uses a NoteBookSelectorFragment as its
 * search delegate.
 */
package com.elnoren.mobile.note.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.SearchActivity;
import com.elnoren.mobile.search.SearchCallback;

public class NoteBookSelectorSearchActivity extends SearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are set before super.onCreate, so any use of them during the base class's
        // setup sees these values.
        searchType = 13;
        setAutoSearch(true);
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras();
        // finish() does not stop this method: the base setup has already run, and onCreate returns
        // normally afterwards.
        if (args == null) {
            finish();
        }
    }

    @Override
    protected SearchCallback createSearchDelegate() {
        return new NoteBookSelectorFragment();
    }

}
