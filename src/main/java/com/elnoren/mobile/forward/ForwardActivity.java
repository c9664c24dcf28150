/*
 * Lets a logged-in user forward one piece of content (a topic, note, resource, web page and so on)
 * to in-app targets such as groups, notebooks, chats, notices and cloud folders, or out to WeChat,
 * QQ, email and the clipboard. onCreate turns the launching extras into a ForwardParams, and every
 * forwarding path reads that object's attachment list. A grid of option buttons is built from a
 * default order or from an order saved for the user. A swipe list below it shows earlier forward
 * targets, loaded off the main thread. Most targets open another screen for a result;
 * onActivityResult closes this screen on success and may promote the option that was used.
 */
package com.elnoren.mobile.forward;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.model.AttCourse;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.bean.ChatMessageBody;
import com.elnoren.mobile.chat.manager.ConversationManager;
import com.elnoren.mobile.chat.ui.ForwardSelectFragment;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ui.ContactsActivity2;
import com.elnoren.mobile.group.AttGroupInfo;
import com.elnoren.mobile.group.AttSubject;
import com.elnoren.mobile.group.AttTopic;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.group.ForwardHistoryAdapter;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ResourceSelectManager;
import com.elnoren.mobile.group.branch.ForwardSelectPopup;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.group.branch.GroupSelector;
import com.elnoren.mobile.group.dao.ForwardHistoryDao;
import com.elnoren.mobile.group.ui.ForwardManager;
import com.elnoren.mobile.group.ui.ShareHelper;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.AttNote;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.bean.AttWebPage;
import com.elnoren.mobile.note.db.NoteBookDao;
import com.elnoren.mobile.note.ui.CreateNoteActivity;
import com.elnoren.mobile.note.ui.NoteBookSelectorActivity;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.notify.ui.CreateNoticeActivity;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Region;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.settings.AppDownLoadObj;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.ShareToChatAddDialog;
import com.elnoren.mobile.wxapi.WXShareBean;
import com.gartetor.common.ImageItem;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.LoadMoreFooter;
import com.gartetor.widget.SwipeListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 分享界面
 */
public class ForwardActivity extends SwipeBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ForwardOptionsView.ForwardListener {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult. Each
     * must stay distinct from every other code in this class, including the hex-valued ones below,
     * or a result would be routed to the wrong branch.
     */
    private static final int REQUEST_OPTION_SORT = 65313;
    private static final int REQUEST_WX_SHARE = 65314;
    private static final int REQUEST_EMAIL = 65315;
    private static final int REQUEST_FINISH_D = 65316;
    private static final int REQUEST_GROUP_SHARE = 65317;
    private static final int REQUEST_GROUP_CREATE = 65318;
    private static final int REQUEST_NOTE_CREATE = 65319;
    private static final int MAX_VISIBLE_OPTIONS = 30;
    /**
     * Suffix of the per-user SharedPreferences file name. loadSortedOptions and saveSortedOptions
     * both build "<userId>_forward_params", so each account keeps its own option order.
     */
    private static final String FORWARD_PREFS_SUFFIX = "forward_params";
    private static final String SORTED_OPTIONS_KEY = "sorted_options";
    /**
     * Extra keys a caller must use when starting this activity. SOURCE_DATA_KEY is required:
     * without it buildForwardParams returns null and the screen closes.
     */
    public static final String FORWARD_MODE_KEY = "forwardMode";
    public static final String SOURCE_DATA_KEY = "sourceData";
    public static final String ATTACHMENTS_KEY = "attachments";
    /**
     * Notebook picks from NoteBookSelectorActivity come back under this code and lead to the note
     * editor.
     */
    private static final int REQUEST_SELECT_NOTEBOOK = 0xf081;
    // 小组编辑器请求码
    private static final int REQUEST_GROUP_EDITOR = 0xff15;
    // 笔记编辑器请求码
    private static final int REQUEST_NOTE_EDITOR = 0xff16;
    // 聊天转发请求码
    private static final int REQUEST_CHAT_FORWARD = 0xff17;
    // 通知编辑器请求码
    private static final int REQUEST_NOTICE_CREATE = 0xff18;
    // 课程转发请求码
    private static final int REQUEST_COURSE_FORWARD = 0xff19;
    // 通讯录转发请求码
    private static final int REQUEST_CONTACTS_FORWARD = 0xff20;
    /**
     * The labels start as Chinese literals and are replaced from string resources by initLabels on
     * every onCreate; because they are static, other classes see the last values loaded. Options
     * and moveOptionToFront compare against these strings, so they must be set before buildOptions
     * runs.
     */
    public static String NOTE_LABEL = "笔记";
    public static String DYNAMIC_LABEL = "动态";
    public static String GROUP_LABEL = "小组";
    public static String MESSAGE_LABEL = "消息";
    public static String STUDY_ROOM_LABEL = "书房";
    public static String NOTICE_LABEL = "通知";
    public static String WECHAT_LABEL = "微信";
    public static String MOMENTS_LABEL = "朋友圈";
    public static String CONTACTS_LABEL = "通讯录";
    public static String COURSE_LABEL = "课程";
    public static String COPY_LINK_LABEL = "复制链接";
    public static String EMAIL_LABEL = "邮箱";
    public static String QQ_LABEL = "QQ";
    public static String CONTRIBUTE_LABEL = "投稿";
    /**
     * Results under this code are handed to resultDialog, and only while that dialog is not null.
     */
    public static int REQUEST_DIALOG_RESULT = 2046;
    /**
     * The four fixed leading options (dynamic, note, group, message); buildOptions rebuilds them.
     */
    private List<ForwardOption> primaryOptions = new ArrayList<>();
    /**
     * The full ordered list shown by forwardHelper: the four primary options first, then the rest
     * in saved or default order. This list is the one persisted and reordered.
     */
    private List<ForwardOption> secondaryOptions = new ArrayList<>();
    SwipeListView historyList;
    LoadMoreFooter footerLoader;
    View loadingView;
    /**
     * Header view that holds the option grid; several paths also use it to build resources and
     * share beans from forwardParams.
     */
    ForwardOptionsView forwardHelper;
    /**
     * Backing list of historyAdapter; removeHistoryItem edits it in place and then notifies the
     * adapter.
     */
    ArrayList<ForwardHistory> historyItems;
    ForwardHistoryAdapter historyAdapter;
    ForwardManager forwardManager;
    private ShareHelper shareManager;
    /**
     * Built once in onCreate; its attachment list is the content every forwarding path sends.
     */
    ForwardParams forwardParams;
    private SourceData sourceData;
    ForwardOption forwardOption;
    private Button leftButton;
    private TextView titleView;
    private ForwardEmail forwardEmail;
    /**
     * Holds the preview dialog from confirmForwardToConversation, so onActivityResult can pass it
     * results under REQUEST_DIALOG_RESULT.
     */
    ShareToChatAddDialog resultDialog;
    View loadingOverlay;
    /**
     * Stays null until initDataLoader runs at the end of onCreate.
     */
    private ForwardRequest dataLoader;
    /**
     * Set to true by any tap on a history row, and back to false once notebooks are picked from
     * the selector. While it is true, moveOptionToFront leaves the option order alone, so forwards
     * started from history never promote an option.
     */
    boolean itemClicked = false;
    /**
     * Created with the activity; initViews attaches it to the history list.
     */
    AbsListView.OnScrollListener scrollListener = new HistoryScrollListener(this);

