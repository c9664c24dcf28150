/*
 * Shows a group's missions as an expandable list: each group row is a mission group, and its
 * children are the attachments whose chat course plan id equals that group's id. onResume calls
 * loadMissions, which restarts a loader; its parse listener turns the JSON response into
 * MissionListData, and the callback refills the shared missions list, expands every group and
 * refreshes the adapter. Row actions arrive through MissionAdapter's listener and the package
 * listener classes. A delete goes through a confirm dialog and a second loader, and the child is
 * removed locally only on status 1.
 */
package com.elnoren.mobile.group.ui;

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
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.model.MissionGroup;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.editor.html.TaskEditFragment;
import com.elnoren.mobile.fanya.FanyaDataStore;
import com.elnoren.mobile.fanya.MissionListData;
import com.elnoren.mobile.fanya.ui.EditMissionActivity;
import com.elnoren.mobile.fanya.ui.FanYaWebAppActivity;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.refresh.PullToRefreshBase;
import com.gartetor.refresh.PullToRefreshExpandableListView;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.PullToRefreshHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissionListFragment extends BaseFragment implements MissionAdapter.MissionActionListener {
    private Context context;
    private Group group;
    /**
     * Package-visible so ItemLongClickListener and ChildClickListener can reach the list and its
     * adapter.
     */
    PullToRefreshExpandableListView listView;
    MissionAdapter adapter;
    private UserInfo user;
    private TextView emptyView;
    private View loadingView;
    private View reloadView;
    /**
     * Shared by reference with the adapter and, through FanyaDataStore, with the edit screens;
     * each load clears and refills it in place so those references stay current.
     */
    private ArrayList<MissionListData> missions = new ArrayList<>();
    private static final int LOAD_MISSIONS_LOADER_ID = 33041;
    /**
     * Each load or delete destroys its loader id first, so initLoader always builds a new loader
     * with the new arguments instead of reusing a finished one.
     */
    private static final int DELETE_LOADER_ID = LOAD_MISSIONS_LOADER_ID + 1;

    public static MissionListFragment newInstance(Bundle args) {
        MissionListFragment fragment = new MissionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Used for the session lookup, dialogs and intents; it is null until the fragment is
        // attached.
        this.context = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without a container no view is built; group, user and the list views are set only past
        // this point.
        if (container == null) return null;

        // The group has to be passed under groupInfo; loadMissions reads its id.
        group = getArguments().getParcelable("groupInfo");
        View rootView = inflater.inflate(R.layout.group_mission_list, container, false);
        user = SessionManager.getInstance(context).getCurrentUser();
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume refreshes the list after returning from the edit or viewer
        // screens this fragment opens.
        loadMissions();
    }

    private void initViews(View rootView) {
        listView = (PullToRefreshExpandableListView)rootView.findViewById(R.id.lvMission);
        listView.getRefreshableView().setGroupIndicator(null);
        // The adapter receives the same missions list that each load refills in place.
        adapter = new MissionAdapter(missions, context, 3);
        adapter.setListener(this);
        listView.getRefreshableView().setOnItemLongClickListener(itemLongClickListener);
        listView.getRefreshableView().setOnChildClickListener(childClickListener);
        listView.getRefreshableView().setAdapter(adapter);
        // Pull-to-refresh is turned off; reloading happens only in onResume and from the reload
        // view.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        ((PullToRefreshHelper) listView.getRefreshableView()).setSlideMode(PullToRefreshHelper.SLIDE_MODE_ITEM);

        loadingView = rootView.findViewById(R.id.viewLoading);
        // The loading view stays visible until the first load result is handled.
        loadingView.setVisibility(View.VISIBLE);
        reloadView = rootView.findViewById(R.id.viewReload);
        reloadView.setOnClickListener(new ReloadClickListener(this));

        emptyView = (TextView) rootView.findViewById(R.id.showEmpty);
    }

    final void openCreateMission() {
        // The edit screen reads the current missions from FanyaDataStore under data; create and
        // edit both use mode 0, and create always starts at position 0.
        FanyaDataStore.getInstance().put("data", missions);
        Intent intent = createEditIntent(0,
                0, null);
        getActivity().startActivity(intent);
    }

    void openEditMission(Object firstVisibleItem) {
        FanyaDataStore.getInstance().put("data", missions);
        // The position is the flat index of the first visible item, counting group headers and
        // children together.
        int position = findMissionPosition(firstVisibleItem);
        Intent intent = createEditIntent(0,
                position, null);
        getActivity().startActivity(intent);
    }

    /**
     * Status 0 and type 1 are fixed; group is a mission group only for the mode 3 move flow and
     * null for create and edit.
     */
    private Intent createEditIntent(int mode, int position, MissionGroup group) {
        Bundle bundle = new Bundle();
        bundle.putInt("editMode", mode);
        bundle.putParcelable("groupInfo", this.group);
        bundle.putInt("position", position);
        bundle.putInt("status", 0);
        bundle.putInt("type", 1);
        bundle.putParcelable("group", group);
        Intent intent = new Intent(getActivity(), EditMissionActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    private void openAttachmentEditor(MissionGroup missionGroup, Attachment attachment) {
        ((PullToRefreshHelper) listView.getRefreshableView()).closeOpenedItem();
        FanyaDataStore.getInstance().put("data", missions);
        // The single attachment being moved is passed in a one-item list under the attachments
        // key.
        List<Attachment> attachmentList = new ArrayList<>();
        attachmentList.add(attachment);
        FanyaDataStore.getInstance().put("attachments", attachmentList);
        Intent intent = createEditIntent(3,
                0, missionGroup);
        getActivity().startActivity(intent);
    }

    // 计算条目在展开后列表中的平铺位置（分组和子项都计数）
    private int findMissionPosition(Object firstVisibleItem) {
        int pos = 0;
        Attachment attachment = null;
        MissionGroup missionGroup = null;
        if (firstVisibleItem instanceof MissionGroup) {
            missionGroup = (MissionGroup) firstVisibleItem;
        } else if (firstVisibleItem instanceof Attachment) {
            attachment = (Attachment) firstVisibleItem;
        }

        // Example: group A with children a1 and a2, then group B with b1. If B is the first
        // visible item, the loop stops at i = 1 with pos 3 (A, a1, a2); if b1 is, it stops at pos
        // 4 (A, a1, a2, B). Groups match by identity and attachments by chat course aid; when
        // nothing matches, pos ends at the total row count.
        outer:
        for (int i = 0; i < missions.size(); i++) {
            if (missionGroup != null && missionGroup == missions.get(i).getMissionGroup()) {
                break;
            }
            pos++;
            List<Attachment> attachments = missions.get(i).getMissionList();
            if (attachments != null) {
                for (int j = 0; j < attachments.size(); j++) {
                    if (attachment != null &&
                            attachment.getAtt_chat_course().getAid() == attachments.get(j).getAtt_chat_course().getAid()) {
                        break outer;
                    }
                    pos++;
                }
            }
        }
        return pos;
    }

    @Override
    public void onAttachmentClick(Attachment attachment) {
        openAttachment(attachment);
    }

    @Override
    public void onDelete(int groupPosition, int childPosition, Attachment attachment) {
        // Confirming passes the positions and attachment on to deleteAttachment through
        // DeleteConfirmListener; cancel only closes the dialog.
        CustomerDialog cd = new CustomerDialog(context);
        cd.setMessage("确定删除此任务？")
                .setPositiveButton(com.gartetor.core.R.string.dialog_confirm_button,
                        new DeleteConfirmListener(this, groupPosition,
                                childPosition, attachment))
                .setNegativeButton(com.gartetor.core.R.string.dialog_cancel_button, null);
        cd.show();
    }

    final void deleteAttachment(int groupPosition, int childPosition, Attachment attachment) {
        ((PullToRefreshHelper) listView.getRefreshableView()).closeOpenedItem();
        // Destroying first makes initLoader create a new delete loader carrying this attachment's
        // URL and positions.
        getLoaderManager().destroyLoader(DELETE_LOADER_ID);
        Bundle bundle = new Bundle();
        // Only attachment type 15 sends a delete request; any other type just closes the slid-open
        // row.
        if (attachment.getAttachmentType() == 15) {
            AttChatCourse chatCourse = attachment.getAtt_chat_course();
            // The delete URL is filled with the chat course aid followed by 1.
            bundle.putString("apiUrl", String.format(ApiUrls.getDeleteMissionUrl(),
                    chatCourse.getAid(), 1));
            getLoaderManager().initLoader(DELETE_LOADER_ID, bundle,
                    new DeleteResultCallbacks(groupPosition, childPosition));
        }
    }

    @Override
    public void onTransfer(Attachment attachment) {
    }

    @Override
    public void onEdit(Attachment attachment) {
    }

    @Override
    public void onMove(MissionGroup missionGroup, Attachment attachment) {
        openAttachmentEditor(missionGroup, attachment);
    }

    @Override
    public boolean onLongPress(Attachment attachment) {
        // Like a child long press in ItemLongClickListener, this opens the edit screen from the
        // first visible item, whichever attachment was pressed.
        int pos = listView.getRefreshableView().getFirstVisiblePosition();
        Object firstVisibleItem = listView.getRefreshableView().getItemAtPosition(pos);
        openEditMission(firstVisibleItem);
        return true;
    }

    @Override
    public void onClone(int groupPosition, int childPosition, Attachment att) {

    }

    void openAttachment(Attachment attachment) {
        // Only type 15 attachments open; active type 35 goes to the chat course editor, and any
        // other active type loads the chat course URL in FanYaWebAppActivity.
        if (attachment.getAttachmentType() == 15) {
            AttChatCourse chatCourse = attachment.getAtt_chat_course();
            if (chatCourse.getActiveType() == 35) {
                openChatCourse(chatCourse);
            } else {
                WebViewerParams params = new WebViewerParams();
                String url = chatCourse.getUrl();
                params.setUrl(url);
                params.setUseClientTool(2);
                Intent intent = new Intent(context, FanYaWebAppActivity.class);
                intent.putExtra("webViewerParams", params);
                startActivity(intent);
            }
        }
    }

    private void openChatCourse(AttChatCourse attChatCourse) {
        Intent intent = new Intent(getActivity(), TaskEditFragment.class);
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        bundle.putInt("from", 0);
        // The aid is passed to the editor as a string.
        bundle.putString("aid", "" + attChatCourse.getAid());
        intent.putExtras(bundle);
        launchFragment(intent);
    }

    public void loadMissions() {
        // Destroying the old loader lets initLoader build a new one with this request's URL.
        getLoaderManager().destroyLoader(LOAD_MISSIONS_LOADER_ID);
        Bundle bundle = new Bundle();
        // The URL is filled with the group id, the user's puid, an empty string and three zeros,
        // in that order; group and user come from onCreateView.
        bundle.putString("apiUrl", String.format(ApiUrls.getGroupMissionsUrl(), group.getId(),
                user.getPuid(), "", 0, 0, 0));
        getLoaderManager().initLoader(
                LOAD_MISSIONS_LOADER_ID, bundle, new LoadMissionsCallbacks());
    }

    private class LoadMissionsCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(activity, args);
            // The parse listener sets the result's status and data from the raw response before
            // onLoadFinished handles it.
            loader.setOnCompleteListener(new LoadParseListener());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleLoadResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        public void handleLoadResult(Loader<Result> loader, Result result) {
            // The loader is destroyed once its result is handled, so the same result is not
            // delivered again later.
            getLoaderManager().destroyLoader(loader.getId());
            loadingView.setVisibility(View.GONE);
            reloadView.setVisibility(View.GONE);
            // Status 1 comes from the response's status field via LoadParseListener; any other
            // status shows the reload view and leaves the list unchanged.
            if (result.getStatus() == 1) {
                List<MissionListData> missionList = (List<MissionListData>) result.getData();
                // Cleared and refilled in place so the adapter and FanyaDataStore keep seeing the
                // same list object.
                missions.clear();
                missions.addAll(missionList);
                if (missions != null) {
                    for (int i = 0; i < missions.size(); i++) {
                        // Every group is expanded so all attachments show without tapping headers.
                        listView.getRefreshableView().expandGroup(i);
                    }
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                }
            } else {
                reloadView.setVisibility(View.VISIBLE);
            }
        }
    }

    private class LoadParseListener implements DataLoader.OnCompleteListener {
        @Override
        public void onCompleteInBackground(int id, Result result) {
            // The response's message array holds the attachments and taskList holds the mission
            // groups; a missing array leaves that side empty.
            String rawData = result.getRawData();
            if (!StringUtils3.isEmpty(rawData)) {
                try {
                    JSONObject json = new JSONObject(rawData);
                    int status = json.optInt("status");
                    JSONArray taskListJsonArray = json.optJSONArray("message");
                    JSONArray taskGroupJsonArray = json.optJSONArray("taskList");
                    List<Attachment> attachments = new ArrayList<>();
                    List<MissionGroup> missionGroups = new ArrayList<>();
                    if (taskListJsonArray != null) {
                        attachments = Attachment.getAttachmentsFromJson(taskListJsonArray.toString());
                    }
                    if (taskGroupJsonArray != null) {
                        for (int i = 0; i < taskGroupJsonArray.length(); i++) {
                            JSONObject taskGroupJson = taskGroupJsonArray.getJSONObject(i);
                            MissionGroup missionGroup = JsonParser.getInstance().fromJson(taskGroupJson.toString(), MissionGroup.class);
                            missionGroups.add(missionGroup);
                        }
                    }
                    List<MissionListData> missionList = buildMissionData(attachments, missionGroups);
                    // Status and data are written only when the body parses; on an empty body or a
                    // JSON error the result keeps whatever status it already had.
                    result.setStatus(status);
                    result.setData(missionList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Pairs each mission group with the attachments whose chat course plan id equals the group id,
     * keeping response order. An attachment matching no group is dropped, one with a null chat
     * course is skipped, one matching several groups appears under each, and a group with no
     * matches still appears with an empty child list.
     */
    private List<MissionListData> buildMissionData(List<Attachment> attachments, List<MissionGroup> missionGroups) {
        List<MissionListData> missionList = new ArrayList<>();
        for (MissionGroup missionGroup : missionGroups) {
            MissionListData missionListData = new MissionListData();
            missionListData.setMissionGroup(missionGroup);
            List<Attachment> missionAttachment = new ArrayList<>();
            for (Attachment attachment : attachments) {
                AttChatCourse chatCourse = attachment.getAtt_chat_course();
                if (chatCourse != null) {
                    String planid = chatCourse.getPlanId();
                    if (StringUtils3.isEqual(missionGroup.getId(), planid)) {
                        missionAttachment.add(attachment);
                    }
                }
            }
            missionListData.setMissionList(missionAttachment);
            missionList.add(missionListData);
        }
        return missionList;
    }

    /**
     * Created during field initialization, before any view exists; they reach the fragment's
     * adapter and list only when an event fires.
     */
    private ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);

    private class DeleteResultCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        /**
         * Positions captured when the delete was confirmed; handleDeleteResult removes the child
         * at exactly these indexes.
         */
        private int groupPosition;
        private int childPosition;

        public DeleteResultCallbacks(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(activity, args);
            loader.setOnCompleteListener(new DeleteParseListener());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            handleDeleteResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }

        public void handleDeleteResult(Loader<Result> loader, Result result) {
            getLoaderManager().destroyLoader(loader.getId());
            if (result.getStatus() == 1) {
                // Removes the child at the captured positions, which relies on missions not having
                // been reloaded since the dialog was confirmed.
                missions.get(groupPosition).getMissionList().remove(childPosition);
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        }
    }

    private class DeleteParseListener implements DataLoader.OnCompleteListener {
        @Override
        public void onCompleteInBackground(int id, Result result) {
            String rawData = result.getRawData();
            if (!StringUtils3.isEmpty(rawData)) {
                try {
                    JSONObject json = new JSONObject(rawData);
                    // Only status and message are read; handleDeleteResult acts on status 1 alone.
                    int status = json.optInt("status");
                    String message = json.optString("message");
                    result.setStatus(status);
                    result.setMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void updateEmptyView() {
        // Counts mission groups, so a list of groups with no attachments still hides the empty
        // view.
        if (missions.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
