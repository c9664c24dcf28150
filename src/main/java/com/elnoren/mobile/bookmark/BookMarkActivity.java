/*
 * Bookmark screen that reuses the download-center layout and places a new BookmarkListFragment
 * into its rlContainer view in onCreate.
 */
package com.elnoren.mobile.bookmark;

import android.os.Bundle;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 书签
 */
public class BookMarkActivity extends BaseActivity3 {
    private BookmarkListFragment bookmarkListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadcenter);
        bookmarkListFragment = new BookmarkListFragment();
        getSupportFragmentManager().beginTransaction().replace(com.elnoren.reader.R.id.rlContainer, bookmarkListFragment).commit();
    }

}
