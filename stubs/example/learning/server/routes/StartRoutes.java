// Part of the stand-in for the maker's server: the routes of the start (the launcher, the login
// screens, the account service and the pushed messages): the sign-ins, each of which signs in the
// user that the login form names, the user's units (and those an invitation code joins) and avatar,
// the splash ads that the launcher loads, the update check, the tabs that the user opens, the
// bodies of the messages that the server pushed, the users whom a user's invitation code
// brought, and the accounts' passwords (each account's first, or the one it set since).
// The accounts bound to a user are kept on the user's record: "boundaccount" (bits of the account
// types, 1 the library's, 2 the courses'; without it, only the courses' account, which is the
// user's own passport) and "account1" (the library account: its "uname" and the school's "fid"),
// bound when the user signs in to the library through its login form with a school, or when the
// user opens the page that binds a school's account typed into the login screen.
package example.learning.server.routes;

import android.content.Context;

import com.elnoren.core.CoreApplication;
import com.gartetor.util.CommonUtils2;

import example.learning.server.Json;
import example.learning.server.Reply;
import example.learning.server.Request;
import example.learning.server.Route;
import example.learning.server.Routes;
import example.learning.server.StandInServer;
import example.learning.server.Store;
import example.learning.server.Users;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;


public class StartRoutes implements Routes {
    private static final String MOBILE = BaseRoutes.MOBILE;

    /** The account types' bits: the library's (cx_opac) and the courses' (cx_fanya). */
    private static final int LIBRARY = 1;
    private static final int COURSES = 2;

