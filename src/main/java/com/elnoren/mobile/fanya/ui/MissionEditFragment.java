/*
 * Lets the user edit a list of mission groups and their attachments: select attachments to delete
 * or move, drag rows to reorder, add groups, and save the new layout on back. The group list is
 * read from FanyaDataStore under "data" and written back there after local changes. drop,
 * removeItemAt and getMissionAt treat list positions as a flat run of each group header followed
 * by its missions. Selection lives in selectedAttachments, which the row listeners edit, and
 * allAttachments is the flattened pool for select-all. Network work goes through LoaderManager:
 * each request starts a DataLoader, onCompleteInBackground parses the raw reply, and
 * handleLoaderResult then dispatches on the loader id.
 */
package com.elnoren.mobile.fanya.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.MissionGroup;
import com.elnoren.mobile.app.BaseFragment;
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

public class MissionEditFragment extends BaseFragment implements View.OnClickListener, DataLoader.OnCompleteListener,
        DragSortListView.DropListener {

    /**
     * Each request kind has its own loader id, so onCompleteInBackground and handleLoaderResult
     * can tell the replies apart.
     */
    private static final int LOADER_SUBMIT = 12432;
    private static final int LOADER_DELETE = 12433;
    private static final int LOADER_LOAD = 12434;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    private static final int REQUEST_CREATE = 0x5101;
    private static final int REQUEST_REMOVE = 0x5102;
    private static final int REQUEST_MOVE = 0x5103;

    private DragSortListView listView;
    private View loadingView; // 加载中界面
    private View toolbar; // 编辑栏

    private Button deleteButton;
    private Button moveButton;

    private Course course;
    private Clazz clazz;
    private Group group;
    private MissionEditAdapter adapter;
    /**
     * Passed to the adapter and into the mission list URL in reloadMissions.
     */
    private int status;
    /**
     * List position scrolled to when the view is built.
     */
    private int position;
    private LoaderManager loaderManager;
    private int type; // 0-课程，其他-小组

    private ArrayList<MissionListData> missionDataList = new ArrayList<>();
    /**
     * Set by any drag, move or delete. onBackPressed uses it to decide whether to submit before
     * leaving.
     */
    public boolean modified = false;
    /**
     * Package-private so AttachmentSelectListener can edit it. It is created as an ArrayList,
     * which openMoveActivity relies on when it casts it.
     */
    List<Attachment> selectedAttachments = new ArrayList<>();
    /**
     * Every attachment across all groups, rebuilt by collectAttachments. Select-all copies it, and
     * isAllSelected compares sizes against it.
     */
    private List<Attachment> allAttachments = new ArrayList<>();

    /**
     * The three row listeners each hold this fragment and call back into its package-private
     * members.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AttachmentClickListener2(this);

    private MissionEditAdapter.ItemSelectionCallback selectionListener = new AttachmentSelectListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new MissionLongClickListener2(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mission_edit, null);
        loaderManager = getLoaderManager();
        // The list itself is copied, but its MissionListData objects are shared, so edits to their
        // mission lists also reach the stored objects. A missing or empty list leaves the editor
        // empty.
        List<MissionListData> dataList = (List<MissionListData>) FanyaDataStore.getInstance().get("data");
        if (dataList != null && !dataList.isEmpty()) {
            missionDataList.addAll(dataList);
        }
        Bundle args = getArguments();
        if (args != null) {
            course = args.getParcelable("course");
            clazz = args.getParcelable("clazz");
            group = args.getParcelable("group");
            status = args.getInt("status");
            position = args.getInt("position");
            type = args.getInt("type");
        }
        initViews(view);
        // Must run after the copy above so that select-all covers every loaded mission.
        collectAttachments();
        return view;
    }

    /**
     * Flattens each group's mission list into allAttachments in group order, skipping null groups
     * and null or empty lists. It runs again after each reload.
     */
    private void collectAttachments() {
        allAttachments.clear();
        for (MissionListData data : missionDataList) {
            if (data != null && data.getMissionList() != null && !data.getMissionList().isEmpty()) {
                allAttachments.addAll(data.getMissionList());
            }
        }
    }

    private void initViews(View view) {
        loadingView = view.findViewById(R.id.viewLoading);
        listView = (DragSortListView) view.findViewById(R.id.list_view);
        adapter = new MissionEditAdapter(getActivity(), missionDataList, status);
        adapter.setSelectionCallback(selectionListener);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setOnItemClickListener(itemClickListener);
        listView.setSelection(position);
        listView.setDragEnabled(true);
        listView.setDropListener(this);
        toolbar = view.findViewById(R.id.edit_toolbar);
        deleteButton = (Button) view.findViewById(com.elnoren.reader.R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        moveButton = (Button) view.findViewById(R.id.btn_move);
        moveButton.setOnClickListener(this);
        // Runs after both setOnClickListener calls, because registering a click listener makes a
        // view clickable again and would undo the disabled state.
        updateToolbarState();
    }

    /**
     * Called from MissionLongClickListener2 on a group long-press. Does nothing unless the host is
     * EditMissionActivity.
     */
    final void notifyParentMode() {
        if (getActivity() instanceof EditMissionActivity) {
            ((EditMissionActivity) getActivity()).showFragment(0);
        }
    }

    /**
     * The back and right-hand toolbar ids share this handler with delete, move and select-all. The
     * select-all branch does the same as toggleSelectAll.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.gartetor.core.R.id.btnLeft) {
            onBackPressed();
        } else if (id == com.gartetor.core.R.id.btnRight) {
            openCreateActivity();
        } else if (id == com.elnoren.reader.R.id.btn_delete) {
            // Delete asks for confirmation first. Only the positive button reaches deleteSelected,
            // through DeleteConfirmListener3, and the negative button has no listener.
            CustomerDialog dlg = new CustomerDialog(getActivity());
            dlg.setMessage("\u5220\u9664\u6d3b\u52a8\u540e\u65e0\u6cd5\u6062\u590d\uff0c\u5b66\u751f\u7aef\u5c06\u540c\u6b65\u5220\u9664\u5df2\u53d1\u653e\u6d3b\u52a8")
                    .setPositiveButton(com.gartetor.core.R.string.dialog_confirm_button, new DeleteConfirmListener3(this))
                    .setNegativeButton(com.gartetor.core.R.string.dialog_cancel_button, null);
            dlg.show();
        } else if (id == R.id.btn_move) {
            openMoveActivity();
        } else if (id == com.gartetor.core.R.id.btnLeft2) {
            // 全选/取消全选
            if (isAllSelected()) {
                // 取消全选
                selectedAttachments.clear();
                adapter.notifyDataSetChanged();
            } else {
                // 全选
                selectedAttachments.clear();
                selectedAttachments.addAll(allAttachments);
                adapter.notifyDataSetChanged();
            }
            updateToolbarState();
        }
    }

    /**
     * Both branches clear the selection first, so selecting all never duplicates entries that were
     * already selected.
     */
    public void toggleSelectAll() {
        if (isAllSelected()) {
            // 取消全选
            selectedAttachments.clear();
            adapter.notifyDataSetChanged();
        } else {
            // 全选
            selectedAttachments.clear();
            selectedAttachments.addAll(allAttachments);
            adapter.notifyDataSetChanged();
        }
        updateToolbarState();
    }

    /**
     * Compares sizes only, so it relies on selectedAttachments holding no duplicates and nothing
     * outside allAttachments. With no attachments at all it returns false, and toggling then
     * selects nothing.
     */
    public boolean isAllSelected() {
        return !selectedAttachments.isEmpty()
                && !allAttachments.isEmpty()
                && selectedAttachments.size() == allAttachments.size();
    }

    /**
     * Hands the whole group list and the current selection to MissonGroupActivity through
     * FanyaDataStore rather than through the Intent. Does nothing when nothing is selected. A
     * RESULT_OK reply triggers a reload in onActivityResult.
     */
    private void openMoveActivity() {
        if (!selectedAttachments.isEmpty()) {
            modified = true;
            Bundle args = new Bundle();
            args.putInt("mode", 0);
            FanyaDataStore.getInstance().put("data", missionDataList);
            FanyaDataStore.getInstance().put("attachments", (ArrayList) selectedAttachments);
            args.putParcelable("course", course);
            args.putInt("type", 0);
            Intent intent = new Intent(getActivity(), MissonGroupActivity.class);
            intent.putExtra("args", args);
            startActivityForResult(intent, REQUEST_MOVE);
        }
    }

    /**
     * Destroying the old loader first matters, because initLoader would otherwise reuse an
     * existing loader with this id and its old arguments instead of sending the new aids. Only
     * type 0 gets a delete URL from ApiUrls.
     */
    final void deleteSelected() {
        if (!selectedAttachments.isEmpty()) {
            modified = true;
            loaderManager.destroyLoader(LOADER_DELETE);
            Bundle args = new Bundle();
            try {
                String aid = getSelectedAids();
                String url = type == 0 ? ApiUrls.getDeleteActivitiesUrl(aid) : "";
                args.putString("apiUrl", url);
                loaderManager.initLoader(LOADER_DELETE, args, new LoaderCallback(null));
                // The loading view is hidden again in deliverResult once the reply arrives.
                loadingView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins with commas the aid of each selected attachment of type 15, skipping other types; two
     * type-15 picks with aids 7 and 9 give "7,9". Whether a comma follows an aid depends on its
     * position in the whole selection, not among the kept items.
     */
    private String getSelectedAids() {
        String aids = "";
        for (int i = 0; i < selectedAttachments.size(); i++) {
            Attachment item = selectedAttachments.get(i);
            if (item.getAttachmentType() != 15) {
                continue;
            }
            if (i == selectedAttachments.size() - 1) {
                aids = aids + item.getAtt_chat_course().getAid();
            } else {
                aids = aids + item.getAtt_chat_course().getAid() + ",";
            }
        }
        return aids;
    }

    /**
     * Appends the missions of removed groups to the first group, then drops each group whose id
     * matches one in removeGroup. Assumes at least one group with a non-null mission list. The
     * iterator allows removal while walking, and the break stops checking a group once it is gone.
     */
    private void applyRemoval(List<MissionGroup> removeGroup, List<Attachment> removeMission) {
        missionDataList.get(0).getMissionList().addAll(removeMission);
        Iterator<MissionListData> it = missionDataList.iterator();
        while (it.hasNext()) {
            MissionGroup group = it.next().getMissionGroup();
            for (MissionGroup g : removeGroup) {
                if (StringUtils3.isEqual(g.getId(), group.getId())) {
                    it.remove();
                    break;
                }
            }
        }
        // Republishes the list so readers of "data" see the change.
        FanyaDataStore.getInstance().put("data", missionDataList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Course screens pass the course and other screens pass the group. A REQUEST_CREATE result
     * adds the new empty group at the end of the list.
     */
    public void openCreateActivity() {
        Intent intent = new Intent(getActivity(), CreateMissonGroupActivity.class);
        Bundle bundle = new Bundle();
        if (type == 0) {
            bundle.putParcelable("course", course);
        } else {
            bundle.putParcelable("group", group);
        }
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CREATE);
    }

    /**
     * Refetches the groups for the course, the class and the current user, sending an empty class
     * id when clazz is null; course must be non-null. parseMissionResult parses the reply and
     * handleListLoaded applies it.
     */
    private void reloadMissions() {
        loaderManager.destroyLoader(LOADER_LOAD);
        Bundle args = new Bundle();
        UserInfo userInfo = SessionManager.getInstance(getActivity()).getCurrentUser();
        String url = String.format(ApiUrls.getMissionListUrl(), course.id, clazz == null ? "" : clazz.id, userInfo.getPuid(), status, 0, "");
        args.putString("apiUrl", url);
        loaderManager.initLoader(LOADER_LOAD, args, new LoaderCallback(null));
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends buildSubmitJson's text as the multipart field "data", and course and group screens
     * post to different save URLs. On success handleSubmitResult finishes the activity with
     * RESULT_OK.
     */
    public void submitMissions() {
        loaderManager.destroyLoader(LOADER_SUBMIT);
        Bundle args = new Bundle();
        MultipartEntity entity = new MultipartEntity();
        try {
            JSONObject json = buildSubmitJson();
            entity.addPart("data", new StringBody(json.toString(), Charset.forName("UTF-8")));
            String url = type == 0 ? String.format(ApiUrls.getSaveCourseMissionsUrl()) : String.format(ApiUrls.getSaveGroupMissionsUrl());
            args.putString("apiUrl", url);
            // Only the submit loader carries a request body; the load and delete loaders pass
            // null.
            loaderManager.initLoader(LOADER_SUBMIT, args, new LoaderCallback(entity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds {"data":[{"plantid":groupId,"aid":"..."}]} with one object per group in list order.
     * Each aid string joins the mission aids with commas: aids 3 and 5 give "3,5", and a group
     * with no missions gives an empty string. Returns null if any put fails.
     */
    private JSONObject buildSubmitJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            JSONArray array = new JSONArray();
            for (MissionListData data : missionDataList) {
                JSONObject jsonData = new JSONObject();
                String groupId = data.getMissionGroup().getId();
                ArrayList<Attachment> missionList = (ArrayList<Attachment>) data.getMissionList();
                String aids = "";
                if (missionList != null && !missionList.isEmpty()) {
                    // 自动拼接aid
                    for (int i = 0; i < missionList.size(); i++) {
                        Attachment item = missionList.get(i);
                        if (i == missionList.size() - 1) {
                            aids = aids + item.getAtt_chat_course().getAid();
                        } else {
                            aids = aids + item.getAtt_chat_course().getAid() + ",";
                        }
                    }
                }
                jsonData.put("plantid", groupId);
                jsonData.put("aid", aids);
                array.put(jsonData);
            }
            json.put("data", array);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    @Override
    public boolean canGoBack() {
        return modified;
    }

    /**
     * When there are unsaved changes, back starts a submit and reports the press as handled. The
     * screen closes only after the save succeeds; a failure leaves it open with a toast.
     */
    @Override
    public boolean onBackPressed() {
        if (modified) {
            submitMissions();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CREATE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                MissionGroup group = (MissionGroup) data.getParcelableExtra("data");
                if (group != null) {
                    MissionListData listData = new MissionListData();
                    listData.setMissionGroup(group);
                    missionDataList.add(listData);
                    FanyaDataStore.getInstance().put("data", missionDataList);
                    adapter.notifyDataSetChanged();
                    // Scrolls to the end so the newly added group is visible.
                    listView.setSelection(adapter.getCount());
                }
            }
        } else if (requestCode == REQUEST_REMOVE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                List<MissionGroup> removeGroup = data.getParcelableArrayListExtra("removeGroup");
                List<Attachment> removeMission = data.getParcelableArrayListExtra("removeMission");
                applyRemoval(removeGroup, removeMission);
            }
        } else if (requestCode == REQUEST_MOVE) {
            // The local list is not patched after a move. The selection is cleared and the list is
            // reloaded from the server.
            if (resultCode == Activity.RESULT_OK) {
                // 重新加载
                selectedAttachments.clear();
                reloadMissions();
            }
        }
    }

    /**
     * DragSortListView calls this with flat positions. For group A with two missions and group B
     * with one, A is 0, its missions are 1 and 2, B is 3 and its mission is 4. Dropping on
     * position 0 or back on the start position changes nothing, though modified is set either way.
     */
    @Override
    public void drop(int from, int to) {
        modified = true;
        if (from == to || to == 0) {
            return;
        }
        // The item is read before any removal, since removeItemAt shifts the later positions.
        Attachment attachmentItem = (Attachment) adapter.getItem(from);
        boolean moved = false;
        int pos = 0;
        for (int i = 0; i < missionDataList.size(); i++) {
            // Dropped on header i. Moving up onto any header except the first appends the item to
            // the previous group, so dragging from 4 to 3 makes it A's last mission. Moving down,
            // or onto the first header, makes it group i's first mission, so dragging from 1 to 3
            // puts it at the top of B.
            if (pos == to) {
                // dropped on a group header
                removeItemAt(from);
                MissionListData group;
                if (i != 0 && from >= to) {
                    // 向上拖到非首个分组的标题：放入上一分组末尾
                    group = missionDataList.get(i - 1);
                } else {
                    group = missionDataList.get(i);
                }
                List<Attachment> addMission = group.getMissionList();
                // A group without a list gets a new one, which setMissionList then stores on the
                // group.
                if (addMission == null) {
                    addMission = new ArrayList<>();
                }
                if (i != 0 && from >= to) {
                    addMission.add(addMission.isEmpty() ? 0 : addMission.size(), attachmentItem);
                } else {
                    // 其余置为本组第一项
                    addMission.add(0, attachmentItem);
                }
                group.setMissionList(addMission);
                moved = true;
                break;
            }
            pos++;
            List<Attachment> missionList = missionDataList.get(i).getMissionList();
            if (missionList != null) {
                for (int j = 0; j < missionList.size(); j++) {
                    if (pos == to) {
                        // move mission
                        MissionListData fromGroup = getMissionAt(from);
                        MissionListData toGroup = getMissionAt(to);
                        removeItemAt(from);
                        // Moving down within one group inserts at j, because the removal already
                        // shifted the target left: with x,y,z at 1,2,3, dragging 1 to 3 gives
                        // y,z,x. Moving down into a later group inserts at j+1, after the target,
                        // since that list did not shift. Moving up inserts at j, before the
                        // target.
                        if (from < to) {
                            if (fromGroup == toGroup) {
                                missionList.add(j, attachmentItem);
                            } else {
                                missionList.add(j + 1, attachmentItem);
                            }
                        } else {
                            missionList.add(j, attachmentItem);
                        }
                        moved = true;
                        break;
                    }
                    pos++;
                }
            }
            if (moved) {
                break;
            }
        }
        // allAttachments is not rebuilt here, because the same objects only change order.
        adapter.notifyDataSetChanged();
        updateToolbarState();
    }

    /**
     * Greys out and disables move and delete when nothing is selected. Otherwise it makes them
     * clickable with white text and the move and delete colours. It then lets EditMissionActivity
     * refresh its own buttons, and it needs the buttons that initViews finds.
     */
    final void updateToolbarState() {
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
            moveButton.setTextColor(0xffffffff);
            deleteButton.setTextColor(0xffffffff);
            moveButton.setBackgroundColor(getResources().getColor(R.color.color_commen_move));
            deleteButton.setBackgroundColor(getResources().getColor(R.color.color_commen_del));
        }
        if (getActivity() instanceof EditMissionActivity) {
            ((EditMissionActivity) getActivity()).updateButtons();
        }
    }

    /**
     * Walks the same flat positions as drop. A header position removes the whole group entry, a
     * mission position removes that one mission, and a position past the end changes nothing.
     */
    private void removeItemAt(int index) {
        int pos = 0;
        for (int i = 0; i < missionDataList.size(); i++) {
            if (pos == index) {
                missionDataList.remove(i);
                return;
            }
            pos++;
            List<Attachment> missionList = missionDataList.get(i).getMissionList();
            if (missionList != null) {
                for (int j = 0; j < missionList.size(); j++) {
                    if (pos == index) {
                        missionList.remove(j);
                        return;
                    }
                    pos++;
                }
            }
        }
    }

    /**
     * Returns the group that owns a flat position, whether that position is its header or one of
     * its missions, or null when the position is past the end.
     */
    private MissionListData getMissionAt(int index) {
        int pos = 0;
        for (int i = 0; i < missionDataList.size(); i++) {
            if (pos == index) {
                return missionDataList.get(i);
            }
            pos++;
            List<Attachment> missionList = missionDataList.get(i).getMissionList();
            if (missionList != null) {
                for (int j = 0; j < missionList.size(); j++) {
                    if (pos == index) {
                        return missionDataList.get(i);
                    }
                    pos++;
                }
            }
        }
        return null;
    }

    /* LoaderCallback */
    private class LoaderCallback implements LoaderManager.LoaderCallbacks<Result> {
        /**
         * Request body for submit; null for load and delete.
         */
        private MultipartEntity entity;

        public LoaderCallback(MultipartEntity entity) {
            this.entity = entity;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, final Bundle args) {
            // Registers the fragment so that onCompleteInBackground parses the raw reply before
            // onLoadFinished delivers it.
            DataLoader loader = new DataLoader(getActivity(), args, entity);
            loader.setOnCompleteListener(MissionEditFragment.this);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            deliverResult(loader, result);
        }

        /**
         * Destroys the finished loader, so a later initLoader with the same id sends a new request
         * and the old result is not delivered again. It then hides the loading view and dispatches
         * on the loader id.
         */
        public void deliverResult(Loader<Result> loader, Result result) {
            loaderManager.destroyLoader(loader.getId());
            loadingView.setVisibility(View.GONE);
            MissionEditFragment.this.handleLoaderResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }

    private void handleLoaderResult(Loader<Result> loader, Result result) {
        switch (loader.getId()) {
            case LOADER_DELETE:
                handleDeleteResult(loader, result);
                break;
            case LOADER_LOAD:
                handleListLoaded(loader, result);
                break;
            case LOADER_SUBMIT:
                handleSubmitResult(loader, result);
                break;
            default:
                break;
        }
    }

    /**
     * Status 1 replaces the whole list with the parsed groups, republishes it, rebuilds
     * allAttachments and refreshes the toolbar. Any other status leaves the screen as it was.
     */
    private void handleListLoaded(Loader<Result> loader, Result result) {
        if (result.getStatus() == 1) {
            List<MissionListData> list = (List<MissionListData>) result.getData();
            missionDataList.clear();
            missionDataList.addAll(list);
            FanyaDataStore.getInstance().put("data", missionDataList);
            collectAttachments();
            adapter.notifyDataSetChanged();
            updateToolbarState();
        }
    }

    /**
     * On success the selection is cleared before the reload, so it holds no deleted attachments.
     * The server message is shown in either case.
     */
    private void handleDeleteResult(Loader<Result> loader, Result result) {
        if (result.getStatus() == 1) {
            selectedAttachments.clear();
            ToastUtils.showText(getActivity(), result.getMessage());
            reloadMissions();
        } else {
            ToastUtils.showText(getActivity(), result.getMessage());
        }
    }

    /**
     * Success closes the hosting activity with RESULT_OK. Failure shows the message and keeps the
     * edits, so a later back press submits again.
     */
    private void handleSubmitResult(Loader<Result> loader, Result result) {
        if (result.getStatus() == 1) {
            ToastUtils.showText(getActivity(), result.getMessage());
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            ToastUtils.showText(getActivity(), result.getMessage());
        }
    }

    /**
     * Delete and submit replies are both parsed by parseDeleteResult, and only the load reply is
     * turned into group data.
     */
    @Override
    public void onCompleteInBackground(int id, Result result) {
        switch (id) {
            case LOADER_DELETE:
            case LOADER_SUBMIT:
                parseDeleteResult(result);
                break;
            case LOADER_LOAD:
                parseMissionResult(result);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private void parseMissionResult(Result r) {
        String ret = r.getRawData();
        if (!StringUtils3.isBlank(ret)) {
            try {
                JSONObject json = new JSONObject(ret);
                int status = json.optInt("status");
                JSONArray array = json.optJSONArray("message");
                JSONArray taskList = json.optJSONArray("taskList");
                List<Attachment> attachments = new ArrayList<>();
                List<MissionGroup> missionGroups = new ArrayList<>();
                if (array != null) {
                    attachments = Attachment.getAttachmentsFromJson(array.toString());
                }
                if (taskList != null) {
                    for (int k = 0; k < taskList.length(); k++) {
                        JSONObject groupData = taskList.getJSONObject(k);
                        MissionGroup group = JsonParser.getInstance().fromJson(groupData.toString(), MissionGroup.class);
                        missionGroups.add(group);
                    }
                }
                List<MissionListData> dataList = groupAttachments(attachments, missionGroups);
                r.setStatus(status);
                r.setData(dataList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one MissionListData per group in server order, each holding the attachments whose
     * planId equals the group id, in their original order. Attachments with no course data or no
     * matching group are left out. For groups g1 and g2 and planIds g2, g1, g2, this gives g1 with
     * the second attachment and g2 with the first and third.
     */
    private List<MissionListData> groupAttachments(List<Attachment> items, List<MissionGroup> missionGroups) {
        List<MissionListData> missionList = new ArrayList<>();
        for (MissionGroup group : missionGroups) {
            MissionListData data = new MissionListData();
            data.setMissionGroup(group);
            List<Attachment> list = new ArrayList<>();
            for (Attachment item : items) {
                AttChatCourse course = item.getAtt_chat_course();
                if (course != null && StringUtils3.isEqual(group.getId(), course.getPlanId())) {
                    list.add(item);
                }
            }
            data.setMissionList(list);
            missionList.add(data);
        }
        return missionList;
    }

    /**
     * Copies "status" and the "messages" text into the Result. An empty or unparsable reply leaves
     * both unchanged.
     */
    private void parseDeleteResult(Result r) {
        String ret = r.getRawData();
        if (!StringUtils3.isEmpty(ret)) {
            try {
                JSONObject json = new JSONObject(ret);
                int status = json.optInt("status");
                String message = json.optString("messages");
                r.setStatus(status);
                r.setMessage(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