    /**
     * Closes at once, with no result, when no user is logged in, when extras are missing or when
     * no source data can be read. Otherwise it builds the params, views and loaders.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login check comes before setContentView because later steps read the current user's
        // id (preferences file name, history) and need a session.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            ToastUtils.show(this, "你还没有登陆");
            finish();
            return;
        }
        setContentView(R.layout.activity_topic_forward);
        // Extras that are missing, or that hold no source data, close the screen without a result.
        Bundle args = getIntent().getExtras();
        if (args == null) {
            finish();
            return;
        }
        forwardParams = buildForwardParams(args);
        // Also kept on its own because resource building and history filtering take the raw
        // SourceData alongside forwardParams.
        sourceData = (SourceData) args.getParcelable(SOURCE_DATA_KEY);
        if (forwardParams == null) {
            finish();
            return;
        }
        // The order matters. Labels must load before initViews builds the options that capture
        // them, and shareManager must exist before any option can start a share. initDataLoader
        // comes last, so dataLoader is only usable once onCreate has finished.
        initLabels();
        forwardManager = new ForwardManager();
        shareManager = new ShareHelper(this);
        shareManager.setShareCallback(new ForwardOptionCallback(this));
        initViews();
        initDataLoader();
    }

    /**
     * Runs before buildOptions so each option captures the localized label; the static fields are
     * overwritten every time.
     */
    private void initLabels() {
        NOTE_LABEL = getString(R.string.forward_note);
        GROUP_LABEL = getString(R.string.forward_groups);
        MESSAGE_LABEL = getString(R.string.forward_messages);
        STUDY_ROOM_LABEL = getString(R.string.forward_collections);
        NOTICE_LABEL = getString(R.string.forward_notice);
        WECHAT_LABEL = getString(R.string.forward_wechat);
        MOMENTS_LABEL = getString(R.string.forward_wechatmemounts);
        CONTACTS_LABEL = getString(R.string.forward_contacts);
        COURSE_LABEL = getString(R.string.forward_course);
        COPY_LINK_LABEL = getString(R.string.forward_copyurl);
        EMAIL_LABEL = getString(R.string.forward_email);
        QQ_LABEL = getString(R.string.forward_qq);
        CONTRIBUTE_LABEL = getString(R.string.forward_contribute);
        DYNAMIC_LABEL = getString(R.string.forward_dynamic);
    }

    /**
     * Reads the mode, source and attachment extras into a new ForwardParams, then lets the second
     * overload fill in its attachment list. A missing attachment list becomes an empty one;
     * missing source data yields null.
     */
    private ForwardParams buildForwardParams(Bundle args) {
        int forwardMode = args.getInt(FORWARD_MODE_KEY);
        SourceData sourceData = (SourceData) args.getParcelable(SOURCE_DATA_KEY);
        ArrayList<Attachment> attachmentList = args.getParcelableArrayList(ATTACHMENTS_KEY);
        if (attachmentList == null) {
            attachmentList = new ArrayList<>();
        }
        if (sourceData == null) {
            return null;
        }
        ForwardParams forwardParams = new ForwardParams();
        forwardParams.setSourceType(sourceData.getSourceType());
        forwardParams.setForwardMode(forwardMode);
        forwardParams.setSourceData(sourceData);
        forwardParams.setAttachmentList(attachmentList);
        return buildForwardParams(forwardParams);
    }

    /**
     * In mode 1 the caller's attachments are used as given, copied into a fresh list. In any other
     * mode a single attachment is built from the source object chosen by the source type. For
     * example, type 11 builds from getResource() plus the source's user, or the logged-in user
     * when none is set. An unknown type returns null, so onCreate finishes. A builder that returns
     * null leaves the list empty.
     */
    private ForwardParams buildForwardParams(ForwardParams params) {
        int srcType = params.getSourceType();
        int forwardMode = params.getForwardMode();
        SourceData srcData = params.getSourceData();
        List<Attachment> attachments = new ArrayList<>();
        if (forwardMode == 1) {
            attachments.addAll(params.getAttachmentList());
            params.setAttachmentList(attachments);
        } else {
            Attachment attachment = null;
            if (srcType == 1) { // Topic
                attachment = ForwardAttachments.buildTopicAttachment(srcData.getTopic());
            } else if (srcType == 7) { // Group
                attachment = ForwardAttachments.buildGroupAttachment(srcData.getGroup());
            } else if (srcType == 2) { // Note
                if (srcData.getUser() == null) {
                    SessionManager.getInstance(this).getCurrentUser();
                }
                attachment = ForwardAttachments.buildNoteInfoAttachment(this, srcData.getNoteInfo());
            } else if (srcType == 10) { // NoteBook
                attachment = ForwardAttachments.buildNoteBookAttachment(srcData.getNoteBook());
            } else if (srcType == 3 || srcType == 4 || srcType == 6 || srcType == 5) { // Subject
                attachment = ForwardAttachments.parseAttachmentJson(srcData.getSubjectJson(), srcType);
            } else if (srcType == 17) { // Course
                attachment = ForwardAttachments.parseAttachmentJson(srcData.getCourseJson(), srcType);
            } else if (srcType == 16) { // Region
                attachment = ForwardAttachments.parseAttachmentJson(srcData.getSubjectJson(), srcType);
            } else if (srcType == 8) { // Notice
                attachment = ForwardAttachments.buildNoticeAttachment(srcData.getNoticeInfo());
            } else if (srcType == 9) { // Chat Message
                attachment = srcData.getChatAttachment();
            } else if (srcType == 11) { // Resource
                UserInfo user = srcData.getUser();
                // The resource is attributed to the logged-in user when the source carries no
                // user.
                if (user == null) {
                    user = SessionManager.getInstance(this).getCurrentUser();
                }
                attachment = ForwardAttachments.buildResourceAttachment(srcData.getResource(), user);
            } else if (srcType == 18) {
                UserInfo user = srcData.getUser();
                if (user == null) {
                    user = SessionManager.getInstance(this).getCurrentUser();
                }
                attachment = ForwardAttachments.buildCloudFileAttachment(srcData.getForwardCloudFile(), user);
            } else if (srcType == 20) { // User Info
                attachment = ForwardAttachments.buildUserAttachment(srcData.getUserForwordInfo());
            } else if (srcType == 21) { // Course info
                attachment = ForwardAttachments.buildLessonAttachment(srcData.getCourseInfoBean());
            } else if (srcType == 23) { // Chat Group
                attachment = ForwardAttachments.buildChatGroupAttachment(srcData.getAttChatGroup());
            } else if (srcType == 22) { // Study Room
                attachment = ForwardAttachments.buildStudyRoomAttachment(srcData.getAttStudyRoom());
            } else if (srcType == 24) { // App Download
                attachment = ForwardAttachments.buildAppDownloadAttachment(srcData.getAppDownLoadObj());
            } else if (srcType == 25) { // Web Page
                attachment = ForwardAttachments.buildWebPageAttachment(srcData.getAttWebPage());
            } else if (srcType == 27) { // Reminder
                attachment = ForwardAttachments.buildRemindAttachment(srcData.getReminder());
            } else {
                return null;
            }
            // A null result adds nothing, and paths that check for an empty list then send
            // nothing.
            if (attachment != null) {
                attachments.add(attachment);
            }
            params.setAttachmentList(attachments);
        }
        return params;
    }

    /**
     * The search bar header is added before the option grid, so it sits at the top above the
     * history rows. Pull-to-refresh and load-more are turned off; the rows only change through
     * loadHistory.
     */
    private void initViews() {
        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(this);
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(getString(R.string.forward_shard));
        loadingView = findViewById(R.id.viewLoading);
        historyList = (SwipeListView) findViewById(R.id.lvHistory);
        historyList.setPullRefreshEnabled(false);
        historyList.setSwipeMode(SwipeListView.SWIPE_MODE_DEFAULT);
        View searchBar = getLayoutInflater().inflate(R.layout.search_bar_normal, null);
        SearchBar barWidget = (SearchBar) searchBar;
        barWidget.setStyle(1);
        historyList.addHeaderView(barWidget);
        footerLoader = new LoadMoreFooter(this);
        historyList.addFooterView(footerLoader);
        footerLoader.setLoadEnable(false);
        // buildOptions must run before refreshOptions, and forwardHelper must exist by then,
        // because refreshOptions hands secondaryOptions to it.
        buildOptions();
        forwardHelper = new ForwardOptionsView(this);
        searchBar.setOnClickListener(new OpenChatSearchClickListener(this));
        refreshOptions();
        forwardHelper.setOnForwardListener(this);
        historyList.addHeaderView(forwardHelper);
        historyItems = new ArrayList<>();
        historyAdapter = new ForwardHistoryAdapter(this, historyItems);
        historyAdapter.setListener(historyAdapterListener);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(this);
        historyList.setOnScrollListener(scrollListener);
        // History loads off the main thread, so historyItems is still empty when initViews
        // returns.
        loadHistory();
        // The loading overlay starts hidden.
        loadingOverlay = findViewById(io.vov.vitamio.R.id.loading);
        loadingOverlay.setVisibility(View.GONE);
    }

