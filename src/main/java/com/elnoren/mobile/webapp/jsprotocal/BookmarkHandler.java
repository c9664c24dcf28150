/*
 * Manages local chapter bookmarks for a course page. handle builds a Bookmark from the JSON and,
 * by type, queries (0), adds (1) or deletes (2) it through BookmarkDao, answering the page with a
 * status of 1 or 2. Add and delete first run the bound account service's login check and, on
 * success, broadcast a refresh to the bookmark list. The constructor binds AccountService and
 * onDestroy unbinds it, and accountCallback is filled in only once the connection delivers the
 * binder.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.support.annotation.NonNull;

import com.elnoren.mobile.bookmark.Bookmark;
import com.elnoren.mobile.bookmark.LocalBookmarkJson;
import com.elnoren.mobile.bookmark.dao.BookmarkDao;
import com.elnoren.mobile.downloadcenter.download.DownloadPaths;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.ui.WebClient;
import com.gartetor.util.ToastUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkHandler extends BaseJsProtocalExecutor {
    /**
     * The same activity given to the base constructor, used for the DAO, toasts, service binding
     * and broadcasts.
     */
    private Activity activity;
    private ServiceConnection connection = new BookmarkServiceConnection(this);
    private BookmarkDao bookmarkDao;
    private WebClient client;
    public BookmarkHandler(Activity activity, WebClient client) {
        super(activity, client);
        clientName = "CLIENT_RES_BOOKMARK";
        this.activity = activity;
        this.client = client;
        bookmarkDao = new BookmarkDao(activity);
        Intent accIntent = new Intent(activity, AccountService.class);
        // Flags 0 bind without auto-creating the service. Until the connection supplies the
        // binder, accountCallback may be null and add or delete then skip the login check.
        activity.bindService(accIntent, connection, 0);
    }

    @Override
    public void handle(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            // The bookmark is built even for a status query, where only its id is used.
            Bookmark bookmark = parseBookmark(jo);

            // A missing type reads as 0, so the default is a status query. Values other than 0, 1
            // and 2 do nothing.
            int type = jo.optInt("type");
            if (type == 0) {
                queryBookmarkStatus(bookmark.getId());
            } else if (type == 1) {
                addLocalBookmark(bookmark);

            } else if (type == 2) {
                deleteLocalBookmark(bookmark.getId());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    @NonNull
    private Bookmark parseBookmark(JSONObject jo) {
        String courseId = jo.optString("courseId");

        String chapterId = jo.optString("chapterId");

        String courseName= jo.optString("courseName");

        String chapterName = jo.optString("chapterName");

        String content = jo.optString("content");

        String jsonInfo;

        String cover = jo.optString("cover");
        String author = jo.optString("author");
        LocalBookmarkJson markJson = new LocalBookmarkJson();

        markJson.setAuthor(author);
        markJson.setCover(cover);
        jsonInfo =JsonParser.getInstance().toJson(markJson);

        long insertTime = System.currentTimeMillis();

        String puid= SessionManager.getInstance(activity).getPuid2();

        Bookmark bookmark = new Bookmark();
        bookmark.setChapterId(chapterId);
        bookmark.setChapterName(chapterName);
        bookmark.setCourseId(courseId);
        bookmark.setCourseName(courseName);
        bookmark.setContent(content);
        bookmark.setInsertTime(insertTime);
        bookmark.setPuid(puid);
        // The id is courseId followed directly by chapterId; for example, course 12 and chapter 3
        // give id 123.
        bookmark.setId(courseId+chapterId);
        bookmark.setJsonInfo(jsonInfo);


        // The course index path is courseRootPath, then courseId, then index.html.
        bookmark.setSpecialUrl("file://" + DownloadPaths.courseRootPath + courseId + File.separator + "index.html");
        String chapterUrl;

        // The shared offline flag on ZhuantiTurnPageHandler picks the layout. Online mode nests
        // the chapter under its course and uses type 3, while offline mode uses the flat chapters
        // root and type 4.
        if(!ZhuantiTurnPageHandler.offlineMode){
            chapterUrl = "file://" + DownloadPaths.courseRootPath + courseId + File.separator + "chapters" + File.separator + chapterId + File.separator + "course_detail.html";
            bookmark.setType(3);
        }else{
            chapterUrl = "file://" + DownloadPaths.chaptersRootPath+ chapterId + File.separator + "course_detail.html";
            bookmark.setType(4);
        }

        bookmark.setChapterUrl(chapterUrl);
        return bookmark;
    }

    private void deleteLocalBookmark(String id) {
        // If checkLogin returns true, the action ends with no toast and no JS reply.
        if (accountCallback != null && accountCallback.checkLogin(activity, 0, 0)) {
            return;
        }
        // A count above 0 means a row was removed. Status 1 then tells the page the bookmark is
        // gone, the same value a query returns when none exists.
        int result = bookmarkDao.deleteById(id);
        if(result > 0){
            ToastUtils.showToast(activity, activity.getString(R.string.bookmark_local_delete_success));
            triggerJs(getClientName(), "{\"status\":1}");
            refreshBookmarkList();
        }else{
            ToastUtils.showToast(activity, activity.getString(R.string.bookmark_local_delete_error));
        }
    }

    private void addLocalBookmark(Bookmark bookmark) {
        if (accountCallback != null && accountCallback.checkLogin(activity, 0, 0)) {
            return;
        }
        // A value above 0 counts as success. The page gets status 2, the same value a query
        // returns for an existing bookmark.
        long result =  bookmarkDao.insert(bookmark);
        if (result > 0) {
            ToastUtils.showToast(activity, activity.getString(R.string.bookmark_local_add_success));
            triggerJs(getClientName(), "{\"status\":2}");
            refreshBookmarkList();
        }else{
            ToastUtils.showToast(activity, activity.getString(R.string.bookmark_local_add_error));
        }
    }

    private void queryBookmarkStatus(String id) {
        Bookmark bookmark = bookmarkDao.queryById(id);
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"status\":");
        // Status 2 means a bookmark with this id exists and 1 means none. The JSON is built by
        // hand, for example {"status":2}.
        if(bookmark!=null){
            sb.append("2");
        }else{
            sb.append("1");
        }
        sb.append("}");
        triggerJs(getClientName(),sb.toString());
    }

    public void refreshBookmarkList(){
        // Broadcast with no extras; only receivers registered for this exact action string are
        // notified.
        Intent intent = new Intent("com.elnoren.mobile.bookmark.BookmarkListFragment.OnReflsuLocalMarkDataReceiver");
        activity.sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in the constructor.
        activity.unbindService(connection);
    }

}
