/*
 * Search screen for the user's own content. It turns auto search off, hides the right-hand search
 * button and lazily creates a single MineSearchFragment. Every query change is then passed to that
 * fragment while it is not finishing.
 */
package com.elnoren.mobile.main.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elnoren.mobile.app.SearchActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

public class MineSearchActivity extends SearchActivity2 {
    private MineSearchFragment searchFragment6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the base class starts with auto search already off.
        this.setAutoSearch(false);
        super.onCreate(savedInstanceState);
        rightButton.setText(getString(R.string.comment_serarch));
        rightButton.setTextColor(Color.parseColor("#999999"));
        rightButton.setOnClickListener(new SearchClickListener(this));
        rightButton.setVisibility(View.GONE);
    }

    @Override
    protected Fragment createResultFragment() {
        // Created once and reused, so later calls return the same fragment; "from" = 1 travels in
        // its arguments bundle.
        if (searchFragment6 == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("from", 1);
            searchFragment6 = MineSearchFragment.newInstance(bundle);
        }
        return searchFragment6;
    }

    @Override
    protected void onQueryChanged(String keyword) {
        // Queries that arrive before the fragment exists, or while it is finishing, are dropped.
        if (searchFragment6 != null && !searchFragment6.isFinishing()) {
            searchFragment6.search(keyword);
        }

    }
}
