/*
 * Orders ContactCache entries by ascending timestamp, so ContactCache's eviction sees the oldest
 * entries first.
 */
package com.elnoren.mobile.contacts;

import java.util.Comparator;

class TimestampComparator implements Comparator {

    final ContactCache cache;

    TimestampComparator(com.elnoren.mobile.contacts.ContactCache contactcache) {
        cache = contactcache;
    }

    public int compare(Object obj, Object obj1) {
        ContactCache.CacheEntry entry = (ContactCache.CacheEntry) obj;
        ContactCache.CacheEntry entry1 = (ContactCache.CacheEntry) obj1;
        return compareEntries(entry, entry1);
    }

    /**
     * Returns -1, 0 or 1 according to the order of the two timestamps.
     */
    public int compareEntries(ContactCache.CacheEntry entry, ContactCache.CacheEntry entry1) {
        // Comparing explicitly rather than subtracting keeps large long differences from
        // overflowing an int. Examples: 5 against 9 gives -1, 9 against 5 gives 1, and equal
        // values give 0.
        return entry.getTimestamp() != entry1.getTimestamp() ?
                (entry.getTimestamp() < entry1.getTimestamp() ? -1 : 1) : 0;
    }
}
