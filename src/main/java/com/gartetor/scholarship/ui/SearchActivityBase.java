/*
 * Builds a vertical layout with a one-line search box above a container that fills the rest of the
 * screen. A search action with non-empty trimmed text calls onSearch, which does nothing unless a
 * subclass overrides it. Subclasses show their results by passing a fragment to setFragment, which
 * stores it in both fields and swaps it into the container.
 */
package com.gartetor.scholarship.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A search screen whose results are a fragment under the search box: onSearch gets each query,
 * and setFragment/showFragment put the results fragment in place.
 */
public abstract class SearchActivityBase extends FragmentActivity {

    protected Fragment fragment;
    protected Fragment contentFragment;
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Declared final so the anonymous listener below can read it.
        final EditText searchEdit = new EditText(this);
        searchEdit.setHint(getSearchHint());
        searchEdit.setSingleLine(true);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String query = searchEdit.getText().toString().trim();
                if (query.length() > 0) {
                    onSearch(query);
                }
                // Returns true for every action, so the event is consumed even when the query is
                // empty and onSearch is not called.
                return true;
            }
        });
        root.addView(searchEdit);
        container = new FrameLayout(this);
        container.setId(com.gartetor.scholarship.R.id.container);
        // Height 0 with weight 1 gives the container all the space left under the search box.
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    protected abstract String getSearchHint();

    public void onSearch(String query) {
    }

    protected void setFragment(Fragment f) {
        fragment = f;
        contentFragment = f;
        // commitAllowingStateLoss lets the swap go through even after the activity's state was
        // saved, but such a change can be lost when the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), f).commitAllowingStateLoss();
    }

    protected void showFragment(Fragment f) {
        setFragment(f);
    }
}
