/*
 * Process-wide, size-bounded in-memory store of contact snapshots keyed by uid. addContact stores
 * a stripped copy of a contact, and addUid records a bare uid marker with no snapshot. Lookups by
 * uid, puid or name rebuild a new ContactPersonInfo from the snapshot. Each entry carries a
 * timestamp that getContact refreshes; once more than 6000 entries exist, evictOldest sorts by
 * timestamp and drops the 3000 oldest. Writes and value copies lock on the map itself, while
 * single-key reads in getContact, isFresh and removeEntry read it without the lock.
 */
package com.elnoren.mobile.contacts;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactCache {

    /**
     * Created lazily by getInstance on its first call and kept in this static field afterwards.
     */
    private static ContactCache instance;

    /**
     * Keyed by uid. The map is also the lock object for every synchronized block, so it must not
     * be reassigned after construction.
     */
    private Map<String, CacheEntry> cache;

    private ContactCache() {
        cache = new HashMap<>();
    }

    public static ContactCache getInstance() {
        if (instance == null) {
            instance = new ContactCache();
        }
        return instance;
    }

    public void addContact(ContactPersonInfo contact) {
        if (contact != null) {
            synchronized (cache) {
                // An existing entry for the same uid is reused, so its key stays and only the
                // snapshot, timestamp and type are replaced.
                CacheEntry entry = cache.get(contact.getUid());
                if (entry == null) {
                    entry = new CacheEntry();
                    entry.setKey(contact.getUid());
                }
                // These setters run on the caller's own object, so the passed-in contact loses
                // both fields; the snapshot does not copy them anyway.
                contact.setUserFlowerData(null);
                contact.setShowDesc(null);
                ContactSnapshot snapshot = new ContactSnapshot(contact);
                entry.setSnapshot(snapshot);
                entry.setTimestamp(System.currentTimeMillis());
                // Storing a full contact resets the type to undefined, so isFresh returns false
                // for this uid afterwards, even if addUid ran moments before.
                entry.setType(CacheEntry.ENTRY_TYPE_UNDEFINED);
                cache.put(contact.getUid(), entry);
                evictOldest();
            }
        }
    }

    /**
     * Only creates a new entry. If the uid is already present, with or without a snapshot, nothing
     * changes, including its timestamp.
     */
    public void addUid(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            synchronized (cache) {
                CacheEntry entry = cache.get(uid);
                if (entry == null) {
                    entry = new CacheEntry();
                    entry.setKey(uid);
                    entry.setTimestamp(System.currentTimeMillis());
                    entry.setType(CacheEntry.ENTRY_TYPE_UID);
                    cache.put(uid, entry);
                    evictOldest();
                }
            }
        }
    }

    /**
     * Deletes only uid-only markers; an entry that holds a snapshot from addContact is kept.
     */
    public void removeEntry(String uid) {
        CacheEntry entry = cache.get(uid);
        if (entry != null) {
            synchronized (cache) {
                if (entry.getSnapshot() == null) {
                    cache.remove(uid);
                }
            }
        }
    }

    /**
     * Returns a new ContactPersonInfo rebuilt from the snapshot, or null for an empty uid, an
     * unknown uid or a uid-only entry. A hit refreshes the timestamp, which moves the entry to the
     * back of the eviction order.
     */
    public ContactPersonInfo getContact(String uid) {
        ContactPersonInfo contact = null;
        if (!TextUtils.isEmpty(uid)) {
            CacheEntry entry = cache.get(uid);
            if (entry != null) {
                ContactSnapshot snapshot = entry.getSnapshot();
                if (snapshot != null) {
                    entry.setTimestamp(System.currentTimeMillis());
                    contact = snapshot.toContactPersonInfo();
                }
            }
        }
        return contact;
    }

    // True while a uid-only entry was added less than three seconds ago.
    public boolean isFresh(String uid) {
        CacheEntry entry = cache.get(uid);
        if (entry != null
                && entry.getType() == CacheEntry.ENTRY_TYPE_UID) {
            // Example: an entry stamped at 10000 ms counts as fresh through 13000 ms inclusive;
            // checked at 13001 it is demoted below.
            if (System.currentTimeMillis() - entry.getTimestamp() <= 3000) {
                return true;
            } else {
                // Demotion lasts: addUid will not touch the existing entry, so this uid reads as
                // not fresh until the entry is removed and added again.
                entry.setType(CacheEntry.ENTRY_TYPE_UNDEFINED);
            }
        }
        return false;
    }

    /**
     * Scans a copy of the values taken under the lock, so the scan itself runs unlocked. It
     * returns the first snapshot whose puid matches, and HashMap order decides which one wins
     * among duplicates. Unlike getContact, a match does not refresh the timestamp.
     */
    public ContactPersonInfo getContactByPuid(String puid) {
        ContactPersonInfo contact = null;
        if (!TextUtils.isEmpty(puid)) {
            List<CacheEntry> entries;
            synchronized (cache) {
                Collection<CacheEntry> collection = cache.values();
                entries = new ArrayList<>(collection);
            }
            for (CacheEntry entry : entries) {
                ContactSnapshot snapshot = entry.getSnapshot();
                if (snapshot != null) {
                    if (puid.equals(snapshot.getPuid())) {
                        contact = snapshot.toContactPersonInfo();
                        break;
                    }
                }
            }
        }
        return contact;
    }

    /**
     * Works like getContactByPuid but matches the exact name; a match does not refresh the
     * timestamp either.
     */
    public ContactPersonInfo getContactByName(String name) {
        ContactPersonInfo contact = null;
        if (!TextUtils.isEmpty(name)) {
            List<CacheEntry> entries;
            synchronized (cache) {
                Collection<CacheEntry> collection = cache.values();
                entries = new ArrayList<>(collection);
            }
            for (CacheEntry entry : entries) {
                ContactSnapshot snapshot = entry.getSnapshot();
                if (snapshot != null) {
                    if (name.equals(snapshot.getName())) {
                        contact = snapshot.toContactPersonInfo();
                        break;
                    }
                }
            }
        }
        return contact;
    }

    /**
     * Works only above 6000 entries; then the 3000 with the smallest timestamps are removed, so
     * 6001 entries shrink to 3001. Because the list has more than 6000 items, get(i) for every i
     * below 3000 is in range.
     */
    private void evictOldest() {
        if (cache.size() > 6000) {
            synchronized (cache) {
                List<CacheEntry> list = new ArrayList<>(cache.values());
                // Switches the whole JVM to the legacy merge sort; the default sort can throw when
                // a comparator breaks its contract.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                // TimestampComparator sorts ascending, so index 0 is the entry least recently
                // added or read through getContact.
                Collections.sort(list, new TimestampComparator(this));
                for (int i = 0; i < 3000; i++) {
                    CacheEntry entry = list.get(i);
                    // Removing by the stored key works because addContact and addUid always set it
                    // equal to the map key.
                    cache.remove(entry.getKey());
                }
            }
        }
    }

    // Returns false only when the cache is large and its oldest entry is at most ten minutes old.
    public boolean shouldTrim() {
        // With 5000 entries or fewer the method returns true with no work. Above that, an oldest
        // timestamp more than 600000 ms old calls evictOldest, which removes nothing unless the
        // size also exceeds 6000; the method still returns true.
        if (cache.size() > 5000) {
            long timestamp = getOldestTimestamp();
            if (System.currentTimeMillis() - timestamp > 600000) {
                evictOldest();
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the smallest timestamp over all entries, or 0 for an empty cache. The values are
     * copied without taking the lock.
     */
    public long getOldestTimestamp() {
        long timestamp = 0l;
        if (!cache.isEmpty()) {
            List<CacheEntry> list = new ArrayList<>(cache.values());
            timestamp = list.get(0).getTimestamp();
            for (int i = 1; i < list.size(); i++) {
                CacheEntry entry = list.get(i);
                if (timestamp > entry.getTimestamp()) {
                    timestamp = entry.getTimestamp();
                }
            }
        }
        return timestamp;
    }

    public void clear() {
        synchronized (cache) {
            cache.clear();
        }
    }

    /**
     * One map slot: key mirrors the map key, snapshot is null for uid-only markers, and timestamp
     * holds epoch milliseconds of the last add or getContact hit. Type is ENTRY_TYPE_UID only for
     * a marker from addUid that isFresh has not yet demoted.
     */
    class CacheEntry {

        static final int ENTRY_TYPE_UNDEFINED = 0;
        static final int ENTRY_TYPE_UID = 1;

        private String key;
        private ContactSnapshot snapshot;
        private long timestamp;
        private int type;

        private CacheEntry() {
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public ContactSnapshot getSnapshot() {
            return snapshot;
        }

        public void setSnapshot(ContactSnapshot snapshot) {
            this.snapshot = snapshot;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Copy of the contact fields the cache keeps. It holds no reference to the source
     * ContactPersonInfo, so later edits to that object do not reach the cache.
     */
    private class ContactSnapshot {

        private String uid;
        private String puid;

        private String name;
        private String nick;
        private String phone;
        private String email;
        private String pic;
        /**
         * -1 is only the initial value; the constructor always overwrites it with the contact's
         * sex.
         */
        private int sex = -1;

        private String schoolname;

        public ContactSnapshot(ContactPersonInfo contact) {
            uid = contact.getUid();
            puid = contact.getPuid();
            name = contact.getName();
            nick = contact.getNick();
            phone = contact.getPhone();
            email = contact.getEmail();
            pic = contact.getPic();
            sex = contact.getSex();
            schoolname = contact.getSchoolname();
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getPuid() {
            return puid;
        }

        public void setPuid(String puid) {
            this.puid = puid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getSchoolname() {
            return schoolname;
        }

        public void setSchoolname(String schoolname) {
            this.schoolname = schoolname;
        }

        /**
         * Builds a new object on each call, so callers can change what the lookups return without
         * touching the cached copy. Fields outside the snapshot are not set here.
         */
        public ContactPersonInfo toContactPersonInfo() {
            ContactPersonInfo contact = new ContactPersonInfo();
            contact.setUid(uid);
            contact.setName(name);
            contact.setNick(nick);
            contact.setPuid(puid);
            contact.setPhone(phone);
            contact.setEmail(email);
            contact.setPic(pic);
            contact.setSchoolname(schoolname);
            contact.setSex(sex);
            return contact;
        }
    }
}
