// Part of the stand-in for the maker's server: the routes of the resources part. The cloud disk:
// a user's files and folders, kept in the store's "cloudFiles" list as
// {"puid", "path" (its full path, "/a/b.txt"), "dir" (the folder it is in, "" at the top), "name",
// "isfile", "size", "suffix", "modtime", "objectId", "crc", "downPath"}; the disk token that the
// app fetches first (panUserValid, cloudToken) names the user ("cloud-" and the puid), and the
// uploaded bytes are served at the file's downPath.
// The subscription shelf: what a user saves (apps, courses, channels, folders...), kept in
// the store's "subscriptions" list as {"uid", "cataid", "key", "cfid", "content", "norder",
// "topsign", "status" (1 kept, 0 taken off), "seq"}; the app syncs it by subscribeIncrement, which
// hands back what changed after the stamp it sent (everything kept, when it sends none); the top
// sign, the order (norder, the highest on top) and batch deletes of the shelf's editors change it.
// The users' flowers (userTong): counts of what the store holds of each user; the flower
// standards (superFlowerConfigs, flowerScoreStatus), the rewards of a topic or note
// (rewardUserList2) and a group folder's resources (cloudRecsV2) list what the store holds.
// Subjects (createCourse, selfBuiltIndex), the RSS market, channels and articles, the library
// photo contest (upload/file, bestlibs/*) keep and list theirs likewise (CoursesRoutes the courses
// that createCourse makes without a subject's "type ").
package example.learning.server.routes;

import example.learning.server.Json;
import example.learning.server.Request;
import example.learning.server.Route;
import example.learning.server.Routes;
import example.learning.server.StandInServer;
import example.learning.server.Store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.zip.CRC32;

public class ResourcesRoutes implements Routes {
    /** ApiUrls.CLOUD_HOST. */
    static final String CLOUD = "http://cloud.learning.example/";
    private static final String MOBILE = BaseRoutes.MOBILE;
    /** ApiUrls.COURSE_HOST and PAY_HOST. */
    private static final String COURSE = "http://mooc1-api.learning.example/";
    private static final String PAY = "http://pay.learning.example/";
    private static final String FILES = "cloudFiles";
    private static final String SHELF = "subscriptions";
    /** ResourceCategory.CUSTOM_FOLDER_CATA_ID. */
    private static final String FOLDER = "100000017";
    private static final String TOKEN_PREFIX = "cloud-";

