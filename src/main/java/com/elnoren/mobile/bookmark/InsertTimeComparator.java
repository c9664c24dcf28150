/*
 * Orders bookmarks by descending insert time for the fragment's display list.
 */
package com.elnoren.mobile.bookmark;

import java.util.Comparator;

class InsertTimeComparator implements Comparator {

    private final BookmarkListFragment fragment;

    InsertTimeComparator(BookmarkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByInsertTime((Bookmark) o1, (Bookmark) o2);
    }

    public int compareByInsertTime(Bookmark lhs, Bookmark rhs) {
        // Equal insert times return 1, so tied bookmarks get no defined order relative to each
        // other.
        return lhs.getInsertTime() > rhs.getInsertTime() ? -1 : 1;
    }
}
