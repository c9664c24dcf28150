// Part of the stand-in for the maker's server: the routes of the courses and media (the course
// client's sign-in, schools and classes, a teacher's course page, homework and exams (a teacher's
// published homework, the students of a class who finished a work), the status, viewers and
// praises of lives, the open-course video lists, the scribe audio and video series and the video
// files they point at). A course, its classes and the series it plays are kept in the store, so that what a
// test puts there is what the app gets.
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
import java.util.List;

public class CoursesRoutes implements Routes {

    /** The hosts of ServerConfig and of the video servers (the defaults that the app starts with). */
    static final String MOOC = "http://mooc.learning.example/";
    static final String API = "http://mooc1-api.learning.example/";
    static final String PASSPORT = "http://passport2-api.learning.example/";
    static final String LEARN = "http://learn.example/";
    static final String MEDIA = "http://media.example/";
    static final String COURSE = "http://course.learning.example/";

    /** Lists of the store: series (videos/audios), their episodes, schools, classes, works. */
    public static final String SERIES = "courses.series";
    /** The categories of the open courses: cataId, catename. */
    public static final String CATEGORIES = "courses.categories";
    public static final String EPISODES = "courses.episodes";
    public static final String SCHOOLS = "courses.schools";
    public static final String CLASSES = "courses.classes";
    public static final String WORKS = "courses.works";
    /**
     * Chapters (knowledge): id, courseid, parentnodeid ("0" at the top), name, label, layer,
     * unfinishcount, cards [{id, title, description, cardorder, script}].
     */
    public static final String KNOWLEDGE = "courses.knowledge";
    /** The subtitle files of the course videos: mid (the video's media id), url. */
    public static final String SUBTITLES = "courses.subtitles";
    /** The lessons (teaching folders) of a teacher: id, name. */
    public static final String LESSONS = "courses.lessons";
    /** The missions (activities) of a class: clazzid, id, nameOne, activeType, status, url... */
    public static final String MISSIONS = "courses.missions";
    /** The micro-videos: videodxid, videoName, author, cover, path, playtimes, recommend (true/false). */
    public static final String MICRO_VIDEOS = "courses.microvideos";
    /** The new-message counts of a user's courses: puid, courseId, classId, count. */
    public static final String RED_COUNTS = "courses.redcounts";
    /** The courses that a user made (CreateCourseActivity): uid, id, name, teachers, cover, cfid, order. */
    public static final String MY_COURSES = "courses.mine";
    /** The folders of a user's course list: uid, cfid, folderName. */
    public static final String CATALOGS = "courses.catalogs";
    /** The optional courses that the user's school offers (any items: MyCourseFragment's menu offers them). */
    public static final String ELECTIVES = "courses.electives";
    /** The students of the classes: clazzid, uid. */
    public static final String STUDENTS = "courses.students";
    /** The works and jobs that students finished: jobid, uid. */
    public static final String FINISHED = "courses.finished";
    /** The lives that the streaming server knows: streamName, vdoid, livestatus (1 on air, 4 ended). */
    public static final String LIVES = "courses.lives";
    /** The viewers of the lives: streamName, vdoid, puid, userName, iconUrl, time. */
    public static final String LIVE_VIEWERS = "courses.liveviewers";
    /** The praises of the lives, a tap each: streamName, vdoid, uid, time. */
    public static final String LIVE_PRAISES = "courses.livepraises";

