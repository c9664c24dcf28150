/*
 * Shows a course's missions as an expandable list of mission groups, each holding its attachments,
 * and starts the edit, view and delete actions for them. loadMissions fetches the list through a
 * DataLoader: MissionParser parses the JSON in the background and sorts attachments into groups by
 * plan id, then MissionLoaderCallback refills the shared missionData list that AttachmentAdapter
 * displays. A delete passes through a confirm dialog, a second loader and StatusParser, then
 * removes the child at the stored positions. The list reloads on every onResume, and the edit
 * screens are handed missionData through FanyaDataStore.
 */
package com.elnoren.mobile.fanya.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.MissionGroup;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.editor.html.TaskEditFragment;
import com.elnoren.mobile.fanya.FanyaDataStore;
import com.elnoren.mobile.fanya.MissionListData;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.refresh.PullToRefreshBase;
import com.gartetor.refresh.PullToRefreshExpandableListView;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类作用说明 ：任务列表
 */

public class MissionListFragment extends BaseFragment implements AttachmentAdapter.AttachmentActionListener {
    private Course course;
    /**
     * Package-visible so MissionLongClickListener can turn a flat list position into a group or
     * child position.
     */
    PullToRefreshExpandableListView refreshList;
    private TextView emptyView;
    private View reloadView;
    private View loadingView;
    private AttachmentAdapter adapter;
    /**
     * Set in onAttach and used for the session lookup, the adapter, dialogs and intents; it is
     * null until the fragment is attached.
     */
    private Context context;
    private UserInfo userInfo;

    /**
     * Separate loader ids keep a pending list load and a pending delete from replacing each other.
     */
    private static final int MISSION_LOADER_ID = 33041;
    private static final int ATTACHMENT_LOADER_ID = 33042;

    public static MissionListFragment newInstance(Bundle bundle) {
        MissionListFragment missionListFragment = new MissionListFragment();
        missionListFragment.setArguments(bundle);
        return missionListFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    /**
     * A single list instance shared with AttachmentAdapter; loads and deletes change it in place
     * and then notify the adapter, so it must not be reassigned.
     */
    private ArrayList<MissionListData> missionData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no container the fragment gets no view: nothing is inflated and initViews does not
        // run.
        if (container == null) {
            return null;
        }
        // The course comes from the arguments given to newInstance under the key course;
        // loadMissions uses its id.
        course = getArguments().getParcelable("course");
        View view = inflater.inflate(R.layout.class_mission_list, container, false);
        userInfo = SessionManager.getInstance(context).getCurrentUser();
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after the user returns from the edit or
        // viewer screens started below.
        loadMissions();
    }

    private void initViews(View view) {

        refreshList = (PullToRefreshExpandableListView) view.findViewById(R.id.lvMission);
        ExpandableListView categoryListView = refreshList.getRefreshableView();
        categoryListView.setGroupIndicator(null);

        // The adapter receives the same missionData reference, so clearing and refilling that list
        // in place is what updates the display.
        adapter = new AttachmentAdapter(missionData, context, 3);
        adapter.setListener(this);

        refreshList.getRefreshableView().setOnItemLongClickListener(new MissionLongClickListener(this));
        refreshList.getRefreshableView().setAdapter(adapter);

        // Pull-to-refresh is turned off; reloads happen only on resume or by tapping the reload
        // view.
        refreshList.setMode(PullToRefreshBase.Mode.DISABLED);

        loadingView = view.findViewById(R.id.viewLoading);
        // Stays visible until the first load result arrives, whether it succeeded or not.
        loadingView.setVisibility(View.VISIBLE);
        reloadView = view.findViewById(R.id.viewReload);
        reloadView.setOnClickListener(new ReloadClickListener(this));
        emptyView = (TextView) view.findViewById(R.id.showEmpty);
    }

