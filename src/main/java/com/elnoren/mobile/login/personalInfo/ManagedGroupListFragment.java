/*
 * Shows the viewed user's group list page by page inside a HeaderFooterAdapter, with the
 * managed-group empty messages. onViewCreated reads the viewed user and title from the arguments,
 * resets paging, and calls refresh. loadData restarts a DataLoader for currentPage. The loader's
 * completion listener parses Group lists, and its callbacks append each page, advance paging, and
 * switch the load-more footer or the empty message. markJoined and removeGroup change the shared
 * groups list in place and then redraw.
 */
package com.elnoren.mobile.login.personalInfo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.ListData;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ManagedGroupListFragment extends BaseListFragment {

    /**
     * The logged-in user from SessionManager. Its puid is compared with viewedUser's to choose the
     * empty message.
     */
    private UserInfo currentUser;
    private UserInfo viewedUser;

    /**
     * The 1-based page to request next. It is replaced by the server's page number after each
     * successful load, then incremented while more pages remain.
     */
    private int currentPage = 1;
    /**
     * The total page count reported by the last successful load.
     */
    private int pageCount = 0;
    /**
     * The same list instance is handed to GroupListAdapter, so appending here changes what the
     * adapter shows.
     */
    private List<Group> groups = new ArrayList<>();
    private static final int GROUP_LOADER_ID = 64002;

    private GroupListAdapter.GroupActionListener groupActionListener = new ManagedGroupActionListener(this);

    @Override
    protected void setupAdapter() {
        GroupListAdapter groupListAdapter = new GroupListAdapter(activity, groups);
        groupListAdapter.setListener(groupActionListener);
        // The group adapter is wrapped in a HeaderFooterAdapter, and the wrapper is the adapter
        // this fragment notifies.
        adapter = new HeaderFooterAdapter(groupListAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        currentUser = SessionManager.getInstance(activity).getCurrentUser();
        Bundle args = getArguments();
        // Without arguments, no load is started here and viewedUser stays unset.
        if (args != null) {
            viewedUser = (UserInfo) args.getSerializable("userInfo");
            String title = args.getString("title");
            titleView.setText(title);
            currentPage = 1;
            groups.clear();
            refresh();
        }
    }

    @Override
    protected void loadData() {
        // Destroying the loader first makes initLoader build a new loader with the new arguments,
        // instead of returning the existing one and its earlier result.
        loaderManager.destroyLoader(GROUP_LOADER_ID);

        // The white wait view covers only the first page's load.
        if (currentPage == 1) {
            waitView.setBackgroundColor(Color.WHITE);
            waitView.setVisibility(View.VISIBLE);
        }

        // Passes both users' puids, 1 as the type argument, the current page, and a page size of
        // 20.
        String apiUrl = ApiUrls.userJoinCirclesTypeUrl(currentUser.getPuid(),
                viewedUser.getPuid(), 1, currentPage, 20);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.initLoader(GROUP_LOADER_ID, args, new ManagedGroupLoaderCallbacks());
    }

    /**
     * 根据性别，返回第三人称"她"/"他"，未知时返回"ta"
     * @return "她"、"他"或者"ta"
     */
    private String getSexPronoun() {
        if (viewedUser.getSex() == 0) {
            return "她";
        } else if (viewedUser.getSex() == 1) {
            return "他";
        } else {
            return "ta";
        }
    }

    /**
     * Loader callbacks for one page. The completion listener parses the result before delivery,
     * and onLoadFinished applies it to the fragment.
     */
    class ManagedGroupLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        /**
         * This field is exposed so that ManagedGroupLoadListener can reach the fragment's
         * activity.
         */
        final ManagedGroupListFragment owner = ManagedGroupListFragment.this;

        private ManagedGroupLoaderCallbacks() {
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader mLoader = new DataLoader(activity, args);
            mLoader.setOnCompleteListener(new ManagedGroupLoadListener(this));
            return mLoader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleLoadResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }

        @SuppressWarnings("unchecked")
        public void handleLoadResult(Loader<Result> loader, Result result) {
            // The loader is destroyed once its result is handled, so the next loadData always
            // starts a fresh request.
            loaderManager.destroyLoader(loader.getId());
            waitView.setVisibility(View.GONE);
            if (result.getStatus() == 1) {
                ListData<Group> data = (ListData<Group>) result.getData();
                if (data != null) {
                    List<Group> list = data.getList();
                    // A null or empty page appends nothing, but paging is still updated below.
                    if (list != null && !list.isEmpty()) {
                        // Pages are appended; a reload clears groups first (onViewCreated).
                        groups.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    currentPage = data.getPage();
                    pageCount = data.getPageCount();
                    // Example: page 3 of 3 ends paging; with no groups at all, load-more is
                    // disabled and the empty message is shown, and otherwise the end hint appears.
                    // Page 2 of 3 shows the idle hint and moves currentPage to 3 for the next
                    // load.
                    if (currentPage >= pageCount) {
                        if (groups.isEmpty()) {
                            loadMoreView.setLoadEnable(false);
                            // When users view themselves, the first-person message is used.
                            // Otherwise, getSexPronoun's pronoun fills the format string.
                            if (StringUtils3.isEqual(currentUser.getPuid(), viewedUser.getPuid())) {
                                emptyView.setText(R.string.my_managed_group_no);
                            } else {
                                emptyView.setText(String.format(
                                        getString(R.string.ta_managed_group_no),
                                        getSexPronoun()));
                            }
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            loadMoreView.showEnd("已经到底啦~(>_<)~~");
                        }
                    } else {
                        loadMoreView.showIdleHint();
                        currentPage++;
                    }
                }
            } else {
                // On failure, currentPage is unchanged, so the same page is requested next time.
                // The server's message is toasted, or a fixed fallback if that message is empty.
                loadMoreView.showIdleHint();
                String mErrorMsg = result.getMessage();
                if (StringUtils3.isEmpty(mErrorMsg)) {
                    mErrorMsg = "小组数据加载失败了";
                }
                ToastUtils.showToast(activity, mErrorMsg);
            }
        }
    }

    @Override
    protected void markJoined(Group targetGroup) {
        // If the equals-based contains finds no match, the lookup falls back to comparing ids.
        // Only the first group with a matching id is marked.
        if (!groups.contains(targetGroup)) {
            for (Group mGroup : groups) {
                if (targetGroup.getId().equals(mGroup.getId())) {
                    mGroup.setStatus_join(1);
                    break;
                }
            }
        } else {
            targetGroup.setStatus_join(1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void removeGroup(Group targetGroup) {
        // This uses the same equals-then-id lookup as markJoined. The loop breaks right after
        // removing, so it never continues iterating over the changed list.
        if (!groups.contains(targetGroup)) {
            for (Group mGroup : groups) {
                if (targetGroup.getId().equals(mGroup.getId())) {
                    groups.remove(mGroup);
                    break;
                }
            }
        } else {
            groups.remove(targetGroup);
        }
        adapter.notifyDataSetChanged();
    }
}
