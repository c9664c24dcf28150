/*
 * Lets the user reorganise a tree of groups and folders in one of two modes chosen by the
 * launching intent. In "move" mode only folders are listed, and tapping one sends the groups
 * passed in to the server as their new destination. In "edit" mode the user either checks groups
 * and hands them to a nested move session, or drags top groups into a new order and submits it.
 * onCreate copies the cached root tree and resolves the starting folder and moved groups against
 * it; showFolder then refills displayedGroups, which the adapter shows. Server calls run through
 * one loader per request id, and handleLoadResult closes the screen with a result bundle;
 * onActivityResult merges what a nested move session reports back.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.CourseGroupUtils;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.mobeta.android.dslv.DragSortListView;

import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

public class GroupListEditorActivity extends SwipeBackActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        GroupListAdapter.GroupStateChecker, GroupListAdapter.GroupSelectionListener,
        GroupListAdapter.GroupOperationListener, DataLoader.OnCompleteListener,
        DragSortListView.DropListener {

    /**
     * Intent extra key whose value, MOVE_OPTION or EDIT_OPTION, picks the mode; any other value
     * leaves most branches below inactive.
     */
    public static final String OPTION_KEY = "option";
    /**
     * Intent extra key holding AREA_SELECT or AREA_SORT; it is only consulted in edit mode.
     */
    public static final String EDIT_AREA_KEY = "editArea";
    public static final String MOVE_OPTION = "move";
    public static final String EDIT_OPTION = "edit";

    public static final int AREA_SELECT = 0;
    public static final int AREA_SORT = 1;

    /**
     * Separate loader ids let onCompleteInBackground and handleLoadResult tell a move request from
     * a sort request.
     */
    private static final int LOADER_MOVE_ID = 0x8030;
    private static final int LOADER_SORT_ID = 0x8031;

    /**
     * Request codes for onActivityResult: a new folder dialog, a nested move session, and a screen
     * whose result is passed straight through.
     */
    private static final int REQUEST_NEW_FOLDER = 0x9030;
    private static final int REQUEST_MOVE = 0x9031;
    private static final int REQUEST_RETURN = 0x9032;

    private String option;

    private int editArea;

    /**
     * Fresh root whose child list is filled from the cached root in initGroupData; all id lookups
     * search from here.
     */
    private Group rootGroup;

    /**
     * Folder whose children are currently listed; canSelectGroup, isFolderVisible and showFolder
     * all compare against its id.
     */
    private Group currentFolder;

    /**
     * First visible list position per folder, keyed by GroupNavigator.parseGroupId; navigateTo
     * stores or drops entries and showFolder restores them.
     */
    private Map<Long, Integer> scrollPositions = new HashMap<>();

    private TextView titleView;

    private Button leftButton;

    private Button leftButton2;

    private Button rightButton;

    private DragSortListView listView;

    private View loadingView;

    private GroupListAdapter adapter;

    private View optionBar;

    private View editToolbar;

    private Button moveButton;

    private Button deleteButton;

    /**
     * Groups being moved in move mode, resolved from the "movedIdList" extra; canMoveInto and
     * submitMove read them.
     */
    private List<Group> movedGroups = new ArrayList<>();

    /**
     * Rows the adapter shows; it is mutated in place and followed by notifyDataSetChanged, so it
     * must stay the same list object.
     */
    private List<Group> displayedGroups = new ArrayList<>();

    /**
     * Folders created during this session, newest first, returned to the caller by
     * finishWithMoved.
     */
    private List<Group> newFolders = new ArrayList<>();

    /**
     * Checked groups in edit/select mode; matching is by id in isChecked and setChecked, and by id
     * or bbsid in the select-all logic.
     */
    private List<Group> selectedGroups = new ArrayList<>();

    /**
     * moved and changed are reported in the result bundle; sorted turns true on the first real
     * drag and is what isChanged returns.
     */
    private boolean moved;
    private boolean sorted;
    private boolean changed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list_editor);

        // initGroupData must run before the mode branches, because findGroupById and toGroups
        // search rootGroup.
        Bundle bundle = getIntent().getExtras();
        option = bundle.getString(OPTION_KEY);
        editArea = bundle.getInt(EDIT_AREA_KEY);
        initGroupData();
        if (isEditOption()) {
            // Edit mode receives only an id and looks the folder up in the copied tree, falling
            // back to the root when it is not found.
            GroupId groupId = bundle.getParcelable("editFolderId");
            initCurrentFolder(groupId);
        } else if (isMoveOption()) {
            // Move mode receives the folder as a parcelable, so it is used as passed rather than
            // looked up; a missing value starts at the root.
            currentFolder = bundle.getParcelable("currentFolder");
            if (currentFolder == null) {
                currentFolder = rootGroup;
            }
            movedGroups = toGroups(bundle.getParcelableArrayList("movedIdList"));
        }
        // Views must exist before showFolder, which reads the list's scroll position and notifies
        // the adapter.
        initViews();
        showFolder(currentFolder);
    }

    /**
     * Copies the cached root's children into a new root, so rows added to rootGroup's list here do
     * not reach the cache's list; the Group objects themselves are shared.
     */
    private void initGroupData() {
        rootGroup = GroupManager.createRootGroup();
        Group rootDrop = GroupManager.getInstance(this).getRootGroup();
        rootGroup.getList().addAll(rootDrop.getList());
        if (rootGroup.getList() == null) {
            rootGroup.setList(new ArrayList<Group>());
        }
    }

    /**
     * Falls back to rootGroup when the id is not found in the tree.
     */
    private void initCurrentFolder(GroupId folderId) {
        Group group = findGroupById(folderId.getId());
        currentFolder = group != null ? group : rootGroup;
    }

    /**
     * Maps each GroupId to the live Group in the tree and skips ids that are not found. For
     * folders whose parent has a non-blank id, folderId is rewritten from that parent id, so
     * canMoveInto compares against the folder's current parent.
     */
    private List<Group> toGroups(List<GroupId> groupIds) {
        List<Group> groups = new ArrayList<Group>();
        if (groupIds != null) {
            Group group;
            for (GroupId gid : groupIds) {
                group = findGroupById(gid.getId());
                /*判断被移动的群组是不是文件夹，如果是文件夹且已经更新了父文件夹id,则将最新的父文件夹id赋给群组对象
                 */
                if (group != null && group.getIsFolder() == 1) {
                    if (group.getParent() != null && !StringUtils3.isBlank(group.getParent().getId())) {
                        group.setFolderId(Long.parseLong(group.getParent().getId()));
                    }
                }
                if (group != null) {
                    groups.add(group);
                }
            }
        }
        return groups;
    }

    private boolean isMoveOption() {
        return StringUtils3.isEqual(option, MOVE_OPTION);
    }

    private boolean isEditOption() {
        return StringUtils3.isEqual(option, EDIT_OPTION);
    }

    /**
     * Order matters here: drag mode is set before the header is added and before the adapter reads
     * isDragEnabled, and initEditBar needs the adapter to exist.
     */
    private void initViews() {
        leftButton = (Button) findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(this);
        leftButton2 = (Button) findViewById(R.id.btnLeft2);
        leftButton2.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tvTitle);
        if (isMoveOption()) {
            titleView.setText("移动到");
        } else if (isEditOption()) {
            if (editArea == AREA_SORT) {
                titleView.setText("排序");
            } else {
                titleView.setText("移动");
            }
        }
        rightButton = (Button) findViewById(R.id.btnRight);
        rightButton.setOnClickListener(this);

        listView = (DragSortListView) findViewById(R.id.lv_group);
        initDragSort();

        // The header is added before setAdapter, because older ListView versions reject header
        // views added after an adapter is set.
        addTopGroupHeader();

        adapter = new GroupListAdapter(this, displayedGroups);
        adapter.setShowAvatar(false);
        // Extra row content is shown only when dragging is enabled, which is edit/sort mode.
        adapter.setShowExtra(listView.isDragEnabled());
        adapter.setShowUnreadCount(false);
        adapter.setEditable(false);
        adapter.setGroupStateChecker(this);
        listView.setOnItemClickListener(this);
        adapter.setOperationMode(true);
        if (isEditOption()) {
            // View mode 1 is used for the draggable sort list and 0 for edit/select.
            if (listView.isDragEnabled()) {
                adapter.setViewMode(1);
            } else {
                adapter.setViewMode(0);
            }
        }
        adapter.setGroupOperationListener(this);
        listView.setAdapter(adapter);

        loadingView = findViewById(R.id.loading);

        optionBar = findViewById(R.id.option_bar);
        editToolbar = findViewById(R.id.edit_toolbar);
        initEditBar();
        moveButton = (Button) findViewById(R.id.btn_move);
        moveButton.setOnClickListener(this);

        // Needs moveButton and editToolbar, so it runs after both are looked up.
        updateToolbarColor();

        deleteButton = (Button) findViewById(R.id.btn_delete);
    }

    private void addTopGroupHeader() {
        if (listView.isDragEnabled()) {
            View header = LayoutInflater.from(this).inflate(R.layout.layout_editor_top_group_header, null);
            listView.addHeaderView(header);
        }
    }

    /**
     * Refreshes the title bar for the current mode. In move mode the right button becomes a
     * create-folder icon. In edit mode the select-all label and colour follow isAllSelected, and
     * the finish button is visible only once isChanged reports a drag.
     */
    private void updateButtons() {
        if (isMoveOption()) {
            rightButton.setText("");
            rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.note_create_folder, 0, 0, 0);
            rightButton.setVisibility(View.VISIBLE);
        } else if (isEditOption()) {
            if (isAllSelected()) {
                if (selectedGroups.isEmpty()) {
                    leftButton2.setText(getString(R.string.grouplist_SelectAll));
                    leftButton2.setTextColor(0xFF999999);
                    leftButton2.setEnabled(false);
                } else {
                    leftButton2.setText(getString(R.string.grouplist_CancelAll));
                    leftButton2.setTextColor(0xFF0099FF);
                    leftButton2.setEnabled(true);
                }
            } else {
                leftButton2.setText(getString(R.string.grouplist_SelectAll));
                leftButton2.setTextColor(0xFF0099FF);
                leftButton2.setEnabled(true);
            }
            //排序模块不显示leftButton2
            if (editArea == AREA_SORT) {
                leftButton2.setVisibility(View.GONE);
            } else {
                leftButton2.setVisibility(View.VISIBLE);
            }
            rightButton.setText(getResources().getString(R.string.pcenter_notes_edit_finish));
            rightButton.setTextColor(Color.parseColor("#0099FF"));
            if (isChanged()) {
                rightButton.setVisibility(View.VISIBLE);
            } else {
                rightButton.setVisibility(View.GONE);
            }
        }
        leftButton2.setVisibility(View.GONE);
    }

    /**
     * True only when the list is not empty and every displayed group matches some selected group
     * by non-empty id or bbsid. A course group counts as matched only when at least one group is
     * selected, because that test sits inside the loop over selections. For example, with
     * displayed [A, B] and only A selected, the check for B fails and the method returns false.
     */
    private boolean isAllSelected() {
        boolean result = false;
        if (!displayedGroups.isEmpty()) {
            for (Group group : displayedGroups) {
                boolean selected = false;
                for (Group g : selectedGroups) {
                    boolean b1 = !StringUtils3.isEmpty(g.getId()) && StringUtils3.isEqual(g.getId(), group.getId());
                    boolean b2 = !StringUtils3.isEmpty(g.getBbsid()) && StringUtils3.isEqual(g.getBbsid(), group.getBbsid());
                    if (b1 || b2 || CourseGroupUtils.isMyCourseGroup(group)) {
                        selected = true;
                        break;
                    }
                }
                if (!selected) {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * When everything is already selected, this removes, for each displayed row, the first
     * selection that matches it by id or bbsid. Otherwise it adds each displayed row that has no
     * match yet. In that case a course group counts as already present once the selection is not
     * empty, so it is skipped. The toolbar and buttons are refreshed afterwards because both
     * depend on the selection.
     */
    private void toggleSelectAll() {
        if (isAllSelected()) {
            for (Group gp : displayedGroups) {
                for (int i = 0; i < selectedGroups.size(); i++) {
                    Group g = selectedGroups.get(i);
                    boolean b1 = !StringUtils3.isEmpty(g.getId()) && StringUtils3.isEqual(g.getId(), gp.getId());
                    boolean b2 = !StringUtils3.isEmpty(g.getBbsid()) && StringUtils3.isEqual(g.getBbsid(), gp.getBbsid());
                    if (b1 || b2) {
                        selectedGroups.remove(i);
                        break;
                    }
                }
            }
        } else {
            for (Group group : displayedGroups) {
                boolean selected = false;
                for (Group g : selectedGroups) {
                    boolean b1 = !StringUtils3.isEmpty(g.getId()) && StringUtils3.isEqual(g.getId(), group.getId());
                    boolean b2 = !StringUtils3.isEmpty(g.getBbsid()) && StringUtils3.isEqual(g.getBbsid(), group.getBbsid());
                    if (b1 || b2 || CourseGroupUtils.isMyCourseGroup(group)) {
                        selected = true;
                        break;
                    }
                }
                if (!selected) {
                    selectedGroups.add(group);
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateToolbarColor();
        updateButtons();
    }

    /**
     * Only edit/sort mode enables dragging and registers this activity as the drop listener, so
     * drop is never called in other modes.
     */
    private void initDragSort() {
        if (isMoveOption()) {
            listView.setDragEnabled(false);
        } else if (isEditOption()) {
            if (editArea == AREA_SORT) {
                listView.setDragEnabled(true);
                listView.setDropListener(this);
            } else {
                listView.setDragEnabled(false);
                listView.setDropListener(null);
            }
        } else {
            listView.setDragEnabled(false);
        }
    }

    /**
     * The selection listener is installed for both edit areas, but checkboxes and the option bar
     * are enabled only for AREA_SELECT.
     */
    private void initEditBar() {
        if (isEditOption()) {
            adapter.setGroupSelectionListener(this);
            if (editArea == AREA_SORT) {
                optionBar.setVisibility(View.GONE);
            } else {
                adapter.setSelectable(true);
                adapter.setExpanded(true);
                optionBar.setVisibility(View.VISIBLE);
            }
        } else {
            optionBar.setVisibility(View.GONE);
        }
    }

    /**
     * A blue bar with white text signals that the move button will act; grey means nothing is
     * selected.
     */
    private void updateToolbarColor() {
        if (hasSelection()) {
            moveButton.setTextColor(Color.WHITE);
            editToolbar.setBackgroundColor(Color.parseColor("#0099FF"));
        } else {
            moveButton.setTextColor(Color.parseColor("#666666"));
            editToolbar.setBackgroundColor(Color.parseColor("#F9F9F9"));
        }
    }

    private boolean hasSelection() {
        return !selectedGroups.isEmpty();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left button uses the same path as the system back key, so it moves up a folder when
        // possible before finishing.
        if (id == R.id.btnLeft) {
            onBackPressed();
        } else if (id == R.id.btnLeft2) {
            toggleSelectAll();
        } else if (id == R.id.btnRight) {
            // In move mode the right button creates a folder; in edit mode it submits the drag
            // order.
            if (isMoveOption()) {
                openNewFolderEditor();
            } else if (isEditOption()) {
                submitSort();
            }
        } else if (id == R.id.btn_move) {
            if (!hasSelection()) {
                if (selectedGroups.isEmpty()) {
                    ToastUtils.showText(this, "请选择要移动的小组");
                }
                return;
            }
            // Passes each selected group's id, bbsid, folder flag and parent folder id to a nested
            // move session; its result comes back under REQUEST_MOVE.
            ArrayList<GroupId> selectedIds = new ArrayList<>();
            for (Group group : selectedGroups) {
                GroupId groupId = new GroupId();
                groupId.setId(group.getId());
                groupId.setBbsId(group.getBbsid());
                groupId.setIsFolder(group.getIsFolder());
                groupId.setFolderId(group.getFolderId());
                selectedIds.add(groupId);
            }
            GroupListEditorLauncher.startMoveGroups(this, selectedIds, REQUEST_MOVE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores rapid repeat taps so a single tap cannot start two move requests.
        if (CommonUtils.isFastClick(100)) return;
        // getItemAtPosition goes through the list's own adapter, so the position includes any
        // header row.
        Group group = (Group) parent.getItemAtPosition(position);
        if (isMoveOption()) {
            // The row is a move destination; canMoveInto rejects a folder that is a moved group's
            // current parent or is itself being moved.
            if (canMoveInto(group)) {
                submitMove(group);
            } else {
                ToastUtils.showText(this, "不能移动到此目录");
            }
        } else if (isEditOption()) {
            if (editArea == AREA_SELECT) {
                // Plain groups always toggle, and folders toggle only while the adapter is
                // expanded; other rows do nothing.
                if (group.getIsFolder() == 0 || (group.getIsFolder() == 1 && adapter.isExpanded())) {
                    CheckBox cb = (CheckBox) view.findViewById(R.id.cb_selector);
                    if (cb == null) return;
                    cb.setChecked(!cb.isChecked());
                }
            }
        }
    }

    /**
     * Moves the dragged row by removing it and inserting it at the target index. For example, [A,
     * B, C] with drop(0, 2) gives [B, C, A]. The first real move sets sorted and refreshes the
     * buttons so the finish button appears.
     */
    @Override
    public void drop(int from, int to) {
        if (from != to) {
            if (!sorted) {
                sorted = true;
                updateButtons();
            }

            displayedGroups.add(to, displayedGroups.remove(from));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isChecked(Group group) {
        for (Group g : selectedGroups) {
            if (StringUtils3.isEqual(g.getId(), group.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setChecked(Group group, boolean checked) {
        if (!checked) {
            for (Iterator<Group> iter = selectedGroups.iterator(); iter.hasNext(); ) {
                if (StringUtils3.isEqual(iter.next().getId(), group.getId())) {
                    iter.remove();
                    break;
                }
            }
        } else {
            selectedGroups.add(group);
        }
        updateToolbarColor();
        updateButtons();
    }

    private void openNewFolderEditor() {
        startActivityForResult(GroupFolderEditorActivity.newIntent(this, null), REQUEST_NEW_FOLDER);
    }

    /**
     * Any earlier sort loader is destroyed first, because initLoader would otherwise reuse it and
     * not send a new request. With no drag made, this just leaves the screen. Only rows with top
     * == 1 are sent, each as id, isFolder and its index as "sort", in the order shown.
     */
    private void submitSort() {
        getSupportLoaderManager().destroyLoader(LOADER_SORT_ID);
        rightButton.setEnabled(false);
        if (!isChanged()) {
            onBackPressed();
            return;
        }
        try {
            // Local course-group order is saved before the request is built, whether or not the
            // request later succeeds.
            prepareSubmit();

            JSONArray jsonArray = new JSONArray();
            List<Group> topGroups = new ArrayList<>();
            for (Group group : displayedGroups) {
                if (group.getTop() == 1) {
                    topGroups.add(group);
                }
            }
            for (Group group : displayedGroups) {
                if (group.getTop() != 1 && CourseGroupUtils.isMyCourseGroup(group)) {
                }
            }
            for (int i = 0; i < topGroups.size(); i++) {
                Group group = topGroups.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", group.getId());
                jsonObject.put("isFolder", group.getIsFolder());
                jsonObject.put("sort", i);
                jsonArray.put(jsonObject);
            }
            MultipartEntity entity = new MultipartEntity();
            StringBody circleSort = new StringBody(
                    jsonArray.toString(), Charset.forName("UTF-8"));
            entity.addPart("circle_sort", circleSort);

            String cpi = SessionManager.getInstance(this).getCurrentUser().getId();
            String url = ApiUrls.updateMyCircleSortUrl(cpi);
            Bundle args = new Bundle();
            args.putString("apiUrl", url);
            getSupportLoaderManager().initLoader(LOADER_SORT_ID,
                    args, new MultipartLoaderCallbacks(entity));

            // The spinner stays until onLoadFinished hides it; the right button stays disabled
            // until then too.
            loadingView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Any failure while building the request closes the screen through onBackPressed,
            // which in edit mode finishes with the current changed flag.
            e.printStackTrace();
            onBackPressed();
        }
    }

    /**
     * Stores each course group's index in the displayed list as its local order.
     */
    private void prepareSubmit() {
        int length = displayedGroups.size();
        for (int i = 0; i < length; i++) {
            Group group = displayedGroups.get(i);
            if (CourseGroupUtils.isMyCourseGroup(group)) {
                CourseGroupUtils.saveOrder(this, i);
            }
        }
    }

    private boolean isChanged() {
        return sorted;
    }

    /**
     * Rejects a destination whose id equals the string form of any moved group's folderId, or
     * equals the id of a moved folder. For example, a moved group with folderId 12 makes the
     * folder with id "12" invalid.
     */
    private boolean canMoveInto(Group group) {
        for (Group g : movedGroups) {
            if(StringUtils3.isEqual(""+g.getFolderId(), group.getId())){
                return false;
            }
            if (g.getIsFolder() == 1) {
                if (StringUtils3.isEqual(g.getId(), group.getId())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Splits the moved groups into comma-separated folder ids and group ids. For example, a folder
     * "5" and groups "8" and "9" give folderIds "5" and circleIds "8,9". Both lists are posted
     * with the user's puid and the destination id. The old move loader is destroyed first so
     * initLoader creates a fresh one.
     */
    private void submitMove(Group folder) {
        getSupportLoaderManager().destroyLoader(LOADER_MOVE_ID);
        try {
            UserInfo user = SessionManager.getInstance(this).getCurrentUser();

            Bundle args = new Bundle();

            String circleIds = "";
            String folderIds = "";
            for(int i = 0; i < movedGroups.size(); i++) {
                Group group = movedGroups.get(i);
                if (group.getIsFolder() == 1) {
                    if ("".equals(folderIds)) {
                        folderIds = folderIds + group.getId();
                    } else {
                        folderIds = folderIds + "," + group.getId();
                    }
                } else {
                    if ("".equals(circleIds)) {
                        circleIds = circleIds + group.getId();
                    } else {
                        circleIds = circleIds + "," + group.getId();
                    }
                }
            }

            String url = ApiUrls.moveCirclesToFolderUrl();
            MultipartEntity entity = new MultipartEntity();
            StringBody puid = new StringBody(user.getPuid(), Charset.forName("UTF-8"));
            entity.addPart("puid", puid);
            StringBody cIds = new StringBody(circleIds, Charset.forName("UTF-8"));
            entity.addPart("circleIds", cIds);
            StringBody fIds = new StringBody(folderIds, Charset.forName("UTF-8"));
            entity.addPart("folderIds", fIds);
            StringBody folderId = new StringBody(folder.getId());
            entity.addPart("folderId", folderId);
            args.putString("apiUrl", url);
            getSupportLoaderManager().initLoader(LOADER_MOVE_ID,
                    args, new MultipartLoaderCallbacks(entity));

            loadingView.setVisibility(View.VISIBLE);
            rightButton.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isActive(Group group) {
        if (isMoveOption()) {
            return canMoveInto(group);
        }
        return true;
    }

    @Override
    public void onFolderClick(Group folder) {
        // Opens the folder directly, without recording a scroll position for the folder being
        // left.
        showFolder(folder);
    }

    @Override
    public boolean canSelectGroup(Group group) {
        if (group.getId().equals(currentFolder.getId())) {
            return false;
        }
        if (!isMoveOption()) {
            return false;
        }
        if (group.getList() != null) {
            for (Group g : group.getList()) {
                if (g.getIsFolder() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isFolderVisible(Group group) {
        return !currentFolder.getId().equals(group.getId());
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        if (id == LOADER_MOVE_ID
                || id == LOADER_SORT_ID) {
            DataParser.parseResultStatus(this, result);
        }
    }

    /**
     * Status 1 is treated as success. A successful move finishes with the moved flag and new
     * folders, and the server message is shown either way. A successful sort finishes with changed
     * set, and a failed sort shows the message and stays open.
     */
    private void handleLoadResult(int id, Result result) {
        if (id == LOADER_MOVE_ID) {
            if (result.getStatus() == 1) {
                moved = true;
                finishWithMoved();
                updateButtons();
            }
            ToastUtils.showText(this, result.getMessage());
        } else if (id == LOADER_SORT_ID) {
            if (result.getStatus() == 1) {
                changed = true;
                finishWithChanged();
            } else {
                ToastUtils.showText(this, result.getMessage());
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (canGoUp()) {
            goToParent();
        } else {
            if (isEditOption()) {
                finishWithChanged();
            } else if (isMoveOption()) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Edit mode never goes up a level, so back there always ends the screen.
     */
    private boolean canGoUp() {
        return !isEditOption() && currentFolder != null
                && currentFolder.getParent() != null;
    }

    private void goToParent() {
        navigateTo(currentFolder.getParent(), true);
    }

    /**
     * The result carries every folder created here and whether the move succeeded; the
     * REQUEST_MOVE branch of the launching instance reads both.
     */
    private void finishWithMoved() {
        Intent result = new Intent();
        Bundle bundle = new Bundle();
        ArrayList<Group> list = new ArrayList<>();
        list.addAll(newFolders);
        bundle.putParcelableArrayList("newFolderList", list);
        bundle.putBoolean("moved", moved);
        result.putExtra("result", bundle);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    private void finishWithChanged() {
        Intent result = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("changed", changed);
        result.putExtra("result", bundle);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * Synthetic root row with id "0" and folderId 0, shown in move mode so the root can be picked
     * as a destination.
     */
    private Group createRootGroup() {
        Group root = new Group();
        root.setIsFolder(1);
        root.setId("0");
        root.setFolderId(0L);
        root.setName("根目录");
        root.setList(new ArrayList<Group>());
        return root;
    }

    /**
     * Going back drops the saved position of the folder being left; going forward stores it so it
     * can be restored on return. The position is recorded before showFolder replaces
     * currentFolder.
     */
    private void navigateTo(Group group, boolean isBackMove) {
        if (currentFolder == null) {
            currentFolder = group;
        }
        if (isBackMove) {
            scrollPositions.remove(GroupNavigator.parseGroupId((currentFolder)));
        } else {
            scrollPositions.put(GroupNavigator.parseGroupId((currentFolder)),
                    listView.getFirstVisiblePosition());
        }
        showFolder(group);
    }

    /**
     * The first visible position is read before the list is refilled, so the saved position is
     * only applied when it differs. A null child list is replaced with an empty one so the loops
     * and later inserts work.
     */
    private void showFolder(Group group) {
        int currentFirst = listView.getFirstVisiblePosition();
        currentFolder = group;
        if (currentFolder.getList() == null) {
            currentFolder.setList(new ArrayList<Group>());
        }
        displayedGroups.clear();
        // Move mode shows only subfolders, with a first row standing for the folder itself. Below
        // the root that row is a copy named "当前文件夹" that shares the folder's id and list; at the
        // root it is the synthetic root from createRootGroup, so the user can move into the folder
        // already open.
        if (isMoveOption()) {
            for(Group child : currentFolder.getList()){
                if (child.getIsFolder() == 1 ) {
                    displayedGroups.add(child);
                }
            }
            if(!currentFolder.getId().equals(rootGroup.getId())){
                Group gp = new Group();
                gp.setId(currentFolder.getId());
                gp.setList(currentFolder.getList());
                gp.setFolderId(currentFolder.getFolderId());
                gp.setIsFolder(currentFolder.getIsFolder());
                gp.setName("当前文件夹");
                displayedGroups.add(0, gp);
            }else if(GroupNavigator.parseGroupId(currentFolder)==0){
                displayedGroups.add(0, createRootGroup());
            }
        } else if (isEditOption()) {
            // Edit mode keeps children whose folder flag is 0 or 1; the sort area further limits
            // them to rows with top == 1, which are the rows submitSort sends.
            for (Group child : currentFolder.getList()) {
                if (child.getIsFolder() == 1 || child.getIsFolder() == 0) {
                    if (editArea == AREA_SORT) {
                        if (child.getTop() == 1) {
                            displayedGroups.add(child);
                        }
                    } else {
                        displayedGroups.add(child);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        Integer value = scrollPositions.get(GroupNavigator
                .parseGroupId((currentFolder)));
        if (value != null && value != currentFirst) {
            listView.setSelection(value);
        }
        updateButtons();
    }

    /**
     * Breadth-first search from rootGroup's children that only descends into folders, so the first
     * match at the shallowest depth wins. The root itself is never returned, and an empty id
     * returns null without searching. Null child lists found on the way are replaced with empty
     * lists.
     */
    private Group findGroupById(String id) {
        if (!StringUtils3.isEmpty(id)) {
            Queue<Group> groupQueue = new ArrayDeque<>();
            groupQueue.add(rootGroup);
            while (groupQueue.size() != 0) {
                Group g = groupQueue.poll();
                if (g.getList() == null) {
                    g.setList(new ArrayList<Group>());
                } else {
                    for (Group group : g.getList()) {
                        if (StringUtils3.isEqual(group.getId(), id)) {
                            return group;
                        } else if (group.getIsFolder() == 1) {
                            groupQueue.add(group);
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NEW_FOLDER) {
            if (resultCode == RESULT_OK) {
                // The new folder goes first in the current folder and in newFolders. In the list
                // it goes right after the first row, which in move mode stands for the current
                // folder. For example, [current, A] becomes [current, new, A], and a one-row list
                // just gets it appended.
                Bundle bundle = data.getBundleExtra("result");
                Group folder = bundle.getParcelable("folder");
                folder.setParent(currentFolder);
                currentFolder.getList().add(0, folder);
                newFolders.add(0, folder);
                if (displayedGroups.size() <= 1) {
                    displayedGroups.add(folder);
                } else {
                    displayedGroups.add(1, folder);
                }
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_MOVE) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getBundleExtra("result");
                // This local list shadows the field; the nested session's new folders are merged
                // into this.newFolders below.
                ArrayList<Group> newFolders = bundle.getParcelableArrayList("newFolderList");
                boolean moved = bundle.getBoolean("moved");
                // Either outcome counts as a change, so the edit screen's finishWithChanged
                // reports it.
                if (moved || !newFolders.isEmpty()) {
                    changed = true;
                    if (moved) {
                        // A successful move drops every displayed row whose id matches a
                        // selection, then clears the selection, since those groups now live
                        // elsewhere.
                        for (Iterator<Group> iter = displayedGroups.iterator(); iter
                                .hasNext(); ) {
                            Group g = iter.next();
                            for (Group gid : selectedGroups) {
                                if (StringUtils3.isEqual(g.getId(), gid.getId())) {
                                    iter.remove();
                                    break;
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        selectedGroups.clear();
                    }
                    if (!newFolders.isEmpty()) {
                        this.newFolders.addAll(newFolders);
                        // New folders are prepended to the current folder, the cached root list
                        // and the displayed rows, so the cache matches without a reload.
                        currentFolder.getList().addAll(0, newFolders);
                        //更新缓存数据
                        GroupManager.getInstance(this).getRootGroup().getList().addAll(0,newFolders);
                        displayedGroups.addAll(0, newFolders);
                        adapter.notifyDataSetChanged();
                    }
                    updateToolbarColor();
                }
            }
        } else if (requestCode == REQUEST_RETURN) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Passes the child's result bundle up unchanged, and finishes even when there
                    // is no data.
                    Intent result = new Intent();
                    result.putExtra("result", data.getBundleExtra("result"));
                    setResult(RESULT_OK, result);
                }
                finish();
            }
        }
    }

    /**
     * Loader callbacks carrying the multipart body for one request; the URL comes from the
     * "apiUrl" argument.
     */
    private final class MultipartLoaderCallbacks implements
            LoaderManager.LoaderCallbacks<Result> {
        private MultipartEntity entity;

        MultipartLoaderCallbacks() {
        }

        MultipartLoaderCallbacks(MultipartEntity entity) {
            this.entity = entity;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = null;
            if (isMoveOption() || isEditOption()) {
                loader = new DataLoader(GroupListEditorActivity.this,
                        args, entity);
            }

            if (loader != null) {
                loader.setOnCompleteListener(GroupListEditorActivity.this);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            // The loader is destroyed after use so the next submit with the same id starts a new
            // request, and the right button is enabled again before the result is handled.
            loadingView.setVisibility(View.GONE);
            getSupportLoaderManager().destroyLoader(loader.getId());
            rightButton.setEnabled(true);
            handleLoadResult(loader.getId(), result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }

}
