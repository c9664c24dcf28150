package com.elnoren.fanya.common.api;

import com.elnoren.fanya.common.ServerConfig;

/**
 * The addresses of the course servers. They are built on the base URLs of ServerConfig (which the
 * school's configuration may overwrite), each time a method is called; the fields are built once.
 * Each %s (or %d) is filled by the caller with String.format, in the order of the parameter names
 * given in the comment above it.
 */
public class ApiUrls {

    // ---- the course data server (mooc host; the api host when AppConfig.useApiBaseUrl is set)

    /** Root of the course data API: clazz?..., course/ID?..., knowledge/ID?... */
    public static final String baseUrl = ServerConfig.moocBaseUrl + "gas/";
    /** user id */
    public static final String userImageUrl = ServerConfig.moocBaseUrl + "photo/%s";
    public static final String USER_PHOTO_URL = userImageUrl;
    public static final String avatarUrl = userImageUrl;
    public static final String avatarUrlFormat = userImageUrl;
    /** course id */
    public static final String courseIntroUrl = ServerConfig.moocBaseUrl + "course/%s/intro";
    /** course id, class id, school id */
    public static final String teacherStatisticsUrl = ServerConfig.moocBaseUrl
            + "statistics/teacher?courseId=%s&clazzId=%s&fid=%s";
    public static final String teacherStatisticsApiUrl = ServerConfig.apiBaseUrl
            + "statistics/teacher?courseId=%s&clazzId=%s&fid=%s";
    /** course id, class id, school id, user id */
    public static final String studentStatisticsUrl = ServerConfig.moocBaseUrl
            + "statistics/student?courseId=%s&clazzId=%s&fid=%s&userId=%s";
    public static final String studentStatisticsApiUrl = ServerConfig.apiBaseUrl
            + "statistics/student?courseId=%s&clazzId=%s&fid=%s&userId=%s";
    /** posted: the new discussion */
    public static final String postDiscussUrl = ServerConfig.moocBaseUrl + "discuss/post";
    /** posted: the reply */
    public static final String replyDiscussUrl = ServerConfig.moocBaseUrl + "discuss/reply";
    /** school id, discussion id, user id */
    public static final String supportDiscussUrl = ServerConfig.moocBaseUrl
            + "discuss/praise?fid=%s&topicId=%s&userId=%s";

    // ---- sign-in and schools (passport host)

    /** school id, user name, password */
    public static final String loginUrl = ServerConfig.passportBaseUrl + "api/login?fid=%s&name=%s&pwd=%s";
    public static final String areasUrl = ServerConfig.passportBaseUrl + "api/areas";
    /** province, city */
    public static final String schoolSitesUrl = ServerConfig.passportBaseUrl + "api/schools?province=%s&city=%s";
    /** school id, md5 of the school id */
    public static final String schoolInfoUrl = ServerConfig.passportBaseUrl + "api/school?fid=%s&sign=%s";

    private static String mooc(String path) {
        return ServerConfig.moocBaseUrl + path;
    }

    private static String api(String path) {
        return ServerConfig.apiBaseUrl + path;
    }

    private static String course(String path) {
        return ServerConfig.courseBaseUrl + path;
    }

    private static String passport(String path) {
        return ServerConfig.passportBaseUrl + path;
    }

    private static String app(String path) {
        return ServerConfig.appBaseUrl + path;
    }

    /** name, password, signature, version, user id, domain */
    public static String loginCheckUrl() {
        return passport("api/logincheck?name=%s&pwd=%s&sign=%s&version=%s&userId=%s&domain=%s");
    }

    /** version, user id, time, signature */
    public static String sessionCheckUrl() {
        return passport("api/sessioncheck?version=%s&userId=%s&time=%s&sign=%s");
    }

    public static String loginWebUrl() {
        return passport("login");
    }

    public static String cookieUrl() {
        return passport("api/cookie");
    }

    public static String mirrorCookieUrl() {
        return api("api/cookie");
    }

    public static String appVersionUrl(String userId) {
        return app("api/version?userId=" + userId);
    }

    public static String updateAddressUrl() {
        return passport("api/address");
    }

    /** user id */
    public static String fetchImageUrl() {
        return passport("api/photo?uid=%s");
    }

    public static String uploadNoteUrl() {
        return mooc("api/note/upload");
    }

    public static String syncStateUrl(String userId, String courseId) {
        return course("api/syncstate?userId=" + userId + "&courseId=" + courseId);
    }

