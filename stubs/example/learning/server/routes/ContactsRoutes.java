// Part of the stand-in for the maker's server: the routes of contacts, notices and forwarding.
// Contacts (contacts.learning.example, and the directory's people on mobile.): the unit directory
// (the unit's departments, the user's own departments, their people in three categories), follows
// (the friends list, fans), friend validation (a follow is a friend request, which the one
// followed agrees to by following back), person groups and their members, the search of all
// people and the matching of phone numbers. Notices (notice.learning.example): sending one with its
// receivers, the list of those sent and received, a notice, its readers, read mark and replies.
// Forwarding: the share that ForwardActivity's editors send (mobile. apis/addShare).
// The store's lists: "depts" (id, name, level, pid, fid: the unit, custom, creatorid), "follows"
// (uid follows fuid, gid: the person group it went to, refused: fuid refused the request),
// "personGroups" (id, uid: the owner, name, norder), "groupMembers" (gid, owner, tuid), "notices"
// (the notice as NoticeInfo, with "touids" and "readers" beside it), "noticeReplies" (as
// TopicReply, with notice_id) and "shares". A user's department is the "dept" of its account.
package example.learning.server.routes;

import example.learning.server.Json;
import example.learning.server.Request;
import example.learning.server.Route;
import example.learning.server.Routes;
import example.learning.server.StandInServer;
import example.learning.server.Store;
import example.learning.server.Users;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ContactsRoutes implements Routes {
    /** ApiUrls.CONTACTS_HOST, NOTICE_HOST and MOBILE_HOST. */
    static final String CONTACTS = "http://contacts.learning.example/";
    static final String NOTICE = "http://notice.learning.example/";
    static final String MOBILE = BaseRoutes.MOBILE;

    @Override
    public void register(final StandInServer server) {
        final Store store = server.store();
        // The directory that the server starts with: one department in each unit.
        for (JSONObject unit : store.list("units")) {
            store.add("depts", Json.object("name", "Office", "level", 1, "pid", "0", "fid", unit.optString("id"),
                    "type", 0, "custom", 0, "creatorid", 0));
        }
        registerDirectory(server);
        registerFollows(server);
        registerValidations(server);
        registerPersonGroups(server);
        registerNotices(server);
        // The editors of ForwardActivity (to a group, to a notebook): kept with the user who sent it.
        server.route(MOBILE + "apis/addShare", request -> {
            JSONObject share = request.fields();
            share.put("files", request.parts().size());
            store.add("shares", share);
            return Json.msg("shared");
        });
    }

    // --- the unit directory ---

    private void registerDirectory(final StandInServer server) {
        final Store store = server.store();
        // The departments of the user's unit, then those that the user made (TMsgList).
        server.route(CONTACTS + "apis/unitRoster", request -> {
            JSONObject user = request.user();
            return user == null ? Json.fail("not signed in")
                    : Json.msg(depts(server, store.find("depts", d -> d.optInt("custom") == 0
                    && d.optString("fid").equals(user.optString("fid")))));
        });
        server.route(CONTACTS + "apis/customRoster", request -> {
            JSONObject user = request.user();
            return user == null ? Json.fail("not signed in")
                    : Json.msg(depts(server, store.find("depts", d -> d.optInt("custom") == 1
                    && d.optString("creatorid").equals(user.optString("uid")))));
        });
        // The sub-departments of a department (TMsgList), and its people (TMsgList).
        server.route(CONTACTS + "apis/deptsByUid", request ->
                Json.msg(depts(server, store.find("depts", Store.is("pid", request.param("deptInfoId"))))));
        server.route(MOBILE + "apis/usersByUid", request -> Json.msg(deptPeople(server, request.param("deptInfoId"), "")));
        server.route(CONTACTS + "apis/usersInDept", request ->
                Json.msg(deptPeople(server, request.param("parentId", ""), request.param("p3", ""))));
        // The people of the directory (TMsg of CataPersons): the unit's, then those the user added.
        server.route(MOBILE + "apis/usersInCata", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return Json.fail("not signed in");
            }
            List<JSONObject> inner = new ArrayList<JSONObject>();
            for (JSONObject other : store.find("users", Store.is("fid", user.optString("fid")))) {
                if (!other.optString("uid").equals(user.optString("uid"))) {
                    inner.add(person(server, other));
                }
            }
            JSONObject msg = Json.object("innerUsers", new JSONArray(inner), "ownerUsers", new JSONArray(),
                    "otherUsers", new JSONArray());
            return Json.object("result", 1, "msg", msg, "mcode", Integer.toHexString(msg.toString().hashCode()));
        });
        // A department of the user's own (BuildDeptActivity): made, renamed, deleted (TMsg).
        server.route(CONTACTS + "apis/addDept", request -> {
            JSONObject user = request.user();
            String name = request.param("name", "").trim();
            if (user == null || name.isEmpty()) {
                return Json.fail("no name");
            }
            String pid = request.param("pid", "0");
            JSONObject parent = store.get("depts", "id", pid);
            JSONObject dept = store.add("depts", Json.object("name", name, "pid", pid, "fid", user.optString("fid"),
                    "level", parent == null ? 1 : parent.optInt("level") + 1, "type", 0, "custom", 1,
                    "creatorid", user.optString("uid")));
            return Json.msg(dept.optString("id"));
        });
        server.route(CONTACTS + "apis/updateDeptName", request -> {
            JSONObject dept = store.get("depts", "id", request.param("deptId"));
            if (dept == null) {
                return Json.fail("no such department");
            }
            dept.put("name", request.param("name", ""));
            return Json.msg("renamed");
        });
        server.route(CONTACTS + "apis/deleteDept", request -> deleteDept(store, request));
        server.route(CONTACTS + "apis/deleteUserDept", request -> deleteDept(store, request));
        // Everyone whose name, nick, phone or e-mail holds the keyword (TDataList).
        server.route(MOBILE + "apis/searchUserWithCnt", request -> {
            String keyword = request.param("keyword", "").toLowerCase(Locale.ROOT);
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject user : store.list("users")) {
                for (String key : new String[] {"name", "nick", "phone", "email"}) {
                    if (!keyword.isEmpty() && user.optString(key).toLowerCase(Locale.ROOT).contains(keyword)) {
                        found.add(person(server, user));
                        break;
                    }
                }
            }
            return Json.data(Json.page(found, request.intParam("pageNum", 1), request.intParam("pageSize", 20)));
        });
        // The people of the phone's contacts that have an account (TMsgList), by the numbers sent.
        // The people of the uids (a comma list), as the chat and contact caches keep them (TMsgList).
        server.route(CONTACTS + "apis/user4C", request -> {
            List<JSONObject> people = new ArrayList<JSONObject>();
            for (String uid : request.param("uid", "").split(",")) {
                JSONObject user = server.users().find(uid.trim());
                if (user != null) {
                    people.add(person(server, user));
                }
            }
            return Json.msg(new JSONArray(people));
        });
        server.route(MOBILE + "apis/userStatus", request -> {
            JSONArray phones = new JSONArray(request.param("phones", "[]"));
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (int i = 0; i < phones.length(); i++) {
                JSONObject user = store.get("users", "phone", phones.get(i));
                if (user != null) {
                    JSONObject person = person(server, user);
                    person.put("status", 1);
                    found.add(person);
                }
            }
            return Json.msg(new JSONArray(found));
        });
        server.route(MOBILE + "apis/sendInviteMsg", request -> {
            store.add("invitations", request.fields());
            return Json.msg("invitation sent");
        });
    }

    private static Object deleteDept(Store store, Request request) {
        String id = request.param("deptInfoId");
        return store.remove("depts", Store.is("id", id)) == 0 ? Json.fail("no such department") : Json.msg("deleted");
    }

    /** The departments as ContactsDepartmentInfo, each with the count of its people. */
    private static JSONArray depts(StandInServer server, List<JSONObject> depts) throws Exception {
        JSONArray array = new JSONArray();
        for (JSONObject dept : depts) {
            JSONObject copy = Json.copy(dept);
            copy.put("usercount", server.store().find("users", Store.is("dept", dept.optString("id"))).size());
            array.put(copy);
        }
        return array;
    }

    /** The people of the department (all, with an empty id), whose name holds the keyword. */
    private static JSONArray deptPeople(StandInServer server, String deptId, String keyword) throws Exception {
        JSONArray array = new JSONArray();
        for (JSONObject user : server.store().list("users")) {
            if ((deptId.isEmpty() || deptId.equals(user.optString("dept"))) && user.optString("name").contains(keyword)) {
                array.put(person(server, user));
            }
        }
        return array;
    }

    /** The account as ContactPersonInfo. */
    static JSONObject person(StandInServer server, JSONObject user) throws Exception {
        JSONObject person = Json.object("uid", user.optString("uid"), "puid", user.optString("puid"),
                "name", user.optString("name"), "nick", user.optString("nick"), "pic", user.optString("pic"),
                "fid", user.optString("fid"), "dept", user.optString("dept"), "phone", user.optString("phone"),
                "email", user.optString("email"));
        JSONObject unit = server.store().get("units", "id", user.optString("fid"));
        person.put("schoolname", unit == null ? "" : unit.optString("name"));
        return person;
    }

    // --- follows ---

    private void registerFollows(final StandInServer server) {
        final Store store = server.store();
        // The people the user follows (TDataList), each marked when he follows back.
        server.route(CONTACTS + "apis/followers", request -> {
            JSONObject user = request.user();
            return user == null ? Json.fail("not signed in")
                    : Json.data(Json.page(followed(server, user.optString("uid")), 1, 0));
        });
        // Those that the user of the puid follows (followerType 1), or his fans (TDataList).
        server.route(CONTACTS + "apis/followersByPuid", request -> {
            JSONObject user = server.users().find(request.param("puid"));
            if (user == null) {
                return Json.fail("no such user");
            }
            List<JSONObject> people;
            if (request.intParam("followerType", 0) == 1) {
                people = followed(server, user.optString("uid"));
            } else {
                people = new ArrayList<JSONObject>();
                for (JSONObject follow : store.find("follows", Store.is("fuid", user.optString("uid")))) {
                    JSONObject fan = server.users().find(follow.optString("uid"));
                    if (fan != null) {
                        people.add(person(server, fan));
                    }
                }
            }
            return Json.data(Json.page(people, request.intParam("nextPage", 1), request.intParam("pageSize", 20)));
        });
        // The people who follow the user, newest first (ContactManager.fetchContacts; TDataList),
        // each with the time he followed and whether the user follows back (eachother): a follow
        // not yet returned is a friend request that the user accepts by following back.
        server.route(CONTACTS + "apis/contactsPage", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return Json.fail("not signed in");
            }
            String uid = user.optString("uid");
            List<JSONObject> fans = new ArrayList<JSONObject>();
            for (JSONObject follow : store.find("follows", Store.is("fuid", uid))) {
                JSONObject fan = server.users().find(follow.optString("uid"));
                if (fan != null) {
                    String fanUid = fan.optString("uid");
                    boolean back = !store.find("follows", f -> f.optString("uid").equals(uid) && f.optString("fuid").equals(fanUid)).isEmpty();
                    long time = follow.optLong("insertTime");
                    fans.add(0, person(server, fan).put("eachother", back ? 1 : 0).put("insertTime", time).put("attentionTime", time));
                }
            }
            return Json.data(Json.page(fans, request.intParam("pageNo", 1), request.intParam("pageSize", 20)));
        });
        // Follows the user of contactUid (or of the puid in currentPPuid), into the person group of
        // reason; the person followed (TDataList).
        server.route(CONTACTS + "apis/addUserFollow", request -> {
            JSONObject user = request.user();
            JSONObject contact = server.users().find(request.param("contactUid"));
            if (contact == null) {
                contact = server.users().find(request.param("currentPPuid"));
            }
            if (user == null || contact == null) {
                return Json.fail("no such user");
            }
            String uid = user.optString("uid");
            String fuid = contact.optString("uid");
            if (uid.equals(fuid)) {
                return Json.fail("you can't follow yourself");
            }
            if (store.find("follows", f -> f.optString("uid").equals(uid) && f.optString("fuid").equals(fuid)).isEmpty()) {
                store.add("follows", Json.object("uid", uid, "fuid", fuid, "gid", request.param("reason", ""),
                        "insertTime", System.currentTimeMillis()));
            }
            return Json.data(Json.page(Collections.singletonList(followedPerson(server, uid, fuid)), 1, 0));
        });
        // Unfollows the user of contactUid (ContactManager.updateContactRemark).
        server.route(CONTACTS + "apis/delUserFollow", request -> {
            JSONObject user = request.user();
            JSONObject contact = server.users().find(request.param("contactUid"));
            if (contact == null) {
                contact = server.users().find(request.param("newName"));
            }
            if (user == null || contact == null) {
                return Json.fail("no such user");
            }
            String uid = user.optString("uid");
            String fuid = contact.optString("uid");
            store.remove("follows", f -> f.optString("uid").equals(uid) && f.optString("fuid").equals(fuid));
            return Json.data("unfollowed");
        });
        // Who of the uids and puids sent follows the user, and whom the user follows (AttactionBase).
        server.route(CONTACTS + "apis/friendFollowStatus", request -> {
            JSONObject user = request.user();
            String uid = user == null ? "" : user.optString("uid");
            JSONArray items = new JSONArray();
            List<String> ids = new ArrayList<String>();
            ids.addAll(Arrays.asList(request.param("uids", "").split(",")));
            ids.addAll(Arrays.asList(request.param("puids", "").split(",")));
            for (String id : ids) {
                JSONObject other = server.users().find(id.trim());
                if (other != null) {
                    String ouid = other.optString("uid");
                    boolean followed = !store.find("follows", f -> f.optString("uid").equals(uid) && f.optString("fuid").equals(ouid)).isEmpty();
                    boolean follower = !store.find("follows", f -> f.optString("uid").equals(ouid) && f.optString("fuid").equals(uid)).isEmpty();
                    items.put(Json.object("uid", ouid, "puid", other.optString("puid"), "isMyFollower", follower,
                            "isFollowedByMe", followed, "isCaredByMe", false, "state", 1));
                }
            }
            return Json.data(items);
        });
        // Whether the signed-in user (the sign-in cookie's, else the one signed in last) follows
        // the person of the uid (or puid), and he the user: the person page's isFollower and
        // isFollowed; the same of the user page's FollowStatusLoader (isFollower: infoId his uid).
        Route followState = request -> {
            JSONObject user = server.users().find(request.cookie(Users.COOKIE));
            if (user == null) {
                user = server.users().current();
            }
            JSONObject other = server.users().find(request.param("uid", request.param("infoId")));
            if (other == null) {
                other = server.users().find(request.param("puid"));
            }
            if (user == null || other == null) {
                return Json.fail("no such user");
            }
            String uid = user.optString("uid");
            String ouid = other.optString("uid");
            return Json.data(Json.object(
                    "isFollower", !store.find("follows", f -> f.optString("uid").equals(uid) && f.optString("fuid").equals(ouid)).isEmpty(),
                    "isFollowed", !store.find("follows", f -> f.optString("uid").equals(ouid) && f.optString("fuid").equals(uid)).isEmpty()));
        };
        server.route(CONTACTS + "apis/followState", followState);
        server.route(CONTACTS + "apis/isFollower", followState);
    }

    /** The people whom the user of the uid follows. */
    private static List<JSONObject> followed(StandInServer server, String uid) throws Exception {
        List<JSONObject> people = new ArrayList<JSONObject>();
        for (JSONObject follow : server.store().find("follows", Store.is("uid", uid))) {
            JSONObject person = followedPerson(server, uid, follow.optString("fuid"));
            if (person != null) {
                people.add(person);
            }
        }
        return people;
    }

    /** The person whom uid follows, with the time, his group and whether he follows back. */
    private static JSONObject followedPerson(StandInServer server, String uid, String fuid) throws Exception {
        JSONObject user = server.users().find(fuid);
        if (user == null) {
            return null;
        }
        JSONObject person = person(server, user);
        for (JSONObject follow : server.store().find("follows", Store.is("uid", uid))) {
            if (follow.optString("fuid").equals(fuid)) {
                person.put("attentionTime", follow.optLong("insertTime"));
                person.put("insertTime", follow.optLong("insertTime"));
                person.put("gid", follow.optString("gid"));
            }
        }
        boolean back = !server.store().find("follows", f -> f.optString("uid").equals(fuid) && f.optString("fuid").equals(uid)).isEmpty();
        person.put("eachother", back ? 1 : 0);
        return person;
    }

    // --- friend validation ---

    private void registerValidations(final StandInServer server) {
        final Store store = server.store();
        // The user's validation messages (CommentValidateFragment; TData of ValudateBean), newest
        // first: each friend request (a follow of the user) as a friend validation (cataid 1),
        // with the count of those still waiting; the new follows' list (p4 5) has the same
        // follows as follow notices (cataid 5). The stand-in keeps no validations of groups,
        // courses or group chats (cataids 2 to 4).
        server.route(CONTACTS + "apis/userValidateMsgs", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return Json.fail("not signed in");
            }
            boolean notices = Arrays.asList(request.param("p4", "").split(",")).contains("5");
            List<JSONObject> msgs = new ArrayList<JSONObject>();
            int waiting = 0;
            for (JSONObject follow : friendRequests(store, user.optString("uid"))) {
                JSONObject sender = server.users().find(follow.optString("uid"));
                if (sender != null) {
                    int status = requestStatus(store, follow);
                    waiting += status == 0 ? 1 : 0;
                    JSONObject person = person(server, sender);
                    msgs.add(Json.object("id", follow.optInt("id"), "cataid", notices ? 5 : 1, "msgtype", notices ? 2 : 0,
                            "cataname", notices ? "Follow" : "Friend", "status", status, "isread", status == 0 ? 0 : 1,
                            "sender", sender.optInt("puid"), "sendername", sender.optString("name"),
                            "gname", sender.optString("name"), "fname", person.optString("schoolname"),
                            "receivename", user.optString("name"), "sendtime", follow.optLong("insertTime"), "msg", ""));
                }
            }
            JSONObject page = Json.page(msgs, request.intParam("currentPage", 1), request.intParam("p3", 20));
            return Json.data(page.put("newFollowMsgCount", waiting).put("cataList", new JSONArray()));
        });
        // The user's answer to the friend request of the id: agreed (1), he follows back and they
        // are friends; refused (-1), it is kept as refused. The person page's agree and disagree
        // (friendValidate: validateMsgId, type) and the validation list's (updateValidateMsgStatus:
        // msgId, action).
        Route answer = request -> {
            JSONObject user = request.user();
            JSONObject follow = store.get("follows", "id", request.param("validateMsgId", request.param("msgId", "")));
            if (user == null || follow == null || !follow.optString("fuid").equals(user.optString("uid"))) {
                return Json.fail("no such friend request");
            }
            String uid = user.optString("uid");
            String sender = follow.optString("uid");
            String type = request.param("type", request.param("action", ""));
            if ("1".equals(type)) {
                follow.remove("refused");
                if (!follows(store, uid, sender)) {
                    store.add("follows", Json.object("uid", uid, "fuid", sender, "gid", "", "insertTime", System.currentTimeMillis()));
                }
                return Json.msg("agreed");
            } else if ("-1".equals(type)) {
                follow.put("refused", true);
                return Json.msg("refused");
            }
            return Json.fail("no such answer");
        };
        server.route(CONTACTS + "apis/friendValidate", answer);
        server.route(CONTACTS + "apis/updateValidateMsgStatus", answer);
    }

    /** The friend requests to the user of the uid: the follows of him, newest first. */
    static List<JSONObject> friendRequests(Store store, String uid) {
        List<JSONObject> requests = store.find("follows", Store.is("fuid", uid));
        Collections.reverse(requests);
        return requests;
    }

    /** 1 when the one followed follows back (agreed), -1 when he refused, else 0 (waiting). */
    static int requestStatus(Store store, JSONObject follow) {
        return follows(store, follow.optString("fuid"), follow.optString("uid")) ? 1 : follow.optBoolean("refused") ? -1 : 0;
    }

    private static boolean follows(Store store, String uid, String fuid) {
        return !store.find("follows", f -> f.optString("uid").equals(uid) && f.optString("fuid").equals(fuid)).isEmpty();
    }

    // --- person groups ---

    private void registerPersonGroups(final StandInServer server) {
        final Store store = server.store();
        // The user's groups (TDataList of PersonGroup), in their order, each with its count.
        server.route(CONTACTS + "apis/personGroup", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return Json.fail("not signed in");
            }
            List<JSONObject> groups = new ArrayList<JSONObject>();
            for (JSONObject group : store.find("personGroups", Store.is("uid", user.optString("uid")))) {
                JSONObject copy = Json.copy(group);
                copy.put("cnt", store.find("groupMembers", Store.is("gid", group.optString("id"))).size());
                groups.add(copy);
            }
            groups.sort((a, b) -> Integer.compare(a.optInt("norder"), b.optInt("norder")));
            return Json.data(Json.page(groups, 1, 0));
        });
        // The members of the user's groups (TDataList of ContactPersonInfo), each with its gid.
        server.route(CONTACTS + "apis/personUserGroup", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return Json.fail("not signed in");
            }
            List<JSONObject> members = new ArrayList<JSONObject>();
            for (JSONObject member : store.find("groupMembers", Store.is("owner", user.optString("uid")))) {
                JSONObject other = server.users().find(member.optString("tuid"));
                if (other != null) {
                    JSONObject person = person(server, other);
                    person.put("gid", member.optInt("gid"));
                    members.add(person);
                }
            }
            return Json.data(Json.page(members, 1, 0));
        });
        // A new group of the name in groupId (ContactManager.fetchGroupById); the group (TData).
        server.route(CONTACTS + "apis/addPersonGroup", request -> {
            JSONObject user = request.user();
            String name = request.param("groupId", "").trim();
            if (user == null || name.isEmpty()) {
                return Json.fail("no name");
            }
            // A new group comes first, as ContactManager.addGroup puts it.
            int first = 0;
            for (JSONObject group : store.find("personGroups", Store.is("uid", user.optString("uid")))) {
                first = Math.min(first, group.optInt("norder") - 1);
            }
            long now = System.currentTimeMillis();
            JSONObject group = store.add("personGroups", Json.object("id", Integer.parseInt(store.newId()),
                    "uid", user.optString("uid"), "name", name, "cnt", 0, "norder", first,
                    "inserttime", now, "updatetime", now));
            return Json.data(group);
        });
        // Deletes the group of personId and those of groupIds (a JSON array), with their members.
        server.route(CONTACTS + "apis/deletePersonGroup", request -> {
            List<String> ids = new ArrayList<String>();
            ids.add(request.param("personId", ""));
            String groupIds = request.param("groupIds", "");
            if (!groupIds.isEmpty()) {
                JSONArray array = new JSONArray(groupIds);
                for (int i = 0; i < array.length(); i++) {
                    ids.add(array.get(i).toString());
                }
            }
            for (String id : ids) {
                store.remove("personGroups", Store.is("id", id));
                store.remove("groupMembers", Store.is("gid", id));
            }
            return Json.data("deleted");
        });
        server.route(CONTACTS + "apis/updatePersonGroupName", request -> {
            JSONObject group = store.get("personGroups", "id", request.param("groupId"));
            if (group == null) {
                return Json.fail("no such group");
            }
            group.put("name", request.param("groupNewName", ""));
            group.put("updatetime", System.currentTimeMillis());
            return Json.data("renamed");
        });
        // The ids of the groups that moved, in their new order, joined by commas: they take the
        // places that they held between them (ContactManager.reorderGroups sends only those).
        server.route(CONTACTS + "apis/updatePersonGroupNorder", request -> {
            List<JSONObject> moved = new ArrayList<JSONObject>();
            List<Integer> places = new ArrayList<Integer>();
            for (String id : request.param("groupIdes", "").split(",")) {
                JSONObject group = store.get("personGroups", "id", id.trim());
                if (group != null) {
                    moved.add(group);
                    places.add(group.optInt("norder"));
                }
            }
            Collections.sort(places);
            for (int i = 0; i < moved.size(); i++) {
                moved.get(i).put("norder", places.get(i));
            }
            return Json.data("ordered");
        });
        // Adds the people of puids (or of tids) to the group gid; the people added (TDataList).
        server.route(CONTACTS + "apis/addUserToPersonGroup", request -> {
            JSONObject user = request.user();
            String gid = request.param("gid", "");
            if (user == null || store.get("personGroups", "id", gid) == null) {
                return Json.fail("no such group");
            }
            List<JSONObject> added = new ArrayList<JSONObject>();
            for (JSONObject other : people(server, request)) {
                String tuid = other.optString("uid");
                if (store.find("groupMembers", m -> m.optString("gid").equals(gid) && m.optString("tuid").equals(tuid)).isEmpty()) {
                    store.add("groupMembers", Json.object("gid", gid, "owner", user.optString("uid"), "tuid", tuid));
                }
                JSONObject person = person(server, other);
                person.put("gid", Integer.parseInt(gid));
                added.add(person);
            }
            return Json.data(Json.page(added, 1, 0));
        });
        // Takes the people of puids (or of tids) out of the group gid.
        server.route(CONTACTS + "apis/movePersonsToGroup", request -> {
            String gid = request.param("gid", "");
            for (JSONObject other : people(server, request)) {
                String tuid = other.optString("uid");
                store.remove("groupMembers", m -> m.optString("gid").equals(gid) && m.optString("tuid").equals(tuid));
            }
            return Json.data(Json.page(new ArrayList<JSONObject>(), 1, 0));
        });
    }

    /** The accounts of the request's puids and tids, each a list joined by commas. */
    private static List<JSONObject> people(StandInServer server, Request request) {
        List<JSONObject> people = new ArrayList<JSONObject>();
        for (String key : new String[] {"puids", "tids"}) {
            for (String id : request.param(key, "").split(",")) {
                JSONObject user = server.users().find(id.trim());
                if (user != null && !people.contains(user)) {
                    people.add(user);
                }
            }
        }
        return people;
    }

    // --- notices ---

    private void registerNotices(final StandInServer server) {
        final Store store = server.store();
        // A new notice (CreateNoticeActivity, a multipart form): from uid, to the users of touids
        // and topuids and the people of the departments of todeptids; its id (TData).
        Route send = request -> {
            JSONObject user = server.users().find(request.param("uid"));
            if (user == null) {
                user = request.user();
            }
            if (user == null) {
                return Json.fail("not signed in");
            }
            List<String> to = new ArrayList<String>();
            for (String key : new String[] {"touids", "topuids"}) {
                for (String id : request.param(key, "").split(",")) {
                    JSONObject receiver = server.users().find(id.trim());
                    if (receiver != null && !to.contains(receiver.optString("uid"))) {
                        to.add(receiver.optString("uid"));
                    }
                }
            }
            JSONArray depts = new JSONArray(request.param("todeptids", "[]"));
            for (int i = 0; i < depts.length(); i++) {
                for (JSONObject receiver : store.find("users", Store.is("dept", depts.getJSONObject(i).optString("deptId")))) {
                    if (!to.contains(receiver.optString("uid"))) {
                        to.add(receiver.optString("uid"));
                    }
                }
            }
            JSONArray names = new JSONArray();
            for (String uid : to) {
                names.put(server.users().find(uid).optString("name"));
            }
            JSONObject notice = Json.object("id", Integer.parseInt(store.newId()), "title", request.param("title", ""),
                    "content", request.param("content", ""), "attachment", request.param("attachment", ""),
                    "tag", request.param("tag", ""), "createrId", Integer.parseInt(user.optString("uid")),
                    "createrName", user.optString("name"), "insertTime", System.currentTimeMillis(), "toNames", names,
                    "count_all", to.size(), "count_read", 0, "status", 0, "top", 0, "send_sign", 1,
                    "files", request.parts().size(), "touids", new JSONArray(to), "readers", new JSONArray());
            store.add("notices", notice);
            return Json.data(Json.object("id", notice.optInt("id")));
        };
        server.route(NOTICE + "apis/sendNotice", send);
        server.route(NOTICE + "apis/sendNoticeAttachment", send);
        // The notices that the user sent or received, newest first (TNoticeData); one page.
        server.route(NOTICE + "apis/myNoticesV2", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return Json.fail("not signed in");
            }
            String uid = user.optString("uid");
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject notice : store.list("notices")) {
                if (notice.optString("createrId").equals(uid) || has(notice.optJSONArray("touids"), uid)) {
                    list.add(0, noticeFor(notice, uid));
                }
            }
            return Json.data(Json.object("topNotices", new JSONArray(),
                    "notices", Json.object("lastGetId", 0, "list", new JSONArray(list))));
        });
        // A notice as the user sees it (TMsg of NoticeInfo).
        server.route(NOTICE + "apis/notice", request -> {
            JSONObject user = request.user();
            JSONObject notice = store.get("notices", "id", request.param("noticeId"));
            return notice == null || user == null ? Json.fail("no such notice") : Json.msg(noticeFor(notice, user.optString("uid")));
        });
        // Marks the notice read by the user; how many have read it (TData of NoticeReadResult).
        server.route(NOTICE + "apis/readNotice", request -> {
            JSONObject user = request.user();
            JSONObject notice = store.get("notices", "id", request.param("noticeId"));
            if (notice == null || user == null) {
                return Json.fail("no such notice");
            }
            JSONArray readers = notice.getJSONArray("readers");
            if (!has(readers, user.optString("uid")) && has(notice.optJSONArray("touids"), user.optString("uid"))) {
                readers.put(user.optString("uid"));
            }
            notice.put("count_read", readers.length());
            return Json.data(Json.object("count_read", readers.length()));
        });
        // The receivers who have read the notice (isRead true) or not yet (TListData in data).
        server.route(NOTICE + "apis/noticeReaders", request -> {
            JSONObject notice = store.get("notices", "id", request.param("noticeId"));
            if (notice == null) {
                return Json.fail("no such notice");
            }
            boolean read = Boolean.parseBoolean(request.param("isRead", "true"));
            List<JSONObject> people = new ArrayList<JSONObject>();
            JSONArray to = notice.getJSONArray("touids");
            for (int i = 0; i < to.length(); i++) {
                JSONObject receiver = server.users().find(to.getString(i));
                if (receiver != null && has(notice.getJSONArray("readers"), to.getString(i)) == read
                        && receiver.optString("name").contains(request.param("keyword", ""))) {
                    people.add(person(server, receiver));
                }
            }
            return Json.data(Json.page(people, request.intParam("page", 1), request.intParam("pageSize", 20)));
        });
        // A reply to the notice or to one of its replies (replyId) from ReplyEditFragment's form
        // (content, its pictures "files"), kept in "noticeReplies" and answered as ReplyResult; and
        // a page of the notice's replies (TDataList of TopicReply; orders "desc" newest first),
        // each with the replies to it (second_data).
        server.route(NOTICE + "apis/addNoticeReply", request -> {
            JSONObject user = request.user();
            JSONObject notice = store.get("notices", "id", request.param("noticeId"));
            if (user == null || notice == null) {
                return Json.fail("no such notice");
            }
            JSONObject reply = store.add("noticeReplies", "id", Json.object("id", Integer.parseInt(store.newId()),
                    "notice_id", notice.optInt("id"), "parent_id", request.intParam("replyId", 0),
                    "content", request.param("content", ""), "img_data", GroupsRoutes.images(server, request),
                    "creater_id", Integer.parseInt(user.optString("uid")), "creater_name", user.optString("name"),
                    "create_time", System.currentTimeMillis()));
            return Json.data(Json.object("replyId", reply.optInt("id"), "img_data", reply.optJSONArray("img_data"),
                    "reply", Json.copy(reply)));
        });
        server.route(NOTICE + "apis/noticeReplies", request -> {
            List<JSONObject> replies = new ArrayList<JSONObject>();
            for (JSONObject reply : store.find("noticeReplies", Store.is("notice_id", request.param("noticeId")))) {
                if (reply.optInt("parent_id") == 0) {
                    replies.add(Json.copy(reply).put("second_data",
                            new JSONArray(store.find("noticeReplies", Store.is("parent_id", reply.optInt("id"))))));
                }
            }
            if ("desc".equalsIgnoreCase(request.param("orders", ""))) {
                Collections.reverse(replies);
            }
            return Json.data(Json.page(replies, request.intParam("page", 1), request.intParam("pageSize", 20)));
        });
        // The user's edit of his reply (replyId): its content, answered as the reply is added.
        server.route(NOTICE + "apis/editNoticeReply", request -> {
            JSONObject user = request.user();
            JSONObject reply = store.get("noticeReplies", "id", request.param("replyId"));
            if (user == null || reply == null || !reply.optString("creater_id").equals(user.optString("uid"))) {
                return Json.fail("no such reply");
            }
            reply.put("content", request.param("content", ""));
            return Json.data(Json.object("replyId", reply.optInt("id"), "img_data", reply.optJSONArray("img_data"),
                    "reply", Json.copy(reply)));
        });
        // The sender deletes a notice, or recalls it (TMsg).
        server.route(NOTICE + "apis/deleteNotice", request ->
                store.remove("notices", Store.is("id", request.param("noticeId"))) == 0 ? Json.fail("no such notice") : Json.msg("deleted"));
        server.route(NOTICE + "apis/recallNotice", request -> {
            JSONObject notice = store.get("notices", "id", request.param("noticeId"));
            if (notice == null) {
                return Json.fail("no such notice");
            }
            notice.put("status", 1);
            return Json.data(noticeFor(notice, notice.optString("createrId")));
        });
    }

    /** The notice as NoticeInfo for the user: whether he has read it, without its receivers. */
    private static JSONObject noticeFor(JSONObject notice, String uid) throws Exception {
        JSONObject copy = Json.copy(notice);
        copy.put("isread", has(notice.optJSONArray("readers"), uid) ? 1 : 0);
        copy.remove("touids");
        copy.remove("readers");
        return copy;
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