    /**
     * Maps a MissionGroup or Attachment to its index in the flattened list, where each group
     * header takes one row followed by one row per child.
     */
    private int getItemPosition(Object item) {
        int position = 0;
        Attachment target = null;
        MissionGroup missionGroup = null;
        if (item instanceof MissionGroup) {
            missionGroup = (MissionGroup) item;
        } else if (item instanceof Attachment) {
            target = (Attachment) item;
        }
        int i = 0;
        // For a MissionGroup the loop stops at the group that matches by reference, so the result
        // is the number of rows before it; for any other item the loop covers all groups.
        for (; i < missionData.size() && (missionGroup == null || missionGroup != missionData.get(i).getMissionGroup()); i++) {
            // Counts the group header row; a group with a null mission list adds only this row.
            position++;
            List<Attachment> missions = missionData.get(i).getMissionList();
            if (missions == null) {
                continue;
            }
            for (int j = 0; j < missions.size(); j++) {
                // Attachments match by aid. Example: group 0 has two children and group 1 has one;
                // for group 1's child the count goes 1, 2, 3 through group 0, then 4 for group 1's
                // header, and 4 is returned, which is that child's flat row.
                if (target != null && target.getAtt_chat_course().getAid() == missions.get(j).getAtt_chat_course().getAid()) {
                    return position;
                }
                position++;
            }
        }
        // An attachment that is never found, or an item of neither type, gets the total row count.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(Attachment attachment) {
        openAttachmentPage(attachment);
    }

    @Override
    public void onDeleteClick(final int groupPosition, final int childPosition, Attachment attachment) {
        // Nothing is deleted until confirm is pressed; until then DeleteConfirmListener2 holds the
        // positions and the attachment.
        CustomerDialog deleteDialog = new CustomerDialog(context);
        deleteDialog.setMessage("删除活动后无法恢复，学生端将同步删除已发放活动");
        deleteDialog.setPositiveButton(com.gartetor.core.R.string.dialog_confirm_button, new DeleteConfirmListener2(this, groupPosition, childPosition, attachment));
        deleteDialog.setNegativeButton(com.gartetor.core.R.string.dialog_cancel_button, null);
        deleteDialog.show();
    }

    final void deleteAttachment(int groupPosition, final int childPosition, Attachment attachment) {
        // initLoader reuses an existing loader with the same id and ignores new arguments, so the
        // old loader is destroyed first to make the new URL take effect.
        getLoaderManager().destroyLoader(ATTACHMENT_LOADER_ID);
        Bundle bundle = new Bundle();
        // Only attachment type 15 sends a delete request; for other types the call does nothing.
        if (attachment.getAttachmentType() == 15) {
            AttChatCourse attChatCourse = attachment.getAtt_chat_course();
            // The URL template is filled with the attachment's aid and 1.
            bundle.putString("apiUrl", String.format(ApiUrls.getDeleteMissionUrl(), attChatCourse.getAid(), 1));
            getLoaderManager().initLoader(ATTACHMENT_LOADER_ID, bundle, new DeleteCallback(groupPosition, childPosition));
        }
    }

    @Override
    public void onTransferClick(Attachment attachment) {

    }

    @Override
    public void onItemEdit(Attachment attachment) {
    }

    @Override
    public void onMoveClick(MissionGroup group, Attachment attachment) {
        openEditWithAttachment(group, attachment);
    }

    @Override
    public boolean canEdit(Attachment attachment) {
        // The edit target is the attachment that was acted on.
        openEditMission(attachment);
        return true;
    }

    @Override
    public void onCloneClick(int groupPosition, int childPosition, Attachment attachment) {
        openAttachment(attachment);
    }

    private void openAttachment(Attachment attachment) {
        // Unlike openAttachmentPage, the editor here gets from 2, and the web view loads getCurl
        // in WebAppViewerActivity with toolbar type 2 instead of getUrl in FanYaWebAppActivity.
        if (attachment.getAttachmentType() == 15) {
            AttChatCourse attChatCourse = attachment.getAtt_chat_course();
            if (attChatCourse.getActiveType() == 35) {
                startEditor(attChatCourse, 2);
            } else {
                WebViewerParams params = new WebViewerParams();
                params.setUrl(attChatCourse.getCurl());
                params.setUseClientTool(1);
                params.setToolbarType(2);
                Intent intent = new Intent(getActivity(), WebAppViewerActivity.class);
                intent.putExtra("webViewerParams", params);
                startActivity(intent);
            }
        }
    }