    /** The id under which this client's course session is cached (one client at a time). */
    public static String cacheIdUrl(String userId) {
        return course("api/cacheid?userId=" + userId);
    }

    /** Query: knowledgeid. Makes a chapter visible to the students. */
    public static String publishKnowledgeUrl() {
        return mooc("knowledge/publish");
    }

    /** Query: knowledgeid. */
    public static String deleteKnowledgeUrl() {
        return mooc("knowledge/delete");
    }

    /** The script data of one card (page) of a chapter. */
    public static String cardDataUrl(String clazzId, String courseId, String knowledgeId, String cardId,
                                     String control) {
        return mooc("knowledge/cards?clazzid=" + clazzId + "&courseid=" + courseId + "&knowledgeid="
                + knowledgeId + "&cardid=" + cardId + "&control=" + control);
    }

    public static String statUrl(String userId, String courseId, String clazzId, String data) {
        return ServerConfig.statBaseUrl + "log?userId=" + userId + "&courseId=" + courseId + "&clazzId="
                + clazzId + "&data=" + data;
    }

    public static String getArmLibUrl() {
        return app("download/libarm.so");
    }

    public static String getCustomerServiceUrl() {
        return app("service");
    }

    public static String getOnlineServiceUrl() {
        return app("service/online");
    }

    // ---- courses, chapters and classes

    public static String courseDetailUrl(String courseId, String userId) {
        return mooc("gas/course/" + courseId + "?userId=" + userId + "&view=json");
    }

    /** group id, puid, user id, active type (the group's sign-in page) */
    public static String signInUrl() {
        return mooc("api/sign/group?groupId=%s&puid=%s&uid=%s&activeType=%s");
    }

    /** class id */
    public static String clazzExamUrl() {
        return mooc("api/clazz/exam?clazzId=%s");
    }

    /** class id */
    public static String clazzThesisUrl() {
        return mooc("api/clazz/thesis?clazzId=%s");
    }

    /** course id, class id, user id */
    public static String lessonStudyUrl() {
        return mooc("api/study/clazz?courseId=%s&clazzId=%s&userId=%s");
    }

    /** course id, class id, user id */
    public static String getCourseUrl() {
        return mooc("api/course?courseId=%s&clazzId=%s&userId=%s");
    }

    public static String getCourseUrl(String courseId, String userId) {
        return mooc("api/course?courseId=" + courseId + "&userId=" + userId);
    }

    /** course id */
    public static String getCourseInfoUrl() {
        return mooc("api/course/info?courseId=%s");
    }

    /** course id */
    public static String getCourseDetailUrl() {
        return mooc("api/course/detail?courseId=%s");
    }

    public static String getCourseLinkUrl(String courseId) {
        return mooc("course/" + courseId);
    }

    /** course id */
    public static String getCourseManageUrl() {
        return mooc("course/manage?courseId=%s");
    }

    /** course id */
    public static String getShareCourseUrl() {
        return mooc("course/share?courseId=%s");
    }

    /** course id */
    public static String getPreviewUrl() {
        return mooc("course/preview?courseId=%s");
    }

    /** course id */
    public static String getQuestionUrl() {
        return mooc("course/question?courseId=%s");
    }

    /** course id, class id, user id */
    public static String getCatalogUrl() {
        return mooc("api/course/catalog?courseId=%s&clazzId=%s&userId=%s");
    }

    /** course id, class id */
    public static String getStudyUrl() {
        return mooc("course/study?courseId=%s&clazzId=%s");
    }

    public static String getStudyRecordUrl(String courseId, String clazzId) {
        return mooc("course/record?courseId=" + courseId + "&clazzId=" + clazzId);
    }

    public static String getClassmatesUrl(String courseId, String chatId) {
        return mooc("api/classmates?courseId=" + courseId + "&chatId=" + chatId);
    }

    public static String getAuthorityUrl(String courseId, String puid) {
        return mooc("api/course/authority?courseId=" + courseId + "&puid=" + puid);
    }

    public static String getRoleUrl(String courseId, String puid) {
        return mooc("api/course/role?courseId=" + courseId + "&puid=" + puid);
    }

    public static String getClazzInfoUrl() {
        return mooc("api/clazz/info");
    }

    /** The classes of a course that the user is in; to format with the course id, a class id (empty for all) and the user's puid. */
    public static String getClazzListUrl() {
        return mooc("api/clazz/list?courseId=%s&clazzId=%s&puid=%s");
    }

