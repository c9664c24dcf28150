package com.gartetor.scholarship.search;

import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.util.HttpUtils2;

import org.json.JSONObject;

import java.util.List;

/**
 * Loads a book's detail: fills the search result with the book and the list with its files.
 */
public class BookDetailLoader {

    /** The reply text; null when nothing came. The book is read from the reply or its "bookinfo". */
    public static String load(String url, List<BookDetailUrlInfo> files, SearchResultInfo book) throws Exception {
        String json = HttpUtils2.fetchStringWithRedirects(url, true);
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        JSONObject root = new JSONObject(json);
        JSONObject info = root.optJSONObject("bookinfo") != null ? root.optJSONObject("bookinfo") : root;
        book.setTitle(info.optString("title"));
        book.setAuthor(info.optString("author"));
        book.setSsnum(info.optString("ssnum"));
        book.setIsbn(info.optString("isbn"));
        book.setYear(info.optString("year"));
        book.setIntroduce(info.optString("introduce"));
        book.setCoverUrl(info.optString("coverurl"));
        book.setDetailUrl(info.optString("interfdetailurl"));
        String download = info.optString("download");
        String epub = info.optString("epuburl");
        book.setPdfUrl(download);
        if (download.length() > 0 || epub.length() > 0) {
            BookDetailUrlInfo file = new BookDetailUrlInfo();
            file.setDownurl(download);
            file.setEpuburl(epub);
            files.add(file);
        }
        return json;
    }
}
