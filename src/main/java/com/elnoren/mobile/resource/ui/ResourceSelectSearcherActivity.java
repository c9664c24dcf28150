/*
 * Search screen for picking resources. It hosts a single ResourceSelectorFragment as its result
 * view, forwards typed keywords to it and routes back presses to the fragment's upward navigation.
 * The title's right button confirms the selection, except in the SPECIAL_CHAPTER open mode, where
 * it is hidden.
 */
package com.elnoren.mobile.resource.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.elnoren.mobile.app.SearchBaseActivity;

public class ResourceSelectSearcherActivity extends SearchBaseActivity {

    private int openMode;
    ResourceSelectorFragment fragment;
    /** The title bar's right button, which confirms the selection. */
    Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // searchType is set before super.onCreate so that the value is already in place while the
        // base class sets itself up.
        searchType = 14;
        super.onCreate(savedInstanceState);
        confirmButton = rightButton;
        if (getIntent() != null) {
            Bundle args = getIntent().getExtras();
            if (args != null) {
                openMode = args.getInt("openMode");
            }
        }
        // openMode stays 0 when the intent has no extras or no "openMode" key, so it is compared
        // by ordinal.
        if (openMode == ResourceSelectorFragment.OPEN_MODE.SPECIAL_CHAPTER.ordinal()) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setText("\u786e\u5b9a");
            rightButton.setTextColor(Color.parseColor("#0099FF"));
            rightButton.setOnClickListener(new SearcherBackClickListener(this));
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Fragment createResultFragment() {
        // Built once from the activity's extras and reused on later calls, so one selection
        // listener stays attached.
        if (fragment == null) {
            fragment = ResourceSelectorFragment.newInstance(getIntent().getExtras());
            fragment.setSelectionListener(new ConfirmButtonUpdater(this));
        }
        return fragment;
    }

    @Override
    protected void onSearch(String keyword) {
        // Keywords that arrive while the fragment is still searching are dropped.
        if (fragment != null && !fragment.searching) {
            fragment.setSearchKeyword(keyword);
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            // While the fragment exists, back always goes to its navigateUp(0), and leaving the
            // screen depends on the fragment.
            fragment.navigateUp(0);
        } else {
            super.onBackPressed();
        }
    }
}
