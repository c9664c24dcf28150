// Part of the stand-in for the maker's server: the routes of chat (mobile. and im.): the
// conversation folders of the Messages tab (a user's folders and the conversations filed in them),
// the rows that are no chat (message species) and the copies of sent messages. The chat messages
// themselves go through the chat SDK stand-in (stubs/com/hyphenate). The store's lists: "convFolders" (id, uid: the owner, name, pid, level, ignored, createTime,
// updateTime), "convFolderItems" (folderId, id: the conversation, type, updateTime) and
// "chatMessages" (uid, to, chatType, msgId, content or imgUrl or voiceUrl, ext).
package example.learning.server.routes;

import example.learning.server.Json;
import example.learning.server.Request;
import example.learning.server.Routes;
import example.learning.server.StandInServer;
import example.learning.server.Store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ChatRoutes implements Routes {
    static final String MOBILE = BaseRoutes.MOBILE;
    /** ApiUrls.IM_HOST. */
    static final String IM = "http://im.learning.example/";

    @Override
    public void register(final StandInServer server) {
        final Store store = server.store();
        // The message species that the server offers every user (MessageSpecies: type 7 e-mail,
        // 13 reminders, 14 course missions), kept in "messageSpecies" and listed after the notices.
        // The app leaves out a species whose allCount is 0; one without it stays.
        store.add("messageSpecies", Json.object("id", 7, "type", 7, "name", "E-mail", "uniqueId", "email"));
        store.add("messageSpecies", Json.object("id", 13, "type", 13, "name", "Reminders", "uniqueId", "remind"));
        store.add("messageSpecies", Json.object("id", 14, "type", 14, "name", "Course missions", "uniqueId", "task"));
        // The user's folders (TDataList of ConversationFolder), each with its conversations in "mlist".
        server.route(MOBILE + "apis/folders", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return Json.fail("not signed in");
            }
            List<JSONObject> folders = new ArrayList<JSONObject>();
            for (JSONObject folder : store.find("convFolders", Store.is("uid", user.optString("uid")))) {
                JSONObject copy = Json.copy(folder);
                copy.put("mlist", new JSONArray(store.find("convFolderItems", Store.is("folderId", folder.optString("id")))));
                folders.add(copy);
            }
            return Json.data(Json.page(folders, 1, 0));
        });
        // The copy of each message that a chat sends (ChattingActivity.syncMessageToServer): kept
        // with its sender, receiver (to), chat type (1 one to one, 0 a group) and message id.
        server.route(IM + "apis/syncMessage", request -> {
            JSONObject message = request.fields();
            store.add("chatMessages", "msgId", message);
            return Json.msg("synced");
        });
        // The rows of the Messages tab that are no chat (TDataList of MessageSpecies): the notices
        // (type 3), when the user sent or received one, with the count of those received unread;
        // then the species kept.
        server.route(MOBILE + "apis/messageSpecies", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return Json.fail("not signed in");
            }
            String uid = user.optString("uid");
            List<JSONObject> species = new ArrayList<JSONObject>();
            int all = 0;
            int unread = 0;
            JSONObject newest = null;
            for (JSONObject notice : store.list("notices")) {
                boolean received = has(notice.optJSONArray("touids"), uid);
                if (received || notice.optString("createrId").equals(uid)) {
                    all++;
                    newest = notice;
                    if (received && !has(notice.optJSONArray("readers"), uid)) {
                        unread++;
                    }
                }
            }
            if (all > 0) {
                species.add(Json.object("id", 3, "type", 3, "name", "Notices", "subtitle", newest.optString("title"),
                        "noRead", unread, "allCount", all, "updateTime", newest.optLong("insertTime"), "uniqueId", "notice"));
            }
            for (JSONObject kept : store.list("messageSpecies")) {
                // The course missions' count is of the missions kept: none, and the row is left out.
                species.add(kept.optInt("type") != 14 ? kept
                        : Json.copy(kept).put("allCount", store.list(CoursesRoutes.MISSIONS).size()));
            }
            return Json.data(Json.page(species, 1, 0));
        });
    }

    private static boolean has(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }
}
