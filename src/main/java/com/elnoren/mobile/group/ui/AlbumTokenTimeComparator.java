/*
 * Orders image items by token time, ascending. For example, item1 at 200 and item2 at 100 returns
 * 1, so item1 sorts after item2. Equal times return 0.
 */
package com.elnoren.mobile.group.ui;

import com.gartetor.common.ImageItem;

import java.util.Comparator;

class AlbumTokenTimeComparator implements Comparator {
    final AlbumPreviewActivity activity;
    AlbumTokenTimeComparator(AlbumPreviewActivity activity) {
        this.activity = activity;
    }
    public int compare(Object o1, Object o2) {
        return compareTokenTime((ImageItem) o1, (ImageItem) o2);
    }
    public int compareTokenTime(ImageItem item1, ImageItem item2) {
        return (item2.getTokenTime() == item1.getTokenTime() ? 0 : (item2.getTokenTime() < item1.getTokenTime() ? 1 : -1));
    }
}
