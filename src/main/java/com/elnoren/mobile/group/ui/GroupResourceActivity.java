/*
 * Shows a group's resource tree one folder at a time. Users with add rights can create, edit, move
 * and delete folders, and can upload notes or cloud-disk files into the folder on screen. Data
 * comes from support loaders keyed by id: each DataLoaderCallbacks instance carries the folder or
 * multipart body its load needs, onCompleteInBackground parses the raw Result by id, and
 * handleLoadResult passes it to a per-id handler. Fetched children are cached on each Resource
 * with setSubResource and parent links, so going back walks getParent and tree searches start from
 * findRootResource. The shared resources list feeds the adapter and is refilled from currentFolder
 * by openResource after every change, while the changed flag decides what happens when the screen
 * is left.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.clouddisk.CloudDiskMenuPopup;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.forward.ForwardCloudFile;
import com.elnoren.mobile.forward.ForwardResourceFactory;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.ResourceCountLoading;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.ui.NoteListFragment;
import com.elnoren.mobile.resource.ChildrenLoader;
import com.elnoren.mobile.resource.EmptyChildrenLoadListener;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.resource.ResourceUtils;
import com.elnoren.mobile.resource.ui.ResourceSelectorFragment;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.LoadMoreFooter;
import com.gartetor.widget.PopupMenu;
import com.gartetor.widget.SwipeListView;
import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Acts as its own click, item-click and loader-completion listener; the other listener objects
 * below are built with this activity passed in.
 */
public class GroupResourceActivity extends SwipeBackActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, DataLoader.OnCompleteListener {
    /**
     * Request codes passed to startActivityForResult or startFragmentForResult and matched in
     * onActivityResult; the LOADER_ ids below key LoaderManager and the switches in
     * onCompleteInBackground, onCreateLoader and handleLoadResult, so each value must stay
     * distinct within its group.
     */
    private static final int REQUEST_SELECT_NOTE = 0xef20;
    private static final int REQUEST_CLOUD_DISK = 0xef22;
    private static final int REQUEST_CREATE_FOLDER = 0xff23;
    private static final int REQUEST_EDIT_FOLDER = 0xff24;
    private static final int REQUEST_TOPIC = 0xff25;
    private static final int REQUEST_MOVE_RESOURCE = 0xff26;
    private static final int REQUEST_RESOURCE_COUNT = 0xff27;
    private static final int REQUEST_WEB_SELECT = 0xff28;
    private static final int LOADER_UPLOAD = 0xff30;
    private static final int LOADER_FOLDER = 0xff31;
    private static final int LOADER_DELETE = 0xff32;
    private static final int LOADER_GROUP = 0xff33;
    /**
     * Filled from the "groupId" and "bbsId" extras, falling back to the group parcelable's id and
     * bbsid; both feed the group info URL in loadGroup.
     */
    private String groupId;
    private String folderIdParam;

    /**
     * Replaced whole by every successful group load in handleGroupResult; its GroupAuth flags gate
     * the add button, the long-click handler and the add menu items.
     */
    Group group;
    /**
     * The same list instance is handed to the adapter in initViews, so it is only changed in place
     * (clear, addAll, add, remove) and each change is followed by notifyDataSetChanged.
     */
    ArrayList<Resource> resources = new ArrayList<>();
    /**
     * Folder now on screen, taken from the "folder" extra; initViews reads its FolderInfo straight
     * away, so the launching intent must supply it.
     */
    Resource currentFolder;
    /**
     * A stand-alone root whose children are reset by the move handler; findRootResource instead
     * returns the top of currentFolder's parent chain, which can be a different object.
     */
    Resource rootResource = createRootResource();
    /**
     * Holds the one item being moved, from moveResource until the REQUEST_MOVE_RESOURCE result,
     * which reads index 0.
     */
    List<Resource> selectedResources = new ArrayList<>();
    /**
     * Set by each successful create, edit, topic, move, delete and upload; finishOrReturn reads it
     * to decide whether to open the count screen.
     */
    boolean changed;

    private ResourceOpener resourceOps;
    ForwardResourceFactory forwardHelper;

    private Button backButton;
    private Button closeButton;
    private Button addButton;
    private TextView titleView;
    SwipeListView listView;
    LoadMoreFooter footerView;
    private View emptyView;
    private TextView emptyMessageView;
    private View emptyTipView;
    private View loadingView;
    private View reloadView;
    private TextView loadingText;

    GroupResourceAdapter adapter;

    private UserInfo currentUser;

    /**
     * Read from the "aboutResourceCount" extra; only the value 1 lets finishOrReturn open the
     * count screen.
     */
    private int resourceCount;

