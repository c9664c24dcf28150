/*
 * A raw Comparator that orders ImageItem objects by token time, earliest first.
 */
package com.elnoren.mobile.group.ui;

import com.gartetor.common.ImageItem;

import java.util.Comparator;

class ImageTokenTimeComparator implements Comparator {
    final AlbumPickerFragment owner;

    ImageTokenTimeComparator(AlbumPickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object a, Object b) {
        // Because of the casts, comparing anything that is not an ImageItem throws
        // ClassCastException.
        return compareTokenTime((ImageItem) a, (ImageItem) b);
    }

    /**
     * Returns 1 when a's token time is larger, so later items sort after earlier ones. For
     * example, a=5 and b=3 gives 1, and equal times give 0.
     */
    public int compareTokenTime(ImageItem a, ImageItem b) {
        return b.getTokenTime() == a.getTokenTime() ?
                0 :
                (b.getTokenTime() < a.getTokenTime() ? 1 : -1);
    }
}
