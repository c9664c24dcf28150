/*
 * Reads every bookmark from the local database on a background thread and enriches each one before
 * delivery. A type 4 bookmark whose course has a download record gets its attach value set to "1".
 * A bookmark with non-empty JSON info gets its author and cover from that JSON. onStartLoading
 * always calls forceLoad, and the fragment destroys the loader after each delivery, so each use
 * reads the database again.
 */
package com.elnoren.mobile.bookmark;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.elnoren.mobile.bookmark.dao.BookmarkDao;
import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.gartetor.util.StringUtils3;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalBookmarkLoader extends AsyncTaskLoader<List<Bookmark>> {

    /**
     *      json解析对应的key
     */
    public static final String KEY_AUTHOR = "author";
    /**
     * A missing key gives an empty string through optString, so author and cover are then set to
     * "" rather than left as they were.
     */
    public static final String KEY_COVER = "cover";

    private BookmarkDao dao;

    /**
     * Used only to check whether a type 4 bookmark's course has a download record.
     */
    private final DownloadManager2 downloadManager;


    @Override
    public List<Bookmark> loadInBackground() {
        return loadBookmarksWithDetails();
    }

    public LocalBookmarkLoader(Context ctx) {
        super(ctx);
        this.dao = new BookmarkDao(ctx);
        downloadManager= DownloadManager2.getInstance(ctx);
    }

    public List<Bookmark> loadBookmarksWithDetails() {
        List<Bookmark> result = dao.loadAll();
        // A null or empty result from the DAO is returned unchanged.
        if (result != null && !result.isEmpty()) {
            for (int i = 0; i < result.size(); i++) {
                Bookmark mark = result.get(i);
                if (mark.getType() == 4 && downloadManager.getCourseDownload(mark.getCourseId()) != null) {
                    mark.setAttach("1");
                }
                String jsonInfo = mark.getJsonInfo();
                //解析json
                if (!StringUtils3.isEmpty(jsonInfo)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonInfo);
                        String author = jsonObject.optString(KEY_AUTHOR);
                        String cover = jsonObject.optString(KEY_COVER);
                        mark.setAuthor(author);
                        mark.setCover(cover);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onCanceled(List<Bookmark> data) {
        super.onCanceled(data);
    }

    @Override
    protected List<Bookmark> onLoadInBackground() {
        // Delegates to AsyncTaskLoader's own onLoadInBackground, which calls loadInBackground.
        return loadInBackgroundResult();
    }

    protected List<Bookmark> loadInBackgroundResult() {
        return super.onLoadInBackground();
    }

    @Override
    protected void onStartLoading() {
        // Every start forces a new database read; no earlier result is delivered again here.
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
    }

    @Override
    protected void onReset() {
        super.onReset();
    }

    public void deliverCanceled(List<Bookmark> data) {
        super.onCanceled(data);
    }
}
