package com.elnoren.mobile.contacts;

import java.util.Comparator;

/**
 * Orders entries oldest first by timestamp.
 */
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
     * The difference is cast to int, so gaps larger than about 24.8 days overflow and can flip the
     * sign.
     */
    public int compareEntries(ContactCache.CacheEntry entry, ContactCache.CacheEntry entry1) {
        return entry.getTimestamp() != entry1.getTimestamp() ?
                (int) (entry.getTimestamp() - entry1.getTimestamp()) : 0;
    }
}