    @Override
    public void register(final StandInServer server) {
        // The launcher's validation (LoginTask): the account that the form names (a phone or an
        // e-mail address), and its password encrypted as the app's CommonUtils2 decrypts it.
        server.route(MOBILE + "apis/thirdLogin", request -> {
            String account = request.param("email", request.param("phone", ""));
            if (account.isEmpty()) {
                return Json.fail("no account given");
            }
            String password = request.param("upwd", "");
            String school = request.param("schoolid");
            // The password is the one the account first signed in with, or set since (renewPwd).
            JSONObject known = server.store().get("users", "name", account);
            if (known != null && known.has("pwd") && !known.optString("pwd").equals(password)) {
                return Json.fail("wrong password");
            }
            JSONObject user = server.users().signIn(account, unitId(server, school, account));
            if (!user.has("pwd")) {
                user.put("pwd", password);
            }
            if (request.intParam("accounttypeid", 0) == LIBRARY && server.store().get("units", "id", school) != null) {
                bind(user, LIBRARY, account, school);
            }
            return Json.data(Json.object("name", account, "info", CommonUtils2.encryptWithAltKey(password)));
        });
        // The login screen's password login (LoginFragment): hands back the URL that signs in.
        server.route(MOBILE + "apis/passwordLogin", request -> {
            String account = request.param("text", "").trim();
            if (account.isEmpty()) {
                return Json.object("status", false, "mes", "no account given");
            }
            JSONObject card = server.store().get("schoolAccounts", "uname", account);
            if (card != null) {
                return schoolAccountLogin(server, card, request.param("text2", ""));
            }
            return Json.object("status", true, "type", 1, "url", userLoginUrl(account, request.param("text2", "")));
        });
        // The logins of the account service (LoginService): the named user, or with no name the
        // user that the sign-in cookie names, else the one signed in last.
        server.route(MOBILE + "apis/userLogin", request -> login(server, request));
        server.route(MOBILE + "apis/userLoginBase", request -> login(server, request));
        server.route(MOBILE + "apis/login", request -> login(server, request));
        // The login form of an account type (LoginFragment, through the account's loginUrl): the
        // signed-in user's account of that type at the school, bound from now on; the school
        // becomes the user's unit.
        server.route(MOBILE + "apis/accountLogin", request -> {
            JSONObject user = request.user();
            String uname = request.param("uname", "").trim();
            JSONObject unit = server.store().get("units", "id", request.param("fid", ""));
            if (user == null || uname.isEmpty() || unit == null) {
                return Json.fail(user == null ? "nobody is signed in" : "no account or school given");
            }
            bind(user, request.intParam("loginId", 0), uname, unit.optString("id"));
            user.put("fid", unit.optString("id"));
            return Reply.of(Json.msg(loginMsg(server, user))).cookie(Users.COOKIE, user.optString("uid"));
        });

        // The units of the signed-in user (InviteUnit in TDataList) that the account service keeps.
        server.route(MOBILE + "apis/homeConfig", request -> {
            JSONObject user = request.user();
            return user == null ? Json.fail("nobody is signed in") : Json.data(Json.page(inviteUnits(server, user), 1, 0));
        });
        // An invitation code (ValidateInvitationCodeTask): the unit whose "invitecode" it is joins
        // the signed-in user's units (kept in "inviteUnits"), answered as result 2 with the unit
        // as the Home tab's (data.homeConfig).
        server.route(MOBILE + "apis/verifyIncode", request -> {
            JSONObject user = request.user();
            JSONObject unit = server.store().get("units", "invitecode", request.param("invitecode", "").trim());
            // A user's own invitation code (the profile's, scanned from the user's QR code): the
            // user who scans it is one whom its owner invited, and is answered the owner (result
            // 6, bizType 1, as ValidateUserCodeActivity reads it).
            JSONObject owner = server.store().get("users", "inviteCode", request.param("invitecode", "").trim());
            if (user != null && unit == null && owner != null) {
                if (!owner.optString("uid").equals(user.optString("uid")) && !user.has("invitedBy")) {
                    user.put("invitedBy", owner.optString("puid"));
                }
                return Json.object("result", 6, "data", Json.object("bizType", 1, "params",
                        Json.object("uid", owner.optLong("uid"), "puid", owner.optLong("puid"))));
            }
            if (user == null || unit == null) {
                return Json.fail(user == null ? "nobody is signed in" : "no unit has this invitation code");
            }
            for (JSONObject joined : inviteUnits(server, user)) {
                if (joined.optString("dwcode").equals(unit.optString("id"))) {
                    return Json.fail("you have joined " + unit.optString("name") + " already");
                }
            }
            JSONObject joined = server.store().add("inviteUnits", Json.object("uid", user.optString("uid"), "dwcode",
                    unit.optString("id"), "displayname", unit.optString("name"), "isActive", 0, "canDel", 1, "weburl", ""));
            return Json.object("result", 2, "msg", "You joined " + unit.optString("name"), "data",
                    Json.object("homeConfig", Json.copy(joined)));
        });
        // The user's new avatar (PhotoUploadTask): kept, served, and the user's "pic" from now on.
        server.route(MOBILE + "apis/uploadHead", request -> {
            JSONObject user = request.user();
            Request.Part file = request.part("file");
            if (user == null || file == null) {
                return Json.fail(user == null ? "nobody is signed in" : "no file given");
            }
            // The app appends its size parameters (w=..&h=..) to an avatar's URL as they are, so
            // the URL ends with its query's '?'.
            String url = server.keepFile(file) + "?";
            user.put("pic", url);
            return Json.msg(url);
        });
        server.route(MOBILE + "apis/splashAdvertisements",
                request -> Json.data(new JSONArray(server.store().list("splashAdvertisements"))));
        // The build published here is the one that runs: the update check (UpdateChecker2) and
        // the version pages (apkInfos: UpdateChecker, AboutSuperlibActivity) get its version name
        // in apkInfo, so they find the app up to date.
        Route update = request -> {
            Context app = CoreApplication.getAppContext();
            String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return Json.msg(Json.object("apkInfo", Json.object("version", version, "message", "", "downloadurl", "",
                    "isForcedUpdate", "0", "needTooltip", 0, "isForcedTooltip", 0)));
        };
        server.route(MOBILE + "apis/update", update);
        server.route(MOBILE + "apis/apkInfos", update);
        // The login account of the user that the uid names (LoginFragment2 reads it as
        // UnitAccountData); no QQ or WeChat account is bound here.
        server.route(MOBILE + "apis/unitAccount", request -> {
            JSONObject user = server.users().find(request.param("uid"));
            return user == null ? Json.fail("no such user") : Json.object("uname", user.optString("name"));
        });

        // The real name a user enters (CompleteUserNameActivity), kept as the user's "realname".
        server.route(MOBILE + "apis/user/updateName", request -> {
            JSONObject user = request.user();
            String name = request.param("name", "").trim();
            if (user == null || name.isEmpty()) {
                return Json.fail(user == null ? "nobody is signed in" : "no name given");
            }
            user.put("realname", name);
            return Json.msg("");
        });
        // The user's role in the unit (CurrentUserAuthManager): 0, a plain member.
        server.route(MOBILE + "apis/currentUserAuth", request -> {
            JSONObject user = request.user();
            return user == null ? Json.fail("nobody is signed in") : Json.data(Json.object("role", user.optInt("role", 0)));
        });
        // Signing in where the device is (StartSignActivity): each sign-in is kept.
        server.route(MOBILE + "apis/sign", request -> {
            JSONObject user = request.user();
            String latitude = request.param("latitude", "");
            String longitude = request.param("longitude", "");
            if (user == null || latitude.isEmpty() || longitude.isEmpty()) {
                return Json.fail(user == null ? "nobody is signed in" : "no position given");
            }
            server.store().add("signs", Json.object("uid", user.optString("uid"), "latitude", latitude,
                    "longitude", longitude, "time", System.currentTimeMillis()));
            return Json.msg("Signed in at " + latitude + ", " + longitude);
        });
        // Feedback (FeedbackActivity): a message is kept under the user's uid, or under an ssid
        // handed to an anonymous sender with the first message; the service answers each one.
        server.route(MOBILE + "apis/feedback/send", request -> {
            String uid = request.param("uid", "");
            String ssid = request.param("ssid", "");
            if (uid.isEmpty() && ssid.isEmpty()) {
                ssid = "ssid-" + server.store().newId();
            }
            String owner = uid.isEmpty() ? ssid : uid;
            long time = System.currentTimeMillis();
            JSONObject message = server.store().add("feedback", "id", Json.object("owner", owner, "type", 1,
                    "content", request.param("content", ""), "inserttime", time));
            server.store().add("feedback", "id", Json.object("owner", owner, "type", 2,
                    "content", "Thanks for your feedback, we will look into it.", "inserttime", time + 1));
            return Json.msg(Json.object("id", message.optLong("id"), "inserttime", time, "ssid", ssid));
        });
        // The body of a message that the server pushed (MessageBodyLoader): the server's messages
        // are its "pushMessages" (id, body).
        server.route(GroupsRoutes.GROUP + "apis/groupMessageDetail", request -> {
            JSONObject message = server.store().get("pushMessages", "id", request.param("profileId", ""));
            return message == null ? Json.fail("no such message") : Json.msg(Json.object("body", message.optString("body")));
        });
        server.route(MOBILE + "apis/feedback/state", request -> Json.object("result", 1));
        // The tab that the user opens in MainTabActivity (syncUserTag), each report kept; the app
        // reads no answer.
        server.route(MOBILE + "apis/analysisTab", request -> {
            server.store().add("tabVisits", Json.object("puid", request.param("puid", ""),
                    "tabTag", request.param("tabTag", ""), "time", System.currentTimeMillis()));
            return Json.object("result", 1);
        });
        // The service's answers since lastId.
        server.route(MOBILE + "apis/feedback/list", request -> {
            String uid = request.param("uid", "");
            String owner = uid.isEmpty() ? request.param("ssid", "") : uid;
            long lastId = request.intParam("lastId", 0);
            List<JSONObject> answers = new ArrayList<JSONObject>();
            for (JSONObject m : server.store().find("feedback", Store.is("owner", owner))) {
                if (m.optInt("type") == 2 && m.optLong("id") > lastId) {
                    answers.add(m);
                }
            }
            return Json.msg(new JSONArray(answers));
        });

        // A new password (PasswordModifyFragment) for the account that the name gives: in modify
        // mode (1) the old one must be the account's.
        server.route(MOBILE + "apis/renewPwd", request -> {
            JSONObject user = server.store().get("users", "name", request.param("name", ""));
            String password = request.param("newPwd", "");
            if (user == null || password.isEmpty()) {
                return Json.object("result", false, "mes", user == null ? "no such account" : "no password given");
            }
            if (request.intParam("modifyMode", 0) == 1 && user.has("pwd")
                    && !user.optString("pwd").equals(request.param("oldPwd", ""))) {
                return Json.object("result", false, "mes", "The old password is wrong");
            }
            user.put("pwd", password);
            return Json.object("result", true, "mes", "");
        });
        // The users whom the user of the puid invited (InviteFriend2AppActivity): those who
        // scanned the user's invitation code.
        server.route(MOBILE + "apis/inviteUser", request -> {
            List<JSONObject> invited = new ArrayList<JSONObject>();
            for (JSONObject user : server.store().find("users", Store.is("invitedBy", request.param("puid", "")))) {
                invited.add(Json.object("uid", user.optString("uid"), "name", user.optString("realname",
                        user.optString("name")), "pic", user.optString("pic")));
            }
            return Json.data(Json.page(invited, 1, 0));
        });
        // The page that binds a school's account (passwordLogin's bindUrl) to the user who opens
        // it, as the library account; it answers what it did.
        server.route(MOBILE + "apis/bindSchoolAccount", request -> {
            JSONObject user = request.user();
            List<JSONObject> cards = server.store().find("schoolAccounts",
                    Store.is("uname", request.param("uname")).and(Store.is("fid", request.param("fid"))));
            if (user == null || cards.isEmpty()) {
                return "<!DOCTYPE html><html><body><p>No such account.</p></body></html>";
            }
            bind(user, LIBRARY, cards.get(0).optString("uname"), cards.get(0).optString("fid"));
            return "<!DOCTYPE html><html><body><p>The account "
                    + cards.get(0).optString("uname").replace("&", "&amp;").replace("<", "&lt;")
                    + " is bound to yours.</p></body></html>";
        });
    }

