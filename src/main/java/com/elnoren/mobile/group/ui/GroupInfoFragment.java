/*
 * Shows one group's profile header, member list and management actions, and sends each change to
 * the server through the fragment's LoaderManager. Every request follows one pattern: destroy the
 * loader id, show a loading view, put the URL in a Bundle, call initLoader with a callbacks
 * object, and in the callback destroy the id again before handling the result. The group object
 * and its GroupAuth are shared state that every action reads, and they are replaced when the
 * detail request returns. Members arrive page by page into members and are deduplicated by uid.
 * They are then sorted, with a title row, into displayMembers, the list the adapter draws. Screens
 * opened for a result report back through onActivityResult, keyed by the REQ_ constants.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.ui.CreateChatOrAddMemberActivity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.GroupImage;
import com.elnoren.mobile.group.GroupMember;
import com.elnoren.mobile.group.GroupPlaceholder2;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.notify.ui.CreateNoticeActivity;
import com.elnoren.mobile.resource.flower.FlowerHelper;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.DiskCache;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.loader.DataListLoader;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.to.TData;
import com.gartetor.to.TDataList;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.PopupMenu;
import com.gartetor.widget.SlideListView;
import com.gartetor.widget.SwipeListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;

/**
 * 小组成员
 */
public class GroupInfoFragment extends BaseFragment {

    /**
     * The group being shown; every request builder reads its id from it. It comes from the "group"
     * argument, is swapped for the server copy in onGroupInfoResult and for the edited copy on
     * REQ_PROFILE_EDIT, and is otherwise updated field by field.
     */
    Group group;
    /**
     * Permission flags for the current user. Only fromType 1 takes them from the arguments.
     * Otherwise they stay null until the detail response arrives, and there a missing value
     * becomes an empty GroupAuth so that buildMenuItems, showAvatarOptions and the adapter can
     * dereference it.
     */
    GroupAuth groupAuth;
    SlideListView listView;
    GroupMemberAdapter2 memberAdapter;

    private static final int IMAGE_SIZE = 1024;
    private static final int HALF_TURN_DEGREES = 180;
    private static final int FLAG_ON = 1;
    private static final int FLAG_OFF = 0;
    private static final int FLAG_TRUE = 1;
    private static final int FLAG_FALSE = 0;
    /**
     * initLoader keys loaders by id within this fragment's LoaderManager, so each kind of request
     * needs its own value here. The REQ_ codes below are a separate set used only to match
     * activity results.
     */
    private static final int LOADER_GROUP_INFO                           = 0xFFA0;
    private static final int LOADER_MEMBERS                              = 0xFFA1;
    private static final int LOADER_MEMBER_EXTRA                         = 0xFFA2;
    private static final int LOADER_QUIT_GROUP                           = 0xFFA3;
    private static final int LOADER_DISMISS_GROUP                        = 0xFFA4;
    private static final int LOADER_SET_MANAGER                          = 0xFFA5;
    private static final int LOADER_REMOVE_MEMBER                        = 0xFFA6;
    private static final int LOADER_QRCODE_SWITCH                        = 0xFFA7;
    private static final int LOADER_MEMBER_VISIBLE                       = 0xFFA8;
    private static final int LOADER_JOIN_CHECK                           = 0xFFA9;
    private static final int LOADER_UPLOAD_LOGO                          = 0xFFB0;
    private static final int LOADER_GROUP_STATUS                         = 0xFFB1;
    private static final int LOADER_SHOW_ACTIVITY                         = 0xEFB5;
    private static final int LOADER_ATTENTION                             = 0xEFF1;
    private static final int LOADER_SHOW_GROUP                            = 0xFFB6;
    private static final int LOADER_LOCK_ADD                              = 0xFFB7;
    private static final int LOADER_SHOW_PIC                              = 0xFFB8;
    private static final int LOADER_GROUP_CHAT                              = 0xFFB9;
    /**
     * onActivityResult dispatches on these codes. A request started through getActivity() reaches
     * this fragment's onActivityResult only if the host activity passes the result on.
     */
    private static final int REQ_GROUP_SETTING = 0xEFE0;
    private static final int REQ_VALIDATE_FRIEND = 0xEFE1;
    private static final int REQ_PROFILE_EDIT = 0xEFE2;
    private static final int REQ_CREATE_SUCCESS = 0xEFE3;
    private static final int REQ_TAKE_PHOTO = 0xEFE4;
    private static final int REQ_PICK_IMAGE = 0xEFE5;
    private static final int REQ_CROP_IMAGE = 0xEFE6;
    /**让刷新管理后adapter数据*/
    private static final int REQ_MEMBER_CHANGED = 0xEFE7;
    /**
     * Upper bound for printing the member count in the title row built by sortMembers.
     */
    private static final int MAX_MEMBER_COUNT = 100000;
    private static final int REQ_CHAT_CREATE = 0xEFE8;
    private static final int REQ_EDIT_INTRO = 0xEFE9;
    private static final int REQ_SEND_NOTICE = 0xEFEA;

    /**
     * Read from the "from" argument. Value 1 selects the member-search layout: no title bar, no
     * search bar or profile header, a search URL built from searchContent, a page size of 20 from
     * the start, no quit view in the footer and no title row in the list.
     */
    private int fromType;
    /**
     * Starts at 5 and becomes 20 after the first successful member page, so loadMembers computes
     * the next page index against the larger size from then on.
     */
    private int pageSize = 5;
    private String searchContent;

    Activity activity;
    private View rootView;
    private Button leftButton;
    private Button rightButton;
    private TextView titleView;
    private GroupProfileHeader profileHeader;
    private GroupFooterView footerView;
    private View loadingView;
    private View loadingView2;
    private View reloadView;

    private LoaderManager loaderManager;

    /**
     * Every loaded member without title rows, in arrival order and deduplicated by uid in
     * addMembers. It is the source for memberUids and for the manager-role updates.
     */
    private List<GroupMember> members = new ArrayList<GroupMember>();
    /**
     * The list handed to the adapter in initViews. refreshMemberList clears and refills this same
     * instance instead of assigning a new one, because the adapter keeps the reference.
     */
    private List<GroupMember> displayMembers = new ArrayList<GroupMember>();
    private UserInfo currentUser;
    /**
     * Set to the server's total by the member response, then raised by the number of managers in
     * sortMembers. updateEmptyState compares members.size() against this adjusted value.
     */
    private int memberCount;
    /**
     * The unadjusted total from the last member response. sortMembers recomputes memberCount from
     * it on every refresh, so the managers are never added twice.
     */
    private int serverMemberCount;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    /**
     * Target of the camera capture. The REQ_TAKE_PHOTO handler reads it back, because the camera
     * writes to this file rather than returning the image in the intent.
     */
    private File cameraFile;
    private String uploadPath;
    /**
     * These static labels are refreshed from resources in loadGroupStrings. showMoreMenu matches a
     * tapped item against addMemberText and dismissGroupText by string equality, so the menu and
     * the comparison always use the same loaded text.
     */
    static String groupInfoTitle = "小组管理";
    private FlowerHelper flowerHelper;
    private AttentionManager contactsHelper;
    private boolean quitFlag;
    /**
     * Set after a successful manager change or member removal; the host reads it through
     * isGroupChanged.
     */
    public boolean groupChanged;
    static String dismissGroupText = "解散小组";
    private File cropFile;
    static String addMemberText = "添加成员";
    private int pendingCount;

    public GroupInfoFragment() {
    }

