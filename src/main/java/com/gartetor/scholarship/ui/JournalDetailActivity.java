/*
 * Shows the same screen as BookDetailActivity and overrides only newFragment, so onCreate installs
 * a JournalDetailFragment that keeps all of the parent's URL logic.
 */
package com.gartetor.scholarship.ui;

/**
 * A journal article's detail page (see BookDetailActivity).
 */
public class JournalDetailActivity extends BookDetailActivity {

    public static final String ENTER_TYPE = "enterType";
    public static final String EXTRA_TYPE = "type";
    public static final String KEY_TYPE = EXTRA_TYPE;

    @Override
    BookDetailFragment newFragment() {
        return new JournalDetailFragment();
    }

    public static class JournalDetailFragment extends BookDetailFragment {
    }
}
