package com.elnoren.mobile.app;

/**
 * A search screen whose result fragment is told each query (onQueryChanged); with auto-search off
 * only the search button or the keyboard's search key sends the typed text.
 */
public abstract class SearchActivity2 extends SearchBaseActivity {

    protected abstract void onQueryChanged(String keyword);

    @Override
    protected void onSearch(String keyword) {
        onQueryChanged(keyword);
    }

    public void setAutoSearch(boolean autoSearch) {
        setAutoSubmit(autoSearch);
    }

    /** Searches the typed text and records it in the history. */
    public void search() {
        submitSearch();
    }

    /** The search button. */
    public void handleClick() {
        search();
    }
}
