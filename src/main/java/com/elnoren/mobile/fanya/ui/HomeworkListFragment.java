/*
 * Fragment that shows the current user's homework list in pages of 20, with swipe actions to
 * cancel a reminder or to delete. onActivityCreated builds the shared list and adapter and then
 * calls loadHomeworks. That method restarts a loader whose URL offset comes from the items fetched
 * so far. HomeworkLoaderCallbacks appends each page, filters it when a keyword was passed in, and
 * sets the footer's load-more state. The footer's load-more callback calls loadHomeworks again.
 * Row actions run CancelRemindTask or DeleteHomeworkTask. Returning from a viewed homework runs
 * LoadStatusTask for the id kept in pendingHomeworkId.
 */
package com.elnoren.mobile.fanya.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.ui.ToggleCallback;
import com.elnoren.mobile.fanya.HomeworkInfo;
import com.elnoren.mobile.fanya.TDataListOldLoader;
import com.elnoren.mobile.group.ui.TopicListFooter2;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.to.TDataListOld;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class HomeworkListFragment extends BaseFragment implements View.OnClickListener, ToggleCallback,
        HomeworkAdapter.OnHomeworkActionListener {

    private static final int LOADER_ID = 30;
    private static final int PAGE_SIZE = 20;
    public static int fromType = 0;

    /**
     * Fills the work-type placeholder of the list URL, both here and in LoadStatusTask.
     */
    public static String workType = "work";
    /**
     * Request code used when HomeworkItemClickListener opens a homework; onActivityResult matches
     * it.
     */
    public static int REQUEST_VIEW_HOMEWORK = 111;
    /**
     * Written by HomeworkItemClickListener before it opens a homework, and read back in
     * onActivityResult.
     */
    static String pendingHomeworkId;

    private static ImageLoader2 imageLoader = ImageLoader2.getInstance();
    private LoaderManager loaderManager;
    HomeworkAdapter adapter;
    List<HomeworkInfo> homeworks;
    private View loadingView;
    private TextView loadingText;
    TopicListFooter2 footer;
    private SwipeListView listView;
    private ViewGroup emptyTipView;
    private Button searchButton;
    private View topView;

    /**
     * Number of whole pages already fetched. loadHomeworks recomputes it, and LoadStatusTask reads
     * it for its URL offset.
     */
    int pageCount;
    /**
     * Items received from the server before keyword filtering; paging relies on it when filtering
     * has shrunk the list.
     */
    int loadedCount;
    int pageNo = 1;
    private String keyword;
    String userId;
    /**
     * Created along with the fragment, so it posts to the thread that built the fragment;
     * ResponseCallback posts through it.
     */
    Handler handler = new Handler();
    /**
     * Passed to FanyaApi.checkError and to the list loader; its responses are re-posted through
     * handler.
     */
    FanyaApi.OnResponseListener responseListener = new ResponseCallback(this);

    public static HomeworkListFragment newInstance(Bundle args) {
        HomeworkListFragment fragment = new HomeworkListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_homework, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Any arguments bundle hides the top bar, even one that has no kw entry.
        if (args != null) {
            keyword = args.getString("kw");
            topView.setVisibility(View.GONE);
        }
        loaderManager = getLoaderManager();
        // Created once here and shared with the adapter; each loaded page is appended to it.
        homeworks = new ArrayList<>();
        adapter = new HomeworkAdapter(getActivity(), homeworks);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HomeworkItemClickListener(this));
        listView.setOpenLongClickMod(false);

        // Must be set before loadHomeworks, because the list URL includes the user id.
        userId = UserPrefs.getCurrentUserId(getActivity());
        loadHomeworks();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews(View rootView) {
        TextView titleBar = findView(rootView, R.id.tvTitle);
        titleBar.setText("作业");
        topView = findView(rootView, R.id.top);

        listView = findView(rootView, R.id.listView);
        emptyTipView = findView(rootView, R.id.vg_no_list_tip);
        footer = new TopicListFooter2(getActivity());
        listView.setRefreshEnabled(false);
        listView.addFooterView(footer);
        listView.setOnScrollListener(new LoadMoreScrollListener(this));
        footer.setTopicListFooterListener(new FooterListener(this));
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_DEFAULT);

        loadingView = rootView.findViewById(R.id.viewLoading);
        loadingText = findView(rootView, R.id.tvLoading);

        Button leftButton = findView(rootView, R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        Button rightButton = findView(rootView, R.id.btnRight);

        leftButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        rightButton.setBackgroundResource(R.drawable.icon_group_add);

        searchButton = findView(rootView, R.id.btnRight2);
        searchButton.setOnClickListener(new EmptyClickListener(this));
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setBackgroundResource(R.drawable.ic_topic_search);

        // Both right-hand buttons are configured above but end up hidden.
        rightButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
    }

    public <T extends View> T findView(View root, int id) {
        return AndroidUtils.findViewById(root, id);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            getActivity().finish();
        } else if (id == R.id.btnRight) {
        }
    }

    @Override
    public void onToggled(boolean isToBottom) {
        // true shows the empty-list tip and false hides it; handleResult passes true when no
        // homework remains.
        if (isToBottom) {
            emptyTipView.setVisibility(View.VISIBLE);
        } else {
            emptyTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from a homework page refreshes only that homework's status, using the id
        // stored before it was opened.
        if (requestCode == REQUEST_VIEW_HOMEWORK && resultCode == Activity.RESULT_OK) {
            loadStatus(pendingHomeworkId);
            return;
        }
        // A successful result for FanyaApi.requestCode reloads the list from the current offset.
        if (requestCode == FanyaApi.requestCode && resultCode == Activity.RESULT_OK) {
            loadHomeworks();
            return;
        }
    }

    private void loadStatus(String homeworkId) {
        new LoadStatusTask(this, homeworkId).execute(new String[]{homeworkId});
    }

    final void loadHomeworks() {
        // initLoader reuses an existing loader that has the same id, so the old one is destroyed
        // first to make the new URL take effect.
        loaderManager.destroyLoader(LOADER_ID);
        Bundle args = new Bundle();
        pageCount = 0;
        // With a keyword the list holds only matches, so loadedCount is used instead: 40 fetched
        // with 3 matching gives pageCount 2, not 0.
        if (homeworks != null) {
            // Pages are counted by whole pages already fetched. With 45 items, pageCount is 2 and the
            // offset is 40.
            pageCount = (TextUtils.isEmpty(keyword) ? homeworks.size() : loadedCount) / PAGE_SIZE;
        }
        // The loading view is shown only for the first page.
        if (pageCount == 0) {
            loadingView.setVisibility(View.VISIBLE);
            loadingText.setText(getString(R.string.something_xuexitong_loaddingandwait));
        }
        // Placeholders in order: 0, the user id, the work type, the page size, the item offset and
        // pageNo.
        args.putString("url", String.format(ApiUrls.getHomeworkListUrl(), 0, userId, workType, PAGE_SIZE, pageCount * PAGE_SIZE, pageNo));
        loaderManager.initLoader(LOADER_ID, args, new HomeworkLoaderCallbacks());
    }

    @Override
    public void onCancelRemind(HomeworkInfo homeworkInfo) {
        cancelRemind(homeworkInfo);
    }

    @Override
    public void onDelete(HomeworkInfo homeworkInfo) {
        deleteHomework(homeworkInfo);
    }

    private void deleteHomework(HomeworkInfo homeworkInfo) {
        // Closes any swiped-open row, then passes the current user id and then the homework id to
        // the task.
        listView.closeOpenedItems();
        new DeleteHomeworkTask(this, homeworkInfo).execute(new String[]{UserPrefs.getCurrentUserId(getActivity()), "" + homeworkInfo.getId()});
    }

    private void cancelRemind(HomeworkInfo homeworkInfo) {
        listView.closeOpenedItems();
        new CancelRemindTask(this, homeworkInfo).execute(new String[]{UserPrefs.getCurrentUserId(getActivity()), "" + homeworkInfo.getId()});
    }

    /**
     * Implements the raw LoaderCallbacks interface, so data arrives as Object and is cast to
     * TDataListOld.
     */
    private class HomeworkLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        @Override
        public Loader<TDataListOld<HomeworkInfo>> onCreateLoader(int id, Bundle args) {
            switch (id) {
                case LOADER_ID:
                    return new TDataListOldLoader<HomeworkInfo>(getActivity(), args, HomeworkInfo.class, false, responseListener);
            }
            // Any other id gets no loader.
            return null;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleResult(loader, (TDataListOld<HomeworkInfo>) data);
        }

        public void handleResult(Loader<TDataListOld<HomeworkInfo>> loader, TDataListOld<HomeworkInfo> result) {
            // Destroyed after each result so that the next loadHomeworks starts a fresh loader.
            loaderManager.destroyLoader(LOADER_ID);
            footer.resetFooter();
            if (result.isResult()) {
                List<HomeworkInfo> temp = result.getData();
                if (temp != null) {
                    // Counted before filtering, so paging offsets follow what the server returned.
                    loadedCount += temp.size();
                    homeworks.addAll(temp);
                    if (!TextUtils.isEmpty(keyword)) {
                        // Walks backwards so that removals do not shift the indices still to
                        // visit. The whole list is filtered again, including earlier pages, and
                        // null titles are dropped.
                        for (int i = homeworks.size() - 1; i >= 0; i--) {
                            String title = homeworks.get(i).getTitle();
                            if (title == null || !title.contains(HomeworkListFragment.this.keyword)) {
                                homeworks.remove(i);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // A short page, for example 12 of 20, is treated as the last one, so load more
                    // is switched off.
                    if (temp.size() < PAGE_SIZE) {
                        footer.setLoadMoreState(false, false);
                    } else {
                        footer.setLoadMoreState(true, false);
                    }
                    if (homeworks.isEmpty()) {
                        onToggled(true);
                    }
                }
            } else {
                // A failed result shows a toast and leaves the current list as it was.
                ToastUtils.show(getActivity(), "获取作业列表失败！");
            }
            // Hidden whatever the outcome, including when the data is null.
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }
}
