// Part of the stand-in for the maker's server: the routes of the groups (circles). A group is kept
// in "groups" under its id, its members in "groupMembers" (circleId, uid, inviter).
package example.learning.server.routes;

import example.learning.server.Json;
import example.learning.server.Routes;
import example.learning.server.StandInServer;
import example.learning.server.Store;

import org.json.JSONObject;

public class GroupsRoutes implements Routes {
    /** ApiUrls.GROUP_HOST. */
    static final String GROUP = "http://group.learning.example/";

    @Override
    public void register(final StandInServer server) {
        final Store store = server.store();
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
    }
}