    /**
     * The bundle must hold a "group" parcelable. onCreateView closes the screen when the group or
     * the bundle itself is missing.
     */
    public static GroupInfoFragment newInstance(Bundle bundle) {
        GroupInfoFragment fragment = new GroupInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
        loaderManager = getLoaderManager();
        currentUser = SessionManager.getInstance(this.activity).getCurrentUser();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        loadGroupStrings();
        // With no arguments, or no group inside them, there is nothing to show: a toast, a back
        // press and a null view end the screen.
        if (args == null) {
            Toast.makeText(activity, "获取小组信息失败", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
            return null;
        }
        fromType = args.getInt("from");
        searchContent = args.getString("searchContent", "");
        group = args.getParcelable("group");
        if (group == null) {
            Toast.makeText(activity, "获取小组信息失败", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
            return null;
        }
        // In search mode the permissions come straight from the passed group and paging starts at
        // 20, because no detail request runs to replace them.
        if (fromType == 1) {
            groupAuth = group.getGroupAuth();
            pageSize = 20;
        }
        View rootView = inflater.inflate(R.layout.fragment_group_profile, container, false);
        contactsHelper = new AttentionManager(activity);
        initViews(rootView);
        // The two modes start differently. Search mode asks the footer to start loading members at
        // once. The normal mode fetches group details first, and only the first successful result
        // calls footerView.onJoinClick.
        if (fromType == 1) {
            footerView.onJoinClick();
        } else {
            loadGroupInfo(false);
        }
        return rootView;
    }

    private void loadGroupStrings() {
        dismissGroupText = getString(R.string.topiclist_code_dismissGroup);
        groupInfoTitle = getString(R.string.topiclist_code_Groupinfo);
        addMemberText = getString(R.string.pcenter_notes_group_new_member);
    }

    /**
     * Wires the title bar, list headers, footer and adapter. It must run before any loader
     * callback, since the results write to the views and lists it sets up.
     */
    private void initViews(View rootView) {
        if(fromType == 1){
            View actionbar = rootView.findViewById(R.id.viewTitleBar);
            actionbar.setVisibility(View.GONE);
        }
        this.rootView = rootView.findViewById(R.id.viewContainer);
        leftButton = (Button) rootView.findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(new ClickListener());
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        // 通过对应的权限显示对应的数据
        GroupAuth auth = group.getGroupAuth();
        // The title depends on the addMem flag of the group passed in. With no auth object, or any
        // addMem value other than 1, the plain details title is used.
        if (auth != null) {
            if (auth.getAddMem() == 1) {
                titleView.setText(getActivity().getResources().getString(R.string.pcenter_notes_groupinfo));
            } else {
                titleView.setText("小组详情");
            }
        } else {
            titleView.setText("小组详情");
        }

        rightButton = (Button) rootView.findViewById(R.id.btnRight);
        rightButton.setBackgroundResource(R.drawable.blue_btn_border_5);
        rightButton.setText(activity.getString(R.string.pcenter_contents_sendNotice));
        rightButton.setTextColor(Color.parseColor("#0099ff"));
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(new ClickListener());

        listView = (SlideListView) rootView.findViewById(R.id.lvGroupProfile);

        // Only the normal mode gets a search bar header, which opens member search for this group.
        // With the profile header added below, the normal mode has two header rows and search mode
        // has none.
        if (fromType == 0) {
            View searchBarView = LayoutInflater.from(activity).inflate(R.layout.search_bar_normal, null);
            searchBarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchMember2Activity.start(activity, group.getId(), false);
                }
            });
            listView.addHeaderView(searchBarView);
        }
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_DEFAULT);
        loadingView = rootView.findViewById(R.id.viewLoading);
        loadingView2 = rootView.findViewById(R.id.viewLoading2);
        reloadView = rootView.findViewById(R.id.viewReload);

        profileHeader = createHeaderView();
        footerView = createFooterView();
        if (fromType == 0) {
            listView.addHeaderView(profileHeader);
        }
        listView.addFooterView(footerView);
        // In the normal mode groupAuth is still null at this point; onGroupInfoResult later passes
        // the loaded value to the adapter through setAuth.
        memberAdapter = new GroupMemberAdapter2(activity, displayMembers,groupAuth);
        memberAdapter.setFriendChecker(contactsHelper);
        memberAdapter.setActionListener(new MemberActionCallback());
        listView.setAdapter(memberAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows shift ListView positions. In the normal mode, with two headers,
                // position 3 maps to displayMembers index 1. Positions on headers or the footer
                // fall outside the range and are ignored.
                int index = position - listView.getHeaderViewsCount();
                if (index < 0 || index >= displayMembers.size()) {
                    return;
                }
                GroupMember member = displayMembers.get(index);
                // Title rows (memberType 2, inserted by sortMembers) and rows with neither uid nor
                // name open nothing.
                if (member == null || (member.getMemberType() == 2
                        || (StringUtils3.isEmpty(member.getUid()) && StringUtils3.isEmpty(member.getName())))) {
                    return;
                }
                openUserProfile(member.getUid());
            }
        });
    }

    protected void openUserProfile(String uid) {
        Intent intent = new Intent(activity, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    /**
     * Opens notice creation with this group as the only receiver, which cannot be changed there. A
     * RESULT_OK on REQ_SEND_NOTICE then finishes this screen too.
     */
    private void sendNotice() {
        SelPersonInfo selPersonInfo = new SelPersonInfo();
        List<Group> groups = new ArrayList<>();
        groups.add(group);
        selPersonInfo.list_group.addAll(groups);
        Intent intent = new Intent(getActivity(), CreateNoticeActivity.class);
        intent.putExtra("selPersonInfo", selPersonInfo);
        intent.putExtra("canChangeReceiver", false);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_39);
        intent.putExtra("tag", "circleId"+group.getId());
        startActivityForResult(intent, REQ_SEND_NOTICE);
    }

    private void updateSendButton() {
        List<String> items = buildMenuItems();
        if (items.isEmpty()) {
            rightButton.setVisibility(View.GONE);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.home_menu_left);
            rightButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * The items list is final and built once, so the clicked position indexes the same list that
     * was shown. The action is then chosen by comparing the label text.
     */
    private void showMoreMenu() {
        final List<String> items = buildMenuItems();
        PopupMenu pm = new PopupMenu();
        pm.setItems(activity, items);
        pm.show(rightButton, Gravity.TOP | Gravity.RIGHT);
        pm.setOnItemClickListener(new PopupMenu.OnPopupItemClickListener2() {
            @Override
            public void onPopupItemClick(int position, Object item) {
                String text = items.get(position);
                if (addMemberText.equals(text)) {
                    openCreateGroupSuccess();
                } else if (dismissGroupText.equals(text)) {
                    dismissGroup();
                }
            }

            @Override
            public void onPopupDismiss(PopupMenu pm) {

            }
        });
    }

    /**
     * Requires groupAuth to be non-null. It adds the add-member label when addMem is 1 and the
     * dismiss label when dismiss is 1, in that order; with neither flag set the list is empty.
     */
    private List<String> buildMenuItems() {

        List<String> items = new ArrayList<>();
        if(groupAuth.getAddMem() == 1){
            items.add(addMemberText);
        }
        if(groupAuth.getDismiss() == 1){
            items.add(dismissGroupText);
        }
        return items;
    }

    /**
     * Opens the add-member screen with "from" 2 and the group inside an "args" bundle. A RESULT_OK
     * on REQ_CREATE_SUCCESS clears the member list and loads it again.
     */
    final void openCreateGroupSuccess() {
        Intent intent = new Intent(activity, CreateGroupSuccessActivity.class);
        Bundle args = new Bundle();
        args.putInt("from", 2);
        args.putParcelable("groupInfo", group);
        intent.putExtra("args", args);
        getActivity().startActivityForResult(intent, REQ_CREATE_SUCCESS);
    }

    private void loadGroupInfo(boolean refresh) {
        // Destroying the loader first makes initLoader build a new one with these args. Calling
        // initLoader on a live id would reuse the old loader and ignore the new URL. The other
        // request methods destroy their ids for the same reason.
        loaderManager.destroyLoader(LOADER_GROUP_INFO);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(null);
        // A refresh uses the second loading view and the first load uses the primary one; the
        // result handler hides both.
        if (refresh) {
            loadingView2.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
        String groupInfoUrl = ApiUrls.getCircleDetailUrl(group.getId(), group.getBbsid(), currentUser.getId(), 256);
        Bundle args = new Bundle();
        args.putString("url", groupInfoUrl);
        loaderManager.initLoader(LOADER_GROUP_INFO, args, new GroupInfoCallbacks(refresh));
    }

    /**
     * Redraws the header and footer from the current group. It shows the right button when
     * showActivityManage is 1, and never hides it.
     */
    final void refreshGroupInfo() {
        profileHeader.setGroup(group, false);
        footerView.setup(group);
        if(groupAuth != null && groupAuth.getShowActivityManage() == 1){
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    final void loadMembers() {
        loaderManager.destroyLoader(LOADER_MEMBERS);
        // Page numbers are 1-based and follow from how many members are held: with 40 members and
        // pageSize 20 the next page is 3. After the first 5-row page the size becomes 20, so
        // 5/20+1 asks for page 1 again at the larger size, and addMembers drops the 5 repeated
        // uids.
        int pageIndex = members.size() / pageSize + 1;
        String membersUrl = null;
        // Search mode asks for members matching searchContent; the normal mode asks for the full
        // member list. Both use the same paging values.
        if (fromType == 1) {
            membersUrl = ApiUrls.circleMemsByNameUrl(group.getId(), group.getBbsid(), currentUser.getId(), searchContent, 1, pageIndex, pageSize);
        } else {
            membersUrl = ApiUrls.circleMemsUrl(group.getId(), group.getBbsid(), currentUser.getId(), 1, pageIndex, pageSize);
        }
        Bundle args = new Bundle();
        args.putString("url", membersUrl);
        loaderManager.initLoader(LOADER_MEMBERS, args, new MemberListCallbacks());
    }

    /**
     * Handles the group detail request. refresh decides whether a success starts loading members
     * or only pushes the new data to GroupManager.
     */
    class GroupInfoCallbacks implements LoaderManager.LoaderCallbacks<TData<Group>> {

        boolean refresh;

        GroupInfoCallbacks(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public Loader<TData<Group>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_GROUP_INFO) {
                return new DepDataLoader<Group>(activity, args, Group.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<Group>> loader, TData<Group> data) {
            onGroupInfoResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<Group>> loader) {

        }

        public void onGroupInfoResult(Loader<TData<Group>> loader, TData<Group> data) {
            loadingView.setVisibility(View.GONE);
            loadingView2.setVisibility(View.GONE);
            // The loader is destroyed once its result is in, so the finished loader does not
            // deliver the same data again, for instance when the fragment restarts.
            loaderManager.destroyLoader(LOADER_GROUP_INFO);
            // A result of 1 means success, and the server copy replaces the current group and its
            // permissions.
            if (data.getResult() == 1) {
                group = data.getData();
                groupAuth = group.getGroupAuth();
                if (groupAuth == null) {
                    groupAuth = new GroupAuth();
                    group.setGroupAuth(groupAuth);
                }
                memberAdapter.setAuth(group.getGroupAuth());
                refreshGroupInfo();
                // Only the first load starts the member list. A refresh instead hands the new
                // group to GroupManager, with a listener that ignores the outcome.
                if (!refresh) {
                    footerView.onJoinClick();
                } else {
                    GroupManager.getInstance(activity).applyFilter(activity, group,
                            new GroupManager.OnFilterApplyListener() {
                                @Override
                                public void onApplied(Group ret) {
                                }
                            });
                }
            } else {
                // On failure the reload view retries the request as a refresh. The server's error
                // text is shown, or a default message when that text is empty.
                reloadView.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadGroupInfo(true);
                    }
                });
                String message = data.getErrorMsg();
                if (StringUtils3.isEmpty(message)) {
                    message = "小组信息获取失败";
                }
                ToastUtils.showToast(activity, message);
            }
        }
    }

    /**
     * Handles one page of members. Each page reuses the same loader id, so loadMembers must
     * destroy it before asking for the next page.
     */
    private class MemberListCallbacks implements LoaderManager.LoaderCallbacks<TDataList<GroupMember>> {

        @Override
        public Loader<TDataList<GroupMember>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_MEMBERS) {
                return new DataListLoader<GroupMember>(activity, args, GroupMember.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TDataList<GroupMember>> loader, TDataList<GroupMember> data) {
            onMembersResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TDataList<GroupMember>> loader) {

        }

        public void onMembersResult(Loader<TDataList<GroupMember>> loader, TDataList<GroupMember> data) {
            loaderManager.destroyLoader(LOADER_MEMBERS);
            if (data.getResult() == 1) {
                // getAllCount is the server's total number of members, not the size of this page.
                memberCount = data.getData().getAllCount();
                serverMemberCount = memberCount;
                // A search that matches nobody removes the footer, so no load-more state is left,
                // and shows the no-result toast instead of adding rows.
                if (fromType == 1 && memberCount <= 0) {
                    if (footerView != null) {
                        listView.removeFooterView(footerView);
                    }
                    ToastUtils.showToast(activity, activity.getString(R.string.groupinfo_noresult_message));
                } else {
                    addMembers(data.getData().getList());
                    pageSize = 20;
                }
            } else {
                // On failure the footer returns to state 0, the same state updateEmptyState uses
                // while more pages remain.
                String message = data.getErrorMsg();
                ToastUtils.showMessage(activity, message);
                footerView.showState(0);
            }
        }
    }


    /**
     * Empties both lists and the count, redraws the list, then asks the footer to load again. This
     * is the same call that starts the first page, and it begins at page 1 because members is now
     * empty.
     */
    private void resetMembers() {
        members.clear();
        memberCount = 0;
        displayMembers.clear();
        memberAdapter.notifyDataSetChanged();
        footerView.onJoinClick();
    }

    /**
     * Removes from added, in place, every member whose uid is already held, so a page that
     * overlaps an earlier one adds only new people. For example, holding uids 1 to 5 and receiving
     * 1 to 20 keeps 6 to 20. The order matters: refreshMemberList updates memberCount before
     * updateEmptyState reads it.
     */
    private void addMembers(List<GroupMember> added) {
        if (added == null || added.isEmpty()) {
            return;
        }
        Iterator<GroupMember> iter = added.iterator();
        while (iter.hasNext()) {
            GroupMember addedMember = iter.next();
            for (GroupMember member : members) {
                if (StringUtils3.isEqual(addedMember.getUid(), member.getUid())) {
                    iter.remove();
                    break;
                }
            }
        }
        members.addAll(added);
        refreshMemberList();
        updateEmptyState();
        refreshFlowers();
    }

    /**
     * Drops only the first member with the same uid. A uid that is not found leaves members
     * unchanged, but the list is still redrawn and the footer state recomputed.
     */
    private void removeMember(GroupMember removed) {
        Iterator<GroupMember> iter = members.iterator();
        while (iter.hasNext()) {
            GroupMember cur = iter.next();
            if (StringUtils3.isEqual(cur.getUid(), removed.getUid())) {
                iter.remove();
                break;
            }
        }
        refreshMemberList();
        updateEmptyState();
    }

    /**
     * Sorts a copy so that members keeps arrival order. It then refills displayMembers in place
     * and notifies the adapter before asking contactsHelper to load data for the shown rows.
     */
    private void refreshMemberList() {
        List<GroupMember> sorted = new ArrayList<GroupMember>();
        sorted.addAll(members);
        sortMembers(sorted);
        displayMembers.clear();
        displayMembers.addAll(sorted);
        sorted.clear();
        memberAdapter.notifyDataSetChanged();
        contactsHelper.loadMembers(displayMembers,new GroupAsyncTaskCallback(this));
    }

    /**
     * Rewrites sorted in place: manager rows first, then everyone else, plus one title row at
     * index 0 in the normal mode. Manager values 1 and 5 both count as managers, and the first
     * member with value 5 is swapped to the front of the managers.
     */
    private void sortMembers(List<GroupMember> sorted) {
        List<GroupMember> managers = new ArrayList<>();
        List<GroupMember> normals = new ArrayList<>();
        for (GroupMember member : sorted) {
            if (member.getManager() == 1
                    || member.getManager() == 5) {
                managers.add(member);
            } else {
                normals.add(member);
            }
        }
        //创建者始终置于第一位
        for (int i = 0; i < managers.size(); i++) {
            if (managers.get(i).getManager() == 5) {
                if (i != 0) {
                    // This is a swap, not a move. With managers A(1), B(1), C(5) the result is C,
                    // B, A, so the other managers' order can change.
                    Collections.swap(managers, 0, i);
                }
                break;
            }
        }

        sorted.clear();
        if (!managers.isEmpty()) {
            sorted.addAll(managers);
            managers.clear();
        }
        if (!normals.isEmpty()) {
            sorted.addAll(normals);
            normals.clear();
        }

        // The title row is a plain GroupMember with memberType 2 that carries the member count and
        // the topic count. An empty list gets no title row.
        if (!sorted.isEmpty()) {
            GroupMember title = new GroupMember();
            title.setMemberType(2);

            List<GroupMember> managersTitle = new ArrayList<>();
            for (GroupMember member : sorted) {
                if (member.getManager() == 1
                        || member.getManager() == 5) {
                    managersTitle.add(member);
                } else {
                    normals.add(member);
                }
            }
            if (fromType != 1){
                // memberCount is the server's count and the number of managers. The count is only
                // printed while it stays between 0 and MAX_MEMBER_COUNT; outside that range the
                // title shows the label alone.
                memberCount = serverMemberCount + managersTitle.size();
                if (memberCount <= MAX_MEMBER_COUNT && memberCount >= 0) {
                    title.setName(activity.getString(R.string.pcenter_contents_member) + "（" + memberCount + getString(R.string.topiclist_code_people) + "）");
                } else {
                    title.setName(activity.getString(R.string.pcenter_contents_member));
                }
                // A negative topic count leaves the topic label empty instead of printing the
                // number.
                if(group.getTopic_Count() < 0){
                    title.setTopicCount("");
                }else{
                    title.setTopicCount(getString(R.string.topiclist_code_Topics)+ "（"+ group.getTopic_Count()+"）");
                }
                sorted.add(0, title);
            }
        }

    }

    /**
     * Sets footer state 2 when everything is loaded and nobody is held, state 3 when everything is
     * loaded and members exist, and state 0 while members.size() is below memberCount. With
     * memberCount 40, holding 25 gives state 0 and holding 40 gives state 3.
     */
    private void updateEmptyState() {
        if (members.size() >= memberCount) {
            if (members.isEmpty()) {
                footerView.showState(2);
            } else {
                footerView.showState(3);
            }
        } else {
            footerView.showState(0);
        }
    }

    /**
     * Disables the right button while the request runs; QuitGroupCallbacks enables it again on
     * both success and failure.
     */
    final void quitGroup() {
        loaderManager.destroyLoader(LOADER_QUIT_GROUP);
        loadingView2.setVisibility(View.VISIBLE);
        rightButton.setEnabled(false);
        String quitCircleUrl = ApiUrls.quitCircleByIdUrl(currentUser.getId(), group.getId());
        Bundle args = new Bundle();
        args.putString("url", quitCircleUrl);
        loaderManager.initLoader(LOADER_QUIT_GROUP, args, new QuitGroupCallbacks());
    }

    private class QuitGroupCallbacks implements LoaderManager.LoaderCallbacks<TData<String>> {

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_QUIT_GROUP) {
                return new DepDataLoader<String>(activity, args, String.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            onQuitResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {

        }

        /**
         * On success it sends the two broadcast actions, has GroupManager reload the group, and
         * lowers the local member count by one. It then finishes the activity with RESULT_OK and
         * "isQuit" true inside the "data" bundle. On failure only a toast appears and the screen
         * stays open.
         */
        public void onQuitResult(Loader<TData<String>> loader, TData<String> data) {
            loaderManager.destroyLoader(LOADER_QUIT_GROUP);
            loadingView2.setVisibility(View.GONE);
            rightButton.setEnabled(true);
            if (data.getResult() == 1) {
                broadcastSupermarket();
                broadcastMap();
                quitFlag = true;
                GroupManager.getInstance(activity).asyncLoad(activity, group);
                group.setStatus_join(0);
                group.setMem_count(group.getMem_count() - 1);
                ToastUtils.showToast(activity, data.getMsg());
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                extras.putBoolean("isQuit", true);
                intent.putExtra("data", extras);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                String message = data.getErrorMsg();
                if (StringUtils3.isEmpty(message)) {
                    message = activity.getString(R.string.message_quit_group_error);
                }
                ToastUtils.showToast(activity, message);
            }
        }
    }

    /**
     * Follows the same flow as quitGroup, but the URL is built from the user's puid. It is reached
     * from the more menu.
     */
    final void dismissGroup() {
        loaderManager.destroyLoader(LOADER_DISMISS_GROUP);
        loadingView2.setVisibility(View.VISIBLE);
        rightButton.setEnabled(false);
        String dismissCircleUrl = ApiUrls.quitCircleToCreaterUrl(currentUser.getPuid(), group.getId());
        Bundle args = new Bundle();
        args.putString("url", dismissCircleUrl);
        loaderManager.initLoader(LOADER_DISMISS_GROUP, args, new DismissGroupCallbacks());
    }

    private class DismissGroupCallbacks implements LoaderManager.LoaderCallbacks<TData<String>> {

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_DISMISS_GROUP) {
                return new DepDataLoader<String>(activity, args, String.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            onDismissResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {

        }

        /**
         * Success is reported to the caller like a quit, with "isQuit" true in the result extras.
         */
        public void onDismissResult(Loader<TData<String>> loader, TData<String> data) {
            loaderManager.destroyLoader(LOADER_DISMISS_GROUP);
            loadingView2.setVisibility(View.GONE);
            rightButton.setEnabled(true);
            if (data.getResult() == 1) {
                broadcastSupermarket();
                broadcastMap();
                quitFlag = true;
                GroupManager.getInstance(activity).asyncLoad(activity, group);
                group.setStatus_join(1);
                group.setMem_count(group.getMem_count() - 1);
                ToastUtils.showToast(activity, data.getMsg());
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                extras.putBoolean("isQuit", true);
                intent.putExtra("data", extras);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                String message = data.getErrorMsg();
                if (StringUtils3.isEmpty(message)) {
                    message = activity.getString(R.string.message_dismiss_group_error);
                }
                ToastUtils.showToast(activity, message);
            }
        }
    }

    /**
     * Header switches and buttons call back into this fragment through GroupMenuActionListener,
     * which is given the fragment itself.
     */
    private GroupProfileHeader createHeaderView() {
        GroupProfileHeader headerView = new GroupProfileHeader(activity);
        headerView.setOnChangedListener(new GroupMenuActionListener(this));
        return headerView;
    }

    final void openTopicSetting() {
        Intent intent = new Intent(activity, GroupTopicSettingActivity.class);
        intent.putExtra("group", group);
        startActivity(intent);
    }

    final void modifyIntroduce() {
        Intent intent = new Intent(activity, GroupModifyIntroduceActivey.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("group", group);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQ_EDIT_INTRO);
    }

    /**
     * Without a QR image URL, only a toast is shown.
     */
    final void showQrcode() {
        if (StringUtils3.isEmpty(group.getQrcode_img())) {
            ToastUtils.showToast(activity, "验证码图片不存在");
            return;
        }
        QrCodeDialog dialog = new QrCodeDialog(activity);
        dialog.setGroup(group);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Starts chat creation with this group preselected. The new chat id comes back on
     * REQ_CHAT_CREATE and is stored on the group when it is not empty.
     */
    final void createChat() {
        SelPersonInfo selPersonInfo = new SelPersonInfo();
        List<Group> groups = new ArrayList<>();
        groups.add(group);
        selPersonInfo.list_group.addAll(groups);
        Intent intent = new Intent(activity , CreateChatOrAddMemberActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("selPersonInfo", selPersonInfo);
        args.putInt("chatCreateFrom", 1);
        intent.putExtras(args);
        getActivity().startActivityForResult(intent, REQ_CHAT_CREATE);
    }

    /**
     * Users whose modifyName flag is not 1 go straight to the preview. Others get a full-screen
     * focusable popup, registered with WindowTracker, that offers camera, gallery, a preview when
     * a logo exists, and cancel; each action dismisses the popup.
     */
    final void showAvatarOptions() {
        if (groupAuth.getModifyName() != 1) { // 普通用户
            previewAvatar();
            return;
        }

        final View pwll = LayoutInflater.from(activity).inflate(R.layout.pw_group_avatar_options, null);
        final PopupWindow options = new PopupWindow(pwll, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        options.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        options.setOutsideTouchable(false);
        options.setAnimationStyle(R.style.popup_window);
        View viewContainer = pwll.findViewById(R.id.viewContainer);
        // Because the popup fills the screen and outside touches are disabled, tapping the
        // container is how the user closes it.
        viewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.isShowing()) {
                    options.dismiss();
                }
            }
        });
        options.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        WindowTracker.getInstance().onPopupShown(options);
        Button btnTakePhoto = (Button) pwll.findViewById(R.id.btnTakePhoto);
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                options.dismiss();
            }
        });
        Button btnSelImage = (Button) pwll.findViewById(R.id.btnSelectImage);
        btnSelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
                options.dismiss();
            }
        });
        LinearLayout llPreview = (LinearLayout) pwll.findViewById(R.id.llPreview);
        if (group.getLogo_img() == null) {
            llPreview.setVisibility(View.GONE);
        } else {
            llPreview.setVisibility(View.VISIBLE);
            Button btnPreview = (Button) llPreview.findViewById(R.id.btnPreview);
            btnPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewAvatar();
                    options.dismiss();
                }
            });
        }
        Button btnCancel = (Button) pwll.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.isShowing()) {
                    options.dismiss();
                }
            }
        });
    }

    /**
     * Passes the small image URL of the logo to the viewer; with no logo, nothing opens.
     */
    final void previewAvatar() {
        if (group.getLogo_img() != null) {
            Intent intent = new Intent(activity, UserAvatarViewerActivity.class);
            Bundle args = new Bundle();
            args.putString("imageUrl", group.getLogo_img().getLitimg());
            intent.putExtra("args", args);
            startActivity(intent);
        }
    }

    /**
     * Names the file after the current time in milliseconds inside the image cache folder and asks
     * the camera to write there through EXTRA_OUTPUT. The REQ_TAKE_PHOTO result therefore needs
     * only cameraFile, not the returned intent.
     */
    final void takePhoto() {
        String imageDir = getImageDir();
        if (imageDir == null) {
            ToastUtils.showToastRes(activity, R.string.msg_no_sdcard);
        } else {
            cameraFile = new File(imageDir, System.currentTimeMillis() + ".jpg");
            if (cameraFile == null) {
                ToastUtils.showToastRes(activity, R.string.msg_no_sdcard);
            } else {
                Intent startCamera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                getActivity().startActivityForResult(startCamera, REQ_TAKE_PHOTO);
            }
        }
    }

    final void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getActivity().startActivityForResult(intent, REQ_PICK_IMAGE);
    }

    /**
     * Requests a square crop of size by size pixels, which is 1024 on the camera path, written as
     * JPEG to a new timestamped cropFile. return-data false keeps the bitmap out of the result
     * intent; the REQ_CROP_IMAGE handler reads cropFile instead.
     */
    final void cropImage(String imageUri, int size, int requestCode) {
        String imageDir = getImageDir();
        if (imageDir == null) {
            Toast.makeText(activity,
                    getString(R.string.no_sdcard), Toast.LENGTH_SHORT)
                    .show();
        } else {
            cropFile = new File(imageDir, System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.parse(imageUri), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            getActivity().startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Sends the file at uploadPath as the "file" part of a multipart body. The body reaches the
     * loader through the ResultCallbacks constructor, and the URL goes under "apiUrl" as
     * DataLoader expects.
     */
    private void uploadLogo() {
        loaderManager.destroyLoader(LOADER_UPLOAD_LOGO);
        loadingView2.setVisibility(View.VISIBLE);
        String uploadLogoUrl = ApiUrls.uploadCircleLogoUrl(currentUser.getId(), group.getId());
        Bundle args = new Bundle();
        args.putString("apiUrl", uploadLogoUrl);
        MultipartEntity entity = new MultipartEntity();
        FileBody file = new FileBody(new File(uploadPath));
        entity.addPart("file", file);
        loaderManager.initLoader(LOADER_UPLOAD_LOGO, args, new ResultCallbacks(LOADER_UPLOAD_LOGO, entity));
    }

    /**
     * 返回图片目录，无外部存储时返回 null
     */
    private String getImageDir() {
        String path;
        if (!Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())) {
            path = null;
        } else {
            // The directory comes from DiskCache and is created the first time it is needed.
            File file = DiskCache.getInstance().getDirectory("images");
            if (!file.exists()) {
                file.mkdirs();
            }
            path = file.toString();
        }
        return path;
    }

    /**
     * Turning the QR code on happens at once. Turning it off first asks for confirmation in a
     * dialog that cannot be cancelled, and only the positive button sends the request.
     */
    final void toggleQrcode() {
        if (group.getShowQrcode() == FLAG_OFF) {
            setQrcodeState();
        } else {
            CustomerDialog dialog = new CustomerDialog(activity);
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.topiclist_turnoffcode)).append("\n");
            sb.append(getString(R.string.topiclist_code_enable)).append("\n");
            sb.append(getString(R.string.topiclist_code_noRepler));
            dialog.setMessage(sb.toString());
            dialog.setCancelable(false);
            dialog.setPositiveButton(getString(R.string.topiclist_code_Sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    setQrcodeState();
                }
            });
            dialog.setNegativeButton(getString(R.string.topiclist_code_Cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    /**
     * Sends the opposite of the current flag: 1 becomes 0, and any other value becomes 1. The
     * group itself is not changed here; a successful result reloads it from the server.
     */
    final void setQrcodeState() {
        int flag = (group.getShowQrcode() == FLAG_ON ? FLAG_OFF : FLAG_ON);
        String apiUrl = ApiUrls.updateCircleShowQrcodeUrl(currentUser.getId(), group.getId(), flag);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.destroyLoader(LOADER_QRCODE_SWITCH);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(LOADER_QRCODE_SWITCH, args, new ResultCallbacks(LOADER_QRCODE_SWITCH));
    }

    /**
     * Uses the same flip rule as setQrcodeState, applied to memberVisible.
     */
    final void toggleMemberVisible() {
        int flag = (group.getMemberVisible() == FLAG_ON ? FLAG_OFF : FLAG_ON);
        String apiUrl = ApiUrls.updateCircleMemberVisibleUrl(currentUser.getId(), group.getId(), flag);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.destroyLoader(LOADER_MEMBER_VISIBLE);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(LOADER_MEMBER_VISIBLE, args, new ResultCallbacks(LOADER_MEMBER_VISIBLE));
    }

    /**
     * Uses the same flip rule, applied to the join-check flag.
     */
    final void toggleJoinCheck() {
        int flag = (group.getIsCheck() == FLAG_ON ? FLAG_OFF : FLAG_ON);
        String apiUrl = ApiUrls.updateCircleCheckUrl(currentUser.getId(), group.getId(), flag);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.destroyLoader(LOADER_JOIN_CHECK);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(LOADER_JOIN_CHECK, args, new ResultCallbacks(LOADER_JOIN_CHECK));
    }

    /**
     * Passes the caller's value unchanged into the expiry URL; it is not flipped like the
     * switches.
     */
    void loadGroupStatus(long flag) {
        String apiUrl = ApiUrls.updateCircleExpireUrl(currentUser.getId(), group.getId(), flag);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.destroyLoader(LOADER_GROUP_STATUS);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(LOADER_GROUP_STATUS, args, new ResultCallbacks(LOADER_GROUP_STATUS));
    }


    /**
     * Shared callbacks for the switch-style requests and the logo upload. Each returns a raw JSON
     * body read for "result", "msg", "errorMsg" and, for the upload, "data".
     */
    class ResultCallbacks implements LoaderManager.LoaderCallbacks<com.gartetor.loader.Result> {

        /**
         * The id this instance was created for. It is used to destroy the loader and to tell the
         * upload apart from the switches.
         */
        private int loaderId;
        private MultipartEntity uploadEntity;

        ResultCallbacks(int loaderId) {
            this.loaderId = loaderId;
        }

        ResultCallbacks(int loaderId, MultipartEntity uploadEntity) {
            this.loaderId = loaderId;
            this.uploadEntity = uploadEntity;
        }

        @Override
        public Loader<com.gartetor.loader.Result> onCreateLoader(int id, Bundle args) {
            // Only the listed switch ids and the upload id get a loader, and only the upload
            // loader also receives the multipart body.
            if (id == LOADER_QRCODE_SWITCH || id == LOADER_MEMBER_VISIBLE
                    || id == LOADER_JOIN_CHECK
                    || id == LOADER_GROUP_STATUS || id == LOADER_SHOW_ACTIVITY || id == LOADER_ATTENTION
                    || id == LOADER_SHOW_GROUP || id == LOADER_LOCK_ADD || id == LOADER_SHOW_PIC
                    || id == LOADER_GROUP_CHAT) {
                return new DataLoader(activity, args);
            } else if (id == LOADER_UPLOAD_LOGO) {
                return new DataLoader(activity, args, uploadEntity);
            }
            return null;
        }

        @Override
        public void onLoadFinished( Loader<com.gartetor.loader.Result> loader, com.gartetor.loader.Result data) {
            onDataResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<com.gartetor.loader.Result> loader) {

        }

        public void onDataResult(Loader<com.gartetor.loader.Result> loader, com.gartetor.loader.Result data) {
            loaderManager.destroyLoader(loaderId);
            String rawData = data.getRawData();
            // An empty body falls back to the loader's own message.
            if (!StringUtils3.isEmpty(rawData)) {
                try {
                    JSONObject json = new JSONObject(rawData);
                    int result = json.optInt("result");
                    if (result == 1) {
                        String msg = json.optString("msg");
                        ToastUtils.showMessage(activity, msg);
                        // For the activity switch, GroupManager is told either that this group
                        // changed or, when the group is not followed, to refresh its cache.
                        if (loader.getId() == LOADER_SHOW_ACTIVITY) { // 小组活动圈
                            if (group.getAttention() == 1) { // 关注了
                                GroupManager.getInstance(activity).notifyChanged(group.getId());
                            } else { // 更新缓存数据
                                GroupManager.getInstance(activity).notifyRefresh();
                            }
                        }
                        // Switch results are confirmed by reloading the group as a refresh, whose
                        // handler hides loadingView2. The upload instead hides it here and builds
                        // the new logo from data.logo.
                        if (loaderId != LOADER_UPLOAD_LOGO) {
                            loadGroupInfo(true);
                        } else {
                            loadingView2.setVisibility(View.GONE);
                            JSONObject dataObj = json.optJSONObject("data");
                            // getString throws when "logo" is missing, and a missing "data" object
                            // causes a NullPointerException. Both land in the catch below, which
                            // hides the loading view and redraws the header.
                            String imgUrl = dataObj.getString("logo");
                            GroupImage image = buildGroupImage(imgUrl);
                            if (image != null) {
                                group.setLogo_img(image);
                                GroupManager.getInstance(activity).applyFilter(activity, group,
                                        new GroupManager.OnFilterApplyListener() {
                                            @Override
                                            public void onApplied(Group ret) {
                                            }
                                        });
                            }
                        }
                    } else {
                        String message = json.optString("errorMsg");
                        ToastUtils.showMessage(activity, message);
                        loadingView2.setVisibility(View.GONE);
                        // Failures redraw the header from the unchanged group, so the header
                        // matches the stored values again.
                        profileHeader.setGroup(group, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingView2.setVisibility(View.GONE);
                    profileHeader.setGroup(group, false);
                }
            } else {
                String message = data.getMessage();
                ToastUtils.showMessage(activity, message);
                loadingView2.setVisibility(View.GONE);
                profileHeader.setGroup(group, false);
            }

        }
    }

    /**
     * 切换显示最近活动开关
     */
    final void onActivityToggle() {
        toggleShowActivity();
    }

    /**
     * Uses the same flip rule as the other switches on showActivity. Its result also notifies
     * GroupManager in onDataResult.
     */
    private void toggleShowActivity() {
        int flag = (group.getShowActivity() == FLAG_ON ? FLAG_OFF : FLAG_ON);
        String apiUrl = ApiUrls.showCircleActivityUrl(group.getId(), currentUser.getId(), flag);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.destroyLoader(LOADER_SHOW_ACTIVITY);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(LOADER_SHOW_ACTIVITY, args, new ResultCallbacks(LOADER_SHOW_ACTIVITY));
    }

    final void forwardGroup() {
        if (!isAdded()) return;
        SourceData sourceData = new SourceData();
        sourceData.setSourceType(7);
        sourceData.setGroup(group);
        ForwardAttachments.launchForward(activity, sourceData);
    }

    final void toggleAttention() {
        // An attention value of 1 sends FLAG_FALSE; anything else sends FLAG_TRUE.
        int flag = (group.getAttention() == 1 ? FLAG_FALSE : FLAG_TRUE);
        loaderManager.destroyLoader(LOADER_ATTENTION);
        String apiUrl = ApiUrls.attentionCircleUrl(group.getId(), currentUser.getId(), flag);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.destroyLoader(LOADER_ATTENTION);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(LOADER_ATTENTION, args, new ResultCallbacks(LOADER_ATTENTION));
    }

    /**
     * 切换是否显示圈子的开关
     */
    final void toggleShowGroup() {
        // Here the test is against 0: isShow 0 sends 1, and any other value sends 0, so a stored 2
        // is switched off.
        int flag = (group.getIsShow() == 0 ? FLAG_ON : FLAG_OFF);
        String apiUrl = ApiUrls.updateCircleIsShowUrl(currentUser.getId(), group.getId(), flag);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.destroyLoader(LOADER_SHOW_GROUP);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(LOADER_SHOW_GROUP, args, new ResultCallbacks(LOADER_SHOW_GROUP));
    }

    /**
     * 切换锁定成员添加开关
     */
    final void toggleLockAdd() {
        // A lockAdd value of 1 sends 0; any other value sends 1.
        int flag = (group.getLockAdd() == 1 ? FLAG_OFF : FLAG_ON);
        String apiUrl = ApiUrls.updateCircleLockAddUrl(currentUser.getId(), group.getId(), flag);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.destroyLoader(LOADER_LOCK_ADD);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(LOADER_LOCK_ADD, args, new ResultCallbacks(LOADER_LOCK_ADD));
    }

    final void toggleShowPic() {
        int flag = (group.getShowPic() == 1 ? FLAG_OFF : FLAG_ON);
        // Unlike most switches, this URL uses the user id from UserPrefs. When that id is empty,
        // the header is redrawn from the unchanged group and no request is sent.
        String puid = UserPrefs.getCurrentUserId(activity);
        if (StringUtils3.isEmpty(puid)) {
            profileHeader.setGroup(group, false);
            ToastUtils.showToastRes(activity, R.string.puid_null);
        } else {
            String apiUrl = ApiUrls.updateCircleExtendPicUrl(puid, group.getId(), flag);
            Bundle args = new Bundle();
            args.putString("apiUrl", apiUrl);
            loaderManager.destroyLoader(LOADER_SHOW_PIC);
            loadingView2.setVisibility(View.VISIBLE);
            loaderManager.initLoader(LOADER_SHOW_PIC, args, new ResultCallbacks(LOADER_SHOW_PIC));
        }
    }

    /**
     * 切换群聊的本组展示的开关
     */
    final void toggleGroupChat() {
        // Follows the same UserPrefs check and flip rule as toggleShowPic, applied to
        // showGroupChat.
        int flag = (group.getShowGroupChat() == 1 ? FLAG_OFF : FLAG_ON);
        String puid = UserPrefs.getCurrentUserId(activity);
        if (StringUtils3.isEmpty(puid)) {
            profileHeader.setGroup(group, false);
            ToastUtils.showToastRes(activity, R.string.puid_null);
        } else {
            String apiUrl = ApiUrls.updateCircleExtendGroupChatUrl(puid, group.getId(), flag);
            Bundle args = new Bundle();
            args.putString("apiUrl", apiUrl);
            loaderManager.destroyLoader(LOADER_GROUP_CHAT);
            loadingView2.setVisibility(View.VISIBLE);
            loaderManager.initLoader(LOADER_GROUP_CHAT, args, new ResultCallbacks(LOADER_GROUP_CHAT));
        }
    }

    /**
     * Builds the logo object from the upload response URL, reading the width from its query
     * string. An empty URL gives null, and the caller then leaves the current logo alone.
     */
    private GroupImage buildGroupImage(String imgUrl) {
        if (StringUtils3.isEmpty(imgUrl)) {
            return null;
        }
        GroupImage image = new GroupImage();

        // Everything from the last "?" on is treated as the parameters. For "logo.jpg?w=300", the
        // first part "?w=300" splits into "?w" and "300", so the width is 300 and the height stays
        // at IMAGE_SIZE, 1024. A non-numeric value throws NumberFormatException, which the
        // caller's catch handles.
        int lastIndex = imgUrl.lastIndexOf("?");
        String params = imgUrl.substring(lastIndex);
        int width;
        int height = IMAGE_SIZE;
        String[] paramsList = params.split("&");
        if (params != null) {
            if (paramsList.length > 0) {
                String[] arg = paramsList[0].split("=");
                if (arg != null && arg.length > 1) {
                    String value = arg[1];
                    if (!StringUtils3.isEmpty(value)) {
                        width = Integer.parseInt(value);
                    } else {
                        width = IMAGE_SIZE;
                    }
                } else {
                    width = IMAGE_SIZE;
                }
            } else {
                width = IMAGE_SIZE;
            }
            if (paramsList.length > 1) {
                String[] arg2 = paramsList[1].split("=");
                if (arg2 != null && arg2.length > 1) {
                    String value2 = arg2[1];
                    if (!StringUtils3.isEmpty(value2)) {
                        width = Integer.parseInt(value2);
                    }
                }
            }
        } else {
            width = IMAGE_SIZE;
        }
        // The same URL and size serve as both the full image and the small one.
        image.setImgUrl(imgUrl);
        image.setWidth(width);
        image.setHeight(height);
        image.setLitimg(imgUrl); //同名图，其余属性相同
        image.setLitWidth(width);
        image.setLitHeight(height);
        return image;
    }

    /**
     * The footer reports its actions to this fragment through GroupOperationCallback. Search mode
     * hides its quit view.
     */
    private GroupFooterView createFooterView() {
        GroupFooterView footerView = new GroupFooterView(activity);
        footerView.setOptionListener(new GroupOperationCallback(this));
        if (fromType == 1) {
            footerView.hideQuitView();
        }
        return footerView;
    }


    /**
     * One listener serves both title buttons: left goes back, and right opens notice creation.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btnLeft) {
                activity.onBackPressed();
            } else if (id == R.id.btnRight) {
                sendNotice();
            }
        }
    }

    /**
     * Only the positive button starts the quit request; the negative one just closes the dialog.
     */
    final void confirmQuit() {
        final CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setMessage("真的要退出小组吗(>﹏<)");
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                quitGroup();
            }
        });
        dialog.show();
    }

    /**
     * Creates the helper on first use and redraws the list whenever it reports a change. Each call
     * asks for flowers for every held uid, not only the newest page.
     */
    private void refreshFlowers() {
        if (flowerHelper == null) {
            flowerHelper = new FlowerHelper(activity, loaderManager);
            flowerHelper.setFlowerChangeListener(new FlowerHelper.FlowerChangeListener() {
                @Override
                public void onChange() {
                    memberAdapter.notifyDataSetChanged();
                }
            });
        }
        flowerHelper.loadFlowers(memberUids());
    }

    private List<String> memberUids() {
        List<String> uids = new ArrayList<String>();
        for (GroupMember member : members) {
            uids.add(member.getUid());
        }
        return uids;
    }

    /**
     * Turns the id back into a string key: 42 looks up "42", so a uid written as "042" is looked
     * up as "42".
     */
    private UserFlower findFlower(int userId) {
        return flowerHelper == null ? null : flowerHelper.getFlower("" + userId);
    }

    private class MemberActionCallback implements GroupMemberAdapter2.GroupMemberActionListener {

        @Override
        public void onDeleteMember(GroupMember member) {
            confirmRemoveMember(member);
        }

        @Override
        public void onAddFriend(GroupMember member) {
            openValidateFriend(member.getUid(), false);
        }

        @Override
        public void onFriendClick(GroupMember member) {
            openValidateFriend(member.getUid(), true);
        }

        @Override
        public void onAppoint(GroupMember member) {
            confirmSetManager(member, 1);
        }

        @Override
        public void onDismissAppoint(GroupMember member) {
            confirmSetManager(member, 0);
        }

        @Override
        public UserFlower getFlower(GroupMember member) {
            // A uid that does not parse as an int leaves the id at 0, so the lookup uses the key
            // "0".
            String uid = member.getUid();
            if (StringUtils3.isEmpty(uid)) return null;
            int flowerCount = 0;
            try {
                flowerCount = Integer.parseInt(uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return findFlower(flowerCount);
        }

        /**
         * The adapter's refresh action opens the group's rank page.
         */
        @Override
        public void onRefresh() {
            openRankUrl();
        }
    }

    private void openValidateFriend(String uid, boolean currentFriend) {
        ValidateFriendActivity.startWithId(activity, REQ_VALIDATE_FRIEND, uid, currentFriend);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settings results copy only the name, introduction and logo into the current group; the
        // updated copy also goes to GroupManager.
        if (requestCode == REQ_GROUP_SETTING) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle extras = data.getBundleExtra("data");
                if (extras != null) {
                    Group updated = (Group) extras.getParcelable("group");
                    if (updated != null) {
                        GroupManager.getInstance(activity).applyFilter(activity, updated,
                                new GroupManager.OnFilterApplyListener() {
                                    @Override
                                    public void onApplied(Group ret) {
                                    }
                                });
                        group.setName(updated.getName());
                        group.setIntroduce(updated.getIntroduce());
                        group.setLogo_img(updated.getLogo_img());
                        profileHeader.setGroup(group, false);
                    }
                }
            }
        } else if (requestCode == REQ_VALIDATE_FRIEND) {
            if (resultCode == Activity.RESULT_OK) {
                memberAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQ_PROFILE_EDIT) {
            // A profile edit may replace the whole group. reloadStatus then decides between a
            // server refresh and a local redraw.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle extras = data.getBundleExtra("data");
                if (extras != null) {
                    boolean reload = extras.getBoolean("reloadStatus");
                    Group updated = (Group) extras.getParcelable("group");
                    if (updated != null) {
                        group = updated;
                    }
                    if (reload) {
                        loadGroupInfo(true);
                    } else {
                        refreshGroupInfo();
                    }
                }
            }
        } else if (requestCode == REQ_CREATE_SUCCESS) {
            // Clears both lists and restarts loading. Because members.size() is 0 again, the next
            // page index is 0/pageSize+1 = 1.
            if (resultCode == Activity.RESULT_OK) {
                members.clear();
                displayMembers.clear();
                memberAdapter.notifyDataSetChanged();
                footerView.onJoinClick();
            }
        } else if (requestCode == REQ_TAKE_PHOTO) {
            // Checks cameraFile rather than resultCode; the file exists only if the camera wrote
            // one.
            if (cameraFile != null && cameraFile.exists()) {
                cropImage(Uri.fromFile(cameraFile).toString(), IMAGE_SIZE, REQ_CROP_IMAGE);
            }
        } else if (requestCode == REQ_CROP_IMAGE) {
            if (data != null) {
                Uri uri = Uri.fromFile(cropFile);
                if (uri != null) {
                    String path = uri.toString();
                    if (path.startsWith("content://")) {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = activity.getContentResolver().query(
                                Uri.parse(path), proj, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                int column_index = cursor
                                        .getColumnIndexOrThrow(proj[0]);
                                cursor.moveToFirst();
                                path = cursor.getString(column_index);
                            }
                        }
                    } else if (path.startsWith("file://")) {
                        path = path.substring("file://".length());
                    }
                    if (path == null || path.trim().equals("")) {
                        ToastUtils.showToast(activity, activity.getString(R.string.message_upload_group_photo_error));
                        return;
                    }
                    // The header shows the local file at once, before the upload result is known.
                    uploadPath = path;
                    File logo = new File(uploadPath);
                    profileHeader.setAvatar(logo);
                    uploadLogo();
                }
            }
        } else if (requestCode == REQ_PICK_IMAGE) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    // The picked image is loaded without memory or disk caching and handed to
                    // ImageLoadCompleteListener with this fragment.
                    DisplayOptions options = new DisplayOptions.Builder().cacheInMemory(false).cacheOnDisk(false).build();
                    imageLoader.loadImage(uri.toString(), options, new ImageLoadCompleteListener(this));
                }
            }
        } else if (requestCode == REQ_MEMBER_CHANGED) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle extras = data.getBundleExtra("data");
                if (extras != null) {
                    // When the member screen reports changed data, the list is rebuilt from page
                    // 1; otherwise the rows are only redrawn.
                    boolean dataChanged = extras.getBoolean("dataChanged");
                    if (dataChanged) {
                        resetMembers();
                    } else {
                        memberAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (requestCode == REQ_CHAT_CREATE) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getBundleExtra("data");
                if (extras != null) {
                    String groupChatId = extras.getString("groupChatId");
                    if(!StringUtils3.isEmpty(groupChatId)){
                        group.setGroupChatId(groupChatId);
                    }
                }
            }
        } else if (requestCode == REQ_EDIT_INTRO) {
            // Only the introduction is copied into the current group; the full updated copy goes
            // to GroupManager.
            if (resultCode == Activity.RESULT_OK && data != null){
                Bundle extras = data.getBundleExtra("data");
                if (extras != null){
                    Group updated = (Group) extras.getParcelable("group");
                    if (updated != null) {
                        GroupManager.getInstance(activity).applyFilter(activity, updated,
                                new GroupManager.OnFilterApplyListener() {
                                    @Override
                                    public void onApplied(Group ret) {
                                    }
                                });
                        group.setIntroduce(updated.getIntroduce());
                        profileHeader.setGroup(group, false);
                    }
                }
            }
        } else if (requestCode == REQ_SEND_NOTICE) {
            // After a notice is sent, this screen passes dataChanged true and the group to its
            // caller, then closes.
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("dataChanged", true);
                bundle.putParcelable("group", group);
                intent.putExtra("data", bundle);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Mode 1 asks to appoint the member and mode 0 asks to revoke; the name falls back to the
     * nickname when empty. Only the positive button sends the request.
     */
    private void confirmSetManager(final GroupMember member, final int setManagerMode) {
        final CustomerDialog dialog = new CustomerDialog(activity);
        String memberName = member.getName();
        if (StringUtils3.isEmpty(memberName)) {
            memberName = member.getNick();
        }
        if (setManagerMode == 1) {
            dialog.setMessage(getString(R.string.topiclist_code_isSet) + " " + memberName
                    + " " + getString(R.string.topiclist_code_asadmin));
        } else if (setManagerMode == 0) {
            dialog.setMessage(getString(R.string.topiclist_code_isdisSet) + " " + memberName
                    + " " + getString(R.string.topiclist_code_notasadmin));
        }
        dialog.setNegativeButton(getString(R.string.topiclist_code_Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(getString(R.string.topiclist_code_Sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                setManagerRole(member, setManagerMode);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses the primary loading view, which SetManagerCallbacks hides when the result arrives.
     */
    public void setManagerRole(GroupMember member, int setManagerMode) {
        loaderManager.destroyLoader(LOADER_SET_MANAGER);
        loadingView.setVisibility(View.VISIBLE);
        String url = ApiUrls.setManagerUrl(group.getId(), currentUser.getId(), member.getUid(), setManagerMode);
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(LOADER_SET_MANAGER, args, new SetManagerCallbacks(member, setManagerMode));

    }

    private class SetManagerCallbacks implements LoaderManager.LoaderCallbacks<TData<GroupMember>> {
        private GroupMember member;
        private int setManagerMode;

        public SetManagerCallbacks(GroupMember member, int setManagerMode) {
            this.member = member;
            this.setManagerMode = setManagerMode;
        }

        @Override
        public Loader<TData<GroupMember>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_SET_MANAGER) {
                return new DepDataLoader<GroupMember>(activity, args, GroupMember.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<GroupMember>> loader, TData<GroupMember> data) {
            onManagerResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<GroupMember>> loader) {

        }

        /**
         * Updates both the member object from the row and the matching entry in members, then
         * re-sorts so the member moves into or out of the managers block. If no uid matches, the
         * list is not redrawn.
         */
        public void onManagerResult(Loader<TData<GroupMember>> loader, TData<GroupMember> data) {
            loadingView.setVisibility(View.GONE);
            loaderManager.destroyLoader(LOADER_SET_MANAGER);
            if (data.getResult() == 1) {
                groupChanged = true;
                listView.resetSlideState();
                Iterator<GroupMember> iter = members.iterator();
                while (iter.hasNext()) {
                    GroupMember cur = iter.next();
                    if (StringUtils3.isEqual(cur.getUid(), member.getUid())) {
                        if (setManagerMode == 1) {
                            member.setManager(1);
                            cur.setManager(1);
                        } else {
                            member.setManager(0);
                            cur.setManager(0);
                        }
                        refreshMemberList();
                        break;
                    }
                }
            } else {
                String message = data.getErrorMsg();
                ToastUtils.showMessage(activity, message);
            }
        }
    }

    /**
     * The member is kept in RemoveMemberCallbacks so that a success can remove the same uid
     * locally.
     */
    final void removeMemberRequest(GroupMember member) {
        loaderManager.destroyLoader(LOADER_REMOVE_MEMBER);
        loadingView2.setVisibility(View.VISIBLE);
        String url = ApiUrls.delCmemsUrl(group.getId(), currentUser.getId(), member.getUid());
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(LOADER_REMOVE_MEMBER, args, new RemoveMemberCallbacks(member));
    }

    private void confirmRemoveMember(final GroupMember member) {
        final CustomerDialog dialog = new CustomerDialog(activity);
        String memberName = member.getName();
        if (StringUtils3.isEmpty(memberName)) {
            memberName = member.getNick();
        }
        dialog.setMessage("确认要将" + memberName + "从小组中删除吗(>﹏<)");
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                removeMemberRequest(member);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private class RemoveMemberCallbacks implements LoaderManager.LoaderCallbacks<TData<GroupPlaceholder2>> {
        GroupMember member;

        private RemoveMemberCallbacks(GroupMember member) {
            this.member = member;
        }

        @Override
        public Loader<TData<GroupPlaceholder2>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_REMOVE_MEMBER) {
                return new DepDataLoader<GroupPlaceholder2>(activity, args, GroupPlaceholder2.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<GroupPlaceholder2>> loader, TData<GroupPlaceholder2> data) {
            onRemoveResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<GroupPlaceholder2>> loader) {

        }

        public void onRemoveResult(Loader<TData<GroupPlaceholder2>> loader, TData<GroupPlaceholder2> data) {
            loadingView2.setVisibility(View.GONE);
            loaderManager.destroyLoader(LOADER_REMOVE_MEMBER);
            if (data.getResult() == 1) {
                groupChanged = true;
                // Open swipe actions are closed before the row disappears, as after a manager
                // change.
                listView.resetSlideState();
                removeMember(member);
            } else {
                String message = data.getErrorMsg();
                ToastUtils.showMessage(activity, message);
            }
        }
    }

    /**
     * A blank rank URL opens nothing. Otherwise the page opens in the web viewer with
     * useClientTool set to 0.
     */
    private void openRankUrl() {
        String rankUrl = group.getRankUrl();
        if (!StringUtils3.isBlank(rankUrl)) {
            WebViewerParams params = new WebViewerParams();
            params.setUrl(rankUrl);
            params.setUseClientTool(0);
            Intent intent = new Intent(activity, WebAppViewerActivity.class);
            intent.putExtra("webViewerParams", params);
            activity.startActivity(intent);
        }
    }

    /**
     * The editor is started through the activity with REQ_PROFILE_EDIT, so its result reaches this
     * fragment only if the activity passes it on.
     */
    final void editProfile() {
        Intent intent = new Intent(activity, GroupProfileEditorActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("group", group);
        intent.putExtras(args);
        getActivity().startActivityForResult(intent, REQ_PROFILE_EDIT);
    }

    public Group getGroup() {
        return group;
    }

    public boolean isGroupChanged() {
        return groupChanged;
    }

    /**
     * Sends an implicit broadcast with this action after a quit or dismiss; the matching broadcast
     * to the other action follows.
     */
    private void broadcastSupermarket() {
        Intent intent = new Intent();
        intent.setAction("com.elnoren.mobile.webapp.ui.WebAppGroupSupermaketFragment");
        activity.sendBroadcast(intent);
    }

    private void broadcastMap() {
        Intent intent = new Intent();
        intent.setAction("com.elnoren.mobile.webapp.ui.MapWebAppViewerActivity");
        activity.sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Releases the contacts helper before the fragment itself is destroyed, since
        // refreshMemberList hands it work during the fragment's life.
        contactsHelper.release();
        super.onDestroy();
    }
}
