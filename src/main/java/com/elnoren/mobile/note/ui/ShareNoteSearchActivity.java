/*
 * Opens a search screen of type 5 with auto-search on, and lets a ShareNoteListFragment handle the
 * search.
 */
package com.elnoren.mobile.note.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.SearchActivity;
import com.elnoren.mobile.search.SearchCallback;

public class ShareNoteSearchActivity extends SearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // NoteSearchActivity uses the same type; only the delegate fragment differs.
        searchType = 5;
        setAutoSearch(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected SearchCallback createSearchDelegate() {
        return new ShareNoteListFragment();
    }
}
