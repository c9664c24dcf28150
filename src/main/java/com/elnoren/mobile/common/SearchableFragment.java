/*
 * Base fragment for screens shown inside a search host: it stores the keyword and search listener
 * the host sets, reads a choice mode flag from its arguments on attach, and reports counts to the
 * listener when one is set.
 */
package com.elnoren.mobile.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.search.SearchCallback;
import com.elnoren.mobile.search.SearchListener;

public class SearchableFragment extends BaseFragment implements SearchCallback {

    public FragmentActivity activity;

    protected boolean choiceEnabled = false;
    protected boolean choiceModel = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        this.activity = getActivity();
        if (bundle != null) {
            // Missing arguments or a missing choiceModel key leave choice mode off.
            choiceModel = bundle.getBoolean("choiceModel");
        }
    }

    protected String keyword;

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setChoiceEnabled(boolean choiceEnabled) {
        this.choiceEnabled = choiceEnabled;
    }

    protected SearchListener searchListener;

    @Override
    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    public void clearSearch() {
    }

    /**
     * Without a listener the count is dropped.
     */
    protected void notifyCount(int count) {
        if (searchListener != null) {
            searchListener.onCountChanged(count);
        }
    }
}
