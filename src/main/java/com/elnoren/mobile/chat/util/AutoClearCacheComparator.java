package com.elnoren.mobile.chat.util;

import java.util.Comparator;

/**
 * Orders the attachment cache's entries oldest first, so that trimming drops the least recently
 * used.
 */
class AutoClearCacheComparator implements Comparator<AttachmentCache.CacheEntry> {
    final AttachmentCache cache;

    AutoClearCacheComparator(AttachmentCache cache) {
        this.cache = cache;
    }

    @Override
    public int compare(AttachmentCache.CacheEntry a, AttachmentCache.CacheEntry b) {
        return a.time < b.time ? -1 : (a.time == b.time ? 0 : 1);
    }
}
