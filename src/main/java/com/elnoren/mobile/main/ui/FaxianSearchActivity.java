/*
 * Turns a submitted keyword into a web search. The keyword is UTF-8 URL-encoded into a query URL,
 * which opens in the shared web viewer, and then this search screen closes.
 */
package com.elnoren.mobile.main.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.search.history.SearchActivity;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.HttpUtils2;

/**
 * 发现搜索
 */
public class FaxianSearchActivity extends SearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place while the base class runs
        // its own onCreate.
        searchType = 1;
        super.onCreate(savedInstanceState);
        keywordInput.setHint(R.string.knowledge_search);
    }

    @Override
    protected void onSearchKeyword(String keyword) {
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(1);
        params.setUrl(String.format("http://m.search-portal.example/msearch.jsp?sw=%s", HttpUtils2.urlEncodeUtf8(keyword)));
        params.setTitle(getString(R.string.search_web));
        Intent intent = new Intent(this, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        intent.putExtra("animType", 2);
        startActivity(intent);

        // Finishing here removes the search screen from the back stack, so going back from the web
        // viewer skips it.
        finish();

    }
}
