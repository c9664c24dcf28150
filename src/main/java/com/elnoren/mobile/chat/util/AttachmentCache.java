/*
 * Keeps one lazily created instance holding a map from Attachment to CacheEntry. Once the map
 * holds more than 100 entries, trimCache sorts a snapshot of the entries with
 * AutoClearCacheComparator and removes the first 60 from the map, keyed by each entry's
 * attachment.
 */
package com.elnoren.mobile.chat.util;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachmentCache {
    private static AttachmentCache instance;
    private Map<Attachment, CacheEntry> entries;

    private AttachmentCache() {
        entries = new HashMap<Attachment, CacheEntry>();
    }

    public static AttachmentCache getInstance() {
        if (instance == null) {
            instance = new AttachmentCache();
        }
        return instance;
    }

    private void trimCache() {
        if (entries.size() <= 100) {
            return;
        }
        synchronized (entries) {
            List<CacheEntry> list = new ArrayList<>(entries.values());
            // Sets a process-wide system property asking java.util.Arrays for the legacy merge
            // sort instead of TimSort, so it also reaches every other sort in the process that
            // reads it.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(list, new AutoClearCacheComparator(this));
            // More than 100 entries means at least 101 in the list, so indexes 0 to 59 exist; with
            // 101 entries, 41 remain.
            for (int i = 0; i < 60; i++) {
                CacheEntry entry = list.get(i);
                entries.remove(entry.attachment);
            }
        }
    }

    public class CacheEntry {
        private Attachment attachment;
        private ViewAttachment viewAttachment;
        long time;
    }
}
