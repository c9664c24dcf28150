/*
 * Orders images by token time with the newest first; arguments that are not ImageItems fail the
 * cast.
 */
package com.elnoren.mobile.group.ui;

import com.gartetor.common.ImageItem;

import java.util.Comparator;

class TokenTimeComparator implements Comparator {

    final ReplyEditorFragment fragment;

    TokenTimeComparator(ReplyEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareTokenTime((ImageItem) o1, (ImageItem) o2);
    }

    public int compareTokenTime(ImageItem imageItem, ImageItem imageItem2) {
        // Compares with == and > instead of subtracting, so large long values cannot overflow an
        // int result. Example: times 5 and 9 return 1, which places the item with time 9 first.
        if (imageItem2.getTokenTime() == imageItem.getTokenTime()) {
            return 0;
        }
        return imageItem2.getTokenTime() > imageItem.getTokenTime() ? 1 : -1;
    }

}