    @Override
    public void register(final StandInServer server) {
        final Store store = server.store();

        // The disk token, as plain text.
        server.route(MOBILE + "apis/panUserValid", request -> token(request));
        server.route(CLOUD + "apis/cloudToken", request -> token(request));

        // One folder's entries (files and folders): {"result":true,"msg","data":[...]}.
        server.route(CLOUD + "apis/cloudFileList", request -> {
            String puid = puid(request);
            List<JSONObject> items = entries(store, puid, dir(request.param("parentPath", "")), false);
            return Json.object("result", true, "msg", "", "data", new JSONArray(items));
        });
        // One folder's sub-folders: {"result":1,"files":[...]}.
        server.route(CLOUD + "apis/cloudFolderList", request -> {
            String puid = puid(request);
            List<JSONObject> items = entries(store, puid, dir(request.param("parentPath", "")), true);
            return Json.object("result", 1, "files", new JSONArray(items));
        });

        // A new folder at the path "d".
        server.route(MOBILE + "apis/mkdir", request -> {
            String puid = puid(request);
            String path = dir(request.param("d", ""));
            if (path.isEmpty() || find(store, puid, path) != null) {
                return Json.object("result", 0, "msg", "文件夹已存在");
            }
            if (!folderExists(store, puid, parent(path))) {
                return Json.object("result", 0, "msg", "目录不存在");
            }
            store.add(FILES, entry(puid, path, false, null, null));
            return Json.object("result", 1, "msg", "创建成功");
        });
        // Renames the entry "s" to "d" (the same folder, another name).
        server.route(MOBILE + "apis/moddir", request -> {
            String puid = puid(request);
            String from = dir(request.param("s", ""));
            String to = dir(request.param("d", ""));
            if (find(store, puid, from) == null) {
                return Json.fail("文件不存在");
            }
            if (find(store, puid, to) != null) {
                return Json.fail("文件名重复");
            }
            moveTree(store, puid, from, to);
            return Json.msg("修改成功");
        });
        // Deletes the entries of "d" (paths joined by commas) and what they hold.
        server.route(MOBILE + "apis/rmdirs", request -> {
            String puid = puid(request);
            for (String path : request.param("d", "").split(",")) {
                removeTree(store, puid, dir(path));
            }
            return Json.msg("删除成功");
        });
        server.route(CLOUD + "apis/cloudDelFile", request -> delete(store, request));
        server.route(CLOUD + "apis/cloudDelFileCrc", request -> delete(store, request));
        server.route(CLOUD + "apis/cloudDelete", request -> {
            int removed = removeTree(store, puid(request), dir(request.param("deletePath", "")));
            return Json.object("satus", removed > 0 ? 1 : 0, "message", removed > 0 ? "删除成功" : "文件不存在");
        });
        server.route(CLOUD + "apis/cloudDeleteById", request -> {
            int removed = store.remove(FILES, Store.is("objectId", request.param("objectId")));
            return Json.object("satus", removed > 0 ? 1 : 0, "message", removed > 0 ? "删除成功" : "文件不存在");
        });

        // An upload: the multipart "file" into the folder "d".
        server.route(CLOUD + "apis/cloudUpload", request -> {
            Request.Part part = request.part("file");
            if (part == null) {
                return Json.fail("没有文件");
            }
            String puid = puid(request);
            String folder = dir(request.param("d", ""));
            if (!folderExists(store, puid, folder)) {
                return Json.fail("目录不存在");
            }
            String name = part.filename == null || part.filename.isEmpty() ? "file" : part.filename;
            String path = folder + "/" + name;
            removeTree(store, puid, path);
            JSONObject file = entry(puid, path, true, server.keepFile(part), crc(part.data));
            file.put("size", String.valueOf(part.data.length));
            store.add(FILES, file);
            return Json.msg("上传成功");
        });
        // A file put on the disk from a picker (FileUploadTask): kept at the top of the user's disk;
        // {"result":1,"objectid"}.
        server.route("http://contacts.learning.example/apis/personalUpload", request -> {
            Request.Part part = request.part("file");
            if (part == null) {
                return Json.fail("没有文件");
            }
            String puid = puid(request);
            String name = part.filename == null || part.filename.isEmpty() ? "file" : part.filename;
            removeTree(store, puid, "/" + name);
            JSONObject file = entry(puid, "/" + name, true, server.keepFile(part), crc(part.data));
            file.put("size", String.valueOf(part.data.length));
            store.add(FILES, file);
            return Json.object("result", 1, "objectid", file.optString("objectId"), "msg", "上传成功");
        });
        // Whether the disk already holds content of the checksum: "panMsg" when it does.
        server.route(CLOUD + "apis/crcStatus", request -> {
            JSONObject known = store.get(FILES, "crc", request.param("crc"));
            return known == null ? Json.object("result", 1) : Json.object("result", 1, "panMsg", Json.copy(known));
        });
        // A copy of content the disk holds (by checksum) to the full path "d".
        server.route(CLOUD + "apis/cloudCp", request -> {
            JSONObject known = store.get(FILES, "crc", request.param("crc"));
            if (known == null) {
                return Json.fail("文件不存在");
            }
            String puid = puid(request);
            String path = dir(request.param("d", ""));
            removeTree(store, puid, path);
            JSONObject copy = entry(puid, path, true, known.optString("downPath"), known.optString("crc"));
            copy.put("size", known.optString("size"));
            store.add(FILES, copy);
            return Json.msg("上传成功");
        });
        // A file's detail (CloudObject): its id, name, length, checksum and download address.
        server.route(CLOUD + "apis/cloudStatus", request -> {
            JSONObject file = find(store, puid(request), dir(request.param("path", "")));
            if (file == null || !file.optBoolean("isfile")) {
                return Json.object("status", "notfound");
            }
            return Json.object("objectid", file.optString("objectId"), "filename", file.optString("name"),
                    "length", Long.parseLong(file.optString("size", "0")), "crc", file.optString("crc"),
                    "download", file.optString("downPath"), "http", file.optString("downPath"),
                    "status", "success", "pagenum", 0, "thumb", "", "pdf", "", "swf", "");
        });
        // Another's file (by object id) saved into the user's disk at "targetPath".
        server.route(CLOUD + "apis/cloudSave", request -> {
            JSONObject file = store.get(FILES, "objectId", request.param("objectId"));
            if (file == null) {
                return Json.fail("文件不存在");
            }
            String puid = puid(request);
            String path = dir(request.param("targetPath", ""));
            removeTree(store, puid, path);
            JSONObject copy = entry(puid, path, true, file.optString("downPath"), file.optString("crc"));
            copy.put("size", file.optString("size"));
            store.add(FILES, copy);
            return Json.object("result", 1, "panMsg", "已保存到云盘");
        });
        // The shelf: what changed since the stamp (all that is kept, without one).
        server.route(MOBILE + "apis/subscribeIncrement", request -> {
            String uid = uid(request);
            String stamp = request.param("timestamp", "");
            boolean all = stamp.isEmpty() || "null".equals(stamp);
            long since = all ? 0 : Long.parseLong(stamp.trim());
            JSONArray changed = new JSONArray();
            for (JSONObject item : store.find(SHELF, Store.is("uid", uid))) {
                if (all ? item.optInt("status") == 1 : item.optLong("seq") > since) {
                    changed.put(Json.copy(item));
                }
            }
            return Json.object("result", 1, "timeStamp", String.valueOf(seq), "data", changed);
        });
        // Saves a resource (multipart or form: uid, cataid, key, cfid, content); "msg" is the kept item.
        server.route(MOBILE + "apis/addSubscribe", request -> Json.msg(Json.copy(keep(store, request,
                request.param("uid", uid(request)), request.param("key")))));
        server.route(MOBILE + "apis/addSubscribeWithSource", request -> Json.msg(Json.copy(keep(store, request,
                request.param("owner", uid(request)), request.param("resourceKey")))));
        // Takes resources off the shelf: "data", a JSON array of {cataid, key}.
        server.route(MOBILE + "apis/cancelSubscribe", request -> {
            JSONArray data = new JSONArray(request.param("data", "[]"));
            for (int i = 0; i < data.length(); i++) {
                drop(store, request.param("uid", uid(request)), data.getJSONObject(i).optString("cataid"),
                        data.getJSONObject(i).optString("key"));
            }
            return Json.msg("取消成功");
        });
        server.route(MOBILE + "apis/cancelSubscribeWithKey", request -> {
            drop(store, request.param("uid", uid(request)), request.param("cataid"), request.param("resourceKey"));
            return Json.msg("取消成功");
        });
        // The editor's batch delete (ResourceEditFragment.deleteSelected): "data" as cancelSubscribe.
        server.route(MOBILE + "apis/cancelSubscribeByUid", request -> {
            JSONArray data = new JSONArray(request.param("data", "[]"));
            for (int i = 0; i < data.length(); i++) {
                drop(store, uid(request), data.getJSONObject(i).optString("cataid"), data.getJSONObject(i).optString("key"));
            }
            return Json.msg("删除成功");
        });
        // A row's top sign (MyAndFriendsSubDataFragment's row menu): set, which puts the row above
        // all others as the app does, or taken off. With a topicId (GroupTopicListFragment's Pin) the
        // same addresses pin a group's topic.
        server.route(MOBILE + "apis/setTop", request -> request.param("topicId") != null
                ? GroupsRoutes.pinTopic(store, request.user(), request.intParam("topicId", 0), true)
                : top(store, uid(request), request.param("cataid"), request.param("resourceKey"), true));
        server.route(MOBILE + "apis/cancelTop", request -> request.param("topicId") != null
                ? GroupsRoutes.pinTopic(store, request.user(), request.intParam("topicId", 0), false)
                : top(store, uid(request), request.param("cataid"), request.param("resourceKey"), false));
        // The editor's drag sort (ResourceEditFragment.saveOrder): the rows of "channelList", in
        // their new order from the top, take the places (norder, the highest on top) that they held;
        // the answer is their new places (SortResult).
        server.route(MOBILE + "apis/moveSubscribeOrder", request -> reorder(store, uid(request),
                new JSONArray(request.param("channelList", "[]"))));
        server.route(MOBILE + "apis/deleteResources", request -> {
            drop(store, uid(request), request.param("cataid"), request.param("resourceKey"));
            return Json.msg("删除成功");
        });
        // A shelf folder made ("cfid" empty) or renamed, kept on the shelf; "msg" is the folder.
        server.route(MOBILE + "apis/saveFolder", request -> {
            String cfid = request.param("cfid", "");
            if (cfid.isEmpty()) {
                cfid = store.newId();
            }
            JSONObject folder = Json.object("cfid", Long.parseLong(cfid), "folderName", request.param("name", ""),
                    "shareType", Integer.parseInt(request.param("shareType", "0")), "uid", uid(request));
            JSONObject item = keep(store, uid(request), FOLDER, cfid, -1, folder);
            return Json.msg(Json.object("cataid", FOLDER, "cataName", "文件夹", "key", cfid, "id", cfid,
                    "content", Json.copy(item).getJSONObject("content")));
        });
        // The catalogue controls: none beyond the defaults.
        server.route(MOBILE + "apis/appCataInfo", request ->
                Json.object("result", 1, "mcode", request.param("p1", ""), "cataChannelList", new JSONArray()));
        // Moves a resource of the shelf (its key "pendingResourceKey", its cataid "cataid4") into the
        // folder "cataid"; the default form moves each {cataid, key} of "data" into the folder "cfid".
        server.route(MOBILE + "apis/moveFolderUserSubs", request -> {
            move(store, uid(request), request.param("cataid4", ""), request.param("pendingResourceKey", ""),
                    Long.parseLong(request.param("cataid", "-1").trim()));
            return Json.msg("操作成功");
        });
        server.route(MOBILE + "apis/moveFolderUserSubsDefault", request -> {
            JSONArray data = new JSONArray(request.param("data", "[]"));
            for (int i = 0; i < data.length(); i++) {
                move(store, uid(request), data.getJSONObject(i).optString("cataid"), data.getJSONObject(i).optString("key"),
                        Long.parseLong(request.param("cfid", "-1").trim()));
            }
            return Json.msg("操作成功");
        });

        // Moves ("s", paths joined by commas) into the folder "d", or copies them there.
        server.route(CLOUD + "apis/cloudMove", request -> transfer(store, request, true));
        server.route(CLOUD + "apis/cloudCopy", request -> transfer(store, request, false));

        // The flowers of the users named by "uids" or "puids" (joined by commas): for each, its
        // counts from what the store holds of it, {"uid","puid","count":{...}}, as a list.
        server.route(MOBILE + "apis/userTong", request -> {
            List<JSONObject> flowers = new ArrayList<JSONObject>();
            for (String key : new String[] {"uids", "puids"}) {
                for (String id : request.param(key, "").split(",")) {
                    JSONObject user = server.users().find(id.trim());
                    if (user != null) {
                        flowers.add(flower(store, user));
                    }
                }
            }
            return Json.data(Json.object("list", new JSONArray(flowers)));
        });
        // A new subject (CreateSubjectActivity): kept in the store's "subjects" as {"puid", "id",
        // "name", "teachers", "cover", "cfid" (its folder, -1 the top)}; the answer is the subject
        // as a resource (an app whose "aid" is "mooc_" and its id) with "ignoreFolder" 1.
        server.route(COURSE + "apis/createCourse", request -> {
            if (request.param("type ") == null) { // CreateCourseActivity's course, not a subject
                return CoursesRoutes.createCourse(request, store);
            }
            String name = request.param("name", "").trim();
            if (name.isEmpty()) {
                return Json.object("ignoreFolder", 0, "errorMsg", "请输入专题名称");
            }
            JSONObject subject = store.add("subjects", Json.object("puid", puid(request), "name", name,
                    "teachers", request.param("teachers", ""), "cover", request.param("coverLandUrl", ""),
                    "cfid", Long.parseLong(request.param("cfid", "-1").trim())));
            JSONObject answer = subjectResource(subject);
            JSONObject user = request.user();
            answer.put("owner", user == null ? "" : user.optString("uid"));
            answer.put("ignoreFolder", 1);
            answer.put("msg", "创建成功");
            answer.put("content", answer.getJSONObject("content").toString());
            return answer;
        });
        // A subject's page (SubjectActivity): {"data":[{"id", "name", "imageurl", "knowledge":
        // {"data":[its units]}}]}; insertnewchapter keeps a unit that AddSubjectUnitActivity posts
        // in the store's "subjectChapters" ({"courseid", "id", "name", "layer", "parentnodeid", "indexorder"}).
        server.route(COURSE + "apis/courseGas", request -> {
            JSONObject subject = store.get("subjects", "id", request.param("courseId", ""));
            if (subject == null) {
                return Json.fail("专题不存在");
            }
            JSONArray units = new JSONArray(store.find("subjectChapters", Store.is("courseid", subject.optString("id"))));
            return Json.object("result", 1, "data", new JSONArray().put(Json.object("id", subject.optString("id"),
                    "name", subject.optString("name"), "imageurl", subject.optString("cover"),
                    "knowledge", Json.object("data", units))));
        });
        server.route("http://course-api.example/edit/phone/insertnewchapter", request -> {
            String courseId = request.param("courseId", "");
            String parent = request.param("knowledgeId", "");
            store.add("subjectChapters", Json.object("courseid", courseId, "id", Integer.parseInt(store.newId()),
                    "name", request.param("chapterName", ""), "layer", Integer.parseInt(request.param("layer", "1")),
                    "parentnodeid", parent.isEmpty() ? 0 : Integer.parseInt(parent),
                    "indexorder", store.find("subjectChapters", Store.is("courseid", courseId)).size() + 1));
            return Json.msg("添加成功");
        });
        // The user's own subjects (ResSubjectFragment): {"result":1,"channelList":[resources]}.
        server.route(MOBILE + "apis/selfBuiltIndex", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject subject : store.find("subjects", Store.is("puid", puid(request)))) {
                list.put(subjectResource(subject));
            }
            return Json.object("result", 1, "msg", "", "channelList", list);
        });

        // The RSS market (RssSubscribeMarketActivity): the channels the server offers, the store's
        // "rssChannels" ({"uuid", "channel", "cataId", "cataName", "logoUrl", ...}), a page of them.
        server.route(MOBILE + "apis/rssMarket", request -> Json.page(store.list("rssChannels"),
                request.intParam("page", 1), 0));

        // A channel's head (RssChannelLoadTask2: the channel whose uuid "cataid" names): its
        // title, cover and catalogue.
        server.route(MOBILE + "apis/rss/channels", request -> {
            JSONObject channel = store.get("rssChannels", "uuid", request.param("cataid"));
            return channel == null ? Json.fail("没有此频道") : Json.object("title", channel.optString("channel"),
                    "url", channel.optString("logoUrl"), "category", channel.optString("cataName"));
        });
        // A channel's articles (RssChannelContentActivity): the store's "rssItems" of the channel
        // ("chnlUuid" the uuid), newest first, a page of 20.
        Route channelContent = request -> {
            List<JSONObject> items = store.find("rssItems", Store.is("chnlUuid", request.param("uuid")));
            java.util.Collections.reverse(items);
            return Json.page(items, request.intParam("page", 1), 20);
        };
        server.route(MOBILE + "apis/rss/channelContent", channelContent);
        // A newspaper's articles (RssChannelContentActivity, a paper of resource type 2, whose uuid
        // is its dxid): those of the paper, as a channel's.
        server.route(MOBILE + "apis/newspaper/channelContent", channelContent);

        // The library photo contest: the works in the store's "bestLibs" as {"id", "content",
        // "displayName", "department", "phone", "email", "image", "goodSize", "insertTime",
        // "number", "schoolId", "schoolName", "isCheck", "checkMsg", "uid"}; each page is
        // {"result":1,"msg":{"list", "allCount", "page", "pageCount", "pageSize"}}.
        // The check before a work is published (PublishFragment.CheckCodeTask): a signed-in user may.
        server.route(MOBILE + "apis/upload/checkCode", request -> request.user() == null ? Json.fail("请先登录")
                : Json.msg(Json.object("can", 1, "info", "")));
        Route libraryUpload = BooksRoutes.libraryUpload(server);
        server.route(MOBILE + "apis/upload/file", request -> {
            Request.Part part = request.part("file");
            if (part == null && request.part("files") != null) {
                return libraryUpload.handle(request);
            }
            if (part == null) {
                return Json.object("result", 0, "errorMsg", "请选择图片");
            }
            JSONObject user = request.user();
            JSONObject unit = user == null ? null : store.get("units", "id", user.optString("fid"));
            JSONObject work = Json.object("content", request.param("content", ""), "displayName",
                    request.param("displayName", ""), "department", request.param("department", ""), "phone",
                    request.param("phone", ""), "email", request.param("email", ""), "image", server.keepFile(part),
                    "goodSize", 0, "insertTime", System.currentTimeMillis(), "isCheck", 0, "checkMsg", "",
                    "schoolId", unit == null ? 0 : unit.optInt("id"), "schoolName", unit == null ? "" : unit.optString("name"),
                    "uid", user == null ? "" : user.optString("uid"));
            store.add("bestLibs", work);
            work.put("number", work.optString("id"));
            return Json.msg(Json.copy(work));
        });
        server.route(MOBILE + "apis/bestlibs/newest", request -> bestLibs(request, store.list("bestLibs"), true));
        server.route(MOBILE + "apis/bestlibs/ranking", request -> {
            List<JSONObject> works = store.list("bestLibs");
            works.sort((a, b) -> b.optInt("goodSize") - a.optInt("goodSize"));
            return bestLibs(request, works, false);
        });
        server.route(MOBILE + "apis/bestlibs/search", request -> {
            String keyword = request.param("keyword", "");
            return bestLibs(request, store.find("bestLibs", item -> item.optString("content").contains(keyword)
                    || item.optString("schoolName").contains(keyword) || item.optString("displayName").contains(keyword)), true);
        });
        server.route(MOBILE + "apis/bestlibs/mine", request -> {
            JSONObject user = request.user();
            return bestLibs(request, store.find("bestLibs", Store.is("uid", user == null ? null : user.optString("uid"))), true);
        });
        // A praise of a work, once a user.
        server.route(MOBILE + "apis/bestlibs/praise", request -> {
            JSONObject work = store.get("bestLibs", "id", request.param("id"));
            JSONObject user = request.user();
            if (work == null || user == null) {
                return Json.fail("作品不存在");
            }
            if (store.find("bestLibPraises", Store.is("work", work.optString("id")).and(Store.is("uid", user.optString("uid")))).size() > 0) {
                return Json.fail("您已经赞过了");
            }
            store.add("bestLibPraises", Json.object("work", work.optString("id"), "uid", user.optString("uid")));
            synchronized (work) {
                work.put("goodSize", work.optInt("goodSize") + 1);
            }
            return Json.msg("点赞成功");
        });
        server.route(MOBILE + "apis/bestlibs/delete", request -> {
            JSONObject user = request.user();
            int removed = store.remove("bestLibs", Store.is("id", request.param("id"))
                    .and(Store.is("uid", user == null ? null : user.optString("uid"))));
            return removed > 0 ? Json.msg("删除成功") : Json.fail("作品不存在");
        });

        // The flower standards (PetalStandardValueLoader, FlowerConfigLoadTask): the store's
        // "flowerConfigs" (PetalStandardValueItem fields), at the version of their count; "p2" 1
        // and "type" 1 ask the version alone.
        server.route(MOBILE + "apis/superFlowerConfigs", request -> {
            List<JSONObject> items = store.list("flowerConfigs");
            JSONObject msg = Json.object("version", items.size());
            if (request.intParam("p2", 0) != 1) {
                msg.put("flower", new JSONArray(items));
            }
            return Json.msg(msg);
        });
        server.route(COURSE + "apis/flowerScoreStatus", request -> {
            List<JSONObject> items = store.list("flowerConfigs");
            JSONObject answer = Json.object("flowerVersion", Json.object("fversion", String.valueOf(items.size())));
            if (request.intParam("type", 0) != 1) {
                answer.put("scoreStatus", new JSONArray(items));
            }
            return answer;
        });
        // Who rewarded a topic ("p2" 8) or a note ("p2" 9): the store's "rewards" of that type and
        // id, a page ("p4", "p5" a page) of {uid, puid, name, fid, photo, schoolName, ...}.
        server.route(PAY + "apis/rewardUserList2", request -> Json.data(Json.page(store.find("rewards",
                Store.is("type", request.param("p2")).and(Store.is("topicId", request.param("topicId")))),
                request.intParam("p4", 1), request.intParam("p5", 0))));
        // The resources of a group's folder ("p3", -1 the top), as GroupsRoutes keeps them (its
        // cloudRecs lists them for the files page and the files tab).
        server.route(CLOUD + "apis/cloudRecsV2", request -> groupResources(store, request.param("groupId"),
                request.param("p3", "-1")));
        // Takes the resources "recIds" (ids joined by commas) off the group "ownerId".
        server.route(CLOUD + "apis/deleteCloudRecsBase", request -> {
            for (String id : request.param("recIds", "").split(",")) {
                store.remove("groupResources", Store.is("circleId", request.param("ownerId")).and(Store.is("id", id.trim())));
            }
            return Json.msg("删除成功");
        });

        // The resource sync (ResourceCloudService, RssCloudService): a channel of the type "type"
        // (2 newspapers, 3 videos, 4 audios, 5 web reading) subscribed or cancelled by its id
        // ("resourceId") is kept on or taken off the shelf under its type's catalogue; userScribes
        // lists the channels of the type "rt" that the shelf keeps, however they came there.
        server.route(MOBILE + "apis/addScribe", request -> {
            String cataid = SCRIBE_CATAS.get(request.param("type", ""));
            String id = request.param("resourceId", "");
            if (cataid == null || id.isEmpty()) {
                return Json.fail("不支持的订阅");
            }
            boolean kept = !store.find(SHELF, Store.is("uid", uid(request)).and(Store.is("cataid", cataid))
                    .and(Store.is("key", id))).isEmpty();
            keep(store, uid(request), cataid, id, -1, kept ? null : Json.object("uuid", id, "dxid", id));
            return Json.msg("订阅成功");
        });
        server.route(MOBILE + "apis/cancelScribe", request -> {
            drop(store, uid(request), SCRIBE_CATAS.get(request.param("type", "")), request.param("resourceId", ""));
            return Json.msg("取消成功");
        });
        server.route(MOBILE + "apis/userScribes", request -> {
            String rt = request.param("rt", "");
            List<JSONObject> scribes = new ArrayList<JSONObject>();
            for (JSONObject item : store.find(SHELF, Store.is("uid", uid(request))
                    .and(Store.is("cataid", SCRIBE_CATAS.get(rt))))) {
                if (item.optInt("status") == 1) {
                    scribes.add(scribe(item, Integer.parseInt(rt)));
                }
            }
            return Json.object("result", 1, "list", new JSONArray(scribes));
        });

        // The app and channel catalogues. appInfos: the apps of the catalogue "cataId" that the
        // server offers the user, the store's "apps" ({"aid", "appid", "appname", "cataid", "appurl",
        // "logopath", ...}); the app shelves load them into their shelf (AppListLoader, under
        // "data") and the app market of their add button lists them (ContentCenterResourceActivity).
        server.route(MOBILE + "apis/appInfos", request -> {
            JSONObject page = Json.page(store.find("apps", Store.is("cataid", request.param("cataId"))), 1, 0);
            page.put("result", 1);
            page.put("data", Json.object("list", page.getJSONArray("list")));
            return page;
        });
        // The app market's apps of the catalogue "appCataId" (the store's "apps").
        server.route(MOBILE + "apis/resource", request ->
                Json.page(store.find("apps", Store.is("cataid", request.param("appCataId"))), 1, 0));
        // The catalogues of the channels of the type "p1" (2 newspapers, 3 videos, 4 audios, 5 web
        // reading) that the server offers, the store's "rssChannels" by "resourceType" (a channel's
        // catalogue is its "cataId", or "cataid"): {"cataId", "cataName"}; scribeCataRes, a page of
        // 20 of the channels of the catalogue "cataId" and the type "p2".
        server.route(MOBILE + "apis/scribeCatas", request -> {
            List<JSONObject> catas = new ArrayList<JSONObject>();
            java.util.Set<String> seen = new java.util.HashSet<String>();
            for (JSONObject channel : store.find("rssChannels", Store.is("resourceType", request.intParam("p1", 0)))) {
                if (seen.add(cataOf(channel))) {
                    catas.add(Json.object("cataId", cataOf(channel), "cataName", channel.optString("cataName"),
                            "resourceType", channel.optInt("resourceType")));
                }
            }
            return Json.page(catas, 1, 0);
        });
        // The areas of the newspaper directory (NewspaperLoadTask), the catalogues of the channels
        // of the type "p1" likewise: {"areaId", "areaName", "paperSize" (its channels)}.
        server.route(MOBILE + "apis/category", request -> {
            java.util.Map<String, JSONObject> areas = new java.util.LinkedHashMap<String, JSONObject>();
            for (JSONObject channel : store.find("rssChannels", Store.is("resourceType", request.intParam("p1", 0)))) {
                JSONObject area = areas.computeIfAbsent(cataOf(channel), id -> Json.object("areaId", id,
                        "areaName", channel.optString("cataName"), "paperSize", 0));
                area.put("paperSize", area.optInt("paperSize") + 1);
            }
            return Json.object("result", 1, "list", new JSONArray(areas.values()));
        });
        server.route(MOBILE + "apis/scribeCataRes", request -> Json.page(store.find("rssChannels",
                item -> item.optInt("resourceType") == request.intParam("p2", 0)
                        && cataOf(item).equals(request.param("cataId", ""))), request.intParam("page", 1), 20));
        // The newspaper search (NewspaperSearchActivity): the papers (type 2) whose name holds the
        // keyword "p1" (which the app sends URL-encoded once more), a page of 20 of them.
        server.route(MOBILE + "apis/scribeNpSearch", request -> {
            String word = java.net.URLDecoder.decode(request.param("p1", ""), "UTF-8").toLowerCase(Locale.ROOT);
            return Json.page(store.find("rssChannels", item -> item.optInt("resourceType") == 2
                    && item.optString("npName").toLowerCase(Locale.ROOT).contains(word)), request.intParam("curPage", 1), 20);
        });
        // Recommended collections (the shelf's recommend list): what other users keep on their
        // shelves, a page of them as {"result":1,"cpage","totalPage","count","channelList"}.
        server.route(MOBILE + "apis/recommend", request -> {
            JSONObject asker = server.users().find(request.param("puid", ""));
            String uid = asker == null ? "" : asker.optString("uid");
            List<JSONObject> kept = store.find(SHELF, item -> item.optInt("status") == 1
                    && !uid.equals(item.optString("uid")) && item.optJSONObject("content") != null);
            JSONObject page = Json.page(kept, request.intParam("page", 1), request.intParam("pageSize", 0));
            return Json.object("result", 1, "cpage", page.getInt("page"), "totalPage", page.getInt("pageCount"),
                    "count", kept.size(), "channelList", page.getJSONArray("list"));
        });
        // How many users keep each resource of "courseId" (keys joined by commas).
        server.route(MOBILE + "apis/specialBase", request -> {
            JSONArray counts = new JSONArray();
            for (String key : request.param("courseId", "").split(",")) {
                if (!key.trim().isEmpty()) {
                    counts.put(Json.object("mooc_courseId", key.trim(), "subCount", store.find(SHELF,
                            item -> key.trim().equals(item.optString("key")) && item.optInt("status") == 1).size()));
                }
            }
            return Json.data(counts);
        });
        // The resource sync's app entries: bindApp (boundAppsDefault, the RSS sync's) keeps the app
        // "classId" ("dxid") of the store's "apps" on the user's shelf under its catalogue, "result"
        // 3 when the shelf keeps it already; unbindApp takes it off.
        Route bindApp = request -> {
            String id = request.param("classId", request.param("dxid", ""));
            String uid = uid(request);
            if (!store.find(SHELF, Store.is("uid", uid).and(Store.is("key", id)).and(Store.is("status", 1))).isEmpty()) {
                return Json.object("result", 3, "msg", "已添加");
            }
            List<JSONObject> apps = store.find("apps", item -> id.equals(item.optString("appid")) || id.equals(item.optString("aid")));
            if (id.isEmpty() || apps.isEmpty()) {
                return Json.fail("没有此应用");
            }
            keep(store, uid, apps.get(0).optString("cataid"), id, -1, Json.copy(apps.get(0)));
            return Json.msg("添加成功");
        };
        server.route(MOBILE + "apis/bindApp", bindApp);
        server.route(MOBILE + "apis/boundAppsDefault", bindApp);
        server.route(MOBILE + "apis/unbindApp", request -> {
            String cataid = request.param("cataid", "");
            for (JSONObject item : store.find(SHELF, Store.is("uid", uid(request)).and(Store.is("key", request.param("classId", ""))))) {
                if (cataid.isEmpty() || cataid.equals(item.optString("cataid"))) {
                    drop(store, uid(request), item.optString("cataid"), item.optString("key"));
                }
            }
            return Json.msg("删除成功");
        });
    }

    /** The catalogue of a channel the server offers. */
    private static String cataOf(JSONObject channel) {
        return channel.optString("cataId", channel.optString("cataid", ""));
    }

    /** ResourceConverter's catalogue of each channel type. */
    private static final java.util.Map<String, String> SCRIBE_CATAS = new java.util.HashMap<String, String>();
    static {
        SCRIBE_CATAS.put("2", "100000005");
        SCRIBE_CATAS.put("3", "100000011");
        SCRIBE_CATAS.put("4", "100000012");
        SCRIBE_CATAS.put("5", "100000008");
    }

    /** A kept channel as the sync reads it (RssCloudSubscriptionInfo), its name and cover from its content. */
    private static JSONObject scribe(JSONObject item, int type) {
        JSONObject content = item.optJSONObject("content");
        if (content == null) {
            content = new JSONObject();
        }
        String name = content.optString("channel", content.optString("npName",
                content.optString("videoName", content.optString("audioName", ""))));
        String cover = content.optString("imgUrl", content.optString("logoUrl", content.optString("cover", "")));
        return Json.object("scribeType", type, "uuid", item.optString("key"), "dxid", item.optString("key"),
                "name", name, "cover", cover, "cataId", content.optString("cataId", content.optString("cataid", "")),
                "userId", item.optString("uid"), "insertTime", item.optLong("seq"));
    }

    /** A subject as the shelf keeps it: an app resource whose content names the subject. */
    private static JSONObject subjectResource(JSONObject subject) {
        String aid = "mooc_" + subject.optString("id");
        return Json.object("cataid", "100000001", "cataName", "专题", "key", aid, "id", subject.optString("id"),
                "cfid", subject.optLong("cfid", -1), "topsign", 0, "content", Json.object("aid", aid, "appid", aid,
                        "appname", subject.optString("name"), "author", subject.optString("teachers"),
                        "logopath", subject.optString("cover"), "cataid", "100000001"));
    }

    /** A page ("page", "pageSize") of the contest's works, newest first when asked. */
    private static JSONObject bestLibs(Request request, List<JSONObject> works, boolean newestFirst) {
        if (newestFirst) {
            java.util.Collections.reverse(works);
        }
        return Json.msg(Json.page(works, request.intParam("page", 1), request.intParam("pageSize", 0)));
    }

    private static JSONObject groupResources(Store store, String groupId, String cfid) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject item : store.find("groupResources", Store.is("circleId", groupId))) {
            if (item.optString("pid", "-1").equals(cfid)) {
                items.add(Json.copy(item));
            }
        }
        return Json.data(new JSONArray(items));
    }


    /** A user's flower: the resources it keeps, its notes and its follows, both ways. */
    private static JSONObject flower(Store store, JSONObject user) {
        final String uid = user.optString("uid");
        int kept = store.find(SHELF, item -> uid.equals(item.optString("uid")) && item.optInt("status") == 1).size();
        int notes = store.find("notes", Store.is("createrId", uid)).size();
        int follows = store.find("follows", Store.is("uid", uid)).size();
        int followers = store.find("follows", Store.is("fuid", uid)).size();
        return Json.object("uid", uid, "puid", user.optString("puid"), "count", Json.object("subCount", kept,
                "noteCount", notes, "note_topic_count", notes, "folowCount", follows, "myfolowerCount", followers));
    }

    /** The stamp of the shelf's last change; each change takes the next. */
    private long seq;

    /** The user of a shelf request: its uid, else the signed-in one. */
    private static String uid(Request request) {
        String uid = request.param("uid", "");
        if (!uid.isEmpty()) {
            return uid;
        }
        JSONObject user = request.user();
        return user == null ? "" : user.optString("uid");
    }

    /** Keeps the resource that the request sends on the user's shelf, in place of one of its key. */
    private synchronized JSONObject keep(Store store, Request request, String uid, String key) throws Exception {
        String content = request.param("content", "");
        return keep(store, uid, request.param("cataid", ""), key, Long.parseLong(request.param("cfid", "0").trim()),
                content.isEmpty() ? null : new JSONObject(content));
    }

    /** Keeps the resource on the user's shelf, in place of one of its cataid and key. */
    private synchronized JSONObject keep(Store store, String uid, String cataid, String key, long cfid,
            JSONObject content) throws Exception {
        List<JSONObject> old = shelfItems(store, uid, cataid, key);
        JSONObject item = old.isEmpty() ? new JSONObject() : old.get(0);
        item.put("uid", uid);
        item.put("cataid", cataid);
        item.put("key", key);
        item.put("cfid", cfid);
        if (content != null) {
            item.put("content", content);
        }
        item.put("norder", store.find(SHELF, Store.is("uid", uid)).size() + 1);
        item.put("topsign", 0);
        item.put("status", 1);
        item.put("seq", ++seq);
        if (old.isEmpty()) {
            store.add(SHELF, item);
        }
        return item;
    }

    /** Sets or takes off the top sign of the user's resource, a change that the next sync brings. */
    private synchronized JSONObject top(Store store, String uid, String cataid, String key, boolean top) throws Exception {
        List<JSONObject> items = shelfItems(store, uid, cataid, key);
        if (items.isEmpty()) {
            return Json.fail("没有此资源");
        }
        int highest = 0;
        for (JSONObject other : store.find(SHELF, Store.is("uid", uid))) {
            highest = Math.max(highest, other.optInt("norder"));
        }
        for (JSONObject item : items) {
            item.put("topsign", top ? 1 : 0);
            if (top) {
                item.put("norder", highest + 1);
            }
            item.put("seq", ++seq);
        }
        return Json.msg(top ? "置顶成功" : "取消置顶成功");
    }

    /** The user's resources of the list ({cataid, key}) in the places they held, in the list's order. */
    private synchronized JSONObject reorder(Store store, String uid, JSONArray order) throws Exception {
        List<JSONObject> items = new ArrayList<JSONObject>();
        List<Integer> places = new ArrayList<Integer>();
        for (int i = 0; i < order.length(); i++) {
            JSONObject wanted = order.getJSONObject(i);
            for (JSONObject item : shelfItems(store, uid, wanted.optString("cataid"), wanted.optString("key"))) {
                items.add(item);
                places.add(item.optInt("norder"));
            }
        }
        places.sort(java.util.Collections.reverseOrder());
        JSONArray moved = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.get(i);
            item.put("norder", places.get(i));
            item.put("seq", ++seq);
            moved.put(Json.object("cataid", item.optString("cataid"), "key", item.optString("key"), "norder", places.get(i)));
        }
        return Json.data(Json.object("successList", moved));
    }

    /** Puts the resource of the user's shelf into the folder, so the next sync moves it. */
    private synchronized void move(Store store, String uid, String cataid, String key, long cfid) throws Exception {
        for (JSONObject item : shelfItems(store, uid, cataid, key)) {
            item.put("cfid", cfid);
            item.put("seq", ++seq);
        }
    }

    /** The user's shelf entries of the resource (cataid, key). */
    private static List<JSONObject> shelfItems(Store store, String uid, String cataid, String key) {
        return store.find(SHELF, Store.is("uid", uid).and(Store.is("cataid", cataid)).and(Store.is("key", key)));
    }

    /** Marks the resource taken off the user's shelf, so the next sync removes it. */
    private synchronized void drop(Store store, String uid, String cataid, String key) throws Exception {
        for (JSONObject item : shelfItems(store, uid, cataid, key)) {
            item.put("status", 0);
            item.put("seq", ++seq);
        }
    }

    private static String token(Request request) {
        return TOKEN_PREFIX + puid(request);
    }

    /** The user of the request: the one the disk token names, else its puid, else the signed-in one. */
    private static String puid(Request request) {
        String token = request.param("token", request.param("userToken", ""));
        if (token.startsWith(TOKEN_PREFIX)) {
            return token.substring(TOKEN_PREFIX.length());
        }
        String puid = request.param("puid", "");
        if (!puid.isEmpty()) {
            return puid;
        }
        JSONObject user = request.user();
        return user == null ? "" : user.optString("puid");
    }

    /** A path as kept: no trailing "/", "" for the top ("/" and "" alike). */
    private static String dir(String path) {
        String p = path == null ? "" : path.trim();
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.isEmpty() || p.startsWith("/") ? p : "/" + p;
    }

    private static String parent(String path) {
        int slash = path.lastIndexOf('/');
        return slash <= 0 ? "" : path.substring(0, slash);
    }

    private static JSONObject entry(String puid, String path, boolean isFile, String downPath, String crc) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return Json.object("puid", puid, "path", path, "dir", parent(path), "name", name, "isfile", isFile,
                "size", "0", "suffix", isFile && dot > 0 ? name.substring(dot + 1) : "",
                "modtime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()),
                "objectId", isFile ? Long.toHexString(System.nanoTime()) : "", "crc", crc == null ? "" : crc,
                "downPath", downPath == null ? "" : downPath);
    }

    private static String crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return Long.toHexString(crc.getValue());
    }

    private static JSONObject find(Store store, String puid, String path) {
        List<JSONObject> found = store.find(FILES, mine(puid).and(Store.is("path", path)));
        return found.isEmpty() ? null : found.get(0);
    }

    private static boolean folderExists(Store store, String puid, String path) {
        JSONObject folder = find(store, puid, path);
        return path.isEmpty() || (folder != null && !folder.optBoolean("isfile"));
    }

    private static Predicate<JSONObject> mine(String puid) {
        return item -> puid.equals(item.optString("puid"));
    }

    /** The entries of the folder, folders first, each with its count of entries when a folder. */
    private static List<JSONObject> entries(Store store, String puid, String dir, boolean foldersOnly)
            throws Exception {
        List<JSONObject> folders = new ArrayList<JSONObject>();
        List<JSONObject> files = new ArrayList<JSONObject>();
        for (JSONObject item : store.find(FILES, mine(puid).and(Store.is("dir", dir)))) {
            JSONObject shown = Json.copy(item);
            if (item.optBoolean("isfile")) {
                files.add(shown);
            } else {
                int count = store.find(FILES, mine(puid).and(Store.is("dir", item.optString("path")))).size();
                shown.put("fileNum", count);
                shown.put("isempty", count == 0);
                folders.add(shown);
            }
        }
        if (!foldersOnly) {
            folders.addAll(files);
        }
        return folders;
    }

    private static JSONObject delete(Store store, Request request) {
        int removed = removeTree(store, puid(request), dir(request.param("path", "")));
        return Json.object("satus", removed > 0 ? 1 : 0, "message", removed > 0 ? "删除成功" : "文件不存在");
    }

    /** Removes the entry of the path and all below it; how many went. */
    private static int removeTree(Store store, String puid, String path) {
        if (path.isEmpty()) {
            return 0;
        }
        return store.remove(FILES, mine(puid).and(item -> {
            String p = item.optString("path");
            return p.equals(path) || p.startsWith(path + "/");
        }));
    }

    /** Gives the entry of the path, and all below it, the path "to" in its place. */
    private static void moveTree(Store store, String puid, String from, String to) throws Exception {
        for (JSONObject item : store.find(FILES, mine(puid))) {
            String p = item.optString("path");
            if (p.equals(from) || p.startsWith(from + "/")) {
                String moved = to + p.substring(from.length());
                item.put("path", moved);
                item.put("dir", parent(moved));
                item.put("name", moved.substring(moved.lastIndexOf('/') + 1));
            }
        }
    }

    private static JSONObject transfer(Store store, Request request, boolean move) throws Exception {
        String puid = puid(request);
        String target = dir(request.param("d", ""));
        if (!folderExists(store, puid, target)) {
            return Json.fail("目录不存在");
        }
        for (String source : request.param("s", "").split(",")) {
            String from = dir(source);
            JSONObject item = find(store, puid, from);
            if (item == null) {
                continue;
            }
            String to = target + "/" + item.optString("name");
            if (to.equals(from) || find(store, puid, to) != null) {
                return Json.fail("操作失败，文件名重复");
            }
            if (move) {
                moveTree(store, puid, from, to);
            } else {
                for (JSONObject below : store.find(FILES, mine(puid))) {
                    String p = below.optString("path");
                    if (p.equals(from) || p.startsWith(from + "/")) {
                        JSONObject copy = Json.copy(below);
                        copy.remove("id");
                        String copied = to + p.substring(from.length());
                        copy.put("path", copied);
                        copy.put("dir", parent(copied));
                        store.add(FILES, copy);
                    }
                }
            }
        }
        return Json.msg(move ? "移动成功" : "复制成功");
    }
}