    /**
     * A school's own account (the store's "schoolAccounts": a card's "uname", "pwd" and the
     * school's "fid") typed into the login form: refused with a wrong password; bound to a user
     * already, that user's login (type 1); else type 3: the page that binds it to the signed-in
     * user (bindUrl), and the login of the school's account on its own (ignoreUrl).
     */
    private static JSONObject schoolAccountLogin(StandInServer server, JSONObject card, String password) throws Exception {
        String uname = card.optString("uname");
        String fid = card.optString("fid");
        if (!card.optString("pwd").equals(password)) {
            return Json.object("status", false, "mes", "wrong password");
        }
        for (JSONObject user : server.store().list("users")) {
            JSONObject account = bound(user, LIBRARY);
            if (account != null && uname.equals(account.optString("uname")) && fid.equals(account.optString("fid"))) {
                return Json.object("status", true, "type", 1, "url", userLoginUrl(user.optString("name"), ""));
            }
        }
        String query = "uname=" + Request.encode(uname) + "&fid=" + Request.encode(fid);
        return Json.object("status", true, "type", 3, "bindUrl", MOBILE + "apis/bindSchoolAccount?" + query,
                "ignoreUrl", userLoginUrl(uname, password) + "&fid=" + Request.encode(fid));
    }

    /**
     * The library account as AccountBinding reads it: a bound one signs in again by its loginUrl;
     * for an unbound one the loginUrl is the form's, which LoginFragment fills in (${uname},
     * ${pwd}, and the school's ${ppfid} and ${dxfid}).
     */
    private static JSONObject libraryAccount(StandInServer server, JSONObject user) throws Exception {
        String url = MOBILE + "apis/accountLogin?loginId=" + LIBRARY;
        JSONObject account = bound(user, LIBRARY);
        if (account == null) {
            return Json.object("loginId", LIBRARY, "loginUrl", url + "&uname=${uname}&pwd=${pwd}&fid=${ppfid}&dxfid=${dxfid}");
        }
        JSONObject unit = server.store().get("units", "id", account.optString("fid"));
        return Json.object("loginId", LIBRARY, "uname", account.optString("uname"), "loginUrl", url + "&uname="
                + Request.encode(account.optString("uname")) + "&fid=" + Request.encode(account.optString("fid"))
                + "&dxfid=" + Request.encode(unit == null ? "" : unit.optString("dxfid")));
    }