    /** The web page where a student binds his student number to the account. */
    public static String getBindStudentIdUrl() {
        return mooc("api/student/bind");
    }

    public static String getClazzMemberUrl(String clazzId, String puid, String courseId) {
        return mooc("clazz/members?clazzId=" + clazzId + "&puid=" + puid + "&courseId=" + courseId);
    }

    /** course id, class id */
    public static String getOpenClazzUrl() {
        return mooc("api/clazz/open?courseId=%s&clazzId=%s");
    }

    public static String getArchiveClazzUrl() {
        return mooc("api/clazz/archive");
    }

    /** course id */
    public static String teachClassInfoUrl() {
        return mooc("api/teachclass/state?courseId=%s");
    }

    /** school id, course id */
    public static String teachClassUrl() {
        return mooc("api/teachclass?fid=%s&courseId=%s");
    }

    /** school id */
    public static String teachClassStatusUrl() {
        return mooc("api/teachclass/status?fid=%s");
    }

    /** user id, course id */
    public static String getTeachClassListUrl() {
        return mooc("api/teachclass/list?userId=%s&courseId=%s");
    }

    /** class id */
    public static String getTeachClassDeleteUrl() {
        return mooc("api/teachclass/delete?id=%s");
    }

    /** course id, user id, class id, school id */
    public static String getTeachClassEditUrl() {
        return mooc("teachclass/edit?courseId=%s&userId=%s&id=%s&fid=%s");
    }

    /** user id, course id */
    public static String lessonListUrl() {
        return mooc("api/lesson?userId=%s&courseId=%s");
    }

    /** user id, course id */
    public static String getLessonListUrl() {
        return mooc("api/lesson/list?userId=%s&courseId=%s");
    }

    /** user id, course id, chapter id, school id */
    public static String lessonDetailUrl() {
        return mooc("api/lesson/detail?userId=%s&courseId=%s&knowledgeId=%s&fid=%s");
    }

    /** course id, user id, school id, lesson id */
    public static String getLessonEditUrl() {
        return mooc("lesson/edit?courseId=%s&userId=%s&fid=%s&id=%s");
    }

    /** group id, puid, uid, type */
    public static String groupStatisticsUrl() {
        return mooc("statistics/group?groupId=%s&puid=%s&uid=%s&type=%d");
    }

    /** lesson id, new name */
    public static String renameLessonUrl() {
        return mooc("api/lesson/rename?id=%s&name=%s");
    }

    /** lesson id */
    public static String getDeleteLessonUrl() {
        return mooc("api/lesson/delete?id=%s");
    }

    public static String addLessonUrl() {
        return mooc("api/lesson/add");
    }

    /** school id */
    public static String lessonStatusUrl() {
        return mooc("api/lesson/status?fid=%s");
    }

    /** type, chat id, lesson id */
    public static String lessonActiveUrl() {
        return mooc("api/lesson/active?type=%s&chatId=%s&ctId=%s");
    }

    /** type */
    public static String lessonActiveListUrl() {
        return mooc("api/lesson/actives?type=%s");
    }

    /** type, chat id */
    public static String lessonInfoUrl() {
        return mooc("api/lesson/info?type=%s&chatId=%s");
    }

    /** chat id */
    public static String getLessonStatusUrl() {
        return mooc("api/lesson/chatstatus?chatId=%s");
    }

    /** lesson id, chat id, class chat id */
    public static String getChatJoinUrl() {
        return mooc("api/lesson/join?ctId=%s&info=%s&chatId=%s");
    }

    public static String getCoverUploadUrl() {
        return mooc("api/course/cover");
    }

    public static String getChapterSaveUrl() {
        return mooc("api/chapter/save");
    }

    public static String getChapterImportUrl() {
        return mooc("api/chapter/import");
    }

    public static String getSortChapterUrl() {
        return mooc("api/chapter/sort");
    }

    public static String getKnowledgeDetailUrl(String courseId, String knowledgeId) {
        return mooc("api/knowledge/detail?courseId=" + courseId + "&knowledgeId=" + knowledgeId);
    }

    public static String getKnowledgeSettingsUrl(String courseId, String knowledgeId, int level) {
        return mooc("knowledge/settings?courseId=" + courseId + "&knowledgeId=" + knowledgeId + "&level=" + level);
    }

