/*
 * Handles the adapter's per-row open and delete actions for the bookmark list. Bookmarks of types
 * 3 and 4 go to the fragment's openBookmark with localExist true, so the special URL is used.
 * Other types are rebuilt from their stored JSON into a resource and handed to the fragment's
 * resource opener. Deletes go through the fragment's confirmation dialog.
 */
package com.elnoren.mobile.bookmark;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ChannelParser;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

class BookmarkItemListener implements BookmarkAdapter.BookmarkActionListener {
    private final BookmarkListFragment fragment;

    BookmarkItemListener(BookmarkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOpen(Bookmark bookmark) {
        if (bookmark.getType() == 3 || bookmark.getType() == 4) {
            fragment.openBookmark(bookmark, true);
        } else {
            String resJson = bookmark.getJsonInfo();
            if (!StringUtils3.isBlank(resJson)) {
                try {
                    JSONObject jsonInfo = new JSONObject(resJson);
                    Resource resource = ChannelParser.parseResource(jsonInfo);
                    if (resource != null) {
                        fragment.resourceOpener.openResource(resource);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDelete(Bookmark bookmark) {
        fragment.confirmDelete(bookmark);
    }
}
