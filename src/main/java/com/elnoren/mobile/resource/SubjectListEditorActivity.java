/*
 * Activity with two modes picked by the "operation" extra. In edit mode (0) it lists the current
 * folder's children with topsign 0 and lets the user drag to reorder, select, delete, start a
 * move, or save the order. In move mode (1) it lists a root entry plus children whose cataid is
 * "100000017" as targets, and copies the selection from ResourceManager3's current source.
 * onCreate registers a folder listener and an observer with ResourceManager3, and onDestroy
 * removes them and clears the source. Helper listener classes get this activity and call back into
 * its package-visible members, such as showFolder, updateButtons, moveSelected and openResource.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.resource.cache.SubjectResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.mobeta.android.dslv.DragSortListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SubjectListEditorActivity extends SwipeBackActivity implements View.OnClickListener,
        DragSortListView.DropListener {

    private Button backButton;
    private TextView titleView;
    Button confirmButton;
    View loadingView;
    private View toolbarView;
    private Button deleteButton;
    private Button moveButton;
    /**
     * 0 is edit mode and 1 is move mode; without extras it stays 0, so the screen opens in edit
     * mode.
     */
    private int operation;
    String folderKey;
    int moveMethod;
    Resource currentFolder;
    UserInfo userInfo;
    private DragSortListView listView;
    ResSubjectAdapter adapter;
    SubjectResourceDao resourceManager;
    /**
     * Backs the adapter, which is given this list in initViews, so showFolder and drop change it
     * in place instead of replacing it.
     */
    List<Resource> resources = new ArrayList<>();
    List<Resource> selectedResources = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_list_editor);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            operation = extras.getInt("operation");
            folderKey = extras.getString("folderKey");
            moveMethod = extras.getInt("moveMethod");
        }
        if (isMoveMode()) {
            // The items come from the source that the editing instance set in startMove just
            // before it launched this one.
            selectedResources.addAll(ResourceManager3.getInstance().getSource().listResources());
        }
        userInfo = SessionManager.getInstance(this).getCurrentUser();
        resourceManager = new SubjectResourceDao(this);
        // Both are registered before loading starts and removed in onDestroy.
        ResourceManager3.getInstance().addFolderListener(loadListener);
        ResourceManager3.getInstance().addObserver(changeListener);
        initViews();
        if (isEditMode()) {
            // Edit mode asks ResourceManager3 to refresh folders, and the list is filled later
            // through loadListener; move mode fills the list at once from the source's root
            // resource.
            loadSubjects();
        } else if (isMoveMode()) {
            showFolder(ResourceManager3.getInstance().getSource().getRootResource());
        }
    }

    private void initViews() {
        backButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        if (isEditMode()) {
            titleView.setText(getString(R.string.grouplist_PresstoMove));
        } else if (isMoveMode()) {
            titleView.setText(getString(R.string.common_move_to));
        }
        confirmButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        confirmButton.setText(getString(R.string.grouplist_PresstoMoveFinish));
        confirmButton.setTextColor(Color.parseColor("#0099FF"));
        confirmButton.setOnClickListener(this);
        listView = (DragSortListView) findViewById(R.id.lv_subject);
        if (isEditMode()) {
            // Only edit mode allows dragging, so drop is only called for reordering in edit mode.
            listView.setDragEnabled(true);
            listView.setDropListener(this);
        } else {
            listView.setDragEnabled(false);
        }
        adapter = new ResSubjectAdapter(this, resources);
        if (isEditMode()) {
            adapter.setMode(ResSubjectAdapter.ShowMode.EDIT.ordinal());
            adapter.setSelectionListener(adapterListener);
        } else if (isMoveMode()) {
            adapter.setMode(ResSubjectAdapter.ShowMode.MOVE.ordinal());
            adapter.setSelectionListener(adapterListener);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        toolbarView = findViewById(R.id.edit_toolbar);
        if (isEditMode()) {
            toolbarView.setVisibility(View.VISIBLE);
        } else {
            toolbarView.setVisibility(View.GONE);
        }
        deleteButton = (Button) findViewById(com.elnoren.reader.R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        moveButton = (Button) findViewById(R.id.btn_move);
        moveButton.setOnClickListener(this);
        loadingView = findViewById(io.vov.vitamio.R.id.loading);
    }

    final boolean isEditMode() {
        return operation == 0;
    }

    final boolean isMoveMode() {
        return operation == 1;
    }

    private void loadSubjects() {
        ResourceManager3.getInstance().refreshFolders(this, true);
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isFastClick()) {
            int id = v.getId();
            if (id == com.gartetor.core.R.id.btnLeft) {
                onBackPressed();
            } else if (id == com.gartetor.core.R.id.btnRight) {
                saveSubjects();
            } else if (id == com.elnoren.reader.R.id.btn_delete) {
                confirmDelete();
            } else if (id == R.id.btn_move) {
                startMove();
            }
        }
    }

    private Handler handler = new Handler();
    private AdapterView.OnItemClickListener itemClickListener = new SubjectItemClickListener(this);

    private ResSubjectAdapter.SelectionListener adapterListener = new SubjectAdapterListener(this);

    @Override
    public void drop(int from, int to) {
        // Example: [A, B, C] with from 0 and to 2 removes A, leaving [B, C], then inserts it at 2,
        // giving [B, C, A]; the confirm button appears so the new order can be saved.
        if (from != to) {
            Resource resource = resources.remove(from);
            resources.add(to, resource);
            adapter.notifyDataSetChanged();
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Two resources count as the same when both cataid and key are equal, not when they are the
     * same object.
     */
    boolean isSelected(Resource res) {
        boolean exist = false;
        for (Resource r : selectedResources) {
            if (StringUtils3.isEqual(res.getCataid(), r.getCataid())
                    && StringUtils3.isEqual(res.getKey(), r.getKey())) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Precondition: res.getContents() must be a FolderInfo, or the cast throws. The target is
     * refused when any selected resource's cfid equals the target's cfid, or when a selected
     * resource with cataid "100000017" has a FolderInfo whose cfid equals it.
     */
    boolean isMovable(Resource res) {
        boolean movable = true;
        FolderInfo dir = (FolderInfo) res.getContents();
        for (Resource r : selectedResources) {
            if (dir.getCfid() == r.getCfid()) {
                movable = false;
                break;
            }
            if (StringUtils3.isEqual(r.getCataid(), "100000017")) {
                FolderInfo folder = (FolderInfo) r.getContents();
                if (folder.getCfid() == dir.getCfid()) {
                    movable = false;
                    break;
                }
            }
        }
        return movable;
    }

    /**
     * Only the look changes: the buttons stay clickable with an empty selection, but confirmDelete
     * and startMove then do nothing.
     */
    final void updateButtons() {
        if (selectedResources.isEmpty()) {
            deleteButton.setBackgroundColor(Color.TRANSPARENT);
            deleteButton.setTextColor(0xff666666);
            moveButton.setBackgroundColor(Color.TRANSPARENT);
            moveButton.setTextColor(0xff666666);
        } else {
            deleteButton.setBackgroundColor(getResources().getColor(R.color.color_commen_del));
            deleteButton.setTextColor(Color.WHITE);
            moveButton.setBackgroundColor(getResources().getColor(R.color.color_commen_move));
            moveButton.setTextColor(Color.WHITE);
        }
    }

    /**
     * The negative button dismisses the dialog and the positive one calls moveSelected; with
     * nothing selected no dialog appears.
     */
    private void confirmDelete() {
        if (!selectedResources.isEmpty()) {
            CustomerDialog dlm = new CustomerDialog(this);
            dlm.setMessage("真的要删除专题吗(>﹏<)");
            dlm.setNegativeButton("取消", new DismissDialogListener2(this, dlm));
            dlm.setPositiveButton("确定", new ConfirmDialogListener(this));
            dlm.show();
        }
    }

    /**
     * Holds the activity weakly; if it has already been collected, the tap does nothing.
     */
    private class ConfirmDialogListener implements DialogInterface.OnClickListener {
        WeakReference<SubjectListEditorActivity> ref;

        ConfirmDialogListener(SubjectListEditorActivity activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (ref.get() != null) {
                ref.get().moveSelected();
            }
        }
    }

    /**
     * Despite its name, this deletes the selected resources through ResourceManager3, and
     * ResourceDeleteCallback gets the result.
     */
    final void moveSelected() {
        ResourceManager3.getInstance().deleteResources(SubjectListEditorActivity.this, selectedResources, new ResourceDeleteCallback(this));
    }

    private ResourceManager3.ResourceSource dataListener = new SubjectDataProvider(this);
    ResourceManager3.ResourceObserver changeListener = new ResourceChangeListener2(this);

    /**
     * The source must be set before the new instance starts, because its onCreate reads the
     * selection and root from ResourceManager3.getSource().
     */
    private void startMove() {
        if (!selectedResources.isEmpty()) {
            ResourceManager3.getInstance().setSource(dataListener);
            Intent intent = new Intent(this, SubjectListEditorActivity.class);
            intent.putExtra("operation", 1);
            startActivity(intent);
        }
    }

    /**
     * Adds the whole selection to the chosen target folder; MoveToFolderCallback is given that
     * folder.
     */
    final void openResource(Resource resource) {
        ResourceManager3.getInstance().addResourcesToFolder(this, resource, selectedResources, new MoveToFolderCallback(this, resource));
    }

    /**
     * Precondition: currentFolder must already be set by showFolder. Example: children [P(topsign
     * 1), A, B] with the list dragged to [B, A] sends [P, B, A], so topsign-1 items keep their
     * order and go first.
     */
    private void saveSubjects() {
        List<Resource> dirs = new ArrayList<>();
        List<Resource> items = currentFolder.getSubResource();
        for (Resource resource : items) {
            if (resource.getTopsign() == 1) {
                dirs.add(resource);
            }
        }
        dirs.addAll(resources);
        ResourceManager3.getInstance().recycleResources(SubjectListEditorActivity.this, dirs, new SubjectDeleteCallback(this));
    }

    private ResourceManager3.FolderListener2 loadListener = new SubjectLoadListener(this);

    /**
     * Edit mode keeps children with topsign 0; move mode keeps those with cataid "100000017" and
     * puts a fresh root resource first, so the root can also be chosen as a target.
     */
    final void showFolder(Resource res) {
        this.currentFolder = res;
        List<Resource> dirs = new ArrayList<>();
        if (isEditMode()) {
            List<Resource> items = res.getSubResource();
            for (Resource resource : items) {
                if (resource.getTopsign() == 0) {
                    dirs.add(resource);
                }
            }
        } else if (isMoveMode()) {
            List<Resource> items = res.getSubResource();
            for (Resource resource : items) {
                if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
                    dirs.add(resource);
                }
            }
        }
        resources.clear();
        if (isMoveMode()) {
            Resource parent = ResourceManager3.createRootResource();
            resources.add(parent);
        }
        resources.addAll(dirs);
        adapter.notifyDataSetChanged();
        dirs.clear();
    }

    @Override
    protected void onDestroy() {
        // Removes what onCreate registered and clears the shared source; any later
        // ResourceManager3 user must set a source again.
        ResourceManager3.getInstance().removeFolderListener(loadListener);
        ResourceManager3.getInstance().removeObserver(changeListener);
        ResourceManager3.getInstance().clearSource();
        super.onDestroy();
    }
}
