/*
 * Hosts one BookDetailFragment in a FrameLayout and hands it the intent's extras as its arguments.
 * The fragment shows a WebView that loads the URL from pageUrl, or renders the article extra as
 * HTML when pageUrl gives null. pageUrl tries its sources in a fixed order: the detailUrl extra,
 * the search result's detail link, the dx number, and then the id extras joined into a query.
 * onActivityResult is passed on to the fragment, and subclasses choose the fragment through
 * newFragment.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.UrlConfig;

import java.util.Arrays;
import java.util.List;

/**
 * A book's detail page of the scholarship service, shown from the ids in the intent: a detail
 * link, a search result, the dx number (with d, Chinese or foreign), or the book's other ids;
 * or the article's own text when there is no page.
 */
public class BookDetailActivity extends FragmentActivity {

    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_ID = "id";
    /**
     * Each KEY_ constant is the same string as its EXTRA_ partner, so either name reads the same
     * extra.
     */
    public static final String KEY_ID = EXTRA_ID;
    public static final String EXTRA_BOOK_ID = "bookId";
    public static final String EXTRA_LIB_ID = "libId";
    public static final String EXTRA_DXID = "dxid";
    public static final String EXTRA_SSID = "ssid";
    public static final String EXTRA_D = "d";
    public static final String EXTRA_DX_NUMBER = "dxNumber";
    public static final String KEY_DX_NUMBER = EXTRA_DX_NUMBER;
    public static final String EXTRA_IS_CHINESE = "isChinese";
    public static final String KEY_IS_CHINESE = EXTRA_IS_CHINESE;
    public static final String KEY_LANGUAGE_TYPE = "languageType";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ARTICLE = "article";
    public static final String EXTRA_SEARCH_RESULT_INFO = "searchResultInfo";
    public static final String KEY_DETAIL_URL = "detailUrl";

    private BookDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The transaction below replaces by view id, so the container needs this id before the
        // fragment is committed.
        container.setId(com.gartetor.scholarship.R.id.container);
        setContentView(container);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        // Subclasses such as JournalDetailActivity supply their own fragment here, and it receives
        // the same arguments.
        fragment = newFragment();
        // getExtras can be null for an intent without extras; the empty Bundle lets pageUrl run
        // without null checks.
        fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
        // Runs on every onCreate, including after recreation, so a fresh fragment takes the
        // container each time.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
    }

    BookDetailFragment newFragment() {
        return new BookDetailFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // fragment is set in onCreate, so results that arrive after creation always reach the
        // page.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    /** The page of the book that its arguments name. */
    public static class BookDetailFragment extends Fragment {

        /**
         * The order of this list is the order of the keys in the built query.
         */
        private static final List<String> IDS = Arrays.asList(EXTRA_ID, EXTRA_BOOK_ID, EXTRA_LIB_ID, EXTRA_DXID, EXTRA_SSID);

        public static Fragment newInstance(Bundle args) {
            BookDetailFragment fragment = new BookDetailFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            WebView webView = new WebView(getActivity());
            webView.getSettings().setJavaScriptEnabled(true);
            // With a WebViewClient set, links followed in the page load inside this WebView.
            webView.setWebViewClient(new WebViewClient());
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            String url = pageUrl(args);
            if (url != null) {
                webView.loadUrl(url);
            } else if (args.getString(EXTRA_ARTICLE) != null) {
                // Used only when pageUrl gives null, for example an intent that carries just an
                // article and an id.
                webView.loadDataWithBaseURL(null, args.getString(EXTRA_ARTICLE), "text/html", "utf-8", null);
            }
            return webView;
        }

        /** The detail page: the first of the arguments' ways to name the book; null when none does. */
        static String pageUrl(Bundle args) {
            // An explicit detail link wins over every other way of naming the book.
            if (args.getString(KEY_DETAIL_URL) != null) {
                return args.getString(KEY_DETAIL_URL);
            }
            Object result = args.get(EXTRA_SEARCH_RESULT_INFO);
            // An empty detail link counts as missing, so the checks fall through to the dx number.
            if (result instanceof SearchResultInfo && ((SearchResultInfo) result).getDetailUrl() != null
                    && ((SearchResultInfo) result).getDetailUrl().length() > 0) {
                return ((SearchResultInfo) result).getDetailUrl();
            }
            CharSequence dxNumber = args.getCharSequence(EXTRA_DX_NUMBER);
            if (dxNumber != null) {
                CharSequence d = args.getCharSequence(EXTRA_D);
                // isChinese defaults to true when absent; for example, dxNumber 123 and d "x" give
                // BOOK_DETAIL_URL + "dxNumber=123&d=x".
                return args.getBoolean(EXTRA_IS_CHINESE, true)
                        ? UrlConfig.BOOK_DETAIL_URL + "dxNumber=" + dxNumber + "&d=" + d
                        : String.format(UrlConfig.FOREIGN_BOOK_DETAIL_URL, dxNumber, d);
            }
            StringBuilder query = new StringBuilder();
            for (String key : IDS) {
                Object value = args.get(key);
                // The id is skipped when an article is present, so an intent with only an id and
                // an article builds no query and shows the article.
                if (value != null && !(key.equals(EXTRA_ID) && args.getString(EXTRA_ARTICLE) != null)) {
                    // For example, id 5 and ssid 9 give "id=5&ssid=9".
                    query.append(query.length() > 0 ? "&" : "").append(key).append('=').append(value);
                }
            }
            // Null tells onCreateView to fall back to the article text.
            return query.length() > 0 ? UrlConfig.BOOK_DETAIL_URL + query : null;
        }
    }
}
