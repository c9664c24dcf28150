/*
 * Lets the user reorder, select, move and delete missions shown as a flat list of group headers,
 * each followed by its missions, and saves the resulting layout to the server. The list arrives
 * through the FanyaDataStore singleton under "data", and the activity settings arrive in the
 * "args" bundle. missionDataList is the single model that the adapter renders and that every edit
 * changes in place. Network work goes through LoaderManager: each action destroys and re-inits its
 * own loader id, onCompleteInBackground parses the raw JSON into the Result, and
 * MissionLoaderCallback then hides the spinner and routes the Result by id to a handle method.
 * Moves, deletes and drags set dirty, so a back press posts the whole layout and finishes only
 * when the server reports status 1.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.MissionGroup;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.fanya.FanyaDataStore;
import com.elnoren.mobile.fanya.MissionListData;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.mobeta.android.dslv.DragSortListView;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissionEditActivity extends BaseActivity2 implements View.OnClickListener, DataLoader.OnCompleteListener, DragSortListView.DropListener {
    /**
     * Loader ids are kept distinct so that dispatchLoadResult and onCompleteInBackground can tell
     * which request finished.
     */
    private static final int LOADER_SUBMIT = 12432;
    private static final int LOADER_DELETE = 12433;
    private static final int LOADER_MISSIONS = 12434;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    private static final int REQUEST_CREATE_GROUP = 20737;
    private static final int REQUEST_GROUP_PICKER = 20738;
    private static final int REQUEST_MOVE = 20739;

    private LoaderManager loaderManager;
    /**
     * 0 selects the course endpoints and the course extra; any other value selects the group ones.
     */
    private int type;
    /**
     * Flat list position the list is scrolled to on open.
     */
    private int position;
    /**
     * Passed to the adapter and into the mission list URL.
     */
    private int status;

    private TextView titleView;
    private Button backButton;
    private Button selectAllButton;
    private Button addGroupButton;

    private View loadingView;
    private DragSortListView listView;
    private MissionEditAdapter adapter;
    private View toolbarView;
    private Button moveButton;
    private Button deleteButton;

    /**
     * Set by move, delete and drag; makes a back press submit the layout instead of just
     * finishing.
     */
    private boolean dirty = false;

    private Course course;
    private Clazz clazz;
    private Group group;
    /**
     * The one model list. The adapter holds this same object, so it must be changed in place,
     * never replaced.
     */
    private ArrayList<MissionListData> missionDataList;
    /**
     * Package-visible current selection. Move, delete and select-all read it, and updateToolbar
     * enables the buttons only while it is non-empty.
     */
    List<Attachment> selectedAttachments = new ArrayList<Attachment>();

    private AdapterView.OnItemClickListener itemClickListener = new AttachmentClickListener(this);
    private MissionEditAdapter.ItemSelectionCallback selectionListener = new AttachmentSelectionListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new GroupLongClickListener(this);
    /**
     * Every mission across all groups, rebuilt by collectAttachments; select-all copies it and
     * isAllSelected compares against it.
     */
    private List<Attachment> allAttachments = new ArrayList<Attachment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_edit);
        loaderManager = getSupportLoaderManager();
        Bundle bundle = getIntent().getBundleExtra("args");
        if (bundle != null) {
            // The list comes through the shared store rather than the intent, and the same key is
            // written back before the group screens are opened.
            Object object = FanyaDataStore.getInstance().get("data");
            missionDataList = object == null ? new ArrayList<MissionListData>() :
                    (ArrayList<MissionListData>) object;
            course = bundle.getParcelable("course");
            clazz = bundle.getParcelable("clazz");
            group = bundle.getParcelable("group");
            status = bundle.getInt("status");
            position = bundle.getInt("position");
            type = bundle.getInt("type");
        }
        // initViews must run first, because it builds the adapter on missionDataList and calls
        // updateToolbar.
        initViews();
        collectAttachments();
    }

    /**
     * Flattens each group's missions, in display order, into allAttachments; null entries, null
     * lists and empty lists add nothing. Example: groups holding [a,b], null and [c] give [a,b,c].
     */
    private void collectAttachments() {
        allAttachments.clear();
        Iterator<MissionListData> iterator = missionDataList.iterator();
        while (iterator.hasNext()) {
            MissionListData data = iterator.next();
            if (data == null || data.getMissionList() == null) {
                continue;
            }
            if (data.getMissionList().isEmpty()) {
                continue;
            }
            allAttachments.addAll(data.getMissionList());
        }
    }

    private void initViews() {
        backButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        backButton.setOnClickListener(this);
        selectAllButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft2);
        selectAllButton.setOnClickListener(this);
        selectAllButton.setVisibility(View.VISIBLE);
        addGroupButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        addGroupButton.setOnClickListener(this);
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(getResources().getString(R.string.mission_batch_edit));
        loadingView = findViewById(R.id.viewLoading);
        listView = (DragSortListView) findViewById(R.id.list_view);
        // The adapter receives the model list itself, so later in-place edits need only
        // notifyDataSetChanged.
        adapter = new MissionEditAdapter(this, missionDataList, status);
        adapter.setSelectionCallback(selectionListener);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setOnItemClickListener(itemClickListener);
        listView.setSelection(position);
        // Drag-and-drop reordering is reported through drop on this activity.
        listView.setDragEnabled(true);
        listView.setDropListener(this);
        toolbarView = findViewById(R.id.edit_toolbar);
        deleteButton = (Button) findViewById(com.elnoren.reader.R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        moveButton = (Button) findViewById(R.id.btn_move);
        moveButton.setOnClickListener(this);
        addGroupButton.setVisibility(View.VISIBLE);
        addGroupButton.setTextColor(Color.parseColor("#0099FF"));
        addGroupButton.setText("新建分组");

        // Sets the initial disabled state, since nothing is selected yet.
        updateToolbar();
    }

    /**
     * Opens the group screen in mode 1 with the current list in the shared store; the groups and
     * missions it removes come back under REQUEST_GROUP_PICKER.
     */
    final void openGroupPicker() {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        bundle.putParcelable("course", course);
        bundle.putInt("type", 0);
        FanyaDataStore.getInstance().put("data", missionDataList);
        Intent intent = new Intent(this, MissonGroupActivity.class);
        intent.putExtra("args", bundle);
        startActivityForResult(intent, REQUEST_GROUP_PICKER);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.gartetor.core.R.id.btnLeft) {
            onBackPressed();
        } else if (id == com.gartetor.core.R.id.btnRight) {
            openCreateGroup();
        } else if (id == com.elnoren.reader.R.id.btn_delete) {
            // Deletion is not immediate: the confirm button's listener receives this activity, and
            // cancel only closes the dialog.
            CustomerDialog dialog = new CustomerDialog(this);
            dialog.setMessage("删除活动后无法恢复，学生端将同步删除已发放活动")
                    .setPositiveButton(com.gartetor.core.R.string.dialog_confirm_button, new ConfirmClickListener(this))
                    .setNegativeButton(com.gartetor.core.R.string.dialog_cancel_button, null);
            dialog.show();
        } else if (id == R.id.btn_move) {
            moveSelected();
        } else if (id == com.gartetor.core.R.id.btnLeft2) {
            // Toggles the selection: when everything is selected it clears it, otherwise it
            // replaces the selection with every mission, then refreshes the rows and the toolbar
            // label.
            if (isAllSelected()) {
                selectedAttachments.clear();
                adapter.notifyDataSetChanged();
            } else {
                selectedAttachments.clear();
                selectedAttachments.addAll(allAttachments);
                adapter.notifyDataSetChanged();
            }
            updateToolbar();
        }
    }

    /**
     * An empty selection or an empty mission set never counts as all selected; otherwise only the
     * counts are compared, not which missions are selected.
     */
    private boolean isAllSelected() {
        if (selectedAttachments.isEmpty()) {
            return false;
        }
        if (allAttachments.isEmpty()) {
            return false;
        }
        return selectedAttachments.size() == allAttachments.size();
    }

    /**
     * Does nothing when the selection is empty. Passes the list and the selection through the
     * shared store in mode 0 and marks dirty before the result is known; a RESULT_OK reply
     * triggers a server reload.
     */
    private void moveSelected() {
        if (selectedAttachments.isEmpty()) {
            return;
        }
        dirty = true;
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 0);
        FanyaDataStore.getInstance().put("data", missionDataList);
        // The cast relies on selectedAttachments still being the ArrayList created at its
        // declaration.
        FanyaDataStore.getInstance().put("attachments", (ArrayList<Attachment>)selectedAttachments);
        bundle.putParcelable("course", course);
        bundle.putInt("type", 0);
        Intent intent = new Intent(this, MissonGroupActivity.class);
        intent.putExtra("args", bundle);
        startActivityForResult(intent, REQUEST_MOVE);
    }

    /**
     * Ignores an empty selection. Destroying the old loader first makes initLoader start a new
     * request instead of handing back the previous delete result.
     */
    final void deleteSelected() {
        if (selectedAttachments.isEmpty()) {
            return;
        }
        dirty = true;
        loaderManager.destroyLoader(LOADER_DELETE);
        Bundle bundle = new Bundle();
        try {
            String attachmentIds = buildSelectedIds();
            // Only course mode (type 0) gets a delete URL; other types pass an empty string.
            bundle.putString("apiUrl", type == 0 ? ApiUrls.getDeleteMissionUrl(attachmentIds) : "");
            loaderManager.initLoader(LOADER_DELETE, bundle, new MissionLoaderCallback(null));
            // The spinner is hidden again in MissionLoaderCallback.deliverResult when the load
            // finishes.
            loadingView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the aids of selected missions whose attachment type is 15, comma-separated and in
     * selection order; other missions are skipped. Example: selected aids 7 and 9, both of type
     * 15, give "7,9".
     */
    private String buildSelectedIds() {
        String attachmentIds = "";
        for (int index = 0; index < selectedAttachments.size(); ++index) {
            Attachment attachment = selectedAttachments.get(index);
            if (attachment.getAttachmentType() == 15) {
                attachmentIds = index == selectedAttachments.size() - 1 ?
                        attachmentIds + attachment.getAtt_chat_course().getAid() :
                        attachmentIds + attachment.getAtt_chat_course().getAid() + ",";
            }
        }
        return attachmentIds;
    }

    /**
     * Appends the returned missions to the first group's list, then drops every entry whose group
     * id matches one in groups. Needs a non-empty model with a non-null first mission list, and
     * non-null lists from the caller.
     */
    private void removeGroupsAndMissions(List<MissionGroup> groups,
                                         List<Attachment> missions) {
        missionDataList.get(0).getMissionList().addAll(missions);
        Iterator<MissionListData> iterator = missionDataList.iterator();
        while (iterator.hasNext()) {
            MissionListData list = iterator.next();
            MissionGroup group = list.getMissionGroup();
            for (MissionGroup g : groups) {
                if (StringUtils3.isEqual(g.getId(), group.getId())) {
                    // Iterator.remove deletes the entry without a ConcurrentModificationException;
                    // break stops comparing once this entry has matched.
                    iterator.remove();
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Course mode sends the course and any other type sends the group; the new group comes back
     * under REQUEST_CREATE_GROUP.
     */
    private void openCreateGroup() {
        Intent intent = new Intent(this, CreateMissonGroupActivity.class);
        Bundle bundle = new Bundle();
        if (type == 0) {
            bundle.putParcelable("course", course);
        } else {
            bundle.putParcelable("group", group);
        }
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CREATE_GROUP);
    }

    /**
     * Refetches the whole layout from the server. Parsing happens in parseMissionsJson and the
     * model is replaced in handleMissionList. Needs course to be set.
     */
    private void reloadMissions() {
        loaderManager.destroyLoader(LOADER_MISSIONS);
        Bundle bundle = new Bundle();
        UserInfo userInfo = SessionManager.getInstance(this).getCurrentUser();
        // Format arguments, in order: course id, class id or an empty string, user puid, status,
        // then 0 and an empty string.
        bundle.putString("apiUrl", String.format(ApiUrls.getMissionListUrl(),
                course.id,
                clazz == null ? "" : clazz.id,
                userInfo.getPuid(), status, 0, ""));
        loaderManager.initLoader(LOADER_MISSIONS, bundle, new MissionLoaderCallback(null));
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the whole current layout as the multipart "data" field; on success handleSubmitResult
     * finishes with RESULT_OK. An exception while building the body skips starting the loader.
     */
    private void submitChanges() {
        loaderManager.destroyLoader(LOADER_SUBMIT);
        Bundle bundle = new Bundle();
        MultipartEntity params = new MultipartEntity();
        try {
            JSONObject json = buildSubmitJson();
            params.addPart("data", new StringBody(json.toString(),
                    Charset.forName("UTF-8")));
            // Course mode posts to the course save URL, and other types post to the group save
            // URL.
            bundle.putString("apiUrl", type == 0 ? String.format(
                    ApiUrls.getCourseMissionSaveUrl()) : String.format(ApiUrls.getGroupMissionSaveUrl()));
            loaderManager.initLoader(LOADER_SUBMIT, bundle, new MissionLoaderCallback(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds {"data":[{"plantid":groupId,"aid":"id1,id2"}, ...]} with one object per group in
     * display order, so both group order and mission order reach the server. Example: group g1
     * holding aids 3 then 5 gives {"plantid":"g1","aid":"3,5"}, and a group with no missions sends
     * "aid":"". Returns null on a JSONException.
     */
    private JSONObject buildSubmitJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            Iterator<MissionListData> iterator = missionDataList.iterator();
            while (iterator.hasNext()) {
                MissionListData data = iterator.next();
                JSONObject jsonData = new JSONObject();
                String groupId = data.getMissionGroup().getId();
                List<Attachment> attachmentList = data.getMissionList();
                String attachmentIds = "";
                if (attachmentList != null && !attachmentList.isEmpty()) {
                    for (int index = 0; index < attachmentList.size(); ++index) {
                        Attachment attachment = attachmentList.get(index);
                        // A comma goes after every id except the last.
                        attachmentIds = index == attachmentList.size() - 1 ?
                                attachmentIds + attachment.getAtt_chat_course().getAid() :
                                attachmentIds + attachment.getAtt_chat_course().getAid() + ",";
                    }
                }
                jsonData.put("plantid", groupId);
                jsonData.put("aid", attachmentIds);
                jsonArray.put(jsonData);
            }
            json.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    /**
     * With unsaved edits, back saves first and the screen closes only after the server accepts;
     * with no edits it closes at once.
     */
    @Override
    public void onBackPressed() {
        if (dirty) {
            submitChanges();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CREATE_GROUP) { // 创建分组
            if (resultCode == RESULT_OK && data != null) {
                MissionGroup group = data.getParcelableExtra("data");
                if (group != null) {
                    // The new group is appended with no mission list, and the list scrolls to the
                    // end to show it.
                    MissionListData missionListData = new MissionListData();
                    missionListData.setMissionGroup(group);
                    missionDataList.add(missionListData);
                    adapter.notifyDataSetChanged();
                    listView.setSelection(adapter.getCount());
                }
            }
        } else if (requestCode == REQUEST_GROUP_PICKER) {  // 删除分组或活动
            if (resultCode == RESULT_OK && data != null) {
                // Both lists from the picker go straight to removeGroupsAndMissions.
                List<MissionGroup> groups = data.getParcelableArrayListExtra("removeGroup");
                List<Attachment> missions = data.getParcelableArrayListExtra("removeMission");
                removeGroupsAndMissions(groups, missions);
            }
        } else if (requestCode == REQUEST_MOVE) {     // 移动活动
            if (resultCode == RESULT_OK) {
                // After a move the server holds the new placement, so the selection is dropped and
                // the list is refetched rather than patched locally.
                selectedAttachments.clear();
                reloadMissions();
            }
        }
    }

    // Positions are flat list indices: each group header followed by its missions.
    @Override
    public void drop(int from, int to) {
        // dirty is set before the early return, so even a drag dropped in place or onto the first
        // row leads to a submit on back.
        dirty = true;
        if (from == to || to == 0) { // 向第一个位置拖项不支持
            return ;
        }
        // index follows the adapter's flat numbering: each header counts as one position, then
        // each of its missions counts as one.
        int index = 0;
        // Captured before anything is removed, because removeItemAt shifts the positions that
        // follow.
        Attachment attachment = (Attachment) adapter.getItem(from);
        for (int n = 0; n < missionDataList.size(); ++n) {
            // Drop onto a header: moving down puts the item at the front of that group, and moving
            // up appends it to the end of the previous group. Example with G0(0) a(1) b(2) G1(3)
            // c(4): dragging a from 1 to 3 gives G1 [a,c], and dragging c from 4 to 3 gives G0
            // [a,b,c].
            if (index == to) {
                removeItemAt(from);
                MissionListData list = n == 0 || from < to?
                        missionDataList.get(n) :
                        missionDataList.get(n -1);
                List<Attachment> missions = list.getMissionList();
                // Groups created locally have no list yet, so a new one is made and stored back by
                // setMissionList.
                if (missions == null) {
                    missions = new ArrayList<Attachment>();
                }
                if (n == 0 || from < to) {
                    missions.add(0, attachment);
                } else {
                    missions.add(missions.isEmpty()? 0: missions.size(), attachment);
                }
                list.setMissionList(missions);
                break;
            }
            ++index;
            List<Attachment> missions = missionDataList.get(n).getMissionList();
            if (missions == null) {
                continue;
            }
            boolean find = false;
            for (int m = 0; m < missions.size(); ++m) {
                if (index != to) {
                    ++index;
                    continue;
                }
                // Owning groups are looked up before removal, because removing shifts the
                // positions after from.
                MissionListData list1 = findItemAt(from);
                MissionListData list2 = findItemAt(to);
                removeItemAt(from);
                // Within one group, removing an earlier item already shifted the target left, so
                // inserting at m lands after it: G0(0) a(1) b(2) c(3) with a moved from 1 to 3
                // gives [b,c,a]. Into another group nothing shifted, so m+1 is used: G0(0) a(1)
                // G1(2) c(3) d(4) with a moved from 1 to 3 gives G1 [c,a,d]. Moving up inserts
                // before the target.
                if (from < to) {
                    if (list1 == list2) {
                        missions.add(m, attachment);
                    } else {
                        missions.add(m + 1, attachment);
                    }
                } else {
                    missions.add(m, attachment);
                }
                find = true;
                break;
            }
            if (find) {
                break;
            }
        }
        adapter.notifyDataSetChanged();
        updateToolbar();
    }

    /**
     * Enables move and delete only while something is selected, and greys them out and makes them
     * unclickable otherwise. The select-all label shows whether the next tap selects or clears.
     */
    final void updateToolbar() {
        if (selectedAttachments == null || selectedAttachments.isEmpty()) {
            moveButton.setClickable(false);
            deleteButton.setClickable(false);
            moveButton.setTextColor(Color.parseColor("#999999"));
            deleteButton.setTextColor(Color.parseColor("#999999"));
            moveButton.setBackgroundColor(Color.TRANSPARENT);
            deleteButton.setBackgroundColor(Color.TRANSPARENT);
        } else {
            moveButton.setClickable(true);
            deleteButton.setClickable(true);
            moveButton.setTextColor(Color.WHITE);
            deleteButton.setTextColor(Color.WHITE);
            moveButton.setBackgroundColor(getResources().getColor(
                    R.color.color_commen_move));
            deleteButton.setBackgroundColor(getResources().getColor(
                    R.color.color_commen_del));
        }

        // Checks for groups, not missions, so groups with no missions still show the button.
        if (missionDataList.isEmpty()) {
            selectAllButton.setVisibility(View.GONE);
        } else if (isAllSelected()) {
            selectAllButton.setText("取消全选");
            selectAllButton.setTextColor(Color.parseColor("#0099FF"));
            selectAllButton.setVisibility(View.VISIBLE);
        } else {
            selectAllButton.setText("全选");
            selectAllButton.setTextColor(Color.parseColor("#0099FF"));
            selectAllButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes whatever sits at the flat position: a header removes the whole group entry with its
     * missions, and a mission removes only that mission. A position past the end changes nothing.
     */
    private void removeItemAt(int position) {
        int index = 0;
        for (int n = 0; n < missionDataList.size(); ++n) {
            if (index == position) {
                missionDataList.remove(n);
                break;
            }
            ++index;
            List<Attachment> missions = missionDataList.get(n).getMissionList();
            if (missions == null) {
                continue;
            }

            for (int m = 0; m < missions.size(); ++m) {
                if (index == position) {
                    missions.remove(m);
                    return;
                }
                ++index;
            }
        }
    }

    /**
     * Returns the group entry that owns the header or mission at the flat position, or null when
     * the position is past the end.
     */
    private MissionListData findItemAt(int position) {
        int index = 0;
        for (int n = 0; n < missionDataList.size(); ++n) {
            if (index == position) {
                return missionDataList.get(n);
            }
            ++index;
            List<Attachment> missions = missionDataList.get(n).getMissionList();
            if (missions == null) {
                continue;
            }

            for (int m = 0; m < missions.size(); ++m) {
                if (index == position) {
                    return missionDataList.get(n);
                }
                ++index;
            }
        }
        return null;
    }

    /**
     * Each instance carries the request body, which is null for delete and reload and the
     * multipart entity for submit. It hands the body to DataLoader and registers the activity to
     * parse the response.
     */
    private class MissionLoaderCallback implements LoaderManager.LoaderCallbacks<Result> {
        private MultipartEntity entity;

        public MissionLoaderCallback(MultipartEntity entity) {
            this.entity = entity;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(MissionEditActivity.this, args, entity);
            // Registers the activity so that onCompleteInBackground fills in the Result that the
            // handle methods later read.
            loader.setOnCompleteListener(MissionEditActivity.this);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            deliverResult(loader, data);
        }

        public void deliverResult(Loader<Result> loader, Result data) {
            // Destroying the finished loader means the next initLoader with this id starts a fresh
            // request.
            loaderManager.destroyLoader(loader.getId());
            loadingView.setVisibility(View.GONE);
            MissionEditActivity.this.dispatchLoadResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }
    }

    /**
     * Routes by loader id; unknown ids are ignored.
     */
    private void dispatchLoadResult(Loader<Result> loader, Result data) {
        switch (loader.getId()) {
            case LOADER_SUBMIT:
                handleSubmitResult(loader, data);
                break;

            case LOADER_DELETE:
                handleDeleteResult(loader, data);
                break;

            case LOADER_MISSIONS:
                handleMissionList(loader, data);
                break;

            default:
                break;
        }
    }

    /**
     * Status 1 means success. The contents are replaced in place so the adapter, which holds this
     * list, sees the new groups, and allAttachments is rebuilt so select-all matches the fresh
     * data.
     */
    private void handleMissionList(Loader<Result> loader, Result data) {
        if (data.getStatus() == 1) {
            List<MissionListData> list = (List<MissionListData>) data.getData();
            missionDataList.clear();
            missionDataList.addAll(list);
            collectAttachments();
            adapter.notifyDataSetChanged();
            updateToolbar();
        }
    }

    /**
     * The server message is shown in both cases; only success clears the selection and refetches,
     * because the deleted missions are gone on the server.
     */
    private void handleDeleteResult(Loader<Result> loader, Result data) {
        if (data.getStatus() == 1) {
            selectedAttachments.clear();
            ToastUtils.showShortText(this, data.getMessage());
            reloadMissions();
        } else {
            ToastUtils.showShortText(this, data.getMessage());
        }
    }

    /**
     * Only status 1 closes the screen with RESULT_OK. On failure the screen stays and dirty
     * remains true, so the next back press retries the submit.
     */
    private void handleSubmitResult(Loader<Result> loader, Result data) {
        if (data.getStatus() == 1) {
            ToastUtils.showShortText(this, data.getMessage());
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.showShortText(this, data.getMessage());
        }
    }

    /**
     * Submit and delete responses share the status and message format, while the mission list
     * response gets full parsing.
     */
    @Override
    public void onCompleteInBackground(int loaderId, Result result) {
        switch (loaderId) {
            case LOADER_SUBMIT:
            case LOADER_DELETE:
                parseStatusMessage(result);
                break;

            case LOADER_MISSIONS:
                parseMissionsJson(result);
                break;

            default:
                break;
        }
    }

    /**
     * The response's "message" array holds the missions and its "taskList" array holds the groups;
     * the missions are then bucketed under the groups. Blank raw data or malformed JSON leaves the
     * Result unchanged, because the setters run last.
     */
    private void parseMissionsJson(Result result) {
        String rawData = result.getRawData();
        if (!StringUtils3.isBlank(rawData)) {
            try {
                JSONObject jsonObject = new JSONObject(rawData);
                int status = jsonObject.optInt("status");
                JSONArray jsonArray = jsonObject.optJSONArray("message");
                JSONArray taskListArray = jsonObject.optJSONArray("taskList");
                List<Attachment> missions = new ArrayList<Attachment>();
                List<MissionGroup> groups = new ArrayList<MissionGroup>();
                if (jsonArray != null) {
                    missions = Attachment.getAttachmentsFromJson(jsonArray.toString());
                }
                if (taskListArray != null) {
                    for (int n = 0; n < taskListArray.length(); ++n) {
                        JSONObject json = taskListArray.getJSONObject(n);
                        MissionGroup group = JsonParser.getInstance().fromJson(json.toString(), MissionGroup.class);
                        groups.add(group);
                    }
                }
                List<MissionListData> dataList = groupMissions(missions, groups);
                result.setStatus(status);
                result.setData(dataList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one entry per group in server order, each holding, in mission order, the missions
     * whose chat-course plan id equals the group id. Missions with no chat course or an unmatched
     * plan id are left out. Example: groups g1, g2 and missions a (plan g2), b (plan g1) give g1
     * [b] and g2 [a].
     */
    private List<MissionListData> groupMissions(List<Attachment> missions,
                                                List<MissionGroup> groups) {
        List<MissionListData> dataList = new ArrayList<MissionListData>();
        Iterator<MissionGroup> iterator = groups.iterator();
        while (iterator.hasNext()) {
            MissionGroup group = iterator.next();
            MissionListData data = new MissionListData();
            data.setMissionGroup(group);
            List<Attachment> list = new ArrayList<Attachment>();
            Iterator<Attachment> iterator1 = missions.iterator();
            while (iterator1.hasNext()) {
                Attachment attachment = iterator1.next();
                AttChatCourse chatCourse = attachment.getAtt_chat_course();
                if (chatCourse != null && StringUtils3.isEqual(group.getId(), chatCourse.getPlanId())) {
                    list.add(attachment);
                }
            }
            data.setMissionList(list);
            dataList.add(data);
        }
        return dataList;
    }

    /**
     * Copies "status" and the "messages" key into the Result; optInt and optString yield 0 or an
     * empty string when a key is missing. Empty raw data leaves the Result untouched.
     */
    private void parseStatusMessage(Result result) {
        String rawData = result.getRawData();
        if (!StringUtils3.isEmpty(rawData)) {
            try {
                JSONObject jsonObject = new JSONObject(rawData);
                int status = jsonObject.optInt("status");
                String message = jsonObject.optString("messages");
                result.setStatus(status);
                result.setMessage(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
