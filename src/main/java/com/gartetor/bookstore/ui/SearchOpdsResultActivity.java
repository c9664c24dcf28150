package com.gartetor.bookstore.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartetor.bookstore.document.OpdsLibraryInfo;

/**
 * The search result of an OPDS library whose search URL is an OpenSearch template:
 * extras "lib" (the library), "keyWord" and "channel".
 */
public class SearchOpdsResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OpdsLibraryInfo lib = getIntent().getParcelableExtra("lib");
        String keyWord = getIntent().getStringExtra("keyWord");
        if (lib == null || lib.getSearchUrl() == null || keyWord == null) {
            finish();
            return;
        }
        setTitle(keyWord);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(searchUrl(lib.getSearchUrl(), keyWord));
    }

    /** The template with its {searchTerms} filled with the encoded keyword. */
    public static String searchUrl(String template, String keyWord) {
        return template.replace("{searchTerms}", Uri.encode(keyWord));
    }
}
