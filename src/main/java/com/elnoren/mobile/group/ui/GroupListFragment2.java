/*
 * Shows a paged, pull-to-refresh list of groups, narrowed by a category, keyword or visibility
 * from the fragment arguments, with a sort menu and join actions. A refresh resets pageIndex to 1
 * and runs a GroupFetchTask; reaching the last row raises pageIndex and fetches the next page.
 * LoadTask then replaces or appends to groups, and rolls back the page or sort when a load fails.
 * Join changes arrive from the join loader, JoinApplyListener, activity results and the
 * GroupManager2 observer, which is registered in onActivityCreated and removed in onDestroy.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupActionCallback;
import com.elnoren.mobile.group.GroupCate;
import com.elnoren.mobile.group.GroupFetchTask;
import com.elnoren.mobile.group.GroupManager2;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.group.widget.SortPopupMenu;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.video.util.AppLogger;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TData;
import com.gartetor.to.TDataList;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.PullToRefreshAndLoadListView;
import com.gartetor.widget.PullToRefreshListView;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class GroupListFragment2 extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener, GroupListAdapter2.GroupItemActionCallback {
    public static final String CREATE_GROUP_SUCCESS_ACTION = "createGropuSuccess";
    /**
     * Loader id for join requests, used by joinGroup and also handed to JoinRequestDialog.
     */
    private static final int LOADER_JOIN = 3;
    /**
     * Request code for opening a group; GroupItemClickListener starts the topic screen with the
     * same number, 65281.
     */
    private static final int REQUEST_GROUP_INFO = 65281;
    /**
     * TYPE_ALL, TYPE_PUBLIC and TYPE_PRIVATE are 0, 1 and 2, and below TYPE_PUBLIC doubles as the
     * plain number 1: pageIndex = TYPE_PUBLIC means the first page, and a result equal to
     * TYPE_PUBLIC is handled as success.
     */
    private static final int TYPE_ALL = 0;
    private static final int TYPE_PRIVATE = 2;
    private static final int TYPE_PUBLIC = 1;
    Activity activity;
    GroupListAdapter2 adapter;
    private View containerView;
    private String categoryId;
    private TextView emptyText;
    private GroupFetchTask groupTask;
    private List<Group> groups;
    private InputMethodManager inputManager;
    private View footerView;
    PullToRefreshAndLoadListView listView;
    private View loadingView;
    private TextView loadingText;
    private ImageView loadImage;
    private Button leftButton;
    /**
     * Total pages reported by the last successful load; paging stops once pageIndex reaches it.
     */
    private int pageCount;
    /**
     * One-based page being loaded or last loaded; it is raised before a load-more and lowered
     * again if that load fails.
     */
    private int pageIndex = 1;
    private Button rightButton;
    /**
     * True from the moment onScroll starts a next-page load until LoadTask finishes; it decides
     * whether results are appended or replace the list.
     */
    private boolean loadingMore;
    private View topView;
    private View searchView;
    private String keyword = "";
    protected TextView titleText;
    /**
     * Stays -1 when no arguments are given; the value is passed on to SearchGroupActivity when the
     * search bar is tapped.
     */
    private int isPublic = -1;
    private boolean showFooter = true;

    private RelativeLayout waitMoreLayout;

    /**
     * sortType is the menu item to mark and sortMode the value sent in the URL; the previous
     * copies let a failed re-sorted load restore them.
     */
    int sortType = 0;
    int previousSortType = 0;
    int sortMode = 4;
    int previousSortMode = 4;
    GroupActionCallback observer = new GroupObserver(this);
    /**
     * Set by SortChangeListener and cleared when the next load finishes, which also re-enables the
     * sort button.
     */
    boolean sortChanged = false;
    private SortPopupMenu sortMenu;
    private PopupWindow sortPopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.groups, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        if (activity instanceof SearchGroupActivity) {
            this.searchView.setVisibility(View.GONE);
            this.topView.setVisibility(View.GONE);
        }
        if (getArguments() != null) {
            // A category argument puts the fragment in category mode: the category name becomes
            // the title, categoryId is read from the arguments and the search bar is hidden in
            // every case.
            GroupCate cate = (GroupCate) getArguments().getSerializable("cate");
            if (cate != null) {
                this.isPublic = cate.getIspublic();
                if (this.isPublic == 1) {
                    this.searchView.setVisibility(View.GONE);
                } else if (this.isPublic == 2) {
                }
                String viewName = cate.getCateName();
                if (!StringUtils2.isEmpty(viewName)) {
                    titleText.setText(viewName);
                }
                this.categoryId = getArguments().getString("categoryId");
                this.searchView.setVisibility(View.GONE);
            } else {
                // Without a category, the keyword and isPublic come from the arguments, with
                // isPublic defaulting to TYPE_ALL; a missing keyword becomes empty so the URL
                // builder can test it.
                keyword = getArguments().getString("kw");
                isPublic = getArguments().getInt("isPublic", TYPE_ALL);
                if (keyword == null) {
                    keyword = "";
                }
            }
        }
        // The first refresh is started only after the arguments are read, since the list URL is
        // built from keyword and categoryId.
        initAdapter();
    }

    private void initViews(View view) {
        containerView = view.findViewById(R.id.viewContainer);
        titleText = (TextView) view.findViewById(R.id.tvTitle);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("小组");
        listView = (PullToRefreshAndLoadListView) view.findViewById(R.id.listView);
        // The list's own load-more is switched off; next pages are fetched from onScroll and shown
        // through footerView.
        listView.setLoadEnabled(false);
        listView.hideFooterView();
        listView.setOnRefreshListener(new RefreshListener());
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new GroupItemClickListener(this));
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_footer_more, listView, false);
        emptyText = (TextView) footerView.findViewById(R.id.tvShowNoting);
        this.waitMoreLayout = (RelativeLayout) footerView.findViewById(R.id.rlWaitMore);
        // The footer is added as a non-selectable row but kept hidden until a next page loads or
        // the last page is reached.
        if (showFooter) {
            listView.addFooterView(footerView, null, false);
            listView.setFooterDividersEnabled(false);
        } else {
            listView.setFooterDividersEnabled(true);
        }
        footerView.setVisibility(View.GONE);
        loadingView = view.findViewById(R.id.pbWait);
        loadingView.setVisibility(View.GONE);
        loadingText = (TextView) loadingView.findViewById(R.id.tvLoading);
        leftButton = (Button) view.findViewById(R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        rightButton = (Button) view.findViewById(R.id.btnRight);
        rightButton.setTextColor(getActivity().getResources().getColor(R.color.blue_009afe));
        rightButton.setTextSize(16);
        rightButton.setText(R.string.group_sort_btn);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.GONE);
        loadImage = (ImageView) view.findViewById(R.id.ivLoad);
        leftButton.setOnClickListener(this);
        loadImage.setOnClickListener(this);
        searchView = view.findViewById(R.id.ll_search);
        searchView.setVisibility(View.VISIBLE);
        searchView.setOnClickListener(this);
        topView = view.findViewById(R.id.top);
        topView.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.inputManager = (InputMethodManager) activity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // groups is already set by onViewCreated at this point, so observer callbacks can walk it.
        GroupManager2.getInstance().registerObserver(observer);
    }

    /**
     * Finds the first group with the same bbsid whose join status differs, copies the status and
     * member count onto it and redraws; a match with an equal status is skipped.
     */
    void updateJoinStatus(Group group) {
        for (Group item : groups) {
            if (item.getBbsid().equals(group.getBbsid()) && item.getStatus_join() != group.getStatus_join()) {
                item.setStatus_join(group.getStatus_join());
                item.setMem_count(group.getMem_count());
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are read only for REQUEST_GROUP_INFO with data; the returned group's join status
        // is copied only when it is 1, while its name is synced whenever it has a bbsid.
        if (requestCode == REQUEST_GROUP_INFO && data != null) {
            Bundle args = data.getBundleExtra("args");
            if (args != null) {
                Group groupInfo = args.getParcelable("groupInfo");
                if (groupInfo != null && groupInfo.getStatus_join() == 1) {
                    updateJoinStatus(groupInfo);
                }
                if (groupInfo != null && !StringUtils3.isEmpty(groupInfo.getBbsid())) {
                    updateGroupName(groupInfo);
                }
            }
        }
    }

    /**
     * Copies a changed name onto the first listed group with the same bbsid and redraws the list.
     */
    private void updateGroupName(Group groupInfo) {
        for (Group item : groups) {
            if (item.getBbsid().equals(groupInfo.getBbsid()) && !item.getName().equals(groupInfo.getName())) {
                item.setName(groupInfo.getName());
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    private void initAdapter() {
        // LoadTask changes this list in place and then calls notifyDataSetChanged on the adapter
        // built from it.
        groups = new ArrayList();
        adapter = new GroupListAdapter2(groups, getActivity());
        adapter.setActionCallback(this);
        listView.setAdapter(adapter);
        listView.refresh();
    }

    private void loadGroups(boolean cancelIfLoading) {
        // A running task is only replaced when a refresh interrupts a load-more
        if (groupTask != null && !groupTask.isFinished()) {
            // For example, a pull-to-refresh (cancelIfLoading false) during a load-more cancels
            // that load and starts page 1, while a second refresh during a refresh is dropped.
            if (!loadingMore || cancelIfLoading) {
                return;
            }
            // Clearing loadingMore makes the new page-1 result replace the list instead of being
            // appended.
            loadingMore = false;
            groupTask.cancel(true);
        }
        groupTask = new GroupFetchTask(getActivity());
        groupTask.setCallback(new LoadTask());
        String url = buildGroupListUrl();
        Log.d("dev", url);
        groupTask.execute(new String[]{url});
    }

    /**
     * Pages hold 20 groups; with no keyword the URL carries the sort mode and category id,
     * otherwise the keyword and sort mode with no category.
     */
    private String buildGroupListUrl() {
        return StringUtils2.isEmpty(keyword)
                ? ApiUrls.circleListWithKwUrl(ApiUrls.currentUserId(activity),
                ApiUrls.currentUnitId(activity), pageIndex, 20, this.sortMode, this.categoryId)
                : ApiUrls.circleListFullUrl(ApiUrls.currentUserId(activity),
                ApiUrls.currentUnitId(activity), this.pageIndex, 20, this.keyword, this.sortMode, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top) {
            if (listView != null) {
                listView.setSelection(0);
            }
        } else if (v.equals(leftButton)) {
            getActivity().finish();
        } else if (v.equals(loadImage)) {
            listView.refresh();
        } else if (v.equals(searchView)) {
            Intent intent = new Intent(getActivity(), SearchGroupActivity.class);
            intent.putExtra("isPublic", this.isPublic);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.hold);
        } else if (v.equals(rightButton)) {
            showSortMenu(v);
        }
    }

    private void showSortMenu(View anchor) {
        // The menu is created once; a new menu drops any old popup so the popup is rebuilt from
        // that menu.
        if (sortMenu == null) {
            sortMenu = new SortPopupMenu(activity);
            sortMenu.setOrderListener(new SortChangeListener(this));
            sortPopup = null;
        }
        if (sortPopup == null) {
            sortPopup = sortMenu.createPopup(sortType);
        }
        // The current sortType is marked each time the popup is shown, since a failed load may
        // have restored an older one.
        sortMenu.selectItem(sortType);
        sortPopup.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT,
                DisplayUtils.dp2px(getActivity(), 10.0f), DisplayUtils.dp2px(getActivity(), 64.0f));
        WindowTracker.getInstance().onPopupShown(sortPopup);
    }

    private View createAlertView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_create_alert, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load the next page once the last row is visible, there is more than one row, pages
        // remain and no load (refresh or load-more) is already running.
        if (totalItemCount > TYPE_PUBLIC && pageIndex < pageCount
                && totalItemCount == firstVisibleItem + visibleItemCount && !loadingMore
                && (groupTask == null || groupTask.isFinished())) {
            AppLogger.log("totalPage：" + pageCount);
            // For example, with pageCount 3 and pageIndex 1, reaching the end sets pageIndex to 2
            // before the fetch; LoadTask lowers it back to 1 if that fetch fails.
            loadingMore = true;
            pageIndex++;
            footerView.setVisibility(View.VISIBLE);
            waitMoreLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            listView.setFooterDividersEnabled(true);
            loadGroups(true);
        }
    }

    @Override
    public void onTop(int position, Group group) {
    }

    @Override
    public void onStick(int position, Group group) {
    }

    @Override
    public void onJoin(int position, Group group) {
        // A group whose isCheck is 1 goes through the join request dialog; any other group is
        // joined directly through the join loader.
        if (group.getIsCheck() == TYPE_PUBLIC) {
            applyJoin(group);
        } else {
            joinGroup(group);
        }
    }

    private void joinGroup(Group group) {
        // The old join loader is destroyed first because initLoader with an existing id reuses
        // that loader and ignores the new bundle.
        getLoaderManager().destroyLoader(LOADER_JOIN);
        // -1 marks the row as joining until onJoinResult sets it to 1 or 0.
        group.setStatus_join(-1);
        adapter.notifyDataSetChanged();
        loadingText.setText(R.string.joining_group);
        loadingView.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString("url", ApiUrls.joinCircleWithTypeUrl(ApiUrls.currentUserId(getActivity()), group.getId()));
        getLoaderManager().initLoader(LOADER_JOIN, bundle, new GroupJoinCallbacks(group));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GroupManager2.getInstance().unregisterObserver(observer);
    }

    void setRightButtonEnabled(boolean enabled) {
        if (enabled) {
            rightButton.setClickable(true);
            rightButton.setTextColor(activity.getResources().getColor(R.color.blue_009afe));
        } else {
            rightButton.setClickable(false);
            rightButton.setTextColor(activity.getResources().getColor(R.color.gray_999999));
        }
    }

    private void showToast(int messageId) {
        // Results can arrive after the fragment is detached, and getResources and getActivity need
        // it attached, so the toast is skipped then.
        if (isAdded()) {
            ToastUtils.showText(getActivity(), getResources().getString(messageId));
        }
    }

    private void showToast(String message) {
        if (isAdded()) {
            ToastUtils.showText(getActivity(), message);
        }
    }

    final void applyJoin(Group group) {
        JoinRequestDialog dialog = new JoinRequestDialog(activity, group, getLoaderManager(), LOADER_JOIN);
        dialog.showDialog(containerView, new JoinApplyListener(this));
    }

    private class GroupJoinCallbacks implements LoaderManager.LoaderCallbacks {
        private Group group;

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onJoinResult(loader, (TData) data);
        }

        private GroupJoinCallbacks(Group group) {
            this.group = group;
        }

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            // Only the join id gets a loader; the bundle carries the join URL built in joinGroup.
            if (id == LOADER_JOIN) {
                return new DepDataLoader(getActivity(), args, String.class, false);
            }
            return null;
        }

        public void onJoinResult(Loader<TData<String>> loader, TData<String> data) {
            // The loader is destroyed before anything else so the next joinGroup starts a fresh
            // request.
            getLoaderManager().destroyLoader(LOADER_JOIN);
            loadingView.setVisibility(View.GONE);
            // On success the group becomes joined, its member count grows by one and GroupManager
            // reloads; otherwise the -1 status set by joinGroup drops back to 0 and the error
            // message is shown.
            if (data.getResult() == GroupListFragment2.TYPE_PUBLIC) {
                group.setStatus_join(GroupListFragment2.TYPE_PUBLIC);
                group.setMem_count(group.getMem_count() + GroupListFragment2.TYPE_PUBLIC);
                if (isAdded()) {
                    ToastUtils.showText(getActivity(), data.getMsg());
                }
                adapter.notifyDataSetChanged();
                GroupManager.getInstance(activity).load((FragmentActivity) activity, GroupManager.LoadMode.REFRESH);
                return;
            }
            group.setStatus_join(TYPE_ALL);
            adapter.notifyDataSetChanged();
            if (isAdded()) {
                ToastUtils.showText(getActivity(), data.getErrorMsg());
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }

    private class RefreshListener implements PullToRefreshListView.OnRefreshListener {
        @Override
        public void onRefresh() {
            // A refresh always restarts at page 1, and passing false lets it interrupt a running
            // load-more.
            pageIndex = GroupListFragment2.TYPE_PUBLIC;
            loadGroups(false);
        }
    }

    private class LoadTask extends AsyncTaskBase {
        @Override
        public void onPreExecute() {
            if (pageIndex == GroupListFragment2.TYPE_PUBLIC) {
                loadImage.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPostExecute(Object result) {
            if (result != null) {
                String errorMsg;
                String msg;
                TDataList<Group> groupData = (TDataList) result;
                // A result of 1 is success; the page count is taken from each successful response.
                if (groupData.getResult() == GroupListFragment2.TYPE_PUBLIC) {
                    pageCount = groupData.getData().getPageCount();
                    // With only one page the footer shows the end text at once, since onScroll
                    // will never load more.
                    if (pageCount == GroupListFragment2.TYPE_PUBLIC) {
                        listView.setFooterDividersEnabled(false);
                        footerView.setVisibility(View.VISIBLE);
                        waitMoreLayout.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                    }
                    // A first-page load replaces the list; a load-more appends its page.
                    if (!loadingMore) {
                        groups.clear();
                    }
                    groups.addAll(groupData.getData().getList());
                    adapter.notifyDataSetChanged();
                    // An empty first page shows a search-specific toast inside SearchGroupActivity
                    // and a generic one elsewhere.
                    if (activity instanceof SearchGroupActivity && 
                            pageIndex == GroupListFragment2.TYPE_PUBLIC && groups.size() == 0) {
                        showToast(R.string.search_none);
                    } else if (pageIndex == GroupListFragment2.TYPE_PUBLIC && groups.size() == 0) {
                        showToast("数据为空");
                    }
                } else {
                    errorMsg = groupData.getErrorMsg();
                    msg = StringUtils3.isEmpty(errorMsg) ? groupData.getMsg() : errorMsg;
                    showToast(msg);
                    // The retry image reappears only when the first page failed and nothing is
                    // listed.
                    if (pageIndex == GroupListFragment2.TYPE_PUBLIC && groups.size() == 0) {
                        loadImage.setVisibility(View.VISIBLE);
                    }
                    // Restore the previous sort when a re-sorted load fails
                    if (sortChanged) {
                        sortMode = previousSortMode;
                        sortType = previousSortType;
                    }
                    if (loadingMore) {
                        // A failed load-more moves pageIndex back so the same page is asked for
                        // next time.
                        pageIndex--;
                    }
                }
                loadingView.setVisibility(View.GONE);
            } else if (loadingMore) {
                pageIndex--;
            }
            // For example, after page 3 of 3 the footer spinner is replaced by the end text.
            if (pageIndex >= pageCount) {
                waitMoreLayout.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
            // Cleared on every outcome so onScroll can start another page.
            loadingMore = false;
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
            // The sort button comes back after the re-sorted load ends, whether it succeeded or
            // not.
            if (sortChanged) {
                setRightButtonEnabled(true);
                sortChanged = false;
            }
        }
    }
}
