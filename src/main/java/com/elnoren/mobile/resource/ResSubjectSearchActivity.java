package com.elnoren.mobile.resource;

import android.support.v4.app.Fragment;

import com.elnoren.mobile.app.SearchBaseActivity;

/**
 * Searches the user's special topics (subjects) by keyword; the results are filtered locally by
 * a SearchResourceFragment.
 */
public class ResSubjectSearchActivity extends SearchBaseActivity {

    private SearchResourceFragment resultFragment;

    @Override
    protected Fragment createResultFragment() {
        if (resultFragment == null) {
            resultFragment = SearchResourceFragment.newInstance(getIntent().getExtras());
        }
        return resultFragment;
    }

    @Override
    protected void onSearch(String query) {
        if (resultFragment != null) {
            resultFragment.setKeyword(query);
        }
    }
}
