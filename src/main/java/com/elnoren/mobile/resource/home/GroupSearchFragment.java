/*
 * Shows a paged list of groups that match a keyword, and lets the user open a group or join it.
 * loadSearchResults builds a URL from the current user, the keyword and the next page number, then
 * starts a loader. The DataLoader's background callback parses the raw response.
 * GroupLoaderCallbacks then hides the spinner, destroys the loader and routes the result by loader
 * id to handleSearchResult or handleJoinResult. The groups list is shared with the adapter and
 * grows page by page, and its size sets the next page. Package-private fields let the helper
 * listener classes drive paging and report join outcomes.
 */
package com.elnoren.mobile.resource.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elnoren.core.NavigableFragment;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.group.ui.JoinRequestDialog;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.ListData;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.LoadMoreFooter;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class GroupSearchFragment extends NavigableFragment implements AdapterView.OnItemClickListener, DataLoader.OnCompleteListener {

    /**
     * Number of items asked for per page; the loaded count is also divided by it to get the next
     * page number.
     */
    private static final int PAGE_SIZE = 20;
    /** 查询圈子列表 */
    private static final int LOADER_SEARCH = 34912;
    /**
     * Loader id for a join request sent directly; its result goes to handleJoinResult.
     */
    private static final int LOADER_GROUP_INFO = 34913;
    /**
     * Loader id handed to JoinRequestDialog for its own request; dispatchResult ignores this id.
     */
    private static final int LOADER_JOIN = 34914;

    /**
     * Passed as the search type argument of the group list URL.
     */
    private static final int SEARCH_TYPE = 2;

    private View containerView;
    private SwipeListView listView;
    LoadMoreFooter loadMoreView;
    private View loadingView;
    private View fooLoadingView;
    private View reloadView;
    private TextView noDataTip;

    /**
     * The adapter renders this same groups instance, so changes to groups appear after
     * notifyDataSetChanged.
     */
    GroupRecommendAdapter adapter;
    /**
     * Total number of matches reported by the last successful page; it is compared with
     * groups.size() to decide whether more pages exist.
     */
    int allCount;

    private String keyword = "";
    /**
     * Accumulates every loaded page; setKeyword clears it to start over.
     */
    List<Group> groups = new ArrayList<>();

    private GroupRecommendAdapter.OnGroupJoinListener groupClickListener = new GroupClickBridge(this);

    public GroupSearchFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments must be set before attach, as newInstance does; otherwise getArguments()
        // returns null here.
        keyword = getArguments().getString("keyword");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_group_list, container, false);
        initViews(view);
        // Must come after initViews, because it shows loadingView, which initViews assigns.
        loadSearchResults(); // 搜索
        return view;
    }

    private void initViews(View view) {
        containerView = view.findViewById(io.vov.vitamio.R.id.container);
        listView = (SwipeListView) view.findViewById(R.id.lv_group);
        listView.setSwipeEnabled(false);
        listView.setOnItemClickListener(this);

        loadMoreView = new LoadMoreFooter(activity);
        loadMoreView.setOnLoadMoreListener(new LoadMoreListener(this));
        // The footer stays inactive until ScrollLoadListener enables it when the list is scrolled
        // to its end.
        loadMoreView.setLoadEnable(false);
        listView.addFooterView(loadMoreView);
        listView.setOnScrollListener(new ScrollLoadListener(this));

        adapter = new GroupRecommendAdapter(activity, groups);
        listView.setAdapter(adapter);
        adapter.setJoinListener(groupClickListener);

        loadingView = view.findViewById(io.vov.vitamio.R.id.loading);
        fooLoadingView = view.findViewById(R.id.foo_loading);
        reloadView = view.findViewById(com.gartetor.core.R.id.reload);
        noDataTip = (TextView) view.findViewById(R.id.tv_no_data_tip);
    }

    /**
     * The bundle should carry the search text under "keyword", which onAttach reads.
     */
    public static GroupSearchFragment newInstance(Bundle bundle) {
        GroupSearchFragment fragment = new GroupSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Restarts the search from page 1, because clearing groups makes the page number 1. The
     * keyword must not be null, since trim is called on it. While the fragment is not added,
     * nothing is loaded here.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword.trim();
        groups.clear();
        if (isAdded()) {
            loadSearchResults();
        }
    }

    /**
     * 加载搜索结果
     */
    final void loadSearchResults() {
        LoaderManager loaderManager = getLoaderManager();
        // Without destroying first, initLoader would reuse the existing loader under the same id
        // and ignore the new URL.
        loaderManager.destroyLoader(LOADER_SEARCH);
        UserInfo userInfo = SessionManager.getInstance(activity).getCurrentUser();
        // Page is groups.size() / PAGE_SIZE + 1: with 0 groups loaded it asks for page 1, and with
        // 40 loaded it asks for page 3.
        String url = ApiUrls.circleListUrl(userInfo.getId(), userInfo.getUnitId(), keyword, SEARCH_TYPE, groups.size() / PAGE_SIZE + 1, PAGE_SIZE);
        Bundle args = new Bundle();
        args.putString("apiUrl", url);
        // A null group marks this request as a search rather than a join.
        loaderManager.initLoader(LOADER_SEARCH, args, new GroupLoaderCallbacks(null));
        loadingView.setVisibility(View.VISIBLE);
    }

    void onGroupSelected(Group group) {
        int isCheck = group.getIsCheck();
        // A group needing a check goes through the dialog; otherwise the join request is sent
        // directly.
        if (isCheck == 1) {
            joinGroup(group);
        } else {
            LoaderManager loaderManager = getLoaderManager();
            // Destroyed first so that initLoader sends a new join request instead of reusing a
            // finished one.
            loaderManager.destroyLoader(LOADER_GROUP_INFO);
            Bundle args = new Bundle();
            args.putString("apiUrl", ApiUrls.joinGroupUrl(ApiUrls.currentUserId(getActivity()), group.getId()));
            // The group travels with the callbacks so that handleJoinResult can update that row.
            loaderManager.initLoader(LOADER_GROUP_INFO, args, new GroupLoaderCallbacks(group));
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void joinGroup(Group group) {
        JoinRequestDialog joinRequestDialog = new JoinRequestDialog(activity, group, getLoaderManager(), LOADER_JOIN);
        joinRequestDialog.showDialog(containerView, new JoinCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Group group = (Group) parent.getItemAtPosition(position);
        // Groups that are already joined, or that need no check, open their topic list; the rest
        // go to the join dialog.
        if (group.getStatus_join() == 1 || group.getIsCheck() != 1) {
            openGroup(group);
        } else {
            joinGroup(group);
        }
    }


    private void openGroup(Group group) {
        GroupNavigator.openTopicList(getActivity(), group);
    }


    /**
     * Routes a finished loader's result by its id; any other id is ignored.
     */
    private void dispatchResult(int id, Result result, Group group) {
        switch (id) {
            case LOADER_SEARCH:
                handleSearchResult(result);
                break;

            case LOADER_GROUP_INFO:
                handleJoinResult(result, group);
                break;

            default:
                break;
        }
    }

    private void handleJoinResult(Result result, Group group) {
        // Status 1 counts as success; the toast at the end shows the server message in both cases.
        if (result.getStatus() == 1) {
            GroupManager manager = GroupManager.getInstance(activity);
            // Refreshes the user's joined groups so that other screens see the new membership.
            manager.load(activity, GroupManager.LoadMode.REFRESH);
            // Looks for the group in the loaded list by id, and stops at the first match.
            for (Group recommendGroup : groups) {
                if (StringUtils3.isEqual(recommendGroup.getId(), group.getId())) {
                    group.setIsFolder(-65425);
                    group.setStatus_join(1);
                    if (group.getGroupAuth() == null)
                        group.setGroupAuth(new GroupAuth());
                    group.getGroupAuth().setQuit(1);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
        ToastUtils.showLongToast(activity, result.getMessage());
    }

    private void handleSearchResult(Result result) {
        // Resets the footer's loading state whatever the outcome, before the status is checked.
        loadMoreView.loadComplete();
        if (result.getStatus() == 1) {
            ListData listData = (ListData) result.getData();
            // Kept so that LoadMoreListener can tell whether another page exists.
            allCount = listData.getAllCount();

            List<Group> groupsNew = new ArrayList<>();
            groupsNew.addAll(listData.getList());
            groups.addAll(listData.getList());

            // 控制分页loadmore
            if (groups.size() >= allCount) {
                // Example: with allCount 45 and 45 groups loaded, the footer switches to its
                // no-more state.
                loadMoreView.showNoMoreData();
            }

            // 通知列表adapter更新
            adapter.notifyDataSetChanged();

            //没有搜索结果提示
            if (groups.isEmpty()) {
                noDataTip.setText("没有找到检索内容，换个关键词试试吧");
                noDataTip.setVisibility(View.VISIBLE);
            } else {
                noDataTip.setVisibility(View.GONE);
            }
        } else {
            //没有搜索结果提示
            if (groups.isEmpty()) {
                noDataTip.setText("没有找到检索内容，换个关键词试试吧");
                noDataTip.setVisibility(View.VISIBLE);
                // 没有数据 不显示footview
                loadMoreView.setLoadEnable(false);
            } else {
                noDataTip.setVisibility(View.GONE);
                // A failed page keeps the rows already loaded; the footer shows no more data only
                // when all matches were already loaded.
                if (groups.size() >= allCount) {
                    loadMoreView.showNoMoreData();
                }
            }
        }
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        // Empty raw data skips parsing, and the Result is delivered as it is.
        if (StringUtils3.isEmpty(result.getRawData())) {
            return;
        }
        switch (id) {
            case LOADER_SEARCH:
                // Parses the list into the Result that later reaches handleSearchResult.
                parseGroupList(result);
                break;

            case LOADER_GROUP_INFO:
                handleStatusResult(id, result);
                break;

            default:
                break;
        }
    }

    private void handleStatusResult(int id, Result result) {
        DataParser.parseResultStatus(activity, result);
    }

    private void parseGroupList(Result result) {
        DataParser.parseList(activity, result, Group.class);
    }

    /**
     * One instance per request; group is null for searches and holds the group being joined for
     * join requests.
     */
    private final class GroupLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        private Group group;

        public GroupLoaderCallbacks(Group group) {
            this.group = group;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(activity, args);
            // Every loader reports to the fragment's onCompleteInBackground, which parses the raw
            // response.
            loader.setOnCompleteListener(GroupSearchFragment.this);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            deliverResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        public void deliverResult(Loader<Result> loader, Result result) {
            loadingView.setVisibility(View.GONE);
            // Destroying the loader after delivery lets the next request under the same id start a
            // new loader.
            getLoaderManager().destroyLoader(loader.getId());
            dispatchResult(loader.getId(), result, group);
        }
    }
}