    public static String chapterSettingsUrl(String courseId, String chapterId, int type) {
        return mooc("knowledge/settings?courseId=" + courseId + "&knowledgeId=" + chapterId + "&type=" + type);
    }

    public static String getRenameUnitUrl(String courseId, String knowledgeId, String unitName, String courseName) {
        return mooc("knowledge/rename?courseId=" + courseId + "&knowledgeId=" + knowledgeId + "&name=" + unitName
                + "&courseName=" + courseName);
    }

    public static String renameUnitUrl(String courseId, String knowledgeId, String unitName, String parentName) {
        return getRenameUnitUrl(courseId, knowledgeId, unitName, parentName);
    }

    public static String getTaskPointUrl(String courseId, String clazzId, String knowledgeId) {
        return mooc("knowledge/tasks?courseId=" + courseId + "&clazzId=" + clazzId + "&knowledgeId=" + knowledgeId);
    }

    /** class id, chapter id */
    public static String getLookStatusUrl() {
        return mooc("api/knowledge/look?clazzId=%s&id=%s");
    }

    /** id, type */
    public static String getLookStatusByIdUrl() {
        return mooc("api/knowledge/look?id=%s&type=%s");
    }

    public static String getVideoInfoUrl() {
        return mooc("api/video/info?objectid=");
    }

    public static String getDownloadUrlApi() {
        return mooc("api/video/download?objectid=");
    }

    /** media id */
    public static String getSubtitleApi() {
        return mooc("api/video/subtitle?mid=%s");
    }

    public static String getCheckCodeUrl(String courseId, String clazzId, String code, String type) {
        return mooc("api/checkcode?courseId=" + courseId + "&clazzId=" + clazzId + "&code=" + code + "&type=" + type);
    }

    public static String buildJobUrl(String jobId, String knowledgeId, String courseId, String clazzId, String jtoken) {
        return mooc("api/job/readbook?jobid=" + jobId + "&knowledgeid=" + knowledgeId + "&courseid=" + courseId
                + "&clazzid=" + clazzId + "&jtoken=" + jtoken);
    }

    public static String buildApiUrl(String path) {
        return path != null && path.startsWith("http") ? path : mooc(path == null ? "" : path);
    }

    public static String getWebForwardUrl() {
        return mooc("api/forward");
    }

    /** course id */
    public static String getSubscribeCheckUrl() {
        return mooc("api/subscribe/check?courseId=%s");
    }

    /** course id, class id (class page of a course shared to a chat) */
    public static String getClassPageUrl(String courseId, String clazzId) {
        return mooc("clazz/page?courseId=" + courseId + "&clazzId=" + clazzId);
    }

    /** course id */
    public static String getTeacherCourseHomeUrl() {
        return mooc("course/home/teacher?courseId=%s");
    }

    /** course id, class id */
    public static String getStudentCourseHomeUrl() {
        return mooc("course/home/student?courseId=%s&clazzId=%s");
    }

    /** course id */
    public static String getTeacherCourseListUrl() {
        return mooc("course/chapters/teacher?courseId=%s");
    }

    /** course id, class id */
    public static String getStudentCourseListUrl() {
        return mooc("course/chapters/student?courseId=%s&clazzId=%s");
    }

    public static String getCreateCourseUrl() {
        return mooc("course/create");
    }

    public static String guideTransferUrl() {
        return mooc("course/transfer");
    }

    public static String saveChaptersUrl() {
        return mooc("api/chapter/save");
    }

    public static String getChapterUrl(String courseId, String chapterId) {
        return mooc("knowledge/page?courseId=" + courseId + "&knowledgeId=" + chapterId);
    }

    public static String importChildrenUrl() {
        return mooc("api/chapter/importchildren");
    }

    public static String importResourcesUrl() {
        return mooc("api/chapter/importresources");
    }

    // ---- homework, exams and statistics

    /** work id, user id, work type, page size, offset, page */
    public static String getHomeworkListUrl() {
        return mooc("api/work/list?workId=%s&userId=%s&type=%s&pageSize=%s&offset=%s&page=%s");
    }

    /** work id, user id, exam type, page size, offset, filter */
    public static String getWorkListUrl() {
        return mooc("api/exam/list?workId=%s&userId=%s&type=%s&pageSize=%s&offset=%s&filter=%s");
    }

    /** course id, class id */
    public static String getWorkUrl() {
        return mooc("work/list?courseId=%s&clazzId=%s");
    }

