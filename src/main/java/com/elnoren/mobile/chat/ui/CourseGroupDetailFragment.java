/*
 * Shows a course chat group's details: a header with course actions, a paged list of member
 * avatars, and a footer that quits or disbands the class. The EMGroup is read from local storage
 * in onActivityCreated; if it is missing, the host activity is closed, and otherwise the adapter,
 * header and footer are wired up and member data is loaded. Member lists load through
 * LoadMembersTask2 on a single-thread executor. Later calls page through the cached allMembers
 * list up to visibleCount. Dialog listeners and tasks in this package call back into
 * package-private members such as quitCourse, disbandClass and loadingView.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.aphone.NavigatorHolder;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.ChatCourseInfo;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.chat.widget.ConversationInfoFooter;
import com.elnoren.mobile.chat.widget.CourseDetailFooter;
import com.elnoren.mobile.chat.widget.CourseDetailHeader;
import com.elnoren.mobile.chat.widget.TitleBarView;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.FriendFlowerUpdater;
import com.elnoren.mobile.contacts.cache.ContactPersonLoader;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.fanya.flower.FlowerPetalManager;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeListView;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CourseGroupDetailFragment extends BaseFragment implements View.OnClickListener,
        ConversationInfoFooter.GroupInfoFooterListener, CourseDetailFooter.QuitGroupListener, CourseDetailHeader.HeaderActionListener {

    /**
     * Request code for starting SearchImGroupMemberActivity; onActivityResult redraws the adapter
     * for it whatever the result code.
     */
    public static final int searchMemberRequestCode = 43777;

    /**
     * Added to visibleCount on each request for more members, giving 5, then 25, then 45.
     */
    private static final int pageIncrement = 20;
    /**
     * Request code for the friend-validation screen; only a RESULT_OK reply redraws the member
     * adapter.
     */
    private static final int validateFriendRequestCode = 65287;
    private static final int defaultPageSize = 5; // 群聊界面默认显示5个人头像

    private TitleBarView titleBar;
    View loadingView;
    ChatCourseInfo courseInfo;
    EMGroup group;
    SwipeListView memberListView;    //成员，群信息
    CourseDetailHeader headerView;
    CourseDetailFooter footerView;
    /**
     * Refilled in place by refreshMemberList from allMembers and handed to the adapter at
     * creation; it is assigned only in onActivityCreated.
     */
    ArrayList<ContactPersonInfo> displayedMembers;
    ArrayList<ContactPersonInfo> allMembers;  //成员列表
    GroupMemberAdapter2 memberAdapter;    //成员头像适配器

    private FlowerManager flowerManager;    //鲜花管理器；
    PersonDao contactManager;   //联系人管理器;
    private LoaderManager loaderManager;
    private FlowerPetalManager flowerHelper;
    FragmentActivity activity;

    public List<FriendFlowerData> flowers = null;   //个人鲜花列表;
    /**
     * A single thread runs LoadMembersTask2 instances one after another; it is shut down in
     * onDestroy.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();  //线程池;
    /**
     * Upper bound on how many members are shown; starts at 5 and grows by pageIncrement in
     * loadMoreMembers.
     */
    int visibleCount = defaultPageSize;    // 显示成员头像数量；
    /**
     * While false, refreshMemberList loads members in the background instead of slicing
     * allMembers.
     */
    boolean membersLoaded = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the inflater applies no layout parameters from the
        // root's XML.
        View layout = inflater.inflate(R.layout.fragment_course_detail, null);
        initViews(layout);
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the arguments to carry a courseInfo parcelable.
        courseInfo = getArguments().getParcelable("courseInfo");  //课程信息；
        contactManager = PersonDao.getInstance(activity);  //联系人;
        loaderManager = activity.getSupportLoaderManager();
        flowerHelper = new FlowerPetalManager(activity, loaderManager);
        flowerManager = FlowerManager.getInstance();   //鲜花;
        flowers = new ArrayList<>();
        displayedMembers = new ArrayList<>();
        allMembers = new ArrayList<>();
        //本地群信息；
        group = ChatManager.loadGroup(courseInfo.getChatid());  //获取本地群对象;
        // With no locally stored group there is nothing to show, so the host activity is closed;
        // memberAdapter stays null on this path.
        if (group == null){
            ToastUtils.showToast(getActivity(), "获取详情失败！");
            getActivity().finish();
        } else {
            GroupAuth groupAuth = new GroupAuth();
            memberAdapter = new GroupMemberAdapter2(activity, displayedMembers, groupAuth,
                    flowerHelper, courseInfo);  //成员适配器；
            memberAdapter.setFlowerList(flowers);
            memberAdapter.setListener(new MemberActionListener(this));
            // Runs before setAdapter, so the header and footer views are added to the list first.
            setupTitleBar();
            memberListView.setAdapter(memberAdapter);
            memberListView.setLoadEnable(false);
            memberListView.setOnItemClickListener(new ContactItemClickListener2(this));   //item点击；
        }
    }

    protected void openUserInfo(String uid) {
       Intent intent = new Intent(activity, LoginInfoActivity.class);
       intent.putExtra("uid", uid);
       startActivity(intent);
    }

    void openValidateFriend(String uid, boolean addFriend) {
        // The last argument is the inverse of addFriend: adding a friend passes false, and opening
        // an existing friend passes true.
        ValidateFriendActivity.startWithId(activity, CourseGroupDetailFragment.validateFriendRequestCode, uid, !addFriend); //进入好友验证界面;
    }

    void confirmRemoveMember(ContactPersonInfo loginInfo) {
        CustomerDialog customerDialog = new CustomerDialog(activity);
        String firendName = loginInfo.getName();
        // Falls back to the nickname when the name is empty.
        String showName = StringUtils3.isEmpty(firendName) ? loginInfo.getNick() : firendName;
        customerDialog.setMessage("确认要将" + showName + "从群聊中删除吗(>\ufe4f<)");
        customerDialog.setNegativeButton("取消", new DismissClickListener(this, customerDialog));
        customerDialog.setPositiveButton("确定", new NoopClickListener(this));
        customerDialog.show();
    }

    // 初始化view;
    private void initViews(View layout) {
        titleBar = (TitleBarView) layout.findViewById(com.gartetor.core.R.id.viewTitleBar);
        loadingView = layout.findViewById(R.id.viewLoading);
        titleBar.leftButton.setVisibility(View.VISIBLE);
        memberListView = (SwipeListView) layout.findViewById(R.id.lvGroupCourseUser);
    }

    //标题栏显示;
    private void setupTitleBar() {
        titleBar.titleView.setText("群聊信息");
        String userId = ApiUrls.currentUserId(activity);
        bindGroupInfo(group, userId);
        flowerHelper.setDataChangedListener(new AdapterRefreshListener(this));   //监听;
    }

    /**
     * The header and footer are created and added only once. Repeated calls rebind those same
     * views to the given group and courseInfo.
     */
    private void bindGroupInfo(EMGroup group, String currentUserId) {
        if (group != null) {
            if (this.headerView == null) {   //顶部；
                this.headerView = new CourseDetailHeader(this.activity, executor);  //头部
                memberListView.addHeaderView(this.headerView);
            }
            if (this.footerView == null) {
                this.footerView = new CourseDetailFooter(this.activity);    //尾部退课按钮；
                memberListView.addFooterView(this.footerView);
                this.footerView.memberMoreView.setOnClickListener(new ReloadClickListener2(this));    //点击看更多；
            }
            this.headerView.setCourseDetailHeaderListener(this);
            this.headerView.bindCourseInfo(group, this.courseInfo);   //绑定群课程信息给头部；
            this.footerView.setCourseDetailFooterListener(this);
            this.footerView.bindGroup(group, this.courseInfo);
            refreshMemberList(false);   //刷新成员列表；
            // Overwrites the count that refreshMemberList just set, using allMembers.size() rather
            // than the group's member count plus one. If the background load has not yet filled
            // allMembers, the earlier size is shown.
            this.headerView.nameText.setText(getString(R.string.pcenter_contents_member) + "(" + this.allMembers.size() + ")");  //显示成员数量；
            loadMemberDetails();   //成员详情；
        }
    }

    /**
     * Widens the visible slice by pageIncrement and reslices once members are loaded. For example,
     * with 12 cached members, visibleCount 5 becomes 25, so all 12 show and the more button hides.
     */
    final void loadMoreMembers() {
        this.visibleCount += pageIncrement;
        refreshMemberList(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == validateFriendRequestCode) {    //好友验证请求码；
            if (resultCode == Activity.RESULT_OK) {
                memberAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == searchMemberRequestCode) {
            memberAdapter.notifyDataSetChanged();
        }
    }

    //刷新成员列表； syncMember: 是否同步；
    void refreshMemberList(boolean syncMember) {
        if (this.group != null) {
            // The count is the group's member list size plus one; for example, 9 ids show 10.
            headerView.nameText.setText(getString(R.string.pcenter_contents_member) + "(" + (this.group.getMembers().size() + 1) + ")");
            // A forced sync or a first call hands loading to LoadMembersTask2. Otherwise the
            // cached allMembers list is resliced synchronously on the UI thread.
            if (syncMember || !membersLoaded) {
                ArrayList onlineList = new ArrayList();
                LoadMembersTask2 loadMembersTask = new LoadMembersTask2(this, syncMember, onlineList);
                // Once onDestroy has shut the executor down, submitting would throw
                // RejectedExecutionException, so the task is simply not run.
                if (!this.executor.isShutdown()) {     //获取成员列表执行任务；
                    loadMembersTask.executeOnExecutor(this.executor, new Void[0]);
                }
            } else {
                this.displayedMembers.clear();
                // Example: visibleCount 5 with 3 members shows all 3 and hides the more button.
                // With 12 members, it shows members 0 to 4 and shows the more button in place of
                // the load footer.
                if (this.visibleCount >= this.allMembers.size()) {
                    this.displayedMembers.addAll(this.allMembers);
                    this.footerView.memberMoreView.setVisibility(View.GONE);
                    this.footerView.loadFooterView.setVisibility(View.VISIBLE);
                } else {
                    displayedMembers.addAll(allMembers.subList(0, visibleCount));
                    this.footerView.memberMoreView.setVisibility(View.VISIBLE);
                    this.footerView.loadFooterView.setVisibility(View.GONE);
                }
                this.memberAdapter.notifyDataSetChanged();
            }
        }
    }

    void fetchContactInfo(List<String> pendingContacts) {
        //获取联系人列表(详情)
        ContactPersonLoader.getInstance(activity).fetchPersons(pendingContacts, new MemberRefreshTask(this));  //运行任务，获取群成员基本信息，然后刷新；
    }

    /**
     * Returns a person holding only the uid, or null for a null or empty id, so callers must
     * handle null.
     */
    ContactPersonInfo createPersonInfo(String id) {
        ContactPersonInfo person = null;
        if (!TextUtils.isEmpty(id)) {
            person = new ContactPersonInfo();
            person.setUid(id);
        }
        return person;
    }



    // 加载成员信息；
    private void loadMemberDetails() {
        if (group != null) {
            // Copied into a new list, so the updater gets its own list rather than the group's.
            List<String> ids = new ArrayList<String>(group.getMembers());  //成员 ids;
            // Skipped when there are no member ids or no logged-in user; LoadMoreTask, built with
            // this fragment, receives the flower result.
            if (!ids.isEmpty() && SessionManager.getInstance(activity).getCurrentUser() != null) {
                FriendFlowerUpdater updater = new FriendFlowerUpdater(activity); //好友鲜花 更新;
                updater.setUids(ids);
                updater.loadFlowers(new LoadMoreTask(this));  //执行 加载成员任务；
            }
        }
    }

    private String joinIds(List<String> ids) {
        String str = "";
        if (ids != null && !ids.isEmpty()) {    //ids: 中添加","
            StringBuilder builder = new StringBuilder();
            int count = ids.size();
            for (int i = 0; i < count; i++) {
                builder.append(ids.get(i));
                if (i != count - 1) {
                    builder.append(",");
                }
            }
            str = builder.toString();
        }
        return str;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * Confirming runs LeaveCourseConfirmListener, which calls quitCourse with the class id; cancel
     * just closes the dialog.
     */
    private void showQuitDialog() {
        new CustomerDialog(activity).setMessage("您确定要退课吗？").
                setPositiveButton(R.string.ok, new LeaveCourseConfirmListener(this)).
                setNegativeButton(io.vov.vitamio.R.string.cancel, null).show();
    }

    /**
     * Shows the loading overlay before the request; QuitCourseTask hides it again when its result
     * arrives, if the fragment is still added.
     */
    final void quitCourse(String courseId) {
        this.loadingView.setVisibility(View.VISIBLE);
        new QuitCourseTask(this).execute(courseId);
    }

    @Override
    public void onFooterAction(EMGroup group, boolean authorized) {
        // Authorized users are offered disbanding the class; all others are offered quitting it.
        if (authorized) {
            showDisbandDialog();
        } else {
            showQuitDialog();
        }
    }

    private void showDisbandDialog() {
        new CustomerDialog(activity)
                .setMessage("您确定要解散班级吗？")
                .setPositiveButton(R.string.ok, new DisbandClassConfirmListener(this))
                .setNegativeButton(io.vov.vitamio.R.string.cancel, null)
                .show();
    }

    final void disbandClass() {
        loadingView.setVisibility(View.VISIBLE);
        new DissolveClassTask(this).execute();
    }

    @Override
    public void onMemberMore() {

    }

    @Override
    public void onNotice() {

    }

    @Override
    public void onExam() {
        NavigatorHolder navigator = NavigatorHolder.getInstance();
        // Teachers open the list of published items for the course; others open the exam page
        // built from both the course and class ids.
        if (courseInfo.isTeacher()) {
            String url = String.format(com.elnoren.fanya.common.api.ApiUrls.publishedUrl(), courseInfo.getCourseid());
            navigator.openPageWithTypeAndTitle((Context) activity, "已发放", 2, url);
        } else {
            String url = String.format(com.elnoren.fanya.common.api.ApiUrls.getExamUrl(), courseInfo.getCourseid(), courseInfo.getClassid());
            navigator.openPageWithTypeAndTitle((Context) activity, "考试", 2, url);
        }
    }

    @Override
    public void onCourseHistory() {
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        WebViewerParams params = new WebViewerParams();
        // Opens the course's activity history in the web viewer with client tools enabled.
        String url = ApiUrls.phoneTimeListUrl(courseInfo.getCourseid(), courseInfo.getClassid(), 3);
        params.setUrl(url);
        params.setUseClientTool(1);
        params.setTitle("课堂活动历史");
        intent.putExtra("webViewerParams", params);
        activity.startActivity(intent);
    }

    @Override
    public void onFileShare() {
    }

    @Override
    public void onClassManager() {
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        WebViewerParams params = new WebViewerParams();
        String url = ApiUrls.fetchClsDetailUrl(courseInfo.getClassid(), courseInfo.getCourseid());
        params.setUrl(url);
        params.setUseClientTool(1);
        params.setTitle("班级管理");
        intent.putExtra("webViewerParams", params);
        activity.startActivity(intent);
    }

    @Override
    public void onSearchBar() {
        Intent intent = new Intent(activity, SearchImGroupMemberActivity.class);
        // Reuses the fragment's own arguments bundle, so the search screen also gets courseInfo,
        // and that bundle now carries imGroupId.
        Bundle args = getArguments();
        args.putString("imGroupId", group.getGroupId());
        intent.putExtras(args);
        // Started through the host activity with searchMemberRequestCode, so the result goes to
        // the activity's onActivityResult.
        getActivity().startActivityForResult(intent, searchMemberRequestCode);
    }

    @Override
    public void onDestroy() {
        // shutdownNow interrupts a running LoadMembersTask2 and drops queued ones;
        // refreshMemberList checks isShutdown after this.
        executor.shutdownNow();   //关闭线程池;
        super.onDestroy();
    }
}
