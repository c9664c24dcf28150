/*
 * Shows the signed-in user's exams in a SwipeListView with a load-more footer. Pages are pulled
 * through a TDataListOldLoader and can be filtered by a "kw" keyword taken from the arguments.
 * onActivityCreated depends on onCreateView having run, because it wires the adapter onto views
 * that initViews found before starting the first loadData. Helper classes in this package read its
 * package-private fields directly: tasks edit homeworkList and refresh adapter, and the item
 * listener and onActivityResult hand a work id over through the static pendingWorkId. Row actions
 * arrive through OnHomeworkActionListener and start delete or cancel-reminder tasks.
 */
package com.elnoren.mobile.fanya.ui;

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

/**
 * 考试列表
 */
public class ExamListFragment extends BaseFragment implements View.OnClickListener, ToggleCallback,
        HomeworkAdapter.OnHomeworkActionListener {

    private static final int PAGE_SIZE = 20;
    private static final int LOADER_ID = 40;
    public static int loadCount = 0;
    /**
     * Type segment of the work-list URL, used both by loadData and by ExamStatusTask.
     */
    public static String examType = "exam";
    public static int REQUEST_CODE_WEB = 222;
    private static ImageLoader2 imageLoader = ImageLoader2.getInstance();
    /**
     * Last argument of the work-list URL, fixed at 1 here and reused by ExamStatusTask.
     */
    int filterType = 1;
    HomeworkAdapter adapter;
    List<HomeworkInfo> homeworkList;
    String userId;
    /**
     * Zero-based page index that loadData last requested; ExamStatusTask reuses it to rebuild that
     * page's URL.
     */
    int page;
    /**
     * Counts rows removed by the keyword filter across all pages and is never reset here, so page
     * numbering still includes them.
     */
    int filteredCount;
    /**
     * Created with the fragment, so it posts to the thread that constructed it; ExamResultCallback
     * delivers API responses through it.
     */
    Handler handler = new Handler();
    FanyaApi.OnResponseListener apiCallback = new ExamResultCallback(this);
    View loadingView;
    TopicListFooter2 footerView;
    /**
     * Static, so it is shared by every instance. It is set before an exam web page is launched and
     * read when that page's result returns.
     */
    static String pendingWorkId;
    private SwipeListView listView;
    private TextView loadingText;
    private ViewGroup emptyTipView;
    private View topView;
    private View loadingLayout;
    private String keyword;
    private Button searchButton;
    private LoaderManager loaderManager;

    public static ExamListFragment newInstance(Bundle args) {
        ExamListFragment fragment = new ExamListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_homework, null);
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        TextView titleView = (TextView) root.findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText("考试");
        topView = root.findViewById(io.vov.vitamio.R.id.top);
        listView = (SwipeListView) root.findViewById(R.id.listView);
        emptyTipView = (ViewGroup) root.findViewById(R.id.vg_no_list_tip);
        footerView = new TopicListFooter2(getActivity());
        // Pull-to-refresh is off; extra rows come only through the footer.
        listView.setPullRefreshEnabled(false);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(new ExamScrollListener(this));
        footerView.setTopicListFooterListener(new ExamFooterListener(this));
        // Rows swipe one at a time; deleteHomework and cancelReminder call closeOpenedItems to
        // shut them again.
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_ITEM);

        loadingLayout = root.findViewById(R.id.viewLoading);
        loadingView = root.findViewById(R.id.loadingView);

        loadingText = (TextView) root.findViewById(io.vov.vitamio.R.id.tvLoading);

        Button leftButton = (Button) root.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        final Button rightButton = (Button) root.findViewById(com.gartetor.core.R.id.btnRight);
        leftButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        rightButton.setBackgroundResource(R.drawable.icon_group_add);

        searchButton = (Button) root.findViewById(com.gartetor.core.R.id.btnRight2);
        searchButton.setOnClickListener(new ExamSearchClickListener(this));
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setBackgroundResource(R.drawable.ic_topic_search);

        // Both right-hand buttons end up hidden despite the setup above, leaving only the back
        // button in the title bar.
        rightButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
    }

    /**
     * The page number comes from how many items are already held: 40 items with PAGE_SIZE 20 gives
     * page 2 and offset 40. Items removed by the keyword filter are counted back in. A final page
     * with fewer items makes the count a non-multiple, and integer division then re-requests the
     * last page.
     */
    final void loadData() {
        // The old loader is destroyed first because initLoader would otherwise reuse the existing
        // loader with this id and ignore the new url.
        loaderManager.destroyLoader(LOADER_ID);
        Bundle args = new Bundle();
        page = 0;
        if (homeworkList != null) {
            page = (homeworkList.size() + filteredCount) / PAGE_SIZE;
        }
        // Only the first page shows the full loading layout; later pages rely on the footer.
        if (page == 0) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingText.setText(getString(R.string.something_xuexitong_loaddingandwait));
        }
        // Argument order follows the ApiUrls format string: fixed 0, user id, type, page size,
        // offset, filter.
        String url = String.format(ApiUrls.getWorkListUrl(), 0, userId, examType, PAGE_SIZE, page * PAGE_SIZE, filterType);
        args.putString("url", url);
        loaderManager.initLoader(LOADER_ID, args, new ExamLoaderCallbacks());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        // Any arguments bundle hides the title bar, even when "kw" is absent.
        if (args != null) {
            keyword = args.getString("kw");
            topView.setVisibility(View.GONE);
        }

        loaderManager = getLoaderManager();
        // The adapter holds this same list object, so in-place edits by handleResult and the tasks
        // show up after notifyDataSetChanged.
        homeworkList = new ArrayList<>();
        adapter = new HomeworkAdapter(getActivity(), homeworkList);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ExamItemClickListener(this));
        listView.setOpenLongClickMod(false);

        // userId has to be set before loadData builds the first URL.
        userId = UserPrefs.getCurrentUserId(getActivity());
        loadData();
    }

    /**
     * Shows the small loading view that ExamEntryCheckTask hides when it finishes. The three
     * parameters match the check URL's placeholders in order.
     */
    final void checkExam(HomeworkInfo homework) {
        loadingView.setVisibility(View.VISIBLE);
        new ExamEntryCheckTask(this, homework)
                .execute(homework.getTaskrefid(), homework.getCourseId() + "", homework.getClassid() + "");
    }

    @Override
    public void onToggled(boolean on) {
        // true shows the empty-list tip and false hides it; handleResult calls it with true when
        // nothing remains after filtering.
        if (on) {
            emptyTipView.setVisibility(View.VISIBLE);
        } else {
            emptyTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.gartetor.core.R.id.btnLeft) {
            getActivity().finish();
        } else if (v.getId() == com.gartetor.core.R.id.btnRight) {
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A finished web exam refreshes only the row whose id is in pendingWorkId, instead of
        // reloading the whole list.
        if (requestCode == REQUEST_CODE_WEB && resultCode == getActivity().RESULT_OK) {
            refreshStatus(pendingWorkId);
            return;
        }
        // The list is not cleared, so this reload continues from the current size and appends
        // rows.
        if (requestCode == FanyaApi.requestCode && resultCode == getActivity().RESULT_OK) {
            loadData();
        }
    }

    private void refreshStatus(String id) {
        // The id serves both as the task's workId, used to find the row, and as its first
        // parameter.
        new ExamStatusTask(this, id).execute(id);
    }

    @Override
    public void onCancelRemind(HomeworkInfo homeworkInfo) {
        cancelReminder(homeworkInfo);
    }

    @Override
    public void onDelete(HomeworkInfo homeworkInfo) {
        deleteHomework(homeworkInfo);
    }

    private void deleteHomework(HomeworkInfo homework) {
        // Any swiped-open row is closed before the request starts.
        listView.closeOpenedItems();
        // Parameters are user id, then work id, matching the order of ExamDeleteTask's URL
        // placeholders.
        new ExamDeleteTask(this, homework).execute(UserPrefs.getCurrentUserId(getActivity()), homework.getId() + "");
    }

    private void cancelReminder(HomeworkInfo homework) {
        listView.closeOpenedItems();
        new ExamCancelReminderTask(this, homework).execute(
                UserPrefs.getCurrentUserId(getActivity()), homework.getId() + "");
    }

    /**
     * Implemented with the raw LoaderCallbacks type, which is why onLoadFinished casts its data.
     */
    private class ExamLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        @Override
        @SuppressWarnings("unchecked")
        public void onLoadFinished(Loader loader, Object data) {
            handleResult(loader, (TDataListOld) data);
        }

        @Override
        public Loader<TDataListOld<HomeworkInfo>> onCreateLoader(int id, Bundle args) {

            Loader<TDataListOld<HomeworkInfo>> loader = null;
            switch (id) {
                // Only LOADER_ID gets a loader; any other id returns null.
                case LOADER_ID:
                    loader = new TDataListOldLoader<HomeworkInfo>(getActivity(), args, HomeworkInfo.class,
                            false, apiCallback);
                    break;
            }
            return loader;
        }

        public void handleResult(Loader<TDataListOld<HomeworkInfo>> loader, TDataListOld<HomeworkInfo> result) {
            // Destroying the finished loader stops a later initLoader from delivering this same
            // result again.
            loaderManager.destroyLoader(LOADER_ID);
            footerView.resetFooter();
            // A failed result shows a toast and keeps the current rows; the loading layout is
            // hidden either way.
            if (result.isResult()) {
                List<HomeworkInfo> data = result.getData();
                if (data != null) {
                    homeworkList.addAll(data);

                    // The scan runs from the end so that removing index i never shifts entries not
                    // yet checked. Rows kept from earlier pages already contain the keyword, so
                    // only new rows can be removed, and a null title counts as a miss. Example:
                    // with keyword "math", new titles "math 1" and "art" drop "art" and raise
                    // filteredCount by one.
                    if (!TextUtils.isEmpty(keyword)) {
                        for (int i = homeworkList.size() - 1; i >= 0; i--) {
                            String title = homeworkList.get(i).getTitle();
                            if (title == null || !title.contains(keyword)) {
                                homeworkList.remove(i);
                                filteredCount++;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The test uses the unfiltered page length: fewer than 20 returned rows means
                    // no further page exists, so load-more is turned off.
                    if (data.size() < 20) {
                        footerView.setLoadMoreState(false, false);
                    } else {
                        footerView.setLoadMoreState(true, false);
                    }

                    // When filtering leaves nothing, the empty tip is shown; this method only ever
                    // shows it.
                    if (homeworkList.isEmpty()) {
                        onToggled(true);
                    }
                }
            } else {
                ToastUtils.showToast(getActivity(), "获取考试列表失败！");
            }
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

    }

}
