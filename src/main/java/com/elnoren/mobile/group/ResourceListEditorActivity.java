/*
 * Shows a group's resource folder as a list in one of two modes, chosen by the launch extras. Edit
 * mode offers drag sorting, multi-select, delete and move. Move mode browses a folder tree to pick
 * where selected items go. The start folder and, in move mode, the items being moved come from the
 * shared ResourceListIntents singleton. Folders cache their children in their sub-resource list
 * with parent links back, and showFolder renders the current folder once those children exist.
 * Each network request runs through LoaderManager under its own id, with a ResourceLoaderCallbacks
 * instance carrying the folder and form data that request needs and routing the Result to the
 * matching handler.
 */
package com.elnoren.mobile.group;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.group.ui.GroupResourceAdapter;
import com.elnoren.mobile.group.ui.ResourceFolderCreatorActivity;
import com.elnoren.mobile.group.ui.ResourceListIntents;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceUtils;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.mobeta.android.dslv.DragSortListView;

import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资源批量编辑、移动到等界面，共用同一套列表视图。
 *
 */
public class ResourceListEditorActivity extends SwipeBackActivity implements View.OnClickListener {
    //编辑 移动
    public static final String OPERATION_KEY = "operation";
    /**
     * Extra key for the Parcelable group. onCreate closes the screen when it is missing, and the
     * group id is sent as ownerId in every request.
     */
    public static final String GROUP_KEY = "group";
    //编辑模式：拖拽排序、多选删除、批量移动
    public static final String OPERATION_EDIT = "edit";
    //操作模式：移动到
    public static final String OPERATION_MOVE = "move";

    /**
     * Loader ids, one per request kind, which handleResult dispatches on. Each request destroys
     * its id before initLoader so that a fresh loader is created instead of an existing one being
     * reused with its old result.
     */
    private static final int LOADER_FOLDER_CONTENT = 38913;
    private static final int LOADER_DELETE = 38914;
    private static final int LOADER_ROOT_CONTENT = 38915;
    private static final int LOADER_MOVE = 38916;
    private static final int LOADER_REORDER = 38917;

    /**
     * Request code for the folder creator. Its result is appended to the current folder without
     * checking the result code, only that data and a new folder are present.
     */
    private static final int REQUEST_CREATE_FOLDER = 4113;

    private Button leftButton;
    private Button secondLeftButton;
    private TextView titleView;
    private Button rightButton;

    private View toolbar;
    private Button moveButton;
    private Button deleteButton;
    private View splitLine;

    /**
     * Package-visible views and state from here on (list, adapter, user, resource lists and sort
     * range) can be reached by the listener classes in this package that are built with this
     * activity.
     */
    DragSortListView listView;
    private TextView emptyTipView;
    private View loadingView;
    private TextView loadingText;
    GroupResourceAdapter adapter;

    UserInfo currentUser;

    /**
     * Both are set from the launch extras in onCreate. operation decides every mode branch through
     * isEditMode and isMoveMode.
     */
    private Group group;
    private String operation;

    /**
     * current selected folder
     */
    Resource currentResource;

    /**
     * folder contents of current folder
     */
    List<Resource> resources = new ArrayList<Resource>();

    /**
     * selected documents
     */
    List<Resource> selectedResources = new ArrayList<Resource>();

    /**
     * top most root folder
     */
    Resource rootResource = createRootFolder();

    /**
     * Each listener object is built once, in a field initialiser, with this activity. loadListener
     * is attached to every DataLoader created in onCreateLoader.
     */
    private DataLoader.OnCompleteListener loadListener = new ResourceListLoadListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new ResourceItemClickListener2(this);
    private GroupResourceAdapter.SelectionListener editCallback = new SelectionStateListener(this);
    private GroupResourceAdapter.ItemOptionListener moveCallback = new ResourceActionListener(this);
    /**
     * Registered on the ResourceListIntents singleton in chooseTargetFolder and removed from it
     * again in onDestroy.
     */
    private ResourceListIntents.EditCallback folderSelectCallback = new ResourceListEditorCallbacks(this);

    //batch reordering
    boolean sortEnabled;
    /**
     * Range of list positions the reorder request covers, where -1 means no range. adjustSelection
     * keeps it aligned when rows are removed, and onDoneClicked and submitReorder only send a
     * reorder when both ends are valid indices.
     */
    int selectionStart = -1;
    int selectionEnd = -1;

    /**
     * Set on the list only in edit mode, the one mode where dragging is enabled.
     */
    private DragSortListView.DropListener dropListener = new ResourceDragListener(this);

    /**
     * @return true if type is edit
     */
    final boolean isEditMode() {
        // operation keeps the value read from the extras in onCreate, so the mode never changes
        // during the screen's life.
        return StringUtils3.isEqual(operation, OPERATION_EDIT);
    }

