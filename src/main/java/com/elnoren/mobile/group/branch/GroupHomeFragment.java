/*
 * Shows the signed-in user's groups in a swipeable list, followed by a recommended-groups section,
 * and runs per-group server actions: join, quit, exit or dismiss, mute, hide and pin. GroupManager
 * holds the root group; sortGroups copies its children into displayGroups with pinned groups
 * first, and the adapter renders displayGroups and recommendGroups. Each action destroys its fixed
 * loader ID, then starts it again with an "apiUrl" argument. LoaderResultCallback hides the
 * loading views, destroys the loader and routes the result by ID through dispatchResult to a
 * handler that toasts the server message and, on status 1, reloads GroupManager. Listeners, the
 * AccountService binding and EventBus are registered in onActivityCreated and released in
 * onDestroyView, while onResume and setDisplayed(true) resync only for a logged-in user.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.email.utils.ListUtils;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.ChildForwardFragment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.CreateNewGroupActivity;
import com.elnoren.mobile.group.ui.JoinRequestDialog;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.ui.InvitationCodeActivity;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.login.ui.Refreshable;
import com.elnoren.mobile.resource.home.DoubleClickEvent;
import com.elnoren.mobile.resource.home.GroupHeaderView;
import com.elnoren.mobile.resource.ui.CreateCourseActivity;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.ExtListView;
import com.gartetor.loader.ListData;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.LoadMoreFooter;
import com.gartetor.widget.PopupMenu;
import com.gartetor.widget.SwipeListView;
import com.google.zxing.client.android.CaptureActivity2;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GroupHomeFragment extends ChildForwardFragment {

    /**
     * These codes are matched in onActivityResult. Requests started through
     * getActivity().startActivityForResult deliver their results to the activity's
     * onActivityResult, not directly to this fragment's.
     */
    public static final int REQUEST_EDIT_GROUP = 0x6712;
    public static final int REQUEST_NEW_FOLDER = 0x6713;
    public static final int REQUEST_MOVE_GROUP = 0x6714;


    /**
     * Matched only in onActivityResult, where the returned "folder" parcelable is passed to
     * GroupManager.applyFilter.
     */
    private static final int REQUEST_FOLDER_OPTION = 0x6715;

    /**
     * Each server action has its own loader ID. The action destroys that ID before initLoader,
     * because initLoader with a live ID reuses the existing loader and would ignore the new
     * "apiUrl" argument.
     */
    private static final int LOADER_DISMISS = 0x8032;
    private static final int LOADER_VERIFY = 0x8033;
    private static final int LOADER_JOIN = 0x8034;
    private static final int LOADER_QUIT = 0x8035;

    private static final int LOADER_MUTE = 0x8037;
    private static final int LOADER_HIDE = 0x8038;
    private static final int LOADER_TOP = 0x8039;

    private static final int LOADER_RECOMMEND = 0x8041;

    /**
     * Created in onCreateView, added to GroupManager in onActivityCreated, and removed again in
     * onDestroyView.
     */
    private LoadCallback loadCallback;

    /**
     * A snapshot taken at view creation; the action methods below read the current user from
     * SessionManager again each time.
     */
    UserInfo userInfo;

    SwipeListView groupListView;
    SearchBar searchBar;
    GroupHeaderView resourceCenterItem;
    GroupHeaderView groupMarketItem;
    private View contentView;
    private View loadingMask;
    private View loadingView;
    GroupListAdapter adapter;
    /**
     * Guards loadRecommend against a second concurrent request. handleRecommendResult clears it
     * whatever the result status, so a failed load can be retried.
     */
    boolean recommendLoading;
    LoadMoreFooter loadMoreFooter;
    private Button addButton;
    private View reloadView;

    /**
     * Both lists are given to GroupListAdapter in initViews and are only changed in place here
     * (clear then addAll), each time followed by notifyDataSetChanged.
     */
    private List<Group> displayGroups = new ArrayList<>();
    List<Group> recommendGroups = new ArrayList<>();

    /**
     * Filled in initViews from the display height in pixels.
     */
    int screenHeight = 0;

    /**
     * These listeners are built during field initialization, before onCreateView runs, and are
     * attached to views in initViews. Each receives this fragment, so the package-private methods
     * below are reachable from them.
     */
    private ExtListView.OnScrollChangedListener scrollListener = new ResourceScrollListener(this);
    private View.OnClickListener clickListener = new ToolbarClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new GroupItemClickListener2(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new GroupItemLongClickListener(this);
    private GroupListAdapter.GroupActionListener adapterDragListener = new GroupItemActionListener2(this);
    private GroupListAdapter.ListRefreshListener adapterActionListener = new GroupListFooterListener(this);

    /**
     * Set on every DataLoader created in LoaderResultCallback.onCreateLoader.
     */
    private DataLoader.OnCompleteListener loaderCompleteListener = new GroupListLoadListener2(this);
    /**
     * Stays null until the AccountService connection supplies it. While it is null, every
     * login-gated action skips the check and goes ahead, and onDestroyView skips unbinding.
     */
    protected AccountService.LoginBinder loginChecker;
    /**
     * Bound with BIND_AUTO_CREATE in onActivityCreated and unbound in onDestroyView.
     */
    private ServiceConnection serviceConnection = new AccountServiceConnection(this);

    private GroupManager.SyncListener groupManagerListener = new GroupLoadCallback3(this);
    LoginNavigator loginStateListener = new UnitUserSwitchListener(this);
    Refreshable accountStateListener = new LogoutCallback(this);

    public static GroupHomeFragment newInstance() {
        return new GroupHomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // loadCallback is built here with the activity so that it exists before onActivityCreated
        // registers it with GroupManager.
        View rootView = inflater.inflate(R.layout.fragment_home_group, container, false);
        loadCallback = new HomeLoadCallback(getActivity());
        userInfo = SessionManager.getInstance(getActivity()).getCurrentUser();
        initViews(rootView);
        return rootView;
    }

    /**
     * Registers with GroupManager and EventBus, and binds the account service. If the root group
     * already holds children from an earlier load, they are sorted into the list at once rather
     * than waiting for the next load callback.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GroupManager.getInstance(getActivity()).addLoadListener(loadCallback);
        GroupManager.getInstance(getActivity()).addSyncListener(groupManagerListener);
        getActivity().bindService(new Intent(getActivity(), AccountService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        EventBus.getDefault().register(this);
        if (!ListUtils.isEmpty(GroupManager.getInstance(getActivity()).getRootGroup().getList())) {
            sortGroups();
        }
    }

    /**
     * Header and footer views are added before setAdapter. On older platform versions ListView
     * accepts addHeaderView and addFooterView only before an adapter is set.
     */
    private void initViews(View rootView) {
        contentView = rootView.findViewById(com.gartetor.core.R.id.content_view);
        rootView.findViewById(com.gartetor.core.R.id.btnLeft).setVisibility(View.GONE);
        TextView titleView = (TextView) rootView.findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(R.string.active);
        addButton = (Button) rootView.findViewById(com.gartetor.core.R.id.btnRight);
        addButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_group_add, 0, 0, 0);
        addButton.setOnClickListener(clickListener);
        addButton.setVisibility(View.VISIBLE);
        groupListView = (SwipeListView) rootView.findViewById(R.id.lv_group);
        // Pull-to-refresh is off, so groupListView.isRefreshing() in onLoadStart only matters if
        // refresh is turned on elsewhere.
        groupListView.setPullRefreshEnabled(false);
        groupListView.setSwipeMode(SwipeListView.SWIPE_MODE_DEFAULT);
        groupListView.setOnItemClickListener(itemClickListener);
        groupListView.setOnItemLongClickListener(itemLongClickListener);
        groupListView.setOnScrollListener(scrollListener);
        addHeaderViews();
        loadingMask = rootView.findViewById(io.vov.vitamio.R.id.loading_transparent);
        loadingView = rootView.findViewById(io.vov.vitamio.R.id.loading);
        reloadView = rootView.findViewById(com.gartetor.core.R.id.reload);
        reloadView.setOnClickListener(clickListener);
        // The adapter is given the two list fields themselves, so later clear/addAll calls on them
        // plus notifyDataSetChanged are what change the rows.
        adapter = new GroupListAdapter(getActivity(), displayGroups, recommendGroups, null, 0);
        adapter.setGroupActionListener(adapterDragListener);
        adapter.setSeparatorListener(adapterActionListener);
        loadMoreFooter = new LoadMoreFooter(getActivity());
        // Loading more is disabled; the footer is added but never triggers paging here.
        loadMoreFooter.setLoadEnable(false);
        groupListView.addFooterView(loadMoreFooter);
        groupListView.setAdapter(adapter);

        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // The toolbar shares clickListener with the add button, reload view and search bar, so
        // that listener tells them apart by the clicked view.
        rootView.findViewById(R.id.toolbar).setOnClickListener(clickListener);
    }

    /**
     * The search bar becomes a list header, so getHeaderViewsCount() includes it whenever list
     * positions and adapter indexes are converted below.
     */
    private void addHeaderViews() {
        searchBar = new SearchBar(getActivity());
        searchBar.setSearchText("搜索");
        searchBar.setOnClickListener(clickListener);
        groupListView.addHeaderView(searchBar);

        resourceCenterItem = new GroupHeaderView(getActivity());
        resourceCenterItem.setIcon(R.drawable.ic_group_resource_center);
        resourceCenterItem.hideIconContainer();
        resourceCenterItem.setText("资源中心");
        resourceCenterItem.setTextColor(0xFF0066CC);
        resourceCenterItem.setOnClickListener(clickListener);

        groupMarketItem = new GroupHeaderView(getActivity());
        groupMarketItem.setIcon(R.drawable.ic_group_groups);
        groupMarketItem.setText("小组广场");
        groupMarketItem.setOnClickListener(clickListener);
    }

    /**
     * Assumes every row has the same height and multiplies it by itemPosition. For example, with
     * one header and a 120 px row, position 3 gives 360. getChildAt indexes only the visible
     * children, so index = header count picks the row right after the headers while they are on
     * screen. It returns -1 when no child exists at that index, for example with an empty list or
     * before layout.
     */
    final int getItemOffset(int itemPosition) {
        int itemHeight = 0;
        View view = groupListView.getChildAt(groupListView.getHeaderViewsCount());
        if (view != null) {
            itemHeight = view.getHeight() * itemPosition;
            return itemHeight;
        } else {
            return -1;
        }
    }

    /**
     * Does nothing when the list is already at the top. When the last visible position is past 10
     * (say first 25, last 32), it first jumps to position 10, then posts ScrollToTopRunnable2 20
     * ms later, after that jump has had a chance to lay out.
     */
    final void scrollToTop() {
        int firstPos = groupListView.getFirstVisiblePosition();
        int lastPos = groupListView.getLastVisiblePosition();
        if (firstPos != 0) {
            if (lastPos > 10) {
                groupListView.setSelection(10);
            }
            groupListView.postDelayed(new ScrollToTopRunnable2(this), 20);
        }
    }

    /**
     * Builds four entries in a fixed order and anchors the popup at the top-right of the add
     * button. PopupMenuItemListener is given both this fragment and the popup.
     */
    final void showAddMenu() {
        List<String> itemList = new ArrayList<>();
        itemList.add(getString(R.string.menu_group_list_new_folder));
        itemList.add(getString(R.string.menu_group_list_edit));
        itemList.add(getString(R.string.menu_group_list_new_group));
        itemList.add(getString(R.string.menu_group_list_join));
        PopupMenu popupMenu = new PopupMenu();
        popupMenu.setItems(getActivity(), itemList);
        popupMenu.show(addButton, Gravity.TOP | Gravity.RIGHT);
        popupMenu.setOnItemClickListener(new PopupMenuItemListener(this, popupMenu));
    }

    /**
     * Started on the activity with request code 991, so the scan result goes to the activity's
     * onActivityResult. The extra key is read by CaptureActivity2 exactly as spelled.
     */
    protected void startCaptureScan() {
        Intent qrIntent = new Intent(getActivity(), CaptureActivity2.class);
        qrIntent.putExtra("use_defualt_isbn_activity", true);
        getActivity().startActivityForResult(qrIntent, 991);
        getActivity().overridePendingTransition(io.vov.vitamio.R.anim.slide_in_bottom, io.vov.vitamio.R.anim.alpha_out);
    }

    /**
     * Reads the current user again rather than the cached userInfo field, and opens the invitation
     * screen with mustBindHome = 1 only when needInputCode is exactly 1.
     */
    public void checkInvitationCode() {
        UserInfo userInfo = SessionManager.getInstance(getActivity()).getCurrentUser();
        if (userInfo.getNeedInputCode() == 1) {
            startInvitationCode(getActivity(), 1);
        }
    }

    /**
     * Static so an activity can start it without this fragment; the result comes back under
     * request code 889.
     */
    public static void startInvitationCode(Activity activity, int mustBindHome) {
        Intent intent = new Intent(activity, InvitationCodeActivity.class);
        intent.putExtra("fromWhere", "home_update");
        intent.putExtra("mustBindHome", mustBindHome);
        activity.startActivityForResult(intent, 889);
    }

    final void openGroup(Group group) {
        GroupNavigator.openTopicList(getActivity(), group);
    }

    /**
     * WebViewerParams travels in the intent under "webViewerParams". putExtra only accepts it
     * because it is Parcelable or Serializable.
     */
    final void openResourceCenter() {
        Intent intent = new Intent(getActivity(), WebAppViewerActivity.class);
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(1);
        params.setTitle("资源中心");
        params.setUrl(ApiUrls.homePageUrl());
        params.setShowCloseBtnOnForwardPage(0);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }

    final void openGroupMarket() {
        WebViewerParams params = new WebViewerParams();
        params.setTitle(getString(R.string.menu_group_list_group_market));
        params.setUrl("http://group.example/app/circle/market");
        params.setUseClientTool(1);
        Intent intent = new Intent(getContext(), WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }

    /**
     * A true result from checkLogin ends the method before anything opens. The root group's id,
     * bbs id, folder flag and folder id are copied into a GroupId for the editor, and option is
     * passed through unchanged.
     */
    public void editGroup(int option) {
        if (loginChecker != null && loginChecker.checkLogin(getActivity(), 992, 0)) {
            return;
        }
        Group folder = GroupManager.getInstance(getActivity()).getRootGroup();
        GroupId gid = new GroupId();
        gid.setId(folder.getId());
        gid.setBbsId(folder.getBbsid());
        gid.setIsFolder(folder.getIsFolder());
        gid.setFolderId(folder.getFolderId());
        GroupListEditorLauncher.startEditFolder(getActivity(), gid, option, REQUEST_EDIT_GROUP);
    }

    public void openFolderEditor() {
        if (loginChecker != null && loginChecker.checkLogin(getActivity(), 992, 0)) {
            return;
        }
        // Started on the activity with REQUEST_NEW_FOLDER; on RESULT_OK, onActivityResult
        // refreshes GroupManager.
        Intent intent = GroupFolderEditorActivity.newIntent(getActivity(), null);
        getActivity().startActivityForResult(intent, REQUEST_NEW_FOLDER);
    }

    public void createGroup() {
        if (loginChecker != null && loginChecker.checkLogin(getActivity(), 992, 0)) {
            return;
        }
        Intent i = new Intent(getActivity(), CreateNewGroupActivity.class);
        // The folder id is passed as the string "0", not as an int extra, so the receiver must
        // read it with getStringExtra.
        i.putExtra("folderid", "0");
        startActivity(i);
    }

    final void createCourse() {
        if (loginChecker != null && loginChecker.checkLogin(getActivity(), 992, 0)) {
            return;
        }
        Intent intent = new Intent(getActivity(), CreateCourseActivity.class);
        startActivity(intent);
    }

    /**
     * Wraps a single group's identity in a one-element list, because the move editor takes a list
     * of GroupId.
     */
    private void moveGroup(Group group) {
        GroupId gid = new GroupId();
        gid.setId(group.getId());
        gid.setBbsId(group.getBbsid());
        gid.setIsFolder(group.getIsFolder());
        gid.setFolderId(group.getFolderId());
        ArrayList<GroupId> groupList = new ArrayList<GroupId>();
        groupList.add(gid);
        GroupListEditorLauncher.startMoveGroups(getActivity(), groupList, REQUEST_MOVE_GROUP);
    }

    final void confirmQuit(Group group) {
        if (group.getGroupAuth().getDismiss() == 1) {
        }
        // The dialog itself sends nothing. Pressing the positive button hands the group to
        // GroupDeleteDialogListener, while the negative button gets the dialog so it can close it.
        CustomerDialog dialog = new CustomerDialog(getActivity());
        dialog.setMessage("真的要退出小组吗(>﹏<)");
        dialog.setNegativeButton("取消", new CancelDialogListener(this, dialog));
        dialog.setPositiveButton("确定", new GroupDeleteDialogListener(this, group));
        dialog.show();
    }

    /**
     * Chooses the URL by permission: getDismiss() == 1 builds the dismiss URL from the user's
     * puid, and any other value builds the exit URL from the user's id. The result arrives under
     * LOADER_DISMISS, which dispatchResult sends to handleMoveResult.
     */
    final void dismissGroup(Group group) {
        UserInfo account = SessionManager.getInstance(getActivity()).getCurrentUser();
        getLoaderManager().destroyLoader(LOADER_DISMISS);
        Bundle args = new Bundle();

        args.putString("apiUrl", group.getGroupAuth().getDismiss() == 1 ?
                ApiUrls.dismissGroupUrl(account.getPuid(), group.getId()) :
                ApiUrls.exitGroupUrl(account.getId(), group.getId()));
        getLoaderManager().initLoader(LOADER_DISMISS, args, new LoaderResultCallback(group));
        loadingMask.setVisibility(View.VISIBLE);
    }

    /**
     * Groups with getIsCheck() == 1 need an application, so they go through the verification
     * dialog. Any other value joins directly under LOADER_JOIN, whose result dispatchResult sends
     * to handleDeleteResult, removing the group from the recommendations.
     */
    final void requestJoin(Group group) {
        if (group.getIsCheck() == 1) {
            showVerifyDialog(group);
        } else {
            getLoaderManager().destroyLoader(LOADER_JOIN);
            Bundle args = new Bundle();
            args.putString("apiUrl", ApiUrls.joinGroupUrl(ApiUrls.getUid(getActivity()), group.getId()));
            getLoaderManager().initLoader(LOADER_JOIN, args, new LoaderResultCallback(group));
            loadingMask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * LOADER_VERIFY is not handled by LoaderResultCallback; the dialog gets the ID and this
     * fragment's LoaderManager along with the anchor view and JoinRequestCallback.
     */
    private void showVerifyDialog(Group group) {
        (new JoinRequestDialog(getActivity(), group, getLoaderManager(), LOADER_VERIFY))
                .showDialog(contentView, new JoinRequestCallback(this));
    }

    /**
     * Walks the folder tree breadth-first, queuing subfolders (getIsFolder() == 1). The break
     * leaves only the current folder's loop, so the walk goes on, but once hasNonFolderItem is
     * true it stays true. Example: folder A holding folder B and group G shows the "cannot delete"
     * dialog, while a folder holding only empty subfolders shows the confirmation.
     */
    final void deleteFolder(Group folder) {
        Queue<Group> folderQueue = new ArrayDeque<>();
        folderQueue.add(folder);
        boolean hasNonFolderItem = false;
        while (folderQueue.size() != 0) {
            Group folderItem = folderQueue.poll();
            for (Group item : folderItem.getList()) {
                if (item.getIsFolder() == 1) {
                    folderQueue.add(item);
                } else {
                    hasNonFolderItem = true;
                    break;
                }
            }
        }
        if (hasNonFolderItem) {
            CustomerDialog dialog = new CustomerDialog(getActivity());
            dialog.setMessage("文件夹内有小组不可删除，请移出或退出小组后再删除文件夹。");
            dialog.setNegativeButton("知道了", new DismissDialogListener2(this));
            dialog.show();
        } else {
            CustomerDialog dialog = new CustomerDialog(getActivity());
            dialog.setMessage("真的要删除文件夹吗(>﹏<)");
            // Here the cancel button also uses a listener that refreshes, unlike the single button
            // of the "cannot delete" dialog above.
            dialog.setNegativeButton("取消", new DismissAndRefreshListener(this));
            dialog.setPositiveButton("确定", new DeleteGroupConfirmListener(this, folder));
            dialog.show();
        }
    }

    /**
     * The result arrives under LOADER_QUIT and goes to handleQuitResult.
     */
    final void quitGroup(final Group group) {
        UserInfo account = SessionManager.getInstance(getActivity()).getCurrentUser();
        getLoaderManager().destroyLoader(LOADER_QUIT);
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.quitGroupUrl(account.getId(), group.getId()));
        getLoaderManager().initLoader(LOADER_QUIT, args, new LoaderResultCallback(group));
        loadingMask.setVisibility(View.VISIBLE);
    }

    /**
     * The result arrives under LOADER_MUTE, which dispatchResult sends to handleDismissResult for
     * a full refresh.
     */
    final void setGroupMute(final Group group) {
        UserInfo account = SessionManager.getInstance(getActivity()).getCurrentUser();
        getLoaderManager().destroyLoader(LOADER_MUTE);
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.muteGroupUrl(account.getId(), group.getId()));
        getLoaderManager().initLoader(LOADER_MUTE, args, new LoaderResultCallback(group));
        loadingMask.setVisibility(View.VISIBLE);
    }

    /**
     * The result arrives under LOADER_HIDE, which dispatchResult sends to handleJoinResult for a
     * full refresh.
     */
    final void setGroupHidden(final Group group) {
        UserInfo account = SessionManager.getInstance(getActivity()).getCurrentUser();
        getLoaderManager().destroyLoader(LOADER_HIDE);
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.hideGroupUrl(account.getId(), group.getId()));
        getLoaderManager().initLoader(LOADER_HIDE, args, new LoaderResultCallback(group));
        loadingMask.setVisibility(View.VISIBLE);
    }

    final void toggleGroupTop(Group group) {
        UserInfo account = SessionManager.getInstance(getActivity()).getCurrentUser();
        // Requests the opposite state: 0 becomes 1, and any other value, such as 1, becomes 0. The
        // result arrives under LOADER_TOP, which is handled by handleVerifyResult.
        int top = group.getTop() == 0 ? 1 : 0;
        getLoaderManager().destroyLoader(LOADER_TOP);
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.topGroupUrl(account.getId(), group.getId(), top));
        getLoaderManager().initLoader(LOADER_TOP, args, new LoaderResultCallback(group));
        loadingMask.setVisibility(View.VISIBLE);
    }

    /**
     * One instance per request, holding the group the action was about. The no-argument
     * constructor serves LOADER_RECOMMEND, which leaves group null.
     */
    private final class LoaderResultCallback implements LoaderManager.LoaderCallbacks<Result> {

        private Group group;

        LoaderResultCallback() {
        }

        LoaderResultCallback(Group group) {
            this.group = group;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            Loader<Result> loader = null;
            switch (id) {
                case LOADER_DISMISS:
                case LOADER_JOIN:
                case LOADER_QUIT:
                case LOADER_MUTE:
                case LOADER_HIDE:
                case LOADER_TOP:
                case LOADER_RECOMMEND:
                    loader = new DataLoader(getActivity(), args);
                    ((DataLoader) loader).setOnCompleteListener(loaderCompleteListener);
                    break;
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            handleLoadResult(loader, data);
        }

        public void handleLoadResult(Loader<Result> loader, Result result) {
            // Recommendation loads never showed the loading views, so only action loads hide them
            // here.
            if (loader.getId() != LOADER_RECOMMEND) {
                loadingView.setVisibility(View.GONE);
                loadingMask.setVisibility(View.GONE);
            }
            // Destroyed after each result so the next initLoader with the same ID issues a new
            // request instead of reusing this finished loader.
            getLoaderManager().destroyLoader(loader.getId());
            dispatchResult(loader.getId(), result, group);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }
    }

    /**
     * The handler is chosen by loader ID alone: DISMISS goes to handleMoveResult, JOIN to
     * handleDeleteResult, QUIT to handleQuitResult, MUTE to handleDismissResult, HIDE to
     * handleJoinResult and TOP to handleVerifyResult. group is null only for LOADER_RECOMMEND,
     * whose handler does not take it.
     */
    private void dispatchResult(int loaderId, Result result, Group group) {
        switch (loaderId) {
            case LOADER_DISMISS:
                handleMoveResult(result, group);
                break;
            case LOADER_JOIN:
                handleDeleteResult(result, group);
                break;
            case LOADER_QUIT:
                handleQuitResult(result, group);
                break;
            case LOADER_MUTE:
                handleDismissResult(result, group);
                break;
            case LOADER_HIDE:
                handleJoinResult(result, group);
                break;
            case LOADER_TOP:
                handleVerifyResult(result, group);
                break;
            case LOADER_RECOMMEND:
                handleRecommendResult(result);
                break;
        }
    }

    /**
     * Status 1 means success, and result.getData() must then be a ListData. Only groups with
     * getStatus_join() == 0 are kept. For example, 3 returned with 1 already joined gives a title
     * row plus 2, so 3 rows. On any other status recommendGroups is left as it was, but the
     * adapter is still notified.
     */
    private void handleRecommendResult(Result result) {
        recommendLoading = false;
        if (result.getStatus() == 1) {
            ListData listData = (ListData) result.getData();
            List<Group> recommends = new ArrayList<>();
            if (!ListUtils.isEmpty(listData.getList())) {
                recommends.addAll(listData.getList());
            }
            Iterator<Group> iter = recommends.iterator();
            while (iter.hasNext()) {
                Group g = iter.next();
                if (g.getStatus_join() != 0) {
                    iter.remove();
                } else {
                    // marks the item as a recommended group for the adapter
                    g.setIsFolder(-65409);
                }
            }

            // The title row is added only when at least one recommendation survives, so an empty
            // result leaves the section with no rows at all.
            recommendGroups.clear();
            if (!ListUtils.isEmpty(recommends)) {
                Group title = new Group();
                title.setName("推荐");
                // marks the item as the title row of the recommended section
                title.setIsFolder(-65408);
                recommendGroups.add(title);
                recommendGroups.addAll(recommends);
            }
        }
        adapter.notifyDataSetChanged();

    }

    @Subscribe
    public void onChangeToHomeForRefresh(com.elnoren.mobile.main.Model.EmptyModel event) {
    }

    /**
     * Runs for LOADER_JOIN. It removes the first recommended entry whose id matches the joined
     * group, using a copy, then refreshes the group list and requests recommendations again. If
     * that group was the only recommendation, the title row stays until the new recommendation
     * result rebuilds the list. The server message is toasted whether or not the call succeeded.
     */
    private void handleDeleteResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            List<Group> copies = new ArrayList<>();
            copies.addAll(recommendGroups);
            Iterator<Group> iter = copies.iterator();
            while (iter.hasNext()) {
                if (StringUtils3.isEqual(iter.next().getId(), group.getId())) {
                    iter.remove();
                    break;
                }
            }
            recommendGroups.clear();
            recommendGroups.addAll(copies);
            adapter.notifyDataSetChanged();
            copies.clear();
            GroupManager.getInstance(getActivity()).load(getActivity(), GroupManager.LoadMode.REFRESH);
            loadRecommend();
        }
        ToastUtils.showText(getActivity(), result.getMessage());
    }

    private void handleMoveResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            // Closes any row left swiped open, then asks GroupManager to reload asynchronously for
            // the affected group rather than doing a full refresh.
            groupListView.closeOpenedItems();
            GroupManager.getInstance(getActivity()).asyncLoad(getActivity(), group);
        }
        ToastUtils.showText(getActivity(), result.getMessage());
    }

    private void handleQuitResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            groupListView.closeOpenedItems();
            GroupManager.getInstance(getActivity()).asyncLoad(getActivity(), group);
        }
        ToastUtils.showText(getActivity(), result.getMessage());
    }

    /**
     * This handler and the two after it share one body: on success they close swiped rows, request
     * a REFRESH load and notify the adapter. The group argument is not used.
     */
    private void handleDismissResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            groupListView.closeOpenedItems();
            GroupManager.getInstance(getActivity()).load(getActivity(), GroupManager.LoadMode.REFRESH);
            adapter.notifyDataSetChanged();
        }
        ToastUtils.showText(getActivity(), result.getMessage());
    }

    private void handleJoinResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            groupListView.closeOpenedItems();
            GroupManager.getInstance(getActivity()).load(getActivity(), GroupManager.LoadMode.REFRESH);
            adapter.notifyDataSetChanged();
        }
        ToastUtils.showText(getActivity(), result.getMessage());
    }

    private void handleVerifyResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            groupListView.closeOpenedItems();
            GroupManager.getInstance(getActivity()).load(getActivity(), GroupManager.LoadMode.REFRESH);
            adapter.notifyDataSetChanged();
        }
        ToastUtils.showText(getActivity(), result.getMessage());
    }

    /**
     * Every callback first checks isFinishing() and returns when it is true, so the view fields
     * are not touched then.
     */
    class HomeLoadCallback extends LoadCallback {
        final GroupHomeFragment fragment = GroupHomeFragment.this;

        private HomeLoadCallback(Context context) {
            super(context);
        }

        @Override
        public void onLoadSuccess(GroupManager.LoadMode loadMode) {
            if (isFinishing()) {
                return;
            }
            reloadView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            loadingMask.setVisibility(View.GONE);
            if (loadMode.equals(GroupManager.LoadMode.LOAD)) {
                loadingView.setVisibility(View.VISIBLE);
            } else if (loadMode.equals(GroupManager.LoadMode.REFRESH)) {
                loadingMask.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadStart(GroupManager.LoadMode loadMode) {
            if (isFinishing()) {
                return;
            }
            if (groupListView.isRefreshing()) {
                groupListView.refreshComplete();
            }
            loadingMask.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadFailure(GroupManager.LoadMode loadMode, String error) {
            if (isFinishing()) {
                return;
            }
            sortGroups();
        }

        @Override
        public void onLoadError(GroupManager.LoadMode loadMode, String error) {
            if (isFinishing()) {
                return;
            }
            // Reads as (neither LOAD nor REFRESH) or not logged in. So errors from SYNC loads, or
            // from any load while logged out, return silently without a toast.
            if (!loadMode.equals(GroupManager.LoadMode.LOAD) &&
                    !loadMode.equals(GroupManager.LoadMode.REFRESH) ||
                    !SessionManager.getInstance(getActivity()).isLoggedIn()) {
                return;
            }

            ToastUtils.showText(getActivity(), error);
            reloadView.setVisibility(View.VISIBLE);
            // Replaces the fragment-wide clickListener on the reload view with one that remembers
            // the load mode that failed.
            reloadView.setOnClickListener(new LoadModeClickListener2(this, loadMode));
        }
    }

    /**
     * An empty root that has never been loaded gets a full LOAD. Every other case, including an
     * empty root that has loaded before, gets a SYNC.
     */
    private void syncGroups() {
        if (ListUtils.isEmpty(GroupManager.getInstance(getActivity()).getRootGroup().getList())) {
            if (GroupManager.hasLoadedBefore()) {
                GroupManager.getInstance(getActivity()).load(getActivity(), GroupManager.LoadMode.SYNC);
            } else {
                GroupManager.getInstance(getActivity()).load(getActivity(), GroupManager.LoadMode.LOAD);
            }
        } else {
            GroupManager.getInstance(getActivity()).load(getActivity(), GroupManager.LoadMode.SYNC);
        }
    }

    /**
     * A stable partition with pinned groups first. [A(top 0), B(1), C(0), D(1)] becomes [B, D, A,
     * C]. Any top value other than 1 counts as unpinned.
     */
    final void sortGroups() {
        Group rootGroup = GroupManager.getInstance(getActivity()).getRootGroup();
        List<Group> topGroups = new ArrayList<>();
        List<Group> unTopGroups = new ArrayList<>();

        for (Group group : rootGroup.getList()) {
            if (group.getTop() == 1) {
                topGroups.add(group);
            } else {
                unTopGroups.add(group);
            }
        }

        displayGroups.clear();
        displayGroups.addAll(topGroups);
        displayGroups.addAll(unTopGroups);
        adapter.notifyDataSetChanged();
    }

    final void loadRecommend() {
        if (recommendLoading) {
            return;
        }
        // The flag is set before the request and cleared in handleRecommendResult. The puid comes
        // from the current user, not from the cached userInfo field.
        recommendLoading = true;
        adapter.notifyDataSetChanged();

        getLoaderManager().destroyLoader(GroupHomeFragment.LOADER_RECOMMEND);
        String url = ApiUrls.recommendGroupsUrl(SessionManager.getInstance(getActivity()).getCurrentUser().getPuid());
        Bundle args = new Bundle();
        args.putString("apiUrl", url);
        getLoaderManager().initLoader(LOADER_RECOMMEND, args, new LoaderResultCallback());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result bundle with "changed" true triggers a refresh, so a RESULT_OK without
        // changes costs no reload.
        if (requestCode == REQUEST_EDIT_GROUP) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle result = data.getBundleExtra("result");
                if (result == null || !result.getBoolean("changed")) {
                    return;
                }
                GroupManager.getInstance(getActivity()).load(getActivity(), GroupManager.LoadMode.REFRESH);
            }
        } else if (requestCode == REQUEST_MOVE_GROUP) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle result = data.getBundleExtra("result");
                if (result == null) {
                    return;
                }
                ArrayList<GroupId> newFolders = result.getParcelableArrayList("newFolderList");
                // Refreshes when groups were moved or the editor reports at least one newly
                // created folder.
                if (result.getBoolean("moved") || !ListUtils.isEmpty(newFolders)) {
                    GroupManager.getInstance(getActivity()).load(getActivity(), GroupManager.LoadMode.REFRESH);
                }
            }
        } else if (requestCode == REQUEST_FOLDER_OPTION) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle result = data.getBundleExtra("result");
                if (result == null) {
                    return;
                }
                // The returned folder is handed to applyFilter together with a GroupNameUpdater
                // for this fragment.
                String option = result.getString("option");
                Group folder = result.getParcelable("folder");
                GroupManager.getInstance(getActivity()).applyFilter(getActivity(), folder, new GroupNameUpdater(this));
            }
        } else if (requestCode == REQUEST_NEW_FOLDER) {
            if (resultCode == Activity.RESULT_OK) {
                GroupManager.getInstance(getActivity()).load(getActivity(), GroupManager.LoadMode.REFRESH);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs on every resume for a logged-in user. If setDisplayed(true) also fires, the
        // recommendLoading flag keeps a second recommendation request from starting while one is
        // in flight.
        refreshIfLoggedIn();
    }

    @Override
    public void setDisplayed(boolean displayed) {
        super.setDisplayed(displayed);
        if (displayed) {
            refreshIfLoggedIn();
        }
    }

    private void refreshIfLoggedIn() {
        if (SessionManager.getInstance(getActivity()).isLoggedIn()) {
            syncGroups();
            loadRecommend();
        }
    }

    @Subscribe
    public void onDoubleClickEvent(DoubleClickEvent event) {
        if (isFinishing()) return;
        int position = 0;
        boolean atEnd = groupListView.getLastVisiblePosition() == groupListView.getCount();
        if (!atEnd) {
            position = groupListView.getFirstVisiblePosition() - groupListView.getHeaderViewsCount() + 1;
        }
        if (position < 0) {
            position = 0;
        }
        int index = -1;
        for (int i = position; i < adapter.getCount(); i++) {
            if (adapter.getUnreadCount(i) > 0) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            groupListView.setAdapter(adapter);
            // Adapter indexes become list positions by adding the header count back.
            groupListView.setSelection(index + groupListView.getHeaderViewsCount());
            return;
        }
        // Nothing was found from the start point onward, so the search repeats from index 0. When
        // no row has unread items, the list is left untouched.
        int index2 = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getUnreadCount(i) > 0) {
                index2 = i;
                break;
            }
        }
        if (index2 >= 0) {
            groupListView.setAdapter(adapter);
            groupListView.setSelection(index2 + groupListView.getHeaderViewsCount());
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes onActivityCreated. The service is unbound and the login listeners removed only
        // when loginChecker was set, and the EventBus unregister pairs with the register there.
        GroupManager.getInstance(getActivity()).removeLoadListener(loadCallback);
        GroupManager.getInstance(getActivity()).removeSyncListener(groupManagerListener);
        if (loginChecker != null) {
            loginChecker.removeLoginListener(loginStateListener);
            loginChecker.removeLogoutListener(accountStateListener);
            getActivity().unbindService(serviceConnection);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