    /** As ApiUrls.userLoginUrl(name, password, 0). */
    private static String userLoginUrl(String name, String password) {
        return MOBILE + "apis/userLogin?name=" + Request.encode(name) + "&password=" + Request.encode(password) + "&state=0";
    }

    /**
     * The units of the user as InviteUnit: the unit the user signed in to, active, then those that
     * the user joined with an invitation code (the store's "inviteUnits" of the user's uid).
     */
    static List<JSONObject> inviteUnits(StandInServer server, JSONObject user) {
        List<JSONObject> units = new ArrayList<JSONObject>();
        JSONObject own = server.store().get("units", "id", user.optString("fid"));
        if (own != null) {
            units.add(Json.object("dwcode", own.optString("id"), "displayname", own.optString("name"), "isActive", 1,
                    "canDel", 0, "weburl", ""));
        }
        units.addAll(server.store().find("inviteUnits", Store.is("uid", user.optString("uid"))));
        return units;
    }

    /**
     * The unit that the id names; else null (the unit stays) for a user who has one ("fid", which
     * may be empty: no unit); else the first of the directory.
     */
    private static String unitId(StandInServer server, String id, String name) {
        if (id != null && server.store().get("units", "id", id) != null) {
            return id;
        }
        JSONObject user = server.store().get("users", "name", name);
        if (user != null && user.has("fid")) {
            return null;
        }
        return server.store().list("units").isEmpty() ? "" : server.store().list("units").get(0).optString("id");
    }

