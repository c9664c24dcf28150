/*
 * Conditional HTTP file cache. getFile looks up a SQLite row keyed by the MD5 hash of the URL,
 * adds If-Modified-Since and If-None-Match headers from that row, and runs the GET asynchronously
 * with a RequestState as the cookie. On a 200, ResponseHandler writes the body to a temp file,
 * renames it into the cache directory under the hash, reports success, and then inserts or updates
 * the row. On a 304 it reports the cached file. DownloadInfo fields serve as row storage: path
 * holds the hash, length the last-modified time in milliseconds, and mimeType the ETag.
 */
package com.elnoren.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.core.b.AbstractDbCache;
import com.elnoren.core.b.RowMapper;
import com.elnoren.core.d.Codec;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

@Singleton
public class RESTFileCacheImpl extends AbstractDbCache implements RowMapper<FileDownloader.DownloadInfo>, FileDownloader {
    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe, yet this one instance is shared
     * by request building and response parsing, so every use synchronizes on it.
     */
    static final DateFormat HTTP_DATE_FORMAT = new SimpleDateFormat(
            "EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.UK);

    /**
     * Per-request data carried as the HTTP cookie. cachedEntry is the row found by getFile, or
     * null, and it decides between update and insert.
     */
    private class RequestState {
        DownloadCallback callback;
        DownloadInfo cachedEntry;
        Object argument;
    }

    public static class UnsupportStatusCodeException extends IOException {
        private static final long serialVersionUID = -4547904469616010473L;

        public UnsupportStatusCodeException(int statusCode) {
            super("(" + statusCode + ") can't support StatusCode");
        }

    }

    /**
     * Database version 1 with an empty onUpgrade, so the table is created once and never migrated.
     */
    class CacheDbHelper extends SQLiteOpenHelper {
        public CacheDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String sql = "CREATE  TABLE  IF NOT EXISTS \"RESTFile\" (\"filehash\" TEXT PRIMARY KEY  NOT NULL ,"
                    + "\"lastmodified\" INTEGER NOT NULL ,"
                    + "\"etag\" TEXT ," 
                    + "\"filesize\" INTEGER NOT NULL DEFAULT 0 ," 
                    + "\"dlsize\" INTEGER NOT NULL DEFAULT 0)";

            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }


    private File cacheDir;

    class ResponseHandler implements HttpExecutor.RequestCallback {

        @Override
        public void onComplete(HttpUriRequest request, HttpResponse response, Object cookie, final IOException error) throws IOException {
            // A request found aborted here produces no callback at all.
            if (!request.isAborted()) {
                RequestState state = (RequestState) cookie;
                final URI uri = request.getURI();
                if (error != null) {
                    state.callback.onFailure(error, state.argument);
                    return;
                }
                int status = response.getStatusLine().getStatusCode();

                if (status == 200) {
                    // createTempFile with no directory uses the default temp directory, and the
                    // hash serves as the name prefix.
                    File respFile = File.createTempFile(filehash(uri.toString()), null);
                    DataOutputStream out = new DataOutputStream(new FileOutputStream(respFile));
                    InputStream in = response.getEntity().getContent();
                    IOException error2 = null;
                    final long filesize;
                    try {
                        try {
                            IOUtils.copy(in, out);
                        } catch (IOException e) {
                            error2 = e;
                        }

                        // An abort during the copy returns without a callback; the finally block
                        // still closes both streams.
                        if (request.isAborted())
                            return;
                        // A copy failure reports onFailure and leaves without renaming the file
                        // or touching the table.
                        if (error2 != null) {
                            state.callback.onFailure(error2, state.argument);
                            return;
                        }

                        File file2 = getCacheFile(uri);
                        respFile.renameTo(file2);
                        // The size is read from the renamed file, and that value is stored in the
                        // row.
                        filesize = file2.length();
                        // Success is reported before the row is written, so a callback that reads
                        // the table sees the old values.
                        state.callback.onSuccess(file2, uri, state.argument);
                    } finally {
                        IOUtils.closeQuietly(in);
                        IOUtils.closeQuietly(out);
                    }

                    // For a URL with no row, a fresh entry is keyed by the same hash that names
                    // the cache file.
                    DownloadInfo entry = state.cachedEntry;
                    boolean exist = true;
                    if (state.cachedEntry == null) {
                        exist = false;
                        entry = new DownloadInfo();
                        state.cachedEntry = entry;
                        entry.path = filehash(uri.toString());
                    }
                    // An unparseable Last-Modified header is printed, and the entry keeps its
                    // previous value.
                    Header h = response.getFirstHeader("Last-Modified");
                    if (h != null) {
                        try {
                            long lm;
                            synchronized (HTTP_DATE_FORMAT) {
                                lm = HTTP_DATE_FORMAT.parse(h.getValue()).getTime();
                            }
                            entry.length = lm;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    h = response.getFirstHeader("ETag");
                    if (h != null) {
                        entry.mimeType = h.getValue();
                    }
                    // filesize and filehash are set only on insert, so an updated row keeps its
                    // original filesize while dlsize follows each download.
                    ContentValues cv = new ContentValues();
                    cv.put("lastmodified", entry.length);
                    cv.put("etag", entry.mimeType);
                    cv.put("dlsize", filesize);
                    if (!exist) {
                        cv.put("filesize", filesize);
                        cv.put("filehash", entry.path);
                    }
                    if (exist) {
                        update("RESTFile", cv, "filehash=?", entry.path);
                    } else {
                        // Two first downloads of the same URL both arrive with a null cachedEntry.
                        // The existence check under this lock lets only the first insert, and the
                        // second's values are not stored.
                        synchronized (RESTFileCacheImpl.this) {
                            String sql = "select filehash,lastmodified,etag,filesize,dlsize from RESTFile where filehash =?";
                            if (!exist(sql, entry.path)) {
                                insert("RESTFile", "filehash", cv);

                            }
                        }
                    }
                } else if (status == 304) {
                    // Reports the cache file path for the hashed URI without checking that the
                    // file exists.
                    state.callback.onSuccess(getCacheFile(uri), uri, state.argument);
                } else {
                    // Any status other than 200 or 304 is reported through onFailure.
                    state.callback.onFailure(new UnsupportStatusCodeException(status), state.argument);
                }
            }
        }

    }

    private ResponseHandler httpCallback;

    private CacheDbHelper sqliteHelper;

    @Inject
    private HttpExecutor asyncClient;

    @Inject
    public RESTFileCacheImpl(Context context, @BindingQualifier File cacheDir) {
        // Database file "RESTFile", version 1, with no cursor factory.
        sqliteHelper = new CacheDbHelper(context, "RESTFile", null, 1);
        httpCallback = new ResponseHandler();

        this.cacheDir = new File(cacheDir, "RESTFile");
        // Creates cacheDir/RESTFile when absent and throws if that path exists as something other
        // than a directory.
        if (!this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        } else if (!this.cacheDir.isDirectory()) {
            throw new IllegalAccessError(cacheDir + " exist and not a dir");
        }
    }

    @Override
    public HttpUriRequest getFile(final String url, final Object cookie, final DownloadCallback callback) {
        RequestState state = new RequestState();
        state.argument = cookie;
        state.callback = callback;
        return getFile(url, false, state);
    }

    HttpUriRequest getFile(final String url, boolean refresh, final RequestState state) {

        // Returns at most the one row for the primary-key hash, mapped through mapRow.
        List<DownloadInfo> rs = query("select filehash,lastmodified,etag,filesize,dlsize from RESTFile where filehash =?",
                filehash(url), RESTFileCacheImpl.this);
        HttpUriRequest request = new HttpGet(url);
        if (rs.size() > 0) {
            state.cachedEntry = rs.get(0);
            // A stored last-modified of 0 means none is known, so no If-Modified-Since header is
            // sent.
            if (state.cachedEntry.length != 0) {
                Calendar c = Calendar.getInstance();
                c.setTime(new Date(state.cachedEntry.length));
                request.addHeader("If-Modified-Since", toGMT(c));
            }
            if (state.cachedEntry.mimeType != null) {
                request.addHeader("If-None-Match", state.cachedEntry.mimeType);
            }
        }

        // The returned request lets the caller abort. ResponseHandler checks isAborted and then
        // reports nothing.
        asyncClient.executeAsyncWithTag(request, state, httpCallback);
        return request;
    }

    private File getCacheFile(URI uri) {
        return new File(cacheDir, filehash(uri.toString()));
    }

    @Override
    protected SQLiteDatabase createSQLiteDatabase(boolean readOnly) {
        return readOnly ? sqliteHelper.getReadableDatabase() : sqliteHelper.getWritableDatabase();
    }

    String toGMT(Calendar c) {
        // Format and parse share one SimpleDateFormat, so both lock the same object.
        synchronized (HTTP_DATE_FORMAT) {
            return HTTP_DATE_FORMAT.format(c.getTime());
        }
    }

    /**
     * The same hash names the cache file and keys the row, which keeps the two paired.
     */
    protected String filehash(String path) {
        Codec codec = Codec.getInstance("MD5");
        return codec.encode(path);
    }

    @Override
    public DownloadInfo mapRow(Cursor cursor) throws SQLiteException {
        // Column order follows the select list: filehash to path, lastmodified to length, etag to
        // mimeType, filesize to downloaded, and dlsize to total.
        DownloadInfo entry = new DownloadInfo();
        entry.path = cursor.getString(0);
        entry.length = cursor.getLong(1);
        entry.mimeType = cursor.getString(2);
        entry.downloaded = cursor.getLong(3);
        entry.total = cursor.getLong(4);
        return entry;
    }
}
