// Part of the stand-in for the maker's server: the routes of the notes (the note uploads of the
// sync and the note editor, a note's page, its praises and its deletion, a notebook's notes, the
// notebooks of the sync, the versions of a user's notes) and of the dynamic feed, which lists the
// notes of the signed-in user and the others' notes that are not private.
package example.learning.server.routes;

import example.learning.server.Json;
import example.learning.server.Request;
import example.learning.server.Routes;
import example.learning.server.StandInServer;
import example.learning.server.Store;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotesRoutes implements Routes {
    /** ApiUrls.NOTE_HOST. */
    static final String NOTE = "http://notes.learning.example/";

    @Override
    public void register(final StandInServer server) {
        final Store store = server.store();
        // NoteUploadTask: a note's new state (title, content, attachment and image parts), or its
        // deletion (delete=1). The answer's data tells the app what to keep: an empty action with
        // the new version, update time and image URLs, or "delete".
        server.route(NOTE + "apis/uploadNote", request -> {
            JSONObject user = request.user();
            String cid = request.param("cid", "");
            if (user == null || cid.isEmpty()) {
                return Json.fail("no user or note");
            }
            JSONObject note = store.get("notes", "cid", cid);
            if ("1".equals(request.param("delete"))) {
                store.remove("notes", Store.is("cid", cid));
                return Json.data(Json.object("action", "delete"));
            }
            long now = System.currentTimeMillis();
            if (note == null) {
                note = store.add("notes", "cid", Json.object("cid", cid, "createTime", now, "version", 0,
                        "createrId", user.optString("uid"), "createrPuid", user.optString("puid"),
                        "createrName", user.optString("name")));
            }
            String notebookCid = request.param("notebookCid", "0");
            note.put("notebookCid", "0".equals(notebookCid) ? "" : notebookCid);
            note.put("title", request.param("title", ""));
            note.put("content", request.param("content", ""));
            note.put("attachment", request.param("attachment", ""));
            note.put("top", request.intParam("top", 0));
            note.put("sort", request.param("sort", "0"));
            note.put("version", note.optInt("version") + 1);
            note.put("updateTime", now);
            JSONArray imgs = new JSONArray();
            String filesUrl = request.param("files_url", "");
            if (!filesUrl.isEmpty()) {
                JSONObject urls = new JSONObject(filesUrl);
                for (Iterator<String> codes = urls.keys(); codes.hasNext(); ) {
                    String code = codes.next();
                    imgs.put(image(code, urls.optString(code)));
                }
            }
            for (Request.Part part : request.parts()) {
                if ("files".equals(part.name)) {
                    imgs.put(image(part.filename, server.keepFile(part)));
                }
            }
            note.put("imgs", imgs);
            return Json.data(Json.object("action", "", "version", note.optInt("version"), "updateTime", now,
                    "imgs", imgs));
        });
        // A note's page (NoteBodyFragment): the note as NoteInfo, to its author or, when it is not
        // private, to anyone.
        server.route(NOTE + "apis/openedNote", request -> {
            JSONObject note = store.get("notes", "cid", request.param("noteId"));
            JSONObject user = request.user();
            if (note == null || !visible(server, note, user)) {
                return Json.fail("笔记不存在或已被删除");
            }
            return Json.data(noteInfo(server, note, user));
        });
        // Deleting a note from its page: only its author may.
        server.route(NOTE + "apis/deleteNote", request -> {
            JSONObject note = store.get("notes", "cid", request.param("noteId"));
            JSONObject user = request.user();
            if (note == null || user == null || !user.optString("uid").equals(note.optString("createrId"))) {
                return Json.fail("不能删除该笔记");
            }
            store.remove("notes", Store.is("cid", note.optString("cid")));
            return Json.data(noteInfo(server, note, user));
        });
        // A praise of a note (its page, the feed's and the note lists' praise buttons), kept in
        // "notePraises" (noteCid, uid) once for each user, and its cancel.
        server.route(NOTE + "apis/addNotePraise", request -> {
            JSONObject note = store.get("notes", "cid", request.param("noteCid"));
            JSONObject user = request.user();
            if (note == null || user == null || !visible(server, note, user)) {
                return Json.fail("笔记不存在或已被删除");
            }
            if (!praised(store, note, user)) {
                store.add("notePraises", Json.object("noteCid", note.optString("cid"), "uid", user.optString("uid"),
                        "insertTime", System.currentTimeMillis()));
            }
            return Json.msg("praised");
        });
        server.route(NOTE + "apis/cancelNotePraise", request -> {
            JSONObject user = request.user();
            String uid = user == null ? "" : user.optString("uid");
            String cid = request.param("noteCid", "");
            store.remove("notePraises", p -> p.optString("noteCid").equals(cid) && p.optString("uid").equals(uid));
            return Json.msg("praise cancelled");
        });
        // The notes of a notebook (NoteListFragment.loadShareNotes, which takes their praises into
        // its rows; TShareNoteDataList): those of noteBookCid that the user may see, as NoteInfo,
        // page p9 of p10 notes.
        server.route(NOTE + "apis/openedNoteList", request -> {
            JSONObject user = request.user();
            List<JSONObject> infos = new ArrayList<JSONObject>();
            for (JSONObject note : store.find("notes", Store.is("notebookCid", request.param("noteBookCid", "")))) {
                if (visible(server, note, user)) {
                    infos.add(noteInfo(server, note, user));
                }
            }
            return Json.data(Json.page(infos, request.intParam("p9", 1), request.intParam("p10", 0)));
        });
        // The replies of a note (noteId: its cid), a page of them in the order asked ("asc" or
        // "desc"), each with the replies to it (second_data), as NoteReplyEditorActivity posted them.
        server.route(NOTE + "apis/commonReplys", request -> {
            List<JSONObject> replies = new ArrayList<JSONObject>();
            for (JSONObject reply : store.find("noteReplies", Store.is("noteCid", request.param("noteId", "")))) {
                if (reply.optInt("parent_id") == 0) {
                    replies.add(Json.copy(reply).put("second_data",
                            new JSONArray(store.find("noteReplies", Store.is("parent_id", reply.optInt("id"))))));
                }
            }
            if ("desc".equalsIgnoreCase(request.param("orders", ""))) {
                java.util.Collections.reverse(replies);
            }
            return Json.data(Json.page(replies, request.intParam("pageNum", 1), request.intParam("pageSize", 20)));
        });
        // NoteReplyEditorActivity: a reply to the note (noteInfoCid), or to one of its replies
        // (parentReplyId), with its text and pictures ("files"); answered as ReplyResult.
        server.route(NOTE + "apis/addCommonReply", request -> {
            JSONObject user = request.user();
            JSONObject note = store.get("notes", "cid", request.param("noteInfoCid", ""));
            if (user == null || note == null) {
                return Json.fail("笔记不存在");
            }
            int floor = store.find("noteReplies", Store.is("noteCid", note.optString("cid"))).size() + 1;
            JSONObject reply = store.add("noteReplies", "id", Json.object("id", Integer.parseInt(store.newId()),
                    "noteCid", note.optString("cid"), "parent_id", request.intParam("parentReplyId", 0),
                    "content", request.param("content", ""), "img_data", GroupsRoutes.images(server, request),
                    "attachment", GroupsRoutes.attachments(request.param("attachment")),
                    "creater_id", Integer.parseInt(user.optString("uid")), "creater_name", user.optString("name"),
                    "floor", String.valueOf(floor), "create_time", System.currentTimeMillis(), "praiseCount", 0,
                    "isPraise", 0, "top", 0, "isdelete", 0));
            return Json.data(Json.object("replyId", reply.optInt("id"), "floor", reply.optString("floor"),
                    "img_data", reply.optJSONArray("img_data"), "reply", Json.copy(reply)));
        });

        // The dynamic feed (DynamicListFragment), one page with all items: the notes the user
        // may see, newest first, those that the keyword is in if one is given. "-1" ends it.
        server.route(NOTE + "apis/activitysAttention", request -> feed(server, request, false));
        server.route(NOTE + "apis/activitysAll", request -> feed(server, request, false));
        server.route(NOTE + "apis/activitysFriendsGroup", request -> feed(server, request, false));
        server.route(NOTE + "apis/newestNote", request -> feed(server, request, false));
        server.route(NOTE + "apis/activitysMe", request -> feed(server, request, true));

        // The sync (NoteFetchTask, NotebookSyncTask): the versions of the user's notes and the
        // user's notebooks, in one page.
        server.route(NOTE + "apis/notesVersion", request -> {
            JSONObject user = request.user();
            List<JSONObject> versions = new ArrayList<JSONObject>();
            for (JSONObject note : ownNotes(store, user)) {
                versions.add(Json.object("noteCid", note.optString("cid"), "version", note.optInt("version"), "deleted", 0));
            }
            return Json.data(syncPage(versions));
        });
        server.route(NOTE + "apis/notebookList", request -> {
            JSONObject user = request.user();
            List<JSONObject> books = user == null ? new ArrayList<JSONObject>()
                    : store.find("notebooks", Store.is("userId", user.optString("uid")));
            List<JSONObject> copies = new ArrayList<JSONObject>();
            for (JSONObject book : books) {
                copies.add(Json.copy(book));
            }
            return Json.data(syncPage(copies));
        });
        // NotebookSyncTask's upload of a notebook, or of its deletion (p8=true).
        server.route(NOTE + "apis/uploadNotebook", request -> {
            JSONObject user = request.user();
            String cid = request.param("notebookCid", "");
            if (user == null || cid.isEmpty()) {
                return Json.fail("no user or notebook");
            }
            if ("true".equals(request.param("p8"))) {
                store.remove("notebooks", Store.is("cid", cid));
                return Json.data(Json.object("action", "delete"));
            }
            JSONObject book = store.get("notebooks", "cid", cid);
            if (book == null) {
                book = store.add("notebooks", "cid", Json.object("cid", cid, "userId", user.optString("uid"), "version", 0));
            }
            String pcid = request.param("pcid", "0");
            book.put("name", request.param("name", ""));
            book.put("pcid", "0".equals(pcid) ? "" : pcid);
            book.put("openedState", request.intParam("openedState", 0));
            book.put("top", request.intParam("top", 0));
            book.put("sort", request.param("sort", "0"));
            book.put("friendsGroupIds", request.param("friendsGroupIds", ""));
            book.put("circleGroupIds", request.param("circleGroupIds", ""));
            book.put("introduce", request.param("introduce", ""));
            book.put("version", book.optInt("version") + 1);
            book.put("updateTime", System.currentTimeMillis());
            return Json.data(Json.object("action", "", "notebook", Json.copy(book)));
        });
    }

    private static boolean praised(Store store, JSONObject note, JSONObject user) {
        String uid = user == null ? "" : user.optString("uid");
        return !store.find("notePraises", p -> p.optString("noteCid").equals(note.optString("cid"))
                && p.optString("uid").equals(uid)).isEmpty();
    }

    private static JSONObject image(String code, String url) {
        return Json.object("code", code, "imgUrl", url, "litimg", url);
    }

    private static List<JSONObject> ownNotes(Store store, JSONObject user) {
        return user == null ? new ArrayList<JSONObject>() : store.find("notes", Store.is("createrId", user.optString("uid")));
    }

    /** 0 private, else the opened state of its notebook (the root is private). */
    private static int openedState(StandInServer server, JSONObject note) {
        JSONObject book = server.store().get("notebooks", "cid", note.optString("notebookCid"));
        return book == null ? 0 : book.optInt("openedState");
    }

    private static boolean visible(StandInServer server, JSONObject note, JSONObject user) {
        boolean own = user != null && user.optString("uid").equals(note.optString("createrId"));
        return own || openedState(server, note) != 0;
    }

    /** The note as the app's NoteInfo, with its notebook's name and the author's rights on it. */
    private static JSONObject noteInfo(StandInServer server, JSONObject note, JSONObject user) throws JSONException {
        JSONObject info = Json.copy(note);
        String attachment = note.optString("attachment", "");
        info.remove("attachment");
        if (attachment.startsWith("[")) {
            info.put("attachment", new JSONArray(attachment));
        }
        JSONObject book = server.store().get("notebooks", "cid", note.optString("notebookCid"));
        info.put("notebookName", book == null ? "根目录" : book.optString("name"));
        info.put("openedState", openedState(server, note));
        // Its praises, newest first, and whether the user is among them.
        JSONArray praisers = new JSONArray();
        List<JSONObject> praises = server.store().find("notePraises", Store.is("noteCid", note.optString("cid")));
        for (int i = praises.size() - 1; i >= 0; i--) {
            JSONObject praiser = server.users().find(praises.get(i).optString("uid"));
            if (praiser != null) {
                praisers.put(Json.object("uid", praiser.optInt("uid"), "uname", praiser.optString("name"),
                        "insertTime", praises.get(i).optLong("insertTime")));
            }
        }
        info.put("praise_users", praisers);
        info.put("praise_count", praisers.length());
        info.put("isPraise", praised(server.store(), note, user) ? 1 : 0);
        boolean own = user != null && user.optString("uid").equals(note.optString("createrId"));
        JSONObject rights = Json.object("add", 1, "delete", own ? 1 : 0, "update", own ? 1 : 0, "reply", 1);
        info.put("userAuth", Json.object("operationAuth", rights, "replyAuth", Json.object("add", 1, "delete", own ? 1 : 0)));
        return info;
    }

    private static JSONObject feed(StandInServer server, Request request, boolean ownOnly) throws JSONException {
        JSONObject user = request.user();
        String keyword = request.param("searchKeyword", "");
        List<JSONObject> notes = server.store().list("notes");
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (int i = notes.size() - 1; i >= 0; i--) {
            JSONObject note = notes.get(i);
            boolean own = user != null && user.optString("uid").equals(note.optString("createrId"));
            if ((ownOnly && !own) || !visible(server, note, user)) {
                continue;
            }
            if (!keyword.isEmpty() && !note.optString("title").contains(keyword)
                    && !note.optString("content").contains(keyword)) {
                continue;
            }
            items.add(Json.object("type", 2, "note", noteInfo(server, note, user)));
        }
        items.sort((a, b) -> Long.compare(b.optJSONObject("note").optLong("updateTime"),
                a.optJSONObject("note").optLong("updateTime")));
        return Json.data(Json.object("list", new JSONArray(items), "index_updateTime", "-1", "index_Id", "-1"));
    }

    private static JSONObject syncPage(List<JSONObject> items) {
        return Json.object("list", new JSONArray(items), "pageCount", 1, "lastUpdateTime", System.currentTimeMillis(),
                "realCount", items.size());
    }
}
