/*
 * Runs a course group chat: it labels the screen with the course, stands in a synthetic "course"
 * sender for welcome messages, and checks for teacher status, group membership and unfinished
 * activities in the background. Each resume, and each CourseOpenEvent, asks the server whether a
 * class is open in this chat. The answer, through CourseLoaderCallbacks and
 * CourseProjectorDataParser, decides what to show: the teacher's projector fragment, the student's
 * slide fragment, StudentPPTActivity, or the course web page. The fragmentShown, fragmentClosed,
 * pendingOpen and pendingSyncPpt flags carry state between that answer, the back key and
 * closePptFragment. Enter and exit CMD messages tell the group who joins the class, and teachers
 * see them as tips.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.model.CourseProjectorScreenInfo;
import com.elnoren.fanya.common.model.OpenClassInfo;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.ElnoRenApplication;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.ChatCourseInfo;
import com.elnoren.mobile.chat.ChatMessageTip;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.holder.CourseOpenEvent;
import com.elnoren.mobile.chat.event.CourseStateEvent;
import com.elnoren.mobile.chat.manager.AttachmentLoader;
import com.elnoren.mobile.chat.manager.ChatConversationManager;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.chat.util.ChatMessageUtil;
import com.elnoren.mobile.chat.util.StringListHolder;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.fanya.CourseNavigator;
import com.elnoren.mobile.fanya.ui.PptImageFragment;
import com.elnoren.mobile.fanya.ui.PptLiveFragment;
import com.elnoren.mobile.fanya.ui.PptProjectorFragment;
import com.elnoren.mobile.fanya.ui.StudentPPTActivity;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.util.PrefsUtils;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils;
import com.gartetor.common.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//群聊
public class CourseChatActivity extends ChattingActivity {
    /**
     * Loader id for the open-class request; loadCourseState destroys it before each init, so every
     * request fetches fresh data instead of getting a cached result.
     */
    private static final int COURSE_LOADER_ID = 0x8013;

    /**
     * Static, so it is shared by every instance of this screen. onCreate of a newer instance
     * overwrites it, and static code elsewhere can read it after this activity is gone.
     */
    public static ChatCourseInfo courseInfo;
    /**
     * Uid of the synthetic course sender; getContactPerson maps it to courseUser.
     */
    public static final String COURSE_USER_ID = "course_user_id";
    /**
     * Built in onCreate from the course's image and name, and set to null in onDestroy.
     */
    public ContactPersonInfo courseUser;
    /**
     * Static set of bsIds checked in the student branch of handleCourseData; openLessonActive
     * empties it before each forced open.
     */
    public static Set<Integer> shownBsIds = new HashSet<>();

    /**
     * fragmentShown is true while a PPT fragment sits in ppt_container. fragmentClosed is set by
     * closePptFragment so onResume skips the reload, and onBackPressed clears it when the activity
     * really leaves.
     */
    private boolean fragmentShown = false, fragmentClosed = false;
    /**
     * bsId of the class last seen by a student in handleCourseData.
     */
    int currentBsId;
    AttachmentLoader attachmentLoader;
    /** The "class is silenced" bar; a tap opens the course's group detail. */
    View silentBar;
    /**
     * Wraps the vActivityNotice view; it starts hidden in onCreate.
     */
    ActivityNoticeBar noticeBar;
    /**
     * The fragment last added to ppt_container. onBackPressed reads its class to pick the exit
     * message.
     */
    Fragment pptFragment;
    /**
     * isBegun mirrors isbegins == 1 from the last open-class answer, and is false on no class or a
     * failed request. openMission is read once from the intent; when true, the student branch
     * opens the class whatever shownBsIds holds.
     */
    boolean isBegun = false, openMission = false;
    /**
     * Set by openLessonActive and cleared by handleCourseData once the answer is handled, so only
     * the next answer acts on pendingCourse.
     */
    private boolean pendingOpen = false;
    /**
     * When true, closePptFragment opens the sync-PPT page right after it removes the fragments.
     */
    boolean pendingSyncPpt = false;
    private AttChatCourse pendingCourse;
    /**
     * Added to the application in onCreate and removed in onDestroy, so the application never
     * keeps a finished activity.
     */
    ElnoRenApplication.AppStateListener appListener = new CourseChatSwitchListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The loader must exist before the delayed LoadAttachmentsRunnable at the end of onCreate
        // uses this activity.
        attachmentLoader = new AttachmentLoader(this);

        // courseInfo and courseUser are set before super.onCreate, so anything the superclass runs
        // during its setup (getContactPerson, buildGeneralJson, ...) finds them set.
        courseInfo = getIntent().getParcelableExtra("chatCourseInfo");
        openMission = getIntent().getBooleanExtra("openMission", false);
        courseUser = new ContactPersonInfo();
        courseUser.setUid(COURSE_USER_ID);
        courseUser.setPic(courseInfo.getImageUrl());
        courseUser.setName(courseInfo.getCoursename());
        super.onCreate(savedInstanceState);

        // Posted one second (1000 ms) after creation on the main handler.
        mainHandler.postDelayed(new LoadAttachmentsRunnable(this), 1000 * 1);
        // The bar starts hidden; updateSilentState shows it only to students in a silenced class.
        TextView view = (TextView) findViewById(R.id.tvSilent);
        view.setText("班级禁言中");
        silentBar = view;
        noticeBar = new ActivityNoticeBar(findViewById(R.id.vActivityNotice));
        noticeBar.noticeLayout.setVisibility(View.GONE);
        // titleView2 and titleView both open the course page through onClick.
        titleView2.setText("[课程]");
        titleView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setText(courseInfo.getCoursename());
        titleView.setTextColor(0xff0099ff);
        titleView2.setOnClickListener(this);
        titleView.setOnClickListener(this);
        silentBar.setVisibility(View.GONE);
        silentBar.setOnClickListener(new CourseInfoClickListener(this));
        // These four steps need the superclass state built by super.onCreate (conversation,
        // chatId, fromType, executor).
        fillConversationInfo();
        loadStudentInfo();
        checkJoinGroup();
        checkUnfinishedActivities();
        ((ElnoRenApplication) getApplication()).addAppStateListener(appListener);
    }

    /**
     * Asks how many of the course's activities the user has not looked at yet; UnfinishedActivityTask
     * shows the notice bar. Skipped for chats whose notice was closed by hand (StringListHolder).
     */
    private void checkUnfinishedActivities() {
        // Chats listed in the shared StringListHolder.items skip the request.
        if (!StringListHolder.items.contains(this.chatId)) {
            UnfinishedActivityLoader loader = new UnfinishedActivityLoader(chatId);
            loader.setListener(new UnfinishedActivityTask(this));
            loader.executeOnExecutor(executor);
        }
    }

    /**
     * Stores a course-typed ConversationInfo (type 11) as the conversation's ext field. It does
     * nothing when there is no conversation.
     */
    private void fillConversationInfo() {
        if (conversation != null) {
            String ext = conversation.getExtField();
            // An existing ext is kept only when fromType is TYPE_15 or TYPE_17 and the ext is not
            // empty. For example, TYPE_15 with an ext keeps it, while TYPE_12 always overwrites it
            // with the course info.
            boolean extRequired = (fromType == FromConstants.TYPE_15 || fromType == FromConstants.TYPE_17);
            boolean emptyExt = TextUtils.isEmpty(ext) || !extRequired;
            if (emptyExt) {
                ConversationInfo cinfo = new ConversationInfo();
                cinfo.setId(chatId);
                cinfo.setPic(courseInfo.getImageUrl());
                cinfo.setTitle(courseInfo.getCoursename());
                cinfo.setType(11);
                cinfo.setChatCourseInfo(courseInfo);
                conversation.setExtField(cinfo.toJsonStr());
            }
        }
    }

    /**
     * A greeting of the course as a received message from the given sender (the course itself,
     * COURSE_USER_ID), carrying the attachment.
     */
    EMMessage createWelcomeMessage(String text, Attachment attachment) {
        // The body text is fixed and the text parameter becomes the sender. If the attachment
        // fails to parse as JSON, the message is still built, only without the "attachment"
        // attribute.
        EMMessage localMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        EMTextMessageBody emMessageBody = new EMTextMessageBody("欢迎使用");
        try {
            JSONObject root = new JSONObject(JsonParser.getInstance().toJson(attachment));
            localMessage.setAttribute("attachment", root);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        localMessage.addBody(emMessageBody);
        localMessage.setFrom(text);
        localMessage.setTo(chatId);
        localMessage.setChatType(EMMessage.ChatType.GroupChat);
        // Dated two seconds (2000 ms) in the past, so it sorts before anything that arrives as the
        // chat opens.
        localMessage.setMsgTime(System.currentTimeMillis() - 2000);
        return localMessage;
    }

    /**
     * Besides the input, a silenced class shows its bar to the students.
     */
    @Override
    protected void updateSilentState(boolean isSilent) {
        super.updateSilentState(isSilent);
        if (silentBar != null) {
            // Teachers never see the bar, even in a silenced class.
            silentBar.setVisibility(isSilent && !isTeacherMode() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected ContactPersonInfo getContactPerson(String uid) {
        // The synthetic course sender is answered locally. Every other uid goes to the superclass
        // lookup.
        if (COURSE_USER_ID.equals(uid)) {
            return courseUser;
        }
        return super.getContactPerson(uid);
    }

    @Override
    protected void onGroupLoaded(EMGroup group) {
        // The superclass handles the group first; this only ensures its description records that
        // it is a course group.
        super.onGroupLoaded(group);
        if (group != null) {
            String desc = group.getDescription();
            // A description that is empty or not JSON is left untouched; the parse error is only
            // logged.
            if (!TextUtils.isEmpty(desc)) {
                try {
                    JSONObject groupObject = new JSONObject(desc);
                    int role = groupObject.optInt("groupType");
                    // The save runs only when groupType is not already 101, so a group that is
                    // already marked is not saved again. courseInfo is stored here as a JSON
                    // string, not as a nested object.
                    if (role != 101) {
                        groupObject.put("groupType", 101);
                        groupObject.put("courseInfo", JsonParser.getInstance().toJson(courseInfo));
                        ChatConversationManager.getInstance(this).saveCourseInfo(group.getGroupId(), groupObject, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns a JSON text with general = 1, chatid and courseInfo as a nested object, or "" if any
     * JSON step fails.
     */
    @Override
    protected String buildGeneralJson() {
        String result = "";
        try {
            JSONObject root = new JSONObject();
            root.put("general", 1);
            root.put("chatid", chatId);
            String text = JsonParser.getInstance().toJson(courseInfo);
            JSONObject courseObject = new JSONObject(text);
            root.put("courseInfo", courseObject);
            result = root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected String buildPostData(JSONArray array) {
        String entry = "";
        try {
            JSONObject root = new JSONObject();
            root.put("uids", array);
            root.put("general", 1);
            root.put("chatid", chatId);
            String text = JsonParser.getInstance().toJson(courseInfo);
            JSONObject courseObject = new JSONObject(text);
            root.put("courseInfo", courseObject);
            entry = "data=" + root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entry;
    }

    private void loadStudentInfo() {
        // Only non-teachers run CheckTeacherTask.
        if (!courseInfo.isTeacher()) {
            new CheckTeacherTask(this).executeOnExecutor(executor);
        }
    }

    /**
     * Teacher status comes only from the static courseInfo.
     */
    public boolean isTeacherMode() {
        return courseInfo.isTeacher();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, so the superclass teardown can still resolve the course
        // sender.
        courseUser = null;
        ((ElnoRenApplication) getApplication()).removeAppStateListener(appListener);
    }

    /**
     * A live class started from the course chat also keeps the course it belongs to.
     */
    @Override
    protected void saveLiveState(String url) {
        super.saveLiveState(url);
        String json = JsonParser.getInstance().toJson(courseInfo);
        // The course JSON goes under "sp_live_course_info", next to the state that
        // super.saveLiveState stores.
        PrefsUtils.putValue(this, "sp_live_course_info", json);
    }

    @Override
    public void onClick(View v) {
        if (v == titleView2 || v == titleView) {
            // Both title views open the course: teachers get the teacher course page, others the
            // student class page, each given courseInfo as JSON.
            if (courseInfo.isTeacher()) {
                String json = JsonParser.getInstance().toJson(courseInfo);
                CourseNavigator.openTeacherCourse(this, json);
            } else {
                String json = JsonParser.getInstance().toJson(courseInfo);
                CourseNavigator.openStudentClazz(this, json);
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * The parameter shadows the static field; callers pass that field. destroyLoader followed by
     * initLoader forces a new request each time instead of a LoaderManager redelivery.
     */
    private void loadCourseState(ChatCourseInfo courseInfo) {
        getSupportLoaderManager().destroyLoader(COURSE_LOADER_ID);
        String apiUrl = com.elnoren.fanya.common.api.FanyaApiUrls.getOpenClassUrl();
        Bundle bundle = new Bundle();
        // The format gets "" for its first slot and the chat id for its second.
        bundle.putString("apiUrl", String.format(apiUrl, "", courseInfo.getChatid()));
        getSupportLoaderManager().initLoader(COURSE_LOADER_ID, bundle, new CourseLoaderCallbacks());
    }

    /**
     * Removes the given fragment and any WebAppViewerFragment or PptLiveFragment still attached.
     * commitAllowingStateLoss lets this run after state was saved.
     */
    public void closePptFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null && (f instanceof WebAppViewerFragment || f instanceof PptLiveFragment)) {
                    fm.beginTransaction().remove(f).commitAllowingStateLoss();
                }
            }
        }
        // fragmentClosed stops the next onResume from reopening the class just closed.
        fragmentClosed = true;
        fragmentShown = false;
        // CourseStateEvent(2) tells subscribers that the PPT view has closed.
        EventBus.getDefault().post(new CourseStateEvent(2));
        // The sync-PPT page queued while a fragment was open opens only now, once the fragments
        // are gone.
        if (pendingSyncPpt) {
            pendingSyncPpt = false;
            openSyncPpt();
        }
    }

    /**
     * The file list for this class and course, opened in WebAppViewerActivity with client tools
     * on, and started for a result under request code 65320.
     */
    private void openSyncPpt() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.qlfileListUrl(this, courseInfo.getClassid(), courseInfo.getCourseid()));
        params.setUseClientTool(1);
        params.setTitle(getString(R.string.attach_sync_ppt));
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, 65320);
    }

    @Override
    public void onBackPressed() {
        // While a PPT fragment is shown, the back key asks for confirmation instead of leaving.
        // The projector fragment gets its own message, and any other fragment gets the exit-course
        // message. ChatDialogClickListener receives both class names to tell them apart.
        if (fragmentShown && pptFragment != null) {
            CustomerDialog dialog = new CustomerDialog(this);
            String clazzName = pptFragment.getClass().getName();
            String pptName = PptProjectorFragment.class.getName();
            String message = TextUtils.equals(clazzName, pptName)
                    ? getString(R.string.course_screen_isoversmartcourse) : getString(R.string.course_screen_isexitcourse);
            dialog.setMessageText(message)
                    .setPositiveButton(com.gartetor.core.R.string.dialog_confirm_button, new ChatDialogClickListener(this, clazzName, pptName))
                    .setNegativeButton(com.gartetor.core.R.string.dialog_cancel_button, null);
            dialog.show();
        } else {
            // Clearing the flag here means a later instance or resume does not keep skipping the
            // class check.
            fragmentClosed = false;
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // Every resume rechecks the open class, unless the user just closed the PPT view.
        if (!fragmentClosed) {
            loadCourseState(courseInfo);
        }
        super.onResume();
    }

    /**
     * Runs on the main thread, since the loader and fragment work must happen there. It empties
     * shownBsIds so the coming answer is not skipped as already seen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openLessonActive(CourseOpenEvent event) {
        pendingOpen = true;
        shownBsIds.clear();
        pendingCourse = event.getCourse();
        loadCourseState(courseInfo);
    }

    /**
     * Builds the course URL and opens it in WebAppCommonViewer tagged as TYPE_15. It returns early
     * on a fast repeat tap or an empty URL.
     */
    private void openCourseWebApp(AttChatCourse course, boolean isTeacher) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        String url = course.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String uid = ApiUrls.currentUserId(this);
        String puid = SessionManager.getInstance(this).getPuid2();
        // The URL always ends in "?" or "&" before parameters are added. For example,
        // "page?classId=&x=1" with classid 55 becomes "page?classId=&x=1&", then the replace gives
        // "page?classId=55&x=1&".
        if (url.contains("?")) {
            url += "&";
        } else {
            url += "?";
        }
        if (course.getCourseInfo() != null) {
            String clazzId = course.getCourseInfo().classid;
            // A classid that is empty or "0" is not added. An empty classId= slot is filled, and a
            // missing one is appended. replace fills every "classId=" in the URL.
            if (!StringUtils.isEmpty(clazzId) && !"0".equals(clazzId)) {
                if (url.contains("classId=&")) {
                    url = url.replace("classId=", "classId=" + clazzId);
                } else if (!url.contains("classId=")) {
                    url = url + "classId=" + clazzId + "&";
                }
            }
        }
        // tid is always appended. uid is appended, or filled when present but empty ("uid=&"), and
        // an existing non-empty uid is left as is.
        url += "tid=" + uid + "&";
        if (!url.contains("uid=")) {
            url += "uid=" + puid;
        } else if (url.contains("uid=&")) {
            url = url.replace("uid=&", "uid=" + puid + "&");
        }
        // ut=t for teachers and ut=s for students. Continuing the example with tid U and puid P:
        // "page?classId=55&x=1&tid=U&uid=P&ut=s".
        String part = (isTeacher) ? "t" : "s";
        url += "&ut=" + part;
        WebViewerParams params = new WebViewerParams();
        params.setUrl(url);
        params.setToolbarType(course.getToolbarType());
        Intent intent = new Intent(this, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_15);
        startActivity(intent);
    }

    /**
     * The sync-PPT item of the panel.
     */
    @Override
    protected void openSyncPptPage() {
        // Restarting the class while a PPT fragment is shown needs confirmation, which
        // ConfirmQuitListener handles. Otherwise the page opens at once.
        if (fragmentShown && pptFragment != null) {
            CustomerDialog dialog = new CustomerDialog(this);
            dialog.setMessageText("课程正在上课中，确认重新开始上课？")
                    .setPositiveButton(com.gartetor.core.R.string.dialog_confirm_button, new ConfirmQuitListener(this))
                    .setNegativeButton(com.gartetor.core.R.string.dialog_cancel_button, null);
            dialog.show();
        } else {
            openSyncPpt();
        }
    }

    /**
     * Tells the group that the current user entered the class. The sender's real name goes under
     * the "defalutName" key, the same key handleCmdMessage reads.
     */
    public void sendEnterCourseCmd() {
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody("CMD_ENTER_INTO_COURSE");
        cmdMsg.addBody(cmdBody);
        String defaultName = SessionManager.getInstance(this).getCurrentUser().getRealName();
        cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
        cmdMsg.setAttribute("defalutName", defaultName);
        cmdMsg.setTo(chatId);
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    /**
     * The exit counterpart of sendEnterCourseCmd, with the same attribute key.
     */
    public void sendExitCourseCmd() {
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody("CMD_EXIT_COURSE");
        cmdMsg.addBody(cmdBody);
        String defaultName = SessionManager.getInstance(this).getCurrentUser().getRealName();
        cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
        cmdMsg.setAttribute("defalutName", defaultName);
        cmdMsg.setTo(chatId);
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    @Override
    protected void handleCmdMessage(EMMessage message) {
        // Enter and exit actions are handled here, and every other CMD action goes to the
        // superclass. Only teachers get tips.
        EMCmdMessageBody cmdBody = (EMCmdMessageBody) message.getBody();
        String action = cmdBody.action();
        if ("CMD_ENTER_INTO_COURSE".equals(action)) {
            // The teacher's own enter command adds no tip, because of the isFromOthers check.
            boolean begin = isFromOthers(message);
            if (begin && isTeacherMode()) {
                ChatMessageTip tipObj = new ChatMessageTip();
                tipObj.setType(2);
                tipObj.setShowUserId(message.getFrom());
                tipObj.setShowDefaultUserName(message.getStringAttribute("defalutName", null));
                // The tip (type 2) is stored locally and the list reloaded. The incoming command
                // message itself is not saved.
                ChatManager.saveMessageLocally(ChatMessageUtil.createTipMessage(message, tipObj));
                refreshMessageList();
            }
        } else if ("CMD_EXIT_COURSE".equals(action)) {
            // Exit tips (type 3) have no sender check, so an exit sent by the teacher's own
            // account also shows.
            if (isTeacherMode()) {
                ChatMessageTip tipObj = new ChatMessageTip();
                tipObj.setType(3);
                tipObj.setShowUserId(message.getFrom());
                tipObj.setShowDefaultUserName(message.getStringAttribute("defalutName", null));
                ChatManager.saveMessageLocally(ChatMessageUtil.createTipMessage(message, tipObj));
                refreshMessageList();
            }
        } else {
            super.handleCmdMessage(message);
        }
    }

    private boolean isFromOthers(EMMessage message) {
        // Compares the sender with the id from ApiUrls.currentUserId.
        return !TextUtils.equals(message.getFrom(), ApiUrls.currentUserId(this));
    }

    private void checkJoinGroup() {
        // Only chats opened from TYPE_12 run JoinGroupTask.
        if (fromType == FromConstants.TYPE_12) {
            new JoinGroupTask(this).executeOnExecutor(executor);
        }
    }

    /**
     * Callbacks for the open-class loader. Parsing runs on a background thread in
     * CourseProjectorDataParser, and the decision runs here on the main thread.
     */
    private final class CourseLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle bundle) {
            DataLoader loader = new DataLoader(CourseChatActivity.this, bundle);
            loader.setOnCompleteListener(new CourseProjectorDataParser());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleCourseData(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> arg0) {

        }

        public void handleCourseData(Loader<Result> loader, Result result) {
            int status = result.getStatus();
            // The loader is destroyed once its answer is read, so the next loadCourseState starts
            // clean.
            getSupportLoaderManager().destroyLoader(loader.getId());
            if (status == 1) {
                String currentUserId = UserPrefs.getCurrentUserId(CourseChatActivity.this);
                OpenClassInfo classInfo = (OpenClassInfo) result.getData();
                // No class is open. A pending open then goes straight to the course web page as a
                // student.
                if (classInfo == null) {
                    isBegun = false;
                    if (pendingOpen && pendingCourse != null) {
                        pendingOpen = false;
                        openCourseWebApp(pendingCourse, false);
                    }
                } else {
                    if (classInfo.getIsbegins() == 1) {
                        isBegun = true;
                    } else {
                        isBegun = false;
                    }
                    FragmentManager fm = getSupportFragmentManager();
                    Bundle fragmentArgs = new Bundle();
                    // Forced open from a CourseOpenEvent. The user who started the class gets the
                    // web page as teacher. Another user is sent to the class if its bsid equals
                    // the event course's aid, and to the web page as a student otherwise.
                    if (pendingOpen) {
                        pendingOpen = false;
                        if (TextUtils.equals(currentUserId, classInfo.getUid())) {
                            openCourseWebApp(pendingCourse, true);
                        } else {
                            if (classInfo.getBsid() == pendingCourse.getAid()) {
                                if (!fragmentShown) {
                                    // sxs == 0 shows the slides in an embedded PptImageFragment,
                                    // and any other value starts StudentPPTActivity. An already
                                    // shown fragment blocks both.
                                    if (classInfo.getSxs() == 0) {
                                        fragmentShown = true;
                                        currentBsId = classInfo.getBsid();
                                        fragmentArgs.putInt("bsId", classInfo.getBsid());
                                        fragmentArgs.putInt("sffxs", classInfo.getSffxs());
                                        fragmentArgs.putString("clazzid", classInfo.getClazzid());
                                        fragmentArgs.putInt("pptId", classInfo.getId());
                                        pptFragment = PptImageFragment.newInstance(fragmentArgs);
                                        fm.beginTransaction().add(R.id.ppt_container, pptFragment).commitAllowingStateLoss();
                                    } else {
                                        Intent intent = new Intent(CourseChatActivity.this, StudentPPTActivity.class);
                                        intent.putExtra("bsId", classInfo.getBsid());
                                        intent.putExtra("clazzid", classInfo.getClazzid());
                                        intent.putExtra("pptId", classInfo.getId());
                                        intent.putExtra("sffxs", classInfo.getSffxs());
                                        intent.putExtra("toChatUsername", chatId);
                                        intent.putExtra("chatCourseInfo", courseInfo);
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                openCourseWebApp(pendingCourse, false);
                            }
                        }
                    } else {
                        // Ordinary refresh: nothing changes while a fragment is already shown.
                        if (!fragmentShown) {
                            if (TextUtils.equals(currentUserId, classInfo.getUid())) {
                                // This local object shadows the static courseInfo only inside this
                                // branch. The intents below still send the static field.
                                CourseProjectorScreenInfo courseInfo = new CourseProjectorScreenInfo();
                                courseInfo.setFilepath(classInfo.getFilepath());
                                courseInfo.setFiletype(classInfo.getFiletype());
                                courseInfo.setSfdp(classInfo.getSfdp());
                                courseInfo.setSffxs(classInfo.getSffxs());
                                fragmentShown = true;
                                fragmentArgs.putInt("bsId", classInfo.getBsid());
                                fragmentArgs.putInt("pptId", classInfo.getId());
                                fragmentArgs.putParcelable("courseProjectorSreenInfo", courseInfo);
                                pptFragment = PptProjectorFragment.newInstance(fragmentArgs);
                                fm.beginTransaction().add(R.id.ppt_container, pptFragment).commitAllowingStateLoss();
                            } else {
                                currentBsId = classInfo.getBsid();
                                // Despite its name, firstTime is true when the bsId is already in
                                // shownBsIds and openMission is false; only then is the class not
                                // opened again.
                                boolean firstTime = openMission ? false : shownBsIds.contains(currentBsId);
                                if (!firstTime) {//not open yet
                                    if (classInfo.getSxs() == 0) {
                                        fragmentShown = true;
                                        fragmentArgs.putInt("bsId", classInfo.getBsid());
                                        fragmentArgs.putString("clazzid", classInfo.getClazzid());
                                        fragmentArgs.putInt("pptId", classInfo.getId());
                                        fragmentArgs.putInt("sffxs", classInfo.getSffxs());
                                        pptFragment = PptImageFragment.newInstance(fragmentArgs);
                                        fm.beginTransaction().add(R.id.ppt_container, pptFragment).commitAllowingStateLoss();
                                    } else {
                                        Intent intent = new Intent(CourseChatActivity.this, StudentPPTActivity.class);
                                        intent.putExtra("chatCourseInfo", courseInfo);
                                        intent.putExtra("bsId", classInfo.getBsid());
                                        intent.putExtra("clazzid", classInfo.getClazzid());
                                        intent.putExtra("pptId", classInfo.getId());
                                        intent.putExtra("sffxs", classInfo.getSffxs());
                                        intent.putExtra("toChatUsername", chatId);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                isBegun = false;
            }
        }
    }

    /**
     * Runs on the loader's background thread and turns the raw response into an OpenClassInfo.
     */
    public class CourseProjectorDataParser implements DataLoader.OnCompleteListener {

        @Override
        public void onCompleteInBackground(int id, Result result) {
            try {
                String json = result.getRawData();
                JSONObject root = new JSONObject(json);
                int status = root.optInt("status");
                // data is parsed only when status is 1, and a missing data object leaves the
                // result data unset, which handleCourseData reads as no open class.
                if (status == 1) {
                    JSONObject dataObject = root.optJSONObject("data");
                    if (dataObject != null) {
                        OpenClassInfo info = JsonParser.getInstance().fromJson(dataObject.toString(), OpenClassInfo.class);
                        result.setData(info);
                    }
                }
                // The JSON status is copied even when it is not 1. On a parse error neither status
                // nor data is set.
                result.setStatus(status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Sends a batch add request whose only member is the current user; uid is used both for the
     * URL and for FetchGroupTask.
     */
    public void requestCourseMembers(String uid) {
        List<String> names = new ArrayList<String>();
        List<Object> values = new ArrayList<Object>();
        names.add("members");
        JSONArray array = new JSONArray();
        array.put(ApiUrls.currentUserId(this));
        values.add(array);
        ArrayList<NameValuePair> pairs = ApiUrls.buildNameValuePairs(names.toArray(new String[]{}), values.toArray(new Object[]{}));
        String url = ApiUrls.addUsersToGroupBatchUrl(uid);
        new FetchGroupTask(this, url, pairs, uid).execute();
    }
}
