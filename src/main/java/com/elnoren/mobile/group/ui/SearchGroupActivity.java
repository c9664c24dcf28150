/*
 * Reads a keyword from the search field and shows, in the container, a GroupListFragment2 built
 * from that keyword and the caller's isPublic value. Pressing the keyboard's search key or the
 * search button runs the same search.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * Searches the group market: each search shows a group list of the keyword, limited by the
 * "isPublic" extra of the caller.
 */
public class SearchGroupActivity extends SwipeBackActivity implements View.OnClickListener {
    private EditText searchEdit;
    /**
     * Defaults to 0 when the caller sends no "isPublic" extra.
     */
    private int isPublic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_search);
        isPublic = getIntent().getIntExtra("isPublic", 0);
        searchEdit = (EditText) findViewById(R.id.etSearch);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; other actions return false, so the editor
                // keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.btnSearch).setOnClickListener(this);
        findViewById(com.gartetor.core.R.id.btnLeft).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSearch) {
            search();
        } else {
            // Besides the search button, only the left title button is set up, so this branch
            // means back.
            onBackPressed();
        }
    }

    private void search() {
        Bundle args = new Bundle();
        // The keyword is trimmed but not checked, so an empty search is still sent.
        args.putString("kw", searchEdit.getText().toString().trim());
        args.putInt("isPublic", isPublic);
        GroupListFragment2 fragment = new GroupListFragment2();
        fragment.setArguments(args);
        // replace swaps out the previous results, and no back stack entry is added, so back leaves
        // the screen instead of returning to earlier results.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commitAllowingStateLoss();
    }
}
