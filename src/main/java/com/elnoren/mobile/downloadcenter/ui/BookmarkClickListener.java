/*
 * Click handler that launches the BookShelf activity from the download center fragment's activity
 * and passes the localized bookmark string as the "title" extra.
 */
package com.elnoren.mobile.downloadcenter.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.bookshelf.BookShelf;
import com.elnoren.mobile.wenhuatongchuan.R;

class BookmarkClickListener implements View.OnClickListener {

    final DownloadCenterFragment fragment;

    BookmarkClickListener(DownloadCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment's activity field is the Intent context, so it has to be set before a click
        // arrives.
        Intent intent = new Intent(fragment.activity, BookShelf.class);
        intent.putExtra("title", fragment.getString(R.string.downloadcenter_bookmark));
        fragment.startActivity(intent);
    }
}
