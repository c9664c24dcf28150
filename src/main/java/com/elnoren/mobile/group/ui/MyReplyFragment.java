/*
 * Shows the signed-in user's replies as a paged, pull-to-refresh list, optionally narrowed by
 * search text passed in the arguments. onAttach captures the activity, loader manager and current
 * user, and onCreateView builds the views and requests a refresh. loadData picks a page from how
 * many replies are held and starts a loader for it. ReplyLoaderCallbacks.handleResult then appends
 * or replaces rows and sets the footer's load-more state. The refreshing flag links the two:
 * pull-to-refresh sets it, every result clears it, and while it is set the request is for page 1
 * and the list is rebuilt.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.MyReply;
import com.elnoren.mobile.group.TTopicDataList;
import com.elnoren.mobile.group.TopicListLoader;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyReplyFragment extends BaseFragment {

    /**
     * One loader ID is reused for every page, so each request destroys the previous loader first.
     */
    private static final int LOADER_ID = 1;
    /**
     * Rows per page; loadData derives the page number from it, and it is sent with each request.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Value of the "from" argument for search-results mode: no search bar header is added, and the
     * adapter gets the search text.
     */
    public static final int FROM_SEARCH = 1;

    public static MyReplyFragment newInstance(Bundle args) {
        MyReplyFragment fragment = new MyReplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private UserInfo user;
    private TextView loadingText;
    private View reloadView;
    private View loadingView;
    private PullToRefreshListView listView;
    private RelativeLayout noListTip;
    private TextView noDataText;
    private ImageView noDataIcon;
    /**
     * Total reported by the server. It is read only when the list is rebuilt and is compared with
     * the row count to decide whether more pages exist.
     */
    private int totalCount;
    /**
     * Package-private because ListScrollListener2 reads its state and starts loading through it.
     */
    TopicListFooter2 footerView;
    /**
     * Backing list shared with the adapter; handleResult may replace both together.
     */
    private List<MyReply> replies;
    /**
     * Cleared at the end of every result, success or failure, so a failed refresh does not pin
     * later load-more requests to page 1.
     */
    private boolean refreshing;
    private ReplyMeAdapter adapter;
    private LoaderManager loaderManager;
    private Activity activity;
    private int from;
    private View searchBarView;
    private String searchContent;

    /**
     * The user is read once here; onCreateView bails out when it is null, and loadData
     * dereferences it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        loaderManager = getLoaderManager();
        SessionManager sessionManager = SessionManager.getInstance(activity);
        user = sessionManager.getCurrentUser();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = null;
        // With no container or no signed-in user, no view is built and null is returned; with no
        // user the host activity is also sent back.
        if (container != null) {
            if (user == null) {
                Toast.makeText(activity, "您还没有登录", Toast.LENGTH_SHORT).show();
                activity.onBackPressed();
            } else {
                // Missing arguments leave from at 0, which is not FROM_SEARCH, and searchContent
                // at null.
                if (getArguments() != null)
                    from = getArguments().getInt("from");
                if (getArguments() != null)
                    searchContent = getArguments().getString("searchContent");
                contentView = inflater.inflate(R.layout.fragment_replyme_list, container, false);
                initViews(contentView);
            }
        }
        return contentView;
    }

    private void initViews(View contentView) {
        // With no arguments the title bar shows, but with arguments that lack the key, getBoolean
        // yields false and the bar is hidden.
        boolean isShowTopBar = getArguments() != null ? getArguments().getBoolean("isShowTopBar")
                : true;
        if (isShowTopBar) {
            contentView.findViewById(R.id.viewTitleBar).setVisibility(View.VISIBLE);
            leftButton = (Button) contentView.findViewById(R.id.btnLeft);
            leftButton.setOnClickListener(new ReplyClickListener());

            titleView = (TextView) contentView.findViewById(R.id.tvTitle);
            titleView.setText("我的回复");

            rightButton2 = (Button) contentView.findViewById(R.id.btnRight2);
            rightButton2.setOnClickListener(new ReplyClickListener());
            rightButton2.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.ic_go_group_info),
                    null, null, null);

            rightButton = (Button) contentView.findViewById(R.id.btnRight);
            rightButton.setOnClickListener(new ReplyClickListener());
            rightButton2.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);

        } else {
            contentView.findViewById(R.id.viewTitleBar).setVisibility(View.GONE);
        }

        listView = (PullToRefreshListView) contentView.findViewById(R.id.lvReply);
        // Header and footer views are added before setAdapter below, which older ListView versions
        // require.
        if (from != FROM_SEARCH) {
            searchBarView = LayoutInflater.from(activity).inflate(R.layout.search_bar_normal, null);
            searchBarView.setOnClickListener(new ReplyClickListener());
            listView.addHeaderView(searchBarView);
        }


        footerView = new TopicListFooter2(activity);
        footerView.setPublishHint("\u6ca1\u6709\u66f4\u591a\u5185\u5bb9\u4e86");
        listView.addFooterView(footerView);
        listView.prepareHeader();

        // Refresh, scroll-to-end, footer load-more and row clicks all lead back to loadData or
        // openTopic on this fragment.
        listView.setOnRefreshListener(new RefreshListener());
        listView.setOnScrollListener(new ListScrollListener2(this));
        footerView.setTopicListFooterListener(new FooterLoadListener(this));
        listView.setOnItemClickListener(new ReplyItemClickListener2(this));

        reloadView = contentView.findViewById(R.id.viewReload);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(new ReplyClickListener());

        // An empty list and adapter are installed up front so the list has an adapter before the
        // first result arrives.
        replies = new ArrayList<>();
        adapter = new ReplyMeAdapter(activity, replies);
        if (from == FROM_SEARCH)
            adapter.setKeyword(searchContent);
        listView.setAdapter(adapter);

        noListTip = (RelativeLayout) contentView.findViewById(R.id.rl_no_list_tip);
        noDataIcon = (ImageView) contentView.findViewById(R.id.iv_no_data_tip);
        noDataText = (TextView) contentView.findViewById(R.id.tv_no_data_tip);
        noDataIcon.setVisibility(View.GONE);
        noDataText.setText("还没有回复噢");
        // The refresh is requested only after the listeners and adapter are in place.
        listView.refresh();

        loadingView = contentView.findViewById(R.id.viewLoading);
        loadingText = (TextView) loadingView.findViewById(R.id.tvLoading);
    }

    /**
     * Requires onAttach and initViews to have run, since it uses the user, the loader manager and
     * the reload and empty-state views.
     */
    final void loadData() {
        int widthPixels = DisplayUtils.getScreenWidth(activity);
        int paddingSize = DisplayUtils.dp2px(activity, 36.0F);
        // A third of the screen width less 36dp. For example, 1080 px wide at density 3 gives
        // (1080 - 108) / 3 = 324 px.
        final int imageSize = (widthPixels - paddingSize) / 3;

        // initLoader reuses an existing loader with the same ID and ignores new arguments, so the
        // old one is destroyed to make the new URL take effect.
        loaderManager.destroyLoader(LOADER_ID);
        Bundle args = new Bundle();
        int page = 1;
        // Integer division: 40 rows held gives page 40 / 20 + 1 = 3, and 25 rows gives page 2.
        if (replies != null && !refreshing)
            page = replies.size() / PAGE_SIZE + 1;
        String url = ApiUrls.myReplysUrl(user.getId(), searchContent, page, PAGE_SIZE, imageSize);

        args.putString("url", url);
        // Reload and empty-state views are hidden while the request runs; handleResult shows them
        // again as needed.
        reloadView.setVisibility(View.GONE);
        noListTip.setVisibility(View.GONE);
        loaderManager.initLoader(LOADER_ID, args, new ReplyLoaderCallbacks());
    }

    /**
     * Creates the list loader and applies its result; the fragment field lets ReplyAdapterListener
     * reach the enclosing fragment.
     */
    class ReplyLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        final MyReplyFragment fragment = MyReplyFragment.this;

        private ReplyLoaderCallbacks() {
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            // The raw callback types are cast to the typed list result here.
            handleResult((Loader<TTopicDataList<MyReply>>) loader, (TTopicDataList) data);
        }

        @Override
        public Loader<TTopicDataList<MyReply>> onCreateLoader(int id, Bundle args) {
            // Only LOADER_ID is served, and the request URL reaches the loader through args.
            if (id == LOADER_ID)
                return new TopicListLoader<MyReply>(getActivity(), args, MyReply.class, false);
            else return null;
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void handleResult(Loader<TTopicDataList<MyReply>> loader,
                                 TTopicDataList<MyReply> result) {
            // The loader is dropped as soon as its result is read, so the next loadData starts
            // from an empty slot.
            loaderManager.destroyLoader(LOADER_ID);
            footerView.resetFooter();
            // A result code of 1 means success; any other value takes the error branch.
            if (result.getResult() == 1) {
                if (replies == null || refreshing) {
                    // 刷新列表或第一次进入
                    totalCount = result.getData().getAllCount();
                    replies = new ArrayList<>();
                    adapter = new ReplyMeAdapter(activity, replies);
                    if (from == FROM_SEARCH)
                        adapter.setKeyword(searchContent);
                    // Unlike the adapter from initViews, this one gets the listener for user and
                    // reply taps.
                    adapter.setListener(new ReplyAdapterListener(this));
                    listView.setAdapter(adapter);
                }
                List<MyReply> tmpReplies = result.getData().getList();
                if (tmpReplies != null) {
                    // On refresh, old rows are dropped before the fresh page is added.
                    if (refreshing) replies.clear();
                    replies.addAll(tmpReplies);
                    adapter.notifyDataSetChanged();
                }
                if (replies.size() > 0) {
                    noListTip.setVisibility(View.GONE);
                } else {
                    noListTip.setVisibility(View.VISIBLE);
                }
                // For example, with totalCount 45, two pages give 40 < 45 and load-more stays on.
                // The third page brings 45 and turns it off, with the second flag true only when
                // rows exist.
                if (replies.size() >= totalCount) {
                    if (replies.isEmpty())
                        footerView.setLoadMoreState(false, false);
                    else footerView.setLoadMoreState(false, true);
                } else {
                    footerView.setLoadMoreState(true, false);
                }
            } else {
                // The reload view appears only when there is nothing to show; existing rows stay
                // visible and only a toast is raised.
                if (replies == null || replies.size() <= 0) {
                    reloadView.setVisibility(View.VISIBLE);
                }
                String msg = result.getErrorMsg();
                // Falls back to a generic string resource when the result carries no message.
                if (StringUtils3.isEmpty(msg))
                    msg = activity.getString(R.string.exception_data_get_error);
                ToastUtils.showText(getActivity(), msg);
            }
            refreshing = false;
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    }


    private final class RefreshListener implements PullToRefreshListView.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Set before loading so loadData asks for page 1 and handleResult rebuilds the list.
            refreshing = true;
            loadData();
        }
    }

    private final class ReplyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnLeft:
                    onBackPressed2();
                    break;
                case R.id.viewReload:
                    // Reload hides itself and starts a refresh, taking the same path as
                    // pull-to-refresh.
                    reloadView.setVisibility(View.GONE);
                    listView.refresh();
                    break;
                case R.id.searchBar:
                    openSearch();

                default:
                    break;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Pops the back stack once when the flag is set, then clears the flag so the pop is not
        // repeated.
        if (needPopBack) {
            FragmentManager fm = getFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            }
            needPopBack = false;
        }
    }

    private boolean needPopBack = false;

    @Override
    public void onBackPressed2() {
        FragmentManager fm = getFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            getActivity().finish();
        }
    }

    private static List<Integer> findAllIndexes(String base, String substr, int start, List<Integer> ret) {
        String upperSubstr = substr.replaceAll(" ", "").toUpperCase();
        String upperBase = base.toUpperCase();
        int pos = upperBase.indexOf(upperSubstr, start);
        if (pos >= 0)
            ret.add(pos);
        if (pos >= 0 && pos != base.length() - 1) {
            ret = findAllIndexes(upperBase, upperSubstr, pos + 1, ret);
        }
        return ret;
    }

    protected void openUserInfo(int uId) {
        Intent intent = new Intent(activity, LoginInfoActivity.class);
        // The user ID travels as a string extra under "uid".
        intent.putExtra("uid", "" + uId);
        startActivity(intent);
    }

    private Button leftButton;
    private TextView titleView;
    private Button rightButton;
    private Button rightButton2;

    private void openSearch() {
        Intent intent = new Intent(activity, MyReplySearcherActivity.class);
        // The search activity receives an empty args bundle and animType 4.
        intent.putExtra("args", new Bundle());
        intent.putExtra("animType", 4);
        startActivity(intent);
    }

    /**
     * Puts source 3, the circle ID as a string, and the topic and reply IDs into an args bundle;
     * the reply's circle and topic must be non-null.
     */
    void openTopic(MyReply reply) {
        Intent intent = new Intent(activity, TopicBodyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from", 3);
        bundle.putString("groupId", "" + reply.getCircle().getcId());
        bundle.putInt("topicId", reply.getTopic().gettId());
        bundle.putInt("replyId", reply.getReplyId());
        intent.putExtra("args", bundle);

        startActivity(intent);
    }
}