    /** The user's bound account of the type (its name and school), or null. */
    private static JSONObject bound(JSONObject user, int type) {
        return (user.optInt("boundaccount", COURSES) & type) == 0 ? null : user.optJSONObject("account" + type);
    }

    /** The user's account of the type, its name and school, bound from now on. */
    private static void bind(JSONObject user, int type, String uname, String fid) throws Exception {
        user.put("boundaccount", user.optInt("boundaccount", COURSES) | type);
        user.put("account" + type, Json.object("uname", uname, "fid", fid));
    }

    private static Object login(StandInServer server, Request request) throws Exception {
        String name = request.param("name", "").trim();
        JSONObject user;
        if (!name.isEmpty()) {
            user = server.users().signIn(name, unitId(server, request.param("fid"), name));
        } else {
            user = request.user();
            if (user == null) {
                return Json.fail("nobody is signed in");
            }
            user = server.users().signIn(user.optString("name"), null);
        }
        return Reply.of(Json.msg(loginMsg(server, user))).cookie(Users.COOKIE, user.optString("uid"));
    }

    /** The user as LoginService reads a login: the account, its unit and the accounts bound to it. */
    static JSONObject loginMsg(StandInServer server, JSONObject user) throws Exception {
        JSONObject msg = Json.copy(user);
        String name = user.optString("name");
        boolean email = name.contains("@");
        msg.put("cxid", user.optString("uid"));
        // LoginService reads "name" as the real name (none until the user gives one); the
        // account is the phone or e-mail.
        msg.put("name", user.optString("realname"));
        msg.put(email ? "email" : "phone", msg.optString(email ? "email" : "phone", name));
        msg.put("maintype", email ? 1 : 2);
        // A login signs in to each account bound to the user.
        int bound = user.optInt("boundaccount", COURSES);
        msg.put("loginId", bound);
        msg.put("boundaccount", bound);
        msg.put("token", user.optString("puid"));
        JSONObject unit = server.store().get("units", "id", user.optString("fid"));
        msg.put("dxfid", unit == null ? "" : unit.optString("dxfid"));
        msg.put("schoolname", unit == null ? "" : unit.optString("name"));
        for (String key : new String[] {"codeInfo", "unitConfig", "codeInfos", "unitConfigInfo"}) {
            if (!msg.has(key)) {
                msg.put(key, new JSONObject());
            }
        }
        String loginUrl = userLoginUrl(name, "");
        msg.put("accountInfo", Json.object(
                "cx_opac", libraryAccount(server, user),
                // The course client's account of the same user (FanyaApi.parseUser reads it); its
                // uid is the user's puid, which the Mine page takes it for.
                "cx_fanya", Json.object("loginId", 2, "loginUrl", loginUrl, "uid", user.optString("puid"),
                        "cxid", user.optString("uid"), "uname", name, "realname", msg.optString("name"),
                        "roleid", "3", "schoolid", user.optString("fid")),
                "imAccount", Json.object("username", user.optString("uid"), "password", user.optString("puid"))));
        return msg;
    }
}