    @Override
    public void register(final StandInServer server) {
        final Store store = server.store();

        // The course client's sign-in (FanyaApi.login): the school's user of that name; the
        // password is not checked by the stand-in.
        server.route(PASSPORT + "api/login", request -> {
            String name = request.param("name", "");
            if (name.isEmpty()) {
                return Json.object("result", false, "errorMsg", "no user name given");
            }
            JSONObject user = server.users().signIn(name, request.param("fid", ""));
            String uid = user.optString("uid", user.optString("puid"));
            return Json.object("result", true, "uid", uid, "cxid", uid, "uname", name, "realname", name,
                    "email", user.optString("email", name), "roleid", "3", "schoolid", request.param("fid", ""));
        });
        // The schools (Site) of a city, the one of an id, and the cities.
        server.route(PASSPORT + "api/schools", request -> Json.object("froms", new JSONArray(store.list(SCHOOLS))));
        server.route(PASSPORT + "api/school", request -> {
            JSONObject school = store.get(SCHOOLS, "id", request.param("fid"));
            return school == null ? Json.object("status", "fail")
                    : Json.object("status", "success", "schoolid", school.optString("id"), "name",
                    school.optString("name"), "pid", school.optString("pid"));
        });
        server.route(PASSPORT + "api/areas", request -> Json.object("citys", new JSONArray(store.list("courses.areas"))));

        // Whether the school signs in through its own server: not for the stand-in's schools.
        server.route("http://www.campus.example/schoolapi/stype", request -> Json.object("domain",
                Json.object("mooc", "", "oauth", "")));
        // The course data is asked of the api host when the school type says so (always, as the
        // client reads it), else of the mooc host: both answer the same. The classes of a user
        // (FanyaApi.getClazzes):
        // The course of a class (getClazzDetail, getClazzResult: "id"), and a course with its
        // chapters (getCourseDetail, getCourseResult).
        for (String host : new String[]{MOOC, API}) {
            server.route(host + "gas/clazz", request -> request.param("id") == null ? classes(store)
                    : clazz(store, request.param("id")));
            server.route(host + "gas/course", request -> {
                JSONObject course = course(store, request.param("id"));
                return Json.object("data", course == null ? new JSONArray() : new JSONArray().put(course));
            });
        }
        // A course with its classes (FanyaApi.loadCourse: gas/course/<id>).
        server.route(MOOC + "gas/course/*", request -> {
            String id = request.path.substring(request.path.lastIndexOf('/') + 1);
            JSONObject course = course(store, id);
            if (course != null) {
                course.put("clazz", Json.object("data", new JSONArray(store.find(CLASSES, Store.is("courseid", id)))));
            }
            return Json.object("data", course == null ? new JSONArray() : new JSONArray().put(course));
        });
        // The class that the user studies a course in (FanyaApi.getStudyClazzId): the class asked
        // for, else the course's first.
        server.route(MOOC + "api/study/clazz", request -> {
            List<JSONObject> classes = store.find(CLASSES, Store.is("courseid", request.param("courseId")));
            JSONArray data = new JSONArray();
            for (JSONObject clazz : classes) {
                if (clazz.optString("id").equals(request.param("clazzId"))) {
                    data.put(Json.object("clazzid", clazz.optString("id")));
                }
            }
            if (data.length() == 0 && !classes.isEmpty()) {
                data.put(Json.object("clazzid", classes.get(0).optString("id")));
            }
            return Json.object("data", data);
        });
        // The course session's cookies (FanyaApi.refreshCookies) and the study log of a visit.
        server.route(PASSPORT + "api/cookie", request -> Json.object("result", true));
        server.route("http://stat1.learning.example/log", request -> {
            store.add("courses.studylog", request.fields());
            return Json.object("result", 1);
        });
        server.route("http://stat.campus.example/log/setlog", request -> {
            store.add("courses.studylog", request.fields());
            return Json.object("result", 1);
        });
        // The missions of a course's class that its course page lists (CourseDetailFragment's
        // catalog): MISSIONS of the clazzId, each a StudentMission.
        server.route(MOOC + "api/course/catalog", request -> Json.object("status", 1, "activeList",
                new JSONArray(store.find(MISSIONS, Store.is("clazzid", request.param("clazzId")))),
                "groupList", new JSONArray()));

        // The teacher's course page (TeacherCourseFragment): the course of courseId, as gas/course
        // answers it, and what the user of the puid may do in it: the one who made it (MY_COURSES)
        // teaches it (role 1) with every right; anyone else has none.
        server.route(MOOC + "api/course", request -> {
            JSONObject course = course(store, request.param("courseId", ""));
            return Json.object("data", course == null ? new JSONArray() : new JSONArray().put(course));
        });
        server.route(MOOC + "api/course/authority", request -> {
            int all = teaches(server, request) ? 1 : 0;
            return Json.object("data", new JSONArray().put(Json.object("homework", all, "examine", all,
                    "courseset", all, "information", all, "statistics", all, "notice", all, "discuss", all,
                    "knowledge", all)));
        });
        server.route(MOOC + "api/course/role", request -> teaches(server, request)
                ? Json.object("result", 1, "role", 1) : Json.fail("not a teacher of the course"));

        // A chapter and its cards (FanyaApi.getKnowledge), the script data of one card
        // (getCardData), whether its task points are done (isChapterUnlocked), and publishing or
        // deleting it (checkSuccess).
        for (String host : new String[]{MOOC, API}) {
            server.route(host + "gas/knowledge", request -> knowledge(store, request.param("id")));
            server.route(host + "job/myjobsnodesmap", request -> {
                JSONObject nodes = new JSONObject();
                for (String id : request.param("nodes", "").split(",")) {
                    JSONObject chapter = store.get(KNOWLEDGE, "id", id);
                    nodes.put(id, Json.object("openlock", 0, "unfinishcount",
                            chapter == null ? -1 : chapter.optInt("unfinishcount")));
                }
                return nodes;
            });
        }
        server.route(MOOC + "knowledge/cards", request -> {
            JSONObject chapter = store.get(KNOWLEDGE, "id", request.param("knowledgeid"));
            JSONArray cards = chapter == null ? new JSONArray() : chapter.optJSONArray("cards");
            for (int i = 0; cards != null && i < cards.length(); i++) {
                if (request.param("cardid", "").equals(cards.getJSONObject(i).optString("id"))) {
                    return cards.getJSONObject(i).optString("script");
                }
            }
            return "";
        });
        // The subtitle files of a chapter's video (FanyaApi.fetchVideoFileUrl): [{url}] of its mid.
        for (String host : new String[]{MOOC, API}) {
            server.route(host + "api/video/subtitle", request -> {
                JSONArray files = new JSONArray();
                for (JSONObject subtitle : store.find(SUBTITLES, Store.is("mid", request.param("mid")))) {
                    files.put(Json.object("url", subtitle.optString("url")));
                }
                return files;
            });
        }
        server.route(MOOC + "knowledge/publish", request -> {
            JSONObject chapter = store.get(KNOWLEDGE, "id", request.param("knowledgeid"));
            if (chapter != null) {
                chapter.put("published", true);
            }
            return Json.object("success", chapter != null);
        });
        server.route(MOOC + "knowledge/delete", request -> Json.object("success",
                store.remove(KNOWLEDGE, Store.is("id", request.param("knowledgeid"))) > 0));
        // The one-client check of a user's course session: the session is the user's, and this
        // client holds it unless a test marks the user's session as taken over.
        server.route(COURSE + "api/cacheid", request -> Json.object("cacheid", request.param("userId", "")));
        server.route(COURSE + "api/syncstate", request -> Json.object("status",
                store.find("courses.takenover", Store.is("userId", request.param("userId"))).isEmpty()));

        // Renaming a lesson (FanyaApi.createFolder, CreateFolderActivity): the LESSONS item of the id.
        server.route(MOOC + "api/lesson/rename", request -> {
            JSONObject lesson = store.get(LESSONS, "id", request.param("id"));
            if (lesson == null) {
                return Json.object("status", false, "msg", "no such lesson");
            }
            lesson.put("name", request.param("name", ""));
            return Json.object("status", true, "msg", "");
        });
        // The homework and exams of a student        // The homework and exams of a student (HomeworkListFragment, ExamListFragment): a page of
        // HomeworkInfo of the work type asked for.
        server.route(MOOC + "api/work/list", request -> works(store, request, "work"));
        server.route(MOOC + "api/exam/list", request -> works(store, request, "exam"));
        // The homework that a teacher publishes after its notice (CreateHomeWorkTask): a work of
        // each class of classIds.
        server.route(BaseRoutes.MOBILE + "apis/publishWork", request -> {
            JSONArray works = new JSONArray();
            for (String classId : request.param("classIds", "").split(",")) {
                if (!classId.isEmpty()) {
                    works.put(store.add(WORKS, Json.object("kind", "work", "id", Integer.parseInt(store.newId()),
                            "title", request.param("noticeTitle", ""), "courseid", request.param("courseId", ""),
                            "classid", classId, "noticeid", request.param("noticeId", ""),
                            "attachmentData", request.param("attachmentData", "[]"), "taskcreatetime", System.currentTimeMillis())));
                }
            }
            return Json.data(works);
        });
        // The status of a live stream (LiveStatusFetchTask): that of the LIVES, 0 (not started)
        // for a stream not known.
        server.route(API + "apis/liveStatus", request -> {
            JSONObject live = store.get(LIVES, "streamName", request.param("streamName"));
            return Json.object("livestatus", String.valueOf(live == null ? 0 : live.optInt("livestatus")));
        });
        // A viewer of a live or replay says he watches (PostStatusTask, ReplayPostTask): kept, one
        // record a viewer and stream, with the time of his last report.
        server.route(BaseRoutes.MOBILE + "apis/updateOnlineCount", request -> {
            String streamName = request.param("streamName", "");
            String puid = request.param("puid", "");
            synchronized (store) {
                store.remove(LIVE_VIEWERS, Store.is("streamName", streamName).and(Store.is("puid", puid)));
                store.add(LIVE_VIEWERS, Json.object("streamName", streamName, "vdoid", request.param("vdoid", ""), "puid", puid,
                        "userName", request.param("userName", ""), "iconUrl", request.param("iconUrl", ""),
                        "time", System.currentTimeMillis()));
            }
            return Json.object("result", 1);
        });
        // The viewers of a live (OnlineCountTask, the chat room's count): those of the stream
        // whose last report (every 10 s while they watch) is less than a minute old.
        server.route(BaseRoutes.MOBILE + "apis/onlineCountByPuid", request -> {
            long since = System.currentTimeMillis() - 60000;
            int count;
            synchronized (store) {
                count = store.find(LIVE_VIEWERS, Store.is("streamName", request.param("streamName"))
                        .and(viewer -> viewer.optLong("time") >= since)).size();
            }
            return Json.object("message", "success", "onlinecount", count);
        });
        // The praises of a live (the chat room's praise button, PraiseRunnable): each tap kept in
        // LIVE_PRAISES; both answer the stream's count (status 0).
        Route praiseCount = request -> Json.object("status", 0, "count",
                String.valueOf(store.find(LIVE_PRAISES, Store.is("streamName", request.param("streamName"))).size()));
        server.route(GroupsRoutes.GROUP + "apis/setLivePraiseCount", request -> {
            JSONObject user = server.users().find(request.cookie(example.learning.server.Users.COOKIE));
            store.add(LIVE_PRAISES, Json.object("streamName", request.param("streamName", ""), "vdoid",
                    request.param("vdoid", ""), "uid", user == null ? "" : user.optString("uid"), "time", System.currentTimeMillis()));
            return praiseCount.handle(request);
        });
        server.route(GroupsRoutes.GROUP + "apis/livePraiseCount", praiseCount);
        // The students of a class who finished a job, or not (HomeworkStudentsActivity): a page
        // (from 1) of ContactPersonInfo.
        server.route(MOOC + "api/job/finished", request -> Json.data(students(server, request, true)));
        server.route(MOOC + "api/job/unfinished", request -> Json.data(students(server, request, false)));
        // The students of a class (StudentLoadTask), a page from 0: data[0].person.data of
        // {username, userid, avatarurl}.
        server.route(MOOC + "api/clazz/students", request -> {
            JSONArray people = new JSONArray();
            for (JSONObject student : store.find(STUDENTS, Store.is("clazzid", request.param("clazzId")))) {
                JSONObject user = server.users().find(student.optString("uid"));
                if (user != null) {
                    people.put(Json.object("username", user.optString("name"), "userid", user.optString("puid"),
                            "avatarurl", user.optString("pic")));
                }
            }
            int size = Math.max(1, request.intParam("pageSize", 20));
            int from = Math.min(people.length(), request.intParam("page", 0) * size);
            JSONArray page = new JSONArray();
            for (int i = from; i < Math.min(people.length(), from + size); i++) {
                page.put(people.get(i));
            }
            return Json.object("result", 1, "data", new JSONArray().put(Json.object("person", Json.object("data", page))));
        });

        // The open courses (SERIES with a "catalog"): the recommended ones, those of a category
        // (catalog=cataId, all when empty), those whose name holds a keyword, and the categories
        // (CATEGORIES: cataId, catename); each a page {"result": 1, "msg": {"list": [...]}}.
        String open = "http://mobile.learning.example/apis/opencourse/";
        server.route(open + "recommend", request -> Json.msg(Json.page(store.list(SERIES),
                request.intParam("page", 1), request.intParam("pageSize", 20))));
        server.route(open + "list", request -> {
            String catalog = request.param("catalog", "");
            return Json.msg(Json.page(catalog.isEmpty() ? store.list(SERIES) : store.find(SERIES, Store.is("catalog", catalog)),
                    request.intParam("page", 1), request.intParam("pageSize", 20)));
        });
        server.route(open + "search", request -> Json.msg(Json.page(store.find(SERIES,
                item -> item.optString("videoname").contains(request.param("keyword", ""))),
                request.intParam("page", 1), request.intParam("pageSize", 20))));
        server.route(open + "categories", request -> Json.msg(Json.page(store.list(CATEGORIES),
                request.intParam("page", 1), request.intParam("pageSize", 20))));
        // An open course's episodes (OpenCourseLoader): the series and its item list.
        server.route("http://mobile.learning.example/apis/opencourse/videos", request -> openCourse(store, request.param("videoid")));
        server.route("http://mobile.learning.example/apis/video/list", request -> openCourse(store, request.param("seriesid")));

        // The micro-videos (MicroVideoLoadTask), each a page {"result": 1, "msg": {"list": [...]}}:
        // all of them, the most played first (byScan), and the recommended ones.
        String micro = "http://mobile.learning.example/apis/microvideo/";
        server.route(micro + "list", request -> Json.msg(Json.page(store.list(MICRO_VIDEOS),
                request.intParam("page", 1), request.intParam("pageSize", 0))));
        server.route(micro + "byScan", request -> {
            List<JSONObject> videos = new ArrayList<JSONObject>(store.list(MICRO_VIDEOS));
            videos.sort((a, b) -> b.optInt("playtimes") - a.optInt("playtimes"));
            return Json.msg(Json.page(videos, request.intParam("page", 1), request.intParam("pageSize", 0)));
        });
        server.route(micro + "recommend", request -> Json.msg(Json.page(store.find(MICRO_VIDEOS,
                item -> item.optBoolean("recommend")), request.intParam("page", 1), request.intParam("pageSize", 20))));

        // The new-message counts of the user's courses (ResourceRedCountManager): RED_COUNTS of the puid.
        server.route("http://mobile.learning.example/apis/courseRedCount", request -> Json.object("result", 1,
                "data", new JSONArray(store.find(RED_COUNTS, Store.is("puid", request.param("puid"))))));

        // A scribe series, a page of its episodes (ScribeListFetcher): audio and video.
        server.route(LEARN + "apis/scribe/getScribeAudioItems", request -> scribe(store, request));
        server.route(LEARN + "apis/scribe/getScribeVideoItems", request -> scribe(store, request));

        // My courses (MyCourseManager and its screens), the user's list of folders
        // (CATALOGS: uid, cfid, folderName, topsign), of the courses the user made (MY_COURSES:
        // uid, id, name, teachers, cover, cfid, topsign, ended) and of the classes the user studies
        // (CLASSES), each in the folder of its "cfid" (-1 the top), in its "order"; whether there
        // are ELECTIVES.
        server.route(API + "apis/myCourseRss", request -> Json.object("result", 1, "mcode",
                request.param("mcode", ""), "showEndCourse", ended(store, uid(request)).isEmpty() ? 0 : 1,
                "channelList", new JSONArray(myCourses(store, uid(request)))));
        // The courses the user ended (AlreadyEndClassActivity).
        server.route(API + "apis/myFiledCourse", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject course : ended(store, uid(request))) {
                list.put(courseResource(course));
            }
            return Json.object("result", 1, "msg", "", "channelList", list);
        });
        // A row's swipe actions: ending a course (type 0), leaving a class (1), deleting a folder
        // (2); pinning a row ("id" its key) and taking the pin off.
        server.route(BaseRoutes.MOBILE + "apis/leftSlip", request -> {
            int type = request.intParam("type", -1);
            if (type == 0) {
                JSONObject course = store.get(MY_COURSES, "id", request.param("courseId"));
                if (course != null) {
                    course.put("ended", true);
                    return Json.object("result", 1, "msg", "已结课");
                }
            } else if (type == 1 && store.remove(CLASSES, Store.is("id", request.param("classId"))) > 0) {
                return Json.object("result", 1, "msg", "退课成功");
            } else if (type == 2 && store.remove(CATALOGS, Store.is("cfid", request.param("cfid"))) > 0) {
                return Json.object("result", 1, "msg", "删除成功");
            }
            return Json.object("result", 0, "errorMsg", "没有这门课程");
        });
        for (String path : new String[]{"apis/topsign", "apis/cancelTopsign"}) {
            server.route(BaseRoutes.MOBILE + path, request -> {
                String key = request.param("id", "");
                JSONObject item = key.startsWith("tea_") ? store.get(MY_COURSES, "id", key.substring(4))
                        : key.startsWith("stu_") ? store.get(CLASSES, "id", key.substring(4))
                        : store.get(CATALOGS, "cfid", key);
                if (item == null) {
                    return Json.object("result", 0, "msg", "没有这门课程");
                }
                item.put("topsign", path.endsWith("/topsign") ? 1 : 0);
                return Json.object("result", 1, "msg", "");
            });
        }
        server.route(API + "apis/haveElectiveCourse", request -> Json.object("haveElectiveCourse",
                !store.list(ELECTIVES).isEmpty()));
        server.route(API + "apis/createCatalog", request -> {
            String name = request.param("name", "").trim();
            if (name.isEmpty()) {
                return Json.object("result", 0, "errorMsg", "请输入文件夹名称");
            }
            JSONObject folder = store.add(CATALOGS, "cfid", Json.object("uid", uid(request), "folderName", name));
            JSONObject resource = folderResource(folder);
            resource.put("content", resource.getJSONObject("content").toString());
            return Json.object("result", 1, "msg", "创建成功", "infor", resource);
        });
        server.route(API + "apis/catalogRename", request -> {
            JSONObject folder = store.get(CATALOGS, "cfid", request.param("cfid", "").trim());
            if (folder == null) {
                return Json.object("result", 0, "errorMsg", "文件夹不存在");
            }
            folder.put("folderName", request.param("name", "").trim());
            return Json.object("result", 1, "msg", "修改成功");
        });
        // Putting courses and classes ("myCourseIds": [{type 0 course / 1 class, courseId,
        // classId}]) into the folder "catalogId" (addMyCourse, moveMyCourse: in the order sent),
        // and taking them off the list (deleteMyCourse).
        for (String path : new String[]{"apis/addMyCourse", "apis/moveMyCourse"}) {
            server.route(API + path, request -> {
                long cfid = Long.parseLong(request.param("catalogId", "-1").trim());
                int order = 0;
                for (JSONObject item : myCourseItems(store, request)) {
                    item.put("cfid", cfid);
                    item.put("order", order++);
                }
                return Json.object("result", 1, "msg", "移动成功");
            });
        }
        server.route(API + "apis/deleteMyCourse", request -> {
            for (JSONObject item : myCourseItems(store, request)) {
                store.remove(MY_COURSES, x -> x == item);
                store.remove(CLASSES, x -> x == item);
            }
            return Json.object("result", 1, "msg", "删除成功");
        });
        // A new unit of a course (AddCourseUnitActivity's form: courseId, chapterName, layer), kept
        // in KNOWLEDGE after the course's other units, where gas/course lists it; any body is success.
        server.route("http://mooc1-api.elnoren.com/edit/phone/insertnewchapter", request -> {
            String courseId = request.param("courseId", "");
            int units = store.find(KNOWLEDGE, Store.is("courseid", courseId)).size();
            JSONObject unit = store.add(KNOWLEDGE, "id", Json.object("courseid", courseId, "parentnodeid", "0",
                    "layer", request.intParam("layer", 1), "label", String.valueOf(units + 1), "indexorder", units + 1,
                    "name", request.param("chapterName", ""), "status", "open"));
            return Json.object("result", 1, "id", unit.optString("id"));
        });
    }

    /** CreateCourseActivity's new course ("name", "teachers", "coverLandUrl", "catalogId"): {"result":1,"data":resource}. */
    public static JSONObject createCourse(Request request, Store store) throws Exception {
        String name = request.param("name", "").trim();
        if (name.isEmpty()) {
            return Json.object("result", 0, "errorMsg", "请输入课程名称");
        }
        JSONObject course = store.add(MY_COURSES, Json.object("uid", uid(request), "name", name,
                "teachers", request.param("teachers", ""), "cover", request.param("coverLandUrl", ""),
                "cfid", Long.parseLong(request.param("catalogId", "-1").trim())));
        JSONObject resource = courseResource(course);
        resource.put("content", resource.getJSONObject("content").toString());
        return Json.object("result", 1, "msg", "创建成功", "data", resource);
    }

    private static String uid(Request request) {
        JSONObject user = request.user();
        return user == null ? "" : user.optString("uid");
    }

    /** The user's folders, courses and classes as resources, each list in its order. */
    private static List<JSONObject> myCourses(Store store, String uid) throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject folder : store.find(CATALOGS, Store.is("uid", uid))) {
            list.add(folderResource(folder));
        }
        List<JSONObject> courses = store.find(MY_COURSES, Store.is("uid", uid).and(c -> !c.optBoolean("ended")));
        courses.addAll(store.list(CLASSES));
        courses.sort((a, b) -> a.optInt("order") - b.optInt("order"));
        for (JSONObject item : courses) {
            list.add(item.has("uid") ? courseResource(item) : classResource(item));
        }
        return list;
    }

    private static List<JSONObject> ended(Store store, String uid) {
        return store.find(MY_COURSES, Store.is("uid", uid).and(c -> c.optBoolean("ended")));
    }

    private static JSONObject folderResource(JSONObject folder) {
        String cfid = folder.optString("cfid");
        return Json.object("cataid", "100000017", "cataName", "文件夹", "key", cfid, "id", cfid, "cfid", -1,
                "topsign", folder.optInt("topsign"), "content", Json.object("cfid", Long.parseLong(cfid), "folderName",
                        folder.optString("folderName"), "uid", folder.optString("uid")));
    }

    /** A course the user made and teaches (role 1): key "tea_" and its id. */
    static JSONObject courseResource(JSONObject course) {
        JSONObject content = Json.object("id", course.optString("id"), "name", course.optString("name"),
                "imageurl", course.optString("cover"), "teacherfactor", course.optString("teachers"), "roletype", 1,
                "person", Json.object("data", new JSONArray().put(Json.object("userid", course.optString("uid")))),
                "clazz", Json.object("data", new JSONArray()));
        return Json.object("cataid", "100000002", "cataName", "课程", "key", "tea_" + course.optString("id"),
                "id", course.optString("id"), "cfid", course.optLong("cfid", -1), "topsign", course.optInt("topsign"),
                "content", content);
    }

    /** A class the user studies: key "stu_" and its id. */
    private static JSONObject classResource(JSONObject clazz) throws Exception {
        JSONObject course = clazz.optJSONObject("course");
        JSONObject content = Json.object("id", clazz.optString("id"), "name", clazz.optString("name"),
                "isstart", clazz.optBoolean("isstart", true), "course", Json.object("data",
                        new JSONArray().put(course == null ? new JSONObject() : Json.copy(course))));
        return Json.object("cataid", "100000002", "cataName", "课程", "key", "stu_" + clazz.optString("id"),
                "id", clazz.optString("id"), "cfid", clazz.optLong("cfid", -1), "topsign", clazz.optInt("topsign"),
                "content", content);
    }

    /** The courses (type 0) and classes (type 1) that "myCourseIds" names. */
    private static List<JSONObject> myCourseItems(Store store, Request request) throws Exception {
        List<JSONObject> items = new ArrayList<JSONObject>();
        JSONArray ids = new JSONArray(request.param("myCourseIds", "[]"));
        for (int i = 0; i < ids.length(); i++) {
            JSONObject id = ids.getJSONObject(i);
            JSONObject item = id.optInt("type") == 1 ? store.get(CLASSES, "id", id.optString("classId"))
                    : store.get(MY_COURSES, "id", id.optString("courseId"));
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** The classes in the JsonBeanParser form: {"data": [...]}, each with its course as {"data": [course]}. */
    private static JSONObject classes(Store store) throws Exception {
        List<JSONObject> classes = new ArrayList<JSONObject>();
        for (JSONObject clazz : store.list(CLASSES)) {
            JSONObject copy = Json.copy(clazz);
            JSONObject course = clazz.optJSONObject("course");
            if (course != null) {
                copy.put("course", Json.object("data", new JSONArray().put(course)));
            }
            classes.add(copy);
        }
        return Json.object("data", new JSONArray(classes));
    }

    /** The class of the id with its course and the course's chapters: {"data": [class]}. */
    private static JSONObject clazz(Store store, String id) throws Exception {
        JSONObject clazz = store.get(CLASSES, "id", id);
        if (clazz == null) {
            return Json.object("data", new JSONArray());
        }
        JSONObject copy = Json.copy(clazz);
        JSONObject course = course(store, clazz.optString("courseid"));
        copy.put("course", Json.object("data", course == null ? new JSONArray() : new JSONArray().put(course)));
        return Json.object("data", new JSONArray().put(copy));
    }

    /**
     * The course of the id (as its classes hold it, else as the user who made it lists it) with its
     * chapters as {"knowledge": {"data": [...]}}.
     */
    private static JSONObject course(Store store, String id) throws Exception {
        for (JSONObject clazz : store.find(CLASSES, Store.is("courseid", id))) {
            JSONObject course = clazz.optJSONObject("course");
            if (course != null) {
                JSONObject copy = Json.copy(course);
                copy.put("knowledge", Json.object("data", new JSONArray(store.find(KNOWLEDGE, Store.is("courseid", id)))));
                return copy;
            }
        }
        JSONObject mine = store.get(MY_COURSES, "id", id);
        if (mine == null || id.isEmpty()) {
            return null;
        }
        JSONObject copy = courseResource(mine).getJSONObject("content");
        copy.put("knowledge", Json.object("data", new JSONArray(store.find(KNOWLEDGE, Store.is("courseid", id)))));
        return copy;
    }

    /** Whether the user of the request's puid made the course of its courseId. */
    private static boolean teaches(StandInServer server, Request request) {
        JSONObject user = server.users().find(request.param("puid"));
        JSONObject course = server.store().get(MY_COURSES, "id", request.param("courseId"));
        return user != null && course != null && course.optString("uid").equals(user.optString("uid"));
    }

    /** A chapter in the JsonBeanParser form, its cards as {"card": {"data": [...]}}. */
    private static JSONObject knowledge(Store store, String id) throws Exception {
        JSONObject chapter = store.get(KNOWLEDGE, "id", id);
        if (chapter == null) {
            return Json.object("data", new JSONArray());
        }
        JSONObject copy = Json.copy(chapter);
        copy.remove("cards");
        JSONArray cards = chapter.optJSONArray("cards");
        copy.put("card", Json.object("data", cards == null ? new JSONArray() : cards));
        return Json.object("data", new JSONArray().put(copy));
    }

    /** {"result": 1, "msg": {"video": series, "itemList": [episode...]}}, or result 0 for an unknown series. */
    private static JSONObject openCourse(Store store, String seriesId) throws Exception {
        JSONObject series = store.get(SERIES, "videoid", seriesId);
        if (series == null) {
            return Json.object("result", 0, "msg", "no such course");
        }
        List<JSONObject> items = store.find(EPISODES, Store.is("seriesid", seriesId));
        return Json.msg(Json.object("video", series, "itemList", new JSONArray(items)));
    }

    /** A page (cpage, pagesize) of the episodes of the series dxid: {"result": 1, "msg": page}. */
    private static JSONObject scribe(Store store, Request request) {
        List<JSONObject> items = store.find(EPISODES, Store.is("seriesid", request.param("dxid")));
        return Json.msg(Json.page(items, request.intParam("cpage", 1), request.intParam("pagesize", 50)));
    }

    /** The page of the students of clazzId who finished jobId (finished) or not, as ContactPersonInfo. */
    private static JSONObject students(StandInServer server, Request request, boolean finished) throws Exception {
        List<JSONObject> people = new ArrayList<JSONObject>();
        for (JSONObject student : server.store().find(STUDENTS, Store.is("clazzid", request.param("clazzId")))) {
            JSONObject user = server.users().find(student.optString("uid"));
            boolean done = !server.store().find(FINISHED, Store.is("jobid", request.param("jobId"))
                    .and(Store.is("uid", student.optString("uid")))).isEmpty();
            if (user != null && done == finished) {
                people.add(Json.object("uid", user.optString("uid"), "puid", user.optString("puid"),
                        "name", user.optString("name"), "pic", user.optString("pic")));
            }
        }
        return Json.page(people, request.intParam("page", 1), request.intParam("pageSize", 20));
    }

    /** The works of the kind asked for, a page of pageSize from offset: {"result": 1, "data": [...]}. */
    private static JSONObject works(Store store, Request request, String kind) {
        List<JSONObject> items = store.find(WORKS, Store.is("kind", kind));
        int offset = Math.max(0, request.intParam("offset", 0));
        int size = request.intParam("pageSize", 20);
        List<JSONObject> page = items.subList(Math.min(offset, items.size()), Math.min(items.size(), offset + Math.max(1, size)));
        return Json.object("result", 1, "data", new JSONArray(page), "allCount", items.size());
    }
}