    /** course id, class id */
    /** course id (the exams a teacher has handed out) */
    public static String publishedUrl() {
        return mooc("exam/published?courseId=%s");
    }

    /** course id (the student leaves the course) */
    public static String quitCourseUrl() {
        return mooc("api/course/quit?courseId=%s");
    }

    public static String getExamUrl() {
        return mooc("exam/list?courseId=%s&clazzId=%s");
    }

    /** course id, class id */
    public static String getHomeworkUrl() {
        return mooc("work/teacher?courseId=%s&clazzId=%s");
    }

    /** course id, class id */
    public static String getStatisticsUrl() {
        return mooc("statistics/clazz?courseId=%s&clazzId=%s");
    }

    /** user id, work id */
    public static String getCancelRemindUrl() {
        return mooc("api/work/cancelremind?userId=%s&workId=%s");
    }

    /** user id, work id */
    public static String getDeleteHomeworkUrl() {
        return mooc("api/work/delete?userId=%s&workId=%s");
    }

    /** exam id, user id */
    public static String getDeleteWorkUrl() {
        return mooc("api/exam/delete?workId=%s&userId=%s");
    }

    /** exam id, user id, class id */
    public static String getExamCheckUrl() {
        return mooc("api/exam/check?examId=%s&userId=%s&clazzId=%s");
    }

    /** course id, class id, chapter id, job id, page, page size */
    public static String getFinishedStudentsUrl() {
        return mooc("api/job/finished?courseId=%s&clazzId=%s&knowledgeId=%s&jobId=%s&page=%s&pageSize=%s");
    }

    /** course id, class id, chapter id, job id, page, page size */
    public static String getUnfinishedStudentsUrl() {
        return mooc("api/job/unfinished?courseId=%s&clazzId=%s&knowledgeId=%s&jobId=%s&page=%s&pageSize=%s");
    }

    /** class id, page, page size */
    public static String getSelectStudentsUrl() {
        return mooc("api/clazz/students?clazzId=%s&page=%s&pageSize=%s");
    }

    /** course id, class id */
    public static String getDataPageUrl() {
        return mooc("statistics/data?courseId=%s&clazzId=%s");
    }

    /** course id, class id */
    public static String getRankPageUrl() {
        return mooc("statistics/rank?courseId=%s&clazzId=%s");
    }

    /** course id, class id */
    public static String getScorePageUrl() {
        return mooc("statistics/score?courseId=%s&clazzId=%s");
    }

    /** course id, class id */
    public static String getStudyPageUrl() {
        return mooc("statistics/study?courseId=%s&clazzId=%s");
    }

    /** course id, class id */
    public static String getScoreStatisticsUrl() {
        return getScorePageUrl();
    }

    /** course id, class id */
    public static String getVisitStatisticsUrl() {
        return mooc("statistics/visit?courseId=%s&clazzId=%s");
    }

    /** course id, class id */
    public static String getCourseStatisticsUrl() {
        return mooc("statistics/course?courseId=%s&clazzId=%s");
    }

    /** course id */
    public static String getCourseTestUrl() {
        return mooc("exam/course?courseId=%s");
    }

    // ---- course missions (activities) and their folders

    /** course id, class id, puid, status, page */
    public static String getMissionListUrl() {
        return mooc("api/mission/list?courseId=%s&clazzId=%s&puid=%s&status=%s&page=%s");
    }

    /** course id, class id, puid */
    public static String getMissionCountUrl() {
        return mooc("api/mission/count?courseId=%s&clazzId=%s&puid=%s");
    }

    /** mission id, user id */
    public static String getMissionDetailUrl() {
        return mooc("api/mission/detail?aid=%s&uid=%s");
    }

    /** mission id, puid */
    public static String getMarkMissionReadUrl() {
        return mooc("api/mission/read?aid=%s&puid=%s");
    }

    /** mission id, status */
    public static String getDeleteMissionUrl() {
        return mooc("api/mission/delete?aid=%s&status=%s");
    }

    public static String getDeleteMissionUrl(String aids) {
        return mooc("api/mission/delete?aids=" + aids);
    }

    /** mission id, status */
    public static String getDeleteActivityUrl() {
        return getDeleteMissionUrl();
    }

    public static String getDeleteActivitiesUrl(String aids) {
        return getDeleteMissionUrl(aids);
    }