    /**
     * Flips the pinned flag: 0 becomes 1, and any other value becomes 0. It closes any swiped-open
     * row first, then refreshes the update time, saves the row through forwardManager and reloads
     * the list from storage.
     */
    void toggleHistoryTop(ForwardHistory item) {
        historyList.closeOpenedItem();
        if (item.getTopSign() == 0) {
            item.setTopSign(1);
        } else {
            item.setTopSign(0);
        }
        item.setUpdateTime(System.currentTimeMillis());
        forwardManager.updateHistoryTop(this, item);
        loadHistory();
    }

    /**
     * Deletes the row from the current user's stored history through removeUserHistory and reloads
     * the list; nothing is forwarded here.
     */
    private void forwardHistoryToUser(ForwardHistory item) {
        historyList.closeOpenedItem();
        UserInfo currentUser = SessionManager.getInstance(this).getCurrentUser();
        forwardManager.removeUserHistory(this, currentUser, item);
        loadHistory();
    }

    /**
     * Recomputes which options are enabled for the current source and then rebinds the grid. Call
     * it after every change to secondaryOptions.
     */
    private void refreshOptions() {
        forwardHelper.updateOptionAvailability(secondaryOptions, forwardParams);
        forwardHelper.bindOptions(secondaryOptions, forwardParams);
    }

    /**
     * Builds the default option list, swaps in the user's saved order when it describes exactly
     * the same set, and then forces dynamic, note, group and message to the front. For most
     * sources the default has 13 options; for source type 25 it has 14, with the study-room entry.
     * An order saved while sharing a web page is therefore not reused for other sources, because
     * the sizes differ.
     */
    private void buildOptions() {
        List<ForwardOption> newOptions = new ArrayList<>();

        // 动态
        ForwardOption dynamic = new ForwardOption("ic_forward_dynamic", "ic_forward_dynamic", DYNAMIC_LABEL);
        newOptions.add(dynamic);

        // 笔记
        ForwardOption note = new ForwardOption("ic_forward_note", "ic_forward_note", NOTE_LABEL);
        newOptions.add(note);

        // 小组
        ForwardOption group = new ForwardOption("ic_forward_group", "ic_forward_group", GROUP_LABEL);
        newOptions.add(group);

        // 消息
        ForwardOption chat = new ForwardOption("ic_forward_message", "ic_forward_message", MESSAGE_LABEL);
        newOptions.add(chat);

        // 书房(仅网页来源时显示)
        if (25 == forwardParams.getSourceType()) {
            ForwardOption collect = new ForwardOption("ic_forward_shufang", "ic_forward_shufang", STUDY_ROOM_LABEL);
            newOptions.add(collect);
        }

        // 通知
        ForwardOption notice = new ForwardOption("ic_forward_notice", "ic_forward_notice", NOTICE_LABEL);
        newOptions.add(notice);

        // 微信
        ForwardOption wechat = new ForwardOption("ic_forward_weixin", "ic_forward_weixin_unavailable", WECHAT_LABEL);
        newOptions.add(wechat);

        // 朋友圈
        ForwardOption wxFriends = new ForwardOption("ic_forward_wx_friends", "ic_forward_wx_friends_unavailable", MOMENTS_LABEL);
        newOptions.add(wxFriends);

        // 课程
        ForwardOption course = new ForwardOption("ic_forward_course", "ic_forward_course", COURSE_LABEL);
        newOptions.add(course);

        // 复制链接
        ForwardOption copy = new ForwardOption("ic_forward_copy_link", "ic_forward_copy_link", COPY_LINK_LABEL);
        newOptions.add(copy);

        // 邮箱
        ForwardOption mail = new ForwardOption("ic_forward_email", "ic_forward_email", EMAIL_LABEL);
        newOptions.add(mail);

        // QQ
        ForwardOption qq = new ForwardOption("ic_forward_qq", "ic_forward_qq_unavailable", QQ_LABEL);
        newOptions.add(qq);

        // 投稿
        ForwardOption contribute = new ForwardOption("ic_forward_contribute", "ic_forward_contribute", CONTRIBUTE_LABEL);
        newOptions.add(contribute);

        // 通讯录
        ForwardOption contacts = new ForwardOption("ic_forward_contacts", "ic_forward_contacts", CONTACTS_LABEL);
        newOptions.add(contacts);


        //尝试获得用户保存的排序, 有则使用
        boolean useDefault = true;
        // The saved list is used only when it is non-empty, has the same size and holds a twin for
        // every default option with equal icon, disabled icon and label. Labels come from string
        // resources, so changing the app language also falls back to the default order.
        List<ForwardOption> options = loadSortedOptions();
        if (options != null && !options.isEmpty()) {
            if (newOptions.size() == options.size()) {
                useDefault = false;
                for (ForwardOption option : newOptions) {
                    boolean hasOption = false;
                    for (ForwardOption savedOpt : options) {
                        if (StringUtils3.isEqual(option.getIcon(), savedOpt.getIcon()) &&
                                StringUtils3.isEqual(option.getDisabledIcon(), savedOpt.getDisabledIcon()) &&
                                StringUtils3.isEqual(option.getOption(), savedOpt.getOption())) {
                            hasOption = true;
                            break;
                        }
                    }
                    if (!hasOption) {
                        useDefault = true;
                        break;
                    }
                }
            }
        }
        if (useDefault) {
            secondaryOptions.clear();
            secondaryOptions.addAll(newOptions);
        } else {
            secondaryOptions.clear();
            secondaryOptions.addAll(options);
        }

        // 固定显示动态,笔记,小组,消息
        primaryOptions.clear();
        // The primary entries are the freshly built objects, not the saved ones, so their labels
        // and icons always match the current resources.
        primaryOptions.add(dynamic);
        primaryOptions.add(note);
        primaryOptions.add(group);
        primaryOptions.add(chat);

        //计算从保存sharepreference恢复的secondaryOptions，与primaryOptions中的元素重复，则剔除重复的，防止显示重复；
        List<ForwardOption> secondaryOptionsTemp = new ArrayList<>();
        // The result is the primary four followed by every other option in its current order,
        // minus entries whose label matches a primary one. For example, a saved order of [notice,
        // dynamic, wechat, …] becomes [dynamic, note, group, message, notice, wechat, …].
        secondaryOptionsTemp.addAll(primaryOptions);
        for (ForwardOption infoS : secondaryOptions) {
            //判断取出的secondaryOptions，是否与primaryOptions元素重复，如果重复，不添加到加入到secondaryOptionsTemp；如果不重复，添加到secondaryOptionsTemp；
            boolean isExistPrimary = false;
            for (ForwardOption infoP : primaryOptions) {
                if (StringUtils3.isEqual(infoS.getOption(), infoP.getOption())) {
                    isExistPrimary = true;
                    break;
                }
            }
            if (!isExistPrimary) {
                secondaryOptionsTemp.add(infoS);
            }
        }
        secondaryOptions.clear();
        secondaryOptions.addAll(secondaryOptionsTemp);
        secondaryOptionsTemp.clear();
    }

