/*
 * Screen for managing the mission groups of a course or of a group. It lists the groups held in
 * the shared data store and lets the user drag rows to reorder them, rename, delete or create a
 * group, or pick a target group to move attachments into. Each server action builds a multipart
 * body and starts a loader under its own id. The fragment parses the response's status and
 * message, and the finished callback dispatches by id to a handler. That handler updates the list,
 * rewrites the store's "data" entry, or finishes the activity with a result.
 */
package com.elnoren.mobile.fanya.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.MissionGroup;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.fanya.FanyaDataStore;
import com.elnoren.mobile.fanya.MissionListData;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.mobeta.android.dslv.DragSortListView;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissionGroupFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, DataLoader.OnCompleteListener, DragSortListView.DropListener {
    /**
     * Loader ids for the four server actions. REQUEST_CREATE is different: it is the activity
     * request code used when creating a group.
     */
    private static final int REQUEST_ADD = 61328;
    private static final int REQUEST_RENAME = 61329;
    private static final int REQUEST_DELETE = 61330;
    private static final int REQUEST_SAVE = 61331;
    private static final int REQUEST_CREATE = 61056;
    /**
     * The type selects which set of API urls each request uses, and whether a course or a group is
     * passed on when creating a group.
     */
    public static final int TYPE_COURSE = 0;
    public static final int TYPE_GROUP = 1;
    private DragSortListView listView;
    private MissionGroupAdapter adapter;
    /**
     * Mode 0 treats the first stored entry as a header and makes a row tap rename that group. Mode
     * 3 hides the row controls and turns the right button into "create group". Any other mode
     * makes a row tap move the attachments into the tapped group.
     */
    private int editMode;
    /**
     * The entry taken off the front of the list in mode 0. It is kept out of the adapter, but it
     * is put back at the front each time a handler rewrites the store.
     */
    private MissionListData headerData;
    /**
     * The same list instance that the adapter displays, so changing it and then calling
     * notifyDataSetChanged updates the screen.
     */
    private List<MissionListData> missions = new ArrayList<MissionListData>();
    private View loadingView;
    /**
     * Replaced from the store in onCreateView. Only entries whose attachment type is 15 add ids to
     * a move request.
     */
    private List<Attachment> attachments = new ArrayList<Attachment>();
    private int type;
    private Group group;
    private Course course;
    /**
     * This list and removedGroups grow with each successful delete, and both are returned together
     * when a save of the order succeeds.
     */
    private List<Attachment> removedMissions = new ArrayList<Attachment>();
    private List<MissionGroup> removedGroups = new ArrayList<MissionGroup>();
    /**
     * The group the attachments already belong to. Choosing it as the move target only shows a
     * toast.
     */
    private MissionGroup currentGroup;
    /**
     * Set to true by any drag that actually changes a row's position. Nothing in this class sets
     * it back to false.
     */
    public boolean modified = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_misson_group, null);
        // The stored entries are copied into missions rather than shared. Local edits reach the
        // store only when a handler puts a new list back under "data".
        List<MissionListData> data = (List<MissionListData>) FanyaDataStore.getInstance().get("data");
        if (data != null && !data.isEmpty()) {
            missions.addAll(data);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            editMode = bundle.getInt("editMode");
            type = bundle.getInt("type");
            currentGroup = bundle.getParcelable("group");
            // In mode 0 the first entry is the header. remove(0) throws if the stored list is
            // empty, so this mode needs at least one entry.
            if (editMode == 0) {
                headerData = missions.remove(0);
            }

            // This replaces the empty initial list with whatever the store holds under
            // "attachments".
            attachments = (List<Attachment>) FanyaDataStore.getInstance().get("attachments");
            if (type == TYPE_COURSE) {
                course = bundle.getParcelable("course");
            } else {
                group = bundle.getParcelable("groupInfo");
            }
        }

        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        loadingView = rootView.findViewById(R.id.viewLoading);
        listView = (DragSortListView) rootView.findViewById(R.id.listView);
        listView.setDragEnabled(true);
        listView.setDropListener(this);
        listView.setOnItemClickListener(this);
        // The adapter receives editMode and the very missions instance this fragment edits, which
        // is what lets notifyDataSetChanged reflect local changes.
        adapter = new MissionGroupAdapter(getActivity(), missions, editMode);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setListener(new DeleteRequestForwarder(this));
    }

    /**
     * Reached when the adapter reports a delete tap. Nothing is deleted until the positive button
     * calls requestDelete.
     */
    void confirmDelete(MissionGroup group, int position) {
        CustomerDialog dialog = new CustomerDialog(getActivity());
        dialog.setTitleText("删除此分组，组下的活动会移动到未分组，确认删除？");
        dialog.setNegativeButton(io.vov.vitamio.R.string.cancel, new DeleteCancelListener(this));
        dialog.setPositiveButton(R.string.positive, new DeleteConfirmListener4(this, group, position));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The left button finishes the screen without saving. The right button creates a group in
        // mode 3 and saves the order in every other mode.
        int id = v.getId();
        if (id == com.gartetor.core.R.id.btnLeft) {
            getActivity().finish();
        } else if (id == com.gartetor.core.R.id.btnRight) {
            if (editMode == 3) {
                openCreateGroup();
            } else {
                saveOrder();
            }
        }
    }

    public void saveOrder() {
        // initLoader would reuse a live loader with the same id and its old body. Destroying it
        // first makes sure the new entity is the one sent.
        getLoaderManager().destroyLoader(REQUEST_SAVE);
        Bundle bundle = new Bundle();
        MultipartEntity entity = new MultipartEntity();
        try {
            JSONArray array = new JSONArray();
            // Only rows in missions are sent, so the mode-0 header is never part of the order. For
            // example, rows A and B swapped by a drag produce {"data":[{"id":"B"},{"id":"A"}]}.
            for (MissionListData data : missions) {
                JSONObject object = new JSONObject();
                object.put("id", data.getMissionGroup().getId());
                array.put(object);
            }
            JSONObject object = new JSONObject();
            object.put("data", array);
            entity.addPart("data", new StringBody(object.toString(), Charset.forName("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        bundle.putString("apiUrl", type == TYPE_COURSE ? String.format(ApiUrls.getCourseSortMissionGroupUrl()) : String.format(ApiUrls.getGroupSortMissionGroupUrl()));
        getLoaderManager().initLoader(REQUEST_SAVE, bundle, new RequestLoaderCallbacks(entity, null, ""));
        loadingView.setVisibility(View.VISIBLE);
    }

    public void openCreateGroup() {
        // The new group comes back in onActivityResult under REQUEST_CREATE.
        Intent intent = new Intent(getActivity(), CreateMissonGroupActivity.class);
        Bundle bundle = new Bundle();
        if (type == TYPE_COURSE) {
            bundle.putParcelable("course", course);
        } else {
            bundle.putParcelable("group", group);
        }
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CREATE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position indexes missions directly.
        if (editMode == 0) {
            MissionListData data = missions.get(position);
            showRenameDialog(data.getMissionGroup(), position);
        } else {
            MissionListData data = missions.get(position);
            MissionGroup group = data.getMissionGroup();
            // Groups are compared by id. Picking the group the attachments are already in shows a
            // toast and sends nothing.
            if (currentGroup != null && StringUtils3.isEqual(group.getId(), currentGroup.getId())) {
                ToastUtils.showText(getActivity(), "该活动已在此分组");
            } else {
                requestAddToGroup(group, position);
            }

        }
    }

    void requestDelete(MissionGroup group, int position) {
        // Only the group id is posted. The list and the store change later, in onDeleteResult, and
        // only after status 1.
        getLoaderManager().destroyLoader(REQUEST_DELETE);
        Bundle bundle = new Bundle();
        MultipartEntity entity = new MultipartEntity();
        try {
            entity.addPart("id", new StringBody(group.getId(), Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        bundle.putString("apiUrl", type == TYPE_COURSE ? String.format(ApiUrls.getCourseDeleteMissionGroupUrl()) : String.format(ApiUrls.getGroupDeleteMissionGroupUrl()));
        getLoaderManager().initLoader(REQUEST_DELETE, bundle, new RequestLoaderCallbacks(entity, group, ""));
        loadingView.setVisibility(View.VISIBLE);
    }

    private void requestAddToGroup(MissionGroup group, int position) {
        // Posts the joined attachment ids as "aids" and the target group id as "planId". On
        // success, onMoveResult returns this group to the caller and closes the screen.
        getLoaderManager().destroyLoader(REQUEST_ADD);
        Bundle bundle = new Bundle();
        MultipartEntity entity = new MultipartEntity();
        try {
            String aids = joinAttachmentIds();
            entity.addPart("aids", new StringBody(aids, Charset.forName("UTF-8")));
            entity.addPart("planId", new StringBody(group.getId(), Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        bundle.putString("apiUrl", type == TYPE_COURSE ? String.format(ApiUrls.getCourseMoveToMissionGroupUrl()) : String.format(ApiUrls.getGroupMoveToMissionGroupUrl()));
        getLoaderManager().initLoader(REQUEST_ADD, bundle, new RequestLoaderCallbacks(entity, group, ""));
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Joins the aids of attachments of type 15 with commas, and entries of other types add
     * nothing. For example, three type-15 entries with aids 7, 8 and 9 give "7,8,9", and an empty
     * list gives "".
     */
    private String joinAttachmentIds() {
        String ids = "";
        for (int i = 0; i < attachments.size(); i++) {
            Attachment attachment = attachments.get(i);
            if (attachment.getAttachmentType() == 15) {
                if (i == attachments.size() - 1) {
                    ids += attachment.getAtt_chat_course().getAid();
                } else {
                    ids += attachment.getAtt_chat_course().getAid() + ",";
                }
            }
        }
        return ids;
    }

    void requestRename(MissionGroup group, String inputName, int position) {
        // The new name is also handed to the loader callbacks, so onRenameResult can apply it
        // locally once the server confirms.
        getLoaderManager().destroyLoader(REQUEST_RENAME);
        Bundle bundle = new Bundle();
        MultipartEntity entity = new MultipartEntity();
        try {
            entity.addPart("id", new StringBody(group.getId(), Charset.forName("UTF-8")));
            entity.addPart("name", new StringBody(inputName, Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        bundle.putString("apiUrl", type == TYPE_COURSE ? String.format(ApiUrls.getCourseRenameMissionGroupUrl()) : String.format(ApiUrls.getGroupRenameMissionGroupUrl()));
        getLoaderManager().initLoader(REQUEST_RENAME, bundle, new RequestLoaderCallbacks(entity, group, inputName));
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showRenameDialog(MissionGroup group, int position) {
        CustomerDialog dialog = new CustomerDialog(getActivity());
        dialog.setTitleText("编辑分组名称");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.mission_group_et, null);
        EditText input = (EditText) view.findViewById(R.id.et_name);
        input.setText(group.getName());
        // Places the cursor after the current name so the user can edit it straight away.
        input.setSelection(input.length());
        dialog.addContentView(view);
        dialog.setNegativeButton(io.vov.vitamio.R.string.cancel, new RenameCancelListener(this));
        // The confirm listener keeps the EditText itself and reads its text only when the button
        // is pressed, so it gets the edited name.
        dialog.setPositiveButton(R.string.positive, new RenameConfirmListener(this, input, group, position));
        dialog.show();
    }

    @Override
    public void drop(int from, int to) {
        // A drop onto the same row changes nothing and leaves modified untouched.
        if (from != to) {
            // modified is set first, so it is already true when the host activity's updateButtons
            // runs.
            modified = true;
            Activity activity = getActivity();
            if (activity instanceof EditMissionActivity) {
                ((EditMissionActivity) activity).updateButtons();
            }
            // Removing the row and then inserting it at "to" leaves it at index "to". For example,
            // rows A, B, C with from 0 and to 2 become B, C, A. The server only learns the new
            // order through saveOrder.
            missions.add(to, missions.remove(from));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 分组相关请求的加载回调
     */
    private class RequestLoaderCallbacks implements LoaderManager.LoaderCallbacks {


        /**
         * The request body, handed to the loader when it is created. group and inputName are
         * passed back to the result handlers.
         */
        private MultipartEntity entity;
        private MissionGroup group;
        private String inputName;

        public RequestLoaderCallbacks(MultipartEntity entity, MissionGroup group, String inputName) {
            this.entity = entity;
            this.group = group;
            this.inputName = inputName;
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // The fragment is registered as the loader's completion listener. There, the raw
            // response is parsed into the status and message that the result handlers check.
            DataLoader dataLoader = new DataLoader(getActivity(), args, entity);
            dataLoader.setOnCompleteListener(MissionGroupFragment.this);
            return dataLoader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleResult(loader, (Result) data);
        }

        public void handleResult(Loader<Result> loader, Result result) {
            // The loader is destroyed as soon as its result arrives, so the result is handled once
            // and the id is free for the next request.
            getLoaderManager().destroyLoader(loader.getId());
            loadingView.setVisibility(View.GONE);
            dispatchResult(loader.getId(), result, group, inputName);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }
    }

    private void dispatchResult(int requestCode, Result result, MissionGroup group, String inputName) {
        // Routing is by loader id. REQUEST_CREATE never arrives here, because it comes back as an
        // activity result instead.
        switch (requestCode) {
            case REQUEST_ADD:
                onMoveResult(result, group);
                break;
            case REQUEST_RENAME:
                onRenameResult(result, group, inputName);
                break;
            case REQUEST_DELETE:
                onDeleteResult(result, group);
                break;
            case REQUEST_SAVE:
                onSaveResult(result);
                break;
        }
    }

    private void onSaveResult(Result result) {
        // Only status 1 counts as success. Any other status shows the server message and keeps the
        // screen open.
        if (!(result.getStatus() == 1)) {
            ToastUtils.showText(getActivity(), result.getMessage());
        } else {
            ToastUtils.showText(getActivity(), result.getMessage());
            Intent intent = new Intent();
            // These casts hold because both lists are created as ArrayList instances and are never
            // reassigned.
            intent.putExtra("removeGroup", (ArrayList<MissionGroup>) removedGroups);
            intent.putExtra("removeMission", (ArrayList<Attachment>) removedMissions);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    private void onDeleteResult(Result result, MissionGroup group) {
        // The removed lists accumulate across delete results, so onSaveResult returns everything
        // deleted so far.
        if (!(result.getStatus() == 1)) {
            ToastUtils.showText(getActivity(), result.getMessage());
        } else {
            // The loop stops at the first matching id, so only one entry is removed even if the
            // same id appears twice.
            Iterator<MissionListData> iterator = missions.iterator();
            while (iterator.hasNext()) {
                MissionListData data = iterator.next();
                MissionGroup missionGroup = data.getMissionGroup();
                // Missions are collected only from the deleted group.
                if (StringUtils3.isEqual(group.getId(), missionGroup.getId())) {
                    if (data.getMissionList() != null) {
                        removedMissions.addAll(data.getMissionList());
                    }
                    removedGroups.add(missionGroup);
                    iterator.remove();
                    break;
                }
            }
            // The header goes back at the front so that later reads of "data" see the same layout
            // as the original list, minus the deleted group.
            List<MissionListData> data = new ArrayList<MissionListData>();
            data.add(headerData);
            data.addAll(missions);
            FanyaDataStore.getInstance().put("data", data);
            adapter.notifyDataSetChanged();
            ToastUtils.showText(getActivity(), result.getMessage());
        }
    }

    private void onRenameResult(Result result, MissionGroup group, String inputName) {
        // On success the shared group object is renamed in place, so the adapter shows the new
        // name after the notify. The store is then rewritten the same way as after a delete.
        if (result.getStatus() == 1) {
            for (MissionListData data : missions) {
                MissionGroup grp = data.getMissionGroup();
                if (StringUtils3.isEqual(group.getId(), grp.getId())) {
                    grp.setName(inputName);
                    break;
                }
            }
            List<MissionListData> data = new ArrayList<MissionListData>();
            data.add(headerData);
            data.addAll(missions);
            FanyaDataStore.getInstance().put("data", data);
            adapter.notifyDataSetChanged();
            ToastUtils.showText(getActivity(), result.getMessage());
        } else {
            ToastUtils.showText(getActivity(), result.getMessage());
        }

    }

    private void onMoveResult(Result result, MissionGroup group) {
        // On failure the server message is shown and the screen stays open. On success the target
        // group is returned under "moveGroup" and the activity finishes.
        if (!(result.getStatus() == 1)) {
            ToastUtils.showText(getActivity(), result.getMessage());
        } else {
            ToastUtils.showText(getActivity(), result.getMessage());
            Intent intent = new Intent();
            intent.putExtra("moveGroup", group);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        // Only the four loader ids are parsed. A result with no raw data is not parsed, so its
        // status stays as the loader left it.
        if (!StringUtils3.isEmpty(result.getRawData())) {
            switch (id) {
                case REQUEST_ADD:
                case REQUEST_DELETE:
                case REQUEST_RENAME:
                case REQUEST_SAVE:
                    parseResponse(result);
                    break;
            }
        }
    }

    private void parseResponse(Result result) {
        try {
            JSONObject object = new JSONObject(result.getRawData());
            // optInt gives 0 when "status" is missing, and every handler treats 0 as failure. The
            // message is read from the "messages" key.
            int status = object.optInt("status");
            String message = object.optString("messages");
            result.setStatus(status);
            result.setMessage(message);
        } catch (JSONException e) {
            // Malformed JSON is only logged, leaving the result's status and message unchanged.
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful create that returns a group in "data" changes anything.
        if (requestCode == REQUEST_CREATE && resultCode == Activity.RESULT_OK && data != null) {
            MissionGroup group = data.getParcelableExtra("data");
            if (group != null) {
                // The new group becomes the last row, with no mission list attached. The store is
                // rewritten with the header first, but only when a header exists.
                MissionListData missionListData = new MissionListData();
                missionListData.setMissionGroup(group);
                List<MissionListData> list = new ArrayList<MissionListData>();
                list.add(missionListData);
                missions.addAll(list);
                List<MissionListData> dataList = new ArrayList<MissionListData>();
                if (headerData != null) {
                    dataList.add(headerData);
                }
                dataList.addAll(missions);
                FanyaDataStore.getInstance().put("data", dataList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Written by the rename confirm listener just before the request starts. onRenameResult
     * applies the copy held by the loader callbacks, not this field.
     */
    String inputName;
}