    /** mission id, class id, status, puid, title, page url, course id */
    public static String getStartMissionUrl() {
        return mooc("api/mission/start?aid=%s&clazzId=%s&status=%s&puid=%s&title=%s&url=%s&courseId=%s");
    }

    /** mission id, class id, status, puid, title, page url, course id */
    public static String getChangeActivityStateUrl() {
        return getStartMissionUrl();
    }

    public static String getUpdateMissionStatusUrl() {
        return mooc("api/mission/status");
    }

    public static String getSyncMissionsUrl(String courseId, String puid, String clazzId) {
        return mooc("api/mission/sync?courseId=" + courseId + "&puid=" + puid + "&clazzId=" + clazzId);
    }

    /** chat id, uid, course id, class id */
    public static String getChatAttachmentUrl() {
        return mooc("api/mission/chat?chatId=%s&uid=%s&courseId=%s&clazzId=%s");
    }

    /** group id, puid, ... */
    public static String getGroupMissionsUrl() {
        return mooc("api/mission/group?groupId=%s&puid=%s&status=%s&page=%s&a=%s&b=%s");
    }

    public static String getCourseMissionSaveUrl() {
        return mooc("api/missiongroup/course/missions");
    }

    public static String getGroupMissionSaveUrl() {
        return mooc("api/missiongroup/team/missions");
    }

    public static String getSaveCourseMissionsUrl() {
        return getCourseMissionSaveUrl();
    }

    public static String getSaveGroupMissionsUrl() {
        return getGroupMissionSaveUrl();
    }

    public static String getCreateCourseMissionGroupUrl() {
        return mooc("api/missiongroup/course/create");
    }

    public static String getCreateGroupMissionGroupUrl() {
        return mooc("api/missiongroup/team/create");
    }

    /** group id */
    public static String getCourseGroupDeleteUrl() {
        return mooc("api/missiongroup/course/delete?id=%s");
    }

    /** group id */
    public static String getTeamGroupDeleteUrl() {
        return mooc("api/missiongroup/team/delete?id=%s");
    }

    public static String getCourseDeleteMissionGroupUrl() {
        return mooc("api/missiongroup/course/delete");
    }

    public static String getGroupDeleteMissionGroupUrl() {
        return mooc("api/missiongroup/team/delete");
    }

    public static String getCourseGroupRenameUrl() {
        return mooc("api/missiongroup/course/rename");
    }

    public static String getTeamGroupRenameUrl() {
        return mooc("api/missiongroup/team/rename");
    }

    public static String getCourseRenameMissionGroupUrl() {
        return getCourseGroupRenameUrl();
    }

    public static String getGroupRenameMissionGroupUrl() {
        return getTeamGroupRenameUrl();
    }

    public static String getCourseGroupSortUrl() {
        return mooc("api/missiongroup/course/sort");
    }

    public static String getTeamGroupSortUrl() {
        return mooc("api/missiongroup/team/sort");
    }

    public static String getCourseSortMissionGroupUrl() {
        return getCourseGroupSortUrl();
    }

    public static String getGroupSortMissionGroupUrl() {
        return getTeamGroupSortUrl();
    }

    public static String getCourseMissionMoveUrl() {
        return mooc("api/missiongroup/course/move");
    }

    public static String getTeamMissionMoveUrl() {
        return mooc("api/missiongroup/team/move");
    }

    public static String getCourseMoveToMissionGroupUrl() {
        return getCourseMissionMoveUrl();
    }

    public static String getGroupMoveToMissionGroupUrl() {
        return getTeamMissionMoveUrl();
    }

    // ---- the pages that create a mission (course id, class id, ...)

    /** course id, class id */
    public static String getTestMissionUrl() {
        return mooc("mission/new/test?courseId=%s&clazzId=%s");
    }

    /** course id, class id, type, puid */
    public static String getDatumUrl() {
        return mooc("mission/new/datum?courseId=%s&clazzId=%s&type=%s&puid=%s");
    }

    public static String getDatumUrl(String courseId, String clazzId) {
        return mooc("course/datum?courseId=" + courseId + "&clazzId=" + clazzId);
    }

    /** course id, class id, puid, type */
    public static String getKnowledgeUrl() {
        return mooc("mission/new/knowledge?courseId=%s&clazzId=%s&puid=%s&type=%s");
    }

    /** course id, class id, type, puid */
    public static String getThesisUrl() {
        return mooc("mission/new/thesis?courseId=%s&clazzId=%s&type=%s&puid=%s");
    }