    private void openEditMission(Object item) {
        // The current list goes into FanyaDataStore under data before each edit screen starts;
        // position carries the flat row of the item being edited.
        FanyaDataStore.getInstance().put("data", missionData);
        Intent intent = buildEditIntent(1, getItemPosition(item), null);
        getActivity().startActivity(intent);
    }
    @SuppressWarnings("unchecked")
    final void openNewMission() {
        FanyaDataStore.getInstance().put("data", missionData);
        // Edit mode 0 starts at position 0 with no group.
        Intent intent = buildEditIntent(0, 0, null);
        getActivity().startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    private void openEditWithAttachment(MissionGroup group, Attachment attachment) {
        // Mode 3 also stores a one-element list under attachments and passes the group as a
        // parcelable.
        FanyaDataStore.getInstance().put("data", missionData);
        ArrayList<Attachment> attachments = new ArrayList<>();
        attachments.add(attachment);
        FanyaDataStore.getInstance().put("attachments", attachments);
        Intent intent = buildEditIntent(3, 0, group);
        getActivity().startActivity(intent);
    }

    /**
     * Every edit intent carries the course plus a fixed status of 3 and type of 0; group may be
     * null.
     */
    private Intent buildEditIntent(int editMode, int position, MissionGroup group) {
        Bundle bundle = new Bundle();
        bundle.putInt("editMode", editMode);
        bundle.putParcelable("course", course);
        bundle.putParcelable("group", group);
        bundle.putInt("position", position);
        bundle.putInt("status", 3);
        bundle.putInt("type", 0);
        Intent intent = new Intent(getActivity(), EditMissionActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    @SuppressWarnings("unchecked")
    private void openAttachmentPage(Attachment attachment) {
        if (attachment.getAttachmentType() == 15) {
            AttChatCourse attChatCourse = attachment.getAtt_chat_course();
            if (attChatCourse.getActiveType() == 35) {
                startEditor(attChatCourse, 0);
            } else {
                WebViewerParams params = new WebViewerParams();
                params.setUrl(attChatCourse.getUrl());
                params.setUseClientTool(2);
                Intent intent = new Intent(context, FanYaWebAppActivity.class);
                intent.putExtra("webViewerParams", params);
                startActivity(intent);
            }
        }
    }

    private void startEditor(AttChatCourse attChatCourse, int from) {
        // The intent names TaskEditFragment and is started through startFragment rather than
        // startActivity; the aid is passed as a string.
        Intent intent = new Intent(getActivity(), TaskEditFragment.class);
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        bundle.putInt("from", from);
        bundle.putString("aid", "" + attChatCourse.getAid());
        intent.putExtras(bundle);
        startFragment(intent);
    }

    public void loadMissions() {
        // Destroyed first so initLoader builds a fresh loader with this bundle instead of reusing
        // a finished one.
        getLoaderManager().destroyLoader(MISSION_LOADER_ID);
        Bundle bundle = new Bundle();
        // Depends on course and userInfo, which onCreateView sets; the template is filled with the
        // course id, an empty string, the user's puid, another empty string and 1.
        bundle.putString("apiUrl", String.format(ApiUrls.getMissionListUrl(), course.id, "", userInfo.getPuid(), "", 1));
        getLoaderManager().initLoader(MISSION_LOADER_ID, bundle, new MissionLoaderCallback());
    }
    private class MissionLoaderCallback implements LoaderManager.LoaderCallbacks<Result> {

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(getActivity(), args);
            loader.setOnCompleteListener(new MissionParser());
            return loader;
        }

        @SuppressWarnings("unchecked")
        public void onMissionsLoaded(Loader<Result> loader, Result result) {
            // The loader is destroyed once its result is handled, so the next loadMissions sends a
            // new request.
            getLoaderManager().destroyLoader(loader.getId());
            loadingView.setVisibility(View.GONE);
            reloadView.setVisibility(View.GONE);

            // Status 1 is set by MissionParser from the response; if the raw data was empty or
            // unparsable the parser leaves the status unchanged, and any status other than 1 shows
            // the reload view.
            if (result.getStatus() == 1) {
                List<MissionListData> missionData0 = (List<MissionListData>) result.getData();
                // Cleared and refilled in place because the adapter holds this same list.
                missionData.clear();
                missionData.addAll(missionData0);
                if (missionData != null) {
                    // Every group is expanded so all attachments are visible after each load.
                    for (int i = 0; i < missionData.size(); i++) {
                        refreshList.getRefreshableView().expandGroup(i);
                    }
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                }
            } else {
                reloadView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            onMissionsLoaded(loader, data);
        }
    }

    /**
     * Builds one entry per group in the order received, each holding the attachments whose planId
     * equals the group id. Attachments without att_chat_course or whose planId matches no group
     * are left out. Example: groups A and B with attachments planned for B, A and C give A one
     * child and B one child, and the C attachment is dropped.
     */
    private List<MissionListData> buildMissionData(List<Attachment> missions, List<MissionGroup> missionGroups) {
        List<MissionListData> listDatas = new ArrayList<>();
        for (MissionGroup group : missionGroups) {
            MissionListData listData = new MissionListData();
            listData.setMissionGroup(group);
            List<Attachment> att = new ArrayList<>();
            for (Attachment attachment : missions) {
                AttChatCourse attChatCourse = attachment.getAtt_chat_course();
                if (attChatCourse != null && StringUtils3.isEqual(group.getId(), attChatCourse.getPlanId())) {
                    att.add(attachment);
                }
            }
            listData.setMissionList(att);
            listDatas.add(listData);
        }

        return listDatas;
    }

    private class MissionParser implements DataLoader.OnCompleteListener {

        @Override
        public void onCompleteInBackground(int loaderId, Result result) {
            // Runs on the loader's background thread before onLoadFinished and writes the status
            // and the built list back into the same Result.
            String json = result.getRawData();
            if (!StringUtils3.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);

                    int status = jsonObject.optInt("status");
                    JSONArray missionArr = jsonObject.optJSONArray("message");
                    JSONArray groups = jsonObject.optJSONArray("taskList");

                    List<Attachment> missions = new ArrayList<>();
                    List<MissionGroup> missionGroups = new ArrayList<>();
                    if (missionArr != null) {
                        // A missing key leaves its list empty, so a response without taskList
                        // yields no groups and therefore an empty list, even when message holds
                        // attachments.
                        missions = Attachment.getAttachmentsFromJson(missionArr.toString());
                    }
                    if (groups != null) {
                        for (int i = 0; i < groups.length(); i++) {
                            JSONObject groupJson = groups.getJSONObject(i);
                            MissionGroup group = JsonParser.getInstance().fromJson(groupJson.toString(), MissionGroup.class);
                            missionGroups.add(group);
                        }
                    }

                    List<MissionListData> missionData = buildMissionData(missions, missionGroups);

                    result.setStatus(status);
                    result.setData(missionData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class DeleteCallback implements LoaderManager.LoaderCallbacks<Result> {
        /**
         * Positions are the ones captured when the delete dialog opened, and the removal uses them
         * as given.
         */
        private int childPosition;
        private int groupPosition;

        public DeleteCallback(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader dataLoader = new DataLoader(getActivity(), args);
            dataLoader.setOnCompleteListener(new StatusParser());
            return dataLoader;
        }

        public void onDeleteResult(Loader<Result> loader, Result result) {
            getLoaderManager().destroyLoader(loader.getId());
            if (result.getStatus() == 1) {
                // Removes by index within the stored group; the group header stays even if the
                // group ends up with no children.
                missionData.get(groupPosition).getMissionList().remove(childPosition);
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            onDeleteResult(loader, data);

        }
    }

    /**
     * Empty means there are no groups at all; groups with no children still count as content.
     */
    private void updateEmptyView() {
        if (missionData.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies only status and message from the delete response into the Result.
     */
    private class StatusParser implements DataLoader.OnCompleteListener {
        @Override
        public void onCompleteInBackground(int loaderId, Result result) {
            String json = result.getRawData();
            if (!StringUtils3.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.optInt("status");
                    String message = jsonObject.optString("message");
                    result.setStatus(status);
                    result.setMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
