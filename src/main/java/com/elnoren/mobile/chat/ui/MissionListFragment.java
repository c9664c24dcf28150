/*
 * Shows a paged list of the current user's missions of one type, underway or finished, and opens
 * each tapped mission. loadMissions starts a MissionStatusTask whose MissionLoadCallback fills
 * missionItems and sets pageCount. The refresh, load-more and reload handlers read and change
 * pageIndex before calling loadMissions again. Live and open-class items are looked up through
 * LoaderManager with a DataLoader; each loader passes its raw response to onCompleteInBackground
 * and its result to a callback, which then destroys the loader. Unread items are marked read
 * through MissionHttpLoader when tapped, and without arguments no adapter is set and nothing is
 * loaded.
 */
package com.elnoren.mobile.chat.ui;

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

import com.android.common.content.HttpAsyncLoader;
import com.android.common.utils.HttpUtils;
import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.model.LiveStatus;
import com.elnoren.fanya.common.model.MoocLiveParams;
import com.elnoren.fanya.common.model.OpenClassInfo;
import com.elnoren.fanya.common.model.StudentMission;
import com.elnoren.fanya.common.model.StudentMissionData;
import com.elnoren.fanya.common.model.StudentMissionGroup;
import com.elnoren.mobile.attachment.AttachmentLauncher;
import com.elnoren.mobile.chat.bean.MissionStatusBean;
import com.elnoren.mobile.chat.task.MissionStatusTask;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ui.GroupTopicLauncher;
import com.elnoren.mobile.group.ui.TopicListFooter2;
import com.elnoren.mobile.live.LiveLauncher;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.PullToRefreshListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissionListFragment extends BaseFragment implements View.OnClickListener, DataLoader.OnCompleteListener {

    public static final int TYPE_UNDERWAY = 1; // 进行中
    public static final int TYPE_FINISHED = 2; // 已结束

    /**
     * ARG_TYPE is sent to the server as the mission type and also picks which total
     * onMissionLoaded uses.
     */
    public static final String ARG_TYPE = "type";
    public static final String ARG_TITLEBAR_HEIGHT = "titlebarHeight";
    /**
     * Items per request; also the divisor for the page count in onMissionLoaded.
     */
    private static final int PAGE_SIZE = 20;
    private static final int DEFAULT_TYPE = 1; // 默认加载进行中活动

    /**
     * Set in onAttach; used as the context for the session, loaders, dialogs and launched screens.
     */
    Activity activity;
    /**
     * Optional; it is told about every successful page after missionItems has been updated.
     */
    OnMissionLoadedListener missionListener;

    PullToRefreshListView listView;
    MissionAdapter adapter;
    TopicListFooter2 footerView;
    private View loadingView;
    View reloadView;

    private int titlebarHeight;

    /**
     * Loader id for the open-class lookup in openChat; openLive uses id 1, so the two lookups do
     * not replace each other.
     */
    private int chatLoaderId = 0;

    private int type = DEFAULT_TYPE;
    /**
     * 1-based page to request next. pageCount stays 0 until a response reports a non-zero total
     * for this type.
     */
    int pageIndex = 1;
    int pageCount = 0;

    /**
     * Given to the adapter; MissionLoadCallback clears and extends it and then calls
     * notifyDataSetChanged. List positions index into it after the header count is subtracted.
     */
    List<MissionStatusBean.MissionItem> missionItems = new ArrayList<>();

    public MissionListFragment() {
    }

    /**
     * Pass a Bundle holding ARG_TYPE and ARG_TITLEBAR_HEIGHT; with no arguments the fragment shows
     * no data.
     */
    public static MissionListFragment newInstance(Bundle bundle) {
        MissionListFragment fragment = new MissionListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views must exist before loading starts, because loadMissions hides reloadView and
        // the adapter is attached to listView.
        View contentView = inflater.inflate(R.layout.fragment_message_mission_list, null);
        initViews(contentView);
        initAdapterAndLoad();
        bindListeners();
        return contentView;
    }

    private void initViews(View contentView) {
        loadingView = findView(R.id.viewLoading2);
        reloadView = contentView.findViewById(R.id.viewReload);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.listView);
        listView.initHeader();
        listView.resetHeader();
        footerView = new TopicListFooter2(getActivity());
        // The footer starts in the load-more state until the first response sets it.
        footerView.setLoadMoreState(true, false);
        footerView.setPublishHint(activity.getResources().getString(com.elnoren.email.R.string.list_end));
        listView.addFooterView(footerView);
    }

    private void initAdapterAndLoad() {
        Bundle args = getArguments();
        if (args != null) {
            // A missing type falls back to 1, the underway list.
            type = args.getInt(ARG_TYPE, DEFAULT_TYPE);
            titlebarHeight = args.getInt(ARG_TITLEBAR_HEIGHT);
            adapter = new MissionAdapter(getActivity(), missionItems);
            listView.setAdapter(adapter);

            // The first load clears any saved items before adding the page.
            loadMissions(true);
        }
    }

    private void bindListeners() {
        reloadView.setOnClickListener(this);

        listView.setOnRefreshListener(new RefreshListener2(this));
        footerView.setTopicListFooterListener(new LoadMoreListener(this));
        listView.setOnScrollListener(new MissionScrollListener(this));
        listView.setOnItemClickListener(new MissionItemClickListener(this));
    }

    /**
     * Always returns false; MissionLoadCallback checks it once the last page has been loaded.
     */
    final boolean canLoadMore() {
        return false;
    }

    /**
     * Collapses the pull-to-refresh header.
     */
    public void stopRefresh(){
        listView.resetHeader();
    }

    void onMissionLoaded(MissionStatusBean data) {
        // Only the total of the shown type counts. For example, 45 underway items give 45 % 20 =
        // 5, so pageCount = 2 + 1 = 3, while 40 items give exactly 2 pages. A zero total keeps the
        // previous pageCount.
        int totalCount = type == TYPE_UNDERWAY ? data.getUnderWayCount() : data.getFinishCount();
        if (totalCount != 0) {// 总数不为零，计算页数
            if (totalCount % PAGE_SIZE == 0) {
                pageCount = totalCount / PAGE_SIZE;
            } else {
                pageCount = totalCount / PAGE_SIZE + 1;
            }
        }
    }

    void loadMissions(boolean clearSavedData) {
        MissionStatusTask task = new MissionStatusTask();
        // clearSavedData is passed to MissionLoadCallback, which clears missionItems before adding
        // the page.
        task.setListener(new MissionLoadCallback(this, clearSavedData));
        UserInfo uInfo = SessionManager.getInstance(activity).getCurrentUser();
        // Hidden before each request; the callback shows it again only if the request fails.
        reloadView.setVisibility(View.GONE);
        // Arguments are sent as strings in this order: user puid, type, page index, page size.
        task.execute(uInfo.getPuid(), type + "", pageIndex + "", PAGE_SIZE + "");
    }

    void markReadAndRefresh(int position, MissionStatusBean.MissionItem item) {
        // Only unread items (isLook 0) send a request. The flag is set to 1 at once, without
        // waiting for the reply, so a second tap does not send it again.
        if (item.getIsLook() == 0) {
            MissionHttpLoader httpMark = new MissionHttpLoader(activity);
            httpMark.execute(item.getId() + "");
            item.setIsLook(1);
            // position arrives with header views counted and is turned back into an adapter index
            // here.
            adapter.hideTipAt(position - listView.getHeaderViewsCount(), listView);
        }
    }

    void openUrl(MissionStatusBean.MissionItem item) {
        openWebPage(item.getUrl());
    }

    /**
     * An empty URL opens nothing.
     */
    void openWebPage(String url) {
        if (StringUtils3.isEmpty(url)) {
            return;
        }
        WebViewerParams params = new WebViewerParams();
        params.setUrl(url);
        params.setUseClientTool(1);
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }

    /**
     * A live class from its description JSON: status 4 (ended) plays the recording, any other
     * status joins it.
     */
    void openLiveStream(String liveJson, int liveStatus, String title) {
        if (liveStatus == 4) {
            LiveLauncher.openReplay(activity, liveJson, title);
        } else {
            LiveLauncher.launch(activity, liveJson, title);
        }
    }

    void openTopic(MissionStatusBean.MissionItem item) {
        try {
            // extraInfo is expected to be JSON with groupId and topicId. A missing topicId gives
            // an empty string, which Integer.valueOf rejects, so the exception is printed and no
            // topic opens.
            String extraInfo = item.getExtraInfo();
            JSONObject json = new JSONObject(extraInfo);
            String groupId = json.optString("groupId");
            String topicId = json.optString("topicId");
            GroupTopicLauncher.startTopicBodyById(activity, groupId, "", "", Integer.valueOf(topicId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void openExtraInfo(MissionStatusBean.MissionItem item) {
        String info = item.getExtraInfo();
        // The extra info of such an item is the card (attachment) it opens.
        if (!StringUtils3.isEmpty(info)) {
            Attachment attachment = Attachment.getAttachmentFromJson(info);
            if (attachment != null) {
                AttachmentLauncher.open(activity, attachment);
            }
        }
    }

    /**
     * Looks up the open-class info for the item's chatId; OpenClassCallback falls back to the
     * item's URL only when the response succeeds with no data.
     */
    void openChat(MissionStatusBean.MissionItem item) {
        String chatId;
        String extraInfo = item.getExtraInfo();
        JSONObject json = null;
        try {
            json = new JSONObject(extraInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        chatId = json.optString("chatId");
        // The old loader is destroyed first so that initLoader builds a new one with this
        // request's URL, instead of reusing the earlier loader that has the same id.
        getLoaderManager().destroyLoader(chatLoaderId);
        Bundle bundle = new Bundle();
        // The first format argument is left empty; the second is the chat id.
        bundle.putString("apiUrl", String.format(ApiUrls.getOpenClassInfoUrl(), "", chatId));
        getLoaderManager().initLoader(chatLoaderId, bundle, new OpenClassCallback(item));
    }

    void openLive(MissionStatusBean.MissionItem item) {
        // Destroying loader 1 first makes initLoader create a fresh loader with this item's URL.
        getLoaderManager().destroyLoader(1);
        Bundle bundle = new Bundle();
        // The description map is turned into JSON and read back as MoocLiveParams to get the
        // stream name and vdoid for the status URL.
        String des = JsonParser.getGson().toJson(item.getDescription());
        MoocLiveParams moocLiveParams = JsonParser.getGson().fromJson(des, MoocLiveParams.class);
        bundle.putString("apiUrl", ApiUrls.getLiveStatusUrl(moocLiveParams.getStreamName(), moocLiveParams.getVdoid()));
        getLoaderManager().initLoader(1, bundle, new LiveStatusCallback(item));
    }

    public void setMissionListener(OnMissionLoadedListener missionListener) {
        this.missionListener = missionListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.viewReload) {
            // Reload repeats the current page without clearing the list.
            loadMissions(false);
        }
    }

    public interface OnMissionLoadedListener {
        void onMissionLoaded(MissionStatusBean data);
    }

    /**
     * Loader callback for one live item's status; it keeps the item so the dialogs and
     * openLiveStream can use its description and title.
     */
    class LiveStatusCallback implements LoaderManager.LoaderCallbacks<Result> {
        /**
         * Exposed to the dialog listeners, which call openLiveStream on it.
         */
        final MissionListFragment fragment = MissionListFragment.this;
        MissionStatusBean.MissionItem mission;

        public LiveStatusCallback(MissionStatusBean.MissionItem mission) {
            this.mission = mission;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // The fragment is the complete listener, so the raw response also passes through
            // onCompleteInBackground.
            DataLoader loader = new DataLoader(activity, args);
            loader.setOnCompleteListener(MissionListFragment.this);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            onLiveStatusLoaded(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        public void onLiveStatusLoaded(Loader<Result> loader, Result result) {
            // The loader is destroyed as soon as its result arrives; openLive creates a new one
            // for each tap.
            getLoaderManager().destroyLoader(loader.getId());
            if (result.getStatus() == 1) {
                LiveStatus data = (LiveStatus) result.getData();
                HashMap des = mission.getDescription();
                // The item's description map, as JSON, is what the live screens and the replay
                // prompt receive.
                final String json = JsonParser.getGson().toJson(des);
                // Status 4 means the live has ended, as openLiveStream also treats it. The user is
                // then either told replay is unavailable or asked to confirm it; any other status
                // opens the live directly.
                if (data.getLivestatus() == 4) {
                    if (data.getIfreview() == 1) {// 不支持回看，提示用户
                        final CustomerDialog dialog = new CustomerDialog(activity);
                        dialog.setTitleText("此直播不支持回看").setPositiveButton("确定", new LiveReplayDismissListener(this));
                        dialog.show();
                    } else {
                        CustomerDialog dialog = new CustomerDialog(activity);
                        dialog.setTitleText("直播已结束,是否回看？")
                                .setPositiveButton("确定", new LiveReplayConfirmListener(this, json)).
                                setNegativeButton("取消", new LiveCancelListener(this));
                        dialog.show();
                    }
                } else {
                    openLiveStream(json, data.getLivestatus(), mission.getNameTwo());
                }
            }
        }
    }

    /**
     * Loader callback for openChat's lookup. After destroying the loader, it acts only when the
     * response succeeds with no data, and then it opens the item's URL.
     */
    private class OpenClassCallback implements LoaderManager.LoaderCallbacks<Result> {

        private MissionStatusBean.MissionItem mission;

        public OpenClassCallback(MissionStatusBean.MissionItem mission) {
            this.mission = mission;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(activity, args);
            loader.setOnCompleteListener(MissionListFragment.this);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            onOpenClassLoaded(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        public void onOpenClassLoaded(Loader<Result> loader, Result result) {
            getLoaderManager().destroyLoader(loader.getId());
            if (result.getStatus() == 1) {
                OpenClassInfo data = (OpenClassInfo) result.getData();
                if (data == null) {
                    openWebPage(mission.getUrl());
                }
            }
        }
    }

    @Override
    public void onCompleteInBackground(int loaderId, Result result) {
        String content = result.getRawData();
        if (!StringUtils3.isBlank(content)) {
            try {
                JSONObject json = new JSONObject(content);
                int status = json.optInt("status");
                if (status == 1) {
                    JSONArray jsonArray = json.optJSONArray("activeList");
                    JSONArray groupArr = json.optJSONArray("groupList");
                    Gson gson = JsonParser.getGson();
                    List<StudentMission> activeList = new ArrayList<>();
                    List<StudentMissionGroup> groupList = new ArrayList<>();
                    JSONObject activityJson = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        StudentMission activity = null;
                        activityJson = jsonArray.optJSONObject(i);
                        activity = gson.fromJson(activityJson.toString(), StudentMission.class);
                        activeList.add(activity);
                    }
                    // groupList may be absent; then no groups are built and groupMissions returns
                    // an empty list.
                    if (groupArr != null) {
                        JSONObject groupJson = null;
                        StudentMissionGroup group = null;
                        for (int i = 0; i < groupArr.length(); i++) {
                            groupJson = groupArr.optJSONObject(i);
                            group = JsonParser.getGson().fromJson(groupJson.toString(), StudentMissionGroup.class);
                            groupList.add(group);
                        }
                    }

                    List<StudentMissionData> missionList = groupMissions(activeList, groupList);
                    result.setStatus(status);
                    result.setData(missionList);
                } else {
                    result.setStatus(status);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分组
     */
    private List<StudentMissionData> groupMissions(List<StudentMission> activeList, List<StudentMissionGroup> groupList) {
        // Builds one entry per group, in groupList order, each holding the missions whose groupId
        // equals that group's id. For example, groups A and B with missions of A, A and C give A
        // with two children and B with none, and the C mission is left out. An empty activeList
        // gives an empty result even when groups exist.
        List<StudentMissionData> missionList = new ArrayList<>();
        List<StudentMission> childList = null;
        if (activeList != null && activeList.size() > 0) {
            StudentMissionData missionData = null;
            for (StudentMissionGroup group : groupList) {
                missionData = new StudentMissionData();
                missionData.setGroup(group);
                childList = new ArrayList<>();
                for (StudentMission activity : activeList) {
                    if (StringUtils3.isEqual(group.getId(), activity.getGroupId())) {
                        childList.add(activity);
                    }
                }
                missionData.setChildList(childList);
                missionList.add(missionData);
            }
        }
        return missionList;
    }

    /**
     * Sends the mark-as-read request for one mission; the first argument is the mission id.
     */
    public class MissionHttpLoader extends HttpAsyncLoader {

        public MissionHttpLoader(Context context) {
            super(context);
        }

        @Override
        protected Object doInBackground(Object... params) {
            return fetchUrl((String[]) params);
        }

        @Override
        protected void loadSuccess(Object result) {
            onRequestSuccess((String) result);
        }

        /**
         * Does nothing, so the server's reply is not used.
         */
        protected void onRequestSuccess(String result) {

        }

        protected String fetchUrl(String... params) {
            String pUid = SessionManager.getInstance(activity).getPuid2();
            // The URL is filled with the mission id and the session's puid2; the GET response is
            // returned, not the URL.
            String apiUrl = HttpUtils.httpGet(String.format(ApiUrls.getMarkMissionReadUrl(), params[0], pUid), null);
            return apiUrl;
        }
    }
}
