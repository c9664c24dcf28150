/*
 * Group search screen built on SearchActivity. onCreate sets the search type and applies toolbar
 * and title visibility from the launching intent. It also sets up a right-hand search button that
 * starts hidden. The result fragment is created once and receives later keyword changes.
 */
package com.elnoren.mobile.resource.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.common.SearchActivity;

import io.vov.vitamio.R;

public class GroupOnLineSearchActivity extends SearchActivity {

    private GroupSearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        searchType = 2;
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int showToolBar = bundle.getInt("showToolBar", 0);
            int showSearchView = bundle.getInt("showSearchView", 0);
            // Only the value 1 shows the bar, and a missing key reads as 0. With no extras at all,
            // both bars keep whatever visibility the base class gave them.
            if (showToolBar == 1) {
                titleBar.setVisibility(View.VISIBLE);
            } else {
                titleBar.setVisibility(View.GONE);
            }
            TextView mTvTitle = (TextView) titleBar.findViewById(R.id.tvTitle);
            if (showSearchView == 1) {
                toolbar.setVisibility(View.GONE);
                mTvTitle.setText("小组广场");
            } else {
                toolbar.setVisibility(View.VISIBLE);
            }
        }
        rightButton.setText(getString(com.elnoren.mobile.wenhuatongchuan.R.string.comment_serarch));
        rightButton.setTextColor(Color.parseColor("#999999"));
        rightButton.setOnClickListener(new SearchClickListener(this));
        rightButton.setVisibility(View.GONE);
    }

    @Override
    protected Fragment createResultFragment() {
        // Created once and then reused. The keyword it captures is the trimmed text at first
        // creation; later keywords arrive through onKeywordChanged.
        if (searchFragment == null) {
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putInt("from", 1);
            fragmentArgs.putString("keyword",keywordEditText.getText().toString().trim());
            searchFragment = GroupSearchFragment.newInstance(fragmentArgs);
        }
        return searchFragment;
    }

    @Override
    protected void onKeywordChanged(String keyword) {
        // Keyword changes that come before the fragment exists, or after it is unavailable, are
        // dropped.
        if (searchFragment != null && !searchFragment.isUnavailable()) {
            searchFragment.setKeyword(keyword);
        }
    }
}
