// Part of the stand-in for the maker's server: the routes of the mobile base (users and units),
// which several parts share: the directory of cities and units that the unit pickers list
// (CityLoader, UnitLoader), a user's profile (UserProfile in TMsg) and its update, and the
// uploads of attachments (FileUploadTask, UploadFileTask).
package example.learning.server.routes;

import example.learning.server.Json;
import example.learning.server.Request;
import example.learning.server.Routes;
import example.learning.server.StandInServer;
import example.learning.server.Store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

public class BaseRoutes implements Routes {
    /** ApiUrls.MOBILE_HOST. */
    static final String MOBILE = "http://mobile.learning.example/";

    /** The parameters of an update that name the user rather than change it. */
    private static final List<String> USER_KEYS = Arrays.asList("uid", "puid", "uid2");

    @Override
    public void register(final StandInServer server) {
        final Store store = server.store();
        // The directory that the server starts with: one city and its unit.
        JSONObject city = store.add("cities", Json.object("name", "Example City"));
        String unitId = store.newId();
        store.add("units", Json.object("id", unitId, "dxfid", unitId, "name", "Example School", "cityId",
                city.optString("id"), "domain", "learning.example", "pid", "", "allianceName", "", "allowJoin", true));

        server.route(MOBILE + "apis/orgAllCity", request -> {
            List<JSONObject> cities = store.list("cities");
            return Json.object("cityNums", cities.size(), "citys", new JSONArray(cities));
        });
        // The units of a city, or those of an alliance (pid).
        server.route(MOBILE + "apis/orgFroms", request -> {
            String pid = request.param("pid", "");
            List<JSONObject> units = pid.isEmpty() ? store.find("units", Store.is("cityId", request.param("cityId")))
                    : store.find("units", Store.is("pid", pid));
            return Json.object("fromNums", units.size(), "froms", new JSONArray(units));
        });
        server.route(MOBILE + "apis/userProfile", request -> profile(server, request));
        server.route(MOBILE + "apis/userVersion", request -> profile(server, request));
        // Keeps the fields sent (nick, name, phone, email, sex, dept...) on the user's account.
        server.route(MOBILE + "apis/updateUser", request -> {
            JSONObject user = request.user();
            if (user == null) {
                return Json.fail("not signed in");
            }
            for (String key : request.paramNames()) {
                if (!USER_KEYS.contains(key)) {
                    user.put(key, request.param(key));
                }
            }
            return Json.msg("updated");
        });
        // The attachments of notes, topics and chats (MediaFileUtil): the files of the "files"
        // fields are kept and served, their URLs listed in the order the files came.
        server.route(MOBILE + "apis/uploadFile", request -> {
            JSONArray urls = new JSONArray();
            for (Request.Part part : files(request)) {
                urls.put(server.keepFile(part));
            }
            return Json.data(Json.object("list", urls));
        });
        // As uploadFile, each file listed as a FileRelation: its URL, checksum, suffix and id.
        server.route(MOBILE + "apis/uploadMedia", request -> {
            JSONArray relations = new JSONArray();
            for (Request.Part part : files(request)) {
                String url = server.keepFile(part);
                CRC32 crc = new CRC32();
                crc.update(part.data);
                int dot = part.filename == null ? -1 : part.filename.lastIndexOf('.');
                relations.put(Json.object("url", url, "crc", Long.toHexString(crc.getValue()), "suffix",
                        dot < 0 ? "" : part.filename.substring(dot + 1), "objectid", url.split("/")[3]));
            }
            return Json.data(Json.object("list", relations));
        });
    }

    private static List<Request.Part> files(Request request) {
        List<Request.Part> files = new ArrayList<Request.Part>();
        for (Request.Part part : request.parts()) {
            if (part.name.equals("files")) {
                files.add(part);
            }
        }
        return files;
    }

    /** The profile of the user that the uid (or puid) names: the account, its invitation code and its unit's name. */
    static JSONObject profile(StandInServer server, Request request) throws Exception {
        JSONObject user = server.users().find(request.param("uid"));
        if (user == null) {
            user = server.users().find(request.param("puid"));
        }
        if (user == null) {
            return Json.fail("no such user");
        }
        // The user's own invitation code, made once by the server, and the QR code's text for it
        // (as MainTabActivity's scan reads a user's invitation code).
        if (!user.has("inviteCode")) {
            user.put("inviteCode", "IN" + server.store().newId());
        }
        JSONObject profile = Json.copy(user);
        profile.put("inviteCodeUrl", "userInviteCodeQR:" + user.optString("inviteCode"));
        JSONObject unit = server.store().get("units", "id", user.optString("fid"));
        profile.put("schoolname", unit == null ? "" : unit.optString("name"));
        return Json.msg(profile);
    }
}