    /**
     * @return true if type is move
     */
    final boolean isMoveMode() {
        return StringUtils3.isEqual(operation, OPERATION_MOVE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_list_editor);

        currentUser = SessionManager.getInstance(this).getCurrentUser();

        // Extras may be absent; operation then stays null, no mode matches and the screen closes
        // below.
        Bundle intentArgs = getIntent().getExtras();
        if (intentArgs != null) {
            operation = intentArgs.getString(OPERATION_KEY);
            group = intentArgs.getParcelable(GROUP_KEY);
        }

        // Edit mode starts at the singleton's moving resource. Move mode starts at its editing
        // resource and preselects the singleton's resource list, the items isNotSelected and
        // isValidTarget test against.
        if (isEditMode()) {
            currentResource = ResourceListIntents.getInstance().getMovingResource();
        } else if (isMoveMode()) {
            currentResource = ResourceListIntents.getInstance().getEditingResource();
            selectedResources.addAll(ResourceListIntents.getInstance().getResourceList());
        } else {
            // Any other operation value closes the screen before views are set up.
            finish();
            return;
        }

        // Later code dereferences both the start folder and the group without null checks, so the
        // screen closes when either is missing.
        if (currentResource == null || group == null) {
            finish();
            return;
        }

        initViews();

        // Either renders cached children at once or starts a load whose result calls showFolder
        // again.
        showFolder(currentResource);
    }

    /**
     * Builds a synthetic root with cfid -1 both on the resource and in its FolderInfo JSON
     * content, so getFolderInfo on it yields -1. That is the value findRootFolderIndex and
     * submitReorder use to recognise the root entry. Its cataid is the value the rest of the class
     * tests to tell folders from files.
     */
    private Resource createRootFolder() {
        Resource res = new Resource();
        res.setCfid(-1);
        res.setCataid("100000017");
        FolderInfo folder = new FolderInfo();
        folder.setFolderName("根目录");
        folder.setCfid(-1);
        String content = JsonParser.getInstance().toJson(folder);
        res.setContent(content);
        return res;
    }

    private void initViews() {
        leftButton = (Button) findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(this);
        secondLeftButton = (Button) findViewById(R.id.btnLeft2);
        secondLeftButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tvTitle);
        if (isMoveMode()) {
            titleView.setText(R.string.sub_moveToFolder);
        } else if (isEditMode()) {
            titleView.setText(R.string.common_batch_edit);
        } else {
            titleView.setText(getResources().getString(R.string.group_res));
        }

        rightButton = (Button) findViewById(R.id.btnRight);
        rightButton.setOnClickListener(this);

        listView = (DragSortListView) findViewById(R.id.lv_resource);
        listView.setOnItemClickListener(itemClickListener);
        // The adapter holds the resources list object itself. Every refresh therefore mutates that
        // list and calls notifyDataSetChanged rather than assigning a new list.
        adapter = new GroupResourceAdapter(this, resources);

        // Edit mode gets dragging, the drop listener and the selection callback; move mode gets no
        // dragging and the per-item option callback.
        if (isEditMode()) {
            listView.setDragEnabled(true);
            listView.setDropListener(dropListener);
            adapter.setEditMode(GroupResourceAdapter.EditMode.EDIT);
            adapter.setSelectionListener(editCallback);
        } else if (isMoveMode()) {
            listView.setDragEnabled(false);
            adapter.setEditMode(GroupResourceAdapter.EditMode.MOVE);
            adapter.setItemOptionListener(moveCallback);
        }

        // On a ListView the header must be added before setAdapter. It also shifts the positions
        // the list reports to item listeners by one.
        if (listView.isDragEnabled()) {
            View header = LayoutInflater.from(this).inflate(R.layout.layout_editor_top_group_header, null);
            listView.addHeaderView(header);
        }

        listView.setAdapter(adapter);

        toolbar = findViewById(R.id.operation_toolbar);
        moveButton = (Button) toolbar.findViewById(R.id.btn_move);
        moveButton.setOnClickListener(this);
        deleteButton = (Button) toolbar.findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        splitLine = toolbar.findViewById(R.id.split_line);

        emptyTipView = (TextView) findViewById(R.id.tv_empty_tip);
        if (isEditMode()) {
            emptyTipView.setText("没有可编辑的资源");
        } else if (isMoveMode()) {
            emptyTipView.setText("");
        }
        // Stays hidden until updateEmptyTip runs after a folder's children are shown.
        emptyTipView.setVisibility(View.GONE);

        loadingView = findViewById(R.id.loading_transparent);
        loadingView.setVisibility(View.GONE);
        loadingText = (TextView) findViewById(R.id.tvLoading);