    /** course id, class id, puid, type */
    public static String getMissionPptUrl() {
        return mooc("mission/new/ppt?courseId=%s&clazzId=%s&puid=%s&type=%s");
    }

    /** course id, class id, type, puid, extra */
    public static String getGradeUrl() {
        return mooc("mission/new/grade?courseId=%s&clazzId=%s&type=%s&puid=%s&e=%s");
    }

    /** course id, class id, puid, type */
    public static String getGroupMissionUrl() {
        return mooc("mission/new/group?courseId=%s&clazzId=%s&puid=%s&type=%s");
    }

    /** course id, class id, type, puid, extra */
    public static String getSelectPersonUrl() {
        return mooc("mission/new/selperson?courseId=%s&clazzId=%s&type=%s&puid=%s&e=%s");
    }

    /** course id, class id, puid, kind, extra, type */
    public static String getDiscussMissionUrl() {
        return mooc("mission/new/discuss?courseId=%s&clazzId=%s&puid=%s&kind=%s&e=%s&type=%s");
    }

    /** course id, class id, type, puid, extra */
    public static String getPreemptiveAnswerUrl() {
        return mooc("mission/new/answer?courseId=%s&clazzId=%s&type=%s&puid=%s&e=%s");
    }

    /** course id, class id, puid, type */
    public static String getSignInUrl() {
        return mooc("mission/new/sign?courseId=%s&clazzId=%s&puid=%s&type=%s");
    }

    /** course id, class id, puid, user id, type */
    public static String getVoteUrl() {
        return mooc("mission/new/vote?courseId=%s&clazzId=%s&puid=%s&uid=%s&type=%s");
    }

    /** group id, puid, user id, type */
    public static String getCircleSignInUrl() {
        return mooc("mission/new/circlesign?groupId=%s&puid=%s&uid=%s&type=%s");
    }

    /** class id, course id */
    public static String getLiveCourseUrl() {
        return mooc("live/course?clazzId=%s&courseId=%s");
    }

    public static String getLiveUrl(String streamName, String vdoid) {
        return mooc("api/live?streamName=" + streamName + "&vdoid=" + vdoid);
    }

    public static String getLiveStatusUrl(String streamName, String vdoid) {
        return mooc("api/live/status?streamName=" + streamName + "&vdoid=" + vdoid);
    }

    /** mission id, chat id */
    public static String getOpenClassUrl() {
        return getOpenClassInfoUrl();
    }

    /** mission id, chat id */
    public static String getOpenClassInfoUrl() {
        return mooc("api/openclass/info?aid=%s&chatId=%s");
    }

    /** mission id, chat id */
    public static String getActivityStatusUrl() {
        return getOpenClassInfoUrl();
    }

    public static String getTopicUrl(String courseId) {
        return mooc("api/course/topics?courseId=" + courseId);
    }

    public static String getEditorConfigUrl(int type) {
        return mooc("api/editor/config?type=" + type);
    }

    public static String getPublishTaskUrl() {
        return mooc("api/task/publish");
    }

    public static String getSubmitWorkUrl() {
        return mooc("api/task/submit");
    }

    public static String getStudentWorkUrl(String studentId) {
        return mooc("api/task/student?id=" + studentId);
    }

    public static String getTaskDetailUrl(String aid, int isClone) {
        return mooc("api/task/detail?aid=" + aid + "&isclone=" + isClone);
    }

    // ---- class projection (PPT) in a lesson

    /** session id */
    public static String getActiveListUrl() {
        return mooc("api/ppt/actives?bsId=%s");
    }

    /** session id, uid, class id */
    public static String getActiveStatusUrl() {
        return mooc("api/ppt/status?bsId=%s&uid=%s&clazzId=%s");
    }

    /** mission id, session id, state */
    public static String getActivateLessonUrl() {
        return mooc("api/ppt/activate?aid=%s&bsId=%s&state=%s");
    }

    /** course id, auto (1 projects the pages as they turn) */
    public static String getLessonActivesUrl(int type) {
        return mooc("api/ppt/lessons?type=" + type + "&courseId=%s&auto=%s");
    }

    /** course id, status, ppt id */
    public static String getFinishClassUrl() {
        return mooc("api/ppt/finish?courseId=%s&status=%s&pptId=%s");
    }

    /** course id, uid */
    public static String getStudentCountUrl() {
        return mooc("api/ppt/students?courseId=%s&uid=%s");
    }
}
