/*
 * Shows a course's lesson list as swipeable pages, polls the online student count, and drives a
 * projector device over two socket connections. All server data comes through LoaderManager
 * loaders, and each loader is destroyed and re-created per request so that new arguments take
 * effect. The lesson load starts the student-count polling, and each finished count load schedules
 * the next one. When sfdp is 1, the lesson load opens ProjectorSettingsActivity, and its result
 * creates both SocketClient objects. Projector commands are stored as pending and sent once
 * connected; each projector reply or failure clears the pending command and disconnects.
 * startClass sends closing commands to the device and calls the finish-class service, and it
 * closes the fragment on success.
 */
package com.elnoren.mobile.fanya.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.CourseProjectorScreenInfo;
import com.elnoren.fanya.common.model.LessonActive;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.ui.CourseChatActivity;
import com.elnoren.mobile.fanya.StudentCount;
import com.elnoren.mobile.fanya.coursescreen.Cmd;
import com.elnoren.mobile.fanya.coursescreen.ProjectorConstants;
import com.elnoren.mobile.fanya.coursescreen.ProjectorSettingsActivity;
import com.elnoren.mobile.fanya.coursescreen.ResultItem;
import com.elnoren.mobile.fanya.coursescreen.SocketClient;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.projector.Device;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PptProjectorFragment extends BaseFragment {

    /**
     * Each request type has its own loader id, so destroying one loader before re-creating it
     * never cancels a different request.
     */
    private static final int LESSON_LOADER_ID = 0x8003;
    private static final int START_CLASS_LOADER_ID = 0x8004;
    private static final int ACTIVE_LOADER_ID = 0x8005;

    private static final int STUDENT_COUNT_LOADER_ID = 0x8006;

    /**
     * Request code that onActivityResult uses to recognise the result of
     * ProjectorSettingsActivity.
     */
    private static final int REQUEST_PROJECTOR_SETTINGS = 0x0000;

    /**
     * 发布页面类对象type
     */
    private static final String PPT_ACTIVE_TYPE = "26";

    Context context;
    private AdjustVIewpager viewPager;
    private PptPagesAdapter pagesAdapter;
    private LinearLayout loadingView;

    private UserInfo currentUser;
    /**
     * 智能课堂学生页面地址
     */
    private String studentPageUrl;

    /**
     * 课程ID
     */
    private int courseId;
    /**
     * 所选择的PPT文档
     */
    private int pptId;
    /**
     * Taken from the fragment arguments and may be null; loadLessons treats null as sfdp not being
     * 1, and openProjectorSettings is reached only when it is non-null with sfdp equal to 1.
     */
    private CourseProjectorScreenInfo projectorInfo;

    /**
     * Both connections stay null until a device is chosen in ProjectorSettingsActivity, so every
     * send before then does nothing.
     */
    SocketClient projectorConnection;
    private SocketClient screenConnection;

    /**
     * The command most recently requested for the projector connection; onConnected sends it, and
     * any projector reply or failure sets it back to null.
     */
    private Cmd pendingCmd;

    /**
     * The screen-side equivalent of pendingCmd; ScreenCallbacks.onConnected resends it once the
     * screen socket is up.
     */
    private Cmd pendingScreenCmd;

    /**
     * A Handler built without a Looper is bound to the constructing thread's Looper, so hideTask
     * runs on that thread and may touch the views.
     */
    Handler handler = new Handler();

    Runnable hideTask = new PptHideTask(this);

    /**
     * Updated only by ProjectorCallbacks: a code 21 reply reloads animCount and resets animIndex
     * to 0, and codes 19 and 20 step animIndex up or down with no bounds check.
     */
    int animCount;

    int animIndex;

    List<LessonActive> lessons = new ArrayList<>();

    private List<PptLiveFragment> pageFragments = new ArrayList<>();

    /**
     * Stays -1 when no loaded lesson has currentstatus 1; it is also sent to the server as the
     * previously active id in activateLesson.
     */
    private int activeId = -1;
    /**
     * ActiveLoaderCallbacks copies this into activeId only when the server answers with status 1,
     * so it must hold the target id before the activation request finishes.
     */
    int pendingActiveId;

    int currentPosition = 0;

    RelativeLayout topBar;

    RelativeLayout bottomBar;

    /**
     * Set to true only when a projector response carries result 257; projector send failures and
     * any screen response or send failure reset it to false.
     */
    boolean webPageOpenFailed = false;

    /**
     * 学生显示文本
     */
    private TextView studentCountView;
    private int studentCount = 0;
    /**
     * 用来标记是否是pptProjector页面第一次加载数据,（非第一次则间隔15秒再获取数据）
     */
    private boolean firstLoad = true;

    public static PptProjectorFragment newInstance(Bundle bundle) {
        PptProjectorFragment fragment = new PptProjectorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without a container or arguments, no view is inflated and nothing is loaded, so the
        // fragment shows nothing.
        View v = null;
        if (container == null) {
            return v;
        }
        Bundle args = this.getArguments();
        if (args == null) {
            return v;
        }
        // Cached because the loader callbacks and socket listeners later use it for toasts and
        // requests.
        context = getActivity();
        currentUser = SessionManager.getInstance(context).getCurrentUser();
        v = inflater.inflate(R.layout.activity_ppt_image, container, false);
        courseId = args.getInt("bsId");
        pptId = args.getInt("pptId");
        projectorInfo = args.getParcelable("courseProjectorSreenInfo");
        bindViews(v);
        bindMotionListener();
        loadLessons();
        return v;
    }

    /**
     * The loader is destroyed first, because initLoader with an id that already exists reuses the
     * old loader and ignores the new arguments.
     */
    private void loadLessons() {
        getLoaderManager().destroyLoader(LESSON_LOADER_ID);
        Bundle args = new Bundle();
        // auto is 1 only when projectorInfo exists and its sfdp is 1, so a missing projectorInfo
        // gives 0; the value is passed into the URL as a string.
        int auto = projectorInfo != null ? (projectorInfo.getSfdp() == 1 ? 1 : 0) : 0;
        String apiUrl = String.format(ApiUrls.getLessonActivesUrl(1), courseId, auto + "");
        args.putString("apiUrl", apiUrl);
        getLoaderManager().initLoader(LESSON_LOADER_ID, args, new LessonListCallbacks());
    }

    /**
     * Called again from StudentCountCallbacks after every result, which turns this single request
     * into a repeating poll.
     */
    private void loadStudentCount() {
        getLoaderManager().destroyLoader(STUDENT_COUNT_LOADER_ID);
        Bundle args = new Bundle();
        String uid = UserPrefs.getUid(context);
        String apiUrl = String.format(ApiUrls.getStudentCountUrl(), courseId, uid);
        args.putString("apiUrl", apiUrl);
        getLoaderManager().initLoader(STUDENT_COUNT_LOADER_ID, args, new StudentCountCallbacks());
    }

    /**
     * The URL carries the new id first and the currently active id second; activeId itself changes
     * only after the server confirms, through pendingActiveId.
     */
    private void activateLesson(int activeId) {
        getLoaderManager().destroyLoader(ACTIVE_LOADER_ID);
        Bundle args = new Bundle();
        String apiUrl = String.format(ApiUrls.getActivateLessonUrl(), activeId, this.activeId, 1);
        args.putString("apiUrl", apiUrl);
        getLoaderManager().initLoader(ACTIVE_LOADER_ID, args, new ActiveLoaderCallbacks());
    }

    private void bindViews(View v) {
        viewPager = (AdjustVIewpager) v.findViewById(R.id.vpImage);
        // Keeps one page on each side of the current page alive, so neighbouring PptLiveFragments
        // are created in advance.
        viewPager.setOffscreenPageLimit(1);
        loadingView = (LinearLayout) v.findViewById(io.vov.vitamio.R.id.loading);
        topBar = (RelativeLayout) v.findViewById(R.id.ppt_top);
        bottomBar = (RelativeLayout) v.findViewById(R.id.ppt_bottom);
        studentCountView = (TextView) v.findViewById(R.id.student_count);
        studentCountView.setOnClickListener(new PageClickListener());
        // The cover view toggles the top and bottom bars on every touch-down.
        v.findViewById(R.id.cover).setOnTouchListener(new PptTouchListener(this));
        Button exitBn = (Button) v.findViewById(R.id.exit_ppt);
        exitBn.setOnClickListener(new PageClickListener());
        // The bars start visible and hide themselves 5 seconds after the view is built unless a
        // touch changes them first.
        handler.postDelayed(hideTask, 5 * 1000);
    }

    /**
     * 结束上课指令
     */
    public void startClass() {
        // Loader and resource calls need an attached fragment, so a call made after detachment is
        // ignored.
        if (!isAdded()) {
            return;
        }
        // Device commands are sent before the server call: command 23 on the projector connection,
        // and a closeurl JSON on the screen connection.
        if (projectorConnection != null) {
            Cmd cmd = new Cmd();
            cmd.setCmd(23);
            sendPendingCommand(cmd);
        }
        if (screenConnection != null) {
            Cmd cmd = buildCmd(null, true);
            sendScreenCommand(cmd);
        }

        // Stays visible until StartClassCallbacks gets its result, whatever the status turns out
        // to be.
        loadingView.setVisibility(View.VISIBLE);
        getLoaderManager().destroyLoader(START_CLASS_LOADER_ID);
        Bundle args = new Bundle();
        // The finish-class URL is filled with the course id, a fixed 2, and the chosen document
        // id.
        args.putString("apiUrl", String.format(ApiUrls.getFinishClassUrl(), courseId, 2, pptId));
        getLoaderManager().initLoader(START_CLASS_LOADER_ID, args, new StartClassCallbacks());
    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    public int getActiveId() {
        return activeId;
    }

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    /**
     * Passes the projector file path and type to the settings screen; the chosen Device comes back
     * in onActivityResult.
     */
    private void openProjectorSettings() {
        Intent intent = new Intent(getActivity(), ProjectorSettingsActivity.class);
        Bundle args = new Bundle();
        args.putString("url", projectorInfo.getFilepath());
        args.putString("filetype", projectorInfo.getFiletype());
        intent.putExtras(args);
        startActivityForResult(intent, REQUEST_PROJECTOR_SETTINGS);
    }

    private void bindMotionListener() {
        viewPager.setOnMotionToNextPageListener(new LessonPagerNavigator(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PROJECTOR_SETTINGS:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Device device = bundle.getParcelable("device");
                        if (device != null) {
                            // The two connections point at the same IP and port but have separate
                            // listeners, so projector replies and screen replies are handled
                            // apart.
                            projectorConnection = new SocketClient(device.getIp(), ProjectorConstants.PORT);
                            projectorConnection.setListener(new ProjectorCallbacks());
                            screenConnection = new SocketClient(device.getIp(), ProjectorConstants.PORT);
                            screenConnection.setListener(new ScreenCallbacks());

                            // lessons is filled in the same load step that opened the settings
                            // screen, so by the time this result arrives it holds at least one
                            // entry.
                            LessonActive lesson = lessons.get(0);
                            Cmd cmd = new Cmd();
                            //当不是发布页面时才往大屏推送webapp内容
                            if (!StringUtils3.isEqual(lesson.getActive_type(), PPT_ACTIVE_TYPE)) {
                                cmd = buildCmd(lesson.getJurl(), false);
                                sendPendingCommand(cmd);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds a code 32 JSON command. With iscommand true it carries only closeurl. Otherwise it
     * carries openurl with the given url plus the user's uid and tid; these are appended with "&",
     * so they join any query string the url already has.
     */
    public Cmd buildCmd(String url, boolean iscommand) {
        Cmd request = new Cmd();
        StringBuilder sb = new StringBuilder();
        if (iscommand) {
            sb.append("{\"ver\":\"1.0\",");
            sb.append("\"cmd\":").append("\"closeurl\"}");
        } else {
            sb.append("{\"ver\":\"1.0\",");
            sb.append("\"cmd\":").append("\"openurl\",");
            sb.append("\"url\":").append("\"");
            String uid = UserPrefs.getUid(getActivity());
            String tid = currentUser.getId();
            sb.append(url).append("&uid=" + uid).append("&tid=" + tid);
            sb.append("\"}");
        }
        String json = sb.toString();
        // The result field holds the JSON's character count; for example, the closeurl JSON
        // {"ver":"1.0","cmd":"closeurl"} gives 30.
        request.setCmd(32);
        request.setResult(json.length());
        request.setJson(json);
        return request;
    }

    /**
     * Sends without touching pendingCmd and does nothing unless already connected; onConnected
     * uses it to deliver the pending command.
     */
    private void sendCommand(Cmd cmd) {
        if (projectorConnection != null) {
            if (projectorConnection.isConnected()) {
                if (cmd.getCmd() == 32) {
                    projectorConnection.sendJson(cmd);
                } else {
                    projectorConnection.sendCommand(cmd);
                }
            }
        }
    }

    /**
     * Stores the command first, so a send that cannot happen now still survives until the
     * connection comes up and onConnected delivers it.
     */
    final void sendPendingCommand(Cmd cmd) {
        pendingCmd = cmd;
        if (projectorConnection != null) {
            if (projectorConnection.isConnected()) {
                // While an earlier command is still being sent, the new one is only kept in
                // pendingCmd and is not sent here.
                if (!projectorConnection.isSending()) {
                    if (cmd.getCmd() == 32) {
                        projectorConnection.sendJson(cmd);
                    } else {
                        projectorConnection.sendCommand(cmd);
                    }
                }
            } else {
                // Connection is started at most once at a time; the send then happens from
                // ProjectorCallbacks.onConnected.
                if (!projectorConnection.isConnecting()) {
                    projectorConnection.connect();
                }
            }
        }
    }

    /**
     * Follows the same pending-then-connect pattern as sendPendingCommand, but every screen
     * command goes through sendJson whatever its code.
     */
    public void sendScreenCommand(Cmd screenCmd) {
        pendingScreenCmd = screenCmd;
        if (screenConnection != null) {
            if (screenConnection.isConnected()) {
                if (!screenConnection.isSending()) {
                        screenConnection.sendJson(screenCmd);
                }
            } else {
                if (!screenConnection.isConnecting()) {
                    screenConnection.connect();
                }
            }
        }
    }

    /**
     * The background step asks FanyaApi for the course's lesson actives by courseId and stores the
     * list as the result data.
     */
    public class LessonLoadingListener implements DataLoader.OnLoadingListener {
        @Override
        public void onLoadingInBackground(DataLoader loader, Result result) {
            result.setData(FanyaApi.getLessonActives(context, courseId));
        }
    }

    final class LessonListCallbacks implements LoaderManager.LoaderCallbacks {
        final PptProjectorFragment fragment = PptProjectorFragment.this;
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // DataLoader receives the bundle holding apiUrl; the data itself comes from
            // LessonLoadingListener.
            DataLoader loader = new DataLoader(context, args);
            loader.setOnLoadingListener(new LessonLoadingListener());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onLoadResult(loader, (Result) data);
        }

        @SuppressWarnings("unchecked")
        public void onLoadResult(Loader<Result> loader, Result result) {
            ArrayList<LessonActive> lessonList = (ArrayList<LessonActive>) result.getData();
            // An empty or missing lesson list closes this fragment through the host activity,
            // which must be a CourseChatActivity.
            if (lessonList == null || lessonList.size() == 0) {
                CourseChatActivity activity = (CourseChatActivity) getActivity();
                activity.closePptFragment(PptProjectorFragment.this);
                getLoaderManager().destroyLoader(loader.getId());
                return;
            }

            // When sfdp is 1, the device picker opens in parallel while the pages are built below.
            if (projectorInfo != null && projectorInfo.getSfdp() == 1) {
                openProjectorSettings();
            }
            lessons.addAll(lessonList);
            int startPosition = 0;
            // The start page is the last lesson whose currentstatus is 1; for statuses [0,1,0,1]
            // the pager opens at index 3 and activeId is that lesson's id. With none, it opens at
            // 0.
            for (int i = 0; i < lessons.size(); i++) {
                LessonActive lesson = lessons.get(i);
                if (lesson.getCurrentstatus() == 1) {
                    activeId = lesson.getId();
                    startPosition = i;
                }
                Bundle args = new Bundle();
                args.putParcelable("active", lesson);
                args.putInt("offset", i);
                args.putInt("totalCount", lessons.size());
                PptLiveFragment fragment = PptLiveFragment.newInstance(args);
                pageFragments.add(fragment);
            }
            // The child fragment manager ties the page fragments to this fragment's lifecycle.
            pagesAdapter = new PptPagesAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagesAdapter);
            viewPager.setCurrentItem(startPosition);
            currentPosition = startPosition;
            viewPager.setOnPageChangeListener(new LessonPageChangeListener(this));
            // Student-count polling starts only after lessons have loaded successfully.
            loadStudentCount();
            // Destroying the finished loader lets a later loadLessons call start a fresh load.
            getLoaderManager().destroyLoader(loader.getId());
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }

    /**
     * Serves the PptLiveFragments already built in pageFragments; the page count is that list's
     * size.
     */
    private class PptPagesAdapter extends FragmentPagerAdapter {

        public PptPagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

    }

    /**
     * Copies the JSON "status" field into the Result on the background thread; if the raw data
     * fails to parse, the Result's status is left as the loader set it.
     */
    public class ActiveCompleteListener implements DataLoader.OnCompleteListener {
        @Override
        public void onCompleteInBackground(int id, Result result) {
            try {
                String jString = result.getRawData();
                JSONObject jResult = new JSONObject(jString);
                int status = jResult.optInt("status");
                result.setStatus(status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private final class ActiveLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(context, args);
            loader.setOnCompleteListener(new ActiveCompleteListener());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onLoadResult(loader, (Result) data);
        }

        public void onLoadResult(Loader<Result> loader, Result result) {
            int status = result.getStatus();
            // Only a confirmed activation moves activeId to the requested lesson; any other status
            // keeps the old id.
            if (status == 1) {
                activeId = pendingActiveId;
            }
            getLoaderManager().destroyLoader(loader.getId());
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }

    /**
     * Parses the finish-class response in the same way as ActiveCompleteListener, storing its
     * status for StartClassCallbacks.
     */
    public class ClassStartCompleteListener implements DataLoader.OnCompleteListener {
        @Override
        public void onCompleteInBackground(int id, Result result) {
            try {
                String jString = result.getRawData();
                JSONObject jResult = new JSONObject(jString);
                int status = jResult.optInt("status");
                result.setStatus(status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private final class StartClassCallbacks implements LoaderManager.LoaderCallbacks {

        StartClassCallbacks() {
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(context, args);
            loader.setOnCompleteListener(new ClassStartCompleteListener());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onLoadResult(loader, (Result) data);
        }

        public void onLoadResult(Loader<Result> loader, Result result) {
            // The loading view is hidden for both success and failure.
            loadingView.setVisibility(View.GONE);
            int status = result.getStatus();
            // Status 1 closes the projector fragment through the host CourseChatActivity; any
            // other status shows a failure toast and leaves the screen open.
            if (status == 1) {
                CourseChatActivity activity = (CourseChatActivity) getActivity();
                activity.closePptFragment(PptProjectorFragment.this);
            } else {
                ToastUtils.showText(context, getString(R.string.course_screen_classoverfailed));
            }
            getLoaderManager().destroyLoader(loader.getId());
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }

    /**
     * The connection serves one command at a time: each reply or failure clears pendingCmd and
     * disconnects, so the next sendPendingCommand reconnects.
     */
    private class ProjectorCallbacks implements SocketClient.SocketListener {

        @Override
        public void onConnectFailed() {
            // Dropping the pending command means a failed connection does not resend anything
            // later.
            pendingCmd = null;
            ToastUtils.showText(context, getString(R.string.course_screen_connectfaild));
        }

        @Override
        public void onConnected() {
            if (pendingCmd != null) {
                sendCommand(pendingCmd);
            }
        }

        @Override
        public void onResult(ResultItem resultItem, Cmd request) {
            // Code 21 reloads animCount from the page info, or uses 0 without one, and resets
            // animIndex; for example, animCount 3 followed by two code 19 replies leaves animIndex
            // at 2.
            pendingCmd = null;
            projectorConnection.disconnect();
            if (request.getCmd() == 21) {
                if (resultItem != null && resultItem.getPageInfo() != null) {
                    animCount = resultItem.getPageInfo().getAnimCount();
                } else {
                    animCount = 0;
                }
                animIndex = 0;
            } else if (request.getCmd() == 19) {
                animIndex++;
            } else if (request.getCmd() == 20) {
                animIndex--;
            }
        }

        @Override
        public void onCmdFailed(Cmd request) {
            pendingCmd = null;
            projectorConnection.disconnect();
            animCount = 0;
            animIndex = 0;
        }

        @Override
        public void onResponse(Cmd cmd) {
            pendingCmd = null;
            projectorConnection.disconnect();
            // Result 257 sets webPageOpenFailed and resets the animation counters; other results
            // only end the exchange.
            if (cmd.getResult() == 257) {
                webPageOpenFailed = true;
                animCount = 0;
                animIndex = 0;
            }
        }

        @Override
        public void onSendFailed(Cmd request) {
            pendingCmd = null;
            projectorConnection.disconnect();
            // A failed send clears the flag and shows the open-web-page failure toast.
            webPageOpenFailed = false;
            ToastUtils.showText(context, getString(R.string.course_screen_openwebpagefaild));
        }
    }

    /**
     * Handles the socket used for closeurl and openurl JSON; result and command-failure events are
     * ignored here.
     */
    private class ScreenCallbacks implements SocketClient.SocketListener {

        @Override
        public void onConnectFailed() {
            pendingCmd = null;
            ToastUtils.showText(context, getString(R.string.course_screen_connectfaild));
        }

        @Override
        public void onConnected() {
            // The resend goes back through sendScreenCommand, which now finds the socket connected
            // and sends the JSON.
            if (pendingScreenCmd != null) {
                sendScreenCommand(pendingScreenCmd);
            }
        }

        @Override
        public void onResult(ResultItem resultItem, Cmd request) {

        }

        @Override
        public void onCmdFailed(Cmd request) {

        }

        @Override
        public void onResponse(Cmd cmd) {
            // Each screen reply ends the exchange by disconnecting, so the next screen command
            // reconnects.
            screenConnection.disconnect();
            webPageOpenFailed = false;
        }

        @Override
        public void onSendFailed(Cmd request) {
            screenConnection.disconnect();
            webPageOpenFailed = false;

        }
    }

    /**
     * Serves both the exit button and the student-count text, choosing by view id.
     */
    class PageClickListener implements View.OnClickListener {
        final PptProjectorFragment fragment = PptProjectorFragment.this;

        private PageClickListener() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.exit_ppt:
                    // Exit is not immediate: the confirm button's listener receives this click
                    // listener, and cancel simply closes the dialog.
                    CustomerDialog dialog = new CustomerDialog(context);
                    dialog.setMessage(getString(R.string.course_screen_isoversmartcourse))
                            .setPositiveButton(com.gartetor.core.R.string.dialog_confirm_button, new ConfirmDialogClickListener(this))
                            .setNegativeButton(com.gartetor.core.R.string.dialog_cancel_button, null);
                    dialog.show();
                    break;
                case R.id.student_count:
                    // studentPageUrl is set only after a successful count load, so taps before
                    // that do nothing.
                    if (studentPageUrl != null) {
                        //启动智能课堂学生页面
                        WebViewerParams params = new WebViewerParams();
                        params.setUseClientTool(2);
                        params.setUrl(studentPageUrl);
                        params.setTitle("");
                        Intent intent = new Intent(getActivity(), WebAppCommonViewer.class);
                        intent.putExtra("webViewerParams", params);
                        getActivity().startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 加载直播间学生信息
     */
    private class StudentCountCallbacks implements LoaderManager.LoaderCallbacks {
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(context, args);
            loader.setOnLoadingListener(new StudentCountLoader());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onLoadResult(loader, (Result) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        /**
         * Each result destroys its loader and then calls loadStudentCount, so the count refreshes
         * about every 15 seconds for as long as the chain keeps running.
         */
        public void onLoadResult(Loader<Result> loader, Result result) {
            getLoaderManager().destroyLoader(loader.getId());
            int status = result.getStatus();
            if (status == 1) {
                StudentCount count = (StudentCount) result.getData();
                studentCount = count.getPcount();
                studentPageUrl = count.getUrl();
                // The label is a fixed prefix followed by the count; a count of 12 is shown with
                // 12 appended.
                studentCountView.setText("在线人数：" + studentCount);
            } else {
                String msg = result.getMessage();
                // A failed load stays silent unless the server sent a message.
                if (!StringUtils3.isEmpty(msg)) {
                    ToastUtils.showText(context, msg);
                }
            }
            loadStudentCount();
        }
    }

    /**
     * 请求学生信息的异步加载器
     */
    public class StudentCountLoader implements DataLoader.OnLoadingListener {
        @Override
        public void onLoadingInBackground(DataLoader dataLoader, Result result) {
            try {
                //每隔间隔15秒调用一次获取学生信息,不是第一次获取
                if (!firstLoad) {
                    // The sleep runs on the loader's background thread, which spaces out the
                    // polling without blocking the UI.
                    Thread.sleep(15 * 1000);
                }
                firstLoad = false;
                String response = FanyaApi.getStudentCount(context, courseId);
                // A null response marks the result as failed with status 0, which leads the
                // callback to take its non-success branch.
                if (response != null) {
                    JSONObject object = new JSONObject(response);
                    int status = object.optInt("status");
                    String msg = object.optString("messages");
                    JSONObject data = object.optJSONObject("data");
                    StudentCount count = JsonParser.getInstance().fromJson(data.toString(), StudentCount.class);
                    result.setStatus(status);
                    result.setData(count);
                    result.setMessage(msg);
                } else {
                    result.setStatus(0);
                }
            } catch (Exception e) {
                // Any exception is only printed, and the Result keeps whatever it held, so the
                // callback still runs and schedules the next poll.
                e.printStackTrace();
            }
        }
    }
}
