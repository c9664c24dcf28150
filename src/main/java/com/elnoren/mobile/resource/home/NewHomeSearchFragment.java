/*
 * Shows combined home-screen search results (my groups, the group market, course resources, notes,
 * notebooks and contacts) in one swipeable list and lets the user act on each kind of item.
 * search() resets state and starts the group and market searches. Each search either starts a
 * loader or helper whose callback later reports data, or filters cached data on a worker thread.
 * Filled lists are shared with HomeSearchAdapter and redrawn by notifyDataSetChanged. Group
 * actions (join, delete, pin, quit) run as LoaderManager loaders whose results are routed by
 * loader id through GroupLoaderCallbacks and dispatchLoaderResult.
 */
package com.elnoren.mobile.resource.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.common.IdTextPair;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.branch.GroupId;
import com.elnoren.mobile.group.branch.GroupListEditorLauncher;
import com.elnoren.mobile.group.branch.GroupListPresenter;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.group.ui.JoinRequestDialog;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.main.RecentContactsLoader;
import com.elnoren.mobile.main.ResourceWatcher;
import com.elnoren.mobile.main.ResultCallback;
import com.elnoren.mobile.main.UserResourceLoader;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteSyncManager;
import com.elnoren.mobile.note.model.NoteBookContext;
import com.elnoren.mobile.note.sync.NoteCacheManager;
import com.elnoren.mobile.note.ui.NoteListFragment;
import com.elnoren.mobile.note.ui.ShowNoteActivity;
import com.elnoren.mobile.resource.CourseFolderCreatorActivity;
import com.elnoren.mobile.resource.CourseListEditorActivity;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.MyCourseFragment;
import com.elnoren.mobile.resource.MyCourseManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.resource.ResourceUtils;
import com.elnoren.mobile.resource.cache.CourseResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebAppLauncher;
import com.elnoren.mobile.webapp.ui.FragmentRegistry;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtil;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeListView;

