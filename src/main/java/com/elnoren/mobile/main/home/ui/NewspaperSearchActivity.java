/*
 * Newspaper search screen that hands the entered keyword to the newspaper list activity as a
 * search, then closes itself.
 */
package com.elnoren.mobile.main.home.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.contentcenter.newspaper.ui.NPCommonListFragmentActivity;
import com.elnoren.mobile.search.history.SearchActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.HttpUtils2;

public class NewspaperSearchActivity extends SearchActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base setup already sees search type 8.
        searchType = 8;
        super.onCreate(savedInstanceState);
        keywordInput.setHint(R.string.journal_search);
    }

    @Override
    protected void onSearchKeyword(String keyword) {
        Intent intent = new Intent(NewspaperSearchActivity.this,
                NPCommonListFragmentActivity.class);
        Bundle data = new Bundle();
        data.putBoolean("isSearch", true);
        // The keyword is URL-encoded as UTF-8 here, so the list activity receives it already
        // encoded.
        data.putString("keyWord", HttpUtils2.urlEncodeUtf8(keyword));
        intent.putExtra("bundle", data);
        startActivity(intent);
        // Finishing means back from the results skips this search screen.
        finish();
    }

}
