/*
 * Shows one class of a course to a student as a pull-to-refresh expandable list whose header
 * carries course shortcuts and two tabs: missions nested under mission groups, and the chapter
 * catalog. onCreateView always starts the course-info load, and also starts the mission-list load
 * unless the course opens on chapters by default. Every load destroys any loader with the same id
 * before initLoader, and every callback destroys its loader when it finishes. The course-info
 * result replaces clazz and course, rebuilds the chapter adapter and sets header visibility, while
 * the mission result refills missionDataList and picks the tab. The shared flags catalogMode (true
 * while the mission tab is active), needRebind, missionRequested, firstLoad and isNoClazz steer
 * those choices and the click handlers, which route missions and chapters to web pages, the
 * knowledge pager or a verification-code popup.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.content.HttpAsyncLoader;
import com.android.common.utils.CommonUtils;
import com.android.common.utils.DateUtils;
import com.android.common.utils.HttpUtils;
import com.android.common.utils.LogUtils;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.aphone.NavigatorHolder;
import com.elnoren.fanya.aphone.ui.chapter.ChapterPagerFragment;
import com.elnoren.fanya.aphone.ui.chapter.KnowledgePagerActivity;
import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.CurrentSelection;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.fanya.common.model.KnowledgeShowStatus;
import com.elnoren.fanya.common.model.LessonStatus;
import com.elnoren.fanya.common.model.LiveStatus;
import com.elnoren.fanya.common.model.MoocLiveParams;
import com.elnoren.fanya.common.model.NewKnowledge;
import com.elnoren.fanya.common.model.StudentMission;
import com.elnoren.fanya.common.model.StudentMissionData;
import com.elnoren.fanya.common.model.StudentMissionGroup;
import com.elnoren.fanya.flower.ViewMoocPetal;
import com.elnoren.mobile.app.ChildForwardFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.refresh.PullToRefreshBase;
import com.gartetor.refresh.PullToRefreshExpandableListView;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Student view of a course: a mission tab and a chapter tab in one expandable list.
 */
