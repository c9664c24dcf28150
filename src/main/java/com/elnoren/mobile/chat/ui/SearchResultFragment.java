/*
 * Shows one message species' items in a paged, pull-to-refresh list, optionally filtered by a
 * search keyword. Arguments read in onAttach pick the species. onActivityCreated builds the
 * adapter around the shared messages list and calls loadMessages, which restarts the single loader
 * for the next page. MessageLoaderCallbacks.handleResult merges each page into messages, updates
 * the species counts and switches the empty, reload and load-more states. Taps, deletes, refreshes
 * and reloads go through small helper listener classes that read and change this fragment's
 * package-visible fields.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.app.SearchActivity;
import com.elnoren.mobile.chat.MessageDataLoader;
import com.elnoren.mobile.chat.MessageItem;
import com.elnoren.mobile.chat.MessageSpecies;
import com.elnoren.mobile.chat.MessageTDataList;
import com.elnoren.mobile.chat.manager.MessageSpeciesManager;
import com.elnoren.mobile.search.SearchCallback;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.TaskRunner;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment implements View.OnClickListener, MessageItemAdapter.OnDeleteListener, SearchCallback {

    /**
     * The only loader id, so at most one page request is active.
     */
    private static final int LOADER_ID = 0x45;

    /**
     * Also drives the page number computed in loadMessages.
     */
    private static final int PAGE_SIZE = 20;         // 分页加载，每页20个
    String messageSpeciesId;                         // 数据源Id
    private String title;
    private String extraKey;                         // 额外参数

    private Button leftButton;
    private Button rightButton;
    private TextView titleView;
    private View topView;
    private SwipeListView listView;
    private ViewGroup noListTip;
    private View noDataArrow;
    private TextView noDataTip;
    private View loadingView;
    private TextView loadingText;
    private View reloadView;

    /**
     * speciesManager, adapter, messages, messageSpeciesId and activity are package-visible because
     * the helper listener and task classes use them directly.
     */
    MessageSpeciesManager speciesManager;
    MessageItemAdapter adapter;
    private LoaderManager loaderManager;

    List<MessageItem> messages;
    /**
     * Once messages.size() reaches this total, load-more is turned off.
     */
    private int allCount;                            // 接口返回的总数，用于判断下拉上拉是否加载完成
    private View searchBar;                          // 搜索条

    private MessageSpecies species;                  // 消息种类信息
    Activity activity;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
        this.loaderManager = getLoaderManager();
        speciesManager = new MessageSpeciesManager(activity);
        Bundle data = getArguments();
        // getArguments must not be null; messageSpeciesId and title are read from it, and the
        // keyword only when the screen is embedded in search.
        messageSpeciesId = data.getString("messageSpeciesId");
        title = data.getString("title");
        extraKey = data.getString(SearchActivity.KEYWORD_EXTRA);
        // If no species matches, species stays null and loadMessages does nothing.
        species = speciesManager.findByUniqueId(messageSpeciesId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_message_merge, null);
        // Inflated on its own because it becomes a list header only when no keyword was passed.
        searchBar = inflater.inflate(R.layout.search_bar_normal, null);
        initViews(result);
        return result;
    }

    private void initViews(View result) {
        titleView = (TextView) result.findViewById(R.id.tvTitle);
        topView = result.findViewById(R.id.top);
        listView = (SwipeListView) result.findViewById(R.id.listView);
        noListTip = (ViewGroup) result.findViewById(R.id.vg_no_list_tip);
        noDataArrow = result.findViewById(R.id.v_no_data_arrow);
        noDataArrow.setVisibility(View.GONE);
        noDataTip = (TextView) result.findViewById(R.id.tv_no_data_tip);
        noDataTip.setText("");
        listView.setSwipeEnabled(false);
        loadingView = result.findViewById(R.id.viewLoading);
        loadingText = (TextView) result.findViewById(R.id.tvLoading);
        reloadView = result.findViewById(R.id.viewReload);

        leftButton = (Button) result.findViewById(R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        searchBar.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here, so each new view starts empty at page 1; the adapter shares this same list
        // object.
        messages = new ArrayList<>();
        listView.addLoadMoreFooter();
        // With a keyword the fragment is embedded in a search screen: the top bar is hidden and no
        // search header is added.
        if (!TextUtils.isEmpty(extraKey)) {
            topView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            listView.addHeaderView(searchBar);
        }
        adapter = new MessageItemAdapter(activity, messages);
        adapter.setDeleteListener(this);

        listView.setAdapter(adapter);
        listView.setSwipeMode(SwipeListView.DEFAULT_SWIPE_MODE);
        listView.setOnRefreshListener(new PullRefreshListener3(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        loadMessages();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on return, for example after ItemClickListener marked an item read
        // before opening another screen.
        adapter.notifyDataSetChanged();
    }

    /**
     * Page number example: 40 items give 40/20+1 = 3; 45 items also give 3 because of integer
     * division, so a partly filled page is fetched again and mergeMessages drops the repeats.
     */
    final void loadMessages() {
        if (species != null) {
            // Destroyed first because initLoader with an existing id would reuse the old loader
            // and its old URL instead of loading the new page.
            loaderManager.destroyLoader(LOADER_ID);
            // The full-screen spinner appears only when nothing is listed; otherwise the list's
            // own refresh or load-more indicator shows progress.
            if (adapter.getCount() == 0) {
                loadingView.setVisibility(View.VISIBLE);
            }
            reloadView.setVisibility(View.GONE);
            reloadView.setOnClickListener(null);
            int pageNum = messages.size() / PAGE_SIZE + 1;
            String url = ApiUrls.messageSpeciesListUrl(activity, species.getId(), species.getExtend_param(),
                    extraKey, pageNum, PAGE_SIZE);

            Bundle params = new Bundle();
            params.putString("url", url);
            loaderManager.initLoader(LOADER_ID, params, new MessageLoaderCallbacks());
        }
    }

    /** Searching the species' messages: the list shows those that match the keyword. */
    @Override
    public void setKeyword(String keyword) {
        // Cleared in place because the adapter holds the same list object; the page number then
        // restarts at 1.
        extraKey = keyword;
        messages.clear();
        adapter.notifyDataSetChanged();
        loadMessages();
    }

    @Override
    public void onDelete(final MessageItem item) {
        new CustomerDialog(getActivity())
                .setMessage("")
                .setNegativeButton("", null)
                .setPositiveButton("", new ConfirmDeleteListener2(this, item))
                .show();
    }

    public void deleteMessage(MessageItem item) {
        // Swiped-open rows are closed before the list can change under them.
        listView.closeOpenedItems();
        // The request goes to the item's own delete URL, and DeleteMessageTask handles the reply.
        TaskRunner<String, String> runner = new TaskRunner<>(activity, item.getDeleteUrl(), String.class, new DeleteMessageTask(this, item));
        runner.execute();
    }

    /**
     * For each new item, removes the last old item equal to it, then appends the whole new page.
     * Example: olds [A, B, C] and new [C, D] give [A, B, C, D], with C now the copy from the new
     * page. Only one old match is removed per new item, and if either list is null nothing
     * changes.
     */
    private void mergeMessages(List<MessageItem> olds, List<MessageItem> newMessages) {
        if (olds == null || newMessages == null) {
            return;
        }
        for (MessageItem newItem : newMessages) {
            // The scan runs from the end, so matches near the tail, where a refetched page
            // overlaps, are found first.
            for (int i = olds.size() - 1; i >= 0; i--) {
                if (olds.get(i).equals(newItem)) {
                    olds.remove(i);
                    break;
                }
            }
        }
        olds.addAll(newMessages);
    }

    @Override
    public void onClick(View view) {
        if (view == leftButton) {
            activity.finish();
        } else if (view == searchBar) {
            Intent it = new Intent(activity, MessageSearchActivity.class);
            // Passes this fragment's own arguments, so the search screen opens for the same
            // species.
            it.putExtras(getArguments());
            startActivity(it);
        }
    }

    /**
     * Creates the page loader and applies its result; only LOADER_ID is served.
     */
    final class MessageLoaderCallbacks implements LoaderManager.LoaderCallbacks<MessageTDataList> {
        final SearchResultFragment fragment;

        private MessageLoaderCallbacks() {
            this.fragment = SearchResultFragment.this;
        }

        @Override
        public void onLoadFinished(Loader<MessageTDataList> loader, MessageTDataList data) {
            handleResult(loader, data);
        }

        @Override
        public Loader<MessageTDataList> onCreateLoader(int id, Bundle args) {
            switch (id) {
                case LOADER_ID:
                    return new MessageDataLoader(activity, args, MessageItem.class, false);
                default:
                    break;
            }
            // Any other id gets no loader.
            return null;
        }

        @Override
        public void onLoaderReset(Loader<MessageTDataList> loader) {
        }

        public void handleResult(Loader<MessageTDataList> loader, MessageTDataList data) {
            // Destroyed so the next loadMessages starts a fresh load; after that every progress
            // indicator is cleared before the result is applied.
            loaderManager.destroyLoader(LOADER_ID);
            loadingView.setVisibility(View.GONE);
            listView.onRefreshComplete();
            listView.onLoadMoreComplete();
            noListTip.setVisibility(View.GONE);
            // Result 1 is success; anything else is handled as a failed load.
            if (data.getResult() == 1) {
                allCount = data.getData().getAllCount();
                species.setAllCount(allCount);
                species.setNoRead(data.getData().getNoRead());
                species.setUpdateTime(data.getData().getUpdateTime());
                // After a pull-to-refresh, messages is a new list that the adapter does not hold
                // yet, so the adapter is pointed at it before merging.
                if (messages.isEmpty()) {
                    adapter.setItems(messages);
                }
                mergeMessages(messages, data.getData().getList());
                adapter.notifyDataSetChanged();
                // Example: allCount 45 with 40 listed keeps load-more on; with 45 listed it turns
                // off.
                if (messages.size() >= allCount) {
                    listView.setHasMoreData(false);
                } else {
                    listView.setHasMoreData(true);
                }
                // When the list is empty, the empty-state tip shows the server's message if there
                // is one.
                if (messages.isEmpty()) {
                    noListTip.setVisibility(View.VISIBLE);
                    if (StringUtils3.isEmpty(data.getMsg())) {
                        noDataTip.setText("");
                    } else {
                        noDataTip.setText(data.getMsg());
                    }
                }
            } else {
                // The reload view appears only when nothing is listed; with items already shown,
                // the failure gives just a toast.
                if (messages.isEmpty()) {
                    reloadView.setVisibility(View.VISIBLE);
                    reloadView.setOnClickListener(new ReloadClickListener3(this));
                }
                String error = data.getErrorMsg();
                if (StringUtils3.isBlank(error)) {
                    error = "";
                }
                ToastUtils.showToast(activity, error);
            }
        }
    }
}
