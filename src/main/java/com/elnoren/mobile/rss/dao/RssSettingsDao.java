/*
 * Reads and writes RssStatusInfo records in rss_status; the kind column keeps the font, download
 * and sync records for the same label apart. The public methods are aliases around get and put,
 * each with a fixed kind. put overwrites the row for that label and kind, and get returns null
 * until one has been saved.
 */
package com.elnoren.mobile.rss.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elnoren.mobile.rss.RssStatusInfo;

/**
 * Per-user RSS records in rss_status, one row per label (the user id) and kind: the article
 * font level ("font", kept in done), the offline download settings ("download", wifi-only in
 * total) and the state of the last cloud sync ("sync").
 */
public class RssSettingsDao {
    private static final String TABLE = "rss_status";
    private static final String FONT = "font";
    private static final String DOWNLOAD = "download";
    private static final String SYNC = "sync";

    private static RssSettingsDao instance;

    private final DatabaseHelper helper;

    private RssSettingsDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public static synchronized RssSettingsDao getInstance(Context context) {
        if (instance == null) {
            instance = new RssSettingsDao(context);
        }
        return instance;
    }

    /**
     * Returns the font record, the same as getFontSetting, not the sync state.
     */
    public RssStatusInfo getStatus(String label) {
        return get(label, FONT);
    }

    public RssStatusInfo getFontSetting(String label) {
        return get(label, FONT);
    }

    public void saveStatus(RssStatusInfo info) {
        put(info, FONT);
    }

    public void saveFontSetting(RssStatusInfo info) {
        put(info, FONT);
    }

    public RssStatusInfo getSettings(String label) {
        return get(label, DOWNLOAD);
    }

    public void saveSettings(RssStatusInfo info) {
        put(info, DOWNLOAD);
    }

    public RssStatusInfo getSyncState(String label) {
        return get(label, SYNC);
    }

    /**
     * Returns the sync record for the label, like getSyncState.
     */
    public RssStatusInfo getByOwner(String label) {
        return get(label, SYNC);
    }

    public void saveSyncState(RssStatusInfo info) {
        put(info, SYNC);
    }

    /**
     * Writes the sync record, like saveSyncState.
     */
    public void save(RssStatusInfo info) {
        put(info, SYNC);
    }

    private RssStatusInfo get(String label, String kind) {
        Cursor c = helper.getReadableDatabase().query(TABLE, null, "label = ? and kind = ?", new String[]{label, kind},
                null, null, null);
        try {
            // No row yet for this label and kind, so callers get null rather than a record of
            // zeros.
            if (!c.moveToFirst()) {
                return null;
            }
            RssStatusInfo info = new RssStatusInfo();
            // The label comes from the argument, not the row. RssStatusInfo has no kind, so a
            // returned record does not say which kind it came from.
            info.setLabel(label);
            info.setDone(c.getInt(c.getColumnIndex("done")));
            info.setTotal(c.getInt(c.getColumnIndex("total")));
            info.setFailed(c.getInt(c.getColumnIndex("failed")));
            return info;
        } finally {
            c.close();
        }
    }

    private void put(RssStatusInfo info, String kind) {
        ContentValues values = new ContentValues();
        values.put("label", info.getLabel());
        values.put("kind", kind);
        values.put("done", info.getDone());
        values.put("total", info.getTotal());
        values.put("failed", info.getFailed());
        // REPLACE on the (label, kind) primary key overwrites any existing record. Saving the font
        // level twice leaves one row holding the later values.
        helper.getWritableDatabase().replace(TABLE, null, values);
    }
}
