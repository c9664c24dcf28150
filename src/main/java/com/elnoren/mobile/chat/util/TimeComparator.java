/*
 * Orders AttachmentViewCache items by ascending store time for trimming; the raw compare casts
 * both arguments to CacheItem.
 */
package com.elnoren.mobile.chat.util;

import java.util.Comparator;

class TimeComparator implements Comparator {
    final AttachmentViewCache owner;

    TimeComparator(AttachmentViewCache owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByTime((AttachmentViewCache.CacheItem) lhs, (AttachmentViewCache.CacheItem) rhs);
    }

    public int compareByTime(AttachmentViewCache.CacheItem lhs, AttachmentViewCache.CacheItem rhs) {
        // With times 1000 and 1500, the result is -500, so the earlier item sorts first.
        return lhs.time == rhs.time ? 0 : (int) (lhs.time - rhs.time);
    }
}
