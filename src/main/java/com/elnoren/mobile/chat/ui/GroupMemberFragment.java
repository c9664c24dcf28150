/*
 * Shows the members of an IM group in a swipe list with search, member removal, add-friend and
 * add-member actions. onAttach reads the group id, list mode and course info from the arguments;
 * onCreateView loads the group through ChatManager, builds the adapter and calls refreshMembers.
 * refreshMembers rebuilds the shared members list from the PersonDao cache, adding placeholders
 * for uncached uids and handing them to ContactPersonLoader. ReloadMembersTask and
 * RefreshMembersTask then rebuild the list with loadedMembers false, so the fetch does not repeat.
 * Flower data goes into flowerList, which the adapter also holds, and removals run on
 * RemoveMemberTask3, which refetches the group from the server.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SearchFragment;
import com.elnoren.mobile.chat.ChatCourseInfo;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.FriendFlowerUpdater;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.contacts.cache.ContactPersonLoader;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.contacts.ui.SelPersonActivity;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.fanya.flower.FlowerPetalManager;
import com.elnoren.mobile.fanya.flower.model.MoocMemberItem;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.GroupMember;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupMemberFragment extends SearchFragment implements View.OnClickListener {
    /**
     * Every request code here is started through getActivity().startActivityForResult, so the
     * result goes to the host activity first.
     */
    public static final int REQUEST_SEARCH_MEMBER = 0xab01;

    public static final int REQUEST_SELECT_PERSON = 0xab02;
    private static final int REQUEST_VALIDATE_FRIEND = 0xff07;
    private static final int REQUEST_UNUSED = 0xaffc;

    private View                    titleBar;
    private TextView                titleView;
    private Button                  leftButton;
    private Button                  rightButton;
    SwipeListView                memberListView;
    GroupMemberAdapter2             memberAdapter;
    private TextView                noDataView;
    View                  loadingView;

    /**
     * The same list instance is given to GroupMemberAdapter2. refreshMembers only clears and
     * refills it in place and then calls notifyDataSetChanged.
     */
    private ArrayList<ContactPersonInfo> members = new ArrayList<ContactPersonInfo>();
    private AttentionManager              contactLoader;
    /**
     * onAddFriend and onOpenFriend set this. onActivityResult refreshes after
     * ValidateFriendActivity returns OK only when it is non-null.
     */
    ContactPersonInfo selectedPerson;   // 点击加好友的那个成员

    Activity                activity;
    private LoaderManager loaderManager;

    public static GroupMemberFragment newInstance(Bundle bundle) {
        GroupMemberFragment f = new GroupMemberFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The helpers are built here, before onCreateView, because initViews and setupAdapter use
        // flowerManager, contactLoader and flowerList straight away.
        contactLoader = new AttentionManager(this.activity);
        loaderManager = getLoaderManager();
        contactCache = PersonDao.getInstance(activity);
        flowerDataManager = FlowerManager.getInstance();
        flowerManager = new FlowerPetalManager(this.activity, loaderManager);
        // The adapter is given this list. LoadFlowerTask appends to it, and refreshMembers loads
        // flowers only while it is still empty.
        flowerList = new ArrayList<FriendFlowerData>();

        Bundle args = getArguments();
        // Without arguments the host activity is finished and groupId, listMode and courseInfo
        // keep their defaults.
        if (args == null) {
            getActivity().finish();
            return;
        }

        groupId = args.getString("imGroupId");
        // listMode equal to FromConstants.TYPE_12 selects the course layout of the adapter and
        // keeps the add button and delete permission off.
        listMode = args.getInt(FromConstants.EXTRA_FROM);
        courseInfo = args.getParcelable("courseInfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_group_member, container, false);

        // The order matters. setupAdapter needs the views from initViews and sets imGroup, and
        // refreshMembers needs imGroup to build anything beyond an empty list. Passing true queues
        // every listed uid for a profile fetch.
        initViews(v);
        setupAdapter();
        refreshMembers(true);

        return v;
    }

    private void initViews(View v) {
        titleBar = v.findViewById(com.gartetor.core.R.id.viewTitleBar);
        titleView = (TextView) v.findViewById(io.vov.vitamio.R.id.tvTitle);
        leftButton = (Button) v.findViewById(com.gartetor.core.R.id.btnLeft);
        rightButton = (Button) v.findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.icon_group_add), null,
                null, null);
        // The button stays hidden here. setupAdapter shows it only in modes other than TYPE_12.
        rightButton.setVisibility(View.GONE);

        memberListView = (SwipeListView) v.findViewById(R.id.lvGroupMember);
        memberListView.setFooterDividersEnabled(false);
        memberListView.setMode(SwipeListView.MODE_SWIPE);

        // The search bar is inflated without a parent and has no field. onClick recognises it by
        // its id R.id.searchBar.
        SearchBar searchBar = (SearchBar) LayoutInflater.from(activity)
                .inflate(R.layout.search_bar_normal, null);
        searchBar.setSearchText(R.string.elnoren_finding);
        loadingView = v.findViewById(R.id.viewLoading);

        noDataView = (TextView) v.findViewById(R.id.noDataTip);
        noDataView.setText(R.string.has_no_data);

        // When hasCallback is set, the title bar is hidden and no search header is added.
        // Otherwise the search bar becomes the list's first header row.
        if (hasCallback) {
            titleBar.setVisibility(View.GONE);
        } else {
            memberListView.addHeaderView(searchBar);
        }

        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        searchBar.setOnClickListener(this);

        flowerManager.setDataChangedListener(new FlowerUpdateListener(this));
    }

    private void setupAdapter() {
        imGroup = ChatManager.loadGroup(groupId);
        // If the group cannot be loaded, the activity finishes before an adapter exists.
        // memberAdapter stays null, which refreshMembers and FlowerUpdateListener check for.
        if (imGroup == null) {
            ToastUtils.showToast(activity, "获取群聊详情失败!");
            activity.finish();
            return;
        }

        titleView.setText("群聊成员");
        leftButton.setVisibility(View.VISIBLE);
        GroupAuth auth = new GroupAuth();
        if (listMode != FromConstants.TYPE_12) {
            // Only the group owner, compared with the current user id, gets delete permission. In
            // TYPE_12 mode the GroupAuth stays at its defaults.
            boolean manager = imGroup.getOwner().equals(ApiUrls.currentUserId(activity));
            if(manager) {
                auth.setDelMem(1);
            }
        }

        if (listMode != FromConstants.TYPE_12) {
            memberAdapter = new GroupMemberAdapter2(activity, members, auth, flowerList);
            rightButton.setVisibility(View.VISIBLE);
        } else{
            memberAdapter = new GroupMemberAdapter2(activity, members, auth, flowerManager, courseInfo);
            memberAdapter.setFlowerList(flowerList);
        }

        memberAdapter.setStatusChecker(contactLoader);
        memberListView.setOnItemClickListener(new MemberItemClickListener(this));

        memberAdapter.setListener(new GroupMemberActionListener2(this));

        memberListView.setAdapter(memberAdapter);


        memberListView.showFooter(true, activity.getResources().getString(com.elnoren.email.R.string.list_end));

        if (imGroup != null) {
            // The group's member list is copied so that inserting the owner at index 0 leaves the
            // EMGroup's own list untouched.
            List<String> loadMemberUids = new ArrayList<String>(imGroup.getMembers());
            if (loadMemberUids != null) {
                loadMemberUids.add(0, imGroup.getOwner());
                // Attention states are requested for the owner and all members. When they arrive,
                // RefreshMembersTask rebuilds the list without fetching profiles again.
                contactLoader.fetchAttentionStates(null, loadMemberUids, new RefreshMembersTask(this));
            }
        }
    }

    /**
     * 确认是否从群里删除某个成员
     */
    void showDeleteConfirm(final ContactPersonInfo contactPersonInfo) {
        CustomerDialog dlg = new CustomerDialog(activity);

        String name = contactPersonInfo.getName();
        // The dialog uses the member's name and falls back to the nickname when the name is blank.
        dlg.setMessage("确认要将" + (StringUtils3.isBlank(name) ? contactPersonInfo.getNick() : name) + "从群聊中删除吗(>﹏<)");
        dlg.setNegativeButton("取消", new DismissDialogListener2(this, dlg));
        dlg.setPositiveButton("确定", new RemoveMemberClickListener(this, contactPersonInfo));
        dlg.show();
    }

    void removeMember(ContactPersonInfo contactPersonInfo) {
        RemoveMemberTask3 task = new RemoveMemberTask3(this);
        // The uid is the only varargs element, and RemoveMemberTask3 reads it as params[0].
        task.execute(contactPersonInfo.getUid());
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            onBackPressed();
            activity.finish();
        } else if (v.getId() == R.id.searchBar) {
            openSearch();
        } else if (v == rightButton) {
            Intent intent = new Intent(activity, SelPersonActivity.class);
            intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_4);
            intent.putExtra("imGroupId", groupId);
            // An empty SelPersonInfo is passed, so the picker opens with nothing preselected.
            SelPersonInfo preSelPersonInfo = new SelPersonInfo();
            intent.putExtra("selectedItems", preSelPersonInfo);
            getActivity().startActivityForResult(intent, REQUEST_SELECT_PERSON);
        }
    }

    private void openSearch() {
        Intent intent = new Intent(activity, SearchImGroupMemberActivity.class);
        // The fragment's own arguments, including imGroupId, are forwarded so the search screen
        // can load the same group.
        intent.putExtras(getArguments());
        getActivity().startActivityForResult(intent, REQUEST_SEARCH_MEMBER);
    }

    /**
     * 打开添加好友页面
     *
     * @param uid 查询用户uid
     */
    void openValidateFriend(String uid, boolean isAdd) {
        // isAdd is inverted for the last argument of startWithId. onAddFriend passes true and
        // onOpenFriend passes false.
        ValidateFriendActivity.startWithId(activity, REQUEST_VALIDATE_FRIEND, uid, !isAdd);
    }


    protected void openPersonInfo(String uid) {
        Intent intent = new Intent(activity, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SEARCH_MEMBER) {

        } else if (requestCode == REQUEST_SELECT_PERSON) {
            // After people are added, the group is reloaded so its member list includes them, and
            // the host is marked RESULT_OK to report the change. refreshMembers(true) then fetches
            // profiles for every member.
            imGroup = ChatManager.loadGroup(groupId);
            activity.setResult(Activity.RESULT_OK);
            refreshMembers(true);
        } else if (requestCode == REQUEST_VALIDATE_FRIEND && resultCode == Activity.RESULT_OK) {
            if (selectedPerson != null) {
                // After a friend request succeeds, only the cached data is re-read; no profile
                // fetch is queued.
                refreshMembers(false);
            }
        }
    }

    /**
     * 刷新成员列表
     */
    void refreshMembers(boolean loadedMembers) {
        // In callback mode with no keyword, the method returns before clearing, so the list keeps
        // its current rows.
        if (hasCallback && TextUtils.isEmpty(searchKeyword)) {
            return;
        }

        members.clear();
        if (imGroup != null) {
            List<String> loadMemberUids = new ArrayList<String>(imGroup.getMembers());
            // notGroup is true when there is no keyword. It decides whether the two header rows
            // are added and whether uncached uids get placeholders.
            boolean notGroup = StringUtils3.isEmpty(searchKeyword);
            if (loadMemberUids == null) {
                return;
            }
            loadMemberUids.add(0, imGroup.getOwner()); // 包含群主，以便合并成一个循环
            List<String> reloadUids = new ArrayList<String>();
            // The two header rows have an empty uid and member types 4 and 3.
            // MemberItemClickListener ignores them because only type 0 opens a profile.
            if (notGroup) {
                // 列表头部的两个分组项
                ContactPersonInfo officer = new ContactPersonInfo();
                officer.setMemberType(4);
                officer.setUid("");
                members.add(officer);
                ContactPersonInfo student = new ContactPersonInfo();
                student.setMemberType(3);
                student.setUid("");
                members.add(student);
            }
            for (String uid : loadMemberUids) {
                ContactPersonInfo person = contactCache.getByUid(uid);
                if (person != null) {
                    // While searching, only cached people who match the keyword are added, and
                    // continue skips the unfiltered path below.
                    if(!StringUtils3.isEmpty(searchKeyword)){
                        if(matchesKeyword(person)){
                            // 判断是否为群主
                            if (uid.equals(imGroup.getOwner())) {
                                person.setManager(5);
                            }
                            members.add(person);
                            if(loadedMembers){
                                reloadUids.add(uid);
                            }
                        }
                        continue;
                    }

                    // 判断是否为群主
                    if (uid.equals(imGroup.getOwner())) {
                        person.setManager(5);
                    }
                    members.add(person);
                    if (loadedMembers) {
                        reloadUids.add(uid);
                    }
                } else if (!notGroup) {
                    continue;
                } else {
                    // An uncached uid becomes a placeholder holding only the uid until
                    // ReloadMembersTask re-reads the cache after the fetch.
                    person = createPersonByUid(uid);
                    // 群主放在最前面
                    if (uid.equals(imGroup.getOwner())) {
                        members.add(0, person);
                    } else {
                        members.add(person);
                    }
                    if (loadedMembers) {
                        reloadUids.add(uid);
                    }
                }
            }
            // The list is empty whenever loadedMembers is false, so the callbacks from
            // fetchPersonInfos never trigger another fetch.
            if(!reloadUids.isEmpty()){
                fetchPersonInfos(reloadUids);
            }
            // Flowers are requested only while no flower data has been received, so later
            // refreshes reuse the data already in flowerList.
            if(flowerList == null || flowerList.isEmpty()) {
                loadMemberDetails(members);
            }
        }
        sortMembers(members);
        if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }
        // With no keyword and a loaded group, the two header rows keep the list non-empty. The
        // no-data tip then appears only for a search with no hits or when no group is loaded.
        if (members.isEmpty()) {
            memberListView.hideFooter();
            noDataView.setVisibility(View.VISIBLE);
        } else {
            memberListView.showFooter(true, null);
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when the keyword is empty or info is null. Otherwise it returns true if any of
     * the four name and pinyin fields contains the keyword.
     */
    private boolean matchesKeyword(ContactPersonInfo info){
        boolean match = true;
        if(StringUtils3.isEmpty(searchKeyword) || info == null){
            match = false;
        } else {
            if(!containsKeyword(info.getShowName(activity), searchKeyword) &&
                    !containsKeyword(info.getShowName(), searchKeyword) &&
                    !containsKeyword(info.getSimplepinyin(), searchKeyword) &&
                    !containsKeyword(info.getFullpinyin(), searchKeyword)){
                match = false;
            }
        }
        return match;
    }

    /**
     * The match is a case-sensitive substring test, retried with spaces removed. For example,
     * "zhang san" fails for "gsa", but "zhangsan" then matches.
     */
    private boolean containsKeyword(String text, String key){
        boolean contains = false;
        if(!StringUtils3.isEmpty(text)){
            if(text.contains(key)) {
                contains = true;
            } else if(text.replaceAll(" ", "").contains(key)) {
                contains = true;
            }
        }
        return contains;
    }

    private void fetchPersonInfos(List<String> uids) {
        ContactPersonLoader.getInstance(activity).fetchPersons(uids, new ReloadMembersTask(this));
    }

    /**
     * Returns null for a null person; otherwise it copies uid, show name, nick, picture and school
     * name into a new GroupMember.
     */
    private GroupMember toGroupMember(ContactPersonInfo person) {
        GroupMember gm = null;

        if (person != null) {
            gm = new GroupMember();
            gm.setUid(person.getUid());
            gm.setName(person.getShowName());
            gm.setNick(person.getNick());
            gm.setPic(person.getPic());
            gm.setSchoolname(person.getSchoolname());
        }
        return gm;
    }

    /**
     * Returns null when uid is null or empty; otherwise it returns a person holding only the uid.
     */
    private ContactPersonInfo createPersonByUid(String uid) {
        ContactPersonInfo info = null;
        if (!TextUtils.isEmpty(uid)) {
            info = new ContactPersonInfo();
            info.setUid(uid);
        }

        return info;
    }

    /**
     * 根据成员类型进行排序
     */
    private void sortMembers(ArrayList<ContactPersonInfo> members) {
        if (members != null) {
            Collections.sort(members, new MemberTypeComparator(this));
        }
    }

    private void loadFlowersInBatch(List<ContactPersonInfo> list) {
        // A new Handler is created on the calling thread before the batch thread starts.
        handler = new Handler();
        new MemberBatchThread(this, list).start();
    }

    private void loadMemberDetails(List<ContactPersonInfo> list) {
        // The fetch needs a non-empty list and a logged-in user. LoadFlowerTask appends the result
        // to flowerList.
        if (list != null && !list.isEmpty() && SessionManager.getInstance(activity).getCurrentUser() != null) {
            FriendFlowerUpdater updater = new FriendFlowerUpdater(activity);
            updater.setMembers(list);
            updater.loadFlowers(new LoadFlowerTask(this));
        }
    }

    @Override
    public void onSearch(String keyword) {
        super.onSearch(keyword);
        // The keyword is stored before rebuilding, because refreshMembers filters by it. The
        // rebuild uses only the cache and fetches nothing.
        searchKeyword = keyword;
        refreshMembers(false);
    }

    @Override
    public void onDestroy() {
        // The attention loader is released before the fragment is torn down.
        contactLoader.release();
        super.onDestroy();
    }

    /**
     * Null until onAttach creates it, after which the adapter and LoadFlowerTask share this
     * instance.
     */
    public List<FriendFlowerData> flowerList = null;

    /**
     * Null or empty means no filter: the full list is shown with header rows and placeholders.
     */
    private String                                          searchKeyword;


    private PersonDao contactCache;
    private FlowerManager flowerDataManager;
    private int listMode;
    private FlowerPetalManager flowerManager;
    ChatCourseInfo courseInfo;
    private Handler handler;
    /**
     * Set by setupAdapter and onActivityResult on the UI thread, and by RemoveMemberTask3 on its
     * background thread.
     */
    EMGroup imGroup;
    String groupId;

    /**
     * Redraws the list whenever FlowerPetalManager reports new data, provided the adapter exists.
     */
    private static class FlowerUpdateListener implements FlowerPetalManager.DataChangedListener {
        final GroupMemberFragment owner;

        FlowerUpdateListener(GroupMemberFragment owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void onDataChanged() {
            if (owner.memberAdapter != null) {
                owner.memberAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Walks the members in blocks of 20, building one MoocMemberItem list per block with the
     * course's class and course ids, and pauses 5 ms between blocks.
     */
    private static class MemberBatchThread extends Thread {
        final GroupMemberFragment owner;
        final List members;

        MemberBatchThread(GroupMemberFragment owner, List members) {
            super();
            this.owner = owner;
            this.members = members;
        }

        @Override
        public void run() {
            if (members == null || members.isEmpty()) {
                return;
            }
            // The number of blocks is rounded up: 45 members give 45 / 20 = 2, and the remainder
            // of 5 adds one block for a total of 3, covering indices 0-19, 20-39 and 40-44.
            int times = members.size() / 20;
            if(members.size() % 20 > 0) {
                times = times + 1;
            }
            for (int i = 0; i < times ; i++) {
                List<MoocMemberItem> items = new ArrayList<MoocMemberItem>();
                for(int j = 20 * i; j < 20* (i + 1) && j < members.size(); j++) {
                    // This reads owner.courseInfo from the worker thread, so courseInfo must be
                    // non-null for every member list processed here.
                    items.add(new MoocMemberItem(((ContactPersonInfo) members.get(j)).getFid(),
                            ((ContactPersonInfo) members.get(j)).getPuid(),
                            owner.courseInfo.getClassid(), owner.courseInfo.getCourseid()));
                }
                try {
                    Thread.sleep(5);
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
    }

    private static class LoadFlowerTask extends AsyncTaskBase {
        final GroupMemberFragment owner;

        LoadFlowerTask(GroupMemberFragment owner) {
            super();
            this.owner = owner;
        }

        /**
         * Results are ignored once the activity is destroyed or when none arrive. Otherwise the
         * flower entries are appended to the shared flowerList and the adapter redraws.
         */
        @Override
        public void onPostExecute(Object result) {
            if (CommonUtils2.isActivityDestroyed(owner.getActivity()) || result == null) {
                return;
            }

            TDataList<FriendFlowerData> dataList = (TDataList<FriendFlowerData>) result;
            if (dataList.getData() != null) {
                TList<FriendFlowerData> list = dataList.getData();
                if (list.getList() != null) {
                    owner.flowerList.addAll(list.getList());
                    owner.memberAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Removes one member from the IM group. onPreExecute shows the loading overlay, the background
     * step calls Hyphenate and then refetches the group, and the UI-thread result step hides the
     * overlay and refreshes the list or shows a toast.
     */
    private static class RemoveMemberTask3 extends AsyncTask<String, Integer, Boolean> {
        final GroupMemberFragment owner;

        RemoveMemberTask3(GroupMemberFragment owner) {
            super();
            this.owner = owner;
        }

        @Override
        protected Boolean doInBackground(String... uids) {
            return removeUserFromGroup2(uids);
        }

        @Override
        protected void onPostExecute(Boolean removeResult) {
            handleRemoveResult(removeResult);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The overlay's label is switched to the deleting text before it is shown.
            TextView title = (TextView) owner.loadingView.findViewById(io.vov.vitamio.R.id.tvLoading);
            title.setText(R.string.group_member_del);
            owner.loadingView.setVisibility(View.VISIBLE);
        }

        protected Boolean removeUserFromGroup2(String... params) {
            Boolean result = false;
            try {
                // When removeUserFromGroup throws, the refetch and save are skipped and the method
                // returns false.
                EMClient.getInstance().groupManager().removeUserFromGroup(owner.groupId, params[0]);
                // The refreshed group replaces imGroup so the next refreshMembers no longer lists
                // the removed uid. saveGroupHelp then stores it through ChatManager.
                owner.imGroup = ChatManager.fetchGroupFromServer(owner.groupId);
                ChatManager.saveGroupHelp(owner.imGroup);
                result = true;
            } catch (HyphenateException e) {
                e.printStackTrace();
            }

            return result;
        }

        protected void handleRemoveResult(Boolean result) {
            super.onPostExecute(result);
            owner.loadingView.setVisibility(View.GONE);
            if (result) {
                // On success the list is rebuilt from the cache without fetching, and the host is
                // marked RESULT_OK to report the change.
                owner.refreshMembers(false);
                owner.activity.setResult(Activity.RESULT_OK);
            } else {
                ToastUtils.showToast(owner.activity, "操作失败！");
            }
        }
    }

    /**
     * Runs after ContactPersonLoader has fetched profiles. It rebuilds the list from the
     * now-filled cache with false, so no further fetch is queued, unless the activity is already
     * destroyed.
     */
    private static class ReloadMembersTask extends AsyncTaskBase {
        final GroupMemberFragment owner;

        ReloadMembersTask(GroupMemberFragment owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void onPostExecute(Object result) {
            if (!CommonUtils2.isActivityDestroyed(owner.activity)) {
                owner.refreshMembers(false);
            }
        }
    }

    /**
     * Dismisses the dialog captured at construction, which is the one the negative button belongs
     * to.
     */
    private static class DismissDialogListener2 implements DialogInterface.OnClickListener {
        final GroupMemberFragment owner;
        final CustomerDialog dialog;

        DismissDialogListener2(GroupMemberFragment owner, CustomerDialog dialog) {
            super();
            this.owner = owner;
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            this.dialog.dismiss();
        }
    }

    /**
     * The confirm button starts the removal of the person chosen when the dialog was built.
     */
    private static class RemoveMemberClickListener implements DialogInterface.OnClickListener {
        final GroupMemberFragment owner;
        final ContactPersonInfo info;

        RemoveMemberClickListener(GroupMemberFragment owner, ContactPersonInfo info) {
            super();
            this.owner = owner;
            this.info = info;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            owner.removeMember(info);
        }
    }

    private static class MemberItemClickListener implements AdapterView.OnItemClickListener {
        final GroupMemberFragment owner;

        MemberItemClickListener(GroupMemberFragment owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItemAtPosition counts header views, so the search bar header yields null. The
            // header rows have type 4 or 3, and only type 0 members open a profile.
            ContactPersonInfo info = (ContactPersonInfo) parent.getItemAtPosition(position);
            if (info != null && info.getMemberType() == 0) {
                owner.submitSearch();
                owner.openPersonInfo(info.getUid());
            }
        }
    }

    private static class GroupMemberActionListener2 implements GroupMemberAdapter2.GroupMemberListener {
        final GroupMemberFragment owner;

        GroupMemberActionListener2(GroupMemberFragment owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void onMemberRemove(ContactPersonInfo person) {
            // Any swiped-open rows are closed before the confirmation dialog appears.
            owner.memberListView.closeOpenedItems();
            if (person != null) {
                owner.showDeleteConfirm(person);
            }
        }

        @Override
        public void onAddFriend(ContactPersonInfo person) {
            // The person is remembered so onActivityResult can refresh after
            // ValidateFriendActivity returns.
            owner.selectedPerson = person;
            owner.openValidateFriend(person.getUid(), true);
        }

        @Override
        public void onOpenFriend(ContactPersonInfo person) {
            owner.selectedPerson = person;
            owner.openValidateFriend(person.getUid(), false);
        }
    }

    /**
     * Runs after attention states have been fetched and rebuilds the list without queuing profile
     * fetches.
     */
    private static class RefreshMembersTask extends AsyncTaskBase {
        final GroupMemberFragment owner;

        RefreshMembersTask(GroupMemberFragment owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void onPostExecute(Object result) {
            owner.refreshMembers(false);
        }
    }

    private static class MemberTypeComparator implements Comparator {
        final GroupMemberFragment owner;

        MemberTypeComparator(GroupMemberFragment owner) {
            super();
            this.owner = owner;
        }

        @Override
        public int compare(Object info1, Object info2) {
            return compareMemberType((ContactPersonInfo) info1,
                    (ContactPersonInfo) info2);
        }

        /**
         * Orders the type 4 header first, then the owner (manager 5), then higher member types
         * before lower ones. For example, the type 3 header comes before type 0 members, giving
         * header 4, owner, header 3, members.
         */
        public int compareMemberType(ContactPersonInfo info1,
                                     ContactPersonInfo info2) {
            int result = -1;
            if (info1.getMemberType() == 4) {
                result = -1;
            } else if (info2.getMemberType() == 4) {
                result = 1;
            } else if (info1.getManager() == 5) {
                result = -1;
            } else if (info2.getManager() == 5) {
                result = 1;
            } else if (info1.getMemberType() != info2.getMemberType()) {
                // For unequal types the difference puts the larger type first: types 3 and 0 give
                // 0 - 3 = -3, so the type 3 row sorts before the type 0 row.
                result = info2.getMemberType() - info1.getMemberType();
            } else {
                result = 0;
            }
            return result;
        }
    }
}