public class CourseDetailFragment extends ChildForwardFragment
    implements View.OnClickListener, CourseChapterAdapter.ItemActionListener,
    CourseChapterAdapter.KnowledgeListener, CourseMissionAdapter.OnMissionClickListener {

    /**
     * Background parser for the activity-status request. An empty body sets the result status to
     * 0. Otherwise the JSON's status field becomes the data, with 0 when the field is absent
     * because optInt is used, and the result status becomes 1. A JSON parse failure is only
     * printed and leaves the result status unchanged, and onStatusLoaded acts only on status 1.
     */
    private class StatusParseListener implements DataLoader.OnCompleteListener {

        @Override
        public void onCompleteInBackground(int loaderId, Result result) {
            String jsonStr;
            try {
                jsonStr = result.getRawData();
                if (StringUtils3.isEmpty(jsonStr)) {
                    result.setStatus(0);
                } else {
                    JSONObject jsonObject;
                    jsonObject = new JSONObject(jsonStr);
                    Integer status = jsonObject.optInt("status");
                    result.setStatus(1);
                    result.setData(status);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Callbacks for the live-status request started by loadLiveStatus. They read currentMission,
     * so onMissionClick sets that field before starting the load.
     */
    class LiveStatusCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        final CourseDetailFragment fragment = CourseDetailFragment.this;

        private LiveStatusCallbacks() {}

        @SuppressWarnings("unchecked")
        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            onLiveStatusLoaded(loader, data);
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // The request URL travels in args under apiUrl. LiveStatusParser turns the body into a
            // LiveStatus off the main thread.
            DataLoader loader = new DataLoader(context, args);
            loader.setOnCompleteListener(new LiveStatusParser());
            return loader;
        }

        /**
         * Hides the spinner and acts only when parsing succeeded (status 1). A live status of 4
         * shows a dialog whose buttons depend on ifreview. Any other value opens the live page
         * with the mission description as JSON, the status value and the mission's second name.
         */
        public void onLiveStatusLoaded(Loader<Result> loader, Result result) {
            // Destroying the loader by its own id makes the next loadLiveStatus call run a fresh
            // request instead of receiving this finished result again.
            getLoaderManager().destroyLoader(loader.getId());
            progressView.setVisibility(View.GONE);
            if (result.getStatus() == 1) {
                LiveStatus ls = (LiveStatus) result.getData();
                // The description map is serialized again here, so the same JSON reaches either
                // the dialog's confirm listener or the navigator.
                HashMap description = currentMission.getDescription();
                String json = JsonParser.getInstance().toJson(description);
                if (ls.getLivestatus() == 4) {
                    if (ls.getIfreview() == 1) {
                        CustomerDialog dialog = new CustomerDialog(context);
                        dialog.setTitleText("此直播不支持回看")
                            .setPositiveButton("", new CancelClickListener(this));
                        dialog.show();
                    } else {
                        CustomerDialog dialog = new CustomerDialog(context);
                        dialog.setTitleText("直播已结束,是否回看？")
                            .setPositiveButton("", new JoinConfirmClickListener(this, json))
                            .setNegativeButton("", new DismissClickListener2(this));
                        dialog.show();
                    }
                } else {
                    navigator.openUrlWithExtra(getActivity(), json, ls.getLivestatus(), currentMission.getNameTwo());
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {}
    }

    /**
     * On a blank body the result is left untouched and its status is never set to 1, so
     * onLiveStatusLoaded only hides the spinner.
     */
    private class LiveStatusParser implements DataLoader.OnCompleteListener {

        @Override
        public void onCompleteInBackground(int loaderId, Result result) {
            String jsonStr = result.getRawData();
            if (!StringUtils3.isBlank(jsonStr)) {
                result.setData(JsonParser.getInstance().fromJson(jsonStr, LiveStatus.class));
                result.setStatus(1);
            }
        }

    }

    /**
     * Callbacks for the classroom-activity check started by loadMissionStatus with the chatId read
     * from a mission's extra info.
     */
    private class ActivityStatusCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        @SuppressWarnings("unchecked")
        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            onStatusLoaded(loader, data);
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(context, args);
            loader.setOnCompleteListener(new StatusParseListener());
            return loader;
        }

        /**
         * When the parse succeeded, a server status other than 1 opens the mission's URL as a
         * type-2 page and a status of 1 opens the class itself. A failed or empty parse leads to
         * no navigation, and the spinner is hidden in every case.
         */
        public void onStatusLoaded(Loader<Result> loader, Result result) {
            getLoaderManager().destroyLoader(loader.getId());
            progressView.setVisibility(View.GONE);
            if (result.getStatus() == 1) {
                Integer status = (Integer) result.getData();
                if (status != 1) {
                    navigator.openPageWithTypeAndTitle(context, "", 2, currentMission.getUrl());
                } else {
                    navigator.openClazz(context, clazz, true);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {}
    }

    /**
     * Parses the mission list in the background. With status 1 it maps every activeList entry to a
     * StudentMission and, when groupList is present, every group entry to a StudentMissionGroup,
     * then nests them with groupMissions. Any other status is copied to the result without data. A
     * blank body or any thrown exception leaves the result without data, which onMissionsLoaded
     * treats as an empty list.
     */
    private class MissionListParser implements DataLoader.OnCompleteListener {
        @Override
        public void onCompleteInBackground(int loaderId, Result result) {
            int status = 0;
            String rawData = result.getRawData();
            if (!StringUtils3.isBlank(rawData)) {
                try {
                    JSONObject jsonObject = new JSONObject(rawData);
                    status = jsonObject.optInt("status");
                    if (status == 1) {
                        Object data;
                        JSONArray jsonArray = jsonObject.optJSONArray("activeList");
                        JSONArray groupArray = jsonObject.optJSONArray("groupList");
                        Gson gson = JsonParser.getGson();
                        List<StudentMission> missions = new ArrayList<StudentMission>();
                        List<StudentMissionGroup> groups = new ArrayList<StudentMissionGroup>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            StudentMission mission = gson.fromJson(jsonArray.optJSONObject(i).toString(),
                                StudentMission.class);
                            missions.add(mission);
                        }
                        // groupList may be absent. Then groups stays empty, and groupMissions
                        // returns an empty list even when missions were parsed.
                        if (groupArray != null) {
                            for (int i = 0; i < groupArray.length(); i++) {
                                JSONObject obj = groupArray.optJSONObject(i);
                                StudentMissionGroup group = JsonParser.getInstance().fromJson(obj.toString(),
                                    StudentMissionGroup.class);
                                groups.add(group);
                            }
                        }
                        data = groupMissions(missions, groups);

                        result.setStatus(status);
                        result.setData(data);
                    } else {
                        result.setStatus(status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callbacks for the delayed knowledge-status reload started by loadEnterStatus. The result is
     * handled exactly like a course-info result, through handleCourseResult.
     */
    private class CourseJoinCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        @SuppressWarnings("unchecked")
        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            onCourseLoaded(loader, data);
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(context, args);
            loader.setOnLoadingListener(new DelayedStatusLoader());
            return loader;
        }

        public void onCourseLoaded(Loader<Result> loader, Result result) {
            // Destroyed by its fixed id so that the next loadEnterStatus call runs a new request.
            getLoaderManager().destroyLoader(LOADER_COURSE_ENTER);
            progressView.setVisibility(View.GONE);
            handleCourseResult(result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {}
    }

    /**
     * Callbacks for a lesson-status check. ChatStatusLoader fetches a LessonStatus for the class
     * chat in the background.
     */
    private final class LessonStatusCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        LessonStatusCallbacks() {}

        @SuppressWarnings("unchecked")
        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            onLessonStatusLoaded(loader, data);
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(context, args);
            loader.setOnLoadingListener(new ChatStatusLoader());
            return loader;
        }

        /**
         * With result 1 and status 0, it opens the chat-join page built from the lesson's ctId,
         * the user info string and the chat id, and passes chatId, clazzId and courseId as a JSON
         * extra. Any other pair opens the class. A null status only hides the spinner.
         */
        public void onLessonStatusLoaded(Loader<Result> loader, Result result) {
            progressView.setVisibility(View.GONE);
            LessonStatus status = (LessonStatus) result.getData();
            getLoaderManager().destroyLoader(loader.getId());
            if (status != null) {
                if (status.result == 1 && status.status == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("chatId", clazz.chatid);
                        jsonObject.put("clazzId", clazz.id);
                        jsonObject.put("courseId", clazz.course.id);
                        String info = navigator.getUserInfo(context);
                        String url = String.format(ApiUrls.getChatJoinUrl(), status.ctId, info, clazz.chatid);
                        navigator.openPageWithTwoParams(context, "", url, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    navigator.openClazz(context, clazz, true);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {}
    }

    /**
     * Callbacks for the main course-info load started by loadCourseInfo, with StatusUpdateLoader
     * doing the background work.
     */
    private class CourseInfoCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        @SuppressWarnings("unchecked")
        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            onCourseInfoLoaded(loader, data);
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(context, args);
            loader.setOnLoadingListener(new StatusUpdateLoader());
            return loader;
        }

        /**
         * Ends the pull-to-refresh animation, derives the no-class flag from the raw body, then
         * hands the result to handleCourseResult whatever the flag turned out to be.
         */
        public void onCourseInfoLoaded(Loader<Result> loader, Result result) {
            getLoaderManager().destroyLoader(LOADER_COURSE_INFO);
            listView.onRefreshComplete();
            if ((result != null) && (!StringUtils3.isEmpty(result.getRawData()))) {
                String rawData = result.getRawData();
                // A raw body of noClazz or look marks the user as having no class and forces
                // chapter mode. Any other non-empty body clears the flag, and an empty body leaves
                // it as it was.
                if (StringUtils3.isEqual("noClazz", rawData) || "look".equals(rawData)) {
                    isNoClazz = true;// 该用户没有班
                    if (isNoClazz) {// 没有班的话 则只显示章节页面
                        catalogMode = false;
                    }
                } else {
                    isNoClazz = false;
                }
            }
            handleCourseResult(result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {}
    }

    /**
     * Loads the course status with up to three attempts. An attempt that returns without throwing
     * ends the loop, and a thrown exception is logged and the next attempt runs. If all three
     * throw, result gets no data and handleCourseResult shows the reload view.
     */
    private class StatusUpdateLoader implements DataLoader.OnLoadingListener {

        @Override
        public void onLoadingInBackground(DataLoader loader, Result result) {
            Result statusResult = new Result();
            // 尝试三次
            final int retryCount = 3;
            for (int i = 0; i < retryCount; i++) {
                try {
                    Map<String, String> responseMap = FanyaApi.refreshCourseCookies(context, clazz.course,
                        statusListener);
                    // A cookie-refresh response whose result is 1 is wrapped as a status-0 Result
                    // holding the response map. handleCourseResult therefore takes its status-0
                    // branch and, unless a message is set, shows the map's code and status
                    // entries.
                    if (StringUtils3.isEqual(responseMap.get("result"), "1")) {
                        statusResult.setData(responseMap);
                        statusResult.setStatus(0);
                        result.setData(statusResult);
                    } else {
                        // Otherwise the raw class-id response is kept on result for
                        // CourseInfoCallbacks and resolved by FanyaApi into the inner Result,
                        // whose data handleCourseResult casts to Clazz.
                        String rawData = FanyaApi.getStudyClazzId(context, clazz.id, clazz.course.id, statusListener);
                        statusResult = FanyaApi.resolveClazzStatus(context, clazz, rawData, statusListener);
                        result.setRawData(rawData);
                        result.setData(statusResult);
                    }
                    break;
                } catch (Exception e) {
                    LogUtils.e("updateStatus error!", e);
                }
            }
        }
    }

    /**
     * Background step for LessonStatusCallbacks. It stores FanyaApi's LessonStatus for
     * clazz.chatid as the result data.
     */
    public class ChatStatusLoader implements DataLoader.OnLoadingListener {

        @Override
        public void onLoadingInBackground(DataLoader loader, Result result) {
            result.setData(FanyaApi.getLessonStatus(context, clazz.chatid));
        }
    }

    /**
     * Callbacks for the mission-list request from loadCatalog, parsed by MissionListParser.
     */
    private class MissionListCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        @SuppressWarnings("unchecked")
        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            onMissionsLoaded(loader, data);
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(context, args);
            loader.setOnCompleteListener(new MissionListParser());
            return loader;
        }

        /**
         * Refills missionDataList in place, the list given to missionAdapter's constructor. Then,
         * only while the mission tab is active, it updates the unread badge and decides which tab
         * to show.
         */
        @SuppressWarnings("unchecked")
        public void onMissionsLoaded(Loader<Result> loader, Result result) {
            listView.onRefreshComplete();
            progressView.setVisibility(View.GONE);
            getLoaderManager().destroyLoader(loader.getId());
            if (clazz.course != null) {
                List<StudentMissionData> data = (List<StudentMissionData>) result.getData();
                missionDataList.clear();
                if (data != null && data.size() != 0) {
                    missionDataList.addAll(data);
                }
                // In chapter mode the fresh missions are stored, but neither the badge nor the tab
                // changes.
                if (!catalogMode) {
                    return;
                }
                // Counts the groups that hold at least one mission and the missions whose isLook
                // is not 1. For example, with two groups holding three missions whose isLook
                // values are 1, 0 and 2, the badge reads 2 and hasMissionGroups becomes true.
                if ((missionDataList != null) && (missionDataList.size() != 0)) {
                    int gSize = 0;
                    int cSize = 0;
                    for (StudentMissionData g : missionDataList) {
                        if (g.getChildList() != null && !g.getChildList().isEmpty()) {
                            gSize++;
                        }
                        for (StudentMission s : g.getChildList()) {
                            // 判断课程的任务/讨论/问卷是否有未查看 有则显示未读提示
                            if (s.getIsLook() != 1) {
                                cSize++;
                            }
                        }
                    }
                    if (gSize > 0) {
                        hasMissionGroups = true;
                    } else
                        hasMissionGroups = false;
                    if (cSize == 0) {
                        unfinishTipView.setVisibility(View.GONE);
                    } else {
                        unfinishTipView.setVisibility(View.VISIBLE);
                        unfinishTipView.setText(cSize + "");
                    }
                } else {
                    unfinishTipView.setVisibility(View.GONE);
                }
            }

            // Missions with a non-empty group outside watch mode give the mission tab. Otherwise a
            // course whose defaultShowCatalog is not 1 switches to chapter mode, but shows the
            // chapter tab only if it has chapters. A course with defaultShowCatalog 1 keeps the
            // mission tab.
            if (catalogMode) {// 从返回值判断是否有任务标签
                if (hasMissionGroups && fromType != 3) {
                    showMissionTab();
                } else {
                    if (course.defaultShowCatalog != 1) {
                        catalogMode = false;
                        if (clazz.course.chapterList != null && clazz.course.chapterList.size() > 0) {
                            showChapterTab();
                        }
                    } else {
                        showMissionTab();
                    }
                }

            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {}
    }

    /**
     * Pull-to-refresh sets missionRequested, so the next showMissionTab rebinds missionAdapter. It
     * reloads the catalog without the centered spinner, and onMissionsLoaded ends the pull
     * indicator.
     */
    private class RefreshListener implements PullToRefreshBase.OnRefreshListener<ExpandableListView> {
        @Override
        public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
            missionRequested = true;
            loadCatalog(false);
        }

    }

    /**
     * In chapter mode, fades the list's second attached child view to transparent over 200 ms
     * during a fling, and back to opaque for any other scroll state. The mission tab is left
     * alone.
     */
    class ScrollVisibilityListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!catalogMode) {
                if (scrollState == SCROLL_STATE_FLING) {
                    View listView = view.getChildAt(1);
                    if (listView != null) {
                        ViewCompat.animate(listView).alpha(0).setDuration(200).start();
                    }
                } else {
                    View listView = view.getChildAt(1);
                    if (listView != null) {
                        ViewCompat.animate(listView).alpha(1).setDuration(200).start();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * HTTP task started on each accepted mission click. It GETs the mission-detail URL built from
     * the mission id, which is the first parameter, and the current user id.
     */
    public class MissionCheckLoader extends HttpAsyncLoader {

        public MissionCheckLoader(Context context) {
            super(context);
        }

        protected String fetchMissionDetail(String... params) {
            String missionId = params[0];
            String uid = UserPrefs.getCurrentUserId(CourseDetailFragment.this.context);
            String url = String.format(ApiUrls.getMissionDetailUrl(), missionId, uid);
            return HttpUtils.httpGet(url, null);
        }

        protected void handleLoadedResult(String result) {}

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchMissionDetail((String[]) params);
        }

        @Override
        protected void loadSuccess(Object o) {
            handleLoadedResult((String) o);
        }

    }

    /**
     * onCreateView needs this set beforehand; it finishes the activity when clazz or its course is
     * null.
     */
    public void setClazz(Clazz clazz) {
        this.clazz = clazz;
    }

    /**
     * Values of the from argument held in fromType. MODE_LEARN changes how knowledge-page returns
     * are handled; MODE_WATCH hides study controls and opens chapters with from=watch.
     */
    public static final int MODE_LEARN = 2;
    public static final int MODE_WATCH = 3;
    /**
     * Loader ids, one per request kind. Each load destroys the loader with its id before
     * initLoader, so a repeat call fetches again.
     */
    private static final int LOADER_COURSE_INFO = 0x8001;
    private static final int LOADER_COURSE_ENTER = 0x8002;
    private static final int LOADER_CATALOG = 0x8003;
    private static final int LOADER_LIVE_STATUS = 0x8004;
    private static final int LOADER_CHAT_CHECK = 0x8005;
    /**
     * Request code for knowledge pages opened from the chapter list or a type-31 mission. On
     * return, onActivityResult restores the chapter position and reloads status.
     */
    private static final int REQUEST_KNOWLEDGE = 0x8560;
    /**
     * Request code for knowledge pages opened by the deep link in handleCourseResult. Returning
     * from them finishes the hosting activity.
     */
    private int REQUEST_FINISH = 0x6f;
    /**
     * Set in onAttach to the hosting activity, which is why later code can cast it to Activity.
     */
    Context context;
    /**
     * Replaced by each successful course load in handleCourseResult, and read by the background
     * loaders and most click handlers.
     */
    Clazz clazz;
    /**
     * Mirrors clazz.course, except that defaultShowCatalog keeps the value of the first Course
     * object across reloads.
     */
    private Course course;
    /**
     * Read from the from argument, with 0 as the default, and compared with MODE_LEARN and
     * MODE_WATCH.
     */
    private int fromType;
    /**
     * Optional deep-link chapter id from the arguments. It is honoured only on the first course
     * load.
     */
    private String knowledgeId;
    private CourseChapterAdapter chapterAdapter;
    NavigatorHolder navigator;
    /**
     * True until the first successful course load. It gates the deep link, the first chapter-tab
     * switch and the refresh on later resumes.
     */
    private boolean firstLoad = true;
    /**
     * True until showMissionTab first binds missionAdapter. onResume reloads missions only once
     * this is false.
     */
    private boolean needRebind = true;
    private boolean autoScroll = true;

    public static String sDefaultText = null;

    /**
     * Image endpoint for the chapter verification code, loaded each time the popup opens.
     */
    String verifyCodeUrl = ServerConfig.apiBaseUrl + "img/code";

    /**
     * Mission groups with their missions. This list is handed to missionAdapter and refilled in
     * place by onMissionsLoaded.
     */
    private List<StudentMissionData> missionDataList = new ArrayList<StudentMissionData>();

    /**
     * True while the mission tab is active and false for the chapter tab. It is set by the tab
     * clicks, the no-class case and onMissionsLoaded.
     */
    private boolean catalogMode = true;
    /**
     * True when the last mission load had at least one group with missions. It takes the mission
     * tab in onMissionsLoaded.
     */
    private boolean hasMissionGroups = false;
    /**
     * Set from clazz.state == 1 on each course load. Outside watch mode, it makes chapters open
     * with from=review.
     */
    private boolean reviewEnabled = false;// 回顾

    /**
     * Makes showMissionTab rebind missionAdapter. Pull-to-refresh and the mission tab click set
     * it, and onResume clears it before its own reload.
     */
    boolean missionRequested = false;

    /**
     * Unread chat count for clazz.chatid, read from the navigator. It is reset to zero when the
     * chat is opened.
     */
    int unreadCount = 0;

    /**
     * True when the course-info body was noClazz or look. It hides the study-record button and the
     * mission tab area.
     */
    private boolean isNoClazz = false;// 有没有班级的标记

    Handler handler = new Handler();

    public static CourseDetailFragment newInstance(final Clazz clazz) {
        CourseDetailFragment fragment = new CourseDetailFragment();
        fragment.setClazz(clazz);
        return fragment;
    }

    /**
     * context is the attaching activity itself.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    /**
     * Without a class and course, the activity is finished and no view is returned. Otherwise it
     * builds the header, footer and mission adapter, wires every shortcut to onClick, and starts
     * the loads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (clazz == null || clazz.course == null) {
            Toast.makeText(context, "未获取到参数", Toast.LENGTH_SHORT).show();
            ((Activity)context).finish();
            return null;
        }
        course = clazz.course;
        navigator = NavigatorHolder.getInstance();
        unreadCount = navigator.getCount(getActivity(), clazz.chatid);

        Bundle args = getArguments();
        if (args != null) {
            knowledgeId = args.getString("knowledgeId");
            fromType = args.getInt("from", 0);
        }

        View convertView = inflater.inflate(R.layout.student_course_activity, null);
        initViews(convertView);
        // initHeader reads fromType, so the arguments must be read first. The header is also added
        // before setAdapter, which older ListView versions require for header views.
        initHeader(inflater);
        chapterFooter = inflater.inflate(R.layout.item_course_detail_chapter_footer, null);
        courseFooterView = chapterFooter.findViewById(R.id.course_footer);
        refreshTipView = chapterFooter.findViewById(R.id.course_refresh_tip);
        (listView.getRefreshableView()).addFooterView(chapterFooter);
        // The mission adapter is bound first even when chapters end up shown; showChapterTab swaps
        // the adapter later.
        missionAdapter = new CourseMissionAdapter(missionDataList, getActivity());
        (listView.getRefreshableView()).setAdapter(missionAdapter);
        (listView.getRefreshableView()).setFooterDividersEnabled(false);
        missionAdapter.setMissionClickListener(this);
        courseInfoView.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        discussView.setOnClickListener(this);
        questionView.setOnClickListener(this);
        noticeView.setOnClickListener(this);
        workView.setOnClickListener(this);
        examView.setOnClickListener(this);
        thesisView.setOnClickListener(this);
        classmatesView.setOnClickListener(this);
        informationView.setOnClickListener(this);
        datumView.setOnClickListener(this);
        chatView.setOnClickListener(this);
        lessonTab.setOnClickListener(this);

        // A course that opens on chapters by default skips the mission load here. Because
        // needRebind is still true, the mission tab click loads the missions later.
        if (course.defaultShowCatalog == 1) {
            catalogMode = false;
        } else {
            loadCatalog(true);
        }
        loadCourseInfo();
        return convertView;
    }

    /**
     * Builds the list header with the shortcut row, both tab labels and the empty-state tips. The
     * header stays INVISIBLE until handleCourseResult has data, and the course-info link shows
     * only in watch mode.
     */
    private void initHeader(LayoutInflater inflater) {
        headerView = inflater.inflate(R.layout.item_course_detail_chapter_header,
            null);
        missionLayout = (RelativeLayout) headerView
            .findViewById(R.id.rl_mission);
        missionTabView = headerView.findViewById(R.id.tab_mission);
        missionTabView.setOnClickListener(this);
        headerBar = headerView.findViewById(R.id.header_bar);
        headerView.setVisibility(View.INVISIBLE);
        courseTopLayout = (RelativeLayout) headerView
            .findViewById(R.id.course_top);
        unfinishCountView = (TextView) headerView
            .findViewById(R.id.tv_job_unfinish_count);
        courseImage = (ImageView) headerView
            .findViewById(R.id.course_img);
        courseInfoView = (TextView) headerView
            .findViewById(R.id.course_info);
        if (fromType == MODE_WATCH) {
            courseInfoView.setVisibility(View.VISIBLE);
        } else {
            courseInfoView.setVisibility(View.GONE);
        }
        reviseLayout = (LinearLayout) headerView
            .findViewById(R.id.course_revise);
        studyCourseLayout = (LinearLayout) headerView
            .findViewById(R.id.study_course);
        reviseTipView = (TextView) headerView
            .findViewById(R.id.tv_revise_tip);
        reviseLayout.setVisibility(View.GONE);
        discussView = (TextView) headerView
            .findViewById(R.id.course_discuss_student);
        questionView = (TextView) headerView
            .findViewById(R.id.course_question);
        noticeView = (TextView) headerView
            .findViewById(R.id.course_notice_student);
        workView = (TextView) headerView
            .findViewById(R.id.course_work_student);
        examView = (TextView) headerView
            .findViewById(R.id.course_exam_student);
        thesisView = (TextView) headerView
            .findViewById(R.id.course_thesis_student);
        classmatesView = (TextView) headerView
            .findViewById(R.id.course_classmates);
        chatView = (TextView) headerView
            .findViewById(R.id.course_chat_student);
        chatLayout = (RelativeLayout) headerView
            .findViewById(R.id.rl_chat);
        informationView = (TextView) headerView
            .findViewById(R.id.course_information);
        datumView = (TextView) headerView
            .findViewById(R.id.course_datum);
        // The notice and classmates shortcuts start hidden, and nothing in this class shows them
        // again.
        noticeView.setVisibility(View.GONE);
        classmatesView.setVisibility(View.GONE);
        missionTab = (TextView) headerView.findViewById(R.id.tv_mission);
        missionLine = headerView.findViewById(R.id.line_mission);
        lessonTab = (TextView) headerView.findViewById(R.id.tv_lesson);
        lessonLine = headerView.findViewById(R.id.line_lesson);
        noMissionTip = (RelativeLayout) headerView.findViewById(R.id.no_mission_tip);
        noMissionTip.setVisibility(View.GONE);
        noChapterTip = (RelativeLayout) headerView.findViewById(R.id.no_chapter_tip);
        noChapterTip.setVisibility(View.GONE);
        unfinishTipView = (TextView) headerView
            .findViewById(R.id.tv_unfinish_tip);
        unfinishTipView.setVisibility(View.GONE);
        unreadMessageView = (TextView) headerView.findViewById(R.id.tv_unread_message);
        // Relies on unreadCount, which onCreateView reads before calling initHeader.
        updateUnreadBadge();

        viewLine = headerView
            .findViewById(R.id.view_line);
        (listView.getRefreshableView()).addHeaderView(headerView);
    }

    /**
     * Removes every occurrence of origin from the image URL, then loads it with the default course
     * drawable as placeholder. A null URL is passed on unchanged.
     */
    private void loadCourseImage() {
        String url = clazz.course.imageurl;
        if (url != null) {
            url = url.replace("origin", "");
        }
        CommonUtils2.loadGlideImage(getActivity(), url, courseImage, R.drawable.default_course);
    }

    /**
     * Switches the list to the chapter adapter and turns pull-to-refresh off, since only the
     * mission tab reloads by pulling. The unfinished-job banner shows only outside watch mode and
     * only when the count is non-zero.
     */
    private void showChapterTab() {
        missionLine.setVisibility(View.GONE);
        lessonLine.setVisibility(View.VISIBLE);
        missionTab.setTextColor(getResources().getColor(io.vov.vitamio.R.color.normal_title_color));
        lessonTab.setTextColor(getResources().getColor(io.vov.vitamio.R.color.normal_blue));
        (listView.getRefreshableView()).setAdapter(chapterAdapter);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        if (fromType == MODE_WATCH) {
            courseTopLayout.setVisibility(View.GONE);
        } else {
            if (clazz.course.unfinishedJobcount == 0) {
                courseTopLayout.setVisibility(View.GONE);
            } else {
                courseTopLayout.setVisibility(View.VISIBLE);
                unfinishCountView.setText(clazz.course.unfinishedJobcount + "");
            }
        }

        // The chapter adapter is created here only if no course load has built it yet. The label
        // mode is reapplied on every switch because a reload can bring a different bulletformat.
        if (chapterAdapter == null) {
            chapterAdapter = new CourseChapterAdapter(context,
                toNewKnowledgeList(clazz.course.chapterList));
            chapterAdapter.setListener(this);
            chapterAdapter.setLoadingView(progressView);
        }
        chapterAdapter.setLabelMode(clazz.course.bulletformat);// 设置章节序号显示的类型
        if (clazz.course.chapterList.isEmpty()) {
            noChapterTip.setVisibility(View.VISIBLE);
        } else {
            noChapterTip.setVisibility(View.GONE);
        }
        refreshTipView.setVisibility(View.GONE);
        chapterAdapter.setClickListener(this);
        noMissionTip.setVisibility(View.GONE);
        chapterFooter.setVisibility(View.VISIBLE);
        chapterAdapter.notifyDataSetChanged();
    }

    /**
     * Rebinds missionAdapter only on first use or after a requested reload, because setAdapter
     * resets the list's scroll and expansion. It then enables pull-from-top and hides the
     * unfinished-job banner.
     */
    private void showMissionTab() {
        missionLine.setVisibility(View.VISIBLE);
        lessonLine.setVisibility(View.GONE);
        missionTab.setTextColor(getResources().getColor(io.vov.vitamio.R.color.normal_blue));
        lessonTab.setTextColor(getResources().getColor(io.vov.vitamio.R.color.normal_title_color));
        if (needRebind || missionRequested) {
            (listView.getRefreshableView()).setAdapter(missionAdapter);
            needRebind = false;
        }
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        (listView.getRefreshableView()).setOnGroupClickListener(new GroupClickBlocker(this));
        courseTopLayout.setVisibility(View.GONE);

        // Expands every group by index, so missions show without tapping; three groups expand
        // indices 0, 1 and 2.
        if (missionDataList != null) {
            int size = missionDataList.size();
            for (int i = 0; i < size; i++)
                (listView.getRefreshableView()).expandGroup(i);
        }
        missionAdapter.notifyDataSetChanged();
        chapterFooter.setVisibility(View.VISIBLE);
        // An empty mission list shows the no-mission tip and hides the refresh hint; a non-empty
        // list does the reverse.
        if ((missionDataList == null) || (missionDataList.size() == 0)) {
            noMissionTip.setVisibility(View.VISIBLE);
            refreshTipView.setVisibility(View.GONE);
        } else {
            refreshTipView.setVisibility(View.VISIBLE);
            noMissionTip.setVisibility(View.GONE);
        }
        noChapterTip.setVisibility(View.GONE);
    }

    /**
     * Starts the mission-list request for this course, class and user, and does nothing once the
     * fragment is detached. The centered spinner shows only when asked, so a pull relies on its
     * own indicator.
     */
    void loadCatalog(boolean showProgress) {
        if (!isAdded()) {
            return;
        }
        if (showProgress) {
            progressView.setVisibility(View.VISIBLE);
        }

        // Destroying first makes initLoader create a new loader, so a repeat call fetches again
        // instead of redelivering the last result.
        getLoaderManager().destroyLoader(LOADER_CATALOG);
        Bundle args = new Bundle();
        String uid = UserPrefs.getCurrentUserId(context);
        args.putString("apiUrl", String.format(ApiUrls.getCatalogUrl(),
            clazz.course.id, clazz.id, uid));
        getLoaderManager().initLoader(LOADER_CATALOG, args, new MissionListCallbacks());
    }

    /**
     * Looks up the fixed views, sets the title from the course name, and hides the join button,
     * flower, study-record button and review label. handleCourseResult later decides the
     * study-record button and review label.
     */
    private void initViews(View view) {
        openTimeView = (TextView) view.findViewById(R.id.open_course_time);
        listView = (PullToRefreshExpandableListView) view.findViewById(R.id.listView);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new RefreshListener());
        (listView.getRefreshableView()).setGroupIndicator(null);
        listView.setOnScrollListener(new ScrollVisibilityListener());
        joinButton = (Button) view.findViewById(R.id.btn_course_join);
        titleView = (TextView) view.findViewById(io.vov.vitamio.R.id.title);
        titleView.setText(clazz.course.name);
        progressView = view.findViewById(R.id.pgWait);
        progressView.setVisibility(View.GONE);
        flowerView = (ViewMoocPetal) view.findViewById(R.id.moocFlower);
        flowerView.setVisibility(View.GONE);

        studyRecordButton = (Button) view.findViewById(R.id.btn_study_record);
        studyRecordButton.setVisibility(View.GONE);
        studyRecordButton.setOnClickListener(this);
        joinButton.setVisibility(View.GONE);// 不显示报名按钮
        reloadView = view.findViewById(com.gartetor.core.R.id.reload);
        reviewText = (TextView) view.findViewById(R.id.tvReview);
        reviewText.setVisibility(View.GONE);
    }

    /**
     * Shows the unread marker only for a positive count.
     */
    final void updateUnreadBadge() {
        if (unreadCount > 0) {
            unreadMessageView.setVisibility(View.VISIBLE);
        } else {
            unreadMessageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Logs an openStudentCourse analytics event each time the activity is created.
        MobclickAgent.onEvent(context, "openStudentCourse");
    }

    /**
     * Restarts the course-info loader, whose result flows through CourseInfoCallbacks into
     * handleCourseResult. onCreateView, onActivityResult and statusListener all call it.
     */
    final void loadCourseInfo() {
        if (!isAdded()) {
            return;
        }
        getLoaderManager().destroyLoader(LOADER_COURSE_INFO);
        Bundle args = new Bundle();
        args.putString("apiUrl", String.format(ApiUrls.getCourseUrl(), "", "", ""));
        getLoaderManager().initLoader(LOADER_COURSE_INFO, args, new CourseInfoCallbacks());
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Restarts the delayed knowledge-status load without the spinner. Its result also ends in
     * handleCourseResult.
     */
    private void loadEnterStatus() {
        if (!isAdded()) {
            return;
        }
        getLoaderManager().destroyLoader(LOADER_COURSE_ENTER);
        Bundle args = new Bundle();
        args.putString("apiUrl", String.format(ApiUrls.getCourseUrl(),
            "", "", ""));
        getLoaderManager().initLoader(LOADER_COURSE_ENTER, args, new CourseJoinCallbacks());
    }

    /**
     * On later resumes, LoadCourseTask refreshes the course. Once the mission adapter has been
     * bound, the mission list reloads while that tab is active. Clearing missionRequested keeps
     * the adapter already bound.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!firstLoad) {
            runAsyncRefresh();
        }
        if (!(needRebind)) {
            if (catalogMode) {
                missionRequested = false;
                loadCatalog(false);
            }
        }
    }

    private void runAsyncRefresh() {
         new LoadCourseTask(this).execute();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("fragment....onDestroy", getClass().getName());
    }

    /**
     * Builds a fresh chapter adapter from the newly loaded chapter list. It is bound only in
     * chapter mode; otherwise the next showChapterTab binds it.
     */
    private void refreshChapterAdapter() {
        if ((clazz == null) || (clazz.course == null)) {
            return;
        }
        // Each class load brings its own chapters, with the status computed for them.
        chapterAdapter = new CourseChapterAdapter(context,
            toNewKnowledgeList(clazz.course.chapterList));
        chapterAdapter.setListener(this);
        chapterAdapter.setLoadingView(progressView);
        chapterAdapter.setClickListener(this);
        chapterAdapter.notifyDataSetChanged();
        if (!catalogMode) {
            (listView.getRefreshableView()).setAdapter(chapterAdapter);
        }
    }

    /**
     * Wraps each chapter as a group with an empty child list, keeping the order. A null list
     * yields an empty list, and three chapters yield three childless groups.
     */
    private List<NewKnowledge> toNewKnowledgeList(ArrayList<Knowledge> list) {
        List<NewKnowledge> newList = new ArrayList<NewKnowledge>();
        if (list != null) {
            for (Knowledge k : list) {
                NewKnowledge newKnowledge = new NewKnowledge();
                newKnowledge.setGroup(k);
                newKnowledge.setChildList(new ArrayList<Knowledge>());
                newList.add(newKnowledge);
            }
        }
        return newList;
    }

    /**
     * An OK result for FanyaApi's request code reloads course info and stops there. REQUEST_FINISH
     * closes the activity whatever the result. REQUEST_KNOWLEDGE restores the chapter position
     * and, for a studiable course, reloads status.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        if (requestCode == FanyaApi.requestCode) {
            Activity activity = (Activity) context;
            if (resultCode == Activity.RESULT_OK) {
                loadCourseInfo();
                return;
            }
        }
        if (requestCode == REQUEST_FINISH) {
            getActivity().finish();
        } else if (requestCode == REQUEST_KNOWLEDGE) {
            if (fromType == MODE_LEARN) {
                onBackPressed();
            } else {
                if (chapterAdapter != null) {
                    if (autoScroll) {
                        // The list scrolls only past position 5, so a current chapter near the top
                        // stays where it is. At position 8, the list jumps to row 8.
                        int position = chapterAdapter.getCurrentPosition();
                        if (position > 5) {
                            (listView.getRefreshableView()).setSelection(position);
                        }
                    }
                    chapterAdapter.notifyDataSetChanged();
                }
                if (clazz.course.canStudy) {
                    loadEnterStatus();
                }
            }
        }
    }

    /**
     * Checks a classroom activity by chat id. The spinner it shows also blocks mission and chapter
     * taps until ActivityStatusCallbacks hides it.
     */
    private void loadMissionStatus(String chatId) {
        if (!isAdded()) {
            return;
        }
        getLoaderManager().destroyLoader(LOADER_CHAT_CHECK);
        Bundle args = new Bundle();

        args.putString("apiUrl", String.format(ApiUrls.getActivityStatusUrl(),
            "", chatId));
        getLoaderManager().initLoader(LOADER_CHAT_CHECK, args, new ActivityStatusCallbacks());
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Round-trips the mission's description map through JSON to read it as MoocLiveParams. It then
     * requests the live status for the stream name and video id.
     */
    private void loadLiveStatus(StudentMission mission) {
        if (!isAdded()) {
            return;
        }
        getLoaderManager().destroyLoader(LOADER_LIVE_STATUS);
        Bundle args = new Bundle();
        HashMap description = mission.getDescription();
        String json = JsonParser.getInstance().toJson(description);
        MoocLiveParams params = JsonParser.getInstance().fromJson(json, MoocLiveParams.class);
        args.putString("apiUrl", ApiUrls.getLiveUrl(params.getStreamName(), params.getVdoid()));
        getLoaderManager().initLoader(LOADER_LIVE_STATUS, args, new LiveStatusCallbacks());
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both course-info links open the study page for a studiable course and the preview page
        // otherwise.
        if (id == R.id.course_info || id == R.id.course_information) {
            String url;
            if (clazz.course.canStudy) {
                url = String.format(ApiUrls.getStudyUrl(), clazz.course.id, clazz.id);
            } else {
                url = String.format(ApiUrls.getPreviewUrl(), clazz.course.id);
            }
            navigator.openPageWithTypeAndTitle(context, "", 2, url);
        } else if (id == R.id.btn_course_join) {
            // The join button and the discussion shortcut both clear the navigator cache for
            // clazz.bbsid.
            navigator.clearCacheAt(context, clazz.bbsid);
        } else if (id == R.id.course_discuss_student) {
            navigator.clearCacheAt(context, clazz.bbsid);
        } else if (id == R.id.course_question) {
            String url = String.format(ApiUrls.getQuestionUrl(), clazz.course.id);
            navigator.openPageWithTypeAndTitle(context, "", 2, url);
        } else if (id == R.id.course_notice_student) {
            // The notice shortcut starts the class of the navigator's course fragment by intent,
            // passing the course id.
            Fragment fragment = navigator.getCourseFragment();
            Intent intent = new Intent(context, fragment.getClass());
            intent.putExtra("courseId", clazz.course.id);
            startFragment(intent);
        } else if (id == R.id.course_work_student) {
            String url = String.format(ApiUrls.getWorkUrl(), clazz.course.id, clazz.id);
            navigator.openPageWithTypeAndTitle(context, "", 2, url);
        } else if (id == R.id.course_exam_student) {
            String url = String.format(ApiUrls.getExamUrl(), clazz.course.id, clazz.id);
            navigator.openPageWithTypeAndTitle(context, "", 2, url);
        } else if (id == R.id.course_datum) {
            String url = ApiUrls.getDatumUrl(clazz.course.id, clazz.id);
            navigator.openPageWithTypeAndTitle(context, "", 2, url);
        } else if (id == R.id.course_chat_student) {
            openChat();
        } else if (id == R.id.course_thesis_student) {
            // The thesis URL takes the course id, class id, user id and user info string in that
            // order.
            String userInfo = navigator.getUserInfo(context);
            String uid = UserPrefs.getCurrentUserId(context);
            String url = String.format(ApiUrls.getThesisUrl(), clazz.course.id, clazz.id, uid, userInfo);
            navigator.openPageWithTypeAndTitle(getContext(), "", 2, url);
        } else if (id == R.id.course_classmates) {
            String url = ApiUrls.getClassmatesUrl(clazz.course.id, clazz.chatid);
            navigator.openPageWithTypeAndTitle(context, "", 2, url);
        } else if (id == R.id.tab_mission) {
            // A course that opened on chapters by default has no missions loaded yet while
            // needRebind is true. So it loads them and lets onMissionsLoaded show the tab;
            // otherwise the tab shows at once from the current data.
            catalogMode = true;
            missionRequested = true;
            if (course.defaultShowCatalog == 1 && needRebind) {
                loadCatalog(true);
            } else {
                showMissionTab();
            }
        } else if (id == R.id.tv_lesson) {
            // Clearing catalogMode stops later mission callbacks from changing the tab or badge.
            catalogMode = false;
            showChapterTab();
        } else if (id == R.id.btn_study_record) {
            openStudyRecord();
        }
    }

    /**
     * Opens the class chat link, clears the local unread count and marker, then opens the class.
     */
    private void openChat() {
        navigator.openLink(getActivity(), clazz.chatid);
        unreadCount = 0;
        updateUnreadBadge();
        navigator.openClazz(context, clazz, false);
    }

    private void openStudyRecord() {
        String url = ApiUrls.getStudyRecordUrl(clazz.course.id, clazz.id);
        navigator.openPageWithTypeAndTitle((Context) getActivity(), "", 2, url);
    }

    private void loadLessonStatus() {
        getLoaderManager().destroyLoader(LOADER_COURSE_INFO);
        Bundle args = new Bundle();
        // 学生状态检查网络请求
        args.putString("apiUrl", String.format(ApiUrls.getLessonStatusUrl(), clazz.chatid));
        getLoaderManager().initLoader(LOADER_COURSE_INFO, args, new LessonStatusCallbacks());
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Ignores rapid repeat taps, taps while a spinner-backed request runs, and taps in chapter
     * mode. Otherwise it records the mission, fires the mission-detail request, and routes by
     * activeType. Types not listed below open the mission URL as a type-1 page.
     */
    @Override
    public void onMissionClick(StudentMission mission) {

        if (CommonUtils.isFastClick()) {
            return;
        }

        // A visible spinner means another request is in flight, and returning here keeps a second
        // navigation from starting beside it.
        if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (!catalogMode) {
            // 章节模式无需处理
            return;
        }
        currentMission = mission;
        // Runs alongside the routing below; nothing waits for it.
        new MissionCheckLoader(context).execute(new String[]{mission.getId()});
        if (mission.getActiveType() == 17) {
            loadLiveStatus(mission);
        } else if (mission.getActiveType() == 5) {
            // Type 5 reads groupId and topicId from the extra-info JSON, and empty extra info does
            // nothing. A missing or non-numeric topicId makes Integer.valueOf throw, which is only
            // printed.
            try {
                String info = mission.getExtraInfo();
                if (!StringUtils3.isEmpty(info)) {
                    JSONObject json = new JSONObject(info);
                    String groupId = json.optString("groupId");
                    String topicId = json.optString("topicId");
                    navigator.openPageWithId(context, "", groupId, Integer.valueOf(topicId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (mission.getActiveType() == 27) {
            // Type 27 with mission status 1 first asks the server for the activity's state; any
            // other status opens the mission URL directly.
            try {
                String info = mission.getExtraInfo();
                JSONObject json = new JSONObject(info);
                String chatId = json.optString("chatId");
                if (mission.getStatus() == 1) { // 判断课堂任务是否结束
                    loadMissionStatus(chatId);
                } else {
                    navigator.openPageWithTypeAndTitle(context, "", 2, mission.getUrl());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (mission.getActiveType() == 31) { // 跳转到章节
            // Type 31 opens the knowledge pager as a student, with the return handled under
            // REQUEST_KNOWLEDGE. Extra info that is not valid JSON is printed, and nothing opens.
            try {
                String knowledgeInfo = mission.getExtraInfo();
                JSONObject json = new JSONObject(knowledgeInfo);
                String knowledgeid = json.optString("");
                ChapterPagerFragment.pendingChapterId = knowledgeid;
                Intent intent = new Intent(context, KnowledgePagerActivity.class);
                intent.putExtra("from", "student");
                intent.putExtra("comes", 2);
                startActivityForResult(intent, REQUEST_KNOWLEDGE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (mission.getActiveType() == 34) {
            // Type 34 treats the extra info as a URL for the navigator's clearCache and skips
            // empty values.
            String url = mission.getExtraInfo();
            if (!StringUtils3.isEmpty(url)) {
                navigator.clearCache(context, url);
            }
        } else if (mission.getActiveType() == 30) {
            // Type 30 appends &from=1, so the URL is expected to carry a query already, as with
            // a/b?id=7 becoming a/b?id=7&from=1.
            String url = mission.getUrl();
            url = url + "&from=1";
            navigator.openPageWithTypeAndTitle(context, "", 2, url);
        } else {
            String url = mission.getUrl();
            navigator.openPageWithTypeAndTitle(context, "", 1, url);
        }

    }

    /**
     * Records the current course and class globally before any guard, even when the tap is then
     * ignored. Headers (layer 1), unviewable items, rapid repeats and taps during a spinner are
     * ignored. A locked item explains itself in a dialog, and any other item becomes the pending
     * chapter and opens the pager.
     */
    @Override
    public void onItemClick(Knowledge knowledge, int position) {
        CurrentSelection.currentCourse = course;
        CurrentSelection.currentClazz = clazz;
        if (CommonUtils.isFastClick()) {
            return;
        }
        if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
            return;
        }

        if ((knowledge == null) || (knowledge.layer == 1)
            || knowledge.getShowStatus() == KnowledgeShowStatus.CAN_NOT_LOOK) {
            return;
        }
        if (knowledge.getShowStatus() == KnowledgeShowStatus.LOCK) {// 不可访问时，设置显示时间
            String showTimeTips = "";
            // An empty status picks the closed message, time picks the opening-time message with
            // begintime appended, and anything else picks the task message.
            if ("".equals(knowledge.status)) {
                showTimeTips = context.getString(R.string.knowledge_is_close);
            } else if ("time".equals(knowledge.status)) {
                showTimeTips = context.getString(R.string.knowledge_is_time)
                    + DateUtils.getDateTimeStr(knowledge.begintime);
            } else {
                showTimeTips = context.getString(R.string.knowledge_is_task);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("");
            builder.setMessage(showTimeTips);
            builder.setPositiveButton("", null);
            AlertDialog alertDialog = builder.show();
            WindowTracker.getInstance().onDialogShown(alertDialog);
        } else {
            ChapterPagerFragment.pendingChapterId = knowledge.id;
            // The from extra is review when review mode is on outside watch mode. Otherwise it is
            // watch in watch mode or when the course cannot be studied, and student in the
            // remaining case.
            if (clazz.course.canStudy) {
                if (fromType != MODE_WATCH && reviewEnabled) {
                    Intent intent = new Intent(context, KnowledgePagerActivity.class);
                    intent.putExtra("from", "review");
                    startActivityForResult(intent, REQUEST_KNOWLEDGE);
                } else {
                    if (fromType == MODE_WATCH) {
                        Intent intent = new Intent(context, KnowledgePagerActivity.class);
                        intent.putExtra("from", "watch");
                        startActivityForResult(intent, REQUEST_KNOWLEDGE);
                    } else {
                        Intent intent = new Intent(context, KnowledgePagerActivity.class);
                        intent.putExtra("from", "student");
                        startActivityForResult(intent, REQUEST_KNOWLEDGE);
                    }
                }
            } else {
                if (fromType != MODE_WATCH && reviewEnabled) {
                    Intent intent = new Intent(context, KnowledgePagerActivity.class);
                    intent.putExtra("from", "review");
                    startActivityForResult(intent, REQUEST_KNOWLEDGE);
                } else {
                    Intent intent = new Intent(context, KnowledgePagerActivity.class);
                    intent.putExtra("from", "watch");
                    startActivityForResult(intent, REQUEST_KNOWLEDGE);
                }
            }
        }

    }

    /**
     * The long press is consumed only in chapter mode, for viewable items that are not headers.
     * The verification popup opens only for the row right after the adapter's current position, so
     * row 4 when the current position is 3.
     */
    @Override
    public boolean onItemLongClick(Knowledge knowledge, int position) {
        if ((knowledge == null) || (knowledge.layer == 1)
            || knowledge.getShowStatus() == KnowledgeShowStatus.CAN_NOT_LOOK
            || catalogMode) {
            return false;
        }

        if (position == chapterAdapter.getCurrentPosition() + 1) {
            onKnowledgeSelected(knowledge);
        }
        return true;
    }

    /**
     * When the fragment becomes displayed, it restores the chapter scroll position past row 5,
     * refreshes the chapter list, and starts the delayed status reload.
     */
    @Override
    public void setDisplayed(boolean displayed) {
        super.setDisplayed(displayed);
        if (autoScroll) {
            int position = chapterAdapter.getCurrentPosition();
            if (position > 5) {
                (listView.getRefreshableView()).setSelection(position);
            }
        }
        chapterAdapter.notifyDataSetChanged();
        loadEnterStatus();
    }

    /**
     * Views of the verification popup, replaced each time onKnowledgeSelected builds one.
     * loadVerifyImage works on the latest set.
     */
    PopupWindow verifyPopup;
    ImageView verifyImage;
    TextView tipText;
    EditText verifyCodeInput;
    TextView verifyTipText;

    /**
     * Builds a full-screen, focusable popup so the code field can take keyboard input, with the
     * layout resizing for the soft keyboard. The refresh text, the dismiss area and the confirm
     * button get their own listeners, and the confirm listener is bound to this knowledge item.
     * The image starts loading before the popup is shown and tracked.
     */
    @Override
    public void onKnowledgeSelected(Knowledge knowledge) {
        View content = LayoutInflater.from(context).inflate(R.layout.pw_chapter_check, null);

        verifyPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, true);
        verifyPopup.setAnimationStyle(com.elnoren.email.R.style.popup_window);
        verifyPopup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        verifyPopup.setFocusable(true);
        verifyPopup.setOutsideTouchable(true);
        verifyPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        verifyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        LinearLayout dismissLayout = (LinearLayout) content.findViewById(R.id.dismissVerify);
        verifyCodeInput = (EditText) content.findViewById(R.id.verify_code);
        tipText = (TextView) content.findViewById(R.id.tv_tip);
        tipText.setVisibility(View.GONE);
        verifyTipText = (TextView) content.findViewById(R.id.verify_tip);
        verifyTipText.setVisibility(View.GONE);
        TextView reopenVerify = (TextView) content.findViewById(R.id.tv_refresh);
        verifyImage = (ImageView) content.findViewById(R.id.iv_verify);
        reopenVerify.setOnClickListener(new ReopenClickListener(this));
        Button confirm = (Button) content.findViewById(R.id.check);

        dismissLayout.setOnClickListener(new ConfirmClickListener(this));
        confirm.setOnClickListener(new VerifyCodeSubmitListener(this, knowledge));
        loadVerifyImage(verifyCodeUrl);
        verifyPopup.showAtLocation((View) content.findViewById(R.id.exam_parent), Gravity.CENTER, 0, 0);
        WindowTracker.getInstance().onPopupShown(verifyPopup);
    }

    /**
     * Puts the popup back into its loading state by hiding the old image, showing the tip and
     * clearing any typed code. Only then does LoadImageTask fetch the new image.
     */
    void loadVerifyImage(String url) {
        verifyImage.setVisibility(View.GONE);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText("图片加载中。。。");
        verifyCodeInput.setText("");
        new LoadImageTask(this, url).execute();
    }

    /**
     * Shows the spinner and runs VerifyCodeTask with the chat id, knowledge id, typed code and
     * user id in that order.
     */
    void submitCheckCode(String inputValue, String knowledgeId) {
        progressView.setVisibility(View.VISIBLE);
        AsyncTask<String, String, String> verifyCodeTask = new VerifyCodeTask(this);
        String uid = UserPrefs.getCurrentUserId(context);
        verifyCodeTask.execute(clazz.chatid, knowledgeId, inputValue, uid);
    }

    /**
     * Hides the soft keyboard for the window the anchor is attached to; a detached anchor has no
     * usable token.
     */
    void hideKeyboard(View anchor) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(anchor.getWindowToken(), 0);
    }

    /**
     * Hides the flower view when the class has an id and its course's classscore is not 1.
     */
    public void updateFlowerVisibility() {
        if (!StringUtils3.isEmpty(clazz.id) && clazz.course.classscore != 1) {
            flowerView.setVisibility(View.GONE);
            if (isAdded()) {
            }
        }
    }

    private ViewMoocPetal flowerView;
    private View reloadView;
    private TextView lessonTab;
    private View lessonLine;
    private TextView missionTab;
    private View missionLine;
    /**
     * Footer shared by both tabs. It holds the course footer and the refresh hint, which shows
     * only on a non-empty mission tab.
     */
    private View chapterFooter;
    View courseFooterView;
    private View refreshTipView;
    private RelativeLayout noMissionTip;
    private RelativeLayout noChapterTip;
    private TextView unreadMessageView;

    private View missionTabView;
    /**
     * Mission of the last accepted click. The live and activity-status callbacks read it when they
     * finish.
     */
    StudentMission currentMission;
    private RelativeLayout missionLayout;

    /**
     * Pull-to-refresh wrapper; adapters, headers, footers and group expansion all go through
     * getRefreshableView.
     */
    PullToRefreshExpandableListView listView;

    private TextView titleView;
    private Button joinButton;
    private RelativeLayout courseTopLayout;
    private TextView unfinishCountView;
    private TextView courseInfoView;

    private ImageView courseImage;
    private TextView discussView;
    private TextView questionView;
    private TextView noticeView;
    private TextView workView;
    private TextView examView;
    private TextView thesisView;
    private TextView classmatesView;
    private TextView chatView;
    private TextView informationView;
    private View viewLine;
    private LinearLayout studyCourseLayout;
    private LinearLayout reviseLayout;
    private TextView reviseTipView;
    private RelativeLayout chatLayout;
    private TextView datumView;
    private TextView unfinishTipView;
    private TextView reviewText;

    private TextView openTimeView;// 开课时间
    private Button studyRecordButton;

    /**
     * Bound in onCreateView and rebound by showMissionTab when needRebind or missionRequested is
     * set.
     */
    private CourseMissionAdapter missionAdapter;
    private View headerBar;
    private View headerView;

    /**
     * Shared spinner. While it is visible, mission and chapter taps are ignored, so each load that
     * shows it hides it in its callback.
     */
    View progressView;

    /**
     * Waits three seconds, then loads the knowledge status for the current class. An interrupt
     * only cuts the wait short, and the load still runs.
     */
    private class DelayedStatusLoader implements DataLoader.OnLoadingListener {

        @Override
        public void onLoadingInBackground(DataLoader loader, Result result) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            result.setData(FanyaApi.loadKnowledgeStatus(context, clazz, statusListener));
        }
    }

    /**
     * Shared end point of the course-info and knowledge-status loads. The outer Result's data must
     * be an inner Result: status 0 shows the reload view with a message, and any other status
     * carries a Clazz that replaces the current one and drives the header. A missing inner Result
     * shows the reload view, and a detached fragment ignores the result.
     */
    private void handleCourseResult(Result result) {
        if (!isAdded()) {
            return;
        }
        if (result.getData() != null) {
            Result data = (Result) result.getData();
            if (data.getStatus() == 0) {
                showLoadError();
                // A message on the inner Result is shown if present; otherwise the code and status
                // entries of its data map are shown.
                if (data.getMessage() != null) {
                    ToastUtils.showMessage(context, data.getMessage());
                } else {
                    Map statusMap = (Map) data.getData();
                    if (statusMap != null) {
                        String status = (String) statusMap.get("status");
                        String code = (String) statusMap.get("code");
                        ToastUtils.showError(context,
                            ""
                            + code + "-" + status + ")");
                    }
                }
            } else {
                progressView.setVisibility(View.GONE);
                reloadView.setVisibility(View.GONE);
                clazz = (Clazz) data.getData();
                // defaultShowCatalog is carried from the old course to the new one, so a launch
                // value of 1 survives a server course that carries 0.
                int defaultShowCatalog = course.defaultShowCatalog;
                course = clazz.course;
                course.defaultShowCatalog = defaultShowCatalog;

                loadCourseImage();
                studyCourseLayout.setVisibility(View.VISIBLE);
                if(clazz.isthirdaq == 1){
                    questionView.setVisibility(View.VISIBLE);
                } else {
                    questionView.setVisibility(View.GONE);
                }
                // The work, exam and thesis shortcuts are hidden after every successful load.
                workView.setVisibility(View.GONE);
                examView.setVisibility(View.GONE);
                thesisView.setVisibility(View.GONE);

                if (clazz.information == 1) {
                    datumView.setVisibility(View.VISIBLE);
                } else {
                    datumView.setVisibility(View.GONE);
                }
                if (clazz.discuss == 1) {
                    discussView.setVisibility(View.VISIBLE);
                } else {
                    discussView.setVisibility(View.GONE);
                }
                // clazz.state 1 turns on review mode, which changes how onItemClick opens
                // chapters. The review label stays hidden in watch mode.
                if ((clazz != null && clazz.state == 1)) {// 新加回顾模式
                    reviewEnabled = true;
                    if (fromType == MODE_WATCH) {
                        reviewText.setVisibility(View.GONE);
                    } else {
                        reviewText.setVisibility(View.VISIBLE);
                    }
                } else {
                    reviewText.setVisibility(View.GONE);
                    reviewEnabled = false;
                }

                // Runs after clazz is replaced, so the new adapter uses the chapter list that came
                // with this load.
                refreshChapterAdapter();// 获取章节列表
                // 班级课程可以进入
                if (clazz.course.canStudy) {

                    // The chat entry appears only when the class has a chat id.
                    if (StringUtils3.isEmpty(clazz.chatid)) {
                        chatLayout.setVisibility(View.GONE);
                    } else {
                        chatLayout.setVisibility(View.VISIBLE);
                    }
                    // Before the class starts, the opening time from begindate shows in place of
                    // the information link.
                    if (clazz.isstart) {// 开课
                        informationView.setVisibility(View.VISIBLE);
                        openTimeView.setVisibility(View.GONE);
                    } else {
                        openTimeView.setVisibility(View.VISIBLE);
                        openTimeView.setText("等待开课  开课时间："
                            + DateUtils.getDateTimeStr(clazz.begindate));
                    }
                    updateFlowerVisibility();
                    if (fromType == MODE_WATCH) {
                        studyCourseLayout.setVisibility(View.GONE);
                    } else {
                        studyCourseLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A course that cannot be studied hides the study shortcuts and opening time.
                    // It shows the unfinished-job banner with its count when the count is
                    // non-zero.
                    studyCourseLayout.setVisibility(View.GONE);
                    openTimeView.setVisibility(View.GONE);
                    if (clazz.course.unfinishedJobcount == 0) {
                        courseTopLayout.setVisibility(View.GONE);
                    } else {
                        courseTopLayout.setVisibility(View.VISIBLE);
                        unfinishCountView.setText(clazz.course.unfinishedJobcount + "");
                    }
                    noMissionTip.setVisibility(View.GONE);
                    chapterFooter.setVisibility(View.VISIBLE);
                }
                // On the first load only, the chapter whose id equals knowledgeId becomes the
                // pending chapter. In learn mode, a matching item that is not a header opens the
                // pager at once. Otherwise a viewable match either explains its lock or opens the
                // pager. Pages opened here use REQUEST_FINISH, so returning from them closes the
                // activity.
                if (!StringUtils3.isEmpty(knowledgeId) && firstLoad) {
                    for (Knowledge knowledge : clazz.course.chapterList) {
                        if (knowledgeId.equals(knowledge.id)) {
                            ChapterPagerFragment.pendingChapterId = knowledge.id;
                            if (2 == fromType) {
                                if (knowledge != null
                                    && knowledge.layer != 1) {
                                    if (!clazz.course.canStudy) {
                                        Intent intent = new Intent(context, KnowledgePagerActivity.class);
                                        intent.putExtra("from", "watch");
                                        intent.putExtra("comes", fromType);
                                        startActivityForResult(intent, REQUEST_FINISH);
                                    } else {
                                        Intent intent = new Intent(context, KnowledgePagerActivity.class);
                                        intent.putExtra("from", "student");
                                        intent.putExtra("comes", fromType);
                                        startActivityForResult(intent, REQUEST_FINISH);
                                    }
                                    continue;
                                }
                                break;
                            }
                            if (knowledge != null
                                && knowledge.layer != 1 && knowledge.getShowStatus()
                                != KnowledgeShowStatus.CAN_NOT_LOOK) {// 显示知识卡片的判断条件
                                if (knowledge.getShowStatus() == KnowledgeShowStatus.LOCK) {// 不可访问时，设置显示时间
                                    String showTimeTips = "";
                                    if ("".equals(knowledge.status)) {
                                        showTimeTips = context.getString(R.string.knowledge_is_close);
                                    } else if ("time".equals(knowledge.status)) {
                                        showTimeTips = context.getString(R.string.knowledge_is_time)
                                            + DateUtils.getDateTimeStr(knowledge.begintime);
                                    } else {
                                        showTimeTips = context.getString(R.string.knowledge_is_task);
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setTitle("");
                                    builder.setMessage(showTimeTips);
                                    builder.setPositiveButton("", null);
                                    AlertDialog alertDialog = builder.show();
                                    WindowTracker.getInstance().onDialogShown(alertDialog);
                                    break;
                                } else {
                                    if (!clazz.course.canStudy) {
                                        Intent intent = new Intent(context, KnowledgePagerActivity.class);
                                        intent.putExtra("from", "watch");
                                        startActivityForResult(intent, REQUEST_FINISH);
                                    } else {
                                        Intent intent = new Intent(context, KnowledgePagerActivity.class);
                                        intent.putExtra("from", "student");
                                        startActivityForResult(intent, REQUEST_FINISH);
                                    }
                                    continue;
                                }
                            }

                            break;
                        }
                    }
                }

                // The chapter tab is shown on the first load when missions are not active, and on
                // every load in watch mode.
                if (!catalogMode && firstLoad) {
                    showChapterTab();
                } else if (fromType == MODE_WATCH) {
                    showChapterTab();
                }
                firstLoad = false;
                headerBar.setVisibility(View.VISIBLE);
                // Users without a class get no study-record button and, as in watch mode, no
                // mission tab area.
                if (isNoClazz) {
                    studyRecordButton.setVisibility(View.GONE);
                } else {
                    studyRecordButton.setVisibility(View.VISIBLE);
                }
                if (fromType == MODE_WATCH || isNoClazz) {
                    missionLayout.setVisibility(View.GONE);
                } else {
                    missionLayout.setVisibility(View.VISIBLE);
                }

                // The header becomes visible only here, so it never shows before course data
                // exists.
                headerView.setVisibility(View.VISIBLE);
            }
        } else {
            showLoadError();
        }
    }

    /**
     * Shows the reload view with a retry listener. It stays visible until the next successful load
     * hides it.
     */
    private void showLoadError() {
        reloadView.setVisibility(View.VISIBLE);
        reloadView.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * Nests missions under groups by matching each group's id to the mission's groupId, keeping
     * both orders. A mission matching no group is left out, a group with no missions gets an empty
     * child list, and no missions means no groups at all. With groups A and B and missions in A, A
     * and C, group A gets two, B gets none, and the C mission is dropped.
     */
    private List<StudentMissionData> groupMissions(List<StudentMission> missionList,
                                                   List<StudentMissionGroup> groups) {
        List<StudentMissionData> data = new ArrayList<StudentMissionData>();
        if (missionList != null && missionList.size() > 0) {
            for (StudentMissionGroup g : groups) {
                StudentMissionData d = new StudentMissionData();
                d.setGroup(g);
                List<StudentMission> childList = new ArrayList<StudentMission>();
                for (StudentMission s : missionList) {
                    if (StringUtils3.isEqual(g.getId(), s.getGroupId())) {
                        childList.add(s);
                    }
                }
                d.setChildList(childList);
                data.add(d);
            }
        }
        return data;
    }

    /**
     * Passed to the FanyaApi calls in the loaders. A status refresh turns on the pull indicator
     * and reloads course info, and exceptions are only printed.
     */
    FanyaApi.StatusListener statusListener = new FanyaApi.StatusListener() {

        @Override
        public void onStatusRefresh(Clazz clazz, String status) {
            listView.setRefreshing();
            loadCourseInfo();
        }

        @Override
        public void onException(Exception e) {
            e.printStackTrace();
        }
    };

}
