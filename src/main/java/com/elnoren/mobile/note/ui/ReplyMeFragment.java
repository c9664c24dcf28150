/*
 * Shows the signed-in user's replies as a paged, pull-to-refresh list, which can be filtered by a
 * search keyword passed in the arguments. onAttach caches the activity, loader manager and current
 * user, and onCreateView builds the views only when a user is signed in. A refresh sets the
 * refreshing flag and resets the page to 0. loadReplies then advances the page and restarts a
 * single loader, and handleLoadResult merges its result into the shared replies list and adapter.
 * The footer and scroll listeners ask for later pages through the same loadReplies, and item
 * clicks route each reply by its type to a topic, note or notice screen.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.group.ReplyMe;
import com.elnoren.mobile.group.TTopicDataList;
import com.elnoren.mobile.group.TopicListLoader;
import com.elnoren.mobile.group.ui.ResultPoller;
import com.elnoren.mobile.group.ui.TopicBodyActivity;
import com.elnoren.mobile.group.ui.TopicListFooter2;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.notify.ui.NoticeBodyActivity;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ReplyMeFragment extends BaseFragment {
    /**
     * The only loader id this fragment uses. Each load destroys the loader and creates it again,
     * so the new arguments take effect.
     */
    public static final int LOADER_ID_REPLIES = 1;
    /**
     * fromType value for a fragment opened from search. In that mode no search header is added and
     * the adapter highlights the keyword.
     */
    private static final int SEARCH_FROM = 1;
    /**
     * Number of rows requested per page in the replies URL.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Page of the last request. A value of 0 or less makes the next load start at page 1, and a
     * successful result overwrites it with the page the server reports.
     */
    private int currentPage;
    private Activity activity;
    private UserInfo userInfo;
    private LoaderManager loaderManager;

    private TextView titleText;
    private Button leftButton;
    private Button rightButton;
    private Button rightInfoButton;
    private PullToRefreshListView listView;
    /**
     * Package-visible so the listener classes in this package can drive the footer and redraw the
     * adapter.
     */
    TopicListFooter2 footer;
    ReplyMeAdapter adapter;

    private RelativeLayout noTipLayout;
    private ImageView noDataImage;
    private TextView noDataText;
    private View reloadView;
    private View loadingView;
    private TextView loadingText;

    /**
     * Backing list shared with the adapter. On refresh, handleLoadResult replaces the list and the
     * adapter together.
     */
    private List<ReplyMe> replies;
    /**
     * True from a pull-to-refresh until its result is handled. While it is set, the result
     * replaces the list instead of being appended.
     */
    private boolean refreshing;
    private int totalCount;
    private View searchHeader;

    private int fromType;
    private String searchText;
    /**
     * When set, onResume pops one back stack entry and clears the flag.
     */
    private boolean popPending = false;

    /**
     * The arguments read later are "from", "searchContent" and "isShowTopBar".
     */
    public static ReplyMeFragment newInstance(Bundle args) {
        ReplyMeFragment fragment = new ReplyMeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        loaderManager = getLoaderManager();
        // Null when nobody is signed in, which onCreateView checks before building any view.
        userInfo = SessionManager.getInstance(this.activity).getCurrentUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stays null when there is no container or no user. With no user, a toast is shown and the
        // activity goes back.
        View result = null;
        if (container != null) {
            if (userInfo == null) {
                Toast.makeText(activity, "您还没有登录", Toast.LENGTH_SHORT).show();
                activity.onBackPressed();
            }else{
                // Without arguments, fromType stays 0, so the search header is shown, and
                // searchText stays null in the request URL.
                if (getArguments() != null) {
                    fromType = getArguments().getInt("from");
                    searchText = getArguments().getString("searchContent");
                }
                result = inflater.inflate(R.layout.fragment_replyme_list, container, false);
                initViews(result);
            }
        }
        return result;

    }

    private void initViews(View result) {
        // The title bar shows when there are no arguments or when isShowTopBar is true. A missing
        // key in a non-null bundle reads as false and hides the bar.
        if (getArguments() != null ? getArguments().getBoolean("isShowTopBar") : true) {
            result.findViewById(com.gartetor.core.R.id.viewTitleBar).setVisibility(View.VISIBLE);
            leftButton = (Button) result.findViewById(com.gartetor.core.R.id.btnLeft);
            leftButton.setOnClickListener(new ReplyMeClickListener());
            titleText = (TextView) result.findViewById(io.vov.vitamio.R.id.tvTitle);
            titleText.setText("我的回复");

            rightInfoButton = (Button) result.findViewById(com.gartetor.core.R.id.btnRight2);
            rightInfoButton.setOnClickListener(new ReplyMeClickListener());
            rightInfoButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_go_group_info), null, null, null);

            rightButton = (Button) result.findViewById(com.gartetor.core.R.id.btnRight);
            rightButton.setOnClickListener(new ReplyMeClickListener());

            // Both right buttons get listeners but are hidden, so only the back button can be used
            // in the bar.
            rightInfoButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        } else {
            result.findViewById(com.gartetor.core.R.id.viewTitleBar).setVisibility(View.GONE);
        }

        listView = (PullToRefreshListView) result.findViewById(R.id.lvReply);
        listView.initRefreshView();
        listView.setOnItemClickListener(new ReplyItemClickListener(this));

        // Outside search mode a search bar header is added. Its listener sits on the inflated
        // header root, and ReplyMeClickListener opens search only when the clicked view's id is
        // the search bar id.
        if (fromType != SEARCH_FROM) {
            searchHeader = LayoutInflater.from(activity).inflate(R.layout.search_bar_normal,
                    null);

            SearchBar searchBar = (SearchBar) searchHeader.findViewById(R.id.searchBar);
            searchBar.setContainerColor(Color.parseColor("#f9f9f9"));
            searchBar.setCenterContainerResource(R.drawable.search_bg_night_bg_write);
            searchHeader.setOnClickListener(new ReplyMeClickListener());
            listView.addHeaderView(searchHeader);
        }

        // The footer is a list footer view, so it is included in the item count the scroll
        // listener compares with the last visible position.
        footer = new TopicListFooter2(activity);
        footer.setPublishHint(getString(R.string.public_list_no_more_hint));
        listView.addFooterView(footer);
        listView.setOnRefreshListener(new ReplyRefreshListener());
        listView.setOnScrollListener(new ReplyListScrollListener(this));
        footer.setTopicListFooterListener(new ReplyFooterListener(this));

        reloadView = result.findViewById(R.id.viewReload);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(new ReplyMeClickListener());

        // The list starts empty and is filled by the first result; the adapter gets the keyword
        // only in search mode.
        replies = new ArrayList<ReplyMe>();
        adapter = new ReplyMeAdapter(activity, replies);
        if (fromType == SEARCH_FROM) {
            adapter.setKeyword(searchText);
        }
        listView.setAdapter(adapter);


        noTipLayout = (RelativeLayout) result.findViewById(R.id.rl_no_list_tip);
        noDataImage = (ImageView) result.findViewById(R.id.iv_no_data_tip);
        noDataText = (TextView) result.findViewById(R.id.tv_no_data_tip);
        noDataImage.setVisibility(View.GONE);
        noDataText.setText(getString(R.string.no_conversation_message));
        listView.startRefresh();

        loadingView = result.findViewById(R.id.viewLoading);
        loadingText = (TextView) loadingView.findViewById(io.vov.vitamio.R.id.tvLoading);
    }

    /**
     * Advances the page and restarts the loader. A page of 0 or less, as after a refresh, becomes
     * 1; otherwise it goes up by one, so after page 2 the request asks for page 3.
     */
    final void loadReplies() {
        final int edge = (DisplayUtils.getScreenWidth(activity) - DisplayUtils.dp2px
                (activity, 36.0f)) / 3;
        // Destroying first makes initLoader build a new loader with these arguments instead of
        // handing back the previous loader and its result.
        loaderManager.destroyLoader(LOADER_ID_REPLIES);
        Bundle args = new Bundle();
        if (currentPage <= 0) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        args.putString("url", ApiUrls.myReplys2Url(userInfo.getId(), searchText, currentPage, PAGE_SIZE));
        // The reload view and the empty tip stay hidden while a request is running; the result
        // decides whether they reappear.
        reloadView.setVisibility(View.GONE);
        noTipLayout.setVisibility(View.GONE);
        loaderManager.initLoader(LOADER_ID_REPLIES, args, new ReplyLoaderCallbacks());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (popPending) {
            final FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            }
            popPending = false;
        }
    }

    /**
     * Uses raw types; onLoadFinished casts the loader and its data to reply list types.
     */
    private class ReplyLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            Loader loader = null;
            switch (id) {
                case LOADER_ID_REPLIES:
                    loader = new TopicListLoader(getActivity(), args, ReplyMe.class, false);
                    break;
                default:
                    break;
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleLoadResult((Loader<TTopicDataList<ReplyMe>>) loader,
                    (TTopicDataList<ReplyMe>) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        /**
         * Merges one page result. A result code of 1 takes the success path, and any other value
         * shows an error.
         */
        public void handleLoadResult(Loader<TTopicDataList<ReplyMe>> loader,
                                     TTopicDataList<ReplyMe> data) {
            // The loader is destroyed as soon as its result is used, so the next loadReplies
            // starts from a fresh loader.
            loaderManager.destroyLoader(LOADER_ID_REPLIES);
            footer.resetFooter();
            if (data.getResult() == 1) {
                // The page the server reports replaces the local one, so the next load-more
                // continues from it.
                currentPage = data.getData().getPage();
                // On refresh, or when no list exists yet, a new list and adapter replace the old
                // ones and are set on the list view. The keyword is applied again in search mode.
                if (replies == null || refreshing) {
                    totalCount = data.getData().getAllCount();

                    replies = new ArrayList<ReplyMe>();
                    adapter = new ReplyMeAdapter(activity, replies);
                    if (fromType == SEARCH_FROM) {
                        adapter.setKeyword(searchText);
                    }
                    listView.setAdapter(adapter);
                }

                List<ReplyMe> fetched = data.getData().getList();
                if (fetched != null) {
                    // A refresh clears the list before adding; a load-more appends. For example,
                    // 20 rows followed by 20 more gives 40. A null page list leaves the rows as
                    // they are.
                    if (refreshing) {
                        replies.clear();
                    }
                    replies.addAll(fetched);
                    adapter.notifyDataSetChanged();
                }
                if (replies.size() > 0) {
                    noTipLayout.setVisibility(View.GONE);
                } else {
                    noTipLayout.setVisibility(View.VISIBLE);
                }
                // On the last page, where page is at least pageCount, load-more turns off, and the
                // second flag is set only when rows exist. For example, page 3 of 3 with rows
                // gives (false, true), and page 1 of 3 gives (true, false).
                if (data.getData().getPage() >= data.getData().getPageCount()) {
                    if (replies.isEmpty()) {
                        footer.setLoadMoreState(false, false);
                    } else {
                        footer.setLoadMoreState(false, true);
                    }
                } else {
                    footer.setLoadMoreState(true, false);
                }
            } else {
                // A failed load-more gives back the page it advanced, so a retry asks for it again.
                if (!refreshing && currentPage > 1) {
                    currentPage--;
                }
                // The reload view appears only when no rows are shown. With rows present, a
                // failure only shows a toast.
                if (replies == null || replies.size() <= 0) {
                    reloadView.setVisibility(View.VISIBLE);
                }
                String msg = data.getErrorMsg();
                // An empty server message falls back to a generic data error string.
                if (StringUtils3.isEmpty(msg)) {
                    msg = activity.getString(com.elnoren.email.R.string.exception_data_get_error);
                }

                ToastUtils.showText(getActivity(), msg);
            }

            // Cleared on both success and failure, so later results append unless a new refresh
            // starts.
            refreshing = false;
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    }

    private static List<Integer> searchIndexes(String source, String
            search, int start, List<Integer> result) {
        final String st = search.replaceAll(" ", "").toUpperCase();
        final String sr = source.toUpperCase();
        int index = sr.indexOf(st, start);
        if (index >= 0) {
            result.add(index);
        }
        if (index >= 0 && index != source.length() - 1) {
            return searchIndexes(sr, st, index + 1, result);
        } else {
            return result;
        }
    }


    /**
     * Opens the user info screen with the uid passed as a string extra.
     */
    protected void openUserInfo(int uid) {
        Intent intent = new Intent(activity,
                LoginInfoActivity.class);
        intent.putExtra("uid", "" + uid);
        startActivity(intent);
    }


    /**
     * Opens the reply search screen with an empty args bundle and animType 4.
     */
    private void openSearch() {
        Intent intent = new Intent(activity,
                MyReplySearcherActivity.class);
        Bundle extras = new Bundle();
        intent.putExtra("args", extras);
        intent.putExtra("animType", 4);
        startActivity(intent);
    }

    /**
     * Returns without opening anything when the reply has no circle. Sends from 3, the circle id
     * as a string, and the topic and reply ids.
     */
    private void openTopicBody(ReplyMe replyMe) {
        if (replyMe.getCircle() == null) {
            return;
        }
        Intent intent = new Intent(activity, TopicBodyActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("from", 3);
        extras.putString("groupId", "" + replyMe.getCircle().getcId());
        extras.putInt("topicId", replyMe.getTopic().gettId());
        extras.putInt("replyId", replyMe.getReplyId());
        extras.putBoolean("showFrom", true);
        intent.putExtra("args", extras);
        startActivity(intent);
    }

    /**
     * Same as openTopicBody except that it sends from 6 and also passes the circle name as
     * groupName.
     */
    private void openGroupTopic(ReplyMe replyMe) {
        if (replyMe.getCircle() == null) {
            return;
        }
        Intent intent = new Intent(activity, TopicBodyActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("from", 6);
        extras.putString("groupId", "" + replyMe.getCircle().getcId());
        extras.putString("groupName", "" + replyMe.getCircle().getcName());
        extras.putInt("topicId", replyMe.getTopic().gettId());
        extras.putInt("replyId", replyMe.getReplyId());
        extras.putBoolean("showFrom", true);
        intent.putExtra("args", extras);
        startActivity(intent);
    }

    /**
     * When the reply's isRead is 0, a status request is sent with the user id and message id.
     * ReplyReadListener marks the reply read once the request answers. Navigation below happens at
     * once and does not wait for that answer.
     */
    final void onReplyItemClick(final ReplyMe replyMe) {
        if (replyMe.getIsRead() == 0) {
            ResultPoller poller = new ResultPoller();
            poller.setListener(new ReplyReadListener(this, replyMe));
            poller.requestStatus(userInfo.getId(), replyMe.getMsgId());
        }

        int replyType = replyMe.getReplyType();
        if (replyType == 0) {
            replyType = 1;
        }  //类型为0时按话题回复处理
        // A type outside 0 to 4 falls through every branch and opens nothing.
        if (replyType == 1) {
            openTopicBody(replyMe);
        } else if (replyType == 2) {//笔记详情
            // The note screen opens only when the reply carries a note, but the id passed comes
            // from getNoteCid, not from the note object.
            if (replyMe.getNote() != null) {
                Intent noteintent = new Intent(activity, ShowNoteActivity.class);
                // The user id is read from the session again here instead of from the cached
                // userInfo.
                noteintent.putExtra("uId",SessionManager.getInstance(activity).getCurrentUser().getId());
                noteintent.putExtra("noteId",replyMe.getNoteCid());
                startActivity(noteintent);
            }
        } else if (replyType == 3) {//通知详情
            if (replyMe.getNotice() != null) {
                Intent intent = new Intent(activity, NoticeBodyActivity.class);
                // Started with the new-task flag, unlike the other detail screens opened here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("noticeId", replyMe.getNoticeId());
                startActivity(intent);
            }
        } else if (replyType == 4) {//分组下话题
            openGroupTopic(replyMe);
        }
    }


    private final class ReplyRefreshListener implements PullToRefreshListView.OnRefreshListener {
        /**
         * Resets paging so loadReplies asks for page 1, and marks the result to replace the list.
         */
        @Override
        public void onRefresh() {
            refreshing = true;
            currentPage = 0;
            loadReplies();
        }
    }

    private final class ReplyMeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Dispatches by view id. Back returns to the previous screen. Reload hides itself and
            // restarts the pull refresh. The search bar opens search. Any other id does nothing.
            final int id = v.getId();
            if (id == com.gartetor.core.R.id.btnLeft) {
                getActivity().onBackPressed();
            } else if (id == R.id.viewReload) {
                reloadView.setVisibility(View.GONE);
                listView.startRefresh();
            } else if (id == R.id.searchBar) {
                openSearch();
            }
        }
    }
}
