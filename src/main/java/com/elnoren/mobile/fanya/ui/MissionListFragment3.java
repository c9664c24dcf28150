/*
 * Shows one tab of a class's activities as an expandable list, grouped under mission groups, and
 * lets the user open, start or end, delete, clone, move and create them. Each instance holds a
 * status that picks its tab. loadActivities builds a URL from the course, class, user, status and
 * a stored per-tab mcode, then runs a DataLoader. Its background parser turns the JSON into groups
 * with their attachments, and the main-thread callback refills missionDataList, which the adapter
 * shares. Starting or ending, deleting and syncing each use their own loader id with a parser and
 * callback pair, and the static submittingAids set blocks a repeat start or end until the next
 * list load finishes.
 */
package com.elnoren.mobile.fanya.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.aphone.NavigatorHolder;
import com.elnoren.fanya.aphone.ui.course.StudentCourseKnowledgeActivity;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.MissionGroup;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.manager.ChatMessageSender;
import com.elnoren.mobile.editor.html.TaskEditFragment;
import com.elnoren.mobile.fanya.FanyaDataStore;
import com.elnoren.mobile.fanya.MissionListData;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ui.GroupTopicLauncher;
import com.elnoren.mobile.live.LiveLauncher;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.refresh.PullToRefreshBase;
import com.gartetor.refresh.PullToRefreshExpandableListView;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter reports row actions back here through AttachmentActionListener, and every network
 * call goes through getLoaderManager(), so each request is tied to this fragment's loader ids.
 */
public class MissionListFragment3 extends BaseFragment implements AttachmentAdapter.AttachmentActionListener {


    /**
     * Set in onAttach to the host activity and used for the adapter, the loaders, dialogs and
     * launching screens, so it must be set before onCreateView runs.
     */
    private Context context;

    /**
     * The tab this instance lists; it is sent in the list URL, picks the mcode slot and decides
     * which actions are allowed (0 allows start, clone-to-edit and the sync prompt).
     */
    private int status;
    PullToRefreshExpandableListView listView;
    private AttachmentAdapter adapter;
    private View reloadView;
    private View loadingView;
    private TextView emptyView;
    private UserInfo userInfo;
    /**
     * Written by changeActivityState before its loader starts and read later by
     * ActivityDetailParser and ActivityStartCallbacks, so only one start or end request should be
     * in flight per fragment.
     */
    private Attachment pendingAttachment;
    private Clazz classDetail;
    private Course course;
    /**
     * The tab selected when the fragment was created; compared with status so only the visible tab
     * loads at once.
     */
    private int tabIndex;
    /**
     * One mcode per status (0, 1, anything else); each starts empty and is replaced when a list
     * response carries cresult 1.
     */
    private String mcodeTab0 = "";
    private String mcodeTab1 = "";
    private String mcodeTab2 = "";

    /**
     * Each loader id is distinct so list, delete, start and sync requests can coexist in the same
     * LoaderManager.
     */
    private static final int LOADER_ACTIVITY_INFO = 33042;
    private static final int LOADER_ACTIVITY_DETAIL = 33043;


    private int LOADER_MISSION_LIST = 33041;

    private static final int LOADER_SYNC = 33044;
    /**
     * Static, so it is shared by the instances for every tab: an aid is added when a start or end
     * request is sent, removed if that request fails, and the whole set is emptied after any
     * mission-list load finishes.
     */
    private static Set<Integer> submittingAids = new HashSet<Integer>();

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int REQUEST_SHARE_GROUP = 37137;
    private static final int REQUEST_CREATE = 37138;
    private static final int REQUEST_EDIT = 37139;
    /**
     * The single list the adapter was built on; it is cleared and refilled in place rather than
     * replaced, so adapter.notifyDataSetChanged sees the new rows.
     */
    private ArrayList<MissionListData> missionDataList = new ArrayList<MissionListData>();

