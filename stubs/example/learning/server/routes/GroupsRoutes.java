// Part of the stand-in for the maker's server: the routes of the groups (circles). A group is kept
// in "groups" under its id, its members in "groupMembers" (circleId, uid, inviter, and folderId:
// the member's folder that he moved the group into).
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupsRoutes implements Routes {
    /** ApiUrls.GROUP_HOST. */
    static final String GROUP = "http://group.learning.example/";

    @Override
    public void register(final StandInServer server) {
        final Store store = server.store();
        // CreateNewGroupActivity (GroupSubmitTask): a new group of the user, with its logo when a
        // file came; the creator is its first member. Answered as GroupParser.parseGroupInfo reads.
        server.route(GROUP + "apis/addCircle", request -> {
            JSONObject user = request.user();
            String name = request.param("name", "").trim();
            if (user == null || name.isEmpty()) {
                return Json.fail("no user or group name");
            }
            String id = store.newId();
            JSONObject group = store.add("groups", Json.object("id", id, "bbsid", "b" + id, "name", name,
                    "introduce", request.param("intro", ""), "folderId", Long.parseLong(request.param("folderId", "0")),
                    "createrId", user.optString("uid"), "createRealName", user.optString("name"), "isCreater", 1,
                    "createTime", System.currentTimeMillis(), "allMemCount", 1, "mem_count", 1,
                    "openGroupDynamic", request.intParam("openGroupDynamic", 0),
                    "openGroupMember", request.intParam("openGroupMember", 1), "photoList", new JSONArray()));
            Request.Part logo = request.part("file");
            if (logo != null) {
                String url = server.keepFile(logo);
                group.put("logo_img", Json.object("imgUrl", url, "litimg", url));
                group.put("photoList", new JSONArray().put(url));
            }
            store.add("groupMembers", Json.object("circleId", id, "uid", user.optString("uid"), "inviter", ""));
            return Json.object("result", 1, "msg", "创建成功", "data", Json.copy(group));
        });
        // GroupManager: the groups that the user is a member of (stainfo) and their counts (dyinfo:
        // members, topics, topics new to the user).
        server.route(GROUP + "apis/groupList", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return Json.fail("not signed in");
            }
            JSONArray circles = new JSONArray();
            JSONArray counts = new JSONArray();
            for (JSONObject group : joined(store, user)) {
                String id = group.optString("id");
                int members = store.find("groupMembers", Store.is("circleId", id)).size();
                int topics = store.find("topics", Store.is("circleId", id)).size();
                JSONObject self = member(store, id, user.optString("uid"));
                JSONObject circle = view(store, group, user);
                circles.put(self.has("folderId") ? circle.put("folderId", self.optLong("folderId")) : circle);
                counts.put(Json.object("id", id, "ord", counts.length(), "mc", members, "tc", topics, "tnc", 0, "rnc", 0));
            }
            JSONArray folders = new JSONArray();
            for (JSONObject folder : store.find("groupFolders", Store.is("uid", user.optString("uid")))) {
                folders.put(Json.copy(folder));
            }
            return Json.data(Json.object("stainfo", Json.object("circleList", circles, "folderList", folders),
                    "dyinfo", Json.object("folder", new JSONArray(), "circle", counts)));
        });
        // GroupManager.fetchGroups (the notices' group picker): the same groups and folders as one
        // tree, each folder (isFolder 1) with its groups and folders in "list".
        server.route(GROUP + "apis/myCircleList", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return Json.fail("not signed in");
            }
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (JSONObject group : joined(store, user)) {
                JSONObject self = member(store, group.optString("id"), user.optString("uid"));
                items.add(view(store, group, user).put("folderId", self.optLong("folderId")));
            }
            for (JSONObject folder : store.find("groupFolders", Store.is("uid", user.optString("uid")))) {
                items.add(Json.copy(folder).put("isFolder", 1).put("list", new JSONArray()));
            }
            Map<Long, JSONObject> folders = new HashMap<Long, JSONObject>();
            for (JSONObject item : items) {
                if (item.optInt("isFolder") == 1) {
                    folders.put(item.optLong("id"), item);
                }
            }
            JSONArray top = new JSONArray();
            for (JSONObject item : items) {
                JSONObject parent = item.optLong("folderId") == 0 ? null : folders.get(item.optLong("folderId"));
                (parent == null ? top : parent.getJSONArray("list")).put(item);
            }
            return Json.data(top);
        });
        // GroupFolderEditorActivity: a new folder of the user's groups, at the top or in the
        // folder of folderId, kept in "groupFolders" (id, uid, name, folderId: its parent) and
        // answered as CreatedGroupFolder; and a folder renamed.
        Route addFolder = request -> {
            JSONObject user = request.user();
            String name = request.param("text", "").trim();
            if (user == null || name.isEmpty()) {
                return Json.fail("no user or folder name");
            }
            JSONObject parent = store.get("groupFolders", "id", request.param("folderId"));
            long now = System.currentTimeMillis();
            JSONObject folder = store.add("groupFolders", "id", Json.object("id", Integer.parseInt(store.newId()),
                    "uid", user.optString("uid"), "name", name, "folderId", parent == null ? 0 : parent.optInt("id"),
                    "createTime", now));
            return Json.data(Json.object("id", folder.optInt("id"), "name", name, "pid", folder.optInt("folderId"),
                    "uid", Integer.parseInt(user.optString("uid")), "count", 0, "createTime", String.valueOf(now),
                    "updateTime", String.valueOf(now)));
        };
        server.route(GROUP + "apis/addCircleFolder", addFolder);
        server.route(GROUP + "apis/addCircleFolderWithParent", addFolder);
        server.route(GROUP + "apis/updateCircleFolder", request -> {
            JSONObject user = request.user();
            JSONObject folder = store.get("groupFolders", "id", request.param("folderId"));
            String name = request.param("text", "").trim();
            if (user == null || folder == null || !folder.optString("uid").equals(user.optString("uid")) || name.isEmpty()) {
                return Json.fail("no such folder or no name");
            }
            folder.put("name", name);
            return Json.msg("renamed");
        });
        // GroupListEditorActivity.submitMove: the user's groups (circleIds, kept on his membership)
        // and folders (folderIds) of the list moved into the folder of folderId ("0" the top).
        server.route(GROUP + "apis/moveCirclesToFolder", request -> {
            JSONObject user = request.user();
            long folderId = Long.parseLong(request.param("folderId", "0").trim());
            if (user == null || folderId != 0 && store.get("groupFolders", "id", folderId) == null) {
                return Json.fail("no user or folder");
            }
            for (String id : request.param("circleIds", "").split(",")) {
                JSONObject self = id.isEmpty() ? null : member(store, id, user.optString("uid"));
                if (self != null) {
                    self.put("folderId", folderId);
                }
            }
            for (String id : request.param("folderIds", "").split(",")) {
                JSONObject folder = id.isEmpty() ? null : store.get("groupFolders", "id", id);
                if (folder != null && folder.optString("uid").equals(user.optString("uid")) && folder.optLong("id") != folderId) {
                    folder.put("folderId", folderId);
                }
            }
            return Json.msg("移动成功");
        });
        // GroupHomeFragment: groups the user has not joined, to recommend (status_join 0).
        server.route(GROUP + "apis/recommendGroups", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return Json.fail("not signed in");
            }
            List<JSONObject> mine = joined(store, user);
            List<JSONObject> others = new ArrayList<JSONObject>();
            for (JSONObject group : store.list("groups")) {
                if (!mine.contains(group)) {
                    others.add(Json.copy(group).put("status_join", 0));
                }
            }
            return Json.data(Json.page(others, 1, 0));
        });
        // The group as its member sees it (GroupProfileFragment2, GroupInfoFragment, the topic
        // list): its counts, whether the user is a member (status_join 1) and what the user may do.
        Route info = request -> {
            JSONObject user = request.user();
            JSONObject group = store.get("groups", "id", request.param("groupId", request.param("id", "")));
            if (user == null || group == null) {
                return Json.fail("no user or group");
            }
            return Json.data(view(store, group, user));
        };
        server.route(GROUP + "apis/groupInfo", info);
        // The group page of the topic list (ResourceTopicListFragment, TopicListActivity).
        server.route(GROUP + "apis/circle", info);
        server.route(GROUP + "apis/circleDetail", info);
        // The members of a group, the creator first, then by joining (GroupMember); searched
        // (circleMemsByName: GroupMemberFragment, GroupInfoFragment), those whose name or nick
        // holds searchContent.
        Route groupMembers = request -> {
            JSONObject group = store.get("groups", "id", request.param("groupId", ""));
            if (group == null) {
                return Json.fail("no group");
            }
            String search = request.param("searchContent", "").trim().toLowerCase();
            List<JSONObject> members = new ArrayList<JSONObject>();
            for (JSONObject member : store.find("groupMembers", Store.is("circleId", group.optString("id")))) {
                JSONObject account = server.users().find(member.optString("uid"));
                String name = account == null ? member.optString("uid") : account.optString("name");
                if (!(name + "\n" + (account == null ? "" : account.optString("nick"))).toLowerCase().contains(search)) {
                    continue;
                }
                boolean creator = member.optString("uid").equals(group.optString("createrId"));
                members.add(Json.object("uid", member.optString("uid"), "puid", account == null ? "" : account.optString("puid"),
                        "name", name, "nick", account == null ? name : account.optString("nick", name),
                        "manager", creator ? 5 : member.optInt("manager"), "memberType", 0,
                        "joinTime", member.optLong("joinTime")));
            }
            // A page of the other members, the admins (manager 1, the creator 5) before the first:
            // allCount counts the others only (GroupMemberFragment adds the admins to it).
            List<JSONObject> admins = new ArrayList<JSONObject>();
            for (java.util.Iterator<JSONObject> it = members.iterator(); it.hasNext(); ) {
                JSONObject member = it.next();
                if (member.optInt("manager") == 1 || member.optInt("manager") == 5) {
                    admins.add(member);
                    it.remove();
                }
            }
            JSONObject page = Json.page(members, request.intParam("pageIndex", 1), request.intParam("pageSize", 0));
            if (page.optInt("page") == 1) {
                for (int i = 0; i < page.optJSONArray("list").length(); i++) {
                    admins.add(page.optJSONArray("list").optJSONObject(i));
                }
                page.put("list", new JSONArray(admins));
            }
            return Json.data(page);
        };
        server.route(GROUP + "apis/circleMems", groupMembers);
        server.route(GROUP + "apis/circleMemsByName", groupMembers);
        // CreateTopicActivity (TopicUploadTask2): a new topic of the group, its pictures the "files"
        // of the form; answered with the topic's id.
        server.route(GROUP + "apis/addTopic", request -> {
            JSONObject user = request.user();
            JSONObject group = store.get("groups", "id", request.param("circleId", ""));
            if (user == null || group == null) {
                return Json.fail("no user or group");
            }
            long now = System.currentTimeMillis();
            // An edit (CreateTopicActivity with a topic) names its topic: its text, the pictures it
            // keeps (filesUrl, ";" after each) and the new ones; answered as TopicEditResult.
            JSONObject edited = store.get("topics", "id", request.param("topicId", ""));
            if (edited != null && group.optString("id").equals(edited.optString("circleId"))) {
                if (!user.optString("uid").equals(edited.optString("createrId"))
                        && !may(store, group, user, "update")) {
                    return Json.fail("没有编辑权限");
                }
                JSONArray kept = new JSONArray();
                JSONArray old = edited.optJSONArray("content_imgs");
                for (int i = 0; old != null && i < old.length(); i++) {
                    if (request.param("filesUrl", "").contains(old.getJSONObject(i).optString("imgUrl") + ";")) {
                        kept.put(old.get(i));
                    }
                }
                JSONArray added = images(server, request);
                for (int i = 0; i < added.length(); i++) {
                    kept.put(added.get(i));
                }
                edited.put("title", request.param("topicTitle", "")).put("content", request.param("topicContent", ""))
                        .put("content_imgs", kept).put("attachment", attachments(request.param("attachment")))
                        .put("update_time", now);
                return Json.data(Json.object("topicId", edited.optInt("id"), "img_data", kept,
                        "create_time", edited.optLong("create_time")));
            }
            JSONObject topic = store.add("topics", "id", Json.object("id", Integer.parseInt(store.newId()),
                    "circleId", group.optString("id"), "bbsid", group.optString("bbsid"),
                    "circle", Json.object("cId", group.optString("id"), "cName", group.optString("name")),
                    "title", request.param("topicTitle", ""), "content", request.param("topicContent", ""),
                    "content_imgs", images(server, request), "attachment", attachments(request.param("attachment")),
                    "folderId", request.intParam("folderId", 0), "remind", request.intParam("remind", 0),
                    "top", request.intParam("remind", 0), "choice", 0, "createrId", Integer.parseInt(user.optString("uid")),
                    "createrName", user.optString("name"), "create_puid", user.optString("puid"),
                    "create_time", now, "update_time", now, "reply_count", 0, "praise_count", 0, "isPraise", 0));
            return Json.data(Json.object("topicId", topic.optInt("id"), "circleId", group.optString("id")));
        });
        // GroupTopicListFragment: the group's topics set on top, then a page of all of them,
        // newest first, with what the user may do with them (UserAuth).
        server.route(GROUP + "apis/topTopicList", request -> {
            JSONObject user = request.user();
            JSONObject group = store.get("groups", "id", request.param("groupId", ""));
            if (user == null || group == null) {
                return Json.fail("no user or group");
            }
            JSONArray list = new JSONArray();
            for (JSONObject topic : topics(store, group, request.intParam("folderId", 0))) {
                if (topic.optInt("top") == 1) {
                    list.put(Json.copy(topic));
                }
            }
            return Json.data(Json.object("list", list, "userAuth", userAuth(store, group, user)));
        });
        server.route(GROUP + "apis/topicList", request -> {
            JSONObject user = request.user();
            JSONObject group = store.get("groups", "id", request.param("p1", ""));
            if (user == null || group == null) {
                return Json.fail("no user or group");
            }
            String search = request.param("searchContent", "");
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject topic : topics(store, group, request.intParam("folderId", 0))) {
                if (topic.optInt("top") != 1 && (topic.optString("title").contains(search)
                        || topic.optString("content").contains(search))) {
                    found.add(Json.copy(topic));
                }
            }
            JSONObject page = Json.page(found, request.intParam("pageIndex", 1), request.intParam("pageSize", 0));
            JSONArray folders = new JSONArray();
            if (request.param("folderId", "").isEmpty()) {
                for (JSONObject folder : store.find("topicFolders", Store.is("circleId", group.optString("id")))) {
                    folders.put(Json.copy(folder));
                }
            }
            return Json.data(page.put("folder_list", folders).put("userAuth", userAuth(store, group, user))
                    .put("update_time", System.currentTimeMillis()));
        });
        // TopicBodyFragment: what the user may do in the topic's group.
        server.route("http://mobile.learning.example/apis/userAuth", request -> {
            JSONObject user = request.user();
            JSONObject group = store.get("groups", "id", request.param("groupId", ""));
            if (user == null || group == null) {
                return Json.fail("no user or group");
            }
            return Json.data(userAuth(store, group, user));
        });
        // TopicBodyFragment: the topic itself (TopicBody), the reader counted.
        server.route(GROUP + "apis/topic", request -> {
            JSONObject user = request.user();
            JSONObject topic = store.get("topics", "id", request.param("topicId", ""));
            if (user == null || topic == null) {
                return Json.fail("话题不存在");
            }
            JSONObject group = groupOf(store, topic);
            topic.put("readPersonCount", topic.optInt("readPersonCount") + 1);
            return Json.data(Json.object("id", topic.optInt("id"), "title", topic.optString("title"),
                    "text_content", topic.optString("content"), "img_data", topic.optJSONArray("content_imgs"),
                    "attachment", topic.optJSONArray("attachment"),
                    "praise_users", new JSONArray(store.find("topicPraises", Store.is("topicId", topic.optInt("id")))),
                    "create_time", topic.optLong("create_time"), "createrId", topic.optInt("createrId"),
                    "createrName", topic.optString("createrName"), "praise_count", topic.optInt("praise_count"),
                    "reply_count", topic.optInt("reply_count"), "isPraise", store.find("topicPraises", p -> topic.optInt("id")
                            == p.optInt("topicId") && user.optString("uid").equals(p.optString("uid"))).size(),
                    "top", topic.optInt("top"), "choice", topic.optInt("choice"),
                    "readPersonCount", topic.optInt("readPersonCount"), "userAuth", userAuth(store, group, user)));
        });
        // TopicReplyEditorActivity: a reply to the topic, or to one of its replies (replyId), with
        // its pictures ("files"); answered as ReplyResult.
        server.route(GROUP + "apis/newReply", request -> {
            JSONObject user = request.user();
            JSONObject topic = store.get("topics", "id", request.param("topicId", ""));
            if (user == null || topic == null) {
                return Json.fail("no user or topic");
            }
            int parent = request.intParam("replyId", 0);
            int floor = store.find("topicReplies", Store.is("topic_id", topic.optInt("id"))).size() + 1;
            long now = System.currentTimeMillis();
            JSONObject reply = store.add("topicReplies", "id", Json.object("id", Integer.parseInt(store.newId()),
                    "topic_id", topic.optInt("id"), "parent_id", parent, "content", request.param("content", ""),
                    "img_data", images(server, request), "attachment", attachments(request.param("attachment")),
                    "creater_id", Integer.parseInt(user.optString("uid")), "creater_name", user.optString("name"),
                    "floor", String.valueOf(floor), "create_time", now, "praiseCount", 0, "isPraise", 0, "top", 0,
                    "isdelete", 0));
            topic.put("reply_count", topic.optInt("reply_count") + 1).put("update_time", now)
                    .put("lastReply", Json.object("replyId", reply.optInt("id"), "uid", reply.optInt("creater_id"),
                            "name", user.optString("name"), "nick", user.optString("nick"),
                            "content", reply.optString("content"), "time", now));
            return Json.data(Json.object("replyId", reply.optInt("id"), "floor", reply.optString("floor"),
                    "img_data", reply.optJSONArray("img_data"), "reply", Json.copy(reply)));
        });
        // TopicBodyFragment: a page of the topic's replies (orders "asc" or "desc"), each with the
        // replies to it (second_data); and the replies set on top.
        server.route(GROUP + "apis/replys", request -> {
            List<JSONObject> replies = replies(store, request.intParam("topicId", 0), false);
            if ("desc".equalsIgnoreCase(request.param("orders", ""))) {
                java.util.Collections.reverse(replies);
            }
            return Json.data(Json.page(replies, request.intParam("pageIndex", 1), request.intParam("pageSize", 0)));
        });
        server.route(GROUP + "apis/topicReplys", request ->
                Json.data(Json.page(replies(store, request.intParam("topicId", 0), true), 1, 0)));
        // GroupInviteActivity: adds the people (uids, comma separated) and departments (deptids)
        // to the group, with the invitation text (joinDesc); answers the group with its new member
        // count, which GroupParser.parseGroupInfo reads.
        server.route(GROUP + "apis/addCmems", request -> {
            JSONObject user = request.user();
            JSONObject group = store.get("groups", "id", request.param("circleId", ""));
            if (user == null || group == null) {
                return Json.fail("no user or group");
            }
            int added = 0;
            for (String uid : request.param("uids", "").split(",")) {
                if (!uid.isEmpty() && store.find("groupMembers", m -> group.optString("id").equals(m.optString("circleId"))
                        && uid.equals(m.optString("uid"))).isEmpty()) {
                    store.add("groupMembers", Json.object("circleId", group.optString("id"), "uid", uid,
                            "inviter", user.optString("uid"), "joinDesc", request.param("joinDesc", "")));
                    added++;
                }
            }
            for (String deptId : request.param("deptids", "").split(",")) {
                if (!deptId.isEmpty()) {
                    store.add("groupDepts", Json.object("circleId", group.optString("id"), "deptId", deptId,
                            "inviter", user.optString("uid")));
                }
            }
            group.put("allMemCount", group.optInt("allMemCount") + added);
            return Json.object("result", 1, "msg", "已邀请" + added + "人", "data", Json.copy(group));
        });
        // TopicCreateFolderActivity: a new public topic folder of the group, answered as the
        // TopicFolder the topic list adds.
        server.route(GROUP + "apis/addTopicFolder", request -> {
            JSONObject user = request.user();
            JSONObject group = store.get("groups", "id", request.param("groupId", ""));
            String name = request.param("folderName", "").trim();
            if (user == null || group == null || name.isEmpty()) {
                return Json.fail("no user, group or folder name");
            }
            long now = System.currentTimeMillis();
            JSONObject folder = store.add("topicFolders", "id", Json.object("id", Integer.parseInt(store.newId()),
                    "circleId", Integer.parseInt(group.optString("id")), "pid", 0, "name", name, "count", 0,
                    "creatorId", user.optString("uid"), "updateTime", now, "lastUpdateTime", now));
            return Json.object("result", 1, "msg", "创建成功", "data", Json.copy(folder));
        });
        // GroupInfoFragment: the creator makes a member an admin (setManagerMode 1) or a plain
        // member again (0); answered with the member.
        server.route("http://mobile.learning.example/apis/setManager", request -> {
            JSONObject user = request.user();
            JSONObject group = store.get("groups", "id", request.param("groupId", ""));
            JSONObject member = group == null ? null : member(store, group.optString("id"), request.param("uid3", ""));
            if (user == null || member == null) {
                return Json.fail("no user, group or member");
            }
            if (!user.optString("uid").equals(group.optString("createrId"))) {
                return Json.fail("only the creator sets admins");
            }
            member.put("manager", request.intParam("setManagerMode", 0));
            return Json.data(Json.copy(member));
        });
        // GroupInfoFragment: the creator or an admin removes a member (uid3); an admin only plain
        // members, and nobody the creator.
        server.route(GROUP + "apis/delCmems", request -> {
            JSONObject user = request.user();
            JSONObject group = store.get("groups", "id", request.param("groupId", ""));
            String uid = request.param("uid3", "");
            JSONObject member = group == null ? null : member(store, group.optString("id"), uid);
            if (user == null || member == null) {
                return Json.fail("no user, group or member");
            }
            JSONObject self = member(store, group.optString("id"), user.optString("uid"));
            boolean creator = user.optString("uid").equals(group.optString("createrId"));
            boolean admin = self != null && self.optInt("manager") == 1;
            if (uid.equals(group.optString("createrId")) || !(creator || admin && member.optInt("manager") == 0)) {
                return Json.fail("not allowed to remove this member");
            }
            store.remove("groupMembers", m -> m == member);
            return Json.data(Json.object("circleId", group.optString("id"), "uid", uid));
        });
        // ResourceFolderCreatorActivity: a folder of the group's files (ownertype 1, ownerId the
        // group) in the folder pid (-1: the top); answered as the Resource that the list adds.
        server.route("http://cloud.learning.example/apis/createCloudFolder", request -> {
            JSONObject user = request.user();
            String name = request.param("cfname", "").trim();
            JSONObject group = store.get("groups", "id", request.param("ownerId", ""));
            if (user == null || group == null || name.isEmpty()) {
                return Json.fail("no user, group or folder name");
            }
            long cfid = Long.parseLong(store.newId());
            JSONObject folder = store.add("groupResources", Json.object("id", String.valueOf(cfid),
                    "circleId", group.optString("id"), "pid", Long.parseLong(request.param("pid", "-1")),
                    "cataid", "100000017", "cataName", "文件夹", "key", String.valueOf(cfid), "cfid", cfid,
                    "owner", user.optString("uid"), "content", Json.object("cfid", cfid, "folderName", name,
                            "uid", user.optString("uid"), "pid", Long.parseLong(request.param("pid", "-1")))));
            return Json.data(Json.copy(folder));
        });
        // The group's files in a folder (cfid, -1: the top): the files page (GroupResourceActivity)
        // and the files tab of the group's page (GroupResourceFragment).
        Route files = request -> {
            String groupId = request.param("groupId", request.param("folderGroupId", ""));
            long cfid = Long.parseLong(request.param("cfid", "-1"));
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject item : store.find("groupResources", Store.is("circleId", groupId))) {
                if (item.optLong("pid") == cfid) {
                    list.add(Json.copy(item));
                }
            }
            return Json.data(Json.page(list, 1, 0));
        };
        server.route("http://mooc1-api.learning.example/apis/folderResourceList", files);
        server.route("http://cloud.learning.example/apis/cloudRecs", files);
        // A group's settings (GroupNameEditActivity: name; the profile editor's switches): every
        // parameter but the group's id and the user's uid is kept on the group.
        server.route(GROUP + "apis/updateCircle", request -> {
            JSONObject user = request.user();
            JSONObject group = store.get("groups", "id", request.param("id", ""));
            if (user == null || group == null) {
                return Json.fail("no user or group");
            }
            for (String key : request.paramNames()) {
                if (!"id".equals(key) && !"uid".equals(key)) {
                    group.put(key, request.param(key));
                }
            }
            return Json.data(Json.copy(group));
        });

        // Search: the groups whose name holds the keyword, as the user sees them, a page of
        // them (the home search's group market, MarketSearcher; GroupListFragment's search).
        server.route(GROUP + "apis/searchGroup", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return Json.fail("not signed in");
            }
            String keyword = request.param("keyword", "").trim().toLowerCase();
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject group : store.list("groups")) {
                if (!keyword.isEmpty() && group.optString("name").toLowerCase().contains(keyword)) {
                    found.add(view(store, group, user));
                }
            }
            return Json.data(Json.page(found, request.intParam("pageNum", 1), request.intParam("pageSize", 0)));
        });

        // Joining: the Join button of a group that needs no check (the home search's market
        // groups, GroupHomeFragment's recommended ones) makes the user a member; a group that
        // checks its members (isCheck 1) takes a request instead (applyJoinGroup, JoinRequestDialog,
        // its text joinDesc), kept in "groupJoinRequests" for the group's admins.
        server.route(GROUP + "apis/joinGroup", request -> {
            JSONObject user = request.user();
            JSONObject group = store.get("groups", "id", request.param("groupId", ""));
            if (user == null || group == null) {
                return Json.fail("no user or group");
            }
            if (group.optInt("isCheck") == 1) {
                return Json.fail("该小组需要验证，请先申请");
            }
            if (member(store, group.optString("id"), user.optString("uid")) == null) {
                join(store, group, user);
            }
            return Json.object("result", 1, "msg", "加入成功", "data", view(store, group, user));
        });
        server.route(GROUP + "apis/applyJoinGroup", request -> {
            JSONObject user = request.user();
            JSONObject group = store.get("groups", "id", request.param("groupId", ""));
            if (user == null || group == null) {
                return Json.fail("no user or group");
            }
            if (member(store, group.optString("id"), user.optString("uid")) != null) {
                return Json.fail("已是小组成员");
            }
            if (group.optInt("isCheck") != 1) {
                join(store, group, user);
                return Json.msg("加入成功");
            }
            store.remove("groupJoinRequests", r -> group.optString("id").equals(r.optString("circleId"))
                    && user.optString("uid").equals(r.optString("uid")));
            store.add("groupJoinRequests", Json.object("circleId", group.optString("id"), "uid", user.optString("uid"),
                    "joinDesc", request.param("joinDesc", ""), "extraId", request.param("extraId", ""),
                    "time", System.currentTimeMillis()));
            return Json.msg("申请已发送，等待管理员审核");
        });
        // TopicBodyFragment (TopicPraiseTask): the user praises the topic, or takes the praise back;
        // the topic keeps its count, and the praise who gave it (topicPraises).
        for (final boolean add : new boolean[] {true, false}) {
            server.route(GROUP + (add ? "apis/addPraise" : "apis/cancelPraise"), request -> {
                JSONObject user = request.user();
                JSONObject topic = store.get("topics", "id", request.param("topicId", ""));
                if (user == null || topic == null) {
                    return Json.fail("no user or topic");
                }
                String uid = user.optString("uid");
                boolean had = store.remove("topicPraises", p -> topic.optInt("id") == p.optInt("topicId")
                        && uid.equals(p.optString("uid"))) > 0;
                if (add) {
                    store.add("topicPraises", Json.object("topicId", topic.optInt("id"), "uid", Integer.parseInt(uid),
                            "uname", user.optString("name"), "insertTime", System.currentTimeMillis()));
                }
                topic.put("praise_count", topic.optInt("praise_count") + (add ? 1 : 0) - (had ? 1 : 0));
                return Json.msg(add ? "点赞成功" : "取消成功");
            });
        }
        // TopicBodyFragment, GroupTopicListFragment: the topic goes, with its replies and praises;
        // its writer or whoever may delete in the group (operationAuth.delete) may do it.
        server.route(GROUP + "apis/deleteTopic", request -> {
            JSONObject user = request.user();
            JSONObject topic = store.get("topics", "id", request.param("topicId", ""));
            JSONObject group = groupOf(store, topic);
            if (user == null || group == null) {
                return Json.fail("话题不存在");
            }
            if (!user.optString("uid").equals(topic.optString("createrId"))
                    && !may(store, group, user, "delete")) {
                return Json.fail("没有删除权限");
            }
            int id = topic.optInt("id");
            store.remove("topics", t -> t.optInt("id") == id);
            store.remove("topicReplies", r -> r.optInt("topic_id") == id);
            store.remove("topicPraises", p -> p.optInt("topicId") == id);
            return Json.msg("删除成功");
        });
        // TopicBodyFragment (a reply's menu, Delete): the reply goes, with the replies to it; its
        // writer or whoever may delete in the group (operationAuth.delete) may do it.
        server.route(GROUP + "apis/deleteReply", request -> {
            JSONObject user = request.user();
            JSONObject reply = store.get("topicReplies", "id", request.intParam("replyId", 0));
            JSONObject topic = reply == null ? null : store.get("topics", "id", reply.optInt("topic_id"));
            JSONObject group = groupOf(store, topic);
            if (user == null || group == null) {
                return Json.fail("回复不存在");
            }
            if (!user.optString("uid").equals(reply.optString("creater_id"))
                    && !may(store, group, user, "delete")) {
                return Json.fail("没有删除权限");
            }
            int id = reply.optInt("id");
            int removed = store.remove("topicReplies", r -> r.optInt("id") == id || r.optInt("parent_id") == id);
            topic.put("reply_count", Math.max(0, topic.optInt("reply_count") - removed));
            return Json.msg("删除成功");
        });
        // TopicBodyFragment (the topic's menu, Top / Unpin): the topic is set on top of its group's
        // list (topTopicList) or taken off; by whoever may (operationAuth.topSet).
        for (final boolean top : new boolean[] {true, false}) {
            server.route(GROUP + (top ? "apis/topicTopSet" : "apis/topicTopCancel"),
                    request -> pinTopic(store, request.user(), request.intParam("topicBodyId", 0), top));
        }
        // GroupTopicListFragment (a topic's menu, Highlight / Dimmed): the topic is marked chosen
        // (choice 1) or not; by whoever may (operationAuth.choiceSet).
        for (final boolean choice : new boolean[] {true, false}) {
            server.route(GROUP + (choice ? "apis/addChoice" : "apis/cancelChoice"), request -> {
                JSONObject user = request.user();
                JSONObject topic = store.get("topics", "id", request.intParam("topicId", 0));
                JSONObject group = groupOf(store, topic);
                if (user == null || group == null) {
                    return Json.fail("话题不存在");
                }
                if (!may(store, group, user, "choiceSet")) {
                    return Json.fail("没有权限");
                }
                topic.put("choice", choice ? 1 : 0);
                return Json.msg(choice ? "加精成功" : "取消成功");
            });
        }
        // MoveTopicToFolderActivity: the topic goes into a topic folder of its group (folderId, "0"
        // the top); by whoever may (operationAuth.addTopicToFolder). The folders keep their counts.
        server.route(GROUP + "apis/addTopicToFolder", request -> {
            JSONObject user = request.user();
            JSONObject topic = store.get("topics", "id", request.intParam("topicId", 0));
            JSONObject group = groupOf(store, topic);
            int folderId = request.intParam("folderId", 0);
            JSONObject folder = folderId == 0 ? null : store.get("topicFolders", "id", folderId);
            if (user == null || group == null || folderId != 0
                    && (folder == null || !group.optString("id").equals(folder.optString("circleId")))) {
                return Json.fail("话题或目录不存在");
            }
            if (!may(store, group, user, "addTopicToFolder")) {
                return Json.fail("没有移动权限");
            }
            JSONObject old = store.get("topicFolders", "id", topic.optInt("folderId"));
            if (old != null) {
                old.put("count", Math.max(0, old.optInt("count") - 1));
            }
            if (folder != null) {
                folder.put("count", folder.optInt("count") + 1).put("lastUpdateTime", System.currentTimeMillis());
            }
            topic.put("folderId", folderId);
            return Json.msg("移动成功");
        });
        // Leaving a group: the group management screen's footer (GroupInfoFragment,
        // apis/quitCircleById), the group profile and the group lists (apis/quitGroup,
        // apis/exitGroup). A member leaves; its creator can't (groupAuth.quit is 0 for him).
        Route quit = request -> {
            JSONObject user = request.user();
            JSONObject group = store.get("groups", "id", request.param("groupId", ""));
            if (user == null || group == null || member(store, group.optString("id"), user.optString("uid")) == null) {
                return Json.fail("不是小组成员");
            }
            if (user.optString("uid").equals(group.optString("createrId"))) {
                return Json.fail("创建者不能退出小组");
            }
            store.remove("groupMembers", m -> group.optString("id").equals(m.optString("circleId"))
                    && user.optString("uid").equals(m.optString("uid")));
            return Json.msg("已退出小组");
        };
        server.route(GROUP + "apis/quitGroup", quit);
        server.route(GROUP + "apis/exitGroup", quit);
        server.route(GROUP + "apis/quitCircleById", quit);
    }

    /** The user joins the group by itself (no inviter). */
    private static void join(Store store, JSONObject group, JSONObject user) {
        store.add("groupMembers", Json.object("circleId", group.optString("id"), "uid", user.optString("uid"),
                "inviter", "", "joinTime", System.currentTimeMillis()));
    }

    /** The member of the group of the uid, or null. */
    static JSONObject member(Store store, String groupId, String uid) {
        List<JSONObject> found = store.find("groupMembers", m -> groupId.equals(m.optString("circleId"))
                && uid.equals(m.optString("uid")));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The groups that the user is a member of, in the order they were made. */
    static List<JSONObject> joined(Store store, JSONObject user) {
        List<JSONObject> groups = new ArrayList<JSONObject>();
        for (JSONObject group : store.list("groups")) {
            if (!store.find("groupMembers", m -> group.optString("id").equals(m.optString("circleId"))
                    && user.optString("uid").equals(m.optString("uid"))).isEmpty()) {
                groups.add(group);
            }
        }
        return groups;
    }

    /** A copy of the group with its counts, the user's membership and rights (GroupAuth). */
    static JSONObject view(Store store, JSONObject group, JSONObject user) throws Exception {
        String id = group.optString("id");
        boolean creator = user.optString("uid").equals(group.optString("createrId"));
        boolean member = !store.find("groupMembers", m -> id.equals(m.optString("circleId"))
                && user.optString("uid").equals(m.optString("uid"))).isEmpty();
        JSONObject auth = new JSONObject();
        for (String right : new String[] {"addMem", "showCmem", "showAnnouncement", "showDataFolder", "showNotice",
                "showGroupChat", "showForward", "showRank", "addData"}) {
            auth.put(right, member ? 1 : 0);
        }
        JSONObject self = member(store, id, user.optString("uid"));
        auth.put("delMem", creator || self != null && self.optInt("manager") == 1 ? 1 : 0);
        for (String right : new String[] {"modifyExpose", "modifyName", "showBarcode", "dismiss", "addManager",
                "modifyVisibleState", "groupChat", "sendNotice", "addTopicFolder", "delTopicFolder", "showActivitySet",
                "modifyTopicFolder", "showLockAddSet", "addDataFolder", "delDataFolder", "modifyDataFolder", "delData",
                "showAttentionSet", "showGroupChatSet", "modifyShowPic", "showActivityManage"}) {
            auth.put(right, creator ? 1 : 0);
        }
        auth.put("join", member ? 0 : 1);
        auth.put("quit", member && !creator ? 1 : 0);
        return Json.copy(group).put("status_join", member ? 1 : 0).put("isCreater", creator ? 1 : 0)
                .put("mem_count", store.find("groupMembers", Store.is("circleId", id)).size())
                .put("topic_Count", store.find("topics", Store.is("circleId", id)).size()).put("groupAuth", auth);
    }

    /** The topics of the group in the folder (0: those in none, beside the folders), newest first. */
    static List<JSONObject> topics(Store store, JSONObject group, int folderId) {
        List<JSONObject> topics = new ArrayList<JSONObject>();
        for (JSONObject topic : store.find("topics", Store.is("circleId", group.optString("id")))) {
            if (topic.optInt("folderId") == folderId) {
                topics.add(0, topic);
            }
        }
        return topics;
    }

    /** The group of the topic, or null (no topic, or its group gone). */
    static JSONObject groupOf(Store store, JSONObject topic) {
        return topic == null ? null : store.get("groups", "id", topic.optString("circleId"));
    }

    /** Sets the topic on top of its group's list or takes it off, for whoever may (operationAuth.topSet). */
    static JSONObject pinTopic(Store store, JSONObject user, int topicId, boolean top) throws Exception {
        JSONObject topic = store.get("topics", "id", topicId);
        JSONObject group = groupOf(store, topic);
        if (user == null || group == null) {
            return Json.fail("话题不存在");
        }
        if (!may(store, group, user, "topSet")) {
            return Json.fail("没有置顶权限");
        }
        topic.put("top", top ? 1 : 0);
        return Json.msg(top ? "置顶成功" : "取消置顶成功");
    }

    /** Whether the user may do the operation (an operationAuth right) in the group. */
    static boolean may(Store store, JSONObject group, JSONObject user, String right) throws Exception {
        return userAuth(store, group, user).optJSONObject("operationAuth").optInt(right) == 1;
    }

    /** What the user may do with the group's topics and replies (UserAuth). */
    static JSONObject userAuth(Store store, JSONObject group, JSONObject user) throws Exception {
        JSONObject rights = view(store, group, user);
        int member = rights.optInt("status_join");
        int creator = rights.optInt("isCreater");
        return Json.object("groupAuth", rights.optJSONObject("groupAuth"), "replyAuth", new JSONObject(),
                "operationAuth", Json.object("add", member, "reply", member, "delete", creator, "update", creator,
                        "topSet", creator, "choiceSet", creator, "scoreSet", 0, "addTopicToFolder", creator,
                        "delTopicFromFolder", creator));
    }

    /** The pictures of a topic or reply form ("files"), kept and served (TopicImage). */
    static JSONArray images(StandInServer server, Request request) throws Exception {
        JSONArray images = new JSONArray();
        for (Request.Part part : request.parts()) {
            if ("files".equals(part.name)) {
                String url = server.keepFile(part);
                java.awt.image.BufferedImage picture = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(part.data));
                int width = picture == null ? 0 : picture.getWidth();
                int height = picture == null ? 0 : picture.getHeight();
                images.put(Json.object("imgUrl", url, "litimg", url, "width", width, "height", height,
                        "litWidth", width, "litHeight", height));
            }
        }
        return images;
    }

    /** The attachments that a form sends as JSON text, or none. */
    static JSONArray attachments(String json) {
        try {
            return json == null || json.trim().isEmpty() ? new JSONArray() : new JSONArray(json);
        } catch (org.json.JSONException e) {
            return new JSONArray();
        }
    }

    /** The replies to the topic (only those set on top, or all), oldest first, with theirs. */
    static List<JSONObject> replies(Store store, int topicId, boolean topOnly) throws Exception {
        List<JSONObject> replies = new ArrayList<JSONObject>();
        for (JSONObject reply : store.find("topicReplies", Store.is("topic_id", topicId))) {
            if (reply.optInt("parent_id") == 0 && (!topOnly || reply.optInt("top") == 1)) {
                JSONArray second = new JSONArray();
                for (JSONObject answer : store.find("topicReplies", Store.is("parent_id", reply.optInt("id")))) {
                    second.put(Json.copy(answer));
                }
                replies.add(Json.copy(reply).put("second_data", second));
            }
        }
        return replies;
    }
}
