// Part of the stand-in for the maker's server: the routes of chat (mobile. and im.): the
// conversation folders of the Messages tab (a user's folders and the conversations filed in them),
// the rows that are no chat (message species) and the copies of sent messages. The chat messages
// themselves go through the chat SDK stand-in (stubs/com/hyphenate). The store's lists: "convFolders" (id, uid: the owner, name, pid, level, ignored, createTime,
// updateTime), "convFolderItems" (folderId, id: the conversation, type, updateTime) and
// "chatMessages" (uid, to, chatType, msgId, content or imgUrl or voiceUrl, ext).
package example.learning.server.routes;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupOptions;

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
    /** ApiUrls.PAY_HOST. */
    static final String PAY = "http://pay.learning.example/";

    @Override
    public void register(final StandInServer server) {
        registerPay(server);
        registerCourses(server);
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
        // A group chat of the signed-in user with the members (a JSON array of uids) that
        // ChatGroupCreator.submitNewGroup names: the chat server, which the chat SDK stand-in keeps,
        // makes it with the user as its owner; the answer gives its id.
        server.route(IM + "apis/createChatGroups", request -> {
            if (request.user() == null) {
                return Json.fail("not signed in");
            }
            JSONArray members = new JSONArray(request.param("members", "[]"));
            String[] uids = new String[members.length()];
            for (int i = 0; i < uids.length; i++) {
                uids[i] = members.getString(i);
            }
            EMGroup group = EMClient.getInstance().groupManager().createGroup(request.param("groupname", ""), "",
                    uids, "", new EMGroupOptions());
            return Json.msg(Json.object("groupid", group.getGroupId()));
        });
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

    /**
     * The red packet and payment routes (CreateRedPacketFragment, PayFragment,
     * RedPacketOpenFragment), with the lists "redPackets" (id, uid: the sender, name, packetType,
     * total_fee, fee, size, title, attachs, uuid, status: 0 unpaid, 1 paid). Payment answers unpaid,
     * so no packet is ever paid.
     */
    private void registerPay(final StandInServer server) {
        final Store store = server.store();
        // A red packet to pay for (TMsg of RedPacketForPay): kept unpaid; a retry of the same
        // uuid gets the same packet.
        server.route(MOBILE + "apis/packetSend", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return Json.fail("not signed in");
            }
            JSONObject packet = request.fields();
            JSONObject kept = store.get("redPackets", "uuid", packet.optString("uuid"));
            if (kept == null) {
                packet.put("uid", user.optString("uid"));
                packet.put("name", user.optString("name"));
                packet.put("status", 0);
                kept = store.add("redPackets", packet);
            }
            int fee = kept.optString("total_fee").isEmpty()
                    ? kept.optInt("fee") * kept.optInt("size") : kept.optInt("total_fee");
            String params = Json.object("packetId", kept.optString("id"), "total_fee", fee).toString();
            return Json.msg(Json.object("id", kept.optString("id"), "title", kept.optString("title"),
                    "params", params, "params_sign", Integer.toHexString(params.hashCode())));
        });
        // The user's wallet balance, in fen: no payment ever fills it.
        server.route(PAY + "apis/purse", request -> request.user() == null ? Json.fail("not signed in") : Json.msg("0"));
        // A payment of an order (PayRequestTask), which answers unpaid: the wallet (type 3) is
        // empty; Alipay (2) and WeChat (1) get the order to hand to their app, which answers.
        server.route(MOBILE + "apis/signature", request -> {
            String params = request.param("params", "{}");
            if (request.user() == null || !Integer.toHexString(params.hashCode()).equals(request.param("params_sign"))) {
                return Json.fail("订单无效");
            }
            if ("3".equals(request.param("type"))) {
                return Json.fail("余额不足");
            }
            JSONObject order = new JSONObject(params);
            return Json.msg(Json.object("sa", "out_trade_no=" + order.optString("packetId") + "&total_fee=" + order.optInt("total_fee")));
        });
        // A red packet to open (TMsg of RedPacketForOpen): only a paid one can be opened.
        server.route(MOBILE + "apis/packetStatus", request -> {
            JSONObject packet = store.get("redPackets", "id", request.param("packetId"));
            if (packet == null) {
                return Json.fail("红包不存在");
            }
            boolean paid = packet.optInt("status") == 1;
            return Json.msg(Json.object("id", packet.optString("id"), "uid", packet.optString("uid"),
                    "name", packet.optString("name"), "title", packet.optString("title"),
                    "content", paid ? packet.optString("title") : "红包尚未支付", "status", paid ? 1 : 0,
                    "packetType", packet.optInt("packetType")));
        });
    }

    /**
     * The course rows of the Messages tab: the user's classes, whose chat groups are listed as
     * course chats (ClazzListManager), and the missions of the classes kept by the courses' routes
     * (MissionListFragment), each with the puids of those who looked at it in "readers", and the
     * lesson going on in a class (CourseChatActivity shows its slides).
     */
    private void registerCourses(final StandInServer server) {
        final Store store = server.store();
        // The classes of the user (personGas: {"data": [{"clazz": {"data": [...]}, "course":
        // {"data": [...]}}]}), each class with its course, in the JsonBeanParser form; the user
        // teaches none.
        server.route("http://contacts.learning.example/apis/personGas", request -> {
            JSONArray classes = new JSONArray();
            for (JSONObject clazz : store.list(CoursesRoutes.CLASSES)) {
                JSONObject copy = Json.copy(clazz);
                if (clazz.optJSONObject("course") != null) {
                    copy.put("course", Json.object("data", new JSONArray().put(clazz.optJSONObject("course"))));
                }
                classes.put(copy);
            }
            return Json.object("result", 1, "data", new JSONArray().put(Json.object("clazz",
                    Json.object("data", classes), "course", Json.object("data", new JSONArray()))));
        });
        // The missions (MissionStatusBean): p1 the puid, length the kind (1 going on, 2 ended: a
        // mission of status 2), length3 the page, length4 its size.
        server.route(CoursesRoutes.API + "apis/courseActiveList", request -> {
            String puid = request.param("p1", "");
            boolean ended = "2".equals(request.param("length"));
            List<JSONObject> missions = new ArrayList<JSONObject>();
            int going = 0;
            for (JSONObject mission : store.list(CoursesRoutes.MISSIONS)) {
                boolean missionEnded = mission.optInt("status") == 2;
                going += missionEnded ? 0 : 1;
                if (missionEnded == ended) {
                    missions.add(Json.copy(mission).put("isLook", has(mission.optJSONArray("readers"), puid) ? 1 : 0));
                }
            }
            JSONObject page = Json.page(missions, request.intParam("length3", 1), request.intParam("length4", 20));
            return Json.object("status", 1, "page", page.optInt("page"), "data", page.optJSONArray("list"),
                    "underWayCount", going, "finishCount", store.list(CoursesRoutes.MISSIONS).size() - going,
                    "totalCount", store.list(CoursesRoutes.MISSIONS).size());
        });
        // The lesson going on in the class of the chat (OpenClassInfo: id, bsid, clazzid, uid: the
        // teacher, filepath, filetype, isbegins, sfdp, sffxs, sxs), kept in "openClasses" with its
        // chatId; none: no data.
        server.route(CoursesRoutes.MOOC + "api/openclass/info", request -> Json.object("status", 1,
                "data", store.get("openClasses", "chatId", request.param("chatId"))));
        // A mission looked at (aid: its id) by the puid.
        server.route(CoursesRoutes.MOOC + "api/mission/read", request -> {
            JSONObject mission = store.get(CoursesRoutes.MISSIONS, "id", request.param("aid"));
            if (mission == null) {
                return Json.object("status", 0);
            }
            if (!has(mission.optJSONArray("readers"), request.param("puid"))) {
                mission.append("readers", request.param("puid"));
            }
            return Json.object("status", 1);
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