        // Both of these read currentResource through isAllSelected, so initViews must run after
        // onCreate has set it.
        updateTopButtons();
        updateToolbar();
    }

    final void updateTopButtons() {
        if (isEditMode()) {
            // The label toggles between select all and cancel all. For an empty or unloaded folder
            // isAllSelected is false, so it reads select all.
            if (isAllSelected()) {
                secondLeftButton.setText(R.string.grouplist_CancelAll);
            } else {
                secondLeftButton.setText(R.string.grouplist_SelectAll);
            }
            secondLeftButton.setTextColor(Color.parseColor("#0099FF"));
            secondLeftButton.setVisibility(View.VISIBLE);

            rightButton.setText(R.string.done);
            rightButton.setTextColor(Color.parseColor("#0099FF"));
            rightButton.setVisibility(View.VISIBLE);
        } else if (isMoveMode()) {
            // In move mode the right button becomes the create-folder icon, which onClick routes
            // to openFolderCreator.
            rightButton.setBackgroundResource(R.drawable.note_create_folder);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(this);
        }
    }

    final void updateToolbar() {
        if (isEditMode()) {
            // With no selection the buttons only look disabled and stay clickable; onMoveClicked
            // and confirmDelete ignore clicks while the selection is empty.
            if (selectedResources.isEmpty()) {
                moveButton.setTextColor(Color.parseColor("#999999"));
                moveButton.setBackgroundColor(Color.TRANSPARENT);
                deleteButton.setTextColor(Color.parseColor("#999999"));
                deleteButton.setBackgroundColor(Color.TRANSPARENT);
                splitLine.setBackgroundColor(Color.parseColor("#d9d9d9"));
            } else {
                moveButton.setTextColor(Color.WHITE);
                moveButton.setBackgroundColor(getResources().getColor(R.color.common_move));
                deleteButton.setTextColor(Color.WHITE);
                deleteButton.setBackgroundColor(getResources().getColor(R.color.common_delete));
                splitLine.setBackgroundColor(Color.WHITE);
            }
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    //show prompt when folder is empty
    private void updateEmptyTip() {
        if (resources.isEmpty()) {
            emptyTipView.setVisibility(View.VISIBLE);
        } else {
            emptyTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            onBackPressed();
        } else if (id == R.id.btnLeft2) {
            toggleSelectAll();
        } else if (id == R.id.btnRight) {
            // The right button means done in edit mode and create folder in move mode.
            if (isEditMode()) {
                onDoneClicked();
            } else if (isMoveMode()) {
                openFolderCreator();
            }
        } else if (id == R.id.btn_move) {
            onMoveClicked();
        } else if (id == R.id.btn_delete) {
            confirmDelete();
        }
    }

    /**
     * Passes the current folder as the parent. The created folder comes back under resourceFolder
     * in onActivityResult.
     */
    private void openFolderCreator() {
        Intent intent = new Intent(this, ResourceFolderCreatorActivity.class);
        intent.putExtra("operation", ResourceFolderCreatorActivity.OperationType.CREATE);
        intent.putExtra("group", group);
        intent.putExtra("folder", currentResource);
        startActivityForResult(intent, REQUEST_CREATE_FOLDER);
    }

    @Override
    public void onBackPressed() {
        // Edit mode always closes with RESULT_OK and the group's topicIndex, whether or not
        // anything changed.
        if (isEditMode()) {
            Intent intent = new Intent();
            intent.putExtra("topicIndex", group.getTopicIndex());
            setResult(RESULT_OK, intent);
            finish();
        } else if (isMoveMode()) {
            // Move mode climbs one level per back press, destroying a pending move loader first so
            // its result is not delivered after navigation. At the top it finishes without setting
            // a result.
            Resource parent = currentResource.getParent();
            if (parent != null) {
                getSupportLoaderManager().destroyLoader(LOADER_MOVE);
                showFolder(parent);
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * show subs of current folder
     *
     * @param folder current navigation
     */
    private void showFolder(Resource folder) {
        // Null children means not loaded yet. Edit mode fetches that one folder. Move mode fetches
        // the whole hierarchy only when the folder has no parent, because nestSubResources fills
        // every level below, so for an unloaded inner folder the call does nothing.
        if (folder.getSubResource() == null) {
            if (isMoveMode()) {
                if (folder.getParent() == null) {
                    loadFolderHierarchy();
                }
            } else {
                loadFolder(folder);
            }
        } else {
            // currentResource changes only here, after children exist, so while a load is pending
            // the previous folder stays current.
            currentResource = folder;
            String title = ((FolderInfo) currentResource.getContents()).getFolderName();
            if (StringUtils3.isEmpty(title)) {
                title = "";
            }
            if (isMoveMode()) {
                titleView.setText(R.string.sub_moveToFolder);
            } else if (isEditMode()) {
                titleView.setText(R.string.common_batch_edit);
            } else if (ResourceUtils.getFolderInfo(currentResource).getCfid() == -1) {
                //根目录
                titleView.setText(getResources().getString(R.string.group_res));
            } else {
                titleView.setText(title);
            }
            // Refills the shared list in place. Move mode keeps only folder-typed children, so
            // resources can be shorter than the folder's sub list.
            resources.clear();
            if (isMoveMode()) {
                //only show folders
                for (Resource sub : folder.getSubResource()) {
                    if (StringUtils3.isEqual(sub.getCataid(), "100000017")) {
                        resources.add(sub);
                    }
                }
            } else {
                resources.addAll(folder.getSubResource());
            }
            adapter.notifyDataSetChanged();
            updateTopButtons();
            updateEmptyTip();
            updateToolbar();
        }
    }

    private void loadFolder(Resource resource) {
        loadingView.setVisibility(View.VISIBLE);
        getSupportLoaderManager().destroyLoader(LOADER_FOLDER_CONTENT);
        Bundle args = new Bundle();
        // Asks for one folder's contents by its FolderInfo cfid. The callbacks keep the folder so
        // the loaded children can be attached to it.
        String apiUrl = ApiUrls.cloudRecsUrl(1, group.getId(), ResourceUtils.getFolderInfo(resource).getCfid());
        args.putString("apiUrl", apiUrl);
        getSupportLoaderManager().initLoader(LOADER_FOLDER_CONTENT, args, new ResourceLoaderCallbacks(resource));
    }

    //folder hierarchy for select target folder for move
    private void loadFolderHierarchy() {
        // Fetches the group's folder tree as a flat list, which onRootLoaded nests under
        // rootResource.
        loadingView.setVisibility(View.VISIBLE);
        getSupportLoaderManager().destroyLoader(LOADER_ROOT_CONTENT);
        Bundle args = new Bundle();
        String apiUrl = ApiUrls.cloudFolderHierarchyUrl(1, group.getId());
        args.putString("apiUrl", apiUrl);
        getSupportLoaderManager().initLoader(LOADER_ROOT_CONTENT, args, new ResourceLoaderCallbacks());
    }

    void parseResourceList(Result result) {
        DataParser.parseList3(this, result, Resource.class);
    }

    private void onFolderLoaded(Resource current, Result result) {
        // Status 1 is treated as success by every handler here. Any other status only shows the
        // server message and leaves state unchanged.
        if (result.getStatus() == 1) {
            List<Resource> resources = (List<Resource>) result.getData();
            // Parent links let back navigation and findRootResource climb the tree.
            for (Resource res : resources) {
                res.setParent(current);
            }
            current.setSubResource(resources);
            showFolder(current);
        } else {
            ToastUtils.showText(this, result.getMessage());
        }
    }

    private void onRootLoaded(Result result) {
        if (result.getStatus() == 1) {
            List<Resource> resources = (List<Resource>) result.getData();
            // Clearing first keeps a reload from adding to old children; nestSubResources then
            // sets a new list anyway.
            if (rootResource.getSubResource() != null) {
                rootResource.getSubResource().clear();
            }
            nestSubResources(rootResource, resources);
            if (rootResource.getSubResource() == null) {
                rootResource.setSubResource(new ArrayList<Resource>());
            }
            // A fresh root entry is put first among the root's children, so the top level itself
            // appears as a row in the list.
            rootResource.getSubResource().add(0, createRootFolder());
            showFolder(rootResource);
        } else {
            ToastUtils.showText(this, result.getMessage());
        }
    }

    /**
     * Builds the tree recursively from a flat list: a resource goes under root when its own cfid
     * equals root's FolderInfo cfid. Example: root has -1; A has cfid -1 and folder id 5; B has
     * cfid 5. A goes under root and leaves the pool, then the call for A places B. Each call
     * consumes what it places, so deeper levels scan a shrinking list, and every placed folder
     * gets a non-null, possibly empty, child list.
     */
    private void nestSubResources(Resource root, List<Resource> resources) {
        long cfid = ResourceUtils.getFolderInfo(root).getCfid();
        List<Resource> lastFloor = new ArrayList<>();
        for (Resource resource : resources) {
            if (resource.getCfid() == cfid) {
                resource.setParent(root);
                lastFloor.add(resource);
            }
        }
        root.setSubResource(lastFloor);
        resources.removeAll(lastFloor);
        for (Resource resource : lastFloor) {
            nestSubResources(resource, resources);
        }
    }

    //check whether the folder is src folder of docs to move
    boolean isNotSelected(Resource folder) {
        // A folder is rejected in two cases. One is when it holds the selected items, meaning some
        // item's cfid equals its FolderInfo cfid. The other is when it is itself one of the
        // selected folders, matched by id among folder-typed items.
        long dirId = ResourceUtils.getFolderInfo(folder).getCfid();
        for (Resource res : selectedResources) {
            if (res.getCfid() == dirId) {
                return false;
            }
            //如果当前folder已经被选，则不能选
            if (StringUtils3.isEqual(res.getCataid(), "100000017") && StringUtils3.isEqual(res.getId(), folder.getId())) {
                return false;
            }
        }
        return true;
    }

    //check whether the folder lies outside the selected folders and has sub folders
    boolean isValidTarget(Resource folder) {
        // Rejects a folder whose own cfid, the folder holding it, equals the FolderInfo cfid of a
        // selected folder, which makes it a direct child of a folder being moved. Otherwise the
        // result is true only when its children are loaded and include at least one folder.
        for (Resource res : selectedResources) {
            //文件夹不能移动到自己内部
            if (StringUtils3.isEqual(res.getCataid(), "100000017")) {
                FolderInfo selectedDirInfo = ResourceConverter.toCustomFolder(res);
                if (selectedDirInfo.getCfid() == folder.getCfid()) {
                    return false;
                }
            }
        }

        if (folder.getSubResource() != null) {
            for (Resource resource : folder.getSubResource()) {
                if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Select all copies the folder's full child list, not the filtered view. When children are not
     * loaded the click is ignored.
     */
    private void toggleSelectAll() {
        if (currentResource.getSubResource() != null) {
            if (isAllSelected()) {
                selectedResources.clear();
            } else {
                selectedResources.clear();
                selectedResources.addAll(currentResource.getSubResource());
            }
            adapter.notifyDataSetChanged();
            updateTopButtons();
            updateToolbar();
        }
    }

    /**
     * Matches by cataid and id pair, not object identity, so items preselected from the singleton
     * still count. Example: children {f1, r2} with selection {r2} leave f1 unmatched, so the
     * result is false.
     */
    private boolean isAllSelected() {
        if (currentResource.getSubResource() != null && !currentResource.getSubResource().isEmpty()) {
            for (Resource res : currentResource.getSubResource()) {
                boolean selected = false;
                for (Resource temp : selectedResources) {
                    if (StringUtils3.isEqual(res.getCataid(), temp.getCataid())
                            && StringUtils3.isEqual(res.getId(), temp.getId())) {
                        selected = true;
                        break;
                    }
                }
                if (!selected) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    private void onMoveClicked() {
        if (!selectedResources.isEmpty()) {
            chooseTargetFolder();
        }
    }

    private void confirmDelete() {
        // Only asks for confirmation; the positive button's listener is built with this activity.
        if (!selectedResources.isEmpty()) {
            CustomerDialog dialog = new CustomerDialog(this);
            dialog.setTitleText("提示");
            dialog.setMessage(getString(R.string.something_xuexitong_isdelete, "(>\uFE4F<)"));
            dialog.setNegativeButton(getString(R.string.something_xuexitong_cancle), new DismissDialogListener(this));
            dialog.setPositiveButton(getString(R.string.something_xuexitong_ok), new DismissAndRefreshListener(this));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Request code for choosing a move target. Its result carries folderId and folderCfid, the
     * same extras onMoveResult sets.
     */
    private static final int REQUEST_MOVE_TARGET = 0x1010;

    private void chooseTargetFolder() {
        if (!selectedResources.isEmpty()) {
            // The callback is placed on the shared singleton before the picker starts; onDestroy
            // removes it.
            ResourceListIntents.getInstance().setEditCallback(folderSelectCallback);
            Intent intent = ResourceListIntents.getInstance().createMoveIntent(this, group);
            startActivityForResult(intent, REQUEST_MOVE_TARGET);
        }
    }

    /**
     * Splits the selection by cataid into folder ids and file record ids, each comma-joined with
     * the trailing comma cut. Example: folders a and b plus file c give folderIds "a,b" and recIds
     * "c". Both parts are always sent, empty when no item of that kind is selected. An exception
     * while building the form is printed and no request starts.
     */
    final void deleteSelected() {
        if (!selectedResources.isEmpty()) {
            try {
                String folderIds = "";
                StringBuilder sb = new StringBuilder("");
                StringBuilder recids = new StringBuilder("");
                for (int i = 0; i < selectedResources.size(); i++) {
                    Resource res = selectedResources.get(i);
                    if (StringUtils3.isEqual("100000017", res.getCataid())) {
                        sb.append(res.getId() + ",");
                    } else {
                        recids.append(res.getId() + ",");
                    }
                }
                if (sb.length() > 0) {
                    folderIds = sb.substring(0, sb.length() - 1);
                }
                String recIds = "";
                if (recids.length() > 0) {
                    recIds = recids.substring(0, recids.length() - 1);
                }
                MultipartEntity entity = new MultipartEntity();
                entity.addPart("ownertype", new StringBody("1", Charset.forName("UTF-8")));
                entity.addPart("ownerId", new StringBody(group.getId(), Charset.forName("UTF-8")));
                entity.addPart("folderIds", new StringBody(folderIds, Charset.forName("UTF-8")));
                entity.addPart("recIds", new StringBody(recIds, Charset.forName("UTF-8")));
                entity.addPart("type", new StringBody("1", Charset.forName("UTF-8")));
                Bundle args = new Bundle();
                String apiUrl = ApiUrls.deleteCloudRecsBaseUrl();
                args.putString("apiUrl", apiUrl);
                getSupportLoaderManager().destroyLoader(LOADER_DELETE);
                loadingView.setVisibility(View.VISIBLE);
                loadingText.setText(ResourceHelper.getString(this, R.string.resource_datamanager_delete_hint));
                getSupportLoaderManager().initLoader(LOADER_DELETE, args, new ResourceLoaderCallbacks(entity));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onDeleteResult(Result result) {
        if (result.getStatus() == 1) {
            ToastUtils.showText(this, ResourceHelper.getString(this, R.string.resource_delete_success));
            // Each item is removed by id from the cached child list first. adjustSelection runs
            // before the item leaves resources, because it locates the item by its index there.
            // Reversing the order would leave the sort range stale.
            for (Resource resource : selectedResources) {
                Iterator<Resource> iterator = currentResource.getSubResource().iterator();
                while (iterator.hasNext()) {
                    Resource next = iterator.next();
                    if (StringUtils3.isEqual(next.getId(), resource.getId())) {
                        iterator.remove();
                        adjustSelection(next);
                        break;
                    }
                }
                iterator = resources.iterator();
                while (iterator.hasNext()) {
                    if (StringUtils3.isEqual(iterator.next().getId(), resource.getId())) {
                        iterator.remove();
                        break;
                    }
                }
            }
            // Selection is then emptied and the header, toolbar and empty tip are refreshed.
            selectedResources.clear();
            adapter.notifyDataSetChanged();
            updateTopButtons();
            updateToolbar();
            updateEmptyTip();
        } else {
            ToastUtils.showText(this, result.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the move picker. The server has already moved the items, so only the cached
        // tree is patched. Moved items leave the current folder, and the target's cached children
        // are dropped.
        if (requestCode == REQUEST_MOVE_TARGET) {
            if (resultCode == RESULT_OK && data != null) {
                String folder_src_id = data.getStringExtra("folderId");
                data.getLongExtra("folderCfid", -1);

                // Breadth-first walk from the top of the cached tree over folder-typed children
                // until a node matches currentResource by cataid and id. Nodes with no loaded
                // children are not expanded.
                Resource root = findRootResource();
                Queue<Resource> queue = new ArrayDeque<Resource>();
                queue.add(root);
                while (queue.size() != 0) {
                    Resource polled = queue.poll();
                    List<Resource> subResource = polled.getSubResource();
                    if (subResource != null && !subResource.isEmpty()) {
                        long dirId = ResourceUtils.getFolderInfo(polled).getCfid();
                        if (StringUtils3.isEqual(polled.getCataid(), currentResource.getCataid())
                                && StringUtils3.isEqual(polled.getId(), currentResource.getId())) {
                            //remove moved documents from the current folder
                            for (Resource res : selectedResources) {
                                // Only items whose cfid is this folder's own cfid, those that sat
                                // directly in it, are removed. adjustSelection runs while the item
                                // is still in resources.
                                if (res.getCfid() == dirId) {
                                    for (int i = 0; i < subResource.size(); i++) {
                                        Resource resource = subResource.get(i);
                                        if (StringUtils3.isEqual(res.getId(), resource.getId())) {
                                            subResource.remove(i);
                                            adjustSelection(res);
                                            break;
                                        }
                                    }
                                }
                            }
                            // Selection is cleared only once the current folder is found; if the
                            // walk never reaches it, the selection stays.
                            selectedResources.clear();
                            break;
                        }
                        for (Resource sub : subResource) {
                            if (StringUtils3.isEqual(sub.getCataid(), "100000017")) {
                                queue.add(sub);
                            }
                        }
                    }
                }
                queue.clear();

                // Second walk finds the target by id alone and nulls its children, so edit-mode
                // showFolder fetches them afresh when it is opened.
                queue.add(root);
                while (queue.size() != 0) {
                    Resource polled = queue.poll();
                    if (StringUtils3.isEqual(polled.getId(), folder_src_id)) {
                        polled.setSubResource(null);
                        break;
                    }
                    List<Resource> subResource = polled.getSubResource();
                    if (subResource != null && !subResource.isEmpty()) {
                        for (Resource res : subResource) {
                            if (StringUtils3.isEqual(res.getCataid(), "100000017")) {
                                queue.add(res);
                            }
                        }
                    }
                }
                queue.clear();

                // rootResource is emptied too, so showing it again starts a hierarchy load.
                // showFolder then redraws the current folder from its patched, still loaded child
                // list.
                rootResource.setSubResource(null);
                showFolder(currentResource);
            }
        } else if (requestCode == REQUEST_CREATE_FOLDER) {
            // resultCode is not checked. A new folder is added only when data carries one and the
            // current folder's children are loaded.
            if (data != null) {
                Resource parcelableExtra = data.getParcelableExtra("resourceFolder");
                if (parcelableExtra != null && currentResource.getSubResource() != null) {
                    parcelableExtra.setParent(currentResource);
                    currentResource.getSubResource().add(parcelableExtra);
                    resources.add(parcelableExtra);
                    adapter.notifyDataSetChanged();
                    updateEmptyTip();

                    ResourceListIntents.getInstance().replaceEditingResource(currentResource, parcelableExtra);
                }
            }
        }
    }

    /**
     * Uses the same id split as deleteSelected, but leaves out an empty folderIds or recIds part.
     * targetId is the target's own FolderInfo cfid, so the synthetic root sends -1. The target
     * travels in the callbacks so onMoveResult can return its ids.
     */
    final void moveSelectedTo(Resource folder) {
        try {
            String folderIds = "";
            StringBuilder folders = new StringBuilder("");
            StringBuilder recs = new StringBuilder("");
            for (int i = 0; i < selectedResources.size(); i++) {
                Resource res = selectedResources.get(i);
                if (StringUtils3.isEqual("100000017", res.getCataid())) {
                    folders.append(res.getId() + ",");
                } else {
                    recs.append(res.getId() + ",");
                }
            }
            if (folders.length() > 0) {
                folderIds = folders.substring(0, folders.length() - 1);
            }
            String recIds = "";
            if (recs.length() > 0) {
                recIds = recs.substring(0, recs.length() - 1);
            }
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("ownertype", new StringBody("1", Charset.forName("UTF-8")));
            entity.addPart("ownerId", new StringBody(group.getId(), Charset.forName("UTF-8")));
            if (!StringUtils3.isEmpty(folderIds)) {
                entity.addPart("folderIds", new StringBody(folderIds, Charset.forName("UTF-8")));
            }
            if (!StringUtils3.isEmpty(recIds)) {
                entity.addPart("recIds", new StringBody(recIds, Charset.forName("UTF-8")));
            }
            entity.addPart("targetId", new StringBody(ResourceUtils.getFolderInfo(folder).getCfid() + "", Charset.forName("UTF-8")));
            entity.addPart("atTop", new StringBody("0", Charset.forName("UTF-8")));
            String apiUrl = ApiUrls.moveCloudRecsUrl();
            Bundle args = new Bundle();
            args.putString("apiUrl", apiUrl);
            getSupportLoaderManager().destroyLoader(LOADER_MOVE);
            loadingView.setVisibility(View.VISIBLE);
            getSupportLoaderManager().initLoader(LOADER_MOVE, args, new ResourceLoaderCallbacks(folder, entity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onMoveResult(Result result, Resource folder) {
        // On success this screen closes with the target's id and FolderInfo cfid, the extras
        // onActivityResult reads for REQUEST_MOVE_TARGET.
        if (result.getStatus() == 1) {
            ToastUtils.showText(this, "操作成功");
            Intent intent = new Intent();
            intent.putExtra("folderId", folder.getId());
            intent.putExtra("folderCfid", ResourceUtils.getFolderInfo(folder).getCfid());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.showText(this, result.getMessage());
        }
    }

    final Resource findRootResource() {
        // Follows parent links from the current folder up to the first node that has no parent.
        Resource root = currentResource;
        while (root.getParent() != null) {
            root = root.getParent();
        }
        return root;
    }

    private void onDoneClicked() {
        // Reorders only when sorting is on, at least two rows exist and both range ends fit the
        // list; otherwise done behaves like back. Example: with 4 rows, range 1 to 3 passes and
        // range 1 to 4 falls back to back.
        if (sortEnabled && resources.size() > 1 && resources.size() - 1 >= selectionStart
                && resources.size() - 1 >= selectionEnd) {
            submitReorder();
        } else {
            onBackPressed();
        }
    }

    private int findRootFolderIndex() {
        // Returns the index of the synthetic root entry, matched by folder cataid and cfid -1, or
        // 0 when none exists; the result is sent back as topicIndex.
        for (int index = 0; index < resources.size(); index++) {
            Resource res = resources.get(index);
            if (StringUtils3.isEqual(res.getCataid(), "100000017")
                    && ResourceUtils.getFolderInfo(res).getCfid() == -1) {
                return index;
            }
        }
        return 0;
    }

    private void submitReorder() {
        // Stricter than onDoneClicked: both ends must be non-negative and the list needs at least
        // three rows, else done exits like back. The data array lists cataid and id for positions
        // start through end in their current order, skipping the cfid -1 root entry.
        if (selectionStart >= 0 && selectionEnd >= 0 && resources.size() >= 3) {
            try {
                MultipartEntity entity = new MultipartEntity();
                entity.addPart("ownertype", new StringBody("1", Charset.forName("UTF-8")));
                entity.addPart("ownerId", new StringBody(group.getId(), Charset.forName("UTF-8")));
                JSONArray data = new JSONArray();
                for (int i = selectionStart; i <= selectionEnd; i++) {
                    Resource de = resources.get(i);
                    if (StringUtils3.isEqual(de.getCataid(), "100000017")
                            && ResourceUtils.getFolderInfo(de).getCfid() == -1) {
                        continue;
                    } else {
                        JSONObject resource = new JSONObject();
                        resource.put("cataid", de.getCataid());
                        resource.put("id", de.getId());
                        data.put(resource);
                    }
                }
                entity.addPart("data", new StringBody(data.toString(), Charset.forName("UTF-8")));

                getSupportLoaderManager().destroyLoader(LOADER_REORDER);
                loadingView.setVisibility(View.VISIBLE);
                String apiUrl = ApiUrls.updateCloudNorderUrl();
                Bundle args = new Bundle();
                args.putString("apiUrl", apiUrl);
                getSupportLoaderManager().initLoader(LOADER_REORDER, args, new ResourceLoaderCallbacks(entity));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            onBackPressed();
        }
    }

    private void onReorderResult(Result result) {
        if (result.getStatus() == 1) {
            // After success the cached child list takes the on-screen order, so a later showFolder
            // keeps the new order.
            currentResource.getSubResource().clear();
            currentResource.getSubResource().addAll(resources);

            Intent intent = new Intent();
            intent.putExtra("topicIndex", findRootFolderIndex());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.showText(this, result.getMessage());
        }
    }

    void adjustSelection(Resource resource) {
        // Shifts the sort range after the item at its index in resources is removed. Removal at or
        // before start moves both ends down, removal inside the range moves only the end, and
        // removal after it changes nothing; ends are clamped at 0. Example: with range 2..5,
        // removing index 1 gives 1..4, index 3 gives 2..4 and index 7 keeps 2..5. With range 0..5,
        // removing index 0 gives 0..4.
        if (selectionStart >= 0 && selectionEnd >= 0) {
            int index = resources.indexOf(resource);
            if (index != -1) {
                if (index <= selectionStart) {
                    selectionStart--;
                    selectionEnd--;
                } else if (index <= selectionEnd) {
                    selectionEnd--;
                }
                if (selectionStart < 0) selectionStart = 0;
                if (selectionEnd < 0) selectionEnd = 0;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the singleton so it no longer refers to this activity's callback.
        ResourceListIntents.getInstance().setEditCallback((ResourceListIntents.EditCallback) null);
        folderSelectCallback = null;
        super.onDestroy();
    }

    /**
     * One callbacks object per request, holding the folder and form data that request needs; the
     * no-argument form serves the hierarchy load.
     */
    private class ResourceLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        private Resource folder;
        private MultipartEntity formData;

        ResourceLoaderCallbacks() {
        }

        public ResourceLoaderCallbacks(Resource folder) {
            this.folder = folder;
        }

        public ResourceLoaderCallbacks(MultipartEntity entity) {
            this.formData = entity;
        }

        public ResourceLoaderCallbacks(Resource folder, MultipartEntity entity) {
            this.folder = folder;
            this.formData = entity;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle bundle) {
            DataLoader loader = null;
            // Listing loads are built without form data, while delete, move and reorder pass
            // theirs. An unknown id yields a null loader.
            switch (id) {
                case LOADER_FOLDER_CONTENT:
                case LOADER_ROOT_CONTENT:
                    loader = new DataLoader(ResourceListEditorActivity.this, bundle);
                    loader.setOnCompleteListener(loadListener);
                    break;
                case LOADER_DELETE:
                case LOADER_MOVE:
                case LOADER_REORDER:
                    loader = new DataLoader(ResourceListEditorActivity.this, bundle, formData);
                    loader.setOnCompleteListener(loadListener);
                    break;
                default:
                    break;
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleResult(loader, result);
        }

        public void handleResult(Loader<Result> loader, Result result) {
            // The loader is destroyed before dispatching, so the next request under the same id
            // starts fresh. The loading overlay is hidden on success and failure alike.
            getSupportLoaderManager().destroyLoader(loader.getId());
            loadingView.setVisibility(View.GONE);
            switch (loader.getId()) {
                case LOADER_FOLDER_CONTENT:
                    onFolderLoaded(folder, result);
                    break;
                case LOADER_DELETE:
                    onDeleteResult(result);
                    break;
                case LOADER_ROOT_CONTENT:
                    onRootLoaded(result);
                    break;
                case LOADER_MOVE:
                    onMoveResult(result, folder);
                    break;
                case LOADER_REORDER:
                    onReorderResult(result);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }
    }
}
