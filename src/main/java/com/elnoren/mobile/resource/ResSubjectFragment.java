/*
 * Shows the user's subjects as a swipe list that can be browsed folder by folder. ResourceManager3
 * loads the folders, and the registered callbacks pass them to loadResources, which builds a tree
 * under a new root and opens either the root or the folder the user was in. openFolder refills the
 * resources list given to the adapter, placing topsign-1 items first, and switches between the
 * search bar and the empty-state views. Row actions come back through the ActionListener methods
 * to edit a folder, toggle topsign, move or delete, with ResourceManager3 results reported to
 * result listeners. Listeners are registered in onAttach and removed in onDestroy.
 */
package com.elnoren.mobile.resource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.cache.SubjectResourceDao;
import com.elnoren.mobile.resource.ui.CreateSubjectActivity;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.ui.FragmentRegistry;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.PopupMenu;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class ResSubjectFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ResSubjectAdapter.ActionListener {

    /**
     * Request codes tell onActivityResult whether a result comes from the folder-create screen or
     * the folder-edit screen.
     */
    private static final int REQUEST_CREATE_FOLDER = 36960;
    private static final int REQUEST_EDIT_FOLDER = 36961;

    /**
     * The two constant groups share the values 1 and 2, so a value must be read in its context;
     * onDelete sends OP_MOVE as the moveMethod extra.
     */
    public static final int OP_NONE = 0;
    public static final int OP_CREATE = 1;
    public static final int OP_EDIT = 2;

    public static final int OP_MOVE = 1;
    public static final int OP_DELETE = 2;

    private static String lastFolderKey;

    /**
     * Folder whose children are listed. It is null until the first openFolder, and editFolder
     * dereferences it without a check, so folder actions assume a load has completed.
     */
    Resource currentFolder;
    @SuppressWarnings("WeakerAccess")
    Activity activity;

    private Button backButton;

    private TextView titleView;
    @SuppressWarnings("WeakerAccess")
    Button addButton;

    @SuppressWarnings("WeakerAccess")
    SwipeListView listView;
    @SuppressWarnings("WeakerAccess")
    View loadingView;
    @SuppressWarnings("WeakerAccess")
    View reloadView;

    /**
     * This list is given to the adapter in initViews and is then cleared and refilled in place,
     * each time followed by notifyDataSetChanged, never replaced.
     */
    List<Resource> resources = new ArrayList<>();
    @SuppressWarnings("WeakerAccess")
    ResSubjectAdapter adapter;
    PopupMenu popupMenu = new PopupMenu();

    @SuppressWarnings("WeakerAccess")
    UserInfo user;

    private SubjectResourceDao store;

    private ResourceOpener subjectOpener;
    private int mode;

    public static ResSubjectFragment newInstance() {
        return new ResSubjectFragment();
    }

    /**
     * The callbacks are created once per fragment and kept in fields, so onDestroy can remove the
     * same instances that onAttach registered.
     */
    private ResourceManager3.FolderListener2 loadListener = new ResLoadCallback(this);

    private ResourceManager3.LoadListener pageLoadListener = new ResPageLoadCallback(this);

    private ResourceManager3.ResourceSource selectionProvider = new ResSelectionSource(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
        ResourceManager3.getInstance().addFolderListener(loadListener);
        ResourceManager3.getInstance().addLoadListener(pageLoadListener);
        ResourceManager3.getInstance().addObserver(refreshListener);
    }

    private LinearLayout tipLayout;
    private TextView promptView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.activity_res_suject, null);

        // user and the DAO are set before the views are built and loading starts, because the
        // result listeners read fragment.user and onActivityResult uses store.
        user = SessionManager.getInstance(getActivity()).getCurrentUser();
        store = new SubjectResourceDao(getActivity());
        subjectOpener = new ResourceOpener(getActivity());

        initViews(parentView);
        // Guest users get no search bar, no tip and no add button, and no load is started, so
        // their list stays empty.
        if (SessionManager.isGuestUser(user)) {
            searchBar.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
        } else {
            startLoading();
        }
        return parentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews(View parentView) {
        backButton = (Button) parentView.findViewById(com.gartetor.core.R.id.btnLeft);
        backButton.setOnClickListener(this);
        titleView = (TextView) parentView.findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(getString(R.string.mine_createsubject));
        addButton = (Button) parentView.findViewById(com.gartetor.core.R.id.btnRight);
        addButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_group_add, 0, 0, 0);
        addButton.setOnClickListener(this);
        addButton.setVisibility(View.VISIBLE);

        listView = (SwipeListView) parentView.findViewById(R.id.lv_subject);
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_MENU);
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(new ResItemLongClickListener(this));

        searchBar = new SearchBar(getActivity());
        searchBar.setSearchText(R.string.elnoren_finding);
        searchBar.setOnClickListener(this);
        // The search bar sits in the list header, and its clicks reach onClick, which matches it
        // by view id.
        listView.addHeaderView(searchBar);

        adapter = new ResSubjectAdapter(getActivity(), resources);
        adapter.setActionListener(this);
        listView.setAdapter(adapter);

        loadingView = parentView.findViewById(io.vov.vitamio.R.id.loading_transparent);
        loadingView.setVisibility(View.GONE);
        reloadView = parentView.findViewById(com.gartetor.core.R.id.reload);
        reloadView.setVisibility(View.GONE);
        tipText = (TextView) parentView.findViewById(R.id.tvTip);
        tipLayout = (LinearLayout) parentView.findViewById(R.id.ll_tip);


        // A toolBar argument of 2 hides the toolbar and any other value shows it. Without an
        // arguments Bundle, as from newInstance, the toolbar is shown.
        Bundle args = getArguments();
        int toolBar = (args != null) ? args.getInt("toolBar", 1) : 1;
        if (toolBar == 2) {//不显示 toolBar
            parentView.findViewById(R.id.toolbar).setVisibility(View.GONE);
        } else {//显示toolBar
            parentView.findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        }

        promptView = (TextView) parentView.findViewById(R.id.tv_prompt_message);
        promptView.setVisibility(View.GONE);
    }

    @SuppressWarnings("WeakerAccess")
    void openEditor() {
        if (!resources.isEmpty()) {
            Intent intent = new Intent(getActivity(), SubjectListEditorActivity.class);
            intent.putExtra("operation", 0);
            intent.putExtra("folderKey", currentFolder.getKey());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == com.gartetor.core.R.id.btnLeft) {
            getActivity().onBackPressed();
        } else if (id == com.gartetor.core.R.id.btnRight) {
            showCreateMenu();
        } else if (id == searchBar.getId()) {
            openSearch();
        }
    }

    private SearchBar searchBar;

    private void openSearch() {
        Intent intent = new Intent(getActivity(), ResSubjectSearchActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean canGoBack() {
        // True only inside a subfolder, meaning the current folder has a parent; at the root or
        // before any load the host handles back.
        return (currentFolder != null) && (currentFolder.getParent() != null);
    }

    @Override
    public boolean onBackPressed() {
        // Back steps up one folder level and consumes the event. At the top level it returns false
        // so the host handles back.
        if ((currentFolder != null) && (currentFolder.getParent() != null)) {
            openFolder(currentFolder.getParent());
            return true;
        }

        return false;
    }

    private void showCreateMenu() {
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.create_folder));
        items.add(getString(R.string.common_batch_edit));
        // "Create resource" is offered only when no folder is open or the current folder's cfid is
        // -1, the same test that isRootFolder uses.
        if (currentFolder == null || ResourceUtils.getFolderInfo(currentFolder).getCfid() == -1) {
            items.add(getString(R.string.create_resource));
        }
        popupMenu.setItems(getActivity(), items);
        popupMenu.show(addButton, Gravity.RIGHT | Gravity.TOP);
        popupMenu.setOnMenuItemClickListener(new ResCreateMenuListener(this));

    }

    private boolean isRootFolder() {
        return ResourceUtils.getFolderInfo(currentFolder).getCfid() == -1;
    }

    @SuppressWarnings("WeakerAccess")
    void createFolder() {
        if (currentFolder != null) {
            // The new folder's parent id is the current folder's cfid. Nothing happens before a
            // folder has been opened.
            long parentFolderId = ResourceUtils.getFolderInfo(currentFolder).getCfid();
            Intent intent = new Intent(getActivity(), SubjectFolderCreatorActivity.class);
            intent.putExtra("parentFolderId", parentFolderId);
            intent.putExtra("operation", mode);
            startActivityForResult(intent, REQUEST_CREATE_FOLDER);
        }
    }

    private void editFolder(Resource folder) {
        // Sends the folder's key, id, name and parent cfid with operation 1. The result returns
        // under REQUEST_EDIT_FOLDER carrying folderKey and folderName.
        long parentFolderId = ResourceUtils.getFolderInfo(currentFolder).getCfid();
        Intent intent = new Intent(getActivity(), SubjectFolderCreatorActivity.class);
        intent.putExtra("folderKey", folder.getKey());
        intent.putExtra("folderId", ResourceUtils.getFolderInfo(folder).getCfid());
        intent.putExtra("folderName", ResourceUtils.getFolderInfo(folder).getFolderName());
        intent.putExtra("parentFolderId", parentFolderId);
        intent.putExtra("operation", 1);
        startActivityForResult(intent, REQUEST_EDIT_FOLDER);
        listView.closeOpenedItems();
    }

    @SuppressWarnings("WeakerAccess")
    void createSubject() {
        Intent intent = new Intent(getActivity(), CreateSubjectActivity.class);
        // The screen is started through the activity rather than startActivityForResult, so this
        // fragment receives no result from it.
        intent.putExtra("type", 30720);
        activity.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rapid repeat taps, as judged by CommonUtils.isFastClick, are ignored.
        if (CommonUtils.isFastClick()) return;
        Resource resource = (Resource) parent.getItemAtPosition(position);
        // Rows with this cataid are entered as folders; every other row is handed to
        // ResourceOpener.
        if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
            openFolder(resource);
        } else {
            subjectOpener.openResource(resource);
        }
    }

    @SuppressWarnings("WeakerAccess")
    void openFolder(Resource folder) {
        // Children are read in two passes: topsign 1 first, then everything else, each group
        // keeping its original order. For example, children A(0), B(1), C(0) are listed as B, A,
        // C.
        currentFolder = folder;
        resources.clear();
        List<Resource> tops = new ArrayList<>();
        for (Resource item : folder.getSubResource()) {
            if (item.getTopsign() == 1) {
                tops.add(item);
            }
        }
        for (Resource item : folder.getSubResource()) {
            if (item.getTopsign() != 1) {
                tops.add(item);
            }
        }
        resources.addAll(tops);
        adapter.notifyDataSetChanged();

        this.updateTitle();
        // At the top level, an empty list shows the tip layout in place of the search bar. Inside
        // a subfolder, an empty list shows the prompt message instead.
        if (currentFolder.getParent() == null) {//顶层数据判断
            if (resources.isEmpty()) {

                searchBar.setVisibility(View.GONE);
                tipLayout.setVisibility(View.VISIBLE);
            } else {

                searchBar.setVisibility(View.VISIBLE);
                tipLayout.setVisibility(View.GONE);
            }

            promptView.setVisibility(View.GONE);
        } else {//子文件数据判断
            if (resources.isEmpty()) {
                promptView.setVisibility(View.VISIBLE);
            } else {
                promptView.setVisibility(View.GONE);
            }

        }
    }

    private TextView tipText;

    private void updateTitle() {
        // The top level, or no folder yet, shows the fixed title; a subfolder shows its folder
        // name. The add button is visible in both cases.
        if (currentFolder == null || currentFolder.getParent() == null) {
            titleView.setText(getString(R.string.mine_createsubject));
            addButton.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(ResourceUtils.getFolderInfo(currentFolder).getFolderName());
            addButton.setVisibility(View.VISIBLE);
        }
    }

    private void startLoading() {
        // Passes true to refreshFolders; the results arrive through the registered loadListener
        // and pageLoadListener callbacks.
        ResourceManager3.getInstance().refreshFolders(getActivity(), true);
    }

    @SuppressWarnings("WeakerAccess")
    void reloadResources() {
        ResourceManager3.getInstance().loadSubjectFolders(getActivity());
    }

    void loadResources(List<Resource> folders) {
        // A fresh tree is built on every load, so Resource objects held from earlier loads are not
        // part of it. The open folder is looked up again by cataid and key; for example, if folder
        // K still exists it is reopened with its new children, and if it is gone the view falls
        // back to the root.
        Resource root = ResourceManager3.createRootResource();
        ResourceManager3.buildResourceTree(root, folders);
        // if current folder is NOT root, only tree changed, stay in current folder
        if ((currentFolder == null) || (ResourceUtils.getFolderInfo(currentFolder).getCfid() == ResourceUtils.getFolderInfo(root).getCfid())) {
            openFolder(root);
        } else {
            Resource changedFolder = ResourceManager3.findResource(root, currentFolder.getCataid(), currentFolder.getKey());
            if (changedFolder != null) {
                openFolder(changedFolder);
            } else {
                openFolder(root);
            }
        }
    }


    private ResourceManager3.ResourceObserver refreshListener = new SubjectChangeHandler(this);


    @Override
    public void onEdit(Resource resource) {
        if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
            editFolder(resource);
        }
    }

    /**
     * Set by onDelete and read by ResSelectionSource when ResourceManager3 asks for the resources
     * to move.
     */
    Resource pendingResource;

    @Override
    public void onDelete(Resource resource) {
        // Stores the row and installs selectionProvider as ResourceManager3's source, so the
        // source lists just this resource. It then opens the editor with operation 1 and
        // moveMethod OP_MOVE, and closes the swiped row.
        pendingResource = resource;
        ResourceManager3.getInstance().setSource(selectionProvider);
        Intent intent = new Intent(getActivity(), SubjectListEditorActivity.class);
        intent.putExtra("operation", 1);
        intent.putExtra("moveMethod", OP_MOVE);
        startActivity(intent);
        listView.closeOpenedItems();
    }

    @Override
    public void onMove(Resource resource) {
        // canDelete may show its own dialog. When deletion is refused, the swiped row is closed
        // and no confirmation dialog appears.
        if (!canDelete(resource)) {
            listView.closeOpenedItems();
            return;
        }

        // Folders and subjects get different confirmation messages, chosen with the same cataid
        // test used for navigation.
        String message = StringUtils3.isEqual(resource.getCataid(), "100000017") ?
                "真的要删除文件夹吗(>﹏<)" : "真的要删除专题吗(>﹏<)";
        CustomerDialog dialog = new CustomerDialog(getActivity());
        dialog.setTitleText("提示");
        dialog.setMessage(message);
        dialog.setNegativeButton("取消", new ResDeleteCancelListener(this, dialog));
        dialog.setPositiveButton("确定", new ResDeleteConfirmListener(this, resource));
        dialog.show();
    }

    @Override
    public void onTop(Resource resource) {
        // topsign 0 calls modifyResource and topsign 1 calls copyResource; any other value does
        // nothing. Both calls report to operationListener.
        if (resource.getTopsign() == 0) {
            ResourceManager3.getInstance().modifyResource(activity, currentFolder, resource, operationListener);
        } else if (resource.getTopsign() == 1) {
            ResourceManager3.getInstance().copyResource(activity, currentFolder, resource, operationListener);
        }
    }

    /**
     * A single ResDeleteResultListener is shared by the topsign toggles; its success path writes
     * the row to the DAO and calls notifyResourceRemoved.
     */
    private ResourceManager3.ResultCallback operationListener = new ResDeleteResultListener(this);

    private boolean canDelete(Resource resource) {
        // Only folders are checked: a folder with any children is refused with an info dialog. A
        // folder with a null or empty child list passes, and so does every non-folder.
        if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
            if (resource.getSubResource() != null && !resource.getSubResource().isEmpty()) {
                CustomerDialog dialog = new CustomerDialog(getActivity());
                dialog.setTitleText("提示");
                dialog.setMessage("文件夹中存在内容不允许删除");
                dialog.setPositiveButton(R.string.ok, null);
                dialog.show();
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("WeakerAccess")
    void deleteResource(Resource resource) {
        // Each delete gets a new ResMoveResultListener, which handles the local cache and observer
        // updates when the result arrives.
        ResourceManager3.getInstance().loadResource(getActivity(), resource, new ResMoveResultListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CREATE_FOLDER) {
            if (resultCode == Activity.RESULT_OK) {
                // After a folder is created, registered fragments are refreshed, this user's
                // cached rows are deleted and the list is emptied before reloading, so stale
                // cached rows are not shown.
                FragmentRegistry.getInstance().refreshAll();


                store.deleteByUser(user.getId());
                resources.clear();
                adapter.notifyDataSetChanged();
                reloadResources();

            }
        } else if (requestCode == REQUEST_EDIT_FOLDER) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {

                    FragmentRegistry.getInstance().refreshAll();


                    // The rename is applied twice, each loop stopping at the first folder whose
                    // key matches. It goes first to the listed resources for display, then to
                    // currentFolder's children, where it is also saved to the store. The
                    // FolderInfo is serialized back to JSON into content, so the stored content
                    // carries the new name.
                    String folderKey = data.getStringExtra("folderKey");
                    String folderName = data.getStringExtra("folderName");
                    for (Resource resource : resources) {
                        if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
                            if (StringUtils3.isEqual(resource.getKey(), folderKey)) {
                                FolderInfo folder = (FolderInfo) resource.getContents();
                                folder.setFolderName(folderName);
                                String content = JsonParser.getInstance().toJson(folder);
                                resource.setContent(content);
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();

                    for (Resource resource : currentFolder.getSubResource()) {
                        if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
                            if (StringUtils3.isEqual(resource.getKey(), folderKey)) {
                                FolderInfo folder = (FolderInfo) resource.getContents();
                                folder.setFolderName(folderName);
                                String content = JsonParser.getInstance().toJson(folder);
                                resource.setContent(content);
                                store.update(resource);
                                break;
                            }
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Removes the same listener instances that onAttach registered with ResourceManager3.
        ResourceManager3.getInstance().removeFolderListener(loadListener);
        ResourceManager3.getInstance().removeLoadListener(pageLoadListener);
        ResourceManager3.getInstance().removeObserver(refreshListener);
        super.onDestroy();
    }
}
