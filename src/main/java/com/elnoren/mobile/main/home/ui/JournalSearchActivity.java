/*
 * Journal search screen: it reuses the shared search activity with search type 7. A submitted
 * keyword becomes a web page opened in the common web viewer, after which the search screen closes
 * itself.
 */
package com.elnoren.mobile.main.home.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.search.history.SearchActivity;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.HttpUtils2;

public class JournalSearchActivity extends SearchActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so any use of searchType inside the base onCreate
        // already reads 7.
        this.searchType = 7;
        super.onCreate(savedInstanceState);
        this.keywordInput.setHint(R.string.journal_search);
    }

    @Override
    protected void onSearchKeyword(String keyword) {
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(1);
        // The keyword goes through HttpUtils2.encodeUrl before it is put into the sw query
        // parameter of the fixed page address.
        params.setUrl(String.format("http://guide.example/views/guide/zhizhen/mobiletransferpage.jsp?turntype=search&sw=%s",
                HttpUtils2.encodeUrl(keyword)));
        params.setTitle("\u671f\u520a\u641c\u7d22");
        Intent intent = new Intent(this, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        intent.putExtra("animType", 2);
        this.startActivity(intent);
        // finish() removes the search screen from the back stack, so leaving the viewer does not
        // return to it.
        this.finish();
    }
}
