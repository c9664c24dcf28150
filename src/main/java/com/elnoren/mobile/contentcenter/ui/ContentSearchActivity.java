/*
 * Runs a keyword search and forwards it to a result screen chosen by the inherited channel value,
 * or hands it to searchOut when the launch intent sets isSearchOut. The query is URL-encoded as
 * UTF-8 before routing. getHint picks the input hint from the intent, or else from the channel.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.contentcenter.audio.ui.AudioSearchResultActivity;
import com.elnoren.mobile.contentcenter.newspaper.ui.NPCommonListFragmentActivity;
import com.gartetor.bookstore.document.OpdsLibraryInfo;
import com.gartetor.bookstore.ui.SearchOpdsResultActivity;
import com.gartetor.bookstore.util.OpdsUtils;
import com.gartetor.scholarship.ui.BaseSearchActivity;
import com.gartetor.scholarshipbase.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 内容中心搜索
 */
public class ContentSearchActivity extends BaseSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void search(String query) {
        super.search(query);
        // With isSearchOut the query is neither encoded nor routed here; searchOut(true) takes
        // over.
        boolean isSearchOut = getIntent().getBooleanExtra("isSearchOut", false);
        if (isSearchOut) {
            searchOut(true);
        } else {
            String keyWord = null;
            // If encoding throws, keyWord stays null and is routed as null.
            try {
                keyWord = URLEncoder.encode(query, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Channel 9 opens the newspaper list, 8 the OPDS search and 10 the audio search; 11
            // and any other channel start nothing.
            if (channel == 9) {
                openSearchList(keyWord, AppUrls.newspaperSearchUrl);
            } else if (channel == 8) {
                searchOpds(keyWord);
            } else if (channel == 10) {
                searchAudio(keyWord);
            } else if (channel == 11) {

            }
        }
    }

    private void openSearchList(String keyWord, String url) {
        Intent intent = new Intent(this, NPCommonListFragmentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("keyWord", keyWord);
        bundle.putBoolean("isSearch", true);
        intent.putExtra("bundle", bundle);
        startSearchActivity(intent, url);
    }

    private void searchOpds(String keyWord) {
        Intent launchIntent = getIntent();
        OpdsLibraryInfo lib = launchIntent.getParcelableExtra("lib");
        String url = lib.getSearchUrl();
        // Libraries whose search mode is above 0 get a result screen. Otherwise the keyword fills
        // the format placeholder of the library's search URL, and the path is returned to the
        // caller with RESULT_OK, ending this activity.
        if (OpdsUtils.getSearchMode(lib) > 0) {
            Intent intent = new Intent(this, SearchOpdsResultActivity.class);
            intent.putExtra("channel", channel);
            intent.putExtra("lib", lib);
            intent.putExtra("keyWord", keyWord);
            startSearchActivity(intent, url);
        } else {
            String searchPath = String.format(url, keyWord);
            Intent searchResultIntent = new Intent();
            searchResultIntent.putExtra("searchPath", searchPath);
            setResult(RESULT_OK, searchResultIntent);
            finish();
        }
    }

    private void searchAudio(String keyWord) {
        Intent intent = new Intent(this, AudioSearchResultActivity.class);
        intent.putExtra("keyWord", keyWord);
        startSearchActivity(intent, AppUrls.audioSearchUrl);
    }

    @Override
    protected String getHint() {
        String hint = null;
        hint = getIntent().getStringExtra("hint");
        // A hint extra wins; otherwise channels 9, 10 and 8 get their own hint strings and every
        // other channel the book keyword hint.
        if (hint == null) {
            int hintId = R.string.please_input_book_keyword;
            if (channel == 9)
                hintId = com.elnoren.mobile.wenhuatongchuan.R.string.please_input_rss_newspaper_name;
            if (channel == 10)
                hintId = com.elnoren.mobile.wenhuatongchuan.R.string.please_input_audio_keywords;
            if (channel == 8)
                hintId = com.gartetor.bookstore.R.string.opds_search_hint;
            hint = getString(hintId);
        }
        return hint;
    }
}
