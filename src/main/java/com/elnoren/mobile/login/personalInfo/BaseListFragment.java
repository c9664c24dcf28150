/*
 * Lays out a profile group list with its title bar, empty text, waiting view and paged
 * RecyclerView, and runs join and quit requests through the fragment's LoaderManager. onCreateView
 * calls setupAdapter before it attaches the footer, so the subclass must assign adapter inside
 * setupAdapter. When scrolling stops on the last position, the footer's loadMore is called, and
 * the footer's listener runs the subclass's loadData. joinGroup and quitGroup build a URL from the
 * session user and the group, then start a BaseLoaderHolder. On success that holder calls
 * markJoined or removeGroup and then shows a toast.
 */
package com.elnoren.mobile.login.personalInfo;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.LoadMoreFooter;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.JoinRequestDialog;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

/**
 * A page of groups on someone's profile (the groups they manage, the groups they joined): a title
 * bar, a list paged through a load-more footer, an empty text and a waiting view. Joining,
 * asking to join and quitting a listed group are shared here; the subclass loads the pages and
 * updates its list.
 */
public abstract class BaseListFragment extends BaseFragment {

    /**
     * Each action has its own loader id. runAction destroys the loader for that id first, so a
     * second join started before the first finishes replaces it.
     */
    private static final int JOIN_LOADER_ID = 64101;
    private static final int QUIT_LOADER_ID = 64102;
    private static final int APPLY_LOADER_ID = 64103;

    protected LoaderManager loaderManager;
    /**
     * Null until the subclass's setupAdapter assigns it; onCreateView uses it immediately
     * afterwards.
     */
    protected HeaderFooterAdapter adapter;
    protected TextView titleView;
    protected TextView emptyView;
    protected View waitView;
    protected LoadMoreFooter loadMoreView;
    protected RecyclerView listView;

    /** Builds {@link #adapter} around the subclass's list. */
    protected abstract void setupAdapter();

    /** Loads the next page. */
    protected abstract void loadData();

    /** Marks a group of the list as joined. */
    protected abstract void markJoined(Group group);

    /** Takes a group off the list. */
    protected abstract void removeGroup(Group group);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity is the inherited field that the toasts below show on.
        activity = getActivity();
        // Kept in a field because runAction and JoinRequestDialog both start loaders on it.
        loaderManager = getLoaderManager();
        View view = inflater.inflate(R.layout.fragment_person_group_list, container, false);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        view.findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        emptyView = (TextView) view.findViewById(R.id.tv_empty);
        waitView = view.findViewById(R.id.viewLoading);
        listView = (RecyclerView) view.findViewById(R.id.rvGroups);
        // The scroll listener casts to LinearLayoutManager, so this layout manager must stay
        // linear.
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setupAdapter();
        loadMoreView = new LoadMoreFooter(getActivity());
        // Starts disabled; refresh turns loading on.
        loadMoreView.setLoadEnable(false);
        loadMoreView.setOnLoadMoreListener(new LoadMoreFooter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        adapter.addFooter(loadMoreView);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acts only when scrolling has stopped, not on every scroll frame.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: with 11 adapter positions, the last one is 10, and seeing it asks the
                // footer for more.
                if (lm.findLastVisibleItemPosition() == lm.getItemCount() - 1) {
                    loadMoreView.loadMore();
                }
            }
        });
        return view;
    }

    /** Loads the list from its first page. */
    public void refresh() {
        // Hides any empty text left from an earlier load before the page is requested.
        emptyView.setVisibility(View.GONE);
        loadMoreView.setLoadEnable(true);
        loadData();
    }

    /** Joins a group that takes members without approval. */
    public void joinGroup(Group group) {
        String url = ApiUrls.joinGroupUrl(currentUid(), group.getId());
        // true makes a successful result call markJoined.
        runAction(JOIN_LOADER_ID, url, group, true);
    }

    /** Leaves a group. */
    public void quitGroup(Group group) {
        String url = ApiUrls.quitGroupUrl(currentUid(), group.getId());
        // false makes a successful result call removeGroup.
        runAction(QUIT_LOADER_ID, url, group, false);
    }

    /** Asks to join a group that needs approval: the request text is typed in a dialog. */
    public void requestJoin(final Group group) {
        // The dialog runs its own request on APPLY_LOADER_ID with this fragment's LoaderManager.
        JoinRequestDialog dialog = new JoinRequestDialog(getActivity(), group, loaderManager, APPLY_LOADER_ID);
        dialog.showDialog(getView(), new JoinRequestDialog.JoinRequestListener() {
            @Override
            public void onSubmitStart() {
            }

            @Override
            public void onResponse(TData<String> entity) {
            }

            @Override
            public void onJoinSuccess(Group joined, String msg) {
                // Sets check to 0 on the group the dialog returns, then shows the server's
                // message, or a fixed text when it is empty.
                joined.setCheck(0);
                ToastUtils.showToast(activity, StringUtils3.isEmpty(msg) ? "您的申请已发送成功" : msg);
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showToast(activity, StringUtils3.isEmpty(errorMsg) ? "请求发送失败" : errorMsg);
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    private String currentUid() {
        // Requires a signed-in user in the session.
        return SessionManager.getInstance(getActivity()).getCurrentUser().getId();
    }

    private void runAction(int loaderId, String url, Group group, boolean join) {
        // initLoader reuses an existing loader with the same id, so destroying it first makes the
        // new URL and callbacks take effect.
        loaderManager.destroyLoader(loaderId);
        // Stays visible until onLoadFinished hides it.
        waitView.setVisibility(View.VISIBLE);
        Bundle args = new Bundle();
        args.putString("apiUrl", url);
        // The holder keeps the group and the join flag that onLoadFinished needs.
        loaderManager.initLoader(loaderId, args, new BaseLoaderHolder(group, join));
    }

    /** Runs a join or quit request and applies its outcome to the list. */
    class BaseLoaderHolder implements LoaderManager.LoaderCallbacks<Result> {

        final BaseListFragment owner = BaseListFragment.this;
        final Group group;
        final boolean join;

        BaseLoaderHolder(Group group, boolean join) {
            this.group = group;
            this.join = join;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(getActivity(), args);
            loader.setOnCompleteListener(new BaseStatusListener(this));
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            // The finished loader is destroyed so its result is not delivered again and the id is
            // free for the next action.
            loaderManager.destroyLoader(loader.getId());
            waitView.setVisibility(View.GONE);
            String message = result.getMessage();
            // Status 1 counts as success. Example: a successful join with an empty message shows
            // "已加入小组"; a failed quit with an empty message shows "退出小组失败了".
            if (result.getStatus() == 1) {
                if (join) {
                    markJoined(group);
                } else {
                    removeGroup(group);
                }
                if (StringUtils3.isEmpty(message)) {
                    message = join ? "已加入小组" : "已退出小组";
                }
            } else if (StringUtils3.isEmpty(message)) {
                message = join ? "加入小组失败了" : "退出小组失败了";
            }
            ToastUtils.showToast(activity, message);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }
}