    /**
     * The bundle must carry "clazz", "course", "status" and "index", because onCreateView reads
     * them without checking.
     */
    public static MissionListFragment3 newInstance(Bundle bundle) {

        MissionListFragment3 fragment = new MissionListFragment3();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity doubles as the Context for everything this fragment launches or inflates.
        context = activity;

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no container the fragment is not placed in a view, so no view or data is created.
        if (container == null) {
            return null;
        }
        // Course, class, tab status and the selected tab index all come from the arguments set by
        // newInstance.
        Bundle bundle = getArguments();
        classDetail = bundle.getParcelable("clazz");
        course = bundle.getParcelable("course");
        status = bundle.getInt("status");
        tabIndex = bundle.getInt("index");

        View view = inflater.inflate(R.layout.class_mission_list, container, false);

        userInfo = SessionManager.getInstance(context).getCurrentUser();
        bindViews(view);

        // The sync prompt is only possible when hosted by ClassMissionActivity; otherwise
        // needsSync stays false.
        if (getActivity() instanceof ClassMissionActivity) {
            needsSync = ((ClassMissionActivity) getActivity()).isNeedSync();
        }

        //只有当前显示的页签才立即加载
        if (status == tabIndex) {
            // Tabs other than the selected one stay on the loading view until loadActivities is
            // called for them.
            loadActivities();
        }


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * isAdded guards calls arriving from loader callbacks or the host after the fragment is
     * detached, when getLoaderManager would not be usable.
     */
    public void loadActivities() {
        if (!isAdded()) {
            return;
        }
        // Destroying first makes initLoader create a fresh loader; initLoader on a live id would
        // otherwise reuse the old loader and its old URL.
        getLoaderManager().destroyLoader(LOADER_MISSION_LIST);
        Bundle args = new Bundle();
        String mcode = getMcode(status);
        // The format receives course id, class id, user puid, this tab's status, a fixed 0 and the
        // mcode saved from the previous response for this status.
        args.putString("apiUrl", String.format(ApiUrls.getMissionListUrl(), course.id, classDetail.id, userInfo.getPuid(), status, 0, mcode));
        getLoaderManager().initLoader(LOADER_MISSION_LIST, args, new MissionListCallbacks());
    }

    /**
     * Wires the pull-to-refresh list, its adapter and the loading, reload and empty views; the
     * loading view starts visible and is hidden when the first list result arrives.
     */
    private void bindViews(View view) {
        listView = (PullToRefreshExpandableListView) view.findViewById(R.id.lvMission);
        // Removing the group indicator leaves the adapter's own group rows as the only visual for
        // expansion.
        listView.getRefreshableView().setGroupIndicator(null);
        listView.setOnRefreshListener(refreshListener);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listView.getRefreshableView().setOnItemLongClickListener(new ExpandableItemLongClickListener(this));
        // The adapter gets this tab's status, so the rows it builds and the actions it offers can
        // differ per tab.
        adapter = new AttachmentAdapter(missionDataList, context, status);
        adapter.setListener(this);

        listView.getRefreshableView().setAdapter(adapter);

        loadingView = view.findViewById(R.id.viewLoading);
        loadingView.setVisibility(View.VISIBLE);
        reloadView = view.findViewById(R.id.viewReload);
        reloadView.setOnClickListener(new ReloadClickListener2(this));
        emptyView = (TextView) view.findViewById(R.id.showEmpty);

    }

    /**
     * Only attachments of type 15 react; the activeType together with the tab status picks the
     * screen, and any combination not matched falls through to a plain web page for the activity
     * url.
     */
    private void handleAttachmentClick(Attachment item) {
        //item 对象是活动
        if (item.getAttachmentType() == 15) {
            // For example activeType 35 on tab 0 opens the editor, while 35 on any other tab
            // reaches the final web-page branch.
            AttChatCourse attCourse = item.getAtt_chat_course();

            if (attCourse.getActiveType() == 35 && status == 0) {
                openEditor(attCourse, 0);
            } else if (attCourse.getActiveType() == 17 && status != 0) {//直播
                // The live status lives in extraInfo JSON; if it fails to parse, state stays 0 and
                // the code takes the replay path below.
                String extraInfo = attCourse.getExtraInfo();
                int state = 0;
                try {
                    JSONObject exI = new JSONObject(extraInfo);
                    state = exI.optInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The live id is the activity's description serialized back to JSON text.
                String liveId = JsonParser.getInstance().toJson(attCourse.getDescription());
                // States 1 and 3 open the live stream; every other state goes to replay unless
                // ifReview is 1, which shows a no-replay dialog instead.
                if (state == 1 || state == 3) {
                    LiveLauncher.launch(context, liveId, attCourse.getSubTitle());
                } else {
                    if (attCourse.getIfReview() == 1) {
                        CustomerDialog dialog = new CustomerDialog(context);
                        dialog.setTitleText("此直播不支持回看")
                                .setPositiveButton("确定", new NoReviewDialogListener(this));
                        dialog.show();
                    } else {
                        LiveLauncher.openReplay(context, liveId, attCourse.getSubTitle());
                    }
                }
            } else if (attCourse.getActiveType() == 5 && status != 0) {//讨论话题
                // An empty extraInfo skips the whole branch silently; otherwise topicId and
                // groupId are read from it.
                try {
                    String extraInfo = attCourse.getExtraInfo();
                    if (!StringUtils3.isEmpty(extraInfo)) {
                        JSONObject exInfo = new JSONObject(extraInfo);
                        String topicId = exInfo.optString("topicId");
                        String parentId = exInfo.optString("groupId");
                        // A toast is shown whenever topicId is blank, so only a present topicId
                        // reaches Integer.valueOf.
                        if (StringUtils3.isBlank(topicId)) {
                            ToastUtils.showWarning(getActivity(), "小组id不能为空");
                        } else {
                            GroupTopicLauncher.openTopic(context, parentId, "", "", Integer.valueOf(topicId));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (attCourse.getActiveType() == 27 && status == 1) {
                // Attaching the course to the class before navigating gives the opened class
                // screen its course.
                NavigatorHolder navigator = NavigatorHolder.getInstance();
                classDetail.course = course;
                navigator.openClazz(context, classDetail, true);
            } else if (attCourse.getActiveType() == 31 && status != 0) {
                // The knowledge id comes from the "zjid" field of extraInfo; the screen also
                // receives the class (with course attached) and from=2.
                try {
                    classDetail.course = course;
                    String extraInfo = attCourse.getExtraInfo();
                    if (!StringUtils3.isEmpty(extraInfo)) {
                        JSONObject exInfo = new JSONObject(extraInfo);
                        String knowledgeId = exInfo.optString("zjid");
                        Intent intent = new Intent(context, StudentCourseKnowledgeActivity.class);
                        intent.putExtra("clazz", (Parcelable) classDetail);
                        intent.putExtra("knowledgeId", knowledgeId);
                        intent.putExtra("from", 2);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Client tool 2 is used here, whereas the edit and clone pages below use client
                // tool 1 with toolbar type 2.
                WebViewerParams params = new WebViewerParams();
                params.setUrl(attCourse.getUrl());
                params.setUseClientTool(2);
                Intent downLoadClient = new Intent(context, FanYaWebAppActivity.class);
                downLoadClient.putExtra("webViewerParams", params);
                startActivity(downLoadClient);
            }
        }
    }

    /**
     * from is 0 when reached by tapping an item and 2 when cloning; the aid is passed as a string
     * and the editor is shown with startFragment rather than startActivity.
     */
    private void openEditor(AttChatCourse attCourse, int from) {
        Intent intent = new Intent(getActivity(), TaskEditFragment.class);
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        bundle.putInt("from", from);
        bundle.putString("aid", "" + attCourse.getAid());
        intent.putExtras(bundle);
        startFragment(intent);
    }


    @Override
    public void onItemClick(Attachment object) {
        handleAttachmentClick(object);
    }

    @Override
    public void onDeleteClick(final int groupPosition, final int childPosition, final Attachment attachment) {
        // The confirm listener receives the group and child positions along with the attachment,
        // which deleteActivity later needs to remove the row locally.
        CustomerDialog dialog = new CustomerDialog(getActivity());
        dialog.setMessage("删除活动后无法恢复，学生端将同步删除已发放活动？")
                .setPositiveButton(com.gartetor.core.R.string.dialog_confirm_button, new AttachmentDialogConfirmListener(this, groupPosition, childPosition, attachment))
                .setNegativeButton(com.gartetor.core.R.string.dialog_cancel_button, null);
        dialog.show();
    }

    /**
     * Only type 15 attachments send a request; the delete URL gets the aid and a fixed 1, and the
     * positions ride along in the callbacks to remove the row on success.
     */
    final void deleteActivity(int groupPosition, int childPosition, Attachment attachment) {

        // Destroy-then-init forces a new request even if a previous delete loader is still
        // registered.
        getLoaderManager().destroyLoader(LOADER_ACTIVITY_INFO);
        Bundle args = new Bundle();
        if (attachment.getAttachmentType() == 15) {
            AttChatCourse courseItem = attachment.getAtt_chat_course();
            args.putString("apiUrl", String.format(ApiUrls.getDeleteActivityUrl(), courseItem.getAid(), 1));
            getLoaderManager().initLoader(LOADER_ACTIVITY_INFO, args, new DeleteActivityCallbacks(groupPosition, childPosition));
        }
    }


    @Override
    public void onTransferClick(Attachment object) {
    }

    /**
     * Three cases: on tab 0 an html activity opens its page directly, an aid already being
     * submitted only shows a hint, and otherwise the user confirms a start (tab 0, with the
     * activity time) or an end (other tabs).
     */
    @Override
    public void onItemEdit(Attachment attachment) {
        if (attachment.getAttachmentType() == 15) {
            AttChatCourse attCourse = attachment.getAtt_chat_course();
            if (attCourse.getIshtml() == 1 && status == 0) {
                int activeType = attCourse.getActiveType();
                String url = attCourse.getUrl();
                // Type 27 pages get "&startflag=1" appended, the same rule changeActivityState
                // uses for the url it sends.
                String pageUrl = activeType == 27 ? url + "&startflag=1" : url;
                WebViewerParams params = new WebViewerParams();
                params.setUrl(pageUrl);
                params.setUseClientTool(1);
                params.setToolbarType(2);
                Intent intent = new Intent(getActivity(), WebAppViewerActivity.class);
                intent.putExtra("webViewerParams", params);
                startActivity(intent);
            } else if (submittingAids.contains(attCourse.getAid())) {
                ToastUtils.showHint(getActivity(), "正在提交...");
            } else {
                String message = status == 0
                        ? "确认开始此活动？\n" + attCourse.getTimeLongch()
                        : "确认结束此活动？";
                CustomerDialog dialog = new CustomerDialog(getActivity());
                // The confirm listener gets the attachment, which is the input changeActivityState
                // expects.
                dialog.setMessage(message)
                        .setPositiveButton(com.gartetor.core.R.string.dialog_confirm_button, new AttachmentDialogDeleteListener(this, attachment))
                        .setNegativeButton(com.gartetor.core.R.string.dialog_cancel_button, null);
                dialog.show();
            }
        }
    }

    @Override
    public void onMoveClick(MissionGroup group, Attachment attachment) {
        addAttachmentToGroup(group, attachment);
    }

    @Override
    public boolean canEdit(Attachment attachment) {
        // Outside tab 0 nothing is editable; on tab 0 this call also opens the editor as a side
        // effect before returning true.
        if (status != 0) {
            return false;
        }
        // The position passed to editActivity is the flat row of the long-pressed attachment.
        editActivity(findPositionOf(attachment));
        return true;
    }

    @Override
    public void onCloneClick(int groupPosition, int childPosition, Attachment attachment) {
        // Both positions are ignored; only the attachment decides what opens.
        openAttachmentPage(attachment);
    }


    private void openAttachmentPage(Attachment attachObj) {

        if (attachObj.getAttachmentType() == 15) {
            AttChatCourse attChatCourse = attachObj.getAtt_chat_course();
            // Type 35 goes to the editor with from=2; other types open their curl in the common
            // web viewer, with type 19 also given the class id.
            if (attChatCourse.getActiveType() == 35) {
                openEditor(attChatCourse, 2);
            } else {
                WebViewerParams params = new WebViewerParams();
                if (attChatCourse.getActiveType() == 19) {
                    params.setUrl(attChatCourse.getCurl() + "&classId=" + classDetail.id);
                } else {
                    params.setUrl(attChatCourse.getCurl());
                }

                params.setUseClientTool(1);
                params.setToolbarType(2);
                Intent intent = new Intent(getActivity(), WebAppCommonViewer.class);
                intent.putExtra("webViewerParams", params);
                startActivity(intent);
            }
        }
    }

    /**
     * Position 0 and no group are passed because nothing exists yet to position; the current list
     * is put in FanyaDataStore under "data" before launching.
     */
    final void createActivity() {
        FanyaDataStore.getInstance().put("data", missionDataList);
        Intent intent = buildEditIntent(0, 0, null);
        getActivity().startActivityForResult(intent, REQUEST_CREATE);
    }

    /**
     * groupPosition here is whatever the caller passes; from canEdit it is the flat row index
     * produced by findPositionOf.
     */
    public void editActivity(int groupPosition) {
        Bundle bundle = new Bundle();
        FanyaDataStore.getInstance().put("data", missionDataList);
        Intent intent = buildEditIntent(1, groupPosition, null);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, REQUEST_EDIT);
    }

    /**
     * Both the full list ("data") and a one-item list ("attachments") are stored in FanyaDataStore
     * before EditMissionActivity opens in mode 3 with the target group.
     */
    private void addAttachmentToGroup(MissionGroup group, Attachment attachment) {
        FanyaDataStore.getInstance().put("data", missionDataList);
        ArrayList<Attachment> attachmentArrayList = new ArrayList<Attachment>();
        attachmentArrayList.add(attachment);
        FanyaDataStore.getInstance().put("attachments", attachmentArrayList);
        Intent intent = buildEditIntent(3, 0, group);
        getActivity().startActivityForResult(intent, REQUEST_SHARE_GROUP);
    }

    /**
     * Status and type are always sent as 0, whichever tab this is; missionGroup is null for create
     * and edit.
     */
    private Intent buildEditIntent(int mode, int position, MissionGroup missionGroup) {
        Bundle bundle = new Bundle();
        bundle.putInt("editMode", mode);// 活动编辑=1，0为新建，3-添加到某分组
        bundle.putParcelable("course", course);
        bundle.putParcelable("clazz", classDetail);
        bundle.putInt("position", position);
        bundle.putParcelable("group", missionGroup);
        bundle.putInt("status", 0);
        bundle.putInt("type", 0);
        Intent intent = new Intent(getActivity(), EditMissionActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Counts rows as the expanded list shows them: one per group plus one per child. With groups A
     * (2 items) and B (1 item), the second item of A gives 2 (A row 0, items 1 and 2), and group B
     * gives 3. If nothing matches, the total row count is returned.
     */
    private int findPositionOf(Object object) {
        int result = 0;
        MissionGroup group = null;
        Attachment attachment = null;
        if (object instanceof MissionGroup) {
            group = (MissionGroup) object;
        } else if (object instanceof Attachment) {
            attachment = (Attachment) object;
        }

        for (int i = 0, size = missionDataList.size(); i < size; i++) {
            // Groups are matched by reference, so the MissionGroup must be the very object held in
            // missionDataList.
            if (group != null && group == missionDataList.get(i).getMissionGroup()) {
                break;
            }
            result++;
            List<Attachment> list = missionDataList.get(i).getMissionList();
            if (list != null) {
                for (int j = 0, size2 = list.size(); j < size2; j++) {
                    // Attachments are matched by aid, so a different Attachment object with the
                    // same aid is found too; every child must have an att_chat_course.
                    if (attachment != null && attachment.getAtt_chat_course().getAid()
                            == list.get(j).getAtt_chat_course().getAid()) {
                        return result;
                    }
                    result++;
                }
            }
        }
        return result;
    }


    /**
     * True means an empty tab 0 offers to sync missions from other classes; cleared after a
     * successful sync or edit, set again when a sync fails.
     */
    boolean needsSync = false;

    /**
     * Kept as a field so onSyncResult can trigger the same refresh a pull gesture would.
     */
    private PullToRefreshBase.OnRefreshListener refreshListener = new MissionRefreshListener(this);

    /**
     * Only the first group is inspected, so missionDataList must hold at least one group when this
     * runs.
     */
    private boolean hasSingleMission() {
        List<Attachment> attList = missionDataList.get(0).getMissionList();
        if (attList != null && attList.size() == 1) {
            return true;
        }
        return false;
    }

    /**
     * 开始或结束活动
     */
    final void changeActivityState(Attachment attachment) {
        // Destroying first makes each start or end request run fresh instead of reusing a finished
        // loader.
        getLoaderManager().destroyLoader(LOADER_ACTIVITY_DETAIL);
        Bundle args = new Bundle();
        if (attachment.getAttachmentType() == 15) {
            // Must be set before initLoader, because the background parser reads it to decide how
            // to parse the reply.
            pendingAttachment = attachment;
            AttChatCourse attCourse = attachment.getAtt_chat_course();
            if (attCourse != null) {
                // The aid stays here until the request fails or the next mission-list load clears
                // the set.
                submittingAids.add(attCourse.getAid());
                String url = attCourse.getUrl();
                String pageUrl = attCourse.getActiveType() == 27 ? url + "&startflag=1" : url;
                try {
                    String encodedUrl = URLEncoder.encode(pageUrl, "utf-8");
                    String encodedTitle = URLEncoder.encode(attCourse.getTypeTitle(), "utf-8");
                    // Sends status + 1 as the new state, so tab 0 sends 1 and tab 1 sends 2; the
                    // title and page url are UTF-8 encoded because they go into the query string.
                    args.putString("apiUrl", String.format(ApiUrls.getChangeActivityStateUrl(), attCourse.getAid(),
                            classDetail.id, status + 1, userInfo.getPuid(), encodedTitle, encodedUrl, course.id));
                    getLoaderManager().initLoader(LOADER_ACTIVITY_DETAIL, args, new ActivityStartCallbacks(attCourse));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on the loader's background thread and shapes the result for ActivityStartCallbacks; the
     * type of the data it stores depends on the activity type and must match the casts made there.
     */
    private class ActivityDetailParser implements DataLoader.OnCompleteListener {

        @Override
        public void onCompleteInBackground(int loaderId, Result result) {
            String raw = result.getRawData();
            if (!StringUtils3.isBlank(raw)) {
                try {
                    // Reads the shared pendingAttachment, so a second start or end begun before
                    // this reply would change which activity type is used for parsing.
                    AttChatCourse attCourse = pendingAttachment.getAtt_chat_course();
                    JSONObject json = new JSONObject(raw);
                    int status = json.optInt("status");
                    String message = json.optString("messages");
                    String startTime = json.optString("startTime");

                    // This reply's message key is "messages", unlike the delete reply's "message".
                    result.setStatus(status);
                    result.setMessage(message);
                    // Type 17 gets the description as JSON text, types 5 and 31 an Attachment
                    // built from "infos", type 27 the "jurl" string and every other type the
                    // startTime string.
                    if (attCourse.getActiveType() == 17) {
                        // The data is left unset if "description" is missing.
                        JSONObject description = json.optJSONObject("description");
                        if (description != null) {
                            result.setData(description.toString());
                        }
                    } else if (attCourse.getActiveType() == 5 || attCourse.getActiveType() == 31) {
                        result.setData(Attachment.getAttachmentFromJson(json.optJSONObject("infos")));
                    } else if (attCourse.getActiveType() == 27) {
                        String url = json.optString("jurl");
                        result.setData(url);
                    } else {
                        result.setData(startTime);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds the activity passed at creation so a failed request can release exactly that aid from
     * submittingAids.
     */
    private class ActivityStartCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        private AttChatCourse attachmentCourse;

        public ActivityStartCallbacks(AttChatCourse chatCourse) {
            this.attachmentCourse = chatCourse;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(context, args);
            loader.setOnCompleteListener(new ActivityDetailParser());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            handleLoaderResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        /**
         * On success the list and tab badge are refreshed and, on tab 0, the started activity may
         * be posted to the class chat and opened; on failure the server message is shown and the
         * aid is released.
         */
        public void handleLoaderResult(Loader<Result> loader, Result result) {
            // The loader is destroyed at once so the next start or end with the same id builds a
            // new one.
            getLoaderManager().destroyLoader(loader.getId());
            if (result.getStatus() == 1) {//成功
                loadActivities();//刷新
                ((ClassMissionActivity) getActivity()).refreshTab(status, true);//刷新tab
                // Extra work only follows a start from tab 0; a successful end just refreshes.
                if (status == 0) {
                    // When the first group had exactly one item, tab 1 is also refreshed, since
                    // the started item now belongs there.
                    if (hasSingleMission()) {
                        loadActivities();
                        ((ClassMissionActivity) getActivity()).refreshTab(1, true);//刷新tab
                    }
                    try {
                        ChatMessageSender sender = new ChatMessageSender(context);
                        String chatId = classDetail.chatid;
                        AttChatCourse chatCourse = pendingAttachment.getAtt_chat_course();
                        String extraInfo = chatCourse.getExtraInfo();
                        ArrayList<Attachment> attachments = new ArrayList<Attachment>();
                        // extraInfo must be valid JSON here; if parsing fails the catch skips the
                        // chat message and the live launch.
                        JSONObject json = new JSONObject(extraInfo);
                        int isSendMessage = json.optInt("ifSendMessage");

                        // Type 27 opens the returned jurl page and adds nothing to the chat
                        // attachments, so no message is sent for it.
                        if (chatCourse.getActiveType() == 27) {
                            String url = (String) result.getData();

                            WebViewerParams params = new WebViewerParams();
                            params.setUrl(url);

                            params.setUseClientTool(1);
                            params.setToolbarType(2);
                            Intent signPage = new Intent(context, WebAppViewerActivity.class);
                            signPage.putExtra("webViewerParams", params);
                            startActivity(signPage);
                        } else if (chatCourse.getActiveType() == 5 || chatCourse.getActiveType() == 31) {
                            Attachment attachment = (Attachment) result.getData();
                            attachments.add(attachment);
                        } else if (chatCourse.getActiveType() == 17) {//直播
                            // The description JSON text is turned back into a map and stored on
                            // the local activity before it is sent.
                            String desc = (String) result.getData();
                            HashMap<String, Object> description = JsonParser.getInstance().fromJson(desc, HashMap.class);
                            chatCourse.setDescription(description);
                            pendingAttachment.setAtt_chat_course(chatCourse);
                            attachments.add(pendingAttachment);
                        } else {
                            // For other types the subtitle is promoted to title and the returned
                            // startTime becomes the new subtitle, or an empty one when none came
                            // back.
                            String title = chatCourse.getSubTitle();
                            if (!StringUtils3.isEmpty(title)) {
                                chatCourse.setTitle(title);
                            }
                            String startTime = (String) result.getData();
                            if (!StringUtils3.isEmpty(startTime)) {
                                chatCourse.setSubTitle(startTime);
                            } else {
                                chatCourse.setSubTitle("");
                            }
                            pendingAttachment.setAtt_chat_course(chatCourse);
                            attachments.add(pendingAttachment);
                        }

                        //判断是否需要发送聊天消息
                        if (isSendMessage == 1) {
                            // Only sent when extraInfo's ifSendMessage is 1; the list is empty for
                            // type 27.
                            sender.sendAttachments(chatId, true, attachments);
                        }

                        // Live activities open the stream right after starting, using the
                        // description JSON text as the live id.
                        if (chatCourse.getActiveType() == 17) {//直播
                            LiveLauncher.launch(context, (String) result.getData(), chatCourse.getSubTitle());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ToastUtils.showToast(context, result.getMessage());
                // Removing the aid lets the user try the same activity again without waiting for a
                // list reload.
                if (submittingAids.contains(attachmentCourse.getAid())) {
                    submittingAids.remove(attachmentCourse.getAid());
                }
            }
        }
    }


    /**
     * Background parser for the delete reply; it only copies "status" and "message", and a blank
     * or unparsable reply leaves the result untouched.
     */
    private class StatusMessageParser implements DataLoader.OnCompleteListener {

        @Override
        public void onCompleteInBackground(int loaderId, Result result) {
            String raw = result.getRawData();
            if (!StringUtils3.isBlank(raw)) {
                try {
                    JSONObject json = new JSONObject(raw);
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

    /**
     * Remembers the group and child position of the deleted row; note the constructor takes the
     * group index first.
     */
    private class DeleteActivityCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        private int childPosition;
        private int groupPosition;

        public DeleteActivityCallbacks(int gIndex, int cIndex) {
            this.groupPosition = gIndex;
            this.childPosition = cIndex;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(getActivity(), args);
            loader.setOnCompleteListener(new StatusMessageParser());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            handleLoaderResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        public void handleLoaderResult(Loader<Result> loader, Result result) {
            getLoaderManager().destroyLoader(loader.getId());
            // Success removes the row locally instead of reloading, so the positions must still
            // point at the same row when the reply arrives.
            if (result.getStatus() == 1) {//成功
                ((ClassMissionActivity) getActivity()).refreshTab(status, true);//刷新tab
                missionDataList.get(groupPosition).getMissionList().remove(childPosition);
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        }
    }

    /**
     * Tab 0 with needsSync always shows the sync prompt; otherwise the plain empty text is shown
     * only when no group has any attachments.
     */
    private void updateEmptyView() {
        if (status == 0 && needsSync) {
            emptyView.setVisibility(View.VISIBLE);
            // The whole prompt is 20 characters; the span starts after the 10-character first line
            // and the 8-character second part, so it covers characters 18 to 20, the word "同步".
            SpannableStringBuilder builder = new SpannableStringBuilder("此班级没有任何活动\n" + "您可以从其他班级" + "同步");
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0099FF")), ("此班级没有任何活动\n" + "您可以从其他班级").length(), ("此班级没有任何活动\n" + "您可以从其他班级").length() + "同步".length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emptyView.setText(builder);

            emptyView.setOnClickListener(new SyncActivityClickListener(this));
        } else {
            // The counter actually counts groups that do have attachments; for groups holding 0, 2
            // and 0 items it reaches 1, so the empty view is hidden.
            emptyView.setText("暂无活动");
            if (!missionDataList.isEmpty()) {
                int nullCount = 0;
                for (MissionListData data : missionDataList) {
                    List<Attachment> attList = data.getMissionList();
                    if (attList == null || attList.size() <= 0) {
                        continue;
                    }
                    nullCount++;
                }
                if (nullCount > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 同步其他班级任务数据
     */
    final void syncMissions() {
        // Shows the loading view until SyncLoaderCallbacks hides it; the loader is recreated each
        // time.
        getLoaderManager().destroyLoader(LOADER_SYNC);
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.getSyncMissionsUrl(course.id, userInfo.getPuid(), classDetail.id));
        getLoaderManager().initLoader(LOADER_SYNC, args, new SyncLoaderCallbacks());
        loadingView.setVisibility(View.VISIBLE);
    }


    /**
     * Each group gets the attachments whose planId equals the group id, in taskList order.
     * Attachments matching no group are left out, groups with no match get an empty list, and with
     * no groups the result is empty however many attachments exist.
     */
    private List<MissionListData> combineMissions(List<Attachment> missionAttList, List<MissionGroup> missionGroupList) {
        List<MissionListData> dataList = new ArrayList<MissionListData>();
        for (MissionGroup mGroup : missionGroupList) {
            MissionListData data = new MissionListData();
            data.setMissionGroup(mGroup);
            List<Attachment> attachments = new ArrayList<Attachment>();
            for (Attachment att : missionAttList) {
                AttChatCourse attCourse = att.getAtt_chat_course();
                if (attCourse != null && StringUtils3.isEqual(mGroup.getId(), attCourse.getPlanId())) {//班级任务id 和 活动里面的分组id 匹配 属于相同的一组
                    attachments.add(att);
                }
            }
            data.setMissionList(attachments);
            dataList.add(data);

        }
        return dataList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Create and move-to-group reload directly, while a finished edit starts a pull refresh
        // and drops the sync prompt.
        if (requestCode == REQUEST_SHARE_GROUP || requestCode == REQUEST_CREATE) {
            if (resultCode == Activity.RESULT_OK) {//成功
                loadActivities();
            }
        } else if (requestCode == REQUEST_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                listView.triggerRefresh();

                needsSync = false;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Re-parses the raw reply on the main thread; returns -1 when it is not JSON. When cresult is
     * 1 the reply's mcode is saved for this tab and reused in the next list URL.
     */
    private int parseResultCode(Result result) {
        String json = result.getRawData();
        JSONObject jobj;
        int cresult = -1;
        try {
            jobj = new JSONObject(json);
            cresult = jobj.optInt("cresult");
            if (cresult == 1) {
                String mcode = jobj.optString("mcode");
                setMcode(mcode, status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cresult;
    }

    /**
     * Any status other than 0 or 1 shares the third slot.
     */
    private void setMcode(String mcode, int status) {
        if (status == 0) {
            mcodeTab0 = mcode;
        } else if (status == 1) {
            mcodeTab1 = mcode;
        } else {
            mcodeTab2 = mcode;
        }
    }

    private String getMcode(int status) {
        if (status == 0) {
            return mcodeTab0;
        } else if (status == 1) {
            return mcodeTab1;
        }
        return mcodeTab2;
    }

    /**
     * Only LOADER_SYNC is handled; results for any other id are ignored.
     */
    private void dispatchLoaderResult(int loaderId, Result result) {
        switch (loaderId) {
            case LOADER_SYNC:
                onSyncResult(result);
                break;
        }
    }

    /**
     * Background parser for the list reply: with status 1 it builds attachments from "message" and
     * groups from "taskList", then joins them with combineMissions; with any other status it
     * stores an empty list.
     */
    private class MissionListParser implements DataLoader.OnCompleteListener {

        @Override
        public void onCompleteInBackground(int id, Result result) {
            String raw = result.getRawData();
            // A blank reply returns early, leaving the result's status as the loader set it.
            if (StringUtils3.isBlank(raw)) {
                return;
            }
            try {
                JSONObject jobj = new JSONObject(raw);
                int status = jobj.optInt("status");
                List<MissionListData> dataList = new ArrayList<MissionListData>();
                if (status == 1) {
                    JSONArray missionList = jobj.optJSONArray("message");
                    JSONArray missionGroup = jobj.optJSONArray("taskList");
                    List<Attachment> attList = new ArrayList<Attachment>();
                    List<MissionGroup> missionGroupList = new ArrayList<MissionGroup>();
                    if (missionList != null) {
                        attList = Attachment.getAttachmentsFromJson(missionList.toString());
                    }
                    if (missionGroup != null) {
                        for (int i = 0; i < missionGroup.length(); i++) {
                            JSONObject jo = missionGroup.getJSONObject(i);
                            // Each group is mapped with JsonParser, while attachments use
                            // Attachment's own JSON helper.
                            MissionGroup group = JsonParser.getInstance().fromJson(jo.toString(), MissionGroup.class);
                            missionGroupList.add(group);
                        }
                    }
                    dataList = combineMissions(attList, missionGroupList);
                    result.setStatus(status);
                    result.setData(dataList);
                } else {
                    result.setStatus(status);
                    result.setData(dataList);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private class MissionListCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(context, args);
            loader.setOnCompleteListener(new MissionListParser());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            handleLoaderResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        /**
         * Ends the pull animation and hides the loading and reload views first, then either
         * refills the list or shows the reload view.
         */
        public void handleLoaderResult(Loader<Result> loader, Result result) {
            listView.onRefreshComplete();
            getLoaderManager().destroyLoader(loader.getId());
            loadingView.setVisibility(View.GONE);
            reloadView.setVisibility(View.GONE);
            if (result.getStatus() == 1) {
                List<MissionListData> list = (List<MissionListData>) result.getData();
                // When cresult is 1 the old rows are cleared; for any other value the new groups
                // are appended after the current ones.
                if (parseResultCode(result) == 1) {
                    missionDataList.clear();
                }
                missionDataList.addAll(list);
                if (missionDataList != null) {
                    // Every group is expanded so all attachments are visible without tapping.
                    for (int i = 0; i < missionDataList.size(); i++) {
                        (listView.getRefreshableView()).expandGroup(i);
                    }
                    updateEmptyView();
                    adapter.notifyDataSetChanged();
                }
            } else {
                reloadView.setVisibility(View.VISIBLE);
            }

            // Runs whether the load succeeded or not, so after any list load every aid can be
            // started or ended again.
            submittingAids.clear();
        }

    }

    private class SyncLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(getActivity(), args);
            loader.setOnCompleteListener(new SyncCompleteListener());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            handleLoaderResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        /**
         * Hides the loading view shown by syncMissions before passing the result on by loader id.
         */
        public void handleLoaderResult(Loader<Result> loader, Result result) {
            getLoaderManager().destroyLoader(loader.getId());
            loadingView.setVisibility(View.GONE);
            dispatchLoaderResult(loader.getId(), result);
        }
    }

    private class SyncCompleteListener implements DataLoader.OnCompleteListener {

        @Override
        public void onCompleteInBackground(int id, Result result) {
            // Only LOADER_SYNC replies are parsed; other ids leave the result as loaded.
            switch (id) {
                case LOADER_SYNC:
                    parseSyncStatus(result);
                    break;
            }
        }
    }

    /**
     * Reduces the reply's status to 1 or 0; a blank or unparsable reply leaves the status as the
     * loader set it.
     */
    private void parseSyncStatus(Result result) {
        String raw = result.getRawData();
        if (StringUtils3.isBlank(raw)) {
            return;
        }
        try {
            JSONObject jobj = new JSONObject(raw);
            int status = jobj.optInt("status");
            if (status == 1) {
                result.setStatus(1);
            } else {
                result.setStatus(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSyncResult(Result result) {
        if (result.getStatus() == 1) {//成功
            needsSync = false;
            // Calls the pull listener directly so the list reloads the same way as a manual pull.
            refreshListener.onRefresh(listView);
        } else {
            ToastUtils.showWarning(getActivity(), "同步数据出错");
            // A failed sync turns the prompt back on so the user can try again from the empty
            // view.
            needsSync = true;
        }
    }


}
