/*
 * Shows a group's members in a paged swipe list loaded from the server through the LoaderManager,
 * and lets the user delete members, change a member's admin role, invite people and search.
 * loadMembers picks the page from how many non-admin members are already held. MemberListCallback
 * merges each new page into allMembers by uid. refreshList then rebuilds the displayed memberList
 * from a sorted copy: creator first, then admins, then everyone else, with a summary row on top
 * outside search mode. Deletions and role changes each go through a confirmation dialog and their
 * own loader, update allMembers, and are collected in deletedMembers and adminMembers.
 * onBackPressed2 hands those lists and the member count back to the caller. intentFrom, read once
 * in onAttach, selects the title, the summary row, the search URL and whether a result is
 * returned.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupMember;
import com.elnoren.mobile.group.MemberDeleteResult;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataListLoader;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.to.TDataList;
import com.gartetor.util.StringUtil;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 查看小组成员列表页
 * 
 */
public class GroupMemberFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Entry-point codes read from the "intent_from" argument; every mode-dependent branch in this
     * class compares intentFrom against them.
     */
    public static final int FROM_GROUP_LIST = 44026;// 小组讨论，参与小组进入
    public static final int FROM_PCENTER = 44027;// 个人中心进入
    public static final int FROM_MANAGE = 44028;// 群组管理进入
    public static final int FROM_SEARCH = 44030;// 搜索进入
    /**
     * Request codes for screens started through the host activity; onActivityResult switches on
     * them.
     */
    public static final int REQUEST_SEARCH_MEMBER = 43777;
    public static final int REQUEST_INVITE = 43778;
    /**
     * Marker strings stored in the summary row's topic-count field when the fragment is opened
     * from the group list; which one is used depends on the group's add-member permission.
     */
    public static final String ADD_MEMBER_TAG = "addMember";
    public static final String HIDE_MEMBER_TAG = "hideMember";
    /**
     * The three loader ids are distinct, so a list load, a delete and a role change never replace
     * one another's loader.
     */
    private static final int LOADER_MEMBER_LIST = 45053;
    private static final int LOADER_DELETE_MEMBER = 45052;
    /**
     * Members requested per page; also the divisor loadMembers uses to turn the held-member count
     * into a page number.
     */
    private static final int PAGE_SIZE = 40;
    private static final int REQUEST_VALIDATE_FRIEND = 65287;
    private static final int LOADER_SET_ADMIN = 45054;
    /**
     * Role values sent in the set-manager URL and checked by confirmSetAdmin and SetAdminCallback.
     */
    private static final int ROLE_ADMIN = 1;
    private static final int ROLE_MEMBER = 0;
    /**
     * The adapter is built on memberList, so every display change goes through refilling that list
     * and notifying this adapter.
     */
    GroupMemberAdapter memberAdapter;
    private Button leftButton;
    private Button rightButton;
    /**
     * Display list: a sorted copy of allMembers, plus the summary row at index 0 outside search
     * mode.
     */
    private List<GroupMember> memberList;
    /**
     * Every member fetched so far, in arrival order and without the summary row; deletions and
     * role updates are applied here before refreshList.
     */
    private List<GroupMember> allMembers;
    private TextView titleText;
    Group group; // 当前群组
    Activity hostActivity;
    private LoaderManager loaderManager;
    private UserInfo userInfo;
    private View titleBar;

    // 成员列表相关变量
    SwipeListView memberListView;
    private View loadingView;
    private View reloadView;
    private TextView emptyTip;
    /**
     * page, pageCount and allCount are copied from each successful list response; only pageCount >
     * page decides whether more data can be loaded.
     */
    private int page = 0;
    private int pageCount;
    private int allCount = 0;
    private int pendingLoad;
    /**
     * Set by sortMembers; loadMembers subtracts it from allMembers.size() when working out the
     * next page number.
     */
    private int adminCount = 0;// 当前小组管理员数量
    private int intentFrom = 0;
    private String searchContent;
    /**
     * Read by SetAdminCallback to find which member's manager value to update, so it must be
     * non-null before a role-change result arrives.
     */
    GroupMember selectedMember;// 当前所选的成员
    private boolean reloadPending = false;
    private FlowerManager flowerManager;
    /** 删除的组员 */
    public ArrayList<GroupMember> deletedMembers = null;
    /** 设置管理员的组员 */
    public ArrayList<GroupMember> adminMembers = null;
    /** 获取送花列表 **/
    public List<UserFlower> userFlowers = null;

    public GroupMemberFragment() {

    }

    /**
     * The arguments must carry the group under "groupInfo", because setupList and loadMembers
     * dereference group without a null check.
     */
    public static GroupMemberFragment newInstance(Bundle args) {
        GroupMemberFragment groupMemberFragment = new GroupMemberFragment();
        groupMemberFragment.setArguments(args);
        return groupMemberFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Everything that later depends on arguments, the session user or the loader manager is
        // captured here, before onCreateView runs.
        hostActivity = activity;
        loaderManager = getLoaderManager();
        userInfo = SessionManager.getInstance(hostActivity).getCurrentUser();
        flowerManager = FlowerManager.getInstance();
        if (getArguments() != null) {
            group = getArguments().getParcelable("groupInfo");
            intentFrom = getArguments().getInt("intent_from");
            // The search keyword is read only in search mode; in every other mode searchContent
            // stays null and is not used.
            if (intentFrom == FROM_SEARCH)// 搜索进入
                searchContent = getArguments().getString("searchContent");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_group_member, container, false);
        // Order matters: setupList needs the views found by initViews, and loadMembers needs the
        // allMembers list that setupList creates.
        initViews(rootView);
        setupList();
        loadMembers(false);
        return rootView;
    }

    private void initViews(View contentView) {
        titleBar = contentView.findViewById(com.gartetor.core.R.id.viewTitleBar);
        titleText = (TextView) contentView.findViewById(io.vov.vitamio.R.id.tvTitle);
        leftButton = (Button) contentView.findViewById(com.gartetor.core.R.id.btnLeft);
        rightButton = (Button) contentView.findViewById(com.gartetor.core.R.id.btnRight);
        Drawable btnIcon = getResources().getDrawable(R.drawable.icon_group_add);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(btnIcon, null, null, null);
        rightButton.setVisibility(View.GONE);
        memberListView = (SwipeListView) contentView.findViewById(R.id.lvGroupMember);
        memberListView.setFooterDividersEnabled(false);
        memberListView.setSwipeMode(SwipeListView.SWIPE_MODE_DEFAULT);
        // The search bar is inflated without a parent so it can be added as a list header later.
        // In search mode it is never attached.
        SearchBar searchBar = (SearchBar) LayoutInflater.from(hostActivity).inflate(
                R.layout.search_bar_normal, null);
        searchBar.setSearchText(R.string.elnoren_finding);
        loadingView = contentView.findViewById(R.id.viewLoading);
        reloadView = contentView.findViewById(R.id.viewReload);
        emptyTip = (TextView) contentView.findViewById(R.id.noDataTip);
        // Paging and retry both call loadMembers(false), which continues from the members already
        // held instead of starting over.
        memberListView.setLoadNextPageListener(new MemberLoadMoreListener(this));
        reloadView.setOnClickListener(new MemberRetryListener(this));
        
        // In search mode the title bar is hidden and no search header is added, so openSearch
        // cannot be reached from a search-mode screen.
        if (intentFrom == FROM_SEARCH)
            titleBar.setVisibility(View.GONE);
        else
            memberListView.addHeaderView(searchBar);

        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        searchBar.setOnClickListener(this);
    }

    private void setupList() {
        if (intentFrom == FROM_PCENTER)
            titleText.setText(hostActivity.getString(R.string.pcenter_contents_member));
        else if (intentFrom == FROM_GROUP_LIST)
            titleText.setText(getString(R.string.grouplist_list_member));
        else
            titleText.setText("小组成员(" + group.getMem_count() + "人)");
        leftButton.setVisibility(View.VISIBLE);
        memberList = new ArrayList<GroupMember>();
        allMembers = new ArrayList<GroupMember>();
        deletedMembers = new ArrayList<GroupMember>();
        adminMembers = new ArrayList<GroupMember>();
        userFlowers = new ArrayList<UserFlower>();
        // The flower list is shared with the adapter. UserFlowerLoadCallback2 receives this
        // fragment when flowers are requested.
        memberAdapter = new GroupMemberAdapter(hostActivity, memberList, group.getGroupAuth(),
                userFlowers);
        // The invite button is shown only when the group allows adding members and the screen was
        // opened from group management. With no auth data it stays hidden from initViews.
        if (group.getGroupAuth() != null) {
            if (group.getGroupAuth().getAddMem() == 1 && intentFrom == FROM_MANAGE)
                rightButton.setVisibility(View.VISIBLE);
            else
                rightButton.setVisibility(View.GONE);
        }
        memberListView.setOnItemClickListener(new MemberItemClickListener(this));
        memberAdapter.setListener(new MemberActionBridge(this));
        memberListView.setAdapter(memberAdapter);
        // 此方法要放在setAdapter()后面
        memberListView.loadCompleted();
    }

    /**
     * The dialog names the member by name, falling back to nick when the name is empty. The
     * confirm button passes the member on to RemoveMemberClickListener2.
     */
    void confirmDeleteMember(GroupMember member) {
        CustomerDialog dialog = new CustomerDialog(hostActivity);
        String name = member.getName();
        dialog.setMessage("确认要将" + (StringUtil.isEmpty(name) ? member.getNick() : name)
                + "从小组中删除吗(>﹏<)");
        dialog.setNegativeButton(getString(R.string.topiclist_code_Cancel),
                new DismissDialogOnClickListener(this, dialog));
        dialog.setPositiveButton(getString(R.string.topiclist_code_Sure),
                new RemoveMemberClickListener2(this, member));
        dialog.show();
    }

    void confirmSetAdmin(GroupMember member, int role) {
        CustomerDialog dialog = new CustomerDialog(hostActivity);
        String name = member.getName();
        if (StringUtil.isEmpty(name))
            name = member.getNick();
        // A role other than ROLE_ADMIN or ROLE_MEMBER leaves the dialog message unset.
        if (role == ROLE_ADMIN) {
            dialog.setMessage(getString(R.string.topiclist_code_isSet) + " " + name + " "
                    + getString(R.string.topiclist_code_asadmin));
        }
        else if (role == ROLE_MEMBER) {
            dialog.setMessage(getString(R.string.topiclist_code_isdisSet) + " " + name
                    + " " + getString(R.string.topiclist_code_notasadmin));
        }
        dialog.setNegativeButton(getString(R.string.topiclist_code_Cancel),
                new DismissPromptDialogOnClickListener(this, dialog));
        dialog.setPositiveButton(getString(R.string.topiclist_code_Sure), new SetMemberRoleClickListener(this, member, role));
        dialog.show();
    }

    /**
     * With clean true, allMembers is emptied first, so the request starts again at page 1.
     */
    void loadMembers(boolean clean) {
        // initLoader reuses an existing loader with the same id and ignores the new arguments, so
        // the old one is destroyed first so that this URL is the one used.
        loaderManager.destroyLoader(LOADER_MEMBER_LIST);
        TextView body = (TextView) loadingView.findViewById(io.vov.vitamio.R.id.tvLoading);
        body.setText(io.vov.vitamio.R.string.loading_data_please_wait);
        if (clean)
            allMembers.clear();
        int size = allMembers.size() - adminCount;
        // The page number counts only non-admin members. For example, 85 held members with 5
        // admins gives 80 / 40 + 1 = page 3. A negative difference is clamped to 0, giving page 1.
        int pageNumber = (size < 0 ? 0 : size) / PAGE_SIZE + 1;
        String url = null;
        if (intentFrom == FROM_SEARCH)
            url = ApiUrls.circleMemsByNameUrl(group.getId(), group.getBbsid(), userInfo.getId(),
                    searchContent, 1, pageNumber, PAGE_SIZE);
        else
            url = ApiUrls.circleMemsUrl(group.getId(), group.getBbsid(), userInfo.getId(), 1,
                    pageNumber, PAGE_SIZE);
        Bundle args = new Bundle();
        args.putString("url", url);
        // Only the first page shows the full loading view and hides the retry view; later pages
        // rely on the list's own footer.
        if (pageNumber == 1) {
            loadingView.setVisibility(View.VISIBLE);
            reloadView.setVisibility(View.GONE);
        }
        loaderManager.initLoader(LOADER_MEMBER_LIST, args, new MemberListCallback());
    }

    /**
     * Drops from newMembers any entry whose uid is already in allMembers, then appends the rest.
     * The caller's list is modified in place.
     */
    private void mergeMembers(List<GroupMember> newMembers) {
        for (GroupMember gm : allMembers) {
            String uid = gm.getUid();
            for (int i = 0; i < newMembers.size(); i++) {
                GroupMember gm2 = newMembers.get(i);
                if (StringUtil.isEqual(uid, gm2.getUid()))
                    newMembers.remove(i);
            }
        }
        if (!newMembers.isEmpty())
            allMembers.addAll(newMembers);
    }

    /**
     * Sorting works on a copy, so allMembers keeps its arrival order and never contains the
     * summary row.
     */
    private void refreshList() {
        List<GroupMember> tempList = new ArrayList<GroupMember>();
        tempList.addAll(allMembers);
        sortMembers(tempList);
        // memberList is refilled in place rather than reassigned, so it stays the same object that
        // was passed to the adapter.
        memberList.clear();
        memberList.addAll(tempList);
        tempList.clear();
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * Splits members into managers (1 admin, 5 creator) and others, rebuilds the list as managers
     * then others, and adds the summary row in front when not searching.
     */
    private void sortMembers(List<GroupMember> members) {
        List<GroupMember> tmpAdmins = new ArrayList<GroupMember>();
        List<GroupMember> tmpMembers = new ArrayList<GroupMember>();
        for (GroupMember gm : members) {
            if (gm.getManager() == 1 || gm.getManager() == 5) {// 1管理员、5创建者
                tmpAdmins.add(gm);
            }
            else { // 不是管理员
                tmpMembers.add(gm);
            }
        }
        // 将群主置顶
        for (int i = 0; i < tmpAdmins.size(); i++) {
            GroupMember m = tmpAdmins.get(i);
            if (m.getManager() == 5) {
                // Only the first creator found is moved. Swapping puts the previous first admin in
                // the creator's old slot, so admins A, B, C(creator) become C, B, A.
                if (i != 0)
                    Collections.swap(tmpAdmins, 0, i);
                break;
            }
        }
        members.clear();
        if (!tmpAdmins.isEmpty())
            members.addAll(tmpAdmins);
        if (!tmpMembers.isEmpty())
            members.addAll(tmpMembers);
        // adminCount is refreshed on every refreshList, so loadMembers always sees the current
        // number of managers.
        adminCount = tmpAdmins.size();
        if (intentFrom != FROM_SEARCH) {
            // Summary row with member type 2. MemberItemClickListener opens profiles only for type
            // 0, so this row does not open one.
            GroupMember gm = new GroupMember();
            gm.setMemberType(2);
            // The shown count is the server's allCount plus the managers held locally; for
            // example, allCount 120 with 3 managers shows 123.
            int count = allCount + tmpAdmins.size();
            gm.setName(hostActivity.getString(R.string.pcenter_contents_member) + "（" + count
                    + getString(R.string.topiclist_code_people) + "）");
            if (intentFrom == FROM_GROUP_LIST) {
                if (group.getGroupAuth() != null) {
                    if (group.getGroupAuth().getAddMem() == 1)
                        gm.setTopicCount(ADD_MEMBER_TAG);
                    else
                        gm.setTopicCount(HIDE_MEMBER_TAG);
                }
                else
                    gm.setTopicCount("");

            }
            else {
                // A negative topic count is shown as an empty string instead of a number.
                if (group.getTopic_Count() < 0)
                    gm.setTopicCount("");
                else
                    gm.setTopicCount(getString(R.string.topiclist_code_Topics) + "（"
                            + group.getTopic_Count() + "）");
            }
            members.add(0, gm);
        }
    }

    /**
     * Shows the deleting text on the shared loading view and starts a one-shot loader for the
     * delete URL.
     */
    void deleteMember(GroupMember member) {
        loaderManager.destroyLoader(LOADER_DELETE_MEMBER);
        TextView loadingText = (TextView) loadingView.findViewById(io.vov.vitamio.R.id.tvLoading);
        loadingText.setText(R.string.group_member_del);
        loadingView.setVisibility(View.VISIBLE);
        String url = ApiUrls.delCmemsUrl(group.getId(), userInfo.getId(), member.getUid());
        Bundle args = new Bundle();
        args.putString("url", url);
        // The callback holds the member so the result handler knows which entry to remove.
        DeleteMemberCallback callback = new DeleteMemberCallback(member);
        loaderManager.initLoader(LOADER_DELETE_MEMBER, args, callback);
    }

    /**
     * Handles the result of one member deletion; a new instance is created for every delete
     * request.
     */
    private class DeleteMemberCallback implements LoaderManager.LoaderCallbacks<TData<MemberDeleteResult>> {

        GroupMember member;
        private DeleteMemberCallback(GroupMember member) {
            super();
            this.member = member;
        }

        @Override
        public Loader<TData<MemberDeleteResult>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_DELETE_MEMBER)
                return new DepDataLoader<MemberDeleteResult>(hostActivity, args,
                        MemberDeleteResult.class, false);
            else
                return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<MemberDeleteResult>> loader, TData<MemberDeleteResult> data) {
            handleDeleteResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<MemberDeleteResult>> arg0) {
        }

        public void handleDeleteResult(Loader<TData<MemberDeleteResult>> loader, TData<MemberDeleteResult> data) {
            // Destroying the loader here keeps the next deleteMember from finding a finished
            // loader under the same id.
            loaderManager.destroyLoader(LOADER_DELETE_MEMBER);
            loadingView.setVisibility(View.GONE);
            if (data.getResult() == 1) {
                // When allMembers is empty, the list, member count and toast are skipped, but the
                // member is still recorded in deletedMembers below.
                if (allMembers != null && !allMembers.isEmpty()) {
                    for (GroupMember m : allMembers) {
                        if (StringUtil.isEqual(member.getUid(), m.getUid())) {
                            // Removing inside the for-each loop is followed straight away by
                            // break, so iteration never continues over the changed list.
                            allMembers.remove(m);
                            break;
                        }
                    }
                    // The group's member count is decremented by one per successful delete, and
                    // onBackPressed2 returns it to the caller.
                    int num = group.getMem_count() - 1;
                    group.setMem_count(num);
                    refreshList();
                    ToastUtils.showText(hostActivity, data.getMsg());
                }
                // Recording the deletion and dropping the member from adminMembers (matched by
                // equals) keeps the returned lists from reporting a role change for a removed
                // member.
                deletedMembers.add(member);
                if (adminMembers.contains(member))
                    adminMembers.remove(member);
            }
            else {
                String msg = data.getErrorMsg();
                if (StringUtil.isEmpty(msg))
                    msg = "删除失败了";
                ToastUtils.showText(hostActivity, msg);
            }

        }
    }


    @Override
    public void onClick(View v) {
        // onBackPressed2 is called first so the result intent is set before the activity finishes.
        if (v == leftButton) {
            onBackPressed2();
            hostActivity.finish();
        }
        else if (v.getId() == R.id.searchBar) {
            openSearch();
        }
        else if (v == rightButton) {
            openInvite();
        }
    }

    /**
     * Invitation is started through the host activity. REQUEST_INVITE expects an updated group
     * back under "groupInfo" in the "args" bundle.
     */
    final void openInvite() {
        Intent intent = new Intent(hostActivity, CreateGroupSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from", 2);// 小组管理进入邀请组员页面
        bundle.putParcelable("groupInfo", group);
        intent.putExtra("args", bundle);
        getActivity().startActivityForResult(intent, REQUEST_INVITE);
    }

    private void openSearch() {
        Intent intent = new Intent(hostActivity, SearchGroupMemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("groupInfo", group);
        // In these three modes the search screen is told it was opened as a search. With any other
        // intentFrom, the extra is left out.
        if ((intentFrom == FROM_MANAGE)
                || (intentFrom == FROM_PCENTER)
                || (intentFrom == FROM_GROUP_LIST))
            bundle.putInt("intent_from", FROM_SEARCH);
        intent.putExtra("args", bundle);
        getActivity().startActivityForResult(intent, REQUEST_SEARCH_MEMBER);
    }

    void showValidateFriend(String friUid, boolean isFriend) {
        ValidateFriendActivity.startWithId(hostActivity, REQUEST_VALIDATE_FRIEND, friUid, isFriend);
    }

    protected void openUserProfile(String uid) {
        Intent intent = new Intent(hostActivity, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        hostActivity.startActivity(intent);
    }

    /**
     * Handles three returns: member search (merge its changes, or pass the result up), invitation
     * (reload with the new group) and friend validation (redraw).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SEARCH_MEMBER) {
            // 从小组成员搜索界面返回
            if (resultCode == Activity.RESULT_OK) {
                // When the search screen reports FROM_SEARCH, the reply carries its deletions and
                // role changes. Any other value makes this screen forward the intent to its own
                // caller and close.
                int from = data.getIntExtra("request_result_code", 0);
                //来自成员搜索
                if (from == FROM_SEARCH) {
                    // The reply is expected to hold "delMembers" and "setAdminMembers" lists in
                    // the "args" bundle; either may be missing or empty.
                    Bundle args = data.getBundleExtra("args");
                    ArrayList<GroupMember> delmems = (ArrayList<GroupMember>) args.getSerializable("delMembers");
                    ArrayList<GroupMember> setAdminMembers = (ArrayList<GroupMember>) args.getSerializable("setAdminMembers");
                    boolean needRefresh = false;
                    // Each deleted uid removes at most one local entry, and the member count drops
                    // only for uids that were found here.
                    if (delmems != null && !delmems.isEmpty()) {
                        deletedMembers.addAll(delmems);
                        for (GroupMember m : delmems) {
                            for (GroupMember m2 : allMembers) {
                                if (StringUtil.isEqual(m.getUid(), m2.getUid())) {
                                    allMembers.remove(m2);
                                    group.setMem_count(group.getMem_count() - 1);
                                    break;
                                }
                            }
                        }
                        needRefresh = true;
                    }
                    // Manager values are copied onto every local entry with the same uid, and
                    // adminMembers is updated in place or appended, so onBackPressed2 reports the
                    // latest role.
                    if (setAdminMembers != null && !setAdminMembers.isEmpty()) {
                        for (GroupMember m : setAdminMembers) {
                            for (GroupMember m2 : allMembers) {
                                if (StringUtil.isEqual(m.getUid(), m2.getUid())) {
                                    m2.setManager(m.getManager());
                                }
                            }
                            boolean found = false;
                            for (int i = 0; i < adminMembers.size(); i++) {
                                if (StringUtil.isEqual(m.getUid(), adminMembers.get(i).getUid())) {
                                    adminMembers.get(i).setManager(m.getManager());
                                    found = true;
                                    break;
                                }
                            }
                            if (!found)
                                adminMembers.add(m);
                        }
                        needRefresh = true;
                    }
                    // One refreshList covers both kinds of change and is skipped when neither list
                    // had entries.
                    if (needRefresh)
                        refreshList();
                } else {
                    hostActivity.setResult(Activity.RESULT_OK, data);
                    hostActivity.finish();
                }
            }
        }
        else if (requestCode == REQUEST_INVITE) {
            // A non-null reply without a group is treated as a failed invitation. A null reply is
            // ignored.
            if (data != null) {
                Bundle args = data.getBundleExtra("args");
                Group g = null;
                if (args != null)
                    g = args.getParcelable("groupInfo");
                if (g == null) {
                    ToastUtils.showText(hostActivity, "邀请失败了");
                }
                else {
                    // The returned group replaces the current one, and the list is reloaded from
                    // page 1 with the emptied member list.
                    group = g;
                    loadMembers(true);
                }
            }
        }
        else if (requestCode == REQUEST_VALIDATE_FRIEND) {
            if (resultCode == Activity.RESULT_OK) {
                // Only a redraw is done, so the adapter can reflect friend state without fetching
                // members again.
                memberAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Receives one page of members, merges it, refreshes the display, requests flowers for the new
     * members and sets the list's paging state.
     */
    private class MemberListCallback implements LoaderManager.LoaderCallbacks<TDataList<GroupMember>> {
        @Override
        public Loader<TDataList<GroupMember>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_MEMBER_LIST)
                return new DataListLoader<GroupMember>(hostActivity, args,
                        GroupMember.class, false);
            else
                return null;
        }

        @Override
        public void onLoadFinished(Loader<TDataList<GroupMember>> loader,
                TDataList<GroupMember> data) {
            handleListResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TDataList<GroupMember>> arg0) {

        }

        public void handleListResult(Loader<TDataList<GroupMember>> loader,
                                     TDataList<GroupMember> data) {
            // The loader is destroyed before anything else, so the next loadMembers always creates
            // a new one.
            loaderManager.destroyLoader(LOADER_MEMBER_LIST);
            memberListView.loadCompleted();
            if (data.getResult() == 1) {
                // These counts drive the summary row (allCount) and the more-data check below
                // (pageCount > page).
                page = data.getData().getPage();
                pageCount = data.getData().getPageCount();
                allCount = data.getData().getAllCount();
                if (intentFrom == FROM_PCENTER)
                    titleText.setText(hostActivity.getString(R.string.pcenter_contents_member) + "("
                            + data.getData().getAllCount() + "人)");
                // This local list shadows the field. After mergeMembers it holds only members not
                // seen before, which is the list that flowers are requested for and that decides
                // the end of paging.
                List<GroupMember> memberList = data.getData().getList();
                mergeMembers(memberList);
                refreshList();
                sendFlowers(memberList);
                // The field list includes the summary row outside search mode, so after
                // refreshList it is empty only in search mode with no results.
                if (GroupMemberFragment.this.memberList.isEmpty()) {
                    emptyTip.setVisibility(View.VISIBLE);
                    if (intentFrom == FROM_SEARCH)
                        emptyTip.setText("没有搜索到成员");
                }
                // A page that adds no new members turns loading off, even if the server reports
                // more pages.
                if (memberList.isEmpty()) {
                    memberListView.setHasMoreData(false);
                    memberListView.setLoadEnabled(false);
                }
                else {
                    // For example, page 2 of 3 leaves loading on; page 3 of 3 turns it off.
                    if (pageCount > page) {
                        memberListView.setHasMoreData(true);
                    }
                    else {
                        memberListView.setHasMoreData(false);
                        memberListView.setLoadEnabled(false);
                    }
                }
            }
            else {
                // The retry view appears only if nothing is displayed yet; a failed later page
                // shows just the toast.
                if (GroupMemberFragment.this.memberList.isEmpty())
                    reloadView.setVisibility(View.VISIBLE);
                String msg = data.getErrorMsg();
                if (StringUtil.isEmpty(msg))
                    msg = hostActivity.getString(com.elnoren.email.R.string.exception_data_get_error);
                ToastUtils.showText(hostActivity, msg);
            }
            // The loading view is hidden on both the success and failure paths.
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the result of one role change. adminRole decides whether the matched member becomes
     * 1 (admin) or 0 (member).
     */
    private class SetAdminCallback implements LoaderManager.LoaderCallbacks<TData<GroupMember>> {
        private int adminRole;

        public SetAdminCallback(int role) {
            this.adminRole = role;
        }

        @Override
        public Loader<TData<GroupMember>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_SET_ADMIN)
                return new DepDataLoader<GroupMember>(hostActivity, args,
                        GroupMember.class, false);
            else
                return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<GroupMember>> loader, TData<GroupMember> data) {
            handleAdminResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<GroupMember>> arg0) {
        }

        public void handleAdminResult(Loader<TData<GroupMember>> loader, TData<GroupMember> data) {
            loaderManager.destroyLoader(LOADER_SET_ADMIN);
            loadingView.setVisibility(View.GONE);
            // Any swiped-open row is closed whatever the outcome, since the role action is started
            // from a row.
            memberListView.closeOpenedItems();
            if (data.getResult() == 1) {
                // Every entry with the selected member's uid is updated, and refreshList then
                // re-sorts it into or out of the manager block.
                for (GroupMember gm : allMembers) {
                    if (StringUtil.isEqual(selectedMember.getUid(), gm.getUid())) {
                        if (adminRole == ROLE_ADMIN)
                            gm.setManager(1);
                        else
                            gm.setManager(ROLE_MEMBER);
                    }
                }
                refreshList();
                // selectedMember is recorded once in adminMembers, matched by equals; a later
                // change for the same member does not add it again.
                if (!adminMembers.contains(selectedMember))
                    adminMembers.add(selectedMember);
                ToastUtils.showText(hostActivity, data.getMsg());
            }
            else {
                String msg = data.getErrorMsg();
                if (StringUtil.isEmpty(msg))
                    msg = "小组信息获取失败";
                ToastUtils.showText(hostActivity, msg);
            }
        }
    }

    /**
     * friId is sent as the target uid and role goes into the URL unchanged; the loading text tells
     * adding apart from removing.
     */
    public void setAdminRole(String friId, int role) {
        loaderManager.destroyLoader(LOADER_SET_ADMIN);
        TextView loadingText = (TextView) loadingView.findViewById(io.vov.vitamio.R.id.tvLoading);
        if (role == ROLE_ADMIN)
            loadingText.setText(R.string.set_admin_add);
        else
            loadingText.setText(R.string.set_admin_del);
        loadingView.setVisibility(View.VISIBLE);
        String url = ApiUrls.setManagerUrl(group.getId(), userInfo.getId(), friId, role);
        Bundle args = new Bundle();
        args.putString("url", url);
        SetAdminCallback callback = new SetAdminCallback(role);
        loaderManager.initLoader(LOADER_SET_ADMIN, args, callback);
    }

    /**
     * The current user is read again from the session; with no user, or no uids to ask about, no
     * flower request is made.
     */
    private void sendFlowers(List<GroupMember> members) {
        UserInfo userInfo = SessionManager.getInstance(hostActivity).getCurrentUser();
        if (userInfo != null) {
            String luids = joinUids(members);
            if (!StringUtil.isEmpty(luids)) {
                flowerManager.loadUserFlowers(hostActivity, loaderManager, userInfo.getId(),
                        luids, "", new UserFlowerLoadCallback2(this));
            }
        }
    }

    /**
     * Builds a comma-separated uid string, for example uids 7 and 9 give "7,9". A null or empty
     * list gives "".
     */
    private String joinUids(List<GroupMember> members) {
        String ids = "";
        if (members != null && !members.isEmpty()) {
            int size = members.size();
            for (int i = 0; i < size; i++) {
                if (i == size - 1)
                    ids += members.get(i).getUid();
                else
                    ids += (members.get(i).getUid() + ",");
            }
        }
        return ids;
    }

    /**
     * Only in management and group-list modes is a result set, with the member count and both
     * change lists under "args". Other modes leave the activity result untouched.
     */
    @Override
    public void onBackPressed2() {
        if (intentFrom == FROM_MANAGE || intentFrom == FROM_GROUP_LIST) {
            Intent intent = new Intent();
            Bundle args = new Bundle();
            args.putInt("member_count", group.getMem_count());
            args.putSerializable("delMembers", deletedMembers);
            args.putSerializable("setAdminMembers", adminMembers);
            intent.putExtra("args", args);
            hostActivity.setResult(Activity.RESULT_OK, intent);
        }
    }
}
