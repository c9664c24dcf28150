/*
 * Shows one book either natively or as a web page. A serialized BookInfo under "bookInfo" wins and
 * is laid out by bookView as a scrolling column of cover, title, author and summary. Without it, a
 * uid under BOOK_UID is appended to BOOK_DETAIL_URL and loaded in a JavaScript-enabled WebView.
 * With neither, the activity finishes at once.
 */
package com.gartetor.bookstore.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.image.loader.ImageLoader2;

/**
 * The detail of a book store book: the book of the extra "bookInfo" (a shared link, a message),
 * or the detail page of the book whose uid is given under "bookUid".
 */
public class OpdsBookDetailActivity extends Activity {

    /** The extra of the book uid; all the names below are the same key. */
    public static final String BOOK_UID = "bookUid";
    public static final String BOOK_ID = BOOK_UID;
    public static final String EXTRA_BOOK_UID = BOOK_UID;
    public static final String KEY_BOOK_ID = BOOK_UID;
    public static final String bookUidKey = BOOK_UID;

    /** The detail page of a book, followed by the uid. */
    public static final String BOOK_DETAIL_URL = "http://bookstore.bookapp.example/book/detail?bookuid=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before the uid, so an intent carrying both shows the native view and ignores the
        // uid.
        BookInfo book = (BookInfo) getIntent().getSerializableExtra("bookInfo");
        if (book != null) {
            setContentView(bookView(book));
            setTitle(book.getTitle());
            return;
        }
        String uid = getIntent().getStringExtra(BOOK_UID);
        // A missing or empty uid leaves nothing to show, so the activity closes without setting a
        // view.
        if (TextUtils.isEmpty(uid)) {
            finish();
            return;
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The uid is appended as given, with no URL encoding.
        webView.loadUrl(BOOK_DETAIL_URL + uid);
    }

    /**
     * Builds the layout in code: a vertical column with 16dp padding, the cover above the text
     * lines, wrapped in a ScrollView so a long summary can scroll.
     */
    private ScrollView bookView(BookInfo book) {
        // Converts 16dp to pixels; at density 2.0 this is 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);
        if (!TextUtils.isEmpty(book.getBookCover())) {
            ImageView cover = new ImageView(this);
            cover.setAdjustViewBounds(true);
            // The cover's height is fixed at six paddings, which is 96dp or 192 px at density 2.0.
            // Its width wraps, and adjustViewBounds keeps the aspect ratio.
            column.addView(cover, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 6 * pad));
            ImageLoader2.getInstance().displayImage(book.getBookCover(), cover);
        }
        addLine(column, book.getTitle(), 20);
        addLine(column, book.getAuthor(), 15);
        addLine(column, book.getSummary(), 14);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        return scroll;
    }

    /**
     * Adds one TextView whose size is in sp. Null or empty text is skipped, so an absent field
     * leaves no blank row.
     */
    private void addLine(LinearLayout column, String text, int sp) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView line = new TextView(this);
        line.setTextSize(sp);
        line.setText(text);
        column.addView(line);
    }
}