    /**
     * These listeners are built when the activity is constructed. onDestroy clears the
     * ChildrenLoader callback and both ResourceListIntents callbacks and nulls the matching
     * fields.
     */
    private GroupResourceAdapter.FolderOptionListener adapterItemListener = new ResourceActionListener(this);
    private GroupResourceAdapter.ItemOptionListener adapterActionListener
            = new ResourceCollectionListener(this);
    private EmptyChildrenLoadListener resourceSelectListener
            = new GroupResourceLoadCallback(this);
    ResourceListIntents.MoveCallback pickerListener
            = new GroupResourceSelectionCallback(this);
    ResourceListIntents.EditCallback moveListener
            = new GroupResourceEditCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before initViews because initViews uses currentFolder and group. No data
        // is loaded here; onResume starts the group load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collected_resource);
        currentUser = SessionManager.getInstance(this).getCurrentUser();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            group = bundle.getParcelable("group");
            groupId = bundle.getString("groupId");
            folderIdParam = bundle.getString("bbsId");
            currentFolder = bundle.getParcelable("folder");
            resourceCount = bundle.getInt("aboutResourceCount");
        }
        if (group != null) {
            if (StringUtils3.isEmpty(groupId)) groupId = group.getId();
            if (StringUtils3.isEmpty(folderIdParam)) folderIdParam = group.getBbsid();
        }

        resourceOps = new ResourceOpener(this);
        forwardHelper = ForwardResourceFactory.getInstance();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from each child screen, so permissions are
        // fetched again and handleGroupResult then reopens currentFolder.
        loadGroup();
    }

    /**
     * Builds a root placeholder with cfid -1 on both the Resource and its FolderInfo JSON content.
     * updateTitle shows the generic group title when cfid is -1, and the cataid matches the one
     * onItemClick treats as a folder.
     */
    private Resource createRootResource() {
        Resource root = new Resource();
        root.setCfid(-1);
        root.setCataid("100000017");
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.setFolderName("根目录");
        folderInfo.setCfid(-1);
        root.setContent(JsonParser.getGson().toJson(folderInfo));
        return root;
    }

    final void loadGroup() {
        // The URL takes the group id, folderIdParam, the session user's id and a fixed 256.
        Bundle args = new Bundle();
        String groupUrl = ApiUrls.getGroupInfoUrl(groupId, folderIdParam
                , SessionManager.getInstance(this).getCurrentUser().getId()
                , 256);
        args.putString("apiUrl", groupUrl);
        // Destroying first makes initLoader start a fresh load; without it, initLoader would reuse
        // an existing loader with the same id and keep its old args and callbacks.
        getSupportLoaderManager().destroyLoader(LOADER_GROUP);
        loadingView.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);
        getSupportLoaderManager().initLoader(LOADER_GROUP, args, new DataLoaderCallbacks());
    }

    /**
     * Fetches page 1 of a folder's children by group id and the folder's cfid. The callbacks keep
     * the folder so handleFolderResult can attach the list to it.
     */
    private void loadFolder(Resource folder) {
        loadingView.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);
        getSupportLoaderManager().destroyLoader(LOADER_FOLDER);
        Bundle args = new Bundle();
        FolderInfo folderInfo = ResourceUtils.getFolderInfo(folder);
        // group must already be set here; loadFolder runs from openResource, which
        // handleGroupResult calls after a successful load.
        String folderUrl = ApiUrls.getFolderResourceListUrl(1, group.getId(), folderInfo.getCfid());
        args.putString("apiUrl", folderUrl);
        getSupportLoaderManager().initLoader(LOADER_FOLDER, args, new DataLoaderCallbacks(folder));
    }

    /**
     * Finds and wires the views. The title is set here and again in updateTitle, which also
     * toggles closeButton, so updateTitle is called only after closeButton has been found.
     */
    private void initViews() {
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        String name = ((FolderInfo) currentFolder.getContents()).getFolderName();
        if (StringUtils3.isEmpty(name)) {
            name = "";
        }
        FolderInfo currentFolderInfo = ResourceUtils.getFolderInfo(currentFolder);
        if (currentFolderInfo.getCfid() == -1) {
            titleView.setText(getResources().getString(R.string.group_res));
        } else {
            titleView.setText(name);
        }

        backButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        backButton.setOnClickListener(this);
        closeButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft2);
        closeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_toolbar_colose_gray_24dp, 0, 0, 0);
        closeButton.setOnClickListener(this);
        addButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        updateTitle();

        listView = (SwipeListView) findViewById(R.id.listView);
        // Swiping is turned off and footer loading stays off until updateEmptyState finds items.
        listView.setSwipeEnabled(false);
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_DEFAULT);
        footerView = new LoadMoreFooter(this);
        footerView.setLoadEnable(false);
        listView.addFooterView(footerView);
        adapter = new GroupResourceAdapter(this, resources);
        adapter.setFolderOptionListener(adapterItemListener);
        adapter.setItemOptionListener(adapterActionListener);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ResourceScrollListener(this));
        listView.setOnItemClickListener(this);

        // Uses the group from the extras, which may be null or out of date; after the group load,
        // handleGroupResult registers ResourceItemLongClickListener when addData is 1.
        if (group != null && group.getGroupAuth().getAddData() == 1) {
            listView.setOnItemLongClickListener(new GroupResourceItemLongClickListener(this));
        }

        emptyView = findViewById(R.id.empty_tip);
        emptyMessageView = (TextView) emptyView.findViewById(R.id.tv_empty_message);
        // The tip text is built once here and kept hidden; updateEmptyState shows it only for an
        // empty folder when the user may add folders.
        showEmptyTip();
        emptyView.setVisibility(View.GONE);

        emptyTipView = findViewById(R.id.tvTip);

        loadingView = findViewById(io.vov.vitamio.R.id.loading_transparent);
        loadingView.setVisibility(View.GONE);
        loadingText = (TextView) findViewById(io.vov.vitamio.R.id.tvLoading);
        reloadView = findViewById(com.gartetor.core.R.id.reload);
        reloadView.setVisibility(View.GONE);
        updateAddButton();
    }

    /**
     * Colours the middle segment and makes it a clickable span. With pre at 6 characters and add
     * at 4, both spans cover indexes 6 to 10. LinkMovementMethod is needed for the span to receive
     * taps, and removeHighlight stops the tapped text from keeping a coloured background.
     */
    private void showEmptyTip() {
        String pre = "请点击右上角";
        String add = "添加资料";
        String tail = "哦！";
        SpannableString spanString = new SpannableString(pre + add + tail);
        spanString.setSpan(new ForegroundColorSpan(0xff0099ff), pre.length(), pre.length() + add.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new GroupResourceLinkSpan(this), pre.length(), pre.length() + add.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        emptyMessageView.setMovementMethod(LinkMovementMethod.getInstance());
        emptyMessageView.setText(spanString);
        removeHighlight(emptyMessageView);
    }

    private void removeHighlight(View v) {
        if (v instanceof TextView) {
            ((TextView) v).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Called from initViews with the group from the extras and again after each group load, so
     * visibility follows the latest addData flag.
     */
    private void updateAddButton() {
        if (group != null && group.getGroupAuth().getAddData() == 1) {
            addButton.setCompoundDrawablesWithIntrinsicBounds(com.gartetor.bookstore.R.drawable.home_menu_left, 0, 0, 0);
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(new GroupResourceViewClickListener(this));
        } else {
            addButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the menu from two flags in a fixed order: new folder when addDataFolder is 1, then
     * edit and add resource when addData is 1. For example, addDataFolder 1 and addData 0 gives a
     * one-item menu. With no items no menu is shown. The click listener receives the menu itself.
     */
    void showAddMenu(View anchor) {
        List<String> items = new ArrayList<>();
        if (group.getGroupAuth().getAddDataFolder() == 1) {
            items.add(getString(R.string.menu_group_list_new_folder));
        }
        if (group.getGroupAuth().getAddData() == 1) {
            items.add(getString(R.string.menu_group_list_edit));
            items.add(getString(R.string.menu_group_add_resource));
        }
        if (!items.isEmpty()) {
            PopupMenu menu = new PopupMenu();
            menu.init(this, items);
            menu.show(anchor, Gravity.TOP | Gravity.RIGHT);
            menu.setOnItemClickListener(new GroupResourceMenuItemListener(this, menu));
        }
    }

    final void showFolderPopup() {
        // Anchored to the title view, like the cloud-disk popup below.
        ResourceSelectPopup popup = new ResourceSelectPopup(this, titleView);
        popup.setSelectListener(new GroupResourceActionListener(this));
        popup.showPopup();
    }

    final void showCloudDiskPopup() {
        CloudDiskMenuPopup pop = new CloudDiskMenuPopup(this, titleView);
        pop.show();
        pop.setListener(new GroupResourceCallbacks(this));
    }

    /**
     * Opens the web viewer on the upload URL with the client tool on. The result comes back under
     * REQUEST_WEB_SELECT, where its "value" string is parsed into cloud files and uploaded.
     */
    final void openHelpViewer() {
        WebViewerParams params = new WebViewerParams();
        String url=ApiUrls.uploadKeyUrl();
        params.setUrl(url);
        params.setUseClientTool(1);
        Intent intent = new Intent(this, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_SELECT);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The left button goes up one folder through onBackPressed, while the second left button
        // leaves the screen at any depth.
        if (id == com.gartetor.core.R.id.btnLeft) {
            onBackPressed();
        } else if (id == com.gartetor.core.R.id.btnLeft2) {
            finishOrReturn();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The footer row gives a null item, which is ignored. Items with the folder cataid open in
        // place; all other items go to ResourceOpener.
        Resource item = (Resource) adapterView.getItemAtPosition(position);
        if (item == null) {
            return;
        }
        if (StringUtils3.isEqual("100000017", item.getCataid())) {
            openResource(item);
        } else {
            resourceOps.openResource(item);
        }
    }

    /**
     * A null child list means the folder has not been fetched, so loadFolder is called and
     * handleFolderResult calls back here after setting the list; that second pass takes the else
     * branch. An empty list counts as fetched, and other code sets children to null to force a
     * refetch.
     */
    void openResource(Resource folder) {
        if (folder.getSubResource() == null) {
            loadFolder(folder);
        } else {
            currentFolder = folder;
            updateTitle();
            resources.clear();
            resources.addAll(folder.getSubResource());
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }

    private void updateTitle() {
        String name = ((FolderInfo) currentFolder.getContents()).getFolderName();
        if (StringUtils3.isEmpty(name)) {
            name = "";
        }
        FolderInfo currentFolderInfo = ResourceUtils.getFolderInfo(currentFolder);
        if (currentFolderInfo.getCfid() == -1) {
            titleView.setText(getResources().getString(R.string.group_res));
        } else {
            titleView.setText(name);
        }
        // The close button is shown only below the top of the parent chain, where the back button
        // would go up one folder instead of leaving.
        if (currentFolder.getParent() == null) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a full-screen bottom popup where the note and PC cloud entries are hidden, so only the
     * book-room entry is visible. A non-null background drawable is needed for outside touches to
     * dismiss a PopupWindow, and WindowTracker is told about it.
     */
    private void showPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.resource_collection_popwindow_view, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        TextView tvNote = (TextView) contentView.findViewById(R.id.tvNote);
        TextView tvBookRoom = (TextView) contentView.findViewById(R.id.tvBookRoom);
        TextView tvPcCloud = (TextView) contentView.findViewById(R.id.tvPcCloud);
        tvPcCloud.setVisibility(View.GONE);
        tvNote.setVisibility(View.GONE);

        tvNote.setOnClickListener(new GroupResourceFirstPopupClickListener(this, popupWindow));

        tvBookRoom.setOnClickListener(new GroupResourceSecondPopupClickListener(this, popupWindow));

        tvPcCloud.setOnClickListener(new ClearResourcePopupListener(this, popupWindow));

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // 设置PopupWindow的显示方式
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    /**
     * Sends the group and the current folder to the creator screen; the REQUEST_CREATE_FOLDER
     * branch adds the result to the current folder.
     */
    final void createFolder() {
        Intent intent = new Intent(this, ResourceFolderCreatorActivity.class);
        intent.putExtra("operation", ResourceFolderCreatorActivity.OperationType.CREATE);
        intent.putExtra("group", group);
        intent.putExtra("folder", currentFolder);
        startActivityForResult(intent, REQUEST_CREATE_FOLDER);
    }

    final void selectNotes() {
        Intent intent = new Intent(this, NoteListFragment.class);
        // Opens the note list in choice mode; the selection comes back as the "listSelectedNote"
        // extra.
        intent.putExtra("choiceModel", true);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_32);
        startFragmentForResult(intent, REQUEST_SELECT_NOTE);
    }

    /**
     * Started without a result code: the selection arrives through the ChildrenLoader callback,
     * which is registered before launch and cleared in onDestroy.
     */
    final void selectLocalResources() {
        Intent intent = ResourceSelectorFragment.createIntent(this
                , ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal(), Integer.MAX_VALUE, 10);
        ChildrenLoader.getInstance().setCallback(resourceSelectListener);
        startActivity(intent);
    }

    final void selectCloudFiles() {
        Intent intent = new Intent(this, CloudDisk1Activity.class);
        Bundle args = new Bundle();
        // Edit mode for the cloud-disk screen; the chosen files come back in the "data" bundle
        // under "selectedCloudList".
        args.putBoolean("editMode", true);
        intent.putExtra("args", args);
        startActivityForResult(intent, REQUEST_CLOUD_DISK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the count screen: passes its result data on to this activity's caller when it is OK,
        // and finishes in every case.
        if (requestCode == REQUEST_RESOURCE_COUNT) {
            if (resultCode == RESULT_OK && data != null) {
                setResult(RESULT_OK, data);
                finish();
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_SELECT_NOTE) {
            // Converts each non-null note into a Resource and uploads only if at least one was
            // converted.
            if (resultCode == RESULT_OK) {
                ArrayList<Note> notes = data.getParcelableArrayListExtra("listSelectedNote");
                List<Resource> files = new ArrayList<>();
                if (notes != null && !notes.isEmpty()) {
                    for (Note note : notes) {
                        if (note != null) {
                            files.add(forwardHelper.fromNote(note, this));
                        }
                    }
                    if (!files.isEmpty()) {
                        uploadResources(files);
                    }
                }
            }
        } else if (requestCode == REQUEST_CLOUD_DISK) {
            // Cloud files are converted with the session manager and uploaded in a single request,
            // skipping null entries.
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    ArrayList<ForwardCloudFile> cloudFiles = bundle.getParcelableArrayList("selectedCloudList");
                    if (cloudFiles != null && !cloudFiles.isEmpty()) {
                        List<Resource> files = new ArrayList<>();
                        SessionManager mSessionManager = SessionManager.getInstance(this);
                        for (ForwardCloudFile cf : cloudFiles) {
                            if (cf != null) {
                                files.add(forwardHelper.fromCloudDiskFile(cf.getCloudFile(), mSessionManager));
                            }
                        }
                        if (!files.isEmpty()) {
                            uploadResources(files);
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_CREATE_FOLDER) {
            // The new folder is added locally only when the current folder's children are already
            // cached. Otherwise the onResume that follows reopens the folder, and the fetch picks
            // the new folder up.
            if (resultCode == RESULT_OK && data != null) {
                Resource folder = data.getParcelableExtra("resourceFolder");
                if (folder != null && currentFolder.getSubResource() != null) {
                    changed = true;
                    folder.setParent(currentFolder);
                    currentFolder.getSubResource().add(folder);
                    resources.add(folder);
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                }
            }
        } else if (requestCode == REQUEST_EDIT_FOLDER) {
            // Matches on both cataid and id. The edited copy takes over the old entry's parent and
            // cached children, so the tree stays linked, and it replaces the entry in both the
            // shown list and currentFolder's children.
            if (resultCode == RESULT_OK && data != null) {
                Resource folder = data.getParcelableExtra("resourceFolder");
                if (folder != null) {
                    changed = true;
                    for (int i = 0; i < resources.size(); i++) {
                        Resource f = resources.get(i);
                        if (StringUtils3.isEqual(f.getCataid(), folder.getCataid()) &&
                                StringUtils3.isEqual(f.getId(), folder.getId())) {
                            Resource old = resources.remove(i);
                            folder.setParent(old.getParent());
                            folder.setSubResource(old.getSubResource());
                            resources.add(i, folder);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    for (int i = 0; i < currentFolder.getSubResource().size(); i++) {
                        Resource f = currentFolder.getSubResource().get(i);
                        if (StringUtils3.isEqual(f.getCataid(), folder.getCataid()) &&
                                StringUtils3.isEqual(f.getId(), folder.getId())) {
                            currentFolder.getSubResource().remove(i);
                            currentFolder.getSubResource().add(i, folder);
                            break;
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_TOPIC) {
            // Reopens the current folder and stores the topic index only when one of 0 or more
            // came back.
            if (resultCode == RESULT_OK) {
                changed = true;
                openResource(currentFolder);
                if (data != null) {
                    int topic = data.getIntExtra("topicIndex", -1);
                    if (topic >= 0) {
                        group.setTopicIndex(topic);
                    }
                }
            }
        } else if (requestCode == REQUEST_MOVE_RESOURCE) {
            // Removes the moved item from the current folder's cached children, then searches the
            // tree for the destination folder id so its cache can be dropped.
            if (resultCode == RESULT_OK && data != null) {
                changed = true;
                String folderId = data.getStringExtra("folderId");
                data.getLongExtra("folderCfid", -1);
                Resource file = selectedResources.get(0);
                Iterator<Resource> it = currentFolder.getSubResource().iterator();
                while (it.hasNext()) {
                    Resource f = it.next();
                    if (StringUtils3.isEqual(f.getCataid(), file.getCataid()) &&
                            StringUtils3.isEqual(f.getId(), file.getId())) {
                        it.remove();
                        break;
                    }
                }
                // Breadth-first search from the top of the chain, queueing only children with the
                // folder cataid. For root holding A holding B, moving to B polls root, then A,
                // then B and stops there, setting B's children to null so B is fetched again when
                // opened.
                Queue<Resource> queue = new ArrayDeque<>();
                queue.add(findRootResource());
                while (queue.size() != 0) {
                    Resource s = queue.poll();
                    if (StringUtils3.isEqual(s.getId(), folderId)) {
                        if (s.getSubResource() != null) {
                            s.setSubResource(null);
                            selectedResources.clear();
                        }
                        break;
                    } else {
                        List<Resource> subResource = s.getSubResource();
                        if (subResource != null && !subResource.isEmpty()) {
                            for (Resource folder : subResource) {
                                if (StringUtils3.isEqual(folder.getCataid(), "100000017")) {
                                    queue.add(folder);
                                }
                            }
                        }
                    }
                }
                queue.clear();
                // The placeholder root's children are cleared too; openResource then redraws the
                // current folder from its trimmed cache.
                rootResource.setSubResource(null);
                openResource(currentFolder);
            }
        } else if (requestCode == REQUEST_WEB_SELECT) {
            // The viewer returns a string that CloudDiskUtils parses into cloud files for the
            // session user; each is converted and all are uploaded together.
            if (resultCode == RESULT_OK && data != null) {
                final String results = data.getStringExtra("value");
                ArrayList<ForwardCloudFile> files = CloudDiskUtils.parseCloudDiskFiles(results, SessionManager.getInstance(this).getCurrentUser());
                if (files != null && !files.isEmpty()) {
                    List<Resource> resources = new ArrayList<>();
                    SessionManager mSessionManager = SessionManager.getInstance(this);
                    for (ForwardCloudFile cf : files) {
                        if (cf != null) {
                            resources.add(forwardHelper.fromCloudDiskFile(cf.getCloudFile(), mSessionManager));
                        }
                    }
                    if (!resources.isEmpty()) {
                        uploadResources(resources);
                    }
                }
            }
        }
    }

    //上传资料
    void uploadResources(List<Resource> resources) {
        // Builds a multipart body with an owner type of 1, the group id, creatorId only when the
        // user's puid is non-empty, the current folder's cfid, atTop 0, and the resources as a
        // JSON array under "data".
        if (resources == null || !resources.isEmpty()) {
            try {
                MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                entity.addPart("ownertype", new StringBody(String.valueOf(1), Charset.forName("UTF-8")));
                entity.addPart("ownerId", new StringBody(group.getId(), Charset.forName("UTF-8")));
                if (!StringUtils3.isEmpty(currentUser.getPuid())) {
                    entity.addPart("creatorId", new StringBody(currentUser.getPuid(), Charset.forName("UTF-8")));
                }
                FolderInfo folderInfo = (FolderInfo) currentFolder.getContents();
                entity.addPart("cfid", new StringBody(String.valueOf(folderInfo.getCfid()), Charset.forName("UTF-8")));
                entity.addPart("atTop", new StringBody(String.valueOf(0), Charset.forName("UTF-8")));
                Gson gson = JsonParser.getGson();
                String data1 = gson.toJson(resources);
                entity.addPart("data", new StringBody(data1, Charset.forName("UTF-8")));
                Bundle args = new Bundle();
                String api = ApiUrls.getUploadResourceUrl();
                args.putString("apiUrl", api);
                // A stale upload loader is destroyed so initLoader builds a new one that holds
                // this entity.
                getSupportLoaderManager().destroyLoader(LOADER_UPLOAD);
                loadingView.setVisibility(View.VISIBLE);
                reloadView.setVisibility(View.GONE);
                getSupportLoaderManager().initLoader(LOADER_UPLOAD, args, new DataLoaderCallbacks(entity));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses each raw Result by loader id before onLoadFinished receives it: upload and delete
     * need only a status, a folder load becomes a list of Resource, and a group load becomes a
     * Group, which the handlers below cast getData to.
     */
    @Override
    public void onCompleteInBackground(int id, Result result) {
        switch (id) {
            case LOADER_UPLOAD:
                DataParser.parseResultStatus(this, result);
                break;
            case LOADER_FOLDER:
                DataParser.parseList3(this, result, Resource.class);
                break;
            case LOADER_DELETE:
                DataParser.parseResultStatus(this, result);
                break;
            case LOADER_GROUP:
                DataParser.parseObject(this, result, Group.class);
                break;
        }
    }

    /**
     * One instance per load. The folder constructor serves folder and delete loads, the entity
     * constructor serves uploads, and the empty one serves group loads; the unused field stays
     * null.
     */
    private class DataLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        Resource folder;
        MultipartEntity entity;

        DataLoaderCallbacks() {

        }

        DataLoaderCallbacks(Resource folder) {
            this.folder = folder;
        }

        public DataLoaderCallbacks(MultipartEntity entity) {
            this.entity = entity;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // An id not listed here gives a null loader.
            DataLoader loader = null;
            switch (id) {
                case LOADER_GROUP:
                case LOADER_FOLDER:
                case LOADER_DELETE:
                    loader = new DataLoader(GroupResourceActivity.this, args);
                    loader.setOnCompleteListener(GroupResourceActivity.this);
                    break;
                case LOADER_UPLOAD:
                    loader = new DataLoader(GroupResourceActivity.this, args, entity);
                    loader.setOnCompleteListener(GroupResourceActivity.this);
                    break;
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleLoadResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }

        /**
         * Destroys the finished loader first, so a later initLoader with the same id starts a
         * fresh load and this result is not delivered again. It then hides the loading view and
         * passes the result to the handler for that id.
         */
        public void handleLoadResult(Loader<Result> loader, Result result) {
            getSupportLoaderManager().destroyLoader(loader.getId());
            loadingView.setVisibility(View.GONE);
            switch (loader.getId()) {
                case LOADER_GROUP:
                    handleGroupResult(result);
                    break;
                case LOADER_FOLDER:
                    handleFolderResult(folder, result);
                    break;
                case LOADER_UPLOAD:
                    handleUploadResult(result);
                    break;
                case LOADER_DELETE:
                    handleDeleteResult(result, folder);
                    break;
            }
        }

    }

    /**
     * On status 1 the fetched group replaces the old one, a missing GroupAuth is replaced by a
     * default one so later flag reads have an object, the long-click handler and add button are
     * refreshed, and currentFolder is reopened, fetching it if needed. On failure it shows the
     * reload view and a toast.
     */
    private void handleGroupResult(Result result) {
        if (result.getStatus() == 1) {
            group = (Group) result.getData();
            if (group.getGroupAuth() == null) {
                group.setGroupAuth(new GroupAuth());
            }
            if (group != null && group.getGroupAuth().getAddData() == 1) {
                listView.setOnItemLongClickListener(new ResourceItemLongClickListener(this));
            }
            updateAddButton();
            openResource(currentFolder);
        } else {
            reloadView.setVisibility(View.VISIBLE);
            reloadView.setOnClickListener(new ResourceClickListener(this));
            ToastUtils.showText(this, result.getMessage());
        }
    }

    /**
     * Removes the first entry with the deleted id from the shown list, updates the empty state,
     * then removes the same id from currentFolder's cached children so reopening does not bring it
     * back.
     */
    private void handleDeleteResult(Result result, Resource folder) {
        if (result.getStatus() == 1) {
            changed = true;
            ToastUtils.showText(this, ResourceHelper.getString(this, R.string.resource_delete_success));
            for (Iterator<Resource> it = resources.iterator(); it.hasNext(); ) {
                if (StringUtils3.isEqual(it.next().getId(), folder.getId())) {
                    it.remove();
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            updateEmptyState();

            for (int i = 0; i < currentFolder.getSubResource().size(); i++) {
                if (StringUtils3.isEqual(currentFolder.getSubResource().get(i).getId(), folder.getId())) {
                    currentFolder.getSubResource().remove(i);
                    break;
                }
            }
        } else {
            ToastUtils.showText(this, result.getMessage());
        }
    }

    /**
     * Hides both tips first. A non-empty list turns footer loading on and marks it complete. An
     * empty list shows the clickable tip when addDataFolder is 1 and the plain tip otherwise.
     */
    private void updateEmptyState() {
        emptyView.setVisibility(View.GONE);
        emptyTipView.setVisibility(View.GONE);
        if (resources == null || !resources.isEmpty()) {
            footerView.setLoadEnable(true);
            footerView.loadComplete();
        } else {
            if (group.getGroupAuth().getAddDataFolder() == 1) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyTipView.setVisibility(View.VISIBLE);
            }
            footerView.setLoadEnable(false);
        }
    }

    /**
     * Each fetched child gets target as its parent, so onBackPressed and findRootResource can
     * climb from it. The list is then cached on target and openResource takes its cached branch,
     * making target the current folder.
     */
    private void handleFolderResult(Resource target, Result result) {
        if (result.getStatus() == 1) {
            List<Resource> list = (List<Resource>) result.getData();
            for (Resource r : list) {
                r.setParent(target);
            }
            target.setSubResource(list);
            openResource(target);
        } else {
            ToastUtils.showText(this, result.getMessage());
        }
    }

    /**
     * Clearing the current folder's cache makes openResource fetch it again, so the uploaded items
     * appear.
     */
    private void handleUploadResult(Result result) {
        if (result.getStatus() == 1) {
            changed = true;
            ToastUtils.showText(this, result.getMessage());
            currentFolder.setSubResource(null);
            openResource(currentFolder);
        } else {
            ToastUtils.showText(this, result.getMessage());
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside touch; only the positive listener, which
     * is given the item, leads to deletion.
     */
    void confirmDelete(final Resource folder) {
        CustomerDialog dialog = new CustomerDialog(this);
        dialog.setTitleText("提示");
        dialog.setMessage("真的要删除吗");
        dialog.setCancelable(false);
        dialog.setPositiveButton("确定", new ResourceDeleteListener(this, folder));
        dialog.setNegativeButton("取消", new GroupResourceDialogClickListener(this));
        dialog.show();
    }

    /**
     * Items with the folder cataid use the folder delete URL and others the resource delete URL,
     * each with the group id and the item id. The item is kept in the callbacks for
     * handleDeleteResult.
     */
    final void deleteResource(final Resource folder) {
        Bundle args = new Bundle();
        String api;
        if (StringUtils3.isEqual("100000017", folder.getCataid())) {
            api = ApiUrls.getDeleteFolderUrl(1, group.getId(), folder.getId(), 1);
        } else {
            api = ApiUrls.getDeleteResourceUrl(1, group.getId(), folder.getId(), 0);
        }
        args.putString("apiUrl", api);
        getSupportLoaderManager().destroyLoader(LOADER_DELETE);
        loadingView.setVisibility(View.VISIBLE);
        // Switches the loading text to the delete hint before the load starts.
        loadingText.setText(ResourceHelper.getString(this, R.string.resource_datamanager_delete_hint));
        getSupportLoaderManager().initLoader(LOADER_DELETE, args, new DataLoaderCallbacks(folder));
    }

    final void editFolder(Resource folder) {
        // Opens the creator screen in edit mode for this folder; the REQUEST_EDIT_FOLDER branch
        // puts the returned copy in place.
        Intent intent = new Intent(this, ResourceFolderCreatorActivity.class);
        intent.putExtra("operation", ResourceFolderCreatorActivity.OperationType.EDIT);
        intent.putExtra("group", group);
        intent.putExtra("folder", folder);
        startActivityForResult(intent, REQUEST_EDIT_FOLDER);
    }

    /**
     * Stores the item for the result branch and registers moveListener on the shared
     * ResourceListIntents before launching the move screen.
     */
    final void moveResource(Resource folder) {
        selectedResources.clear();
        selectedResources.add(folder);
        ResourceListIntents.getInstance().setEditCallback(moveListener);
        Intent intent = ResourceListIntents.getInstance().createMoveIntent(this, group);
        startActivityForResult(intent, REQUEST_MOVE_RESOURCE);
    }

    @Override
    public void onBackPressed() {
        // At the top of the chain it leaves through finishOrReturn. Otherwise it destroys pending
        // upload and folder loads so their results cannot reopen a child after going up, then
        // shows the cached parent.
        Resource parent = currentFolder.getParent();
        if (parent == null) {
            finishOrReturn();
        } else {
            getSupportLoaderManager().destroyLoader(LOADER_UPLOAD);
            getSupportLoaderManager().destroyLoader(LOADER_FOLDER);
            loadingView.setVisibility(View.GONE);
            openResource(parent);
        }
    }

    private void finishOrReturn() {
        // The count screen opens only when all three hold: resourceCount is 1, something changed,
        // and a group is loaded; its result is handled by the REQUEST_RESOURCE_COUNT branch.
        if (resourceCount == 1 && changed && group != null) {
            openResourceCount();
        } else {
            finish();
        }
    }

    private void openResourceCount() {
        Intent intent = new Intent(this, ResourceCountLoading.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("group", group);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_RESOURCE_COUNT);
    }

    /**
     * Adds a resource under the folder with the target's id. If that is the top of the chain it is
     * added straight to its children, which must already be cached. Otherwise a breadth-first
     * search runs through folder-type children, and an empty list is created when the match has
     * none; that list then counts as fetched, so openResource shows it without a server load.
     */
    void attachResource(Resource target, Resource resource) {
        Resource rootResource = findRootResource();
        if (StringUtils3.isEqual(rootResource.getId(), target.getId())) {
            resource.setParent(rootResource);
            rootResource.getSubResource().add(resource);
            openResource(currentFolder);
        } else {
            Queue<Resource> queue = new ArrayDeque<>();
            queue.add(rootResource);
            while (queue.size() != 0) {
                Resource s = queue.poll();
                List<Resource> subResource = s.getSubResource();
                if (subResource != null) {
                    for (Resource folder : subResource) {
                        if (StringUtils3.isEqual(folder.getCataid(), "100000017")) {
                            if (StringUtils3.isEqual(folder.getId(), target.getId())) {
                                resource.setParent(folder);
                                if (folder.getSubResource() == null) {
                                    folder.setSubResource(new ArrayList<Resource>());
                                }
                                folder.getSubResource().add(resource);
                                openResource(currentFolder);
                                break;
                            } else {
                                queue.add(folder);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows getParent links up from currentFolder and returns the first folder with no parent,
     * which is currentFolder itself at the top.
     */
    private Resource findRootResource() {
        Resource root = currentFolder;
        while (true) {
            Resource parent = root.getParent();
            if (parent != null) {
                root = parent;
            } else {
                break;
            }
        }
        return root;
    }

    @Override
    protected void onDestroy() {
        // Clears the callbacks held by the ChildrenLoader and ResourceListIntents singletons
        // before super.onDestroy, so they keep no listeners bound to this activity.
        ChildrenLoader.getInstance().setCallback(null);
        resourceSelectListener = null;
        ResourceListIntents.getInstance().setMoveCallback(null);
        pickerListener = null;
        ResourceListIntents.getInstance().setEditCallback(null);
        moveListener = null;
        super.onDestroy();
    }
}
