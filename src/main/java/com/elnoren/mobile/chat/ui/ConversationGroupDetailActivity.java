/*
 * Shows a chat group's details: a header with group info, a paged list of member rows and a footer
 * with leave or dissolve actions. onCreate loads the group named by the imGroupName extra, builds
 * the adapter and calls refreshGroupHeader. refreshGroupHeader attaches the header and footer
 * once, then starts member loading on a single-thread executor and a flower fetch.
 * updateVisibleMembers copies at most visibleCount entries of allMembers into displayedMembers,
 * the list the adapter shares, and loadMore widens that window. Child screens return to
 * onActivityResult, which can reload the group and report result code 1 to the caller; onDestroy
 * shuts the executor down.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.chat.ImInviteCodeInfo;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.chat.widget.ConversationInfoFooter;
import com.elnoren.mobile.chat.widget.ConversationInfoHeader;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.FriendFlowerUpdater;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.contacts.cache.ContactPersonLoader;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.contacts.ui.SelPersonActivity;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeListView;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConversationGroupDetailActivity extends BaseActivity2
        implements
        View.OnClickListener,
        GroupMemberAdapter.MemberActionListener,
        ConversationInfoFooter.GroupInfoFooterListener,
        ConversationInfoHeader.GroupInfoHeaderListener {
    /**
     * Number of extra member rows each loadMore call reveals.
     */
    private static final int PAGE_STEP = 20;

    public static final int REQUEST_ADD_FRIEND = 3;

    private static final int REQUEST_EDIT_GROUP_NAME = 21;

    /**
     * Request code for child screens that can change the group; a RESULT_OK reply reloads the
     * group, rebuilds header and members and reports result 1.
     */
    protected static final int REQUEST_REFRESH_GROUP = 22;
    private static final int REQUEST_LOGIN_INFO = 23;
    private static final int REQUEST_RESULT_CHANGED = 24;
    private static final int REQUEST_VALIDATE_CONTACT = 65287;
    /**
     * Loader id for the invite code request, also handed to InviteCodeCallback so it can destroy
     * its own loader when the result arrives.
     */
    private static final int REQUEST_INVITE_CODE_LOADER = 65456 + 1;


    protected View titleBar;
    protected Button leftButton;
    protected Button rightButton;
    protected TextView titleView;
    protected SwipeListView listView;
    protected View loadingView;

    protected ConversationInfoHeader headerView;
    protected ConversationInfoFooter footerView;
    String groupName;
    protected EMGroup group;
    PersonDao contactManager;

    protected GroupMemberAdapter2 adapter;
    private AttentionManager attentionManager;
    private LoaderManager loaderManager;

    /**
     * The adapter holds this same list, so updateVisibleMembers refills it in place rather than
     * replacing it.
     */
    private ArrayList<ContactPersonInfo> displayedMembers;
    ArrayList<ContactPersonInfo> allMembers;

    /**
     * Shared with the adapter, which receives this list in onCreate.
     */
    public List<FriendFlowerData> flowerList = null;
    private FlowerManager flowerManager;

    protected boolean isOwner = false;
    /**
     * Toggled only by the owner through onBlankClick, and cleared by the back key before the
     * screen can close.
     */
    boolean deleteMode = false;

    /**
     * Rows shown before the more button: starts at 5 and grows by PAGE_STEP, so 5, then 25, then
     * 45.
     */
    int visibleCount = 5;
    /**
     * A single thread makes member-loading tasks run one after another in the order they were
     * submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_detail);
        contactManager = PersonDao.getInstance(this);
        loaderManager = getSupportLoaderManager();

        // Views must be found before titleView is used below.
        initViews();
        attentionManager = new AttentionManager(this);
        flowerList = new ArrayList<>();
        flowerManager = FlowerManager.getInstance();

        titleView.setText(getString(R.string.pcenter_wechat_GroupChatInfo));

        displayedMembers = new ArrayList<>();
        allMembers = new ArrayList<>();
        groupName = getIntent().getStringExtra("imGroupName");
        // With an empty name no lookup happens, group stays null and the screen closes just below.
        if (!TextUtils.isEmpty(groupName)) {
            group = ChatManager.loadGroup(groupName);
        }
        if (group == null) {
            ToastUtils.showText(this, "获取群聊详情失败!");
            finish();
        } else {
            GroupAuth auth = new GroupAuth();
            // Only the owner gets delete permission and swipe-to-delete rows.
            if (group.getOwner().equals(ApiUrls.currentUserId(this))) {
                auth.setDelMem(1);
                listView.setSwipeMode(SwipeListView.SWIPE_MODE_DELETE);
            }
            // The adapter gets displayedMembers by reference, not a copy.
            adapter = new GroupMemberAdapter2(this, displayedMembers, auth, flowerList);
            adapter.setStatusChecker(attentionManager);
            adapter.setListener(new GroupMemberActionListener(ConversationGroupDetailActivity.this));
            refreshGroupHeader();
            listView.setAdapter(adapter);
            listView.setPullRefreshEnabled(false);
            listView.setOnItemClickListener(new ContactItemClickListener(ConversationGroupDetailActivity.this));
            loadingView.setBackgroundColor(Color.TRANSPARENT);
            titleBar.setOnClickListener(new ScrollToTopClickListener(ConversationGroupDetailActivity.this));
        }
    }

    private void initViews() {
        listView = (SwipeListView) findViewById(R.id.lvGroupUser);
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        loadingView = findViewById(R.id.viewLoading);
        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new BackClickListener(this));
        Drawable addDrawable = getResources().getDrawable(R.drawable.icon_group_add);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(addDrawable, null, null, null);
        rightButton.setVisibility(View.GONE);
        titleBar = findViewById(com.gartetor.core.R.id.viewTitleBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * 刷新群成员列表
     */
    protected void refreshGroupHeader() {
        if (group != null) {
            // Recomputed on each refresh because onActivityResult can replace group with a freshly
            // loaded one.
            isOwner = group.getOwner().equals(ApiUrls.currentUserId(this));
            // Header and footer are created once; later refreshes reuse them, so repeated calls do
            // not add extra list headers.
            if (headerView == null) {
                headerView = new ConversationInfoHeader(this);
                listView.addHeaderView(headerView);
            }

            if (footerView == null) {
                footerView = new ConversationInfoFooter(this);
                listView.addFooterView(footerView);
                footerView.memberMoreView.setOnClickListener(new ShowMembersClickListener(this));
            }
            headerView.setGroupInfoHeaderListener(this);
            headerView.setGroupData(group);
            footerView.setGroupInfoFooterListener(this);
            footerView.setGroupData(group);
        }
        // Runs after the header exists, because loadMembers writes the member count into
        // headerView.
        loadMembers(false);
        fetchMemberFlowers();
        rightButton.setOnClickListener(this);
    }

    protected void loadMore() {
        // With 30 members, one call moves visibleCount from 5 to 25, and the next moves it to 45,
        // which shows everyone.
        visibleCount += PAGE_STEP;
        updateVisibleMembers();
    }

    void confirmRemoveMember(ContactPersonInfo info) {
        CustomerDialog dialog = new CustomerDialog(this);
        String name = info.getName();
        // Falls back to the nick when the name is empty.
        dialog.setMessage("确认要将" + (StringUtils3.isEmpty(name) ? info.getNick() : name) + "从群聊中删除吗(>﹏<)");
        dialog.setNegativeButton("取消", new DismissDialogListener(this, dialog));
        dialog.setPositiveButton("确定", new RemoveMemberConfirmListener(this, info));
        dialog.show();
    }

    void validateFriend(String uid, boolean deleteFriend) {
        ValidateFriendActivity.startWithId(this, REQUEST_VALIDATE_CONTACT, uid, !deleteFriend);
    }

    protected void loadMembers(boolean leave) {
        // A copy of the member ids, so the background task works on a fixed snapshot.
        List<String> uids = new ArrayList<>(group.getMembers());
        headerView.memberLabelText.setText(
                getString(R.string.pcenter_contents_member) + "(" + (uids.size() + 1) + "人)");

        ArrayList<ContactPersonInfo> newMemberIds = new ArrayList<>();

        AsyncTask<Void, ArrayList<ContactPersonInfo>, ArrayList<ContactPersonInfo>> asyncTask = new LoadMembersTask(this, uids, leave, newMemberIds);
        // The executor is shut down in onDestroy, and a shut-down executor rejects new tasks, so
        // loading is skipped then.
        if (!executor.isShutdown()) {
            asyncTask.executeOnExecutor(executor);
        }
    }

    final void updateVisibleMembers() {
        displayedMembers.clear();
        // Example with 30 members and 30 loaded: at visibleCount 5 the first 5 show with the more
        // button; at 45 all show, the more button hides and the load footer appears.
        if (visibleCount >= group.getMembers().size()) {
            displayedMembers.addAll(allMembers);
            footerView.memberMoreView.setVisibility(View.GONE);
            footerView.loadFooterView.setVisibility(View.VISIBLE);
        } else {
            footerView.memberMoreView.setVisibility(View.VISIBLE);
            footerView.loadFooterView.setVisibility(View.GONE);
            // allMembers can hold fewer entries than the group reports, so the window is capped at
            // its size to keep subList in range.
            if (visibleCount < allMembers.size()) {
                displayedMembers.addAll(allMembers.subList(0, visibleCount));
            } else {
                displayedMembers.addAll(allMembers);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Follow-up status lookup covers only the rows now displayed.
        attentionManager.loadPersons(displayedMembers, new RefreshAdapterTask(this));
    }

    private void fetchMemberFlowers() {
        if (group != null) {
            List<String> uids = new ArrayList<>(group.getMembers());
            // The owner is added to the member ids, so 4 members give 5 uids for the flower
            // request.
            uids.add(group.getOwner());

            // Flowers are fetched only while a user is logged in.
            if (SessionManager.getInstance(this).getCurrentUser() != null) {
                FriendFlowerUpdater updater = new FriendFlowerUpdater(this);
                updater.setUids(uids);
                updater.loadFlowers(new MemberListLoadTask(this));
            }
        }
    }

    final ContactPersonInfo createPersonInfo(String memberName) {
        // Returns null for an empty id, so callers must handle a null result.
        if (TextUtils.isEmpty(memberName)) {
            return null;
        }
        ContactPersonInfo pinfo = new ContactPersonInfo();
        pinfo.setUid(memberName);
        return pinfo;
    }

    @Override
    public void onGroupNameClick(EMGroup group) {
        // Only the owner may rename; for others the click does nothing.
        if (isOwner) {
            Intent intent = new Intent(this, GroupNameEditActivity.class);
            intent.putExtra("imGroupId", group.getGroupId());
            intent.putExtra("imGroupName", group.getGroupName());
            startActivityForResult(intent, REQUEST_EDIT_GROUP_NAME);
        }
    }

    @Override
    public void onClearChat() {
        Intent intent = new Intent(this, GroupMemberFragment.class);
        intent.putExtra("imGroupId", groupName);
        startFragmentForResult(intent, REQUEST_REFRESH_GROUP);
    }

    @Override
    public void onSearchBarClick() {
        Intent intent = new Intent(this, SearchImGroupMemberActivity.class);
        intent.putExtra("imGroupId", groupName);
        startActivityForResult(intent, REQUEST_REFRESH_GROUP);
    }

    @Override
    public void onFooterAction(EMGroup group, boolean destroy) {
        String message = destroy ? "您确定要解散该群组？" : "您确定要退出该群组？";
        Dialog dialog = new CustomerDialog(this).setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new LeaveGroupConfirmListener(this, group, destroy));
        dialog.show();
        // The dialog is registered with WindowTracker after it is shown.
        WindowTracker.getInstance().onDialogShown(dialog);
    }

    @Override
    public void onBlankClick() {
        if (isOwner) {
            // Reloading members lets the list redraw for the new mode.
            deleteMode = !deleteMode;
            loadMembers(false);
        }
    }

    @Override
    public void onDeleteClick(String uid, int type, int position) {
        // Only the uid reaches the task; type and position are not used.
        new RemoveMemberTask(this).execute(uid);
    }

    @Override
    public void onAddClick() {
        // Passed as an empty selection to the picker.
        SelPersonInfo selPersons = new SelPersonInfo();

        if (group != null) {
            Intent intent = new Intent(this, SelPersonActivity.class);
            intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_4);
            intent.putExtra("imGroupId", group.getGroupId());
            intent.putExtra("selectedItems", selPersons);
            startActivityForResult(intent, REQUEST_REFRESH_GROUP);
        }
    }

    @Override
    public void onMemberClick(String uid) {
        ValidateFriendActivity.startWithId(this, REQUEST_ADD_FRIEND, uid, false);
    }

    void removeMember(ContactPersonInfo info) {
        new RemoveContactTask(this, info).execute(info.getUid());
    }

    void dismissOrQuitGroup(EMGroup group, boolean destroy) {
        new LeaveOrDestroyGroupTask(this, destroy, group).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_GROUP_NAME) {
            // Reloads only when the editor returned data and the header exists.
            if (data != null && headerView != null) {
                group = ChatManager.loadGroup(groupName);
                headerView.setGroupData(group);
                // Result 1 tells this screen's caller that the group changed.
                setResult(1, null);
            }
        } else if (requestCode == REQUEST_REFRESH_GROUP) {
            if (resultCode == RESULT_OK) {
                group = ChatManager.loadGroup(groupName);
                refreshGroupHeader();
                setResult(1, null);
            }
        } else if (requestCode == REQUEST_RESULT_CHANGED) {
            if (resultCode == RESULT_OK) {
                setResult(1, null);
            }
        } else if (requestCode == REQUEST_VALIDATE_CONTACT) {
            if (resultCode == RESULT_OK) {
                adapter.notifyDataSetChanged();
            }// END if
        } else if (requestCode == REQUEST_ADD_FRIEND) {
            // Redrawn whatever the result code is.
            adapter.notifyDataSetChanged();
        }// END if
        else if (requestCode == REQUEST_LOGIN_INFO) {
            loadMembers(false);
        }
    }// END onActivityResult()

    void loadContactInfos(List<String> uids) {
        ContactPersonLoader.getInstance(this).fetchPersons(uids, new RefreshGroupDetailTask(this));
    }

    protected void openLoginInfo(String uid) {
        Intent intent = new Intent(this, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        startActivityForResult(intent, REQUEST_LOGIN_INFO);
    }

    @Override
    public void onBackPressed() {
        if (deleteMode) {
            deleteMode = false;
            loadMembers(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == rightButton) {
            onAddClick();
        }
    }

    @Override
    public void onAddMemberClick() {
        onAddClick();
    }

    @Override
    public void onInviteDateSet(String expiryDate, long expireTime) {
        loadInviteCode(expiryDate, expireTime);
    }

    private void loadInviteCode(String expiryDate, long expireTime) {
        String url = ApiUrls.updateChatGroupIncodeUrl(group.getGroupId(), expiryDate, expireTime);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // initLoader reuses a live loader with the same id and ignores the new bundle, so the old
        // loader is destroyed first to make the new URL take effect.
        loaderManager.destroyLoader(REQUEST_INVITE_CODE_LOADER);
        // The loading view stays visible until onInviteCodeLoaded hides it.
        loadingView.setVisibility(View.VISIBLE);
        loaderManager.initLoader(REQUEST_INVITE_CODE_LOADER, bundle, new InviteCodeCallback(REQUEST_INVITE_CODE_LOADER));
    }

    private class InviteCodeCallback implements LoaderManager.LoaderCallbacks {
        private int requestCode;

        InviteCodeCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public Loader<TData<ImInviteCodeInfo>> onCreateLoader(int id, Bundle args) {
            // Any other id yields no loader.
            if (id == REQUEST_INVITE_CODE_LOADER) {
                return new DepDataLoader<>(ConversationGroupDetailActivity.this,
                        args, ImInviteCodeInfo.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            // The callbacks use raw types, so the loader and data are cast to the invite code
            // types here.
            onInviteCodeLoaded((Loader<TData<ImInviteCodeInfo>>) loader, (TData<ImInviteCodeInfo>) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void onInviteCodeLoaded(Loader<TData<ImInviteCodeInfo>> loader, TData<ImInviteCodeInfo> result) {
            // Destroyed right away so the next date change starts a new request.
            loaderManager.destroyLoader(requestCode);
            if (result != null) {
                int resultC = result.getResult();
                // A result of 1 is treated as success; any other value shows the server's error
                // message.
                if (resultC == 1) {
                    if (result.getData() != null) {
                        ImInviteCodeInfo infoCode = result.getData();
                        headerView.setQrExpiryDate(infoCode.getExpireTime());
                    }
                } else {
                    String msg = result.getErrorMsg();
                    ToastUtils.showText(ConversationGroupDetailActivity.this, msg);
                }
            } else {
                ToastUtils.showText(ConversationGroupDetailActivity.this, "更新邀请码有效时间失败");
            }
            // Hidden on every path, whether the update succeeded, failed or returned nothing.
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // shutdownNow also interrupts a member-loading task that is still running.
        attentionManager.release();
        executor.shutdownNow();
        super.onDestroy();
    }
}// END class
