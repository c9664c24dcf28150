/*
 * Lists the saved OPDS logins by their main URL and opens the tapped one in whatever app handles
 * ACTION_VIEW. The list is rebuilt from OpdsLoginDao each time the screen resumes, so logins added
 * or removed elsewhere show up on return.
 */
package com.gartetor.bookstore.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gartetor.bookstore.dao.OpdsLoginDao;
import com.gartetor.bookstore.document.OpdsLoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The book store: the OPDS libraries of the user; a library opens in the browser.
 */
public class BookStoreActivity extends ListActivity {

    /**
     * Holds the logins in the same order as the adapter's URL list, so a clicked list position
     * indexes both.
     */
    private final List<OpdsLoginInfo> libraries = new ArrayList<OpdsLoginInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Book store");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first so that repeated resumes replace the logins instead of appending
        // duplicates.
        libraries.clear();
        libraries.addAll(OpdsLoginDao.getInstance(this).getAll());
        List<String> urls = new ArrayList<String>();
        for (OpdsLoginInfo info : libraries) {
            urls.add(info.getMainUrl());
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, urls));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        String url = libraries.get(position).getMainUrl();
        // A login without a main URL does nothing when tapped.
        if (url != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
