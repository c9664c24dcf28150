/*
 * Screen that lists mission groups. In TYPE_COURSE mode, tapping a group moves the selected
 * attachments into it, and the right button opens group creation. In any other mode, tapping a
 * group renames it, and the right button saves the dragged order. The group list and the selected
 * attachments come from FanyaDataStore, and the course or team comes from the launch bundle. Each
 * server call destroys and re-inits a loader under its request id. onCompleteInBackground parses
 * the response, and dispatchResult then routes it by that id to a handler that updates dataList or
 * finishes with a result.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.MissionGroup;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.chat.AttChatCourse;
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

public class MissonGroupActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener, DataLoader.OnCompleteListener, DragSortListView.DropListener {

    /**
     * Used as values for both mode, which picks the screen's behaviour, and type, which picks
     * course or team parcels and URLs.
     */
    public static final int TYPE_COURSE = 0;
    public static final int TYPE_GROUP = 1;
    /**
     * These also serve as loader ids, so each kind of request has its own loader slot and
     * dispatchResult can tell the responses apart.
     */
    private static final int REQUEST_CREATE_GROUP = 61056;
    private static final int REQUEST_ADD_MISSIONS = 61328;
    private static final int REQUEST_RENAME_GROUP = 61329;
    private static final int REQUEST_MOVE_GROUP = 61330;
    private static final int REQUEST_SAVE_ORDER = 61331;

    private Button leftButton;
    private Button rightButton;
    private TextView titleView;
    private View loadingView;

    private int type;
    private int mode;
    private Course course;
    private Group group;
    private List<MissionListData> dataList;

    private DragSortListView listView;
    private MissionGroupAdapter adapter;

    private List<Attachment> selectedAttachments = new ArrayList<Attachment>();

    private MissionGroup currentGroup;
    /**
     * Filled by handleDeleteResult and handed back to the caller only when the order is saved.
     */
    private List<Attachment> removedMissions = new ArrayList<>();
    private List<MissionGroup> removedGroups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("args");
        setContentView(R.layout.activity_misson_group);
        if (bundle != null) {
            mode = bundle.getInt("mode");
            type = bundle.getInt("type");
            // The list is the same object kept in FanyaDataStore, so reordering, deleting or
            // adding entries here acts on that shared object.
            Object object = FanyaDataStore.getInstance().get("data");
            if (object == null) {
                dataList = new ArrayList<MissionListData>();
            } else {
                dataList = (ArrayList) object;
            }
            currentGroup = bundle.getParcelable("group");
            // In TYPE_GROUP mode the first entry is dropped before display, so that mode needs at
            // least one entry in the list.
            if (mode == MissonGroupActivity.TYPE_GROUP) {
                dataList.remove(0);
            }
            // Replaces the initial empty list; collectAttachmentIds reads this list when moving
            // missions.
            selectedAttachments = (List<Attachment>) FanyaDataStore.getInstance().get("attachments");
            if (type == MissonGroupActivity.TYPE_COURSE) {
                course = bundle.getParcelable("course");
            } else {
                group = bundle.getParcelable("groupInfo");
            }
        }
        initViews();
    }

    private void initViews() {
        leftButton = (Button) findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.btnRight);
        rightButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tvTitle);
        loadingView = findViewById(R.id.viewLoading);
        // In TYPE_COURSE mode the right button creates a group. Otherwise it starts hidden, and
        // drop reveals it as the save button. Titles are fixed strings.
        if (mode == MissonGroupActivity.TYPE_COURSE) {
            rightButton.setVisibility(View.VISIBLE);
            titleView.setText("\u79fb\u52a8\u5230");
            rightButton.setTextColor(Color.parseColor("#0099FF"));
            rightButton.setText(getResources().getString(R.string.mission_create_new_group));
        } else {
            rightButton.setVisibility(View.GONE);
            titleView.setText("\u7f16\u8f91\u5206\u7ec4");
            rightButton.setTextColor(Color.parseColor("#0099FF"));
            rightButton.setText("\u5b8c\u6210");
        }
        listView = (DragSortListView) findViewById(R.id.listView);
        listView.setDragEnabled(true);
        listView.setDropListener(this);
        listView.setOnItemClickListener(this);
        adapter = new MissionGroupAdapter(this, dataList, mode);
        listView.setAdapter(adapter);
        adapter.setListener(new MoveSelectionListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.btnRight:
                if (mode == MissonGroupActivity.TYPE_COURSE) {
                    openCreateGroup();
                } else {
                    saveGroupOrder();
                }
                break;
        }
    }

    private void saveGroupOrder() {
        // Destroying first makes initLoader build a new loader with this entity instead of reusing
        // a finished loader under the same id.
        getSupportLoaderManager().destroyLoader(REQUEST_SAVE_ORDER);
        Bundle bundle = new Bundle();
        MultipartEntity entity = new MultipartEntity();
        try {
            // The body is {"data":[{"id":...},...]} with groups in their current list order. For
            // example, after dragging C above A and B, it lists C, A, B.
            JSONArray dataArray = new JSONArray();
            for (MissionListData data : dataList) {
                MissionGroup group = data.getMissionGroup();
                JSONObject object = new JSONObject();
                object.put("id", group.getId());
                dataArray.put(object);
            }
            JSONObject object = new JSONObject();
            object.put("data", dataArray);
            entity.addPart("data", new StringBody(object.toString(), Charset.forName("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        bundle.putString("apiUrl", type == TYPE_COURSE ? String.format(ApiUrls.getCourseGroupSortUrl()) : String.format(ApiUrls.getTeamGroupSortUrl()));
        getSupportLoaderManager().initLoader(REQUEST_SAVE_ORDER, bundle, new GroupRequestCallback(entity, null, ""));
        loadingView.setVisibility(View.VISIBLE);
    }

    private void openCreateGroup() {
        Intent intent = new Intent(this, CreateMissonGroupActivity.class);
        Bundle bundle = new Bundle();
        // Only one of course or group is passed on, matching which one onCreate filled from type.
        if (type == TYPE_COURSE) {
            bundle.putParcelable("course", course);
        } else {
            bundle.putParcelable("group", group);
        }
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CREATE_GROUP);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into dataList.
        if (mode == MissonGroupActivity.TYPE_GROUP) {
            showRenameDialog(dataList.get(position).getMissionGroup(), position);
        } else {
            MissionGroup targetGroup = dataList.get(position).getMissionGroup();
            // Moving missions into the group they are already in shows a toast instead of sending
            // a request.
            if (currentGroup != null && StringUtils3.isEqual(targetGroup.getId(), currentGroup.getId())) {
                ToastUtils.showToast(this, "\u8be5\u6d3b\u52a8\u5df2\u5728\u6b64\u5206\u7ec4");
            } else {
                moveMissionsToGroup(targetGroup, position);
            }
        }
    }

    /**
     * Uses REQUEST_MOVE_GROUP as its loader id, which dispatchResult sends to handleDeleteResult.
     * The group id goes both into the form and into the URL format.
     */
    void deleteGroupRequest(MissionGroup group, int position) {
        getSupportLoaderManager().destroyLoader(REQUEST_MOVE_GROUP);
        Bundle bundle = new Bundle();
        MultipartEntity entity = new MultipartEntity();
        try {
            entity.addPart("id", new StringBody(group.getId(), Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        bundle.putString("apiUrl", type == TYPE_COURSE ? String.format(ApiUrls.getCourseGroupDeleteUrl(), group.getId()) : String.format(ApiUrls.getTeamGroupDeleteUrl(), group.getId()));
        getSupportLoaderManager().initLoader(REQUEST_MOVE_GROUP, bundle, new GroupRequestCallback(entity, group, ""));
        loadingView.setVisibility(View.VISIBLE);
    }

    private void moveMissionsToGroup(MissionGroup group, int position) {
        getSupportLoaderManager().destroyLoader(REQUEST_ADD_MISSIONS);
        Bundle bundle = new Bundle();
        MultipartEntity entity = new MultipartEntity();
        try {
            // aids is the comma list from collectAttachmentIds, and planId is the target group's
            // id.
            entity.addPart("aids", new StringBody(collectAttachmentIds(), Charset.forName("UTF-8")));
            entity.addPart("planId", new StringBody(group.getId(), Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        bundle.putString("apiUrl", type == TYPE_COURSE ? String.format(ApiUrls.getCourseMissionMoveUrl()) : String.format(ApiUrls.getTeamMissionMoveUrl()));
        getSupportLoaderManager().initLoader(REQUEST_ADD_MISSIONS, bundle, new GroupRequestCallback(entity, group, ""));
        loadingView.setVisibility(View.VISIBLE);

    }

    /**
     * Joins the aid of each type-15 selected attachment with commas, adding a comma after every
     * one except the one at the last index. For example, three type-15 entries with aids 4, 7 and
     * 9 give "4,7,9". An empty selection gives an empty string.
     */
    private String collectAttachmentIds() {
        String aids = "";
        for (int i = 0; i < selectedAttachments.size(); i++) {
            Attachment attachment = selectedAttachments.get(i);
            if (attachment.getAttachmentType() == 15) {
                AttChatCourse course = attachment.getAtt_chat_course();
                aids = i == selectedAttachments.size() - 1 ? aids + course.getAid() : aids + course.getAid() + ",";
            }
        }
        return aids;
    }

    /**
     * The new name travels in the callback, so handleRenameResult applies it locally only after
     * the server accepts it.
     */
    void renameGroup(MissionGroup group, String name, int position) {
        getSupportLoaderManager().destroyLoader(REQUEST_RENAME_GROUP);
        Bundle bundle = new Bundle();
        MultipartEntity entity = new MultipartEntity();
        try {
            entity.addPart("id", new StringBody(group.getId(), Charset.forName("UTF-8")));
            entity.addPart("name", new StringBody(name, Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        bundle.putString("apiUrl", type == TYPE_COURSE ? String.format(ApiUrls.getCourseGroupRenameUrl()) : String.format(ApiUrls.getTeamGroupRenameUrl()));
        getSupportLoaderManager().initLoader(REQUEST_RENAME_GROUP, bundle, new GroupRequestCallback(entity, group, name));
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Pre-fills the current name with the cursor at its end. The confirm listener receives the
     * EditText, the group and the position to act on.
     */
    private void showRenameDialog(MissionGroup group, int position) {
        CustomerDialog dialog = new CustomerDialog(this);
        dialog.setTitleText("\u7f16\u8f91\u5206\u7ec4\u540d\u79f0");
        View view = LayoutInflater.from(this).inflate(R.layout.mission_group_et, null);
        EditText editText = (EditText) view.findViewById(R.id.et_name);
        editText.setText(group.getName());
        editText.setSelection(editText.length());
        dialog.addContentView(view);
        dialog.setNegativeButton(R.string.cancel, new CancelRenameListener(this));
        dialog.setPositiveButton(R.string.positive, new ConfirmRenameListener(this, editText, group, position));
        dialog.show();
    }


    /**
     * The title is a fixed string, and the group and position go to the confirm button's listener.
     */
    void confirmDeleteGroup(MissionGroup group, int position) {
        CustomerDialog dialog = new CustomerDialog(this);
        dialog.setTitleText("\u5220\u9664\u6b64\u5206\u7ec4\uff0c\u7ec4\u4e0b\u7684\u6d3b\u52a8\u4f1a\u79fb\u52a8\u5230\u672a\u5206\u7ec4\uff0c\u786e\u8ba4\u5220\u9664\uff1f");
        dialog.setNegativeButton(R.string.cancel, new CancelDeleteListener(this));
        dialog.setPositiveButton(R.string.positive, new ConfirmDeleteListener(this, group, position));
        dialog.show();
    }

    String pendingName;

    /**
     * Any drop reveals the right button, even one that leaves the list unchanged. Reordering
     * removes and then reinserts: with [A, B, C], drop(0, 2) removes A to give [B, C], then
     * inserts it at index 2, giving [B, C, A]. The server sees the order only when saveGroupOrder
     * runs.
     */
    @Override
    public void drop(int position, int position2) {
        rightButton.setVisibility(View.VISIBLE);
        if (position != position2) {
            MissionListData item = dataList.remove(position);
            dataList.add(position2, item);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the request body together with the group and name it acts on, so the shared handlers
     * know the target when the response arrives.
     */
    private class GroupRequestCallback implements LoaderManager.LoaderCallbacks<Result> {

        private MultipartEntity entity;
        private MissionGroup targetGroup;
        private String newName;

        public GroupRequestCallback(MultipartEntity entity, MissionGroup group, String newName) {
            this.entity = entity;
            this.targetGroup = group;
            this.newName = newName;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // args carries apiUrl. Setting the activity as complete listener makes
            // onCompleteInBackground the place where the raw response becomes a status and a
            // message.
            DataLoader loader = new DataLoader(MissonGroupActivity.this, args, entity);
            loader.setOnCompleteListener(MissonGroupActivity.this);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            deliverResult(loader, data);
        }

        public void deliverResult(Loader<Result> loader, Result result) {
            // The loader is destroyed before dispatch, so its finished result is not delivered
            // again.
            getSupportLoaderManager().destroyLoader(loader.getId());
            loadingView.setVisibility(View.GONE);
            dispatchResult(loader.getId(), result, targetGroup, newName);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }
    }

    /**
     * Routes by loader id; REQUEST_MOVE_GROUP carries the delete request.
     */
    private void dispatchResult(int id, Result result, MissionGroup group, String name) {
        switch (id) {
            case REQUEST_ADD_MISSIONS:
                handleMoveResult(result, group);
                break;
            case REQUEST_RENAME_GROUP:
                handleRenameResult(result, group, name);
                break;
            case REQUEST_MOVE_GROUP:
                handleDeleteResult(result, group);
                break;
            case REQUEST_SAVE_ORDER:
                handleSaveResult(result);
                break;
            default:
                break;
        }
    }

    private void handleSaveResult(Result result) {
        // Status 1, as set by parseResponse, marks success; any other value only shows the server
        // message.
        if (result.getStatus() == 1) {
            ToastUtils.showToast(this, result.getMessage());
            Intent data = new Intent();
            // Both lists are cast to ArrayList so they go into the intent as Serializable extras.
            data.putExtra("removeGroup", (ArrayList) removedGroups);
            data.putExtra("removeMission", (ArrayList) removedMissions);
            setResult(RESULT_OK, data);
            finish();
        } else {
            ToastUtils.showToast(this, result.getMessage());
        }
    }

    /**
     * Both lists accumulate across deletes, so saving the order reports every delete so far.
     */
    private void handleDeleteResult(Result result, MissionGroup group) {
        if (result.getStatus() == 1) {
            Iterator<MissionListData> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                MissionListData data = iterator.next();
                MissionGroup g = data.getMissionGroup();
                // Missions are collected only from the deleted group.
                if (StringUtils3.isEqual(group.getId(), g.getId())) {
                    removedMissions.addAll(data.getMissionList());
                    removedGroups.add(g);
                    iterator.remove();
                    // Only the first entry with a matching id is removed.
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            ToastUtils.showToast(this, result.getMessage());
        } else {
            ToastUtils.showToast(this, result.getMessage());
        }
    }

    private void handleRenameResult(Result result, MissionGroup group, String newName) {
        if (result.getStatus() == 1) {
            // The name is set on the entry found by id in dataList, which may be a different
            // instance from the group passed in.
            for (MissionListData data : dataList) {
                MissionGroup g = data.getMissionGroup();
                if (StringUtils3.isEqual(group.getId(), g.getId())) {
                    g.setName(newName);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            ToastUtils.showToast(this, result.getMessage());
        } else {
            ToastUtils.showToast(this, result.getMessage());
        }
    }

    private void handleMoveResult(Result result, MissionGroup group) {
        // On success the caller receives the target group as moveGroup, and the screen closes.
        if (result.getStatus() == 1) {
            ToastUtils.showToast(this, result.getMessage());
            Intent data = new Intent();
            data.putExtra("moveGroup", group);
            setResult(RESULT_OK, data);
            finish();
        } else {
            ToastUtils.showToast(this, result.getMessage());
        }
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        // Empty raw data is not parsed, so the handlers see whatever status the Result already
        // had.
        if (!StringUtils3.isEmpty(result.getRawData())) {
            switch (id) {
                case REQUEST_ADD_MISSIONS:
                case REQUEST_RENAME_GROUP:
                case REQUEST_MOVE_GROUP:
                case REQUEST_SAVE_ORDER:
                    parseResponse(result);
                    break;
            }
        }
    }

    private void parseResponse(Result result) {
        try {
            JSONObject object = new JSONObject(result.getRawData());
            // optInt and optString return 0 and an empty string when a key is missing, so a
            // response without status counts as a failure.
            int status = object.optInt("status");
            String message = object.optString("messages");
            result.setStatus(status);
            result.setMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A newly created group is appended at the end with no mission list.
        if (requestCode == REQUEST_CREATE_GROUP && resultCode == RESULT_OK && data != null) {
            MissionGroup missionGroup = data.getParcelableExtra("data");
            if (missionGroup != null) {
                MissionListData missionListData = new MissionListData();
                missionListData.setMissionGroup(missionGroup);
                List<MissionListData> list = new ArrayList<MissionListData>();
                list.add(missionListData);
                dataList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
