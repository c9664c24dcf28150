/*
 * Person search screen. Auto-search and searchType 4 are set before super.onCreate so the base
 * class has them during creation, and results come from a SearchPersonFragment.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.Bundle;

import com.elnoren.mobile.app.SearchActivity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.search.SearchCallback;

/**
 * 通讯录搜索页面
 */
public class AllPersonSearchActivity extends SearchActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAutoSearch(true);
        searchType = 4;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected SearchCallback createSearchDelegate() {
        return new SearchPersonFragment();
    }

    @Override
    public String getSearchHint() {
        // The hint is "搜索" only when the EXTRA_FROM extra equals TYPE_31; a missing extra reads as
        // 0.
        return getIntent().getIntExtra(FromConstants.EXTRA_FROM, 0) == FromConstants.TYPE_31 ? "搜索" : "姓名/手机号/邮箱";
    }
}