import java.net.URLEncoder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewHomeSearchFragment extends BaseFragment
        implements View.OnClickListener, DataLoader.OnCompleteListener {
    /**
     * Request and loader ids. Each group loader id is destroyed before initLoader and matched
     * again in dispatchLoaderResult and onCompleteInBackground, so every id must stay distinct.
     */
    private static final int REQUEST_REFRESH_ADAPTER = 32912;
    private static final int LOADER_DISMISS_GROUP = 32914;
    private static final int LOADER_GROUP_DETAIL = 32915;
    private static final int LOADER_GROUP_SETTING = 32916;
    public static final int REQUEST_GROUP_BRANCH = 32913;
    public static final int MAX_PREVIEW_COUNT = 5;
    /**
     * Group loaders for join, delete and pin. The literal 30864 in openGroup has this value, so
     * join results are routed to onGroupJoined.
     */
    private static final int LOADER_GROUP_INFO = 30864;
    private static final int LOADER_GROUP_PREVIEW = 30865;
    private static final int LOADER_DELETE_GROUP = 30866;
    private static final int LOADER_TOP_GROUP = 30867;
    private static final int REQUEST_FOLDER_SELECT = 31120;
    private static final int REQUEST_EDIT_FOLDER = 31121;

    /**
     * Helpers created in onAttach. Each search helper gets one of the ResultCallback fields below,
     * which are where its results come back.
     */
    private ResourceOpener resourceOpener;
    UserInfo userInfo;
    private CourseResourceDao resourceDb;
    HomeSearchAdapter adapter;
    ResourceWatcher resourceSearcher;
    private UserResourceLoader loaderHelper;
    private GroupListPresenter groupSearcher;
    private RecentContactsLoader contactSearcher;
    private MarketSearcher marketSearcher;
    NoteCacheManager noteManager;
    private LoaderManager loaderManager;
    Resource pendingResource;
    private boolean unusedFlag;

    /**
     * Reentry guards, one per search kind. A search method returns at once while its flag is true
     * and clears it only on paths that finish or hand work to a loader.
     */
    boolean searchingResources;
    boolean searchingGroups;
    boolean searchingNotes;
    boolean searchingContacts;
    /**
     * Two-phase switches: false makes searchContacts/searchMarket start a remote search; true
     * makes them build the five-item preview from the loaded results and then reset the switch.
     */
    boolean contactsReady;
    boolean searchingMarket;
    boolean marketReady;

    SwipeListView listView;
    private TextView emptyTipView;
    private View emptyView;
    Activity activity;
    private HomeSearchFooterView footerView;
    View loadingIndicator;
    View loadingOverlay;
    int marketTotal;

    /**
     * Result buckets. Most are passed to HomeSearchAdapter in initViews, and the search methods
     * clear and refill these same list objects before calling notifyDataSetChanged.
     */
    List<Resource> folderResources = new ArrayList();
    private List<Resource> courseResources = new ArrayList();
    private List<Resource> bookResources = new ArrayList();
    List<Resource> searchResources = new ArrayList();
    List<Resource> noteFolderResources = new ArrayList();
    List<Resource> filteredResources = new ArrayList();

    List<Group> groupResults = new ArrayList();
    List<Group> deletableGroups = new ArrayList();
    List<Group> folderGroups = new ArrayList();
    List<Group> marketGroups = new ArrayList();
    private List<Group> shownMarketGroups = new ArrayList();

    List<NoteBook> bookResults = new ArrayList();
    List<NoteBook> bookFolderResults = new ArrayList();
    List<Note> noteResults = new ArrayList();
    List<Note> noteFilterResults = new ArrayList();

    private List<ContactPersonInfo> shownContacts = new ArrayList();
    List<ContactPersonInfo> contactResults = new ArrayList();

    String searchKeyword = "";
    Handler handler = new Handler();
    Resource selectedResource = null;
    /**
     * Set only after the market preview is built. updateEmptyState waits for it together with
     * hasSearched before showing the empty view.
     */
    private boolean marketDone = false;
    boolean hasSearched = false;
    boolean hasResultsShown = false;

    /**
     * Header and "more" rows for each section. The id is the matching SeparatorId ordinal, so the
     * order of that enum ties each row to its section.
     */
    private IdTextPair bookRoomSeparator = new IdTextPair(SeparatorId.BOOK_ROOM.ordinal(), "书房");
    private IdTextPair moreResourceSeparator = new IdTextPair(SeparatorId.MORE_RESOURCE.ordinal(), "查看更多资料");
    IdTextPair courseSeparator = new IdTextPair(SeparatorId.COURSE.ordinal(), "我的课程");
    IdTextPair noteSeparator = new IdTextPair(SeparatorId.NOTE.ordinal(), "笔记");
    IdTextPair moreNoteSeparator = new IdTextPair(SeparatorId.MORE_NOTE.ordinal(), "查看更多笔记");
    IdTextPair groupSeparator = new IdTextPair(SeparatorId.GROUP.ordinal(), "我的小组");
    private IdTextPair moreGroupSeparator = new IdTextPair(SeparatorId.MORE_GROUP.ordinal(), "点击查看更多");
    private IdTextPair contactSeparator = new IdTextPair(SeparatorId.CONTACT.ordinal(), "通讯录");
    private IdTextPair moreContactSeparator = new IdTextPair(SeparatorId.MORE_CONTACT.ordinal(), "查看更多联系人");
    private IdTextPair marketSeparator = new IdTextPair(SeparatorId.GROUP_MARKET.ordinal(), "小组广场");
    private IdTextPair moreMarketSeparator = new IdTextPair(SeparatorId.MORE_GROUP_MARKET.ordinal(), "点击查看更多");

    /**
     * Row lists that hold at most one separator each. searchContacts and searchMarket add a
     * separator only when its section is non-empty or has more than five results.
     */
    private List<IdTextPair> headerItems = new ArrayList();
    private List<IdTextPair> moreItems = new ArrayList();
    List<IdTextPair> bookRoomItems = new ArrayList();
    List<IdTextPair> resourceItems = new ArrayList();
    List<IdTextPair> noteItems = new ArrayList();
    List<IdTextPair> groupItems = new ArrayList();
    List<IdTextPair> contactItems = new ArrayList();
    List<IdTextPair> marketItems = new ArrayList();
    private List<IdTextPair> shownContactItems = new ArrayList();
    private List<IdTextPair> moreContactItems = new ArrayList();
    private List<IdTextPair> shownMarketItems = new ArrayList();
    private List<IdTextPair> moreMarketItems = new ArrayList();

    /**
     * Listener objects built once per fragment and handed to the adapter, the course manager and
     * the search helpers. They take this fragment so they can call back into its package-private
     * methods.
     */
    private HomeSearchAdapter.GroupClickListener adapterItemListener = new GroupSelectCallback(this);

    private HomeSearchAdapter.CountProvider adapterClickListener = new SearchModeProvider(this);

    private MyCourseManager.ResourceChangeListener resourceChangeListener = new ResourceChangeListener(this);

    private HomeSearchAdapter.ResourceActionListener adapterMoreListener = new ResourceActionCallback(this);

    private MyCourseManager.CourseProvider resourceEditListener = new ResourceSourceProvider(this);

    private HomeSearchAdapter.GroupActionListener adapterGroupListener = new GroupActionListener(this);

    private HomeSearchAdapter.SeparatorClickListener adapterResourceListener = new SeparatorClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);

    private ResultCallback branchLoaderListener = new ResourceListCallback(this);

    private ResultCallback resourceLoaderListener = new FilteredResourceCallback(this);

    private ResultCallback noteLoaderListener = new ContactListCallback(this);

    private ResultCallback groupLoaderListener = new GroupListCallback(this);

    private ResultCallback marketLoaderListener = new GroupSearchCallback(this);

    /**
     * Standard fragment factory. The arguments Bundle is read back later, for example by
     * openNoteBook.
     */
    public static NewHomeSearchFragment newInstance(Bundle args) {
        NewHomeSearchFragment fragment = new NewHomeSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds every helper before the view exists, because initViews and the searches use them.
     * Also registers with EventBus and MyCourseManager; onDestroy undoes both registrations.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        loaderManager = getLoaderManager();
        resourceOpener = new ResourceOpener(this.activity);
        resourceSearcher = new ResourceWatcher(getActivity(), resourceLoaderListener);
        loaderHelper = new UserResourceLoader(branchLoaderListener, getActivity());
        groupSearcher = new GroupListPresenter(groupLoaderListener, getActivity());
        contactSearcher = new RecentContactsLoader(getActivity(), noteLoaderListener, loaderManager);
        noteManager = NoteCacheManager.getInstance(activity);
        marketSearcher = new MarketSearcher(getActivity(), loaderManager, marketLoaderListener);
        EventBus.getDefault().register(this);
        SessionManager sessionManager = SessionManager.getInstance(activity);
        userInfo = sessionManager.getCurrentUser();
        MyCourseManager.getInstance().addResourceChangeListener(resourceChangeListener);
        resourceDb = CourseResourceDao.getInstance(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_search, container, false);
        initViews(root);
        return root;
    }

    /**
     * Finds the views, hides the loading and empty views at first, and disables pull-to-refresh.
     * It then builds the adapter over the shared result and separator lists and connects every
     * adapter listener. The list is put in swipe mode so rows can reveal action buttons, which the
     * action methods later close with closeOpenedItems.
     */
    private void initViews(View root) {
        loadingIndicator = root.findViewById(io.vov.vitamio.R.id.loading);
        loadingOverlay = root.findViewById(R.id.loadingView);
        loadingOverlay.setVisibility(View.GONE);
        emptyView = root.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        emptyTipView = (TextView)emptyView.findViewById(R.id.tv_empty_search_tip);
        emptyTipView.setVisibility(View.GONE);
        listView = (SwipeListView) root.findViewById(R.id.lv_mine);
        listView.setPullRefreshEnabled(false);
        listView.setMode(SwipeListView.MODE_SWIPE);
        footerView = new HomeSearchFooterView(activity);
        footerView.setOnClickListener(new FragmentActionClickListener(this));
        adapter = new HomeSearchAdapter(activity, courseResources, bookResources, headerItems, moreItems,
                bookRoomItems, noteFolderResources, filteredResources, resourceItems, contactItems,
                deletableGroups, folderGroups, marketItems, groupItems, noteFilterResults, noteResults,
                bookFolderResults, bookResults, noteItems, shownContactItems, contactResults, shownContacts,
                moreContactItems, shownMarketItems, shownMarketGroups, moreMarketItems);
        adapter.setResourceCallback(new ResourceItemListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        adapter.setSeparatorClickListener(adapterResourceListener);
        adapter.setContactCheckListener(new FriendRequestCallback(this));
        adapter.setGroupActionListener(adapterGroupListener);
        adapter.setResourceActionListener(adapterMoreListener);
        adapter.setGroupClickListener(adapterItemListener);
        adapter.setCountProvider(adapterClickListener);
    }


    /**
     * A group with isCheck 1 goes through the join-request dialog. Any other group is joined at
     * once with a loader under the LOADER_GROUP_INFO id, whose result reaches onGroupJoined.
     */
    void openGroup(Group group) {
        if (group.getIsCheck() == 1) {
            openGroupPreview(group);
        } else {
            // initLoader reuses an existing loader with the same id and ignores new args, so the
            // old one is destroyed first to make the new URL take effect.
            getLoaderManager().destroyLoader(30864);
            Bundle loaderArgs = new Bundle();
            loaderArgs.putString("apiUrl",
                    ApiUrls.getJoinGroupUrl(ApiUrls.getUid(getActivity()), group.getId()));
            getLoaderManager().initLoader(30864, loaderArgs,
                    new GroupLoaderCallbacks(group));
            loadingOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog is given the loader manager and LOADER_GROUP_PREVIEW so it can send the join
     * request itself. GroupApplyCallback receives its outcome.
     */
    void openGroupPreview(Group group) {
        new JoinRequestDialog(activity, group,
                getLoaderManager(),
                LOADER_GROUP_PREVIEW).showDialog(listView, new GroupApplyCallback(this));
    }

    /**
     * Opens only resources whose cataid is "100000017", as a MyCourseFragment in mode 0. Any other
     * resource is ignored here; openResourceOrFolder also handles those.
     */
    void openResource(Resource resource) {
        // only folder resources are opened here
        if (StringUtil.isEqual(resource.getCataid(), "100000017")) {
            Bundle args = new Bundle();
            args.putParcelable("resource", resource);
            args.putInt("mode", 0);
            Intent intent = new Intent(activity, MyCourseFragment.class);
            intent.putExtras(args);
            startFragment(intent);
        }
    }

    /**
     * Opens the folder editor in rename mode (operation 1) with the folder key, cfid and current
     * name. The new name comes back in onActivityResult under REQUEST_EDIT_FOLDER. Swiped rows are
     * closed so the edited row is not left open.
     */
    void editFolder(Resource folderResource) {
        Intent intent = new Intent(getActivity(), CourseFolderCreatorActivity.class);
        intent.putExtra("folderKey", folderResource.getKey());
        intent.putExtra("folderId", ResourceUtils.getFolderInfo(folderResource).getCfid());
        intent.putExtra("folderName", ResourceUtils.getFolderInfo(folderResource).getFolderName());
        intent.putExtra("operation", 1);
        startActivityForResult(intent, REQUEST_EDIT_FOLDER);
        listView.closeOpenedItems();
    }

    /**
     * Blocks deletion of a "100000017" resource that still holds sub-resources and shows a notice
     * dialog instead. Every other resource, including an empty folder, returns true.
     */
    boolean canDeleteResource(Resource r) {
        if (StringUtil.isEqual(r.getCataid(), "100000017")) {
            if (r.getSubResource() != null && !r.getSubResource().isEmpty()) {
                CustomerDialog dialog = new CustomerDialog(getActivity());
                dialog.setTitleText("提示");
                dialog.setMessage("文件夹中存在课程不允许删除");
                dialog.setPositiveButton(R.string.ok, null);
                dialog.show();
                return false;
            }
        }
        return true;
    }

    /**
     * The contents are loaded first through MyCourseManager. ResourceDeleteCallback receives them
     * and carries on from there.
     */
    void deleteResource(Resource resource) {
        MyCourseManager.getInstance().loadContents(getActivity(), resource,
                new ResourceDeleteCallback(this));
    }

    /**
     * Keeps the resource in pendingResource and registers resourceEditListener as the course
     * provider before launching the move editor (operation 1, moveMethod 1).
     */
    void moveResource(Resource toMove) {
        pendingResource = toMove;
        MyCourseManager.getInstance().setProvider(resourceEditListener);
        Intent intent = new Intent(getActivity(), CourseListEditorActivity.class);
        intent.putExtra("operation", 1);
        intent.putExtra("moveMethod", 1);
        startActivity(intent);
    }

    /**
     * Flips the pin state. For example, top 0 sends 1 to the set-top URL and top 1 sends 0. The
     * result is handled by onTopToggled.
     */
    void toggleTop(Group group) {
        UserInfo userInfo = SessionManager.getInstance(getActivity()).getCurrentUser();
        boolean istop = group.getTop() == 0;
        int top = istop ? 1 : 0;
        getLoaderManager().destroyLoader(LOADER_TOP_GROUP);
        Bundle loaderArgs = new Bundle();
        loaderArgs.putString("apiUrl",
                ApiUrls.getSetTopUrl(userInfo.getId(), group.getId(), top));
        getLoaderManager().initLoader(LOADER_TOP_GROUP, loaderArgs,
                new GroupLoaderCallbacks(group));
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Walks the folder tree breadth-first, queuing sub-folders (isFolder 1). The first non-folder
     * child found sets findNormal and stops scanning the rest of that group's children. Folders
     * already queued are still walked, but the outcome no longer changes. Deletion is confirmed
     * only when no ordinary group was found.
     */
    private void deleteFolder(Group result) {
        int findNormal = 0;
        Queue<Group> queue = new ArrayDeque<Group>();
        queue.add(result);
        while (queue.size() != 0) {
            Group group = queue.poll();
            Iterator<Group> iterator = group.getList().iterator();
            while (iterator.hasNext()) {
                Group sub = iterator.next();
                if (sub.getIsFolder() == 1) {
                    queue.add(sub);
                } else {
                    findNormal = 1;
                    break;
                }
            }
        }
        // The notice and the cancel button both use listeners that dismiss and refresh. The
        // confirm button passes the folder to GroupConfirmClickListener.
        if (findNormal != 0) {
            CustomerDialog dialog = new CustomerDialog(getActivity());
            dialog.setMessage("文件夹内有小组不可删除，请移出或退出小组后再删除文件夹。");
            dialog.setNegativeButton("知道了", new DismissRefreshClickListener(this));
            dialog.show();
        } else {
            CustomerDialog dialog = new CustomerDialog(getActivity());
            dialog.setMessage("真的要删除文件夹吗(>\ufe4f<)");
            dialog.setNegativeButton("取消", new DismissRefreshCancelListener(this));
            dialog.setPositiveButton("确定", new GroupConfirmClickListener(this, result));
            dialog.show();
        }
    }

    /**
     * Sends the delete request for this group as the current user. onGroupDeleted removes the
     * group from the shown lists only when the status is 1.
     */
    void deleteGroup(Group result) {
        UserInfo userInfo = SessionManager.getInstance(getActivity()).getCurrentUser();
        getLoaderManager().destroyLoader(LOADER_DELETE_GROUP);
        Bundle loaderArgs = new Bundle();
        loaderArgs.putString("apiUrl",
                ApiUrls.getDeleteGroupUrl(userInfo.getId(), result.getId()));
        getLoaderManager().initLoader(LOADER_DELETE_GROUP, loaderArgs,
                new GroupLoaderCallbacks(result));
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Runs the cancel-top URL under LOADER_GROUP_SETTING, so the result lands in onGroupUntopped,
     * which sets top to 0.
     */
    private void reloadGroupInfo(Group group) {
        getLoaderManager().destroyLoader(LOADER_GROUP_SETTING);
        Bundle loaderArgs = new Bundle();
        loaderArgs.putString("apiUrl",
                ApiUrls.getCancelTopUrl(userInfo.getId(), group.getId()));
        getLoaderManager().initLoader(LOADER_GROUP_SETTING, loaderArgs,
                new GroupLoaderCallbacks(group));
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Only asks for confirmation. The confirm button passes the group to GroupActionClickListener,
     * and the cancel button only dismisses the dialog.
     */
    void leaveGroup(Group group) {
        String msg = "";
        if (group.getGroupAuth().getDismiss() == 1) {
            msg = "真的要退出小组吗(>\ufe4f<)";
        } else {
            msg = "真的要退出小组吗(>\ufe4f<)";
        }
        CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setMessage(msg);
        dialog.setNegativeButton("取消", new FragmentDialogDismissClickListener(this, dialog));
        dialog.setPositiveButton("确定", new GroupActionClickListener(this, group));
        dialog.show();
    }

    /**
     * A user with dismiss permission (getDismiss() == 1) disbands the group using their puid.
     * Anyone else quits using their id. Both requests share LOADER_DISMISS_GROUP and end in
     * onGroupDismissed.
     */
    final void dismissGroup(Group group) {
        getLoaderManager().destroyLoader(LOADER_DISMISS_GROUP);
        Bundle loaderArgs = new Bundle();
        String apiUrl;
        if (group.getGroupAuth().getDismiss() == 1) {
            apiUrl = ApiUrls.getDismissGroupUrl(userInfo.getPuid(), group.getId());
        } else {
            apiUrl = ApiUrls.getQuitGroupUrl(userInfo.getId(), group.getId());
        }
        loaderArgs.putString("apiUrl", apiUrl);
        getLoaderManager().initLoader(LOADER_DISMISS_GROUP, loaderArgs,
                new GroupLoaderCallbacks(group));
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Requests pinning through the top-group URL and shows the small indicator rather than the
     * blocking overlay. onGroupTopped sets top to 1 when the request succeeds.
     */
    final void loadGroupDetail(Group group) {
        getLoaderManager().destroyLoader(LOADER_GROUP_DETAIL);
        Bundle loaderArgs = new Bundle();
        loaderArgs.putString("apiUrl",
                ApiUrls.getTopGroupUrl(userInfo.getId(), group.getId()));
        getLoaderManager().initLoader(LOADER_GROUP_DETAIL, loaderArgs,
                new GroupLoaderCallbacks(group));
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Wraps the single group in a GroupId list and opens the move editor. The result comes back as
     * REQUEST_GROUP_BRANCH.
     */
    final void shareGroup(Group group) {
        GroupId id = new GroupId();
        id.setId(group.getId());
        id.setBbsId(group.getBbsid());
        id.setIsFolder(group.getIsFolder());
        id.setFolderId(group.getFolderId());
        ArrayList<GroupId> ids = new ArrayList();
        ids.add(id);
        GroupListEditorLauncher
                .startMoveGroups(getActivity(), ids, REQUEST_GROUP_BRANCH);
    }

    /**
     * Opens the web search for the current keyword, URL-encoded as UTF-8 so that spaces and
     * non-ASCII text survive in the query. If encoding or launching throws, the trace is printed
     * and nothing opens.
     */
    final void openSearchWeb() {
        try {
            String encodeKw = URLEncoder.encode(searchKeyword, "UTF-8");
            WebAppLauncher.openUrl(activity, ApiUrls.getSearchUrl(encodeKw));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case handles one request code. Every path ends in the super call so that nested
        // fragments still get their results.
        switch (requestCode) {
            case REQUEST_REFRESH_ADAPTER:
                if (resultCode == Activity.RESULT_OK) {
                    adapter.notifyDataSetChanged();
                }
                break;
            // A group list reload is needed only if groups moved or new folders were created.
            case REQUEST_GROUP_BRANCH:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getBundleExtra("result");
                    ArrayList<Group> roots = bundle.getParcelableArrayList(
                            "newFolderList");
                    boolean modified = bundle.getBoolean("moved");
                    if (modified || !roots.isEmpty()) {
                        GroupManager.getInstance(activity).load(activity,
                                GroupManager.LoadMode.REFRESH);
                    }
                }
                break;
            // The adapter is redrawn even when the picker is cancelled or returns no data.
            case REQUEST_FOLDER_SELECT:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bundle bundle = data.getBundleExtra("result");
                    bundle.getString("option");
                    Group target = bundle.getParcelable("folder");
                    GroupManager.getInstance(getActivity())
                            .applyFilter(getActivity(), target, new GroupRenameCallback(this));
                }
                adapter.notifyDataSetChanged();
                break;
            // Refreshes every registered fragment. It then renames only the first cached search
            // resource whose cataid is "100000017" and whose key matches. The folder JSON in that
            // resource is rewritten and saved, so the new name stays in the local cache.
            case REQUEST_EDIT_FOLDER:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    FragmentRegistry.getInstance().refreshAll();
                    String key = data.getStringExtra("folderKey");
                    String newName = data.getStringExtra("folderName");
                    for (Resource r : searchResources) {
                        if (!StringUtil.isEqual(r.getCataid(), "100000017") ||
                                !StringUtil.isEqual(r.getKey(), key)) {
                            continue;
                        }
                        FolderInfo folder = (FolderInfo) r.getContents();
                        folder.setFolderName(newName);
                        r.setContent(JsonParser.getInstance().toJson(folder));
                        resourceDb.update(r);
                        break;
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the profile screen keyed by the contact's uid.
     */
    void openContactInfo(ContactPersonInfo contact) {
        Intent intent = new Intent(activity, LoginInfoActivity.class);
        intent.putExtra("uid", contact.getUid());
        startActivity(intent);
    }

    /**
     * A note with a non-zero edit status is first committed for sync, tagged with a fresh UUID,
     * and then opened by its cid.
     */
    void openNote(Note n) {
        if (n.getEditStatus() != 0) {
            String dbThreadNo = UUID.randomUUID().toString();
            NoteSyncManager.getInstance(activity).commitByType(dbThreadNo,
                    "type_commit_note", n.getCid());
        }
        Intent intent = new Intent(activity, ShowNoteActivity.class);
        intent.putExtra("noteId", n.getCid());
        startActivity(intent);
    }

    /**
     * Copies the fragment arguments so the fragment's own Bundle is left unchanged, then adds the
     * notebook and drops "kw" so the note list does not start filtered. The NoteListFragment
     * instance is created only to get its class for the intent.
     */
    void openNoteBook(NoteBook book) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        } else {
            args = new Bundle(args);
        }
        args.putParcelable("noteBook", book);
        args.remove("kw");
        NoteListFragment fragment = NoteListFragment.newInstance(args);
        Intent intent = new Intent(getActivity(), fragment.getClass());
        intent.putExtras(args);
        startFragment(intent);
    }

    /**
     * Folders (isFolder 1) open as a nested group list. Any other group opens its topics.
     */
    final void openGroupBranch(Group g) {
        if (g.getIsFolder() == 1) {
            GroupNavigator.startGroupList(getActivity(), g);
        } else {
            GroupNavigator.openGroupTopics(getActivity(), g);
        }
    }

    /**
     * Same folder rule as openResource, but any other resource is handed to ResourceOpener instead
     * of being ignored.
     */
    private void openResourceOrFolder(Resource resource) {
        if (StringUtil.isEqual(resource.getCataid(), "100000017")) {
            Bundle args = new Bundle();
            args.putParcelable("resource", resource);
            args.putInt("mode", 0);
            Intent intent = new Intent(activity, MyCourseFragment.class);
            intent.putExtras(args);
            startFragment(intent);
        } else {
            resourceOpener.openResource(resource);
        }
    }

    /**
     * Returns the "100000017" folder in folderResources whose parsed cfid equals r's cfid. For
     * example, r with cfid 12 matches the folder whose FolderInfo has cfid 12. Returns null for a
     * null r, a cfid of zero or less, no folders, or no match. Entries whose folder info fails to
     * parse are skipped.
     */
    Resource findFolderByCfid(Resource r) {
        if (r == null || r.getCfid() <= 0 || folderResources == null ||
                folderResources.isEmpty()) {
            return null;
        }
        for (Resource fr : folderResources) {
            if (fr == null || !StringUtil.isEqual("100000017",
                    fr.getCataid())) {
                continue;
            }
            FolderInfo folderInfo = ResourceConverter.parseFolderInfo(fr);
            if (folderInfo == null) {
                continue;
            }
            if (r.getCfid() == folderInfo.getCfid()) {
                return fr;
            }
        }
        return null;
    }

    /**
     * Blank input is ignored. Otherwise the market, group and resource buckets are cleared, the
     * trimmed keyword is stored, and the completion flags are reset so updateEmptyState hides the
     * empty view until new results arrive. The flags are reset only while the fragment is
     * attached.
     */
    public void search(String text) {
        if (!StringUtil.isEmpty(text)) {
            if (shownMarketGroups != null) {
                shownMarketGroups.clear();
            }
            if (folderGroups != null) {
                folderGroups.clear();
            }
            if (filteredResources != null) {
                filteredResources.clear();
            }
            this.searchKeyword = text.trim();
            if (isAdded() && !isFinishing()) {
                hasResultsShown = false;
                hasSearched = false;
                marketDone = false;

                // The untrimmed text is passed on, while searchKeyword holds the trimmed form used
                // by openSearchWeb.
                searchGroups(text);
                searchMarket(text);
            }
        }
    }

    private void onSearchCleared(String keyword) {
    }

    /**
     * With no cached resources the flag is cleared and the watcher starts loading. Results come
     * back through resourceLoaderListener. With a cache, a ResourceFilterTask filters it on a new
     * thread and the flag stays true, so further calls return at once until it is reset.
     */
    void searchResources(String keyword) {
        if (!searchingResources) {
            searchingResources = true;
            if (StringUtil.isEmpty(keyword)) {
                searchingResources = false;
            } else if (searchResources.isEmpty()) {
                searchingResources = false;
                resourceSearcher.start();
            } else {
                new Thread(new ResourceFilterTask(this, keyword)).start();
            }
        }
    }

    /**
     * Same pattern as searchResources: an empty cache starts groupSearcher, whose results go to
     * groupLoaderListener, and a filled cache is filtered by GroupFilterTask on a worker thread.
     */
    void searchGroups(String keyword) {
        if (!searchingGroups) {
            searchingGroups = true;
            if (StringUtil.isEmpty(keyword)) {
                searchingGroups = false;
            } else if (groupResults.isEmpty()) {
                searchingGroups = false;
                groupSearcher.start();
            } else {
                new Thread(new GroupFilterTask(this, keyword)).start();
            }
        }
    }

    /**
     * Filtering runs on a new thread in NoteSearchTask; the flag stops a second task from
     * starting.
     */
    private void searchNotes(final String keyword) {
        if (!searchingNotes) {
            searchingNotes = true;
            if (!StringUtil.isEmpty(keyword)) {
                new Thread(new NoteSearchTask(this, keyword)).start();
            }
        }
    }

    /**
     * The first phase (contactsReady false) only starts the remote search. The second phase
     * rebuilds the preview from contactResults. For example, 8 contacts show the first 5, the
     * contact header and the "more" row, while 3 show all three with the header and no "more" row.
     */
    private void searchContacts(String keyword) {
        if (!searchingContacts) {
            searchingContacts = true;
            if (!StringUtil.isEmpty(keyword)) {
                if (!contactsReady) {
                    contactSearcher.search(keyword);
                } else {
                    shownContacts.clear();
                    shownContactItems.clear();
                    moreContactItems.clear();
                    if (contactResults == null || contactResults.size() >= 5) {
                        shownContacts.addAll(contactResults.subList(0, 5));
                    } else {
                        shownContacts.addAll(contactResults);
                    }
                    if (!shownContacts.isEmpty()) {
                        shownContactItems.add(contactSeparator);
                    }
                    if (contactResults.size() > 5) {
                        moreContactItems.add(moreContactSeparator);
                    }
                    // Resets both switches so that the next call starts a fresh remote search.
                    searchingContacts = false;
                    contactsReady = false;
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                }
            }
        }
    }

    /**
     * Two-phase like searchContacts. The first call shows the loading indicator and starts the
     * market search. Once marketReady is true, the preview is capped at five groups: for example,
     * 7 groups show 5 plus the header and the "more" row, and 0 groups add neither.
     */
    void searchMarket(String keyword) {
        if (!searchingMarket) {
            searchingMarket = true;
            if (StringUtil.isEmpty(keyword)) {
                searchingMarket = false;
            } else if (!marketReady) {
                loadingIndicator.setVisibility(View.VISIBLE);
                marketSearcher.search(keyword);
            } else {
                loadingIndicator.setVisibility(View.GONE);
                shownMarketGroups.clear();
                shownMarketItems.clear();
                moreMarketItems.clear();
                if (marketGroups != null && marketGroups.size() < 5) {
                    shownMarketGroups.addAll(marketGroups);
                } else {
                    shownMarketGroups.addAll(marketGroups.subList(0, 5));
                }
                if (!shownMarketGroups.isEmpty()) {
                    shownMarketItems.add(marketSeparator);
                }
                if (marketGroups.size() > 5) {
                    moreMarketItems.add(moreMarketSeparator);
                }
                searchingMarket = false;
                marketReady = false;
                // The total is stored so the adapter's count can report the full number of market
                // results, not only the previewed five.
                marketTotal = marketSearcher.getTotal();
                adapter.notifyDataSetChanged();
                // Marks the market as done before updateEmptyState, which depends on this flag.
                marketDone = true;
                updateEmptyState();
            }
        }
    }

    /**
     * Any non-empty bucket among the seven checked hides both the empty view and the footer. When
     * all are empty, the empty view and footer appear only after hasSearched and marketDone are
     * both true. This keeps the empty view from flashing while searches are still running.
     */
    final void updateEmptyState() {
        boolean emptyState = bookResources.isEmpty() && filteredResources.isEmpty()
                && noteResults.isEmpty() && bookResults.isEmpty()
                && shownContacts.isEmpty() && folderGroups.isEmpty()
                && shownMarketGroups.isEmpty();

        if (!emptyState) {
            emptyView.setVisibility(View.GONE);
            footerView.hide();
        } else {
            if (!hasSearched || !marketDone) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyTipView.setOnClickListener(new SearchCloseClickListener(this));
                footerView.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.gartetor.core.R.id.btnLeft) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Stops both helpers and unregisters the EventBus and course-manager listeners added in
     * onAttach, so that no callbacks reach a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        resourceSearcher.stop();
        loaderHelper.stop();
        EventBus.getDefault().unregister(this);
        MyCourseManager.getInstance().removeResourceChangeListener(resourceChangeListener);
        super.onDestroy();
    }

    /**
     * Handles a request from this same activity to open the note list without a specific notebook.
     * Delivery is cancelled so that other subscribers do not also open it.
     */
    @Subscribe
    public void toNoteBook(NoteBookContext context) {
        if (activity == context.getContext() && context.getNoteBook() == null) {
            startFragment(new Intent(activity, NoteListFragment.class));
            EventBus.getDefault().cancelEventDelivery(context);
        }
    }

    /**
     * Routes a finished group loader to its handler by id, together with the group captured when
     * the loader was started. Ids not listed, such as LOADER_GROUP_PREVIEW, are ignored.
     */
    private void dispatchLoaderResult(int loaderId, Result r, Group g) {
        switch (loaderId) {
            case LOADER_GROUP_INFO:
                onGroupJoined(r, g);
                break;

            case LOADER_DELETE_GROUP:
                onGroupDeleted(r, g);
                break;

            case LOADER_TOP_GROUP:
                onTopToggled(r, g);
                break;

            case LOADER_DISMISS_GROUP:
                onGroupDismissed(r, g);
                break;

            case LOADER_GROUP_DETAIL:
                onGroupTopped(r, g);
                break;

            case LOADER_GROUP_SETTING:
                onGroupUntopped(r, g);
                break;

        }
    }

    /**
     * On status 1, closes swiped rows, reloads the group list and redraws. The server message is
     * shown whether or not the request succeeded.
     */
    private void onTopToggled(Result r, Group g) {
        if (r.getStatus() == 1) {
            listView.closeOpenedItems();
            GroupManager.getInstance(getActivity()).load(getActivity(),
                    GroupManager.LoadMode.REFRESH);
            adapter.notifyDataSetChanged();
        }
        ToastUtils.showText(getActivity(), r.getMessage());
    }

    /**
     * On success, also refreshes the deleted group asynchronously and removes it from both shown
     * group lists by object identity.
     */
    private void onGroupDeleted(Result r, Group result) {
        if (r.getStatus() == 1) {
            listView.closeOpenedItems();
            GroupManager.getInstance(getActivity()).asyncLoad(getActivity(),
                    result);
            folderGroups.remove(result);
            deletableGroups.remove(result);
            adapter.notifyDataSetChanged();
        }
        ToastUtils.showText(getActivity(), r.getMessage());
    }

    /**
     * On success, reloads the groups. If the joined group is among the shown market groups, the
     * preview object is updated so the row shows the joined state: the isFolder value -65425,
     * status_join 1 and the quit permission. A GroupAuth is created first if the group has none.
     */
    private void onGroupJoined(Result r, Group preview) {
        if (r.getStatus() == 1) {
            GroupManager.getInstance(activity).load(activity,
                    GroupManager.LoadMode.REFRESH);
            for (Group g : shownMarketGroups) {
                if (StringUtil.isEqual(g.getId(), preview.getId())) {
                    preview.setIsFolder(-65425);
                    preview.setStatus_join(1);
                    if (preview.getGroupAuth() == null) {
                        preview.setGroupAuth(new GroupAuth());
                    }
                    preview.getGroupAuth().setQuit(1);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
        ToastUtils.showText(activity, r.getMessage());
    }

    /**
     * Handles LOADER_GROUP_SETTING and sets the local group's top to 0 so the row updates before
     * the reload finishes.
     */
    private void onGroupUntopped(Result r, Group group) {
        if (r.getStatus() == 1) {
            listView.closeOpenedItems();
            GroupManager.getInstance(activity).load(activity,
                    GroupManager.LoadMode.REFRESH);
            group.setTop(0);
            adapter.notifyDataSetChanged();
        }
        ToastUtils.showText(activity, r.getMessage());
    }

    /**
     * Handles LOADER_GROUP_DETAIL and sets top to 1 locally.
     */
    private void onGroupTopped(Result r, Group group) {
        if (r.getStatus() == 1) {
            listView.closeOpenedItems();
            GroupManager.getInstance(activity).load(activity,
                    GroupManager.LoadMode.REFRESH);
            group.setTop(1);
            adapter.notifyDataSetChanged();
        }
        ToastUtils.showText(activity, r.getMessage());
    }

    /**
     * On success, resets the group to isFolder -65409, not joined and not pinned. It drops the
     * group from deletableGroups only when the user had dismiss permission, and always from
     * folderGroups. The toast is shown only on failure.
     */
    private void onGroupDismissed(Result r, Group result) {
        if (r.getStatus() == 1) {
            listView.closeOpenedItems();
            GroupManager.getInstance(activity).load(activity,
                    GroupManager.LoadMode.REFRESH);
            result.setIsFolder(-65409);
            result.setStatus_join(0);
            result.setTop(0);
            if (result.getGroupAuth().getDismiss() == 1) {
                // Each loop stops right after its remove, which avoids a
                // ConcurrentModificationException from the for-each iterator.
                for (Group g : deletableGroups) {
                    if (StringUtil.isEqual(g.getId(), result.getId())) {
                        deletableGroups.remove(g);
                        break;
                    }
                }
            }
            for (Group g : folderGroups) {
                if (StringUtil.isEqual(g.getId(), result.getId())) {
                    folderGroups.remove(g);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showText(activity, r.getMessage());
        }
    }

    /**
     * Listener set on each DataLoader built in GroupLoaderCallbacks. For the six group loader ids
     * with non-empty raw data, it hands the result to DataParser.parseResultStatus, and the
     * handlers later read getStatus() and getMessage() from it.
     */
    @Override
    public void onCompleteInBackground(int id, Result result) {
        if (!StringUtil.isEmpty(result.getRawData())) {
            switch (id) {
                case LOADER_GROUP_INFO:
                case LOADER_DELETE_GROUP:
                case LOADER_TOP_GROUP:
                case LOADER_DISMISS_GROUP:
                case LOADER_GROUP_DETAIL:
                case LOADER_GROUP_SETTING:
                    parseResultStatus(id, result);
                    break;
            }
        }
    }

    /**
     * The loader id is not used; every id is parsed the same way.
     */
    private void parseResultStatus(int loaderId, Result result) {
        DataParser.parseResultStatus(activity, result);
    }

    /**
     * Section ids for separator rows. The ordinal becomes the IdTextPair id, so reordering the
     * constants changes the ids of existing separators.
     */
    public enum SeparatorId {
        BOOK_ROOM, MORE_RESOURCE,
        NOTE, MORE_NOTE,
        GROUP, MORE_GROUP,
        COURSE, MORE_COURSE,
        CONTACT, MORE_CONTACT,
        GROUP_MARKET, MORE_GROUP_MARKET;
    }

    /**
     * LoaderCallbacks that keep the group an action was started for, so the result handler knows
     * which group to update.
     */
    private class GroupLoaderCallbacks
            implements LoaderManager.LoaderCallbacks<Result> {
        private Group group;

        public GroupLoaderCallbacks(Group group) {
            this.group = group;
        }

        /**
         * Each loader takes its request URL from the "apiUrl" argument and reports background
         * completion to the fragment.
         */
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(activity, args);
            loader.setOnCompleteListener(NewHomeSearchFragment.this);
            return loader;
        }

        /**
         * Hides both loading views, then destroys the loader so the same id can be started again
         * with new args. It then passes the result and the kept group on for routing by id.
         */
        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            loadingIndicator.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);
            getLoaderManager().destroyLoader(loader.getId());
            dispatchLoaderResult(loader.getId(), result, group);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }
    }

}
