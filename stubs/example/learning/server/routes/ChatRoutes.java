// Part of the stand-in for the maker's server: the routes of chat (mobile. and im.): the
// conversation folders of the Messages tab (a user's folders and the conversations filed in them),
// the rows that are no chat (message species), the copies of sent messages, the groups of group
// chats and the live broadcasts of a chat, the wallet and red packets, and a course chat's class.
// The chat messages themselves go through the chat SDK stand-in (stubs/com/hyphenate). The store's
// lists: "convFolders" (id, uid: the owner, name, pid, level, ignored, createTime, updateTime),
// "convFolderItems" (folderId, id: the conversation, type, updateTime), "chatMessages" (uid, to,
// chatType, msgId, content or imgUrl or voiceUrl, ext), "chatLives" (chatId, ChatLiveInfo2) and
// "chatGroupIncodes" (groupId, inviteCode, expireTime).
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
        registerFolders(server);
        // The groups whose chat a group chat is (GroupChatManager; TDataList of GroupChatInfo):
        // those of the user's groups that have a chat (groupChatId), or those of the chats of
        // groupChatIds (a comma list).
        server.route(IM + "apis/circlesGroupChat", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return Json.fail("not signed in");
            }
            List<JSONObject> chats = new ArrayList<JSONObject>();
            for (JSONObject member : store.find("groupMembers", Store.is("uid", user.optString("uid")))) {
                JSONObject group = store.get("groups", "id", member.optString("circleId"));
                if (group != null && !group.optString("groupChatId").isEmpty()) {
                    chats.add(groupChat(group));
                }
            }
            return Json.data(Json.page(chats, 1, 0));
        });
        server.route(IM + "apis/circlesByGroupChat", request -> {
            List<JSONObject> chats = new ArrayList<JSONObject>();
            for (String id : request.param("groupChatIds", "").split(",")) {
                JSONObject group = id.trim().isEmpty() ? null : store.get("groups", "groupChatId", id.trim());
                if (group != null) {
                    chats.add(groupChat(group));
                }
            }
            return Json.data(Json.page(chats, 1, 0));
        });
        // The live broadcasts of a chat (LiveStatusManager.requestChatLiveList; TMsg of
        // ChatLiveList), kept in "chatLives" with the chatId, as ChatLiveInfo2.
        server.route(MOBILE + "apis/chatLiveList", request -> {
            List<JSONObject> lives = store.find("chatLives", Store.is("chatId", request.param("chatId")));
            return Json.msg(Json.object("liveList", new JSONArray(lives), "size", lives.size()));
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
        // The invitation code of a group chat that the user is in (TData of ImInviteCodeInfo),
        // kept in "chatGroupIncodes" (groupId, inviteCode, expireTime): verifyType 0 (the chat
        // just made, the owner's QR code switch) makes one good for a week unless one is good
        // still; 1 (the group's detail) answers the one kept. expire 1 tells that it is out of date.
        server.route(IM + "apis/createChatGroupIncode", request -> {
            JSONObject user = request.user();
            EMGroup group = EMClient.getInstance().groupManager().getGroup(request.param("groupId"));
            if (user == null || group == null || !group.getMembers().contains(user.optString("uid"))
                    && !user.optString("uid").equals(group.getOwner())) {
                return Json.fail("没有此群聊");
            }
            long now = System.currentTimeMillis();
            JSONObject code = store.get("chatGroupIncodes", "groupId", group.getGroupId());
            if (code == null && "1".equals(request.param("verifyType"))) {
                return Json.fail("群聊还没有二维码");
            }
            if (code == null || (code.optLong("expireTime") < now && !"1".equals(request.param("verifyType")))) {
                store.remove("chatGroupIncodes", Store.is("groupId", group.getGroupId()));
                code = store.add("chatGroupIncodes", Json.object("groupId", group.getGroupId(),
                        "inviteCode", String.format("%06d", Long.parseLong(store.newId())), "expireTime", now + 7 * 24 * 3600 * 1000L));
            }
            return Json.data(Json.object("chatgroupId", group.getGroupId(), "inviteCode", code.optString("inviteCode"),
                    "expireTime", code.optLong("expireTime"), "expire", code.optLong("expireTime") < now ? 1 : 0));
        });
        // A group chat's name and its settings (GroupSyncTask: reason, the JSON of showQRCode,
        // silent and the like, which the app reads from the group's description), which its
        // owner changes on the chat server that the chat SDK stand-in keeps.
        server.route(IM + "apis/updateChatGroupsInfo", request -> {
            JSONObject user = request.user();
            EMGroup group = EMClient.getInstance().groupManager().getGroup(request.param("groupId"));
            if (user == null || group == null || !user.optString("uid").equals(group.getOwner())) {
                return Json.fail("只有群主可以修改");
            }
            EMClient.getInstance().groupManager().changeGroupName(group.getGroupId(), request.param("groupName", group.getGroupName()));
            EMClient.getInstance().groupManager().changeGroupDescription(group.getGroupId(), request.param("reason", ""));
            return Json.msg("updated");
        });
        // A group chat's new name (RenameGroupTask), with the description it keeps, which its owner
        // gives on the group host.
        server.route(GroupsRoutes.GROUP + "apis/editGroup", request -> {
            JSONObject user = request.user();
            EMGroup group = EMClient.getInstance().groupManager().getGroup(request.param("groupId"));
            if (user == null || group == null || !user.optString("uid").equals(group.getOwner())) {
                return Json.fail("只有群主可以修改");
            }
            EMClient.getInstance().groupManager().changeGroupName(group.getGroupId(), request.param("groupName", group.getGroupName()));
            EMClient.getInstance().groupManager().changeGroupDescription(group.getGroupId(), request.param("description", group.getDescription()));
            return Json.msg("updated");
        });
        server.route(IM + "apis/syncMessage", request -> {
            JSONObject message = request.fields();
            store.add("chatMessages", "msgId", message);
            return Json.msg("synced");
        });
        // The rows of the Messages tab that are no chat (TDataList of MessageSpecies): the notices
        // (type 3), when the user sent or received one, with the count of those received unread;
        // the validation messages; then the species kept.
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
            // The validation messages (type 9), when someone sent the user a friend request, with
            // the count of those waiting.
            List<JSONObject> requests = ContactsRoutes.friendRequests(store, uid);
            if (!requests.isEmpty()) {
                int waiting = 0;
                for (JSONObject follow : requests) {
                    waiting += ContactsRoutes.requestStatus(store, follow) == 0 ? 1 : 0;
                }
                JSONObject sender = server.users().find(requests.get(0).optString("uid"));
                species.add(Json.object("id", 9, "type", 9, "name", "Validation messages", "subtitle",
                        sender == null ? "" : sender.optString("name"), "noRead", waiting, "allCount", requests.size(),
                        "updateTime", requests.get(0).optLong("insertTime"), "uniqueId", "validate"));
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
     * The folders of the Messages tab (CreateConversationFolderActivity, MoveConversationFolderActivity,
     * the folder row's delete): made, renamed, deleted with the folders under them, and the
     * conversations (id and type: 1001 a person, 1002 a group) filed in one of the user's folders
     * at a time, or taken out. Each answers the folder (TData of ConversationFolder) or a message.
     */
    private void registerFolders(final StandInServer server) {
        final Store store = server.store();
        server.route(MOBILE + "apis/addFolder", request -> {
            JSONObject user = request.user();
            String name = request.param("name", "").trim();
            if (user == null || name.isEmpty()) {
                return Json.fail("no folder name");
            }
            JSONObject parent = store.get("convFolders", "id", request.param("parentId"));
            long now = System.currentTimeMillis();
            return Json.data(store.add("convFolders", Json.object("uid", user.optString("uid"), "name", name,
                    "pid", parent == null ? "0" : parent.optString("id"), "level", parent == null ? 1 : parent.optInt("level") + 1,
                    "ignored", request.intParam("checked", 0), "createTime", now, "updateTime", now)));
        });
        server.route(MOBILE + "apis/updateFolder", request -> {
            JSONObject folder = store.get("convFolders", "id", request.param("folderId"));
            if (folder == null || request.param("name", "").trim().isEmpty()) {
                return Json.fail("no such folder");
            }
            folder.put("name", request.param("name").trim());
            folder.put("ignored", request.intParam("checked", folder.optInt("ignored")));
            folder.put("updateTime", System.currentTimeMillis());
            return Json.data(folder);
        });
        server.route(MOBILE + "apis/delFolder", request -> {
            List<String> ids = new ArrayList<String>();
            ids.add(request.param("folderId", ""));
            for (int i = 0; i < ids.size(); i++) {
                for (JSONObject child : store.find("convFolders", Store.is("pid", ids.get(i)))) {
                    ids.add(child.optString("id"));
                }
            }
            if (store.remove("convFolders", folder -> ids.contains(folder.optString("id"))) == 0) {
                return Json.fail("no such folder");
            }
            store.remove("convFolderItems", item -> ids.contains(item.optString("folderId")));
            return Json.msg("deleted");
        });
        server.route(MOBILE + "apis/addToFolder", request -> {
            JSONObject user = request.user();
            JSONObject folder = store.get("convFolders", "id", request.param("folderId"));
            if (user == null || folder == null || !folder.optString("uid").equals(user.optString("uid"))) {
                return Json.fail("no such folder");
            }
            List<String> mine = new ArrayList<String>();
            for (JSONObject other : store.find("convFolders", Store.is("uid", user.optString("uid")))) {
                mine.add(other.optString("id"));
            }
            String id = request.param("id", "");
            int type = request.intParam("type", 0);
            store.remove("convFolderItems", item -> mine.contains(item.optString("folderId"))
                    && item.optString("id").equals(id) && item.optInt("type") == type);
            store.add("convFolderItems", "folderId", Json.object("folderId", folder.optString("id"), "id", id,
                    "type", type, "updateTime", System.currentTimeMillis()));
            return Json.msg("moved");
        });
        server.route(MOBILE + "apis/delFromFolder", request -> {
            String folderId = request.param("oldFolderId", "");
            String id = request.param("id", "");
            int type = request.intParam("type", 0);
            return store.remove("convFolderItems", item -> item.optString("folderId").equals(folderId)
                    && item.optString("id").equals(id) && item.optInt("type") == type) == 0
                    ? Json.fail("not in the folder") : Json.msg("taken out");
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
            String params = Json.object("packetId", kept.optString("id"), "total_fee", fee(kept)).toString();
            return Json.msg(Json.object("id", kept.optString("id"), "title", kept.optString("title"),
                    "params", params, "params_sign", Integer.toHexString(params.hashCode())));
        });
        // The red packet settings of the user (RedPacketCfg: fee and size limits, showPrize,
        // prizeFee, permission), kept in "redPacketCfgs" by uid; none set, none answered (the app
        // takes its own limits). And the blessings for the user's packets (RedPacketBless), kept in
        // "redPacketBlessings" by uid; without one the app keeps its own.
        server.route(PAY + "apis/vipRedPacketCfg", request -> {
            JSONObject user = request.user();
            JSONObject cfg = user == null ? null : store.get("redPacketCfgs", "uid", user.optString("uid"));
            return user == null ? Json.fail("not signed in") : Json.data(cfg == null ? new JSONObject() : cfg);
        });
        server.route(PAY + "apis/redPacketBless", request -> {
            JSONObject user = request.user();
            JSONObject bless = user == null ? null : store.get("redPacketBlessings", "uid", user.optString("uid"));
            return bless == null ? Json.fail("no blessing") : Json.data(bless);
        });
        // The user's wallet balance, in fen: no payment ever fills it.
        server.route(PAY + "apis/purse", request -> request.user() == null ? Json.fail("not signed in") : Json.msg("0"));
        // The wallet's page (the Mine tab's wallet, LaunchHelper.openWallet): the balance, and
        // the red packets that the user paid for, each with its title and its sum in yuan.
        server.route(PAY + "apis/myPurse", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return "<!DOCTYPE html><html><body><p>Not signed in.</p></body></html>";
            }
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>钱包</title>"
                    + "</head><body><p>余额 0.00</p><ul>");
            for (JSONObject packet : store.find("redPackets", Store.is("uid", user.optString("uid")))) {
                if (packet.optInt("status") == 1) {
                    int fee = fee(packet);
                    html.append("<li>").append(packet.optString("title").replace("&", "&amp;").replace("<", "&lt;"))
                            .append(" -").append(String.format("%d.%02d", fee / 100, fee % 100)).append("</li>");
                }
            }
            return html.append("</ul></body></html>").toString();
        });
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
        // {"data": [...]}}]}), each class with its course, in the JsonBeanParser form, and the
        // courses that the user made (CoursesRoutes.MY_COURSES), each with its classes, which he
        // teaches.
        server.route("http://contacts.learning.example/apis/personGas", request -> {
            JSONObject user = request.user();
            JSONArray courses = new JSONArray();
            for (JSONObject course : user == null ? new ArrayList<JSONObject>()
                    : store.find(CoursesRoutes.MY_COURSES, Store.is("uid", user.optString("uid")))) {
                JSONObject content = CoursesRoutes.courseResource(course).getJSONObject("content");
                courses.put(content.put("clazz", Json.object("data", new JSONArray(
                        store.find(CoursesRoutes.CLASSES, Store.is("courseid", course.optString("id")))))));
            }
            JSONArray classes = new JSONArray();
            for (JSONObject clazz : store.list(CoursesRoutes.CLASSES)) {
                JSONObject copy = Json.copy(clazz);
                if (clazz.optJSONObject("course") != null) {
                    copy.put("course", Json.object("data", new JSONArray().put(clazz.optJSONObject("course"))));
                }
                classes.put(copy);
            }
            return Json.object("result", 1, "data", new JSONArray().put(Json.object("clazz",
                    Json.object("data", classes), "course", Json.object("data", courses))));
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
        // Whether the user teaches the class (CheckTeacherTask; isteacher 1): the class's course
        // is one that the user made (CoursesRoutes.MY_COURSES).
        server.route(CoursesRoutes.API + "apis/gasClazzFields", request -> {
            JSONObject user = request.user();
            JSONObject clazz = store.get(CoursesRoutes.CLASSES, "id", request.param("classid"));
            boolean teaches = user != null && clazz != null && !store.find(CoursesRoutes.MY_COURSES,
                    Store.is("id", clazz.optString("courseid")).and(Store.is("uid", user.optString("uid")))).isEmpty();
            return Json.object("result", 1, "data", new JSONArray().put(Json.object("classid", request.param("classid"),
                    "isteacher", teaches ? 1 : 0)));
        });
        // The missions of the class of the chat (groupId) going on that the user has not looked
        // at: their count (p2 1, NoFinishActiveInfo, with the address of the one when there is
        // one), or their list as a page (p2 2).
        server.route(MOBILE + "apis/phoneTimeListByChat", request -> {
            JSONObject user = request.user();
            JSONObject clazz = store.get(CoursesRoutes.CLASSES, "chatid", request.param("groupId"));
            List<JSONObject> unseen = new ArrayList<JSONObject>();
            for (JSONObject mission : clazz == null || user == null ? new ArrayList<JSONObject>()
                    : store.find(CoursesRoutes.MISSIONS, Store.is("clazzid", clazz.optString("id")))) {
                if (mission.optInt("status") != 2 && !has(mission.optJSONArray("readers"), user.optString("puid"))) {
                    unseen.add(mission);
                }
            }
            if ("2".equals(request.param("p2"))) {
                StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><ul>");
                for (JSONObject mission : unseen) {
                    html.append("<li><a href=\"").append(mission.optString("url").replace("\"", "&quot;")).append("\">")
                            .append(mission.optString("nameOne").replace("&", "&amp;").replace("<", "&lt;")).append("</a></li>");
                }
                return html.append("</ul></body></html>").toString();
            }
            return Json.data(Json.object("count", unseen.size(), "href", unseen.size() == 1 ? unseen.get(0).optString("url") : ""));
        });
        // The activities of the lesson going on (PptImageFragment; LessonActive), kept in
        // "lessonActives" with the lesson's bsid (the type asked for).
        server.route(CoursesRoutes.MOOC + "api/lesson/actives", request -> Json.object("status", 1,
                "data", new JSONArray(store.find("lessonActives", Store.is("bsid", request.param("type"))))));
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

    /** The group as GroupChatInfo: its chat, its id and name. */
    private static JSONObject groupChat(JSONObject group) {
        return Json.object("groupChatId", group.optString("groupChatId"), "circleId", group.optString("id"),
                "circleName", group.optString("name"));
    }

    /** The sum of the red packet in fen: its total, or each share's fee times their number. */
    private static int fee(JSONObject packet) {
        return packet.optString("total_fee").isEmpty() ? packet.optInt("fee") * packet.optInt("size") : packet.optInt("total_fee");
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
