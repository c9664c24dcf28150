package com.elnoren.mobile.fanya.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.aphone.NavigatorHolder;
import com.elnoren.fanya.aphone.ui.course.StudentCourseKnowledgeActivity;
import com.elnoren.fanya.aphone.ui.course.TeacherCourseKnowledgeActivity;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.CurrentSelection;
import com.elnoren.fanya.common.model.MissionGroup;
import com.elnoren.mobile.MobileApiUrls;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.event.MissionStatusEvent;
import com.elnoren.mobile.chat.manager.ChatMessageSender;
import com.elnoren.mobile.editor.html.TaskEditFragment;
import com.elnoren.mobile.fanya.CourseAuthority;
import com.elnoren.mobile.fanya.FanyaDataStore;
import com.elnoren.mobile.fanya.MissionListData;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ui.GroupTopicLauncher;
import com.elnoren.mobile.live.LiveLauncher;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.refresh.PullToRefreshBase;
import com.gartetor.refresh.PullToRefreshExpandableListView;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.PopupMenu;
import com.gartetor.widget.PullToRefreshHelper;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherCourseFragment extends BaseFragment {

    /**
     * REQUEST_MISSION_LIBRARY and REQUEST_KNOWLEDGE are matched in onActivityResult, while
     * REQUEST_EDIT_MISSION is passed to startFragmentForResult by both task-editor launches.
     */
    private static final int REQUEST_EDIT_MISSION = 35200;
    private static final int REQUEST_MISSION_LIBRARY = 35201;
    private static final int REQUEST_KNOWLEDGE = 13920;

    /**
     * Each loader id names one kind of request and is matched in three places that must stay in
     * step: onCreateLoader picks a plain or multipart loader, LoaderCompleteListener picks the
     * parser, and handleLoadResult picks the handler. The ids must stay distinct, or one request's
     * destroyLoader and initLoader would replace another's loader.
     */
    private static final int LOADER_COURSE = 2305;
    private static final int LOADER_STATISTICS = 2306;
    private static final int LOADER_MISSION_TODO = 2307;
    private static final int LOADER_MISSION_DOING = 2308;
    private static final int LOADER_MISSION_DONE = 2309;
    private static final int LOADER_CLAZZ_ARCHIVE = 2310;
    private static final int LOADER_ATTACH_CHAT = 2320;
    private static final int LOADER_ATTACH_MISSION = 2312;
    private static final int LOADER_TOPIC = 2313;
    private static final int LOADER_ROLE = 2323;
    private static final int LOADER_AUTHORITY = 2324;
    private static final int LOADER_CLAZZ_INFO = 2325;

    private ImageView coverView;
    private View headerView;
    private TextView titleView;
    private TextView classLabelView;
    private RelativeLayout classLabelLayout;
    private Button rightButton;
    private Button leftButton;
    private TextView catalogItem;
    private TextView resourceItem;
    private TextView faqItem;
    private TextView homeworkItem;
    private TextView noticeItem;
    private TextView studentTab;
    private TextView missionTab;
    private TextView chatTab;
    private TextView promptView;
    private View bottomToolbar;
    private View missionTabsView;
    /**
     * The three radios stand for tabIndex 0, 1 and 2; onStatisticsResult writes each tab's count
     * into its label and refreshUI checks the one matching tabIndex.
     */
    RadioButton beginRadio;
    RadioButton startRadio;
    RadioButton endRadio;
    private ImageView tabIndicator;
    PullToRefreshExpandableListView listView;
    TeacherCourseAdapter adapter;
    private View loadingView;
    private TextView loadingText;
    private View reloadView;
    private MissionListFragment2 attachMenuFragment;
    TextView batchEditButton;
    Course course;
    /**
     * The class used by the mission lists, statistics, chat and member actions; it is null when
     * the course has no class, and refreshCourseInfo sets it when there is exactly one.
     */
    private Clazz currentClazz;
    private UserInfo userInfo;
    /**
     * Stays null until an authority answer lists at least one entry; while null, every header
     * entry and every manage-menu item is shown.
     */
    private CourseAuthority authority;
    private RadioGroup tabGroup;
    /**
     * Role code from the role request, 0 until it answers; it is only forwarded to the knowledge
     * screen.
     */
    private int role;
    /**
     * Per-tab mcode strings, starting empty: saveMissionUrl stores the one returned with each list
     * answer and loadMissionList sends it back with the next request for the same tab.
     */
    private String todoMissionUrl = "";
    private String doingMissionUrl = "";
    private String doneMissionUrl = "";
    /**
     * The adapter is built around this exact list in bindViews, so its contents are always changed
     * in place with clear and addAll and the field is never reassigned.
     */
    private List<CourseItem> adapterItems = new ArrayList<>();
    /**
     * Parsed mission groups per tab; a list answer replaces the tab's list when cresult is 1 and
     * is appended to it otherwise.
     */
    List<CourseItem> todoItems = new ArrayList<>();
    List<CourseItem> doingItems = new ArrayList<>();
    List<CourseItem> doneItems = new ArrayList<>();
    /**
     * The attachment whose start request is in flight; loadChatAttach sets it, parseAttachJson
     * reads its active type to choose how to parse the reply, and onChatAttachResult sends it in
     * the chat.
     */
    private Attachment pendingAttachment;
    int tabIndex = 0;
    int pageIndex;
    /**
     * Lets only the first statistics answer move the view to the doing tab when that tab has
     * missions.
     */
    private boolean firstLoad = true;
    int currentTab = 0;
    Handler handler = new Handler();

    /**
     * Packs the course under the "course" key; onCreateView reads it back from there and closes
     * the activity when it is absent.
     */
    public static TeacherCourseFragment newInstance(Course course) {
        TeacherCourseFragment courseFragment = new TeacherCourseFragment();
        Bundle args = new Bundle();
        args.putParcelable("course", course);
        courseFragment.setArguments(args);
        return courseFragment;
    }

    /**
     * The session user is read before any view or loader exists because every request URL needs
     * its puid; the EventBus registration made here is undone in onDestroy.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        userInfo = SessionManager.getInstance(getActivity()).getCurrentUser();
        EventBus.getDefault().register(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = null;
        Bundle args = getArguments();
        if (args != null) {
            course = args.getParcelable("course");
        }
        // With no arguments or no course the host activity is finished and a null view returned,
        // so nothing below runs without a course.
        if (course == null) {
            getActivity().finish();
            return contentView;
        }
        // Defaults to the first class; refreshCourseInfo sets it again when the course has exactly
        // one class.
        if (course.clazzList != null && !course.clazzList.isEmpty()) {
            currentClazz = course.clazzList.get(0);
        }
        // The attach menu is given this fragment's own arguments Bundle with "type" 0 added, and
        // onAuthorityResult hands it that bundle again after storing the authority in it.
        attachMenuFragment = new MissionListFragment2();
        args.putInt("type", 0);
        attachMenuFragment.setArguments(args);
        attachMenuFragment.setListener(new AttachMenuListener());
        // The chat listener added here is removed in onDestroy.
        EMClient.getInstance().chatManager().addMessageListener(chatMessageListener);
        contentView = inflater.inflate(R.layout.fragment_teacher_course, container, false);
        // Views are bound before the first loads start because refreshCourseInfo and every result
        // handler write to them.
        bindViews(contentView);
        // Authority and role requests start alongside a layout built from the passed-in course;
        // the course itself is fetched again by loadCourseDetail in onResume.
        loadAuthority();
        loadRole();
        refreshCourseInfo();
        promptView.setVisibility(View.GONE);
        return contentView;
    }

    /**
     * Destroying first makes initLoader build a fresh loader with the new URL, since initLoader
     * alone reuses an existing loader under the same id with its old arguments. parseListJson and
     * onAuthorityResult handle the answer.
     */
    private void loadAuthority() {
        getLoaderManager().destroyLoader(LOADER_AUTHORITY);
        String url = ApiUrls.getAuthorityUrl(course.id, userInfo.getPuid());
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", url);
        getLoaderManager().initLoader(LOADER_AUTHORITY, bundle,
                new CourseLoaderCallbacks());
    }

    /**
     * Same destroy-then-init pattern as loadAuthority; parseRoleJson turns the answer into an int
     * that onRoleResult stores.
     */
    private void loadRole() {
        getLoaderManager().destroyLoader(LOADER_ROLE);
        String url = ApiUrls.getRoleUrl(course.id, userInfo.getPuid());
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", url);
        getLoaderManager().initLoader(LOADER_ROLE, bundle,
                new CourseLoaderCallbacks());
    }

    /**
     * Wires the title bar, the pull-to-refresh expandable list with its header, the bottom toolbar
     * and the loading and reload overlays. The manage button, toolbar, prompt and overlays start
     * hidden and the header invisible, and the authority and course results decide when they
     * appear.
     */
    private void bindViews(View contentView) {
        leftButton = (Button) contentView.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(clickListener);
        titleView = (TextView) contentView.findViewById(io.vov.vitamio.R.id.tvTitle);
        rightButton = (Button) contentView.findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(com.gartetor.bookstore.R.drawable.home_menu_left, 0, 0, 0);
        rightButton.setOnClickListener(clickListener);
        rightButton.setVisibility(View.GONE);
        listView = (PullToRefreshExpandableListView) contentView.findViewById(R.id.lv_class);
        listView.getRefreshableView().setGroupIndicator(null);
        headerView = createHeaderView();
        headerView.setVisibility(View.INVISIBLE);
        listView.getRefreshableView().addHeaderView(headerView);
        adapter = new TeacherCourseAdapter(getActivity(), adapterItems);
        adapter.setListener(itemActionListener);
        adapter.setProvider(adapterActionListener);
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setOnGroupClickListener(groupClickListener);
        listView.getRefreshableView().setOnChildClickListener(childClickListener);
        listView.getRefreshableView().setOnItemLongClickListener(itemLongClickListener);
        listView.setOnRefreshListener(new ExpandableRefreshListener(this));
        listView.getRefreshableView().setOnScrollListener(new ExpandableScrollListener(this));
        bottomToolbar = contentView.findViewById(R.id.bottom_toolbar);
        chatTab = (TextView) contentView.findViewById(R.id.tv_chat);
        chatTab.setOnClickListener(clickListener);
        missionTab = (TextView) contentView.findViewById(R.id.tv_mission);
        missionTab.setOnClickListener(clickListener);
        studentTab = (TextView) contentView.findViewById(R.id.tv_student);
        studentTab.setOnClickListener(clickListener);
        bottomToolbar.setVisibility(View.GONE);
        promptView = (TextView) contentView.findViewById(R.id.tv_prompt_message);
        promptView.setVisibility(View.GONE);
        loadingView = contentView.findViewById(io.vov.vitamio.R.id.loading_transparent);
        loadingView.setVisibility(View.GONE);
        loadingText = (TextView) loadingView.findViewById(io.vov.vitamio.R.id.tvLoading);
        reloadView = contentView.findViewById(com.gartetor.core.R.id.reload);
        reloadView.setVisibility(View.GONE);
    }


    /**
     * Builds the list header with the cover, the course entries, the class label and the mission
     * tabs; the homework entry, the mission tabs and the batch edit button start hidden, and every
     * entry shares clickListener.
     */
    private View createHeaderView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.header_teacher_course, null);
        coverView = (ImageView) contentView.findViewById(R.id.iv_cover);
        catalogItem = (TextView) contentView.findViewById(R.id.item_catalog);
        catalogItem.setOnClickListener(clickListener);
        resourceItem = (TextView) contentView.findViewById(R.id.item_resource);
        resourceItem.setOnClickListener(clickListener);
        faqItem = (TextView) contentView.findViewById(R.id.item_faq);
        faqItem.setOnClickListener(clickListener);
        homeworkItem = (TextView) contentView.findViewById(R.id.item_homework);
        homeworkItem.setOnClickListener(clickListener);
        homeworkItem.setVisibility(View.GONE);
        noticeItem = (TextView) contentView.findViewById(R.id.item_notice);
        noticeItem.setOnClickListener(clickListener);
        classLabelView = (TextView) contentView.findViewById(R.id.tv_label_clazz);
        missionTabsView = contentView.findViewById(R.id.tabs_mission);
        missionTabsView.setVisibility(View.GONE);
        tabGroup = (RadioGroup) contentView.findViewById(R.id.rg_tabs);
        tabGroup.setOnCheckedChangeListener(tabCheckListener);
        beginRadio = (RadioButton) tabGroup.findViewById(R.id.rb_begin);
        startRadio = (RadioButton) tabGroup.findViewById(R.id.rb_start);
        endRadio = (RadioButton) tabGroup.findViewById(R.id.rb_end);
        tabIndicator = (ImageView) contentView.findViewById(R.id.iv_indicator);
        batchEditButton = (TextView) contentView.findViewById(R.id.tv_label_all_mission);
        batchEditButton.setVisibility(View.GONE);
        batchEditButton.setOnClickListener(clickListener);
        classLabelLayout = (RelativeLayout) contentView.findViewById(R.id.rl_class_label);
        classLabelLayout.setVisibility(View.VISIBLE);
        return contentView;
    }

    /**
     * Rebuilds the layout from a copy of course.clazzList in one of three forms: no class shows
     * the create prompt with refresh disabled; exactly one class shows the mission tabs and
     * toolbar and calls loadClazzInfo to start the mission chain; several classes are listed as
     * type-0 items. It runs again after each course, mission delete, mission start and archive
     * answer.
     */
    final void refreshCourseInfo() {
        titleView.setText(course.name);
        // The cover is requested at screen width by 202 dp, e.g. 1080 px wide at density 3 gives
        // 1080 by 606 px.
        String imageUrl = CommonUtils2.resizeImageUrl(course.imageurl, DisplayUtils.getScreenWidth(getActivity()), DisplayUtils.dp2px(getActivity(), 202.0F), 0);
        CommonUtils2.loadGlideImage(getActivity(), imageUrl, coverView, R.drawable.default_course);
        List<Clazz> clazzList = new ArrayList<>();
        if (course.clazzList != null) {
            clazzList.addAll(course.clazzList);
        }
        // The span starts where the prefix ends and ends where the link text ends: an 8-character
        // prefix and a 4-character link give the range [8, 12), which is drawn blue, while a tap
        // anywhere on the prompt goes to CourseShareClickListener.
        if (clazzList.isEmpty()) {
            String msg = "暂无班级，请点击";
            String indicator = "新建班级";
            String suffix = "创建";
            String text = msg + indicator + suffix;
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            int start = msg.length();
            int end = start + indicator.length();
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            promptView.setText(builder);
            promptView.setOnClickListener(new CourseShareClickListener(this));
            promptView.setVisibility(View.VISIBLE);
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            promptView.setVisibility(View.GONE);
        }
        // True only for exactly one class; an empty list also lands in the else branch, which then
        // clears the adapter list and hides the toolbar.
        if (clazzList.size() <= 1 && !clazzList.isEmpty()) {
            classLabelView.setText("课程活动");
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            missionTabsView.setVisibility(View.VISIBLE);
            ((PullToRefreshHelper) listView.getRefreshableView()).setMode(PullToRefreshHelper.DEFAULT_MODE);
            bottomToolbar.setVisibility(View.VISIBLE);
            ((PullToRefreshHelper) listView.getRefreshableView()).setMode(PullToRefreshHelper.DEFAULT_MODE);
            // course.clazzList is non-null here because its copy held one element.
            currentClazz = course.clazzList.get(0);
            loadClazzInfo();
        } else {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            // With several classes, later loads stop showing the overlay and their error toasts;
            // nothing in this class sets showLoading back to true.
            if (clazzList.size() > 1) {
                showLoading = false;
            }
            missionTabsView.setVisibility(View.GONE);
            ((PullToRefreshHelper) listView.getRefreshableView()).setMode(PullToRefreshHelper.DEFAULT_MODE);
            // This local list shadows the field; its items are copied into the field the adapter
            // holds, and then the local list is cleared.
            List<CourseItem> adapterItems = new ArrayList<>();
            for (Clazz clazz : clazzList) {
                CourseItem item = new CourseItem();
                item.setType(0);
                item.setClazz(clazz);
                adapterItems.add(item);
            }
            this.adapterItems.clear();
            this.adapterItems.addAll(adapterItems);
            adapterItems.clear();
            adapter.notifyDataSetChanged();
            bottomToolbar.setVisibility(View.GONE);
            batchEditButton.setVisibility(View.GONE);
            classLabelView.setText("班级");
        }
    }

    /**
     * Posts the unit id, course id, puid, both mirror flags and the comma-joined class ids as a
     * multipart body; the entity reaches onCreateLoader through the CourseLoaderCallbacks
     * constructor. If StringBody throws UnsupportedEncodingException the trace is printed and no
     * request starts.
     */
    private void loadClazzInfo() {
        try {
            Bundle bundle = new Bundle();
            String url = String.format(ApiUrls.getClazzInfoUrl());
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("fid", new StringBody(userInfo.getUnitId(), Charset.forName("UTF-8")));
            entity.addPart("courseId", new StringBody(course.id, Charset.forName("UTF-8")));
            entity.addPart("uid", new StringBody(userInfo.getPuid(), Charset.forName("UTF-8")));
            entity.addPart("isfidios", new StringBody(userInfo.isMirror() + "", Charset.forName("UTF-8")));
            entity.addPart("iscourseIos", new StringBody(course.isMirror + "", Charset.forName("UTF-8")));
            entity.addPart("clazzIds", new StringBody(joinClazzIds(), Charset.forName("UTF-8")));
            bundle.putString("apiUrl", url);
            getLoaderManager().destroyLoader(LOADER_CLAZZ_INFO);
            getLoaderManager().initLoader(LOADER_CLAZZ_INFO, bundle,
                    new CourseLoaderCallbacks(null,entity));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins class ids with commas and no trailing comma, e.g. ids a, b and c give "a,b,c"; a null
     * or empty class list gives an empty string.
     */
    private String joinClazzIds() {
        String classIds = "";
        List<Clazz> clazzList = course.clazzList;
        if (clazzList != null && !clazzList.isEmpty()) {
            classIds = "";
            for (int i = 0; i < clazzList.size(); i++) {
                Clazz clazz = clazzList.get(i);
                if (i == clazzList.size() - 1) {
                    classIds += clazz.id;
                } else {
                    classIds += clazz.id + ",";
                }
            }
        }
        return classIds;
    }

    private View.OnClickListener clickListener = new CourseToolbarClickListener(this);

    /** Reloads the list of the tab shown. */
    void refresh() {
        reloadCurrentTab();
    }

    final void reloadCurrentTab() {
        loadStatistics();
        if (tabIndex == 0) {
            loadMissionList(LOADER_MISSION_TODO);
        } else if (tabIndex == 1) {
            loadMissionList(LOADER_MISSION_DOING);
        } else if (tabIndex == 2) {
            loadMissionList(LOADER_MISSION_DONE);
        }
    }

    private RadioGroup.OnCheckedChangeListener tabCheckListener = new MissionTabCheckedListener(this);

    private ExpandableListView.OnGroupClickListener groupClickListener = new CourseGroupClickListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new CourseItemLongClickListener(this);

    private ExpandableListView.OnChildClickListener childClickListener = new CourseChildClickListener(this);

    private TeacherCourseAdapter.CourseActionListener itemActionListener = new CourseActionCallback(this);

    private TeacherCourseAdapter.ItemTypeSupplier adapterActionListener = new AdapterModeProvider(this);


    private void updateBatchEditButton() {
        if (tabIndex == 0) {
            batchEditButton.setVisibility(View.VISIBLE);
            batchEditButton.setText(getResources().getString(R.string.mission_batch_edit));
        } else if (tabIndex == 2) {
            batchEditButton.setText(getResources().getString(R.string.mission_static));
            batchEditButton.setVisibility(View.VISIBLE);
        } else {
            batchEditButton.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the current tab's groups, drops groups without missions, and if one group remains
     * that was also first before filtering, shows its missions as top-level rows. E.g. A with 3
     * missions and an empty B leave [A], which was first, so 3 mission rows appear; an empty A and
     * B with 2 leave [B], which differs from A, so B stays a group.
     */
    final void showMissionList() {
        // Once a list has been shown, later loads run without the overlay and without the error
        // toast and reload view.
        showLoading = false;
        List<CourseItem> items = new ArrayList<>();
        if (tabIndex == 0) {
            items.addAll(todoItems);
        } else if (tabIndex == 1) {
            items.addAll(doingItems);
        } else if (tabIndex == 2) {
            items.addAll(doneItems);
        }
        // Remembered before filtering so the single-group check below can tell whether the
        // survivor was the first group.
        MissionGroup emptyGroup = null;
        if (items != null && !items.isEmpty()) {
            emptyGroup = items.get(0).getMissionGroup();
        }
        Iterator<CourseItem> it2 = items.iterator();
        while (it2.hasNext()) {
            CourseItem item = it2.next();
            if (item.getSubList() == null || item.getSubList().isEmpty()) {
                it2.remove();
            }
        }
        if (items.size() == 1) {
            MissionGroup g1 = items.get(0).getMissionGroup();
            if (g1 != null && emptyGroup != null && StringUtils3.isEqual(g1.getId(), emptyGroup.getId())) {
                items = items.get(0).getSubList();
            }
        }
        adapterItems.clear();
        adapterItems.addAll(items);
        adapter.notifyDataSetChanged();
        // Runs after notifyDataSetChanged so every group index exists when it is expanded.
        for (int i = 0; i < adapterItems.size(); i++) {
            listView.getRefreshableView().expandGroup(i);
        }
        updateBatchEditButton();
    }

    /**
     * Opens the currentClazz member page through NavigatorHolder with page type 2 and an empty
     * title.
     */
    final void openMemberList() {
        NavigatorHolder navigatorHolder = NavigatorHolder.getInstance();
        String url = String.format(ApiUrls.getClazzMemberUrl(currentClazz.id, userInfo.getPuid(), course.id));
        navigatorHolder.openPageWithTypeAndTitle((Context) getActivity(), "", 2, url);
    }

    /**
     * Places the menu in the activity's fl_operation container; commitAllowingStateLoss commits
     * even after the activity saved its state, and the change is then lost on restore.
     */
    final void showAttachMenu() {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_operation, attachMenuFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Removes the menu only when it was created; canGoBack and onBackPressed use isAdded to tell
     * whether it is showing.
     */
    void hideAttachMenu() {
        if (attachMenuFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .remove(attachMenuFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Maps the chosen menu entry, identified by its string resource id, to an action. Most actions
     * hide the menu and open a web page built from an ApiUrls template with the course id, the
     * first class id, the user's puid and fixed flags, shown with client tool 1 and toolbar type
     * 2.
     */
    class AttachMenuListener implements MissionListFragment2.OperationListener {


        @Override
        public void onPageSelected(int attachId) {
            if (attachId == R.string.attach_take_pic) {

            } else if (attachId == R.string.attach_picture) {

            } else if (attachId == R.string.attach_note) {

            } else if (attachId == R.string.attach_vote_question) {
                openWebVote();
            } else if (attachId == R.string.attach_my) {

            } else if (attachId == R.string.attach_qa) {

            } else if (attachId == R.string.attach_topic) {

            } else if (attachId == R.string.attach_live) {
                openWebLive();
            } else if (attachId == R.string.attach_sign_in) {
                openWebAssignment();
            } else if (attachId == R.string.attach_preemptive_answer) {
                openWebPreemptive();
            } else if (attachId == R.string.attach_sel_person) {
                openWebSelectPerson();
            } else if (attachId == R.string.attach_red_packet) {

            } else if (attachId == R.string.attach_grouplist) {

            } else if (attachId == R.string.attach_wechat) {

            } else if (attachId == R.string.attach_yun_pan) {

            } else if (attachId == R.string.attach_discuss_mission) {
                openWebDiscussMission();
            } else if (attachId == R.string.attach_group_mission) {
                openWebGroupMission();
            } else if (attachId == R.string.attach_grade) {
                openWebGrade();
            } else if (attachId == R.string.attach_mission_ppt) {
                openWebPpt();
            } else if (attachId == R.string.attach_thesis) {
                openWebThesis();
            } else if (attachId == R.string.attach_knowledge) {
                openWebKnowledge();
            } else if (attachId == R.string.attach_datum) {
                openWebDatum();
            } else if (attachId == R.string.attach_test_mission) {
                openWebDiscussion();
            } else if (attachId == R.string.attach_missions) {
                openNewEditor();
            }

        }

        /**
         * Opens the task editor in create mode (mode 0, from 0) for the course and currentClazz,
         * with the result coming back under REQUEST_EDIT_MISSION.
         */
        private void openNewEditor() {
            hideAttachMenu();
            Intent intent = new Intent(getActivity(), TaskEditFragment.class);
            Bundle b = new Bundle();
            b.putInt("mode", 0);//0新建1修改
            b.putInt("from", 0);
            b.putString("courseId", course.id);
            b.putString("classId", currentClazz.id);
            intent.putExtras(b);
            startFragmentForResult(intent, REQUEST_EDIT_MISSION);
        }

        /**
         * Format arguments must follow each template's own order; this template takes only the
         * course id and the first class id.
         */
        private void openWebDiscussion() {
            hideAttachMenu();
            WebViewerParams params = new WebViewerParams();
            String url = String.format(ApiUrls.getTestMissionUrl(), course.id, firstClazzId());
            params.setUrl(url);
            params.setUseClientTool(1);
            params.setToolbarType(2);
            Intent intent = new Intent(getActivity(), WebAppCommonViewer.class);
            intent.putExtra("webViewerParams", params);
            startActivity(intent);
        }

        /**
         * Opened in FanYaWebAppActivity, like openWebKnowledge, instead of WebAppCommonViewer;
         * here the flag 1 comes before the puid, while the knowledge template takes the puid
         * first.
         */
        private void openWebDatum() {
            hideAttachMenu();
            WebViewerParams params = new WebViewerParams();
            String url = String.format(ApiUrls.getDatumUrl(), course.id, firstClazzId(), 1, userInfo.getPuid());
            params.setUrl(url);
            params.setUseClientTool(1);
            params.setToolbarType(2);
            Intent intent = new Intent(getActivity(), FanYaWebAppActivity.class);
            intent.putExtra("webViewerParams", params);
            startActivity(intent);
        }

        private void openWebKnowledge() {
            hideAttachMenu();
            WebViewerParams params = new WebViewerParams();
            String url = String.format(ApiUrls.getKnowledgeUrl(), course.id, firstClazzId(), userInfo.getPuid(), 1);
            params.setUrl(url);
            params.setUseClientTool(1);
            params.setToolbarType(2);
            Intent intent = new Intent(getActivity(), FanYaWebAppActivity.class);
            intent.putExtra("webViewerParams", params);
            startActivity(intent);
        }

        private void openWebThesis() {
            hideAttachMenu();
            WebViewerParams params = new WebViewerParams();
            String url = String.format(ApiUrls.getThesisUrl(), course.id, firstClazzId(), 1, userInfo.getPuid(), "");
            params.setUrl(url);
            params.setUseClientTool(1);
            params.setToolbarType(2);
            Intent intent = new Intent(getActivity(), WebAppCommonViewer.class);
            intent.putExtra("webViewerParams", params);
            startActivity(intent);
        }

        private void openWebPpt() {
            hideAttachMenu();
            WebViewerParams params = new WebViewerParams();
            String url = String.format(ApiUrls.getMissionPptUrl(), course.id, firstClazzId(), userInfo.getPuid(), 1);
            params.setUrl(url);
            params.setUseClientTool(1);
            params.setToolbarType(2);
            Intent intent = new Intent(getActivity(), WebAppCommonViewer.class);
            intent.putExtra("webViewerParams", params);
            startActivity(intent);
        }

        private void openWebGrade() {
            hideAttachMenu();
            WebViewerParams params = new WebViewerParams();
            String url = String.format(ApiUrls.getGradeUrl(), course.id, firstClazzId(), 1, userInfo.getPuid(), "");
            params.setUrl(url);
            params.setUseClientTool(1);
            params.setToolbarType(2);
            Intent intent = new Intent(getActivity(), WebAppCommonViewer.class);
            intent.putExtra("webViewerParams", params);
            startActivity(intent);
        }

        private void openWebGroupMission() {
            hideAttachMenu();
            WebViewerParams params = new WebViewerParams();
            String url = String.format(ApiUrls.getGroupMissionUrl(), course.id, firstClazzId(), userInfo.getPuid(), 1);
            params.setUrl(url);
            params.setUseClientTool(1);
            params.setToolbarType(2);
            Intent intent = new Intent(getActivity(), WebAppCommonViewer.class);
            intent.putExtra("webViewerParams", params);
            startActivity(intent);
        }

        private void openWebSelectPerson() {
            hideAttachMenu();
            WebViewerParams params = new WebViewerParams();
            String url = String.format(ApiUrls.getSelectPersonUrl(), course.id, firstClazzId(), 1, userInfo.getPuid(), "");
            params.setUrl(url);
            params.setUseClientTool(1);
            params.setToolbarType(2);
            Intent intent = new Intent(getActivity(), WebAppCommonViewer.class);
            intent.putExtra("webViewerParams", params);
            startActivity(intent);
        }

        private void openWebDiscussMission() {
            hideAttachMenu();
            WebViewerParams params = new WebViewerParams();
            // This template takes six arguments: course id, first class id, puid, 2, an empty
            // string and 1.
            String url = String.format(ApiUrls.getDiscussMissionUrl(), course.id, firstClazzId(), userInfo.getPuid(), 2, "", 1);
            params.setUrl(url);
            params.setUseClientTool(1);
            params.setToolbarType(2);
            Intent intent = new Intent(getActivity(), WebAppCommonViewer.class);
            intent.putExtra("webViewerParams", params);
            startActivity(intent);
        }

        private void openWebPreemptive() {
            hideAttachMenu();
            WebViewerParams params = new WebViewerParams();
            String url = String.format(ApiUrls.getPreemptiveAnswerUrl(), course.id, firstClazzId(), 1, userInfo.getPuid(), "");
            params.setUrl(url);
            params.setUseClientTool(1);
            params.setToolbarType(2);
            Intent intent = new Intent(getActivity(), WebAppCommonViewer.class);
            intent.putExtra("webViewerParams", params);
            startActivity(intent);
        }

        private void openWebAssignment() {
            hideAttachMenu();
            WebViewerParams params = new WebViewerParams();
            String url = String.format(ApiUrls.getSignInUrl(), course.id, firstClazzId(), userInfo.getPuid(), 1);
            params.setUrl(url);
            params.setUseClientTool(1);
            params.setToolbarType(2);
            Intent intent = new Intent(getActivity(), WebAppCommonViewer.class);
            intent.putExtra("webViewerParams", params);
            startActivity(intent);
        }

        private void openWebLive() {
            hideAttachMenu();
            WebViewerParams params = new WebViewerParams();
            // The live URL comes straight from MobileApiUrls.getLiveUrl instead of a format
            // template.
            String url = MobileApiUrls.getLiveUrl(course.id, firstClazzId(), userInfo.getPuid(), 1);
            params.setUrl(url);
            params.setUseClientTool(1);
            params.setToolbarType(2);
            Intent intent = new Intent(getActivity(), WebAppCommonViewer.class);
            intent.putExtra("webViewerParams", params);
            startActivity(intent);
        }

        private void openWebVote() {
            hideAttachMenu();
            WebViewerParams params = new WebViewerParams();
            // The vote template takes the user's id as well as the puid.
            String url = String.format(ApiUrls.getVoteUrl(), course.id, firstClazzId(), userInfo.getPuid(), userInfo.getId(), 1);
            params.setUrl(url);
            params.setUseClientTool(1);
            params.setToolbarType(2);
            Intent intent = new Intent(getActivity(), WebAppCommonViewer.class);
            intent.putExtra("webViewerParams", params);
            startActivity(intent);
        }

        @Override
        public void onDismissRequested() {
            hideAttachMenu();
        }

        @Override
        public void onLibraryRequested() {
            openPersonalLibrary();
        }

        /**
         * Uses the course's first class, not currentClazz; for a single-class course the two
         * match, and with no class an empty id is sent.
         */
        private String firstClazzId() {
            String classId = "";
            if (course.clazzList != null && !course.clazzList.isEmpty()) {
                classId = course.clazzList.get(0).id;
            }
            return classId;
        }
    }

    /**
     * Does nothing for a class without a chat id; otherwise it sets currentClazz.course before
     * handing the class to NavigatorHolder.openClazz with false.
     */
    final void openClazzChat() {
        if (!StringUtils3.isBlank(currentClazz.chatid)) {
            NavigatorHolder navigatorHolder = NavigatorHolder.getInstance();
            currentClazz.course = course;
            navigatorHolder.openClazz(getActivity(), currentClazz, false);
        }
    }

    final void openLiveCourse() {
        NavigatorHolder navigatorHolder = NavigatorHolder.getInstance();
        String url = String.format(ApiUrls.getLiveCourseUrl(), currentClazz.id, course.id);
        navigatorHolder.openPageWithTypeAndTitle((Context) getActivity(), "", 2, url);
    }

    /**
     * Each of the three items appears only when its authority flag is 1, and all three appear
     * while no authority has arrived. The menu opens under rightButton only when it has items, and
     * applyAuthorityVisibility hides that button in the case where all three flags are 0.
     */
    final void showCourseManageMenu() {
        PopupMenu pop = new PopupMenu();
        String exam = getString(R.string.course_manage);
        String statistics = getString(R.string.course_statistics);
        String exams = getString(R.string.course_exam);
        List<String> popItems = new ArrayList<>();
        if (authority != null) {
            if (authority.getCourseset() == 1) {
                popItems.add(exam);
            }
            if (authority.getStatistics() == 1) {
                popItems.add(statistics);
            }
            if (authority.getExamine() == 1) {
                popItems.add(exams);
            }
        } else {
            popItems.add(exam);
            popItems.add(statistics);
            popItems.add(exams);
        }
        pop.setItems(getActivity(), popItems);
        pop.setOnItemClickListener(new CourseMenuItemListener(this, pop));
        if (!popItems.isEmpty()) {
            pop.show(rightButton, Gravity.TOP | Gravity.RIGHT);
        }
    }

    /**
     * Passes the course and the authority, which may be null, to CourseMissionActivity.
     */
    private void openCourseMission() {
        Intent intent = new Intent(getActivity(), CourseMissionActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("course", course);
        b.putParcelable("courseAuthority", authority);
        intent.putExtras(b);
        getActivity().startActivity(intent);
    }

    /**
     * Animates the indicator from the current tabIndex to the given one over 300 ms.
     */
    void selectTab(int tabIndex) {
        moveTabIndicator(tabIndex, 300);
    }

    /**
     * Slides the indicator by whole thirds of the screen width: on a 1080 px screen each tab is
     * 360 px, so going from tab 0 to tab 2 moves from x 0 to x 720. tabIndex is updated only after
     * startX has read the old value, and setFillAfter keeps the indicator where it lands.
     */
    private void moveTabIndicator(int tabId, int duration) {
        int screenWidth = DisplayUtils.getScreenWidth(getActivity());
        int itemWidth = screenWidth / 3;
        float startX = tabIndex * itemWidth;
        float toX = tabId * itemWidth;
        Animation animation = new TranslateAnimation(startX, toX, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(duration);
        tabIndicator.startAnimation(animation);
        tabIndex = tabId;
    }

    /**
     * Copies the current tab's groups and their missions into MissionListData objects and hands
     * the list to EditMissionActivity through FanyaDataStore under the "data" key, then opens it
     * in edit mode 1 at the tapped position. Groups without a sub list get no mission list.
     */
    void openMissionEditor(int position) {
        List<CourseItem> items = tabIndex == 0 ? todoItems : (tabIndex == 1 ? doingItems : doneItems);
        List<MissionListData> list = new ArrayList<>();
        for (CourseItem item : items) {
            MissionListData d = new MissionListData();
            d.setMissionGroup(item.getMissionGroup());
            if (item.getSubList() != null) {
                List<Attachment> subList = new ArrayList<>();
                for (CourseItem subItem : item.getSubList()) {
                    subList.add(subItem.getMission());
                }
                d.setMissionList(subList);
            }
            list.add(d);
        }
        FanyaDataStore.getInstance().put("data", list);
        Intent intent = createEditMissionIntent(1, position, null);
        getActivity().startActivity(intent);
    }

    /**
     * Bundles the edit mode, course, currentClazz, page position and group, with status and type
     * fixed at 0.
     */
    final Intent createEditMissionIntent(int editMode, int pageIndex, MissionGroup missionGroup) {
        Bundle args = new Bundle();
        args.putInt("editMode", editMode);
        args.putParcelable("course", course);
        args.putParcelable("clazz", currentClazz);
        args.putInt("position", pageIndex);
        args.putInt("status", 0);
        args.putParcelable("group", missionGroup);
        args.putInt("type", 0);
        Intent intent = new Intent(getActivity(), EditMissionActivity.class);
        intent.putExtras(args);
        return intent;

    }

    void handleAttachClick(Attachment attachment) {
        if (attachment.getAttachmentType() == 15) {
            AttChatCourse chat = attachment.getAtt_chat_course();
            if (chat.getActiveType() == 35 && tabIndex == 0) {
                openChatEditor(chat, 0);
            } else if (chat.getActiveType() == 17 && (tabIndex != 0)) {
                String addition = chat.getExtraInfo();
                int status = 0;
                try {
                    // status stays 0 when the extra info is not JSON; 1 or 3 launch the live
                    // stream, and any other value takes the ended path.
                    JSONObject jsonObject = new JSONObject(addition);
                    status = jsonObject.optInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The stream name is the description map serialized back to JSON.
                String streamName = JsonParser.getInstance().toJson(chat.getDescription());
                if (status == 1 || status == 3) {//直播中
                    LiveLauncher.launch(getActivity(), streamName, chat.getSubTitle());
                } else {//已结束
                    // ifReview 1 shows a dialog in place of the replay.
                    if (chat.getIfReview() == 1) {
                        CustomerDialog dialog = new CustomerDialog(getActivity());
                        dialog.setTitle("此直播不支持回看");
                        dialog.setPositiveButton("确定", new DialogDismissListener(this));
                        dialog.show();
                    } else {
                        LiveLauncher.openReplay(getActivity(), streamName, chat.getSubTitle());
                    }
                }
            } else if (chat.getActiveType() == 5 && (tabIndex != 0)) {
                try {
                    String str = chat.getExtraInfo();
                    if (!StringUtils3.isEmpty(str)) {
                        JSONObject jsonObject = new JSONObject(str);
                        String topicId = jsonObject.optString("topicId");
                        String groupId = jsonObject.optString("groupId");
                        // The error is shown whenever topicId is blank, so only a present topicId
                        // reaches Integer.valueOf.
                        if (StringUtils3.isBlank(topicId)) {

                            ToastUtils.showErrorToast(getActivity(), "小组id不能为空");
                        } else {
                            GroupTopicLauncher.openTopic(getActivity(), groupId, "", "", Integer.valueOf(topicId).intValue());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (chat.getActiveType() == 27 && tabIndex == 1) {
                // The course is attached to currentClazz before openClazz is called with true.
                NavigatorHolder navigatorHolder = NavigatorHolder.getInstance();
                currentClazz.course = course;
                navigatorHolder.openClazz(getActivity(), currentClazz, true);
            } else if (chat.getActiveType() == 31 && tabIndex != 0) {
                try {
                    currentClazz.course = course;
                    String str = chat.getExtraInfo();
                    if (!StringUtils3.isEmpty(str)) {
                        JSONObject jsonObject = new JSONObject(str);
                        // The knowledge id comes from the zjid key and is opened with from 2; an
                        // empty extra info opens nothing.
                        String knowledgeId = jsonObject.optString("zjid");
                        Intent intent = new Intent(getActivity(), StudentCourseKnowledgeActivity.class);
                        intent.putExtra("clazz", (Parcelable) currentClazz);
                        intent.putExtra("knowledgeId", knowledgeId);
                        intent.putExtra("from", 2);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                WebViewerParams params = new WebViewerParams();
                params.setUrl(chat.getUrl());
                params.setUseClientTool(2);
                Intent intent = new Intent(getActivity(), FanYaWebAppActivity.class);
                intent.putExtra("webViewerParams", params);
                startActivity(intent);
            }
        }
    }

    private void openChatEditor(AttChatCourse chat, int from) {
        ((PullToRefreshHelper) listView.getRefreshableView()).reset();
        Intent intent = new Intent(getActivity(), TaskEditFragment.class);
        Bundle b = new Bundle();
        b.putInt("mode", 1);//Edit Mode
        b.putString("courseId", course.id);
        b.putString("classId", currentClazz.id);
        b.putInt("from", from);
        b.putString("aid", chat.getAid() + "");
        intent.putExtras(b);
        startFragmentForResult(intent, REQUEST_EDIT_MISSION);
    }

    /**
     * Static, so it is shared by every instance of this fragment: loadChatAttach adds an aid
     * before its start request and onChatAttachResult removes it when the answer comes, so it
     * holds the aids with a start request in flight.
     */
    static Set<Integer> pendingAidSet = new HashSet<>();

    /**
     * Publishes the course through CurrentSelection before opening the knowledge screen with the
     * course and role.
     */
    final void openKnowledge() {
        CurrentSelection.currentCourse = course;
        Intent intent = new Intent(getActivity(), TeacherCourseKnowledgeActivity.class);
        intent.putExtra("course", (Parcelable) course);
        intent.putExtra("role", role);
        startActivity(intent);
    }

    final void openCourseDetail() {
        NavigatorHolder navigatorHolder = NavigatorHolder.getInstance();
        String url = String.format(ApiUrls.getCourseDetailUrl(), course.id);
        navigatorHolder.openPageWithTypeAndTitle((Context) getActivity(), "", 2, url);
    }

    /**
     * Requires a course bbsid. With classes, it calls clearCacheAt with the first class's bbsid;
     * without classes, it first runs the topic request, and that request's success calls
     * clearCacheAt with the course's bbsid.
     */
    final void openCourseBbs() {
        if (!StringUtils3.isEmpty(course.bbsid)) {
            List<Clazz> clazzList = course.clazzList;
            if (clazzList != null && !clazzList.isEmpty()) {
                NavigatorHolder.getInstance().clearCacheAt((Context) getActivity(), course.clazzList.get(0).bbsid);
            } else {
                loadTopicList();
            }
        } else {
            ToastUtils.showToast(getActivity(), "课程bbsid不能为空");
        }
    }

    /**
     * Shows the overlay with topic loading text; handleLoadResult hides it when this id answers.
     */
    private void loadTopicList() {
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.getTopicUrl(course.id));
        getLoaderManager().destroyLoader(LOADER_TOPIC);
        loadingView.setVisibility(View.VISIBLE);
        loadingText.setText("话题正在加载…");
        reloadView.setVisibility(View.GONE);
        getLoaderManager().initLoader(LOADER_TOPIC, args,
                new CourseLoaderCallbacks());
    }


    final void openCourseInfo() {
        NavigatorHolder navigatorHolder = NavigatorHolder.getInstance();
        String url = String.format(ApiUrls.getCourseInfoUrl(), course.id);
        navigatorHolder.openPageWithTypeAndTitle((Context) getActivity(), "", 2, url);
    }

    /**
     * Discussion needs at least one class; otherwise a toast asks for one to be created.
     */
    final void openDiscussion() {
        if (course.clazzList == null || course.clazzList.isEmpty()) {
            ToastUtils.showToast(getActivity(), "请先新建班级");
        } else {
            loadDiscussionThreads();
        }
    }

    /**
     * Builds the topic list URL for a bbs id made of "courseId" plus the course id and runs
     * CourseCountRunnable on a new plain thread, outside the loader system.
     */
    private void loadDiscussionThreads() {
        String bbsId = "courseId" + course.id;
        String url = MobileApiUrls.getTopicListUrl(getActivity(), "1", 10, "", bbsId, 1, 10);
        Thread thread = new Thread(new CourseCountRunnable(this, url));
        thread.start();
    }

    void openClassMission(Clazz clazz) {
        Intent intent = new Intent(getActivity(), ClassMissionActivity.class);
        intent.putExtra("clazz", (Parcelable) clazz);
        intent.putExtra("course", (Parcelable) course);
        intent.putExtra("courseAuthority", authority);
        startActivity(intent);
    }

    /**
     * Requests per-status counts for the course, currentClazz and user; parseCountMap and
     * onStatisticsResult turn them into the radio labels. It needs currentClazz, which is set
     * whenever the course has a class.
     */
    private void loadStatistics() {
        Bundle bundle = new Bundle();
        String url = String.format(ApiUrls.getMissionCountUrl(), course.id, currentClazz.id, userInfo.getPuid());
        bundle.putString("apiUrl", url);
        getLoaderManager().destroyLoader(LOADER_STATISTICS);
        getLoaderManager().initLoader(LOADER_STATISTICS, bundle,
                new CourseLoaderCallbacks());
    }

    /**
     * While true, course and mission loads show the overlay and failures show a toast and the
     * reload view; refreshCourseInfo and showMissionList turn it off.
     */
    private boolean showLoading = true;

    /**
     * Maps the loader id to list type 0, 1 or 2 for the URL, together with that tab's stored mcode
     * and a fixed 0.
     */
    private void loadMissionList(int LOADER_MISSION_XXX) {
        getLoaderManager().destroyLoader(LOADER_MISSION_XXX);
        int type = 0;
        if (LOADER_MISSION_XXX == LOADER_MISSION_TODO) {
            type = 0;
        } else if (LOADER_MISSION_XXX == LOADER_MISSION_DOING) {
            type = 1;
        } else if (LOADER_MISSION_XXX == LOADER_MISSION_DONE) {
            type = 2;
        }
        String mcode = getMissionUrl(type);
        String url = String.format(ApiUrls.getMissionListUrl(), course.id, currentClazz.id, userInfo.getPuid(), type, 0, mcode);
        if (showLoading) {
            loadingView.setVisibility(View.VISIBLE);
            loadingText.setText(getResources().getString(io.vov.vitamio.R.string.loading_data_please_wait));
        }
        reloadView.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", url);
        getLoaderManager().initLoader(LOADER_MISSION_XXX, bundle,
                new CourseLoaderCallbacks());
    }

    /**
     * Runs on every resume; its background step fetches the course through FanyaApi.loadCourse
     * (see loadCourseLocal) and onCourseDetailResult swaps it in.
     */
    final void loadCourseDetail() {
        Bundle bundle = new Bundle();
        String url = ApiUrls.getCourseUrl("","");
        bundle.putString("apiUrl", url);
        getLoaderManager().destroyLoader(LOADER_COURSE);
        if (showLoading) {
            loadingView.setVisibility(View.VISIBLE);
            loadingText.setText(getResources().getString(io.vov.vitamio.R.string.loading_data_please_wait));
        }
        reloadView.setVisibility(View.GONE);
        getLoaderManager().initLoader(LOADER_COURSE, bundle,
                new CourseLoaderCallbacks());
    }

    /**
     * One instance per request, so each constructor carries what its handler needs: the class item
     * for an archive, the chat for a mission start, and the multipart body for the class-info and
     * archive posts.
     */
    private class CourseLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        private CourseItem item;
        private AttChatCourse attChatCourse;
        private  MultipartEntity entity;

        public CourseLoaderCallbacks() {
        }

        public CourseLoaderCallbacks(CourseItem item,MultipartEntity entity) {
            this.item = item;
            this.entity = entity;
        }

        public CourseLoaderCallbacks(AttChatCourse attChatCourse) {
            this.attChatCourse = attChatCourse;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // An id outside both case lists returns a null loader.
            DataLoader loader = null;
            switch (id) {
                case LOADER_COURSE:
                case LOADER_STATISTICS:
                case LOADER_MISSION_TODO:
                case LOADER_MISSION_DOING:
                case LOADER_MISSION_DONE:
                case LOADER_ATTACH_MISSION:
                case LOADER_TOPIC:
                case LOADER_ATTACH_CHAT:
                case LOADER_ROLE:
                case LOADER_AUTHORITY:
                    loader = new DataLoader(getActivity(), args);
                    loader.setOnCompleteListener(new LoaderCompleteListener());
                    break;
                case LOADER_CLAZZ_ARCHIVE:
                case LOADER_CLAZZ_INFO:
                    // These two requests post the multipart entity given to this callbacks object.
                    loader = new DataLoader(getActivity(), args, entity);
                    loader.setOnCompleteListener(new LoaderCompleteListener());
                    break;
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleLoadResult(loader, (Result) data);
        }

        @Override
        public void onLoaderReset(Loader arg0) {
        }

        public void handleLoadResult(Loader<Result> loader, Result result) {
            int loaderId = loader.getId();
            listView.onRefreshComplete();
            getLoaderManager().destroyLoader(loaderId);
            if (loaderId != LOADER_MISSION_TODO && loaderId != LOADER_MISSION_DOING && loaderId != LOADER_MISSION_DONE) {
                loadingView.setVisibility(View.GONE);
            }
            switch (loaderId) {
                case LOADER_COURSE:
                    onCourseDetailResult(result);
                    break;
                case LOADER_STATISTICS:
                    onStatisticsResult(result);
                    break;
                case LOADER_MISSION_TODO:
                case LOADER_MISSION_DOING:
                case LOADER_MISSION_DONE:
                    onMissionListResult(loaderId, result);
                    break;
                case LOADER_CLAZZ_ARCHIVE:
                    onClazzDeleteResult(item, result);
                    break;
                case LOADER_ATTACH_MISSION:
                    onAttachMissionResult(result);
                    break;
                case LOADER_TOPIC:
                    onTopicResult(result);
                    break;
                case LOADER_ATTACH_CHAT:
                    onChatAttachResult(result, attChatCourse);
                    break;
                case LOADER_ROLE:
                    onRoleResult(result);
                    break;
                case LOADER_AUTHORITY:
                    onAuthorityResult(result);
                    break;
                case LOADER_CLAZZ_INFO:
                    onClazzInfoResult(result);
                    break;
            }
        }

    }

    private void onClazzInfoResult(Result result) {
        if (result.getStatus() == 1) {
            List<Clazz> clazzList = new ArrayList<>();
            if (course.clazzList != null) {
                clazzList.addAll(course.clazzList);
            }
            if (clazzList.size() <= 1 && !clazzList.isEmpty()) {
                loadStatistics();
                loadMissionList(LOADER_MISSION_DONE);
            }
        } else {
            ToastUtils.showErrorToast(getActivity(), "课程数据出错啦。。。");
        }
    }

    /**
     * Takes the first listed authority, stores it in the arguments, gives them to the attach menu
     * again, and applies visibility. A failed or list-less answer keeps the previous authority and
     * applies status 1, which shows every entry while no authority has arrived.
     */
    private void onAuthorityResult(Result result) {
        if (result.getStatus() == 1) {
            ArrayList<CourseAuthority> authorities = (ArrayList<CourseAuthority>) result.getData();
            if (!authorities.isEmpty()) {
                authority = authorities.get(0);
            }
            Bundle args = getArguments();
            args.putParcelable("courseAuthority", authority);
            attachMenuFragment.setArguments(args);
            applyAuthorityVisibility(result.getStatus());
        } else {
            applyAuthorityVisibility(1);

        }

    }

    /**
     * 0 hides the header, the manage button and the resource, notice and faq entries. Otherwise
     * each entry follows its flag, or shows when authority is null, and the header becomes visible
     * for the first time since bindViews. The manage button hides only when all three menu flags
     * are 0, which is exactly when showCourseManageMenu would have no items.
     */
    private void applyAuthorityVisibility(int i) {
        if (i == 0) {
            headerView.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            resourceItem.setVisibility(View.GONE);
            noticeItem.setVisibility(View.GONE);
            faqItem.setVisibility(View.GONE);
        } else {
            if (authority == null) {
                rightButton.setVisibility(View.VISIBLE);
                resourceItem.setVisibility(View.VISIBLE);
                noticeItem.setVisibility(View.VISIBLE);
                faqItem.setVisibility(View.VISIBLE);
            } else {
                if (authority.getInformation() == 1) {
                    resourceItem.setVisibility(View.VISIBLE);
                } else {
                    resourceItem.setVisibility(View.GONE);
                }
                if (authority.getNotice() == 1) {
                    noticeItem.setVisibility(View.VISIBLE);
                } else {
                    noticeItem.setVisibility(View.GONE);
                }
                if (authority.getDiscuss() == 1) {
                    faqItem.setVisibility(View.VISIBLE);
                } else {
                    faqItem.setVisibility(View.GONE);
                }
                if (authority.getExamine() == 0 && authority.getCourseset() == 0 && authority.getStatistics() == 0) {
                    rightButton.setVisibility(View.GONE);
                } else {
                    rightButton.setVisibility(View.VISIBLE);
                }
            }
            headerView.setVisibility(View.VISIBLE);
        }

    }

    private void onRoleResult(Result result) {
        if (result.getStatus() == 1) {
            role = (Integer) result.getData();
        }
    }

    /**
     * Success calls clearCacheAt with the course bbsid; failure shows the server message.
     */
    private void onTopicResult(Result result) {
        if (result.getStatus() == 1) {
            NavigatorHolder.getInstance().clearCacheAt((Context) getActivity(), course.bbsid);
        } else {
            ToastUtils.showErrorToast(getActivity(), result.getMessage());
        }
    }

    /**
     * A deleted mission is reflected by rebuilding the layout, which reruns the mission chain for
     * a single class.
     */
    private void onAttachMissionResult(Result result) {
        if (result.getStatus() == 1) {
            refreshCourseInfo();
        }
    }

    private void onChatAttachResult(Result result, AttChatCourse chat) {
        if (pendingAidSet.contains(chat.getAid())) {
            pendingAidSet.remove(chat.getAid());
        }
        if (result.getStatus() == 1) {
            if (tabIndex == 0) {
                if (hasSingleSubMission()) {
                    tabIndex = 1;
                    beginRadio.setTextColor(getResources().getColor(R.color.color_808080));
                    startRadio.setTextColor(getResources().getColor(R.color.blue_0099ff));
                } else {
                    tabIndex = 0;
                }
                ChatMessageSender messageSender = new ChatMessageSender(getActivity());
                // Any message below goes to the chat of currentClazz, and only when the extra
                // info's ifSendMessage is 1.
                String chatId = currentClazz.chatid;
                ArrayList<Attachment> attachments = new ArrayList<>();
                try {
                    String data = chat.getExtraInfo();
                    JSONObject jsonObject = new JSONObject(data);
                    int ifSendMsg = jsonObject.optInt("ifSendMessage");
                    if (chat.getActiveType() == 27) {
                        String jurl = (String) result.getData();
                        WebViewerParams params = new WebViewerParams();
                        params.setUrl(jurl);
                        params.setUseClientTool(1);
                        params.setToolbarType(2);
                        Intent intent = new Intent(getActivity(), WebAppViewerActivity.class);
                        intent.putExtra("webViewerParams", params);
                        startActivity(intent);
                    } else if (chat.getActiveType() != 5 && chat.getActiveType() != 31) {
                        if (chat.getActiveType() == 17) {
                            String json = (String) result.getData();
                            chat.setDescription(JsonParser.getInstance().fromJson(json, HashMap.class));
                            pendingAttachment.setAtt_chat_course(chat);
                            attachments.add(pendingAttachment);
                        } else {
                            String subtitle = chat.getSubTitle();
                            if (!StringUtils3.isEmpty(subtitle)) {
                                chat.setTitle(subtitle);
                            }
                            String date = (String) result.getData();
                            if (!StringUtils3.isEmpty(date)) {
                                chat.setSubTitle(date);
                            } else {
                                chat.setSubTitle("");
                            }
                            pendingAttachment.setAtt_chat_course(chat);
                            attachments.add(pendingAttachment);
                        }
                    } else {
                        Attachment attachment = (Attachment) result.getData();
                        attachments.add(attachment);
                    }
                    if (ifSendMsg == 1) {
                        messageSender.sendAttachments(chatId, true, attachments);
                    }
                    // The live stream starts after the optional message, with the description JSON
                    // string as the stream name.
                    if (chat.getActiveType() == 17) {
                        String streamName = (String) result.getData();
                        LiveLauncher.launch(getActivity(), streamName, chat.getSubTitle());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            refreshCourseInfo();
        } else {
            ToastUtils.showToast(getActivity(), result.getMessage());
        }
    }


    /**
     * Status 1 stays 1 and any other value becomes 0, with the message kept; JSON that fails to
     * parse leaves the result as the loader made it.
     */
    private void parseStatusJson(Result result) {
        String json = result.getRawData();
        if (!StringUtils3.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int status = jsonObject.optInt("status");
                String message = jsonObject.optString("message");
                if (status == 1) {
                    result.setMessage(message);
                    result.setStatus(1);
                } else {
                    result.setStatus(0);
                    result.setMessage(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deserializes the "data" array into CourseAuthority objects with status 1; without that array
     * the status is 0 and no data is set.
     */
    private void parseListJson(Result result) {
        String data = result.getRawData();
        if (!StringUtils3.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                JSONArray array = obj.optJSONArray("data");
                if (array != null) {
                    List<CourseAuthority> list = new ArrayList();
                    list = (List<CourseAuthority>) JsonParser.getInstance().fromJson(array.toString(), new CourseAuthorityListType(this).getType());
                    result.setStatus(1);
                    result.setData(list);
                } else {
                    result.setStatus(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A "result" of 1 gives the int "role" as data; anything else gives status 0 and a fixed
     * message.
     */
    private void parseRoleJson(Result result) {
        String json = result.getRawData();
        if (!StringUtils3.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.optInt("result") == 1) {
                    result.setStatus(1);
                    result.setData(jsonObject.optInt("role"));
                } else {
                    result.setStatus(0);
                    result.setMessage("获取数据出错了");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies status and message as they are, so any status other than 1 counts as failure in
     * onAttachMissionResult.
     */
    private void parseStatusMessage(Result result) {
        try {
            JSONObject jsonObject = new JSONObject(result.getRawData());
            int status = jsonObject.optInt("status");
            String message = jsonObject.optString("message");
            result.setStatus(status);
            result.setMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses by the pending attachment's active type, so loadChatAttach must set pendingAttachment
     * before starting this loader. 17 keeps the description object as a JSON string, 5 and 31
     * build an Attachment from "infos", 27 keeps "jurl", and other types keep "startTime"; the
     * message comes from "messages".
     */
    private void parseAttachJson(Result result) {
        try {
            AttChatCourse chat = pendingAttachment.getAtt_chat_course();
            JSONObject jsonObject = new JSONObject(result.getRawData());
            int status = jsonObject.optInt("status");
            String message = jsonObject.optString("messages");
            String startTime = jsonObject.optString("startTime");
            result.setStatus(status);
            result.setMessage(message);
            if (chat.getActiveType() == 17) {//直播
                JSONObject description = jsonObject.optJSONObject("description");
                if (description != null) {
                    result.setData(description.toString());
                }
            } else if (chat.getActiveType() == 5 || chat.getActiveType() == 31) {
                JSONObject jsonInfo = jsonObject.optJSONObject("infos");
                Attachment att = Attachment.getAttachmentFromJson(jsonInfo);
                result.setData(att);
            } else if (chat.getActiveType() == 27) {
                result.setData(jsonObject.optString("jurl"));
            } else {
                result.setData(startTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The raw answer only decides whether this runs; the course comes from FanyaApi.loadCourse
     * with clazzListener, and a null course gives status 0 with the load-error string.
     */
    private void loadCourseLocal(Result result) {
        Course data = FanyaApi.loadCourse(getActivity(), course, clazzListener);
        if (data != null) {
            result.setStatus(1);
            result.setData(data);
        } else {
            result.setStatus(0);
            result.setMessage(getResources().getString(R.string.course_load_data_error));
        }
    }

    private FanyaApi.OnResponseListener clazzListener = new JsonResultCallback2(this);

    /**
     * Maps each data entry's status to its count, e.g. [{status 0, count 2}, {status 1, count 5}]
     * gives {0=2, 1=5}; a repeated status keeps its last count, and any exception leaves the
     * result unchanged.
     */
    private void parseCountMap(Result result) {
        String json = result.getRawData();
        if (!StringUtils3.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int status = jsonObject.optInt("status");
                String message = jsonObject.optString("messages");
                if (status == 1) {
                    Map<Integer, Integer> dataMap = new HashMap<>();
                    JSONArray dataArray = jsonObject.optJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject data = dataArray.optJSONObject(i);
                        int state = data.optInt("status");
                        int count = data.optInt("count");
                        dataMap.put(state, count);
                    }
                    result.setData(dataMap);
                    result.setStatus(1);
                } else {
                    result.setStatus(0);
                }
                result.setMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes a type-1 item for each group in "taskList" and puts each mission from "message" under
     * the first group whose id equals the mission's plan id, as a type-2 child. Matched missions
     * leave the pool, so each appears once; missions without a chat or a matching group are
     * dropped. Unmatched groups keep a null sub list, which showMissionList filters out, and a
     * status other than 1 leaves the result untouched.
     */
    private void parseMissionGroups(Result result) {
        try {
            JSONObject jsonObject = new JSONObject(result.getRawData());
            int status = jsonObject.optInt("status");
            List<CourseItem> items = new ArrayList<>();
            if (status == 1) {
                JSONArray groupArray = jsonObject.optJSONArray("taskList");
                if (groupArray != null) {
                    List<MissionGroup> groupList = (List<MissionGroup>) JsonParser.getInstance().fromJson(groupArray.toString(), new MissionGroupListType(this).getType());
                    if (groupList != null) {
                        for (MissionGroup group : groupList) {
                            CourseItem item = new CourseItem();
                            item.setType(1);
                            item.setMissionGroup(group);
                            items.add(item);
                        }
                    }
                }
                JSONArray missionArray = jsonObject.optJSONArray("message");
                if (missionArray != null) {
                    List<Attachment> missions = (List<Attachment>) JsonParser.getInstance().fromJson(missionArray.toString(), new AttachmentListType(this).getType());
                    if (missions != null) {
                        for (CourseItem item : items) {
                            MissionGroup group = item.getMissionGroup();
                            List<CourseItem> subList = new ArrayList<>();
                            Iterator<Attachment> it = missions.iterator();
                            while (it.hasNext()) {
                                Attachment attachment = it.next();
                                AttChatCourse chat = attachment.getAtt_chat_course();
                                if (chat != null && StringUtils3.isEqual(group.getId(), chat.getPlanId())) {
                                    CourseItem it2 = new CourseItem();
                                    it2.setParent(item);
                                    it2.setType(2);
                                    it2.setMission(attachment);
                                    subList.add(it2);
                                    item.setSubList(subList);
                                    it.remove();
                                }
                            }
                        }
                    }
                }
                result.setStatus(1);
                result.setData(items);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a true boolean sets status 1; false keeps the status the loader set, and the message
     * comes from "msg".
     */
    private void parseBooleanStatus(Result result) {
        try {
            JSONObject jsonObject = new JSONObject(result.getRawData());
            boolean status = jsonObject.optBoolean("status");
            String message = jsonObject.optString("msg");
            if (status) {
                result.setStatus(1);
            }
            result.setMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the old mirror flag on the new course, writes it into the arguments and
     * CurrentSelection, and makes its first class current. The class-info request starts here only
     * while showLoading is true and there are several classes; for one class, refreshCourseInfo
     * starts it.
     */
    private void onCourseDetailResult(Result result) {
        if (result.getStatus() == 1) {
            Course data = (Course) result.getData();
            data.isMirror = course.isMirror;
            course = data;
            Bundle args = getArguments();
            args.putParcelable("course", course);
            CurrentSelection.currentCourse = course;
            if (course.clazzList != null && !course.clazzList.isEmpty()) {
                CurrentSelection.currentClazz = course.clazzList.get(0);
            }
            if(showLoading && course.clazzList != null && course.clazzList.size() > 1){
                loadClazzInfo();
            }
            refreshCourseInfo();
        } else {
            // Errors surface only while showLoading is true, and the reload view then retries
            // through RetryClickListener.
            if (showLoading) {
                ToastUtils.showErrorToast(getActivity(), result.getMessage());
                reloadView.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(new RetryClickListener(this));
            }
        }
    }

    /**
     * Missing statuses count as 0, so {1=5} labels the tabs 0, 5 and 0. On the first answer a
     * positive doing count checks the doing radio, which notifies tabCheckListener.
     */
    private void onStatisticsResult(Result result) {
        if (result.getStatus() == 1) {
            HashMap<Integer, Integer> countMap = (HashMap<Integer, Integer>) result.getData();
            int begin = countMap.get(0) == null ? 0 : countMap.get(0);
            int start = countMap.get(1) == null ? 0 : countMap.get(1);
            int end = countMap.get(2) == null ? 0 : countMap.get(2);
            if (firstLoad) {
                if (start > 0) {
                    startRadio.setChecked(true);
                }
            }
            firstLoad = false;
            beginRadio.setText("未开始(" + begin + ")");
            startRadio.setText("进行中(" + start + ")");
            endRadio.setText("已结束(" + end + ")");
        }
    }

    private void onMissionListResult(int loaderId, Result result) {
        if (result.getStatus() == 1) {
            int isRefresh = parseCresultAndMcode(result, loaderId);
            List<CourseItem> items = (List<CourseItem>) result.getData();
            if (loaderId == LOADER_MISSION_DONE) {
                if (isRefresh == 1) {
                    doneItems.clear();
                }
                doneItems.addAll(items);
                loadMissionList(LOADER_MISSION_DOING);
            } else if (loaderId == LOADER_MISSION_DOING) {
                if (isRefresh == 1) {
                    doingItems.clear();
                }
                doingItems.addAll(items);
                loadMissionList(LOADER_MISSION_TODO);
            } else if (loaderId == LOADER_MISSION_TODO) {
                if (isRefresh == 1) {
                    todoItems.clear();
                }
                todoItems.addAll(items);
                loadingView.setVisibility(View.GONE);
                showMissionList();
            }
        } else {
            if (showLoading) {
                ToastUtils.showErrorToast(getActivity(), result.getMessage());
                loadingView.setVisibility(View.GONE);
                reloadView.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(new PositionClickListener(this, loaderId));
            }
        }
    }

    /**
     * Stores the returned mcode for the tab and returns cresult, or -1 when the raw data is not
     * JSON, in which case the list is appended instead of replaced.
     */
    private int parseCresultAndMcode(Result result, int loaderId) {
        String json = result.getRawData();
        int cresult = -1;
        try {
            JSONObject jsonObject = new JSONObject(json);
            cresult = jsonObject.optInt("cresult");
            String mcode = jsonObject.optString("mcode");
            saveMissionUrl(mcode, loaderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cresult;
    }

    /**
     * Removes only the first class with the archived id from a copy, then refills course.clazzList
     * in place and rebuilds the layout, which switches to the single-class view when one class
     * remains.
     */
    private void onClazzDeleteResult(CourseItem item, Result result) {
        if (result.getStatus() == 1) {
            ToastUtils.showSuccessToast(getActivity(), result.getMessage());
            Clazz clazz = item.getClazz();
            if (course.clazzList != null) {
                List<Clazz> clazzList = new ArrayList<>();
                clazzList.addAll(course.clazzList);
                Iterator<Clazz> it = clazzList.iterator();
                while (it.hasNext()) {
                    if (StringUtils3.isEqual(it.next().id, clazz.id)) {
                        it.remove();
                        break;
                    }
                }
                course.clazzList.clear();
                course.clazzList.addAll(clazzList);
                clazzList.clear();
            }
            refreshCourseInfo();
        }
    }

    private void saveMissionUrl(String mcode, int loaderId) {
        if (loaderId == LOADER_MISSION_TODO) {
            todoMissionUrl = mcode;
        } else if (loaderId == LOADER_MISSION_DOING) {
            doingMissionUrl = mcode;
        } else {
            doneMissionUrl = mcode;
        }
    }

    private String getMissionUrl(int pos) {
        return pos == 0 ? todoMissionUrl : (pos == 1 ? doingMissionUrl : doneMissionUrl);
    }

    /**
     * Receives each loader's raw answer and converts it into the status, message and data its
     * handler reads; an empty raw answer skips parsing and leaves the result as the loader set it.
     */
    private class LoaderCompleteListener implements DataLoader.OnCompleteListener {

        @Override
        public void onCompleteInBackground(int loaderId, Result result) {
            if (!StringUtils3.isEmpty(result.getRawData())) {
                switch (loaderId) {
                    case LOADER_COURSE:
                        loadCourseLocal(result);
                        break;
                    case LOADER_STATISTICS:
                        parseCountMap(result);
                        break;
                    case LOADER_MISSION_TODO:
                    case LOADER_MISSION_DOING:
                    case LOADER_MISSION_DONE:
                        parseMissionGroups(result);
                        break;
                    case LOADER_CLAZZ_ARCHIVE:
                        parseBooleanStatus(result);
                        break;
                    case LOADER_ATTACH_MISSION:
                        parseStatusMessage(result);
                        break;
                    case LOADER_TOPIC:
                        DataParser.parseResultStatus(getActivity(), result);
                        break;
                    case LOADER_ATTACH_CHAT:
                        parseAttachJson(result);
                        break;
                    case LOADER_ROLE:
                        parseRoleJson(result);
                        break;
                    case LOADER_AUTHORITY:
                        parseListJson(result);
                        break;
                    case LOADER_CLAZZ_INFO:
                        parseStatusJson(result);
                        break;
                }
            }
        }
    }

    /**
     * The confirm button passes the item and position to CourseItemDialogListener; cancel only
     * closes.
     */
    private void confirmDeleteMission(CourseItem item, int itemPosition) {
        CustomerDialog dialog = new CustomerDialog(getActivity());
        dialog.setMessage("删除活动后无法恢复，学生端将同步删除已发放活动")
                .setPositiveButton(com.gartetor.core.R.string.dialog_confirm_button, new CourseItemDialogListener(this, item, itemPosition))
                .setNegativeButton(com.gartetor.core.R.string.dialog_cancel_button, null);
        dialog.show();

    }

    /**
     * Only chat attachments send a delete request, keyed by aid with a fixed 1, and they show the
     * overlay that handleLoadResult hides; parseStatusMessage and onAttachMissionResult handle the
     * answer.
     */
    final void loadAttachMission(CourseItem item, int itemPosition) {
        ((PullToRefreshHelper) listView.getRefreshableView()).reset();
        Attachment attachment = item.getMission();
        getLoaderManager().destroyLoader(LOADER_ATTACH_MISSION);
        Bundle bundle = new Bundle();
        if (attachment.getAttachmentType() == 15) {
            AttChatCourse chat = attachment.getAtt_chat_course();
            bundle.putString("apiUrl", String.format(ApiUrls.getDeleteMissionUrl(), chat.getAid(), 1));
            getLoaderManager().initLoader(LOADER_ATTACH_MISSION, bundle,
                    new CourseLoaderCallbacks());
            loadingView.setVisibility(View.VISIBLE);
            loadingText.setText(getResources().getString(io.vov.vitamio.R.string.loading_data_please_wait));
        }
    }

    /**
     * Type 35 opens the editor with from 2, type 19 appends the current class id to the curl, and
     * other types open the curl as it is.
     */
    void openMissionItem(CourseItem item) {
        ((PullToRefreshHelper) listView.getRefreshableView()).reset();
        Attachment attachment = item.getMission();
        if (attachment.getAttachmentType() == 15) {
            AttChatCourse chat = attachment.getAtt_chat_course();
            if (chat.getActiveType() == 35) {
                openChatEditor(chat, 2);
            } else {
                WebViewerParams params = new WebViewerParams();
                if (chat.getActiveType() == 19) {
                    params.setUrl(chat.getCurl() + "&classId=" + currentClazz.id);
                } else {
                    params.setUrl(chat.getCurl());
                }
                params.setUseClientTool(1);
                params.setToolbarType(2);
                Intent intent = new Intent(getActivity(), WebAppCommonViewer.class);
                intent.putExtra("webViewerParams", params);
                startActivity(intent);
            }
        }
    }

    /**
     * pendingAttachment is set first, even for other attachment types, and the aid joins
     * pendingAidSet before the request. The chat URL and type title are URL-encoded and sent with
     * the aid, class, tabIndex + 1, puid and course id.
     */
    void loadChatAttach(Attachment attachment) {
        pendingAttachment = attachment;
        getLoaderManager().destroyLoader(LOADER_ATTACH_CHAT);
        Bundle bundle = new Bundle();
        if (attachment.getAttachmentType() == 15) {
            AttChatCourse chat = attachment.getAtt_chat_course();
            if (chat != null) {
                String url = chat.getUrl();
                pendingAidSet.add(chat.getAid());
                try {
                    url = URLEncoder.encode(url, "utf-8");
                    String typeTitle = URLEncoder.encode(chat.getTypeTitle(), "utf-8");
                    bundle.putString("apiUrl", String.format(ApiUrls.getStartMissionUrl(), chat.getAid(), currentClazz.id, (tabIndex + 1), userInfo.getPuid(), typeTitle, url, course.id));
                    getLoaderManager().initLoader(LOADER_ATTACH_CHAT, bundle,
                            new CourseLoaderCallbacks(chat));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts course id, class id and isfiled 1; the item rides in the callbacks so
     * onClazzDeleteResult knows which class to drop.
     */
    void archiveClazz(CourseItem item) {
        ((PullToRefreshHelper) listView.getRefreshableView()).reset();
        Clazz clazz = item.getClazz();
        try {
            getLoaderManager().destroyLoader(LOADER_CLAZZ_ARCHIVE);
            Bundle bundle = new Bundle();
            bundle.putString("apiUrl", ApiUrls.getArchiveClazzUrl());
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("courseId", new StringBody(course.id, Charset.forName("UTF-8")));
            entity.addPart("classId", new StringBody(clazz.id, Charset.forName("UTF-8")));
            entity.addPart("isfiled", new StringBody("1", Charset.forName("UTF-8")));
            getLoaderManager().initLoader(LOADER_CLAZZ_ARCHIVE, bundle,
                    new CourseLoaderCallbacks(item, entity));
            loadingView.setVisibility(View.VISIBLE);
            loadingText.setText(getResources().getString(io.vov.vitamio.R.string.loading_data_please_wait));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void openPersonalLibrary() {
        hideAttachMenu();
        Intent intent = new Intent(getActivity(), PersonalMissionLibrary.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("course", course);
        bundle.putParcelable("clazz", currentClazz);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_MISSION_LIBRARY);
    }

    private boolean hasSingleSubMission() {
        boolean hasSingle = false;
        if (!todoItems.isEmpty()) {
            CourseItem item = todoItems.get(0);
            if (item != null && item.getSubList() != null && item.getSubList().size() == 1) {
                hasSingle = true;
            }
        }
        return hasSingle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_MISSION_LIBRARY) {
            if (resultCode == Activity.RESULT_OK) {
                tabIndex = 0;
                loadMissionList(LOADER_MISSION_TODO);
            }
        } else if (requestCode == REQUEST_KNOWLEDGE) {
            NavigatorHolder.getInstance().logout(getActivity());
        }
    }


    /**
     * True while the attach menu is added, the same case that onBackPressed consumes.
     */
    @Override
    public boolean canGoBack() {
        return attachMenuFragment != null && attachMenuFragment.isAdded();
    }


    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        if (attachMenuFragment != null && attachMenuFragment.isAdded()) {
            hideAttachMenu();
            handled = true;
        }
        return handled;
    }

    /**
     * Reloads the course on every resume, so coming back from any opened screen rebuilds the
     * layout and the mission lists.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadCourseDetail();
    }

    /**
     * Undoes the chat listener from onCreateView and the EventBus registration from onAttach.
     */
    @Override
    public void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(chatMessageListener);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private EMMessageListener chatMessageListener = new CourseDetailHost(this);


    /**
     * The event's status becomes tabIndex before the matching radio is checked, then the counts
     * and that tab's list reload.
     */
    @Subscribe
    public void onEvent(MissionStatusEvent event) {
        tabIndex = event.getStatus();
        refreshUI();
        reloadCurrentTab();
    }

    private void refreshUI() {
        if (tabIndex == 0) {
            beginRadio.setChecked(true);
        } else if (tabIndex == 1) {
            startRadio.setChecked(true);
        } else {
            endRadio.setChecked(true);
        }
    }
}
