// Part of the stand-in for the maker's server: the routes of the books (the bookshelf's sync of a
// user's books, the chapter bookmarks of a user, the library's book and audio uploads with
// their records, and the ISBN search of the scholarship service's catalogue).
package example.learning.server.routes;

import example.learning.server.Json;
import example.learning.server.Request;
import example.learning.server.Route;
import example.learning.server.Routes;
import example.learning.server.StandInServer;
import example.learning.server.Store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BooksRoutes implements Routes {
    /** The bookshelf's sync host (ShelfSyncManager). */
    static final String SHELF = "http://apps.bookshelf.example/apis/app/";
    /** ApiUrls.COURSE_HOST. */
    static final String COURSE = "http://mooc1-api.learning.example/apis/";
    /** AppUrls.BASE_URL. */
    static final String MOBILE = "http://mobile.learning.example/apis/";

    @Override
    public void register(final StandInServer server) {
        final Store store = server.store();
        // ShelfSyncManager.uploadPendingRecords: the records of a user's shelf ("data", a JSON
        // array of uid, src, op, key, content); op 0 takes the book off, any other op keeps it.
        server.route(SHELF + "recordUserBooks.jspx", request -> {
            JSONArray records = new JSONArray(request.param("data", "[]"));
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                String uid = record.optString("uid");
                String key = record.optInt("src") + "_" + record.optString("key");
                store.remove("shelfBooks", book -> uid.equals(book.optString("uid")) && key.equals(book.optString("key")));
                if (record.optInt("op") != 0) {
                    store.add("shelfBooks", Json.object("uid", uid, "key", key, "content", record.optString("content"),
                            "time", System.currentTimeMillis()));
                }
            }
            return Json.msg(new JSONArray());
        });
        // ShelfSyncManager.pullServerBooks: the user's books a page at a time, keyed "<src>_<id>".
        server.route(SHELF + "getUserBooks.jspx", request -> {
            String uid = request.param("uid", "");
            List<JSONObject> books = store.find("shelfBooks", book -> uid.equals(book.optString("uid")));
            int pageSize = Math.max(1, request.intParam("pageSize", 20));
            int from = Math.min(books.size(), (Math.max(1, request.intParam("page", 1)) - 1) * pageSize);
            JSONObject page = Json.msg(new JSONArray(books.subList(from, Math.min(books.size(), from + pageSize))));
            page.put("totalCount", books.size());
            return page;
        });

        // BookmarkListFragment: the chapter bookmarks a user made on the course pages, newest first.
        server.route(COURSE + "chapterBookmarks", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return Json.fail("not signed in");
            }
            List<JSONObject> marks = new ArrayList<JSONObject>(store.find("chapterBookmarks",
                    Store.is("puid", user.optString("puid"))));
            Collections.reverse(marks);
            return Json.data(Json.page(marks, request.intParam("p2", 1), request.intParam("pageSize", 20)));
        });
        server.route(COURSE + "deleteChapterBookmark", request -> {
            JSONObject user = request.user();
            int removed = user == null ? 0 : store.remove("chapterBookmarks", mark -> mark.optString("id").equals(request.param("p2"))
                    && mark.optString("puid").equals(user.optString("puid")));
            return removed > 0 ? Json.msg("deleted") : Json.fail("no such bookmark");
        });
        server.route(COURSE + "deleteAllChapterBookmarks", request -> {
            store.remove("chapterBookmarks", Store.is("puid", request.param("puid", "")));
            return Json.msg("deleted");
        });

        // FileUploadActivity's records: the user's uploads of a type, newest first, a page at a time.
        server.route(MOBILE + "upload/records", request -> {
            JSONObject user = request.user();
            String uid = user == null ? "" : user.optString("uid");
            String type = request.param("type", "");
            List<JSONObject> uploads = new ArrayList<JSONObject>(store.find("uploads",
                    upload -> uid.equals(upload.optString("uid")) && type.equals(upload.optString("type"))));
            Collections.reverse(uploads);
            int pageSize = 10;
            int page = Math.max(1, request.intParam("page", 1));
            int from = Math.min(uploads.size(), (page - 1) * pageSize);
            return Json.msg(Json.object("results", new JSONArray(uploads.subList(from, Math.min(uploads.size(), from + pageSize))),
                    "totalCount", uploads.size(), "pageCount", (uploads.size() + pageSize - 1) / pageSize,
                    "cpage", page, "pageSize", pageSize));
        });
        // ScholarshipSearch (the ISBN scan's CaptureISBNLoading): the books of the scholarship
        // service's catalogue ("scholarBooks": title, author, isbn, ssnum, dxid, coverurl,
        // detailurl, pdfurl) whose ISBN, its digits alone, is the one asked for.
        server.route("http://scholar.learning.example/search/isbn", request -> {
            String isbn = request.param("isbn", "").replaceAll("[^0-9Xx]", "");
            List<JSONObject> found = store.find("scholarBooks",
                    book -> !isbn.isEmpty() && book.optString("isbn").replaceAll("[^0-9Xx]", "").equalsIgnoreCase(isbn));
            return Json.object("list", new JSONArray(found));
        });
    }

    /**
     * UploadTask2 (FileUploadFormActivity): a book or audio file ("files") with its title, author,
     * source and description, of the type "restype". The photo contest posts to the same URL
     * (AppUrls.UPLOAD): ResourcesRoutes serves it and hands these uploads on to this route.
     */
    static Route libraryUpload(StandInServer server) {
        Store store = server.store();
        return request -> {
            JSONObject user = request.user();
            Request.Part file = request.part("files");
            if (user == null || file == null) {
                return Json.fail("no user or file");
            }
            store.add("uploads", "id", Json.object("uid", user.optString("uid"), "type", request.param("restype", ""),
                    "showname", request.param("title", file.filename), "author", request.param("author", ""),
                    "source", request.param("source", ""), "description", request.param("description", ""),
                    "url", server.keepFile(file), "inserttime", System.currentTimeMillis()));
            return Json.msg("uploaded");
        };
    }
}
