/*
 * Fetches the service's search reply for an ISBN and an optional unit, following redirects, and
 * turns each entry of its "list" array into a SearchResultInfo. cancel only sets a flag, which
 * search checks once after the fetch returns; the request itself is not stopped.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.UrlConfig;
import com.gartetor.util.HttpUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks a book up by its ISBN in the scholarship service.
 */
public class ScholarshipSearch {

    private final Context context;
    /**
     * Volatile so that a cancel made on another thread is seen by the thread running search.
     */
    private volatile boolean cancelled;

    public ScholarshipSearch(Context context) {
        this.context = context;
    }

    /** The books found (empty when none, or when cancelled); throws when the reply is not JSON. */
    public List<SearchResultInfo> search(String isbn, String unit) throws Exception {
        List<SearchResultInfo> results = new ArrayList<SearchResultInfo>();
        // A null unit becomes an empty string, and both values are URL-encoded as UTF-8 before
        // they fill the SEARCH_URL format.
        String json = HttpUtils2.fetchStringWithRedirects(String.format(UrlConfig.SEARCH_URL,
                HttpUtils2.urlEncodeUtf8(isbn), HttpUtils2.urlEncodeUtf8(unit == null ? "" : unit)), true);
        if (cancelled || json == null) {
            return results;
        }
        JSONArray list = new JSONObject(json).optJSONArray("list");
        // A reply without a "list" array gives an empty result.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            SearchResultInfo book = new SearchResultInfo();
            book.setTitle(item.optString("title"));
            book.setAuthor(item.optString("author"));
            // An entry without its own isbn keeps the ISBN that was searched for.
            book.setIsbn(item.optString("isbn", isbn));
            book.setSsnum(item.optString("ssnum"));
            book.setDxid(item.optString("dxid"));
            book.setCoverUrl(item.optString("coverurl"));
            book.setDetailUrl(item.optString("detailurl"));
            book.setPdfUrl(item.optString("pdfurl"));
            results.add(book);
        }
        return results;
    }

    public void cancel() {
        cancelled = true;
    }
}