    /**
     * Returns the option order saved for the logged-in user. It returns null when nothing is
     * stored or the JSON cannot be parsed, and buildOptions then uses the default order.
     */
    private List<ForwardOption> loadSortedOptions() {
        SharedPreferences prefs = getSharedPreferences(SessionManager.getInstance(this).getCurrentUser().getId() + "_" + FORWARD_PREFS_SUFFIX, MODE_PRIVATE);
        String strOptions = prefs.getString(SORTED_OPTIONS_KEY, null);
        if (!StringUtils3.isEmpty(strOptions)) {
            try {
                JsonParser parser = JsonParser.getInstance();
                List<ForwardOption> options = parser.fromJson(strOptions, new ForwardOptionListType(this).getType());
                return options;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Serialises the list as JSON into the same per-user file that loadSortedOptions reads. commit
     * writes synchronously on the calling thread.
     */
    private void saveSortedOptions(List<ForwardOption> options) {
        JsonParser parser = JsonParser.getInstance();
        String strOptions = parser.toJson(options);
        SharedPreferences prefs = getSharedPreferences(SessionManager.getInstance(this).getCurrentUser().getId() + "_" + FORWARD_PREFS_SUFFIX, MODE_PRIVATE);
        prefs.edit().putString(SORTED_OPTIONS_KEY, strOptions).commit();
    }

    // 历史数据加载
    private void loadHistory() {
        // The worker thread gets the application context for its storage access.
        final Context context = getApplicationContext();
        new Thread(new LoadHistoryRunnable(this, context)).start();
    }

    // 剔除已失效的笔记本和资源的转发历史
    void filterHistory(Context context, List<ForwardHistory> histories) {
        // Removes history rows whose target no longer exists, editing the given list in place.
        // Notebook rows are removed from the list and deleted from storage when the notebook is
        // missing locally or has edit status 2; a row with id "-1" is never checked. Folder rows
        // whose JSON does not parse are dropped from the list only.
        UserInfo currentUser = SessionManager.getInstance(context).getCurrentUser();
        NoteBookDao noteBookDao = NoteBookDao.getInstance(this);
        ForwardHistoryDao historyDao = new ForwardHistoryDao(context);
        Iterator<ForwardHistory> iterator = histories.iterator();
        while (iterator.hasNext()) {
            ForwardHistory history = iterator.next();
            int targetType = history.getTargetType();
            if (targetType == 2) {
                if (!"-1".equals(history.getId())) {
                    NoteBook noteBook = noteBookDao.getNoteBookByCid(history.getId());
                    if (noteBook == null || noteBook.getEditStatus() == 2) {
                        iterator.remove();
                        forwardManager.removeHistory(this, history);
                    }
                }
            } else if (targetType == 4) {
                // Folder rows hold the target folder as JSON, parsed here into a Resource.
                Resource resource = JsonParser.getInstance().fromJson(history.getJson(), Resource.class);
                if (resource == null) {
                    iterator.remove();
                    continue;
                }
                boolean exists = false;
                Resource localResource = null;
                // A folder counts as present when the local resource cache has an entry for this
                // user, cataid and key.
                if (!StringUtils3.isEmpty(resource.getKey()) && !StringUtils3.isEmpty(resource.getCataid())) {
                    localResource = ResourceDao.getInstance(context)
                            .getResource(currentUser.getId(), resource.getCataid(), resource.getKey());
                    exists = localResource != null;
                }
                // A key of "0" is kept even without a cache entry, and then the JSON parsed from
                // history stays in place of the cached copy.
                if (!exists && StringUtils3.isEqual("0", resource.getKey())) {
                    exists = true;
                } else {
                    resource = localResource;
                }
                if (exists) {
                    // A kept row also needs the content being forwarded to turn into a resource.
                    // If it cannot, every folder row is hidden from the list, though not deleted
                    // from storage.
                    if (forwardHelper.buildResourceWithData(sourceData, forwardParams) == null) {
                        iterator.remove();
                        continue;
                    }
                    // The stored JSON is refreshed from the resource chosen above.
                    history.setJson(JsonParser.getInstance().toJson(resource));
                    history.setFolder(null);
                    continue;
                }
                // Folders missing from the cache are deleted from storage for the current user as
                // well as dropped from the list.
                iterator.remove();
                historyDao.delete(currentUser.getId(), history.getId(), 4);
            }
        }
    }

    /**
     * Handles only the title bar's left button, which acts like the system back key.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.gartetor.core.R.id.btnLeft)
            onBackPressed();
    }


    /**
     * Loads the topics of the first group only; ForwardGroupCallback then continues with the
     * groups and the resource. Callers pass a one-group list.
     */
    private void shareResourceToGroup(List<Group> groups, Resource resource) {
        GroupManager manager = GroupManager.getInstance(this);
        manager.loadTopics(groups.get(0), new ForwardGroupCallback(this, groups, resource));
    }

    /**
     * Shows a popup anchored to the title view, and ForwardBranchCallback receives the choice
     * together with the groups and resource.
     */
    void chooseGroupForResource(List<Group> groups, Resource resource) {
        ForwardSelectPopup selectPopup = new ForwardSelectPopup(titleView, this);
        selectPopup.setListener(new ForwardBranchCallback(this, groups, resource));
        selectPopup.showPopup();
    }

    /**
     * Acts only when exactly one group is given, and warns and stops when the resource is null.
     * Otherwise it opens resource selection for that group, and a RESULT_OK under
     * REQUEST_GROUP_CREATE closes this screen.
     */
    final void shareToSingleGroup(List<Group> groups, Resource resource) {
        if (groups.size() == 1) {
            Group group = groups.get(0);
            if (resource == null) {
                ToastUtils.warn(this, "数据源出错!");
                return;
            }
            ResourceSelectManager.startSelectWithResource(this, group, resource, REQUEST_GROUP_CREATE);
        }
    }

    /**
     * Routes a tap on a history row by target type. Header rows (search bar, option grid), which
     * were added without data, yield null and are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // itemClicked is set before the 300 ms double-tap guard, so even an ignored tap stops
        // later option promotion.
        itemClicked = true;
        if (CommonUtils.isFastClick(300L)) {
            return;
        }
        ForwardHistory history = (ForwardHistory) parent.getItemAtPosition(position);
        if (history == null) {
            return;
        }
        int targetType = history.getTargetType();
        // Group rows (types 1 and 5) copy a resource into the group's data folder only when the
        // content converts to a supported resource and the group allows adding to its data folder
        // (flag 1). Otherwise the group editor opens. Rows whose group, notebook or conversation
        // cannot be read are removed.
        if (targetType == 1 || targetType == 5) {
            Group group = history.getGroup();
            if (group != null) {
                List<Group> groups = new ArrayList<>();
                groups.add(group);
                Resource resource = ForwardResourceFactory.getInstance().fromAttachment(sourceData, forwardParams);
                if (resource != null && ForwardResourceFactory.getInstance().isSupportedCataid(resource)
                        && group.getGroupAuth().getAddDataFolder() == 1) {
                    shareResourceToGroup(groups, resource);
                } else {
                    forwardToGroupEditor(groups);
                }
            } else {
                removeHistoryItem(history);
            }
        } else if (targetType == 2) {
            NoteBook noteBook = history.getNoteBook();
            if (noteBook != null) {
                List<NoteBook> noteBooks = new ArrayList<>();
                noteBooks.add(noteBook);
                forwardToNoteBooks(noteBooks);
            } else {
                removeHistoryItem(history);
            }
        } else if (targetType == 3) {
            ConversationInfo chatTarget = history.getConversationInfo();
            if (chatTarget != null) {
                confirmForwardToConversation(chatTarget);
            } else {
                removeHistoryItem(history);
            }
        } else if (targetType == 4) {
            // Folder rows have no fallback: if the content cannot be built into a resource, the
            // tap does nothing.
            Resource forwardResource = forwardHelper.buildResource(forwardParams);
            if (forwardResource != null) {
                shareResourceToCloud(forwardResource, history.getFolder());
            }
        }
    }

    /**
     * Removes only the first row with the same id, from storage and from the adapter's list. The
     * adapter is notified of the change.
     */
    void removeHistoryItem(ForwardHistory history) {
        for (int i = 0; i < historyItems.size(); i++) {
            if (historyItems.get(i).getId().equals(history.getId())) {
                forwardManager.removeHistory(this, historyItems.get(i));
                historyItems.remove(i);
                historyAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Copies the single attachment's share URL to the clipboard and closes the screen.
     */
    @Override
    public void onChatForward() {
        copyForwardContent(forwardParams);
    }

    /**
     * Opens the notebook picker, whose choice comes back under REQUEST_SELECT_NOTEBOOK.
     */
    @Override
    public void onGroupForward() {
        openNoteBookSelector();
    }

    private void openNoteBookSelector() {
        Intent intent = new Intent(this, NoteBookSelectorActivity.class);
        startActivityForResult(intent, REQUEST_SELECT_NOTEBOOK);
    }

    /**
     * Starts group selection, and groupCallback receives the picked groups.
     */
    @Override
    public void onCircleForward() {
        shareToGroupFlow();
    }

    /**
     * Opens the chat target picker with a copy of the attachments and choiceModel false. RESULT_OK
     * under REQUEST_CHAT_FORWARD closes this screen and promotes the message option.
     */
    @Override
    public void onNoteForward() {
        Intent intent = new Intent(this, ForwardSelectFragment.class);
        Bundle args = new Bundle();
        args.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_6);
        ArrayList<Attachment> attList = new ArrayList<>();
        attList.addAll(forwardParams.getAttachmentList());
        args.putParcelableArrayList("attachmentList", attList);
        args.putBoolean("choiceModel", false);
        intent.putExtras(args);
        startFragmentForResult(intent, REQUEST_CHAT_FORWARD);
    }

    /**
     * Opens the notice editor with the attachments; RESULT_OK promotes the notice option and
     * closes this screen.
     */
    @Override
    public void onResourceForward() {
        openCreateNotice();
    }

    /**
     * The attachments are copied into an ArrayList because putParcelableArrayList requires that
     * type.
     */
    private void openCreateNotice() {
        Intent intent = new Intent(this, CreateNoticeActivity.class);
        Bundle args = new Bundle();
        args.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_6);
        ArrayList<Attachment> attList = new ArrayList<>();
        attList.addAll(forwardParams.getAttachmentList());
        args.putParcelableArrayList("attachmentList", attList);
        intent.putExtras(args);
        startActivityForResult(intent, REQUEST_NOTICE_CREATE);
    }

    /**
     * One attachment gets a preview dialog titled with the target's name; none or several get a
     * plain confirmation. For a conversation of type 2 the name gains the member count from the
     * chat SDK, for example "Study(12人)", or "(群聊)" when the group is not found locally or reports
     * no members.
     */
    private void confirmForwardToConversation(final ConversationInfo chatTarget) {
        List<Attachment> attList = new ArrayList<>();
        attList.addAll(forwardParams.getAttachmentList());
        String targetName = chatTarget.getTitle();
        if (attList != null && !attList.isEmpty() && attList.size() <= 1) {
            resultDialog = new ShareToChatAddDialog(this);
            resultDialog.setTitleText("发送给 " + targetName);
            resultDialog.setAttachment(attList.get(0), false);
            resultDialog.setNegativeButton("取消", new DismissPopupListener(this));
            resultDialog.setPositiveButton("确定", new ForwardToConversationListener(this, chatTarget));
            resultDialog.show();
        } else {
            final CustomerDialog dialog = new CustomerDialog(this);
            if (chatTarget.getType() == 2) {
                EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(chatTarget.getId());
                if (emGroup != null && emGroup.getAffiliationsCount() > 0) {
                    targetName += "(" + emGroup.getAffiliationsCount() + "人)";
                } else {
                    targetName += "(群聊)";
                }
            }
            dialog.setMessage("确定转发给：\n\n" + targetName);
            dialog.setNegativeButton("取消", new DialogDismissListener(this, dialog));
            dialog.setPositiveButton("确定", new ConversationForwardConfirmListener(this, dialog, chatTarget));
            dialog.show();
        }
    }

    /**
     * Sends the attachments plus optional text and images in one mixed send: the text body first,
     * then one image body per readable file in list order, skipping paths that are not files.
     * Nothing is sent when there are no attachments, even if text or images were given. The target
     * is recorded in forward history once the send has started.
     */
    final void sendToChat(ConversationInfo chatTarget, String text, List<ImageItem> itemList) {
        List<Attachment> attList = new ArrayList<>();
        attList.addAll(forwardParams.getAttachmentList());
        List<ChatMessageBody> bodyList = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            ChatMessageBody body = buildTextBody(text);
            bodyList.add(body);
        }
        if (itemList != null && !itemList.isEmpty()) {
            for (int index = 0; index < itemList.size(); index++) {
                ImageItem item = itemList.get(index);
                ChatMessageBody body = buildImageBody(item.getImagePath());
                if (body != null) {
                    bodyList.add(body);
                }
            }
        }
        if (attList != null && !attList.isEmpty()) {
            ConversationManager manager = new ConversationManager(this);
            manager.setConversation(chatTarget);
            manager.sendMixed(attList, bodyList, new ForwardConversationTask2(this, chatTarget));
            if (chatTarget != null) {
                new ForwardManager().forwardConversation(this, chatTarget);
            }
        }
    }

    /**
     * Wraps plain text in a chat text body.
     */
    private ChatMessageBody buildTextBody(String text) {
        ChatMessageBody body = new ChatMessageBody();
        body.setType(EMMessage.Type.TXT);
        EMTextMessageBody messageBody = new EMTextMessageBody(text);
        body.setMessageBody(messageBody);
        return body;
    }

    /**
     * Returns null for an empty path or a path that is not a regular file. Images are marked to be
     * sent at original size.
     */
    private ChatMessageBody buildImageBody(String imagePath) {
        ChatMessageBody body = null;
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.isFile()) {
                body = new ChatMessageBody();
                body.setType(EMMessage.Type.IMAGE);
                EMImageMessageBody messageBody = new EMImageMessageBody(file);
                messageBody.setSendOriginalImage(true);
                body.setMessageBody(messageBody);
            }
        }
        return body;
    }

    /**
     * Sends only the attachments, with no text, and returns early when there are none. The
     * conversation is recorded in history right after the send starts, not after it succeeds.
     */
    void forwardToChat(ConversationInfo chatTarget) {
        List<Attachment> attList = new ArrayList<>();
        attList.addAll(forwardParams.getAttachmentList());
        if (attList == null || attList.isEmpty()) {
            return;
        }
        ConversationManager manager = new ConversationManager(this);
        manager.setConversation(chatTarget);
        manager.sendAttachments(attList, new ForwardConversationTaskCopy(this, chatTarget));
        if (chatTarget != null) {
            new ForwardManager().forwardConversation(this, chatTarget);
        }
    }

    @Override
    public void onCourseForward() {
        openCourseForward();
    }

    /**
     * Passes the whole ForwardParams. RESULT_OK closes this screen and promotes the course option.
     */
    private void openCourseForward() {
        Intent intent = new Intent(this, ForwardCourseActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("forwardParams", forwardParams);
        intent.putExtras(args);
        startActivityForResult(intent, REQUEST_COURSE_FORWARD);
    }

    /**
     * Opens contacts with both "from" extras set to TYPE_6 and a copy of the attachments.
     * RESULT_OK promotes the contacts option and closes this screen.
     */
    @Override
    public void onContactsForward() {
        Intent intent = new Intent(this, ContactsActivity2.class);
        Bundle args = new Bundle();
        args.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_6);
        args.putInt(FromConstants.EXTRA_FROM2, FromConstants.TYPE_6);
        ArrayList<Attachment> attList = new ArrayList<>();
        attList.addAll(forwardParams.getAttachmentList());
        args.putParcelableArrayList("attachmentList", attList);
        intent.putExtras(args);
        startFragmentForResult(intent, REQUEST_CONTACTS_FORWARD);
    }

    @Override
    public void onSubjectForward() {
        shareWechatSession();
    }

    /**
     * Builds the share bean with false and hands it to shareToWeixin. If the bean cannot be built,
     * the screen closes with RESULT_CANCELED.
     */
    private void shareWechatSession() {
        WXShareBean shareBean = forwardHelper.buildShareBean(forwardParams, false);
        if (shareBean == null) {
            ToastUtils.showMessage(this, "分享失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        shareManager.shareToWeixin(shareBean);
    }

    @Override
    public void onClassForward() {
        shareWechatMoments();
    }

    /**
     * Builds the same bean as shareWechatSession but hands it to shareToQQ. A null bean cancels
     * and closes the screen.
     */
    @Override
    public void onWeChatForward() {
        WXShareBean shareBean = forwardHelper.buildShareBean(forwardParams, false);
        if (shareBean == null) {
            ToastUtils.showMessage(this, "分享失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        shareManager.shareToQQ(shareBean);
    }

    @Override
    public void onUnusedForward() {
        List<Attachment> attList = forwardParams.getAttachmentList();
        if (attList == null || attList.isEmpty()) {
            return;
        }
    }

    /**
     * Converts the content to a resource, shows the loading view and posts the resource as JSON
     * through dataLoader; PostResultListener handles the reply. Nothing happens when the
     * conversion fails.
     */
    @Override
    public void onMoreForward() {
        Resource resource = ForwardResourceFactory.getInstance().fromAttachment(sourceData, forwardParams);
        if (resource != null) {
            loadingView.setVisibility(View.VISIBLE);
            dataLoader.sendRequest(this, JsonParser.getInstance().toJson(resource));
        }
    }

    @Override
    public void onSaveForward() {
        openCreateNote();
    }

    /**
     * Targets the notebook named "公开笔记" and falls back to "共享". If neither exists locally, the
     * method returns without opening anything.
     */
    private void openCreateNote() {
        Intent intent = new Intent(this, CreateNoteActivity.class);
        Bundle args = new Bundle();
        args.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_6);
        ArrayList<Attachment> attList = new ArrayList<>();
        attList.addAll(forwardParams.getAttachmentList());
        args.putParcelableArrayList("listAttachment", attList);
        NoteBookDao manager = NoteBookDao.getInstance(this);
        NoteBook noteBook = manager.getNoteBookByName(null, "公开笔记");
        if (noteBook == null) {
            noteBook = manager.getNoteBookByName(null, "共享");
        }
        if (noteBook != null) {
            args.putParcelable("noteBook", noteBook);
            intent.putExtras(args);
            startActivityForResult(intent, REQUEST_NOTE_CREATE);
        }
    }

    /**
     * Opens the sort screen with a copy of the full option list. The reordered list, and
     * optionally an option to run, come back under REQUEST_OPTION_SORT.
     */
    @Override
    public void onTeacherForward() {
        Intent intent = new Intent(this, ForwardOptionSortActivity.class);
        Bundle args = new Bundle();
        ArrayList<ForwardOption> forwardOptionList = new ArrayList<>();
        forwardOptionList.addAll(secondaryOptions);
        args.putParcelableArrayList("forwardOptionList", forwardOptionList);
        intent.putExtra("args", args);
        startActivityForResult(intent, REQUEST_OPTION_SORT);
    }

    /**
     * Asks whether the resource is already collected, and CollectionCheckCallback continues from
     * the answer.
     */
    @Override
    public void onBookmarkForward() {
        Resource resource = forwardHelper.buildResourceWithData(sourceData, forwardParams);
        if (resource == null) {
            return;
        }
        ResourceManager manager = ResourceManager.getInstance();
        manager.checkCollected(this, resource.getCataid(), resource.getKey(), new CollectionCheckCallback(this, resource));
    }

    @Override
    public void onSpareForward() {

    }

    @Override
    public void onCloudForward() {
        sendEmail();
    }

    /**
     * Works only for exactly one attachment whose type has an email builder. The chooser offers
     * apps that handle ACTION_SEND_MULTIPLE with text/html. The email option is promoted as soon
     * as the chooser starts, not when a result arrives. If starting fails, the exception is
     * printed and the order stays unchanged.
     */
    private void sendEmail() {
        List<Attachment> attList = forwardParams.getAttachmentList();
        if (attList != null && attList.size() == 1) {
            Attachment attachment = attList.get(0);
            if (attachment == null) {
                return;
            }
            ForwardEmail forwardEmail = buildEmailForAttachment(attachment);
            if (forwardEmail == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("text/html");
            intent.putExtra(Intent.EXTRA_EMAIL, forwardEmail.getAddressRecievers());
            intent.putExtra(Intent.EXTRA_SUBJECT, forwardEmail.getSubject());
            intent.putExtra(Intent.EXTRA_TEXT, forwardEmail.getContent());
            try {
                startActivityForResult(Intent.createChooser(intent, "请选择邮件分享"), REQUEST_EMAIL);
                moveOptionToFront(EMAIL_LABEL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks collection state first; CollectionCheckFolderCallback receives both the resource and
     * the target folder.
     */
    private void shareResourceToCloud(Resource resource, Resource folder) {
        ResourceManager manager = ResourceManager.getInstance();
        manager.checkCollected(this, resource.getCataid(), resource.getKey(), new CollectionCheckFolderCallback(this, resource, folder));
    }

    /**
     * Converts the history folder to FolderInfo and copies the resource into its cfid;
     * ResourceForwardCallback is given the folder as well.
     */
    void shareResourceToFolder(Resource resource, Resource folder) {
        FolderInfo folderInfo = ResourceConverter.toCustomFolder(folder);
        ResourceManager manager = ResourceManager.getInstance();
        manager.copyResourceToFolder(this, resource, folderInfo.getCfid(), new ResourceForwardCallback(this, folder));
    }

    /**
     * Differs from shareWechatSession only in passing true to buildShareBean.
     */
    private void shareWechatMoments() {
        WXShareBean shareBean = forwardHelper.buildShareBean(forwardParams, true);
        if (shareBean == null) {
            ToastUtils.showMessage(this, "分享失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        shareManager.shareToWeixin(shareBean);
    }

    /**
     * Dispatches on the request code, and most branches act only on RESULT_OK. Every result,
     * handled here or not, is finally passed to UMShareAPI so the social sharing SDK sees results
     * for the flows it started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picking notebooks clears itemClicked, so a later successful note result can promote the
        // note option again.
        if (requestCode == REQUEST_SELECT_NOTEBOOK) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    List<NoteBook> noteBooks = extras.getParcelableArrayList("selectedNotebooks");
                    if (noteBooks != null && !noteBooks.isEmpty()) {
                        itemClicked = false;
                        forwardToNoteBooks(noteBooks);
                    }
                }
            }
        } else if (requestCode == REQUEST_NOTE_EDITOR || requestCode == REQUEST_CHAT_FORWARD || requestCode == REQUEST_NOTICE_CREATE || requestCode == REQUEST_COURSE_FORWARD || requestCode == REQUEST_CONTACTS_FORWARD || requestCode == REQUEST_WX_SHARE) {
            // These targets report success with RESULT_OK. This screen then returns RESULT_OK to
            // its caller, promotes the option that was used and closes.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                handleResultAction(requestCode);
                finish();
            }
        } else if (requestCode == REQUEST_GROUP_EDITOR) {
            // The editor returns a success or an error message; the success text is shown when
            // present, otherwise the error text.
            if (resultCode == RESULT_OK) {
                String success = data.getStringExtra("success");
                String error = data.getStringExtra("error");
                ToastUtils.show(this, StringUtils3.isEmpty(success) ? error : success);
                setResult(RESULT_OK);
                handleResultAction(requestCode);
                finish();
            }
        } else if (requestCode == REQUEST_OPTION_SORT) {
            // A returned list replaces the order and is saved and rebound, and a returned option
            // is then run as if it had been tapped. The two parts are independent, so either may
            // be absent.
            if (resultCode == RESULT_OK && data != null) {
                Bundle args = data.getExtras();
                if (args != null) {
                    List<ForwardOption> options = args.getParcelableArrayList("forwardOptionList");
                    if (options != null && !options.isEmpty()) {
                        secondaryOptions.clear();
                        secondaryOptions.addAll(options);
                        options.clear();
                        saveSortedOptions(secondaryOptions);
                        refreshOptions();
                    }
                    ForwardOption opt = (ForwardOption) args.getParcelable("option");
                    if (opt != null) {
                        forwardHelper.onOptionClick(opt);
                    }
                }
            }
        } else if (requestCode == REQUEST_DIALOG_RESULT) {
            if (resultCode == RESULT_OK && resultDialog != null) {
                resultDialog.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == REQUEST_FINISH_D) {
            // These request codes only close the screen on success, with no reordering.
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == REQUEST_GROUP_SHARE) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == REQUEST_GROUP_CREATE) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == REQUEST_NOTE_CREATE) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
        // Called for every request code, after the branches above.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps a finished request to the label of the option to promote; REQUEST_WX_SHARE promotes
     * nothing.
     */
    private void handleResultAction(int requestCode) {
        if (requestCode == REQUEST_GROUP_EDITOR) {
            moveOptionToFront(GROUP_LABEL);
        } else if (requestCode == REQUEST_COURSE_FORWARD) {
            moveOptionToFront(COURSE_LABEL);
        } else if (requestCode == REQUEST_CONTACTS_FORWARD) {
            moveOptionToFront(CONTACTS_LABEL);
        } else if (requestCode == REQUEST_WX_SHARE) {

        } else if (requestCode == REQUEST_CHAT_FORWARD) {
            moveOptionToFront(MESSAGE_LABEL);
        } else if (requestCode == REQUEST_NOTE_EDITOR) {
            moveOptionToFront(NOTE_LABEL);
        } else if (requestCode == REQUEST_NOTICE_CREATE) {
            moveOptionToFront(NOTICE_LABEL);
        }
    }

    /**
     * Moves a used option into slot 4, the first place after the four fixed primary options. This
     * happens only when the option sits at index 5 or later and no history row was tapped. For
     * example, with [dynamic, note, group, message, notice, wechat, moments, course, …], promoting
     * course moves it from index 7 to 4 and shifts notice, wechat and moments down one; the new
     * order is saved and rebound. An option already at index 4 stays put.
     */
    void moveOptionToFront(String optionName) {
        if (!itemClicked) {
            for (int index = 0; index < secondaryOptions.size(); index++) {
                if (index >= 5 && StringUtils3.isEqual(optionName, secondaryOptions.get(index).getOption())) {
                    ForwardOption option = secondaryOptions.remove(index);
                    secondaryOptions.add(4, option);
                    saveSortedOptions(secondaryOptions);
                    refreshOptions();
                }
            }
        }
    }

    /**
     * Only a single attachment yields a URL. No attachments, or several, give null, which
     * copyToClipboard reports as nothing to copy. The screen closes either way.
     */
    private void copyForwardContent(ForwardParams forwardParams) {
        List<Attachment> attList = forwardParams.getAttachmentList();
        String forwardContent;
        if (attList == null || attList.size() != 1) {
            forwardContent = null;
        } else {
            forwardContent = ForwardAttachments.resolveShareUrl(attList.get(0));
        }
        copyToClipboard(forwardContent);
        finish();
    }

    /**
     * Blank or null content shows a toast and returns before the clipboard is touched, so only a
     * successful copy promotes the copy-link option.
     */
    private void copyToClipboard(String content) {
        if (StringUtils3.isBlank(content)) {
            ToastUtils.showMessage(ForwardActivity.this, "没有内容可以复制");
            return;
        }
        ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText(null, content);
        manager.setPrimaryClip(data);
        moveOptionToFront(COPY_LINK_LABEL);
        ToastUtils.showMessage(ForwardActivity.this, "复制成功");
    }

    /**
     * GroupSelector is a shared instance, so the listener set here is cleared in onDestroy. The
     * selection runs under REQUEST_GROUP_SHARE, and RESULT_OK closes this screen.
     */
    private void shareToGroupFlow() {
        GroupSelector.getInstance().setListener(groupCallback);
        Resource resource = ForwardResourceFactory.getInstance().fromAttachment(sourceData, forwardParams);
        GroupSelector.startForResult(ForwardActivity.this, REQUEST_GROUP_SHARE, 2, resource);
    }

    /**
     * Clears the shared GroupSelector's listener so it no longer holds groupCallback, which
     * references this activity.
     */
    @Override
    protected void onDestroy() {
        GroupSelector.getInstance().clearListener();
        super.onDestroy();
    }

    /**
     * The subject is the topic title, or "示例应用分享" when the title is empty. The body is set only
     * when a share URL exists: the content cut to 70 characters plus "..." when longer, a blank
     * line, then the URL. For example, 100 characters of text become the first 70 + "..." +
     * "\r\n\r\n" + url. Without a share URL the body stays unset. Returns null when the attachment
     * has no topic.
     */
    public ForwardEmail buildTopicEmail(Attachment attachment) {
        ForwardEmail forwardEmail = new ForwardEmail();
        AttTopic topic = attachment.getAtt_topic();
        if (topic == null) {
            return null;
        } else {
            if (!StringUtils3.isEmpty(topic.getTitle())) {
                forwardEmail.setSubject(topic.getTitle());
            } else {
                forwardEmail.setSubject("示例应用分享");
            }
            if (!StringUtils3.isEmpty(topic.getShareUrl())) {
                String content = topic.getContent();
                if (!StringUtils3.isEmpty(content)) {
                    if (content.length() > 70) {
                        content = content.substring(0, 70) + "...";
                    }
                } else {
                    content = "";
                }
                forwardEmail.setContent(content + "\r\n\r\n" + topic.getShareUrl());
            }
        }
        return forwardEmail;
    }

    /**
     * Uses the same layout as buildTopicEmail with the note's title, plain-text content and share
     * URL; returns null when there is no note.
     */
    public ForwardEmail buildNoteEmail(Attachment attachment) {
        ForwardEmail forwardEmail = new ForwardEmail();
        AttNote note = attachment.getAtt_note();
        if (note == null) {
            return null;
        } else {
            if (!StringUtils3.isEmpty(note.getTitle())) {
                forwardEmail.setSubject(note.getTitle());
            } else {
                forwardEmail.setSubject("示例应用分享");
            }
            if (!StringUtils3.isEmpty(note.getShareUrl())) {
                String content = note.getContentTxt();
                if (!StringUtils3.isEmpty(content)) {
                    if (content.length() > 70) {
                        content = content.substring(0, 70) + "...";
                    }
                } else {
                    content = "";
                }
                forwardEmail.setContent(content + "\r\n\r\n" + note.getShareUrl());
            }
        }
        return forwardEmail;
    }

    /**
     * Category 0 uses the subject's title, description and link, and category 1 the chapter's. Any
     * other category returns an email with neither set. It returns null only when the attachment
     * has no subject.
     */
    public ForwardEmail buildSubjectEmail(Attachment attachment) {
        ForwardEmail forwardEmail = new ForwardEmail();
        AttSubject subject = attachment.getAtt_subject();
        if (subject == null) {
            return null;
        }
        if (subject.getCategory() == 0) {
            forwardEmail.setSubject(subject.getSubjectTitle());
            forwardEmail.setContent(subject.getSubjectDescription() + "\r\n\r\n" + subject.getSubjectLink());
        } else if (subject.getCategory() == 1) {
            forwardEmail.setSubject(subject.getChapterTitle());
            forwardEmail.setContent(subject.getChapterDescription() + "\r\n\r\n" + subject.getChapterLink());
        }
        return forwardEmail;
    }

    /**
     * The subject is the course name; the body is the knowledge label, a blank line and the
     * knowledge URL. Returns null when there is no course.
     */
    public ForwardEmail buildCourseEmail(Attachment attachment) {
        ForwardEmail forwardEmail = new ForwardEmail();
        AttCourse course = attachment.getAtt_course();
        if (course == null) {
            return null;
        } else {
            forwardEmail.setSubject(course.getCourseName());
            forwardEmail.setContent(course.getKnowledgeLabel() + "\r\n\r\n" + course.getKnowledgeUrl());
        }
        return forwardEmail;
    }

    /**
     * Uses the same layout as buildTopicEmail. When the attachment has no notice it returns an
     * empty ForwardEmail rather than null, so sendEmail goes on to start the chooser without a
     * subject or text.
     */
    public ForwardEmail buildNoticeEmail(Attachment attachment) {
        ForwardEmail forwardEmail = new ForwardEmail();
        NoticeInfo notice = attachment.getAtt_notice();
        if (notice != null) {
            if (!StringUtils3.isEmpty(notice.getTitle())) {
                forwardEmail.setSubject(notice.getTitle());
            } else {
                forwardEmail.setSubject("示例应用分享");
            }
            if (!StringUtils3.isEmpty(notice.getShareUrl())) {
                String content = notice.getContent();
                if (!StringUtils3.isEmpty(content)) {
                    if (content.length() > 70) {
                        content = content.substring(0, 70) + "...";
                    }
                } else {
                    content = "";
                }
                forwardEmail.setContent(content + "\r\n\r\n" + notice.getShareUrl());
            }
        }
        return forwardEmail;
    }

    /**
     * The subject is the region name and the body is the region's app logo value, with nothing
     * appended.
     */
    public ForwardEmail buildRegionEmail(Attachment attachment) {
        ForwardEmail forwardEmail = new ForwardEmail();
        Region region = attachment.getAtt_region();
        if (region == null) {
            return null;
        } else {
            forwardEmail.setSubject(region.getName());
            forwardEmail.setContent(region.getAppLogo());
        }
        return forwardEmail;
    }

    /**
     * Picks a builder by attachment type; types 3, 4 and 6 share the subject builder. Types with
     * no case return null, and sendEmail then does nothing.
     */
    public ForwardEmail buildEmailForAttachment(Attachment attachment) {
        int attachmentType = attachment.getAttachmentType();
        if (attachmentType == 1) {
            return buildTopicEmail(attachment);
        } else if (attachmentType == 2) {
            return buildNoteEmail(attachment);
        } else if (attachmentType == 3 || attachmentType == 4 || attachmentType == 6) {
            return buildSubjectEmail(attachment);
        } else if (attachmentType == 17) {
            return buildCourseEmail(attachment);
        } else if (attachmentType == 8) {
            return buildNoticeEmail(attachment);
        } else if (attachmentType == 16) {
            return buildRegionEmail(attachment);
        } else if (attachmentType == 24) {
            return buildAppDownloadEmail(attachment);
        } else if (attachmentType == 7) {
            return buildGroupEmail(attachment);
        } else if(attachmentType == 25) {
            return buildWebPageEmail(attachment);
        }
        return null;
    }

    /**
     * Uses the fixed subject "示例应用分享"; the body is the page title, a blank line and the URL.
     */
    private ForwardEmail buildWebPageEmail(Attachment attachment) {
        ForwardEmail forwardEmail = new ForwardEmail();
        AttWebPage webPage = attachment.getAtt_web();
        if(webPage == null) {
            return null;
        }
        forwardEmail.setSubject("示例应用分享");
        forwardEmail.setContent(webPage.getTitle() + "\r\n\r\n" + webPage.getUrl());
        return forwardEmail;
    }

    /**
     * Uses the same fixed subject; the body is the group name, a blank line and the share URL.
     */
    private ForwardEmail buildGroupEmail(Attachment attachment) {
        ForwardEmail forwardEmail = new ForwardEmail();
        AttGroupInfo groupInfo = attachment.getAtt_group();
        if(groupInfo == null) {
            return null;
        }
        forwardEmail.setSubject("示例应用分享");
        forwardEmail.setContent(groupInfo.getGroupName() + "\r\n\r\n" + groupInfo.getShareUrl());
        return forwardEmail;
    }

    /**
     * The subject is the app title; the body is the description, a blank line and the download
     * URL.
     */
    private ForwardEmail buildAppDownloadEmail(Attachment attachment) {
        ForwardEmail forwardEmail = new ForwardEmail();
        AppDownLoadObj appDownLoadObj = attachment.getAtt_appdownload();
        if(appDownLoadObj == null) {
            return null;
        }
        forwardEmail.setSubject(appDownLoadObj.getAppTitle());
        forwardEmail.setContent(appDownLoadObj.getDescription() + "\r\n\r\n" + appDownLoadObj.getDownloadUrl());
        return forwardEmail;
    }

    /**
     * Must run before onMoreForward is used; PostResultListener receives the request result.
     */
    private void initDataLoader() {
        dataLoader = new ForwardRequest();
        dataLoader.setListener(new PostResultListener(this));
    }

    /**
     * This field initialiser runs before onCreate, so the callback already exists when
     * shareToGroupFlow registers it.
     */
    private GroupSelector.SelectedGroupsListener groupCallback = new GroupSelectedCallback(this);

    /**
     * Ignores null or empty input. It passes the full ForwardParams and the chosen groups to the
     * editor. RESULT_OK under REQUEST_GROUP_EDITOR shows the editor's message, promotes the group
     * option and closes this screen.
     */
    void forwardToGroupEditor(List<Group> groups) {
        if(groups == null || groups.isEmpty()) {
            return;
        }
        ArrayList<Group> groupArrayList = new ArrayList<>();
        groupArrayList.addAll(groups);
        Intent intent = new Intent(this, ForwardToGroupEditorActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("forwardParams", forwardParams);
        args.putParcelableArrayList("selectedGroups", groupArrayList);
        intent.putExtras(args);
        startActivityForResult(intent, REQUEST_GROUP_EDITOR);
    }

    /**
     * Opens the note editor with the attachments and the first chosen notebook only; any other
     * chosen notebooks are not passed. Returns without acting when the list is null or empty.
     */
    private void forwardToNoteBooks(List<NoteBook> noteBooks) {
        if(noteBooks == null || noteBooks.isEmpty()) {
            return;
        }
        ArrayList<NoteBook> noteBookArrayList = new ArrayList<>();
        noteBookArrayList.addAll(noteBooks);
        Intent intent = new Intent(this, CreateNoteActivity.class);
        Bundle args = new Bundle();
        args.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_6);
        ArrayList<Attachment> attList = new ArrayList<>();
        attList.addAll(forwardParams.getAttachmentList());
        args.putParcelableArrayList("listAttachment", attList);
        NoteBook noteBook = noteBooks.get(0);
        // A notebook whose cid is "-1" is passed to the editor as null.
        if ("-1".equals(noteBook.getCid())) {
            noteBook = null;
        }
        args.putParcelable("noteBook", noteBook);
        intent.putExtras(args);
        startActivityForResult(intent, REQUEST_NOTE_EDITOR);
    }

    /**
     * Receives row actions from the history adapter. It is created with the activity, before
     * initViews attaches it.
     */
    private ForwardHistoryAdapter.ForwardHistoryListener historyAdapterListener = new ForwardHistoryActionListener(this);
}
