/*
 * Shows the signed-in user's replies as a paged, pull-to-refresh list and opens the matching
 * screen for each tapped reply. onAttach captures the activity, loader manager and current user.
 * onCreateView reads the "from" and "searchContent" arguments, and initViews wires the title bar,
 * optional search header, footer and adapter. Each page is fetched by loadReplies through loader
 * id 1, and ReplyLoaderCallbacks merges the result into replyList and updates the page and footer
 * state. Listener classes in this package call back into loadReplies, openReply and
 * openSubjectPage, and delete results from the topic, note and notice screens remove rows.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.group.ReplyMe;
import com.elnoren.mobile.group.SubjectReplyMe;
import com.elnoren.mobile.group.TTopicDataList;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.note.ui.ShowNoteActivity;
import com.elnoren.mobile.notify.ui.NoticeBodyActivity;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ReplyMeFragment extends BaseFragment {

  /**
   * When the "from" argument equals this value, the title bar and search header are hidden and the
   * adapter gets searchContent as its keyword. An empty result then shows a toast instead of the
   * empty-state layout.
   */
  public static final int FROM_SEARCH = 1;

  /**
   * Request codes passed to startActivityForResult; onActivityResult uses them to decide how a
   * returned bundle is matched against replyList.
   */
  private static final int REQUEST_TOPIC_BODY = 17;
  private static final int REQUEST_NOTE = 18;
  private static final int REQUEST_NOTICE = 19;
  /**
   * Pages are numbered from 1, and each request asks for 20 rows.
   */
  private static final int FIRST_PAGE = 1;
  private static final int PAGE_SIZE = 20;
  /**
   * Set in onAttach; package listener classes read it to build intents and start activities.
   */
  Activity activity;

  /**
   * Read by loadReplies and openReply through getId(), so it must be non-null once views exist;
   * onCreateView enforces this.
   */
  private UserInfo user;

  private LoaderManager loaderManager;


  private Button leftButton;
  private TextView titleView;
  private Button rightButton2;
  private Button rightButton;
  TopicListFooter2 footerView;

  private PullToRefreshListView listView;
  /**
   * Package-visible so the listeners can call notifyDataSetChanged. Each successful refresh
   * replaces it with a new instance, so read the field each time rather than keeping a reference.
   */
  ReplyMeAdapter2 adapter;
  /**
   * Backing list of the current adapter; it is appended to on load-more and replaced on refresh.
   */
  private List<ReplyMe> replyList;
  private View searchHeader;

  //无网络，加载不到数据时显示提醒信息View
  private RelativeLayout noDataLayout;
  private ImageView noDataImage;
  private TextView noDataText;

  private View reloadView;
  private View loadingView;
  private TextView loadingText;

  /**
   * True from the start of a pull-to-refresh until its load finishes. It tells handleLoadResult to
   * replace the list instead of appending to it.
   */
  private boolean refreshing;
  /**
   * Last page number loaded. A value of 0 or less makes the next loadReplies fetch page 1.
   */
  private int page;
  private int allCount;
  private int from;
  private String searchContent;

  private boolean popBackPending = false;

  /**
   * Page saved when a refresh starts, so that a failed refresh can restore it and load-more
   * continues where it was.
   */
  private int pageBeforeRefresh;

  /**
   * The arguments are read later as "from", "searchContent" and "isShowTopBar", with
   * "isShowTopBar" defaulting to true.
   */
  public static ReplyMeFragment newInstance(Bundle args) {
    ReplyMeFragment allClassesFragment = new ReplyMeFragment();
    allClassesFragment.setArguments(args);
    return allClassesFragment;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
    loaderManager = getLoaderManager();
    // The user may be null here; onCreateView checks it before any view is built.
    user = SessionManager.getInstance(this.activity).getCurrentUser();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    // Without a container there is nothing to inflate into, so no view is created.
    if (parent == null) {
      return null;
    }
    // With no signed-in user, the screen shows a toast and backs out before loadReplies could
    // dereference user.
    if (user == null) {
      Toast.makeText(activity, "您还没有登录", Toast.LENGTH_SHORT).show();
      activity.onBackPressed();
      return null;
    }
    // If there are no arguments, from stays 0, which means normal mode rather than search mode.
    Bundle bundle = getArguments();
    if (bundle != null) {
      from = bundle.getInt("from");
      searchContent = bundle.getString("searchContent");
    }
    View view = inflater.inflate(R.layout.fragment_replyme_list, parent, false);
    initViews(view);
    return view;
  }

  private void initViews(View view) {
    boolean isShowTopBar = true;
    if (getArguments() != null) {
      isShowTopBar = getArguments().getBoolean("isShowTopBar", true);
    }
    // The title-bar views are looked up only when the top bar is shown, so leftButton, titleView
    // and the right buttons stay null otherwise.
    if (isShowTopBar) {
      if (from != FROM_SEARCH) {
        view.findViewById(com.gartetor.core.R.id.viewTitleBar).setVisibility(View.VISIBLE);
      } else {
        view.findViewById(com.gartetor.core.R.id.viewTitleBar).setVisibility(View.GONE);
      }
      leftButton = (Button) view.findViewById(com.gartetor.core.R.id.btnLeft);
      leftButton.setOnClickListener(new ReplyFragmentClickListener());
      titleView = (TextView) view.findViewById(io.vov.vitamio.R.id.tvTitle);
      titleView.setText(getResources().getString(R.string.message_reply));
      rightButton2 = (Button) view.findViewById(com.gartetor.core.R.id.btnRight2);
      rightButton2.setOnClickListener(new ReplyFragmentClickListener());
      Drawable drawable2 = getResources().getDrawable(R.drawable.ic_go_group_info);
      rightButton2.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);

      //右侧按钮
      rightButton = (Button) view.findViewById(com.gartetor.core.R.id.btnRight);
      rightButton.setOnClickListener(new ReplyFragmentClickListener());

      // Both right-hand buttons get listeners and an icon, but they are kept hidden.
      rightButton2.setVisibility(View.GONE);
      rightButton.setVisibility(View.GONE);
    } else {
      view.findViewById(com.gartetor.core.R.id.viewTitleBar).setVisibility(View.GONE);
    }
    listView = (PullToRefreshListView) view.findViewById(R.id.lvReply);
    listView.initRefreshHeader();
    // Whole-row taps go to ReplyItemClickListener3; the adapter's own per-row listener is attached
    // only in handleLoadResult.
    listView.setOnItemClickListener(new ReplyItemClickListener3(this));
    // The search header exists only outside search mode, and tapping it opens the search screen.
    // Header and footer are added before setAdapter, which older ListView versions require.
    if (from != FROM_SEARCH) {
      searchHeader = LayoutInflater.from(activity).inflate(R.layout.search_bar_normal, null);
      SearchBar searchView = (SearchBar) searchHeader.findViewById(R.id.searchBar);
      searchView.setContainerColor(Color.parseColor("#f9f9f9"));
      searchView.setCenterContainerResource(R.drawable.search_bg_night_bg_write);
      searchHeader.setOnClickListener(new ReplyFragmentClickListener());
      listView.addHeaderView(searchHeader);
    }

    //footer
    footerView = new TopicListFooter2(activity);
    footerView.setPublishHint(getString(R.string.public_list_no_more_hint));
    listView.addFooterView(footerView);
    // A pull-to-refresh resets paging through ReplyRefreshListener. Scrolling to the bottom shows
    // the footer loading, and the footer's load-more callback calls loadReplies.
    listView.setOnRefreshListener(new ReplyRefreshListener());
    listView.setOnScrollListener(new ReplyScrollListener(this));
    footerView.setTopicListFooterListener(new FooterLoadListener2(this));
    //footer end

    reloadView = view.findViewById(R.id.viewReload);
    reloadView.setVisibility(View.GONE);
    reloadView.setOnClickListener(new ReplyFragmentClickListener());
    // An empty list and adapter give the ListView something to draw before the first page arrives.
    replyList = new ArrayList<>();
    adapter = new ReplyMeAdapter2(activity, replyList);
    // Search mode passes the query to the adapter here and again whenever handleLoadResult
    // rebuilds the adapter.
    if (from == FROM_SEARCH) {
      adapter.setKeyword(searchContent);
    }
    listView.setAdapter(adapter);

    //无网络，加载不到数据时显示提醒信息View
    noDataLayout = (RelativeLayout) view.findViewById(R.id.rl_no_list_tip);
    noDataImage = (ImageView) view.findViewById(R.id.iv_no_data_tip);
    noDataText = (TextView) view.findViewById(R.id.tv_no_data_tip);
    noDataImage.setVisibility(View.GONE);
    // Only the text of the empty-state view is used; its image is hidden.
    noDataText.setText(getString(R.string.no_conversation_message));

    // Puts the list into its refresh state as soon as the views exist; the reload button uses the
    // same call to try again.
    listView.startRefresh();

    loadingView = view.findViewById(R.id.viewLoading);
    loadingText = (TextView) loadingView.findViewById(io.vov.vitamio.R.id.tvLoading);
  }

  private void setReplyItemListener() {
    adapter.setListener(new ReplyItemActionListener(this));
  }

  /**
   * Builds the URL for the next page and restarts loader 1. The width passed is a third of the
   * screen width minus 36 dp; for example, a 1080 px screen where 36 dp is 108 px gives 972 / 3 =
   * 324. The page becomes 1 after a refresh has set it to 0, and otherwise moves forward by one,
   * for example from 2 to 3.
   */
  final void loadReplies() {
    int dm = com.gartetor.util.DisplayUtils.getScreenWidth(activity);
    int width = dm - com.gartetor.util.DisplayUtils.dp2px(activity, 36.0F);
    int thirdValue = width / 3;

    // initLoader would reuse an existing loader with id 1 and its old args, so destroying it first
    // makes the new URL take effect.
    loaderManager.destroyLoader(1);
    Bundle args = new Bundle();
    if (page <= 0) {
      page = FIRST_PAGE;
    } else {
      page++;
    }
    String bookListUrl =
        ApiUrls.getReplyMeUrl(user.getId(), 6, searchContent, thirdValue, page, PAGE_SIZE);
    args.putString("url", bookListUrl);
    // The reload and empty-state views are hidden while the request runs; handleLoadResult shows
    // them again if needed.
    reloadView.setVisibility(View.GONE);
    noDataLayout.setVisibility(View.GONE);
    loaderManager.initLoader(1, args, new ReplyLoaderCallbacks());
  }

  @Override
  public void onResume() {
    super.onResume();
    // When the flag is set, at most one back-stack entry is popped, and the flag is cleared so
    // this happens only once.
    if (popBackPending) {
      FragmentManager fm = this.getFragmentManager();
      if (fm.getBackStackEntryCount() > 0) {
        fm.popBackStack();
      }
      popBackPending = false;
    }
  }

  /**
   * Recursively collects every start index of pattern in src from start onward, ignoring case and
   * any spaces in pattern. For example, src "abab" with pattern "A B" matches at 0, then searches
   * from 1 and matches at 2, then searches from 3 and finds nothing, giving [0, 2].
   */
  private static List<Integer> findAllIndexes(String src, String pattern, int start,
      List<Integer> result) {
    pattern = pattern.replaceAll(" ", "").toUpperCase();

    src = src.toUpperCase();
    int where = src.indexOf(pattern, start);
    if (where >= 0) {
      result.add(where);
    }
    // Recursion ends when there is no match or the match sits on the last character of src.
    if (where >= 0 && where != src.length() - 1) {
      result = findAllIndexes(src, pattern, where + 1, result);
    }

    return result;
  }


  /**
   * One listener type is shared by the back button, the reload view, the right buttons and the
   * search header, and it dispatches by view id; ids not listed here do nothing.
   */
  private final class ReplyFragmentClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      int viewId = v.getId();
      if (viewId == com.gartetor.core.R.id.btnLeft) {
        getActivity().onBackPressed();
      } else if (viewId == R.id.viewReload) {
        // Reload hides itself and goes back through the refresh path, so the list restarts from
        // page 1.
        reloadView.setVisibility(View.GONE);
        listView.startRefresh();
      } else if (viewId == R.id.searchBar) {
        openSearch();
      }
    }
  }

  /**
   * The user id is sent as a string extra named "uid".
   */
  protected void openUserInfo(int uid) {
    Intent intentInfo = new Intent(activity, LoginInfoActivity.class);
    intentInfo.putExtra("uid", "" + uid);
    startActivity(intentInfo);
  }

  /**
   * Opens the search screen with an empty "args" bundle and an "animType" of 4.
   */
  private void openSearch() {
    Intent searchIntent = new Intent(activity, ReplyMeSearcherActivity.class);
    Bundle bundle = new Bundle();
    searchIntent.putExtra("args", bundle);
    searchIntent.putExtra("animType", 4);
    startActivity(searchIntent);
  }

  /**
   * Does nothing when the reply has no circle. getTopic() is dereferenced without a check, so a
   * reply with a circle must also have a topic. The result is requested under REQUEST_TOPIC_BODY.
   */
  private void openTopicBody(ReplyMe reply) {
    if (reply.getCircle() != null) {
      Intent intent = new Intent(activity, TopicBodyActivity.class);
      Bundle bundle = new Bundle();
      bundle.putInt("from", 3);
      bundle.putString("groupId", "" + reply.getCircle().getcId());
      bundle.putInt("topicId", reply.getTopic().gettId());
      bundle.putInt("replyId", reply.getReplyId());
      bundle.putBoolean("showFrom", true);
      intent.putExtra("args", bundle);
      activity.startActivityForResult(intent, REQUEST_TOPIC_BODY);
    }
  }

  /**
   * Differs from openTopicBody by sending "from" 6 and the group name. It starts the screen
   * without requesting a result, so a delete made there does not remove the row here.
   */
  private void openTopicBodyWithGroup(ReplyMe reply) {
    if (reply.getCircle() != null) {
      Intent intent = new Intent(activity, TopicBodyActivity.class);
      Bundle bundle = new Bundle();
      bundle.putInt("from", 6);
      bundle.putString("groupId", "" + reply.getCircle().getcId());
      bundle.putString("groupName", "" + reply.getCircle().getcName());
      bundle.putInt("topicId", reply.getTopic().gettId());
      bundle.putInt("replyId", reply.getReplyId());
      bundle.putBoolean("showFrom", true);
      intent.putExtra("args", bundle);
      startActivity(intent);
    }
  }

  /**
   * Entry point for opening one reply. An unread reply first gets a read-status request, whose
   * ReadStatusCallback later marks the row read. Business type 1 opens the reply's web URL. Any
   * other business type dispatches on reply type: 1 for a topic, 2 for a note, 3 for a notice and
   * 4 for a topic with its group; other types open nothing.
   */
  final void openReply(final ReplyMe reply) {
    if (reply.getIsRead() == 0) {
      ResultPoller poller = new ResultPoller();
      poller.setListener(new ReadStatusCallback(this, reply));
      poller.requestStatus(user.getId(), reply.getMsgId());
    }
    if (reply.getBizType() == 1) {
      // getWebUrl() must be non-null; an empty URL opens nothing.
      if (!reply.getWebUrl().isEmpty()) {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(reply.getWebUrl());
        params.setUseClientTool(3);
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        activity.startActivity(intent);
      }
    } else {
      int replyType = reply.getReplyType();
      // A reply type of 0 is handled the same as 1, so it opens the topic body.
      if (replyType == 0) replyType = 1;
      if (replyType == 1) {
        openTopicBody(reply);
      } else if (replyType == 2) {
        if (reply.getNote() != null) {
          Intent intentNote = new Intent(activity, ShowNoteActivity.class);
          // The user id is read again from SessionManager rather than from the cached user field.
          intentNote.putExtra("uId",
              SessionManager.getInstance(activity).getCurrentUser().getId());
          intentNote.putExtra("noteId", reply.getNoteCid());
          intentNote.putExtra("replyId", reply.getId());
          intentNote.putExtra("from", FromConstants.TYPE_29);
          activity.startActivityForResult(intentNote, REQUEST_NOTE);
        }
      } else if (replyType == 3) {
        if (reply.getNotice() != null) {
          Intent intent = new Intent(activity, NoticeBodyActivity.class);
          intent.putExtra("noticeId", reply.getNoticeId());
          intent.putExtra("replyId", reply.getId());
          intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_29);
          activity.startActivityForResult(intent, REQUEST_NOTICE);
        }
      } else if (replyType == 4) {
        openTopicBodyWithGroup(reply);
      }
    }
  }

  /**
   * Opens the subject's URL in the web viewer, with the course name as the title.
   */
  void openSubjectPage(SubjectReplyMe sub) {
    WebViewerParams params = new WebViewerParams();
    params.setUseClientTool(1);
    params.setUrl(sub.getOpenUrl());
    params.setTitle(sub.getCourseName());
    params.setShowCloseBtnOnForwardPage(1);
    Intent intent = new Intent(activity, WebAppViewerActivity.class);
    intent.putExtra("webViewerParams", params);
    activity.startActivity(intent);
  }

  /**
   * Only RESULT_OK results that carry extras with "isDelete" set to true change anything, and each
   * such result removes at most one row.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_TOPIC_BODY) {
      if (resultCode == Activity.RESULT_OK) {
        if (data != null) {
          Bundle bundle = data.getExtras();
          if (bundle != null) {
            boolean isDelete = bundle.getBoolean("isDelete", false);
            if (isDelete) {
              // Topic results compare the "replyId" extra with getReplyId(), whereas note and
              // notice results go through removeReplyById, which compares it with getId().
              int replyId = bundle.getInt("replyId");
              for (int i = 0; i < replyList.size(); i++) {
                if (replyList.get(i).getReplyId() == replyId) {
                  replyList.remove(i);
                  adapter.notifyDataSetChanged();
                  // Returning right after the first removal means no further indexes are walked in
                  // the shrunken list.
                  return;
                }
              }
            }
          }
        }
      }
    } else if (requestCode == REQUEST_NOTE) {
      if (resultCode == Activity.RESULT_OK) {
        if (data != null) {
          Bundle bundle = data.getExtras();
          if (bundle != null) {
            handleResultBundle(bundle);
          }
        }
      }
    } else if (requestCode == REQUEST_NOTICE) {
      if (resultCode == Activity.RESULT_OK) {
        if (data != null) {
          Bundle bundle = data.getExtras();
          if (bundle != null) {
            handleResultBundle(bundle);
          }
        }
      }
    }
  }

  /**
   * Shared by the note and notice results; when "isDelete" is absent or false, nothing happens.
   */
  private void handleResultBundle(Bundle bundle) {
    boolean isDelete = bundle.getBoolean("isDelete", false);
    if (isDelete) {
      int replyId = bundle.getInt("replyId");
      removeReplyById(replyId);
    }
  }

  /**
   * Removes only the first row whose getId() matches and then refreshes the adapter; if nothing
   * matches, the list is left unchanged.
   */
  private void removeReplyById(int replyId) {
    for (int i = 0; i < replyList.size(); i++) {
      if (replyList.get(i).getId() == replyId) {
        replyList.remove(i);
        adapter.notifyDataSetChanged();
        break;
      }
    }
  }

  /**
   * Callbacks
   */
  private class ReplyLoaderCallbacks
      implements LoaderManager.LoaderCallbacks<TTopicDataList<ReplyMe>> {

    /**
     * Only id 1 produces a loader, built from the "url" arg that loadReplies puts in; any other id
     * returns null.
     */
    @Override
    public Loader<TTopicDataList<ReplyMe>> onCreateLoader(int id, Bundle args) {
      switch (id) {
        case 1:
          return new com.elnoren.mobile.group.TopicListLoader<ReplyMe>(getActivity(), args, ReplyMe.class,
              false);
        default:
          break;
      }
      return null;
    }

    @Override
    public void onLoadFinished(Loader<TTopicDataList<ReplyMe>> loader,
        TTopicDataList<ReplyMe> data) {
      handleLoadResult(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<TTopicDataList<ReplyMe>> loader) {
    }

    /**
     * Merges one page result into the list and the footer. Destroying loader 1 first means each
     * result is handled once, and the next loadReplies starts a new loader.
     */
    public void handleLoadResult(Loader<TTopicDataList<ReplyMe>> loader,
        TTopicDataList<ReplyMe> data) {
      loaderManager.destroyLoader(1);
      footerView.resetFooter();
      // A result of 1 is success; any other value goes to the error branch.
      if (data.getResult() == 1) {
        // The page number comes from the response, so the next load-more asks for that page plus
        // one.
        page = data.getData().getPage();
        // On refresh, a new list and adapter replace the old ones, and allCount is updated only
        // here. setReplyItemListener attaches the per-row listener to this new adapter.
        if (replyList == null || refreshing) {
          allCount = data.getData().getAllCount();
          replyList = new ArrayList<>();
          adapter = new ReplyMeAdapter2(activity, replyList);
          if (from == FROM_SEARCH) {
            adapter.setKeyword(searchContent);
          }
          setReplyItemListener();
          listView.setAdapter(adapter);
        }
        List<ReplyMe> list = data.getData().getList();
        // A null list leaves the rows as they are, but the empty-state and footer checks below
        // still run.
        if (list != null) {
          if (refreshing) {
            replyList.clear();
          }
          replyList.addAll(list);
          adapter.notifyDataSetChanged();
        }
        // In search mode an empty result only shows a toast; otherwise the empty-state layout
        // appears.
        if (replyList.size() > 0) {
          noDataLayout.setVisibility(View.GONE);
        } else {
          if (from == FROM_SEARCH) {
            com.gartetor.util.ToastUtils.showText(activity, "抱歉，没有搜到相应结果");
          } else {
            noDataLayout.setVisibility(View.VISIBLE);
          }
        }
        /* Deal with load more status. */
        if (data.getData().getPage() >= data.getData().getPageCount()) {
          // On the last page, the second argument records whether any rows exist. For example,
          // page 3 of 3 with rows gives (false, true), and with no rows gives (false, false).
          if (replyList.isEmpty()) {
            footerView.setLoadMoreState(false, false);
          } else {
            footerView.setLoadMoreState(false, true);
          }
        } else {
          // More pages remain, for example on page 1 of 3, so load-more stays enabled.
          footerView.setLoadMoreState(true, false);
        }
      } else {
        // A failed refresh puts back the page saved in onRefresh, so load-more continues from the
        // earlier position.
        if (refreshing) {
          page = pageBeforeRefresh;
        }
        // The reload view appears only when no rows are shown; with rows already on screen, only
        // the toast appears.
        if (replyList == null || replyList.size() <= 0) {
          reloadView.setVisibility(View.VISIBLE);
        }
        String errorMsg = data.getErrorMsg();
        // An empty server message falls back to a generic string resource.
        if (StringUtils3.isEmpty(errorMsg)) {
          errorMsg = activity.getString(com.elnoren.email.R.string.exception_data_get_error);
        }
        ToastUtils.showText(getActivity(), errorMsg);
      }
      // This runs after both success and failure, so the next load appends unless a new refresh
      // starts.
      refreshing = false;
      if (listView.isRefreshing()) {
        listView.onRefreshComplete();
      }
    }
  }

  /**
   * Saves the current page, then sets it to 0 so that loadReplies requests page 1 with refreshing
   * set.
   */
  private final class ReplyRefreshListener implements PullToRefreshListView.OnRefreshListener {

    @Override
    public void onRefresh() {
      refreshing = true;
      pageBeforeRefresh = page;
      page = 0;
      loadReplies();
    }
  }

}
