/*
 * Shows a paged list of the current user's own group activity (action types 4 and 5) and opens
 * other screens when parts of a row are tapped. loadData builds a request URL for the next page,
 * or for page 1 on a first load or refresh, and starts a DataListLoader under one fixed loader ID.
 * ActionLoaderCallback.handleResult then appends the returned items, clearing them first when
 * refreshing. It also stores the server's page and pageCount for the next request and switches the
 * footer, empty, error and loading views. The actions list is shared with the adapter, and the
 * refreshing flag drives both the page choice and the clearing. When the title bar is shown, it
 * gets a chart button that opens a statistics web page.
 */
package com.elnoren.mobile.attention.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.attention.model.SelfAction;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.group.ui.TopicBodyActivity;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.note.ui.ShowNoteActivity;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.loader.DataListLoader;
import com.gartetor.to.TDataList;

import java.util.ArrayList;
import java.util.List;

public class AttentionSelfActionFragment extends AttentionBaseFragment implements View.OnClickListener, SelfActionAdapter.OnActionListener {

	private static final int PAGE_SIZE = 20;
	/**
	 * loadData and handleResult both destroy this loader, so each initLoader call creates a fresh
	 * loader with the new bundle. Without that, LoaderManager would reuse the existing loader and
	 * ignore the new URL.
	 */
	private static final int LOADER_ID = 65426;
	/**
	 * The first %s is filled with puid and the second with uid; openActivityGraph replaces nulls
	 * with empty strings before formatting.
	 */
	private static final String ACTIVITY_COUNT_URL = "http://learn.example/html/activityGraph/count.html?puid=%s&tid=%s";
	/**
	 * Sent together with TYPE_SELF_REPLY as the comma-joined filter "4,5" in every list request.
	 */
	public static final int TYPE_GROUP_ACTION = 4; 
	public static final int TYPE_SELF_REPLY = 5; 
	
	
	private SelfActionAdapter adapter;
	private List<SelfAction> actions;
	
	/**
	 * Holds the page number last reported by the server, not the one requested; loadData adds one
	 * to it for the next page.
	 */
	private int page = 1;
	/**
	 * Stays 0 until a successful result carries data, so an early success without data marks the
	 * list as complete (page >= 0).
	 */
	private int pageCount = 0;
	private String puid;

	private String uid;
	
	/**
	 * Only isShowTitle is put into the arguments; uid, puid and title stay null unless the caller
	 * adds them to the same bundle.
	 */
	public static AttentionSelfActionFragment newInstance(boolean isShowTitle) {
		AttentionSelfActionFragment actions = new AttentionSelfActionFragment();

		Bundle args = new Bundle();
		args.putBoolean("isShowTitle", isShowTitle);
		actions.setArguments(args);

		return actions;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	protected void onViewInitialized(View root) {
		listView.setDivider(null);
		boolean isShowTitle = false;
		// With no arguments the title bar stays hidden and uid and puid remain null.
		if (getArguments() != null) {
			isShowTitle  = getArguments().getBoolean("isShowTitle");
			uid = getArguments().getString("uid");
			puid = getArguments().getString("puid");
		}
		if (isShowTitle) {
			String title = getArguments().getString("title");
			titleBar.setVisibility(View.VISIBLE);
			// An empty or missing title argument falls back to the default string resource.
			if (StringUtils3.isEmpty(title))
				titleView.setText(R.string.focus_selfAction);
			else 
				titleView.setText(title);
			Button btnRight = (Button) titleBar.findViewById(com.gartetor.core.R.id.btnRight);
			btnRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.action_chart, 0, 0, 0);
			btnRight.setOnClickListener(new GraphButtonClickListener(this));
			btnRight.setVisibility(View.VISIBLE);
			root.findViewById(R.id.llRight).setVisibility(View.VISIBLE);
		}
		else {
			titleBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Package-private so GraphButtonClickListener can call it. Null ids are written back as "", so
	 * later list requests also send empty strings. Example: uid null and puid "p1" gives a URL
	 * ending in "puid=p1&tid=".
	 */
	final void openActivityGraph() {
		Intent intent = new Intent(activity, WebAppViewerActivity.class);
		WebViewerParams params = new WebViewerParams();
		if (uid == null)
			uid = "";
		if (puid == null)
			puid = "";
		params.setUrl(String.format(ACTIVITY_COUNT_URL, puid, uid));
		params.setTitle("活动热度统计");
		params.setUseClientTool(1);
		intent.putExtra("webViewerParams", params);
		activity.startActivity(intent);
	}

	@Override
	protected void initAdapter() {
		// The adapter is given this same list instance, so handleResult changes the list and then
		// calls notifyDataSetChanged instead of passing new data.
		actions =  new ArrayList<SelfAction>();
		adapter = new SelfActionAdapter(activity,actions);
		adapter.setListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void loadData() {
		loaderManager.destroyLoader(LOADER_ID);
		Bundle bundle = new Bundle();
		// This local shadows the field. Example: with field page 3, a non-empty list and no
		// refresh, page 4 is requested; while refreshing, or with an empty list, page 1 is
		// requested.
		int page = 1;
		if (!actions.isEmpty() && !refreshing)
			page = this.page + 1;
		bundle.putString("url", ApiUrls.getActivityUrl(getUserId(), uid, puid, TYPE_GROUP_ACTION + "," + TYPE_SELF_REPLY, page, PAGE_SIZE));

		// The full-screen loading view is used only for a first load, not for pull-to-refresh or
		// load-more.
		if (page == 1 && !refreshing)
			loadingView.setVisibility(View.VISIBLE);
		reloadView.setVisibility(View.GONE);
		noListTipView.setVisibility(View.GONE);
		loaderManager.initLoader(LOADER_ID, bundle, new ActionLoaderCallback());
	}

	@Override
	public void onItemClick(SelfAction action)
	{
		// The circle id is passed as a String; getCircle() must be non-null for the row.
		GroupNavigator.startTopicList(getActivity(),
				action.getCircle().getId() + "",
				null,
				null);
	}

	@Override
	public void onReplyClick(SelfAction action)
	{
		Bundle args = new Bundle();
		args.putString("groupId", action.getCircle().getId()+"");
		args.putInt("topicId", action.getTopic().getId());
		// The args bundle is nested inside the intent under "args" rather than passed as separate
		// extras.
		args.putInt("from", 2);
		Intent intent = new Intent(activity, TopicBodyActivity.class);
		intent.putExtra("args", args);
		activity.startActivity(intent);
	}

	@Override
	public void onUserClick(int uid) {
		Intent intent = new Intent(activity, LoginInfoActivity.class);
		// The numeric uid is sent as a String extra.
		intent.putExtra("uid", uid+"");
		activity.startActivity(intent);
	}

	@Override
	public void onCommentClick(SelfAction action) {
		Intent intent = new Intent(activity, ShowNoteActivity.class);
		intent.putExtra("noteId", action.getNote().getCid());
		activity.startActivity(intent);
	}

	private class ActionLoaderCallback implements LoaderManager.LoaderCallbacks<TDataList<SelfAction>> {

		@Override
		public Loader<TDataList<SelfAction>> onCreateLoader(int id, Bundle args) {
			return new DataListLoader<SelfAction>(activity, args, SelfAction.class, false);
		}

		@Override
		public void onLoadFinished(Loader<TDataList<SelfAction>> loader, TDataList<SelfAction> t) {
			handleResult(loader, t);
		}

		@Override
		public void onLoaderReset(Loader<TDataList<SelfAction>> loader) {
		}

		/**
		 * A null result skips straight to the cleanup of the loading and refresh views; a result
		 * code of 1 means success.
		 */
		public void handleResult(Loader<TDataList<SelfAction>> loader, TDataList<SelfAction> result) {
			loaderManager.destroyLoader(LOADER_ID);
			if (result != null) {
				if (result.getResult() == 1) {
					// Clearing first on refresh makes the returned page 1 replace the old rows
					// instead of being appended after them.
					if (refreshing) {
						actions.clear();
						adapter.notifyDataSetChanged();
					}
					if (result.getData() != null) {
						pageCount = result.getData().getPageCount();
						// Overwrites the field with the server's page, which the next loadData
						// increments.
						page = result.getData().getPage();
						if (result.getData().getList() != null && !result.getData().getList().isEmpty()) {
							actions.addAll(result.getData().getList());
							adapter.notifyDataSetChanged();
						}
					}
					// Example: page 2 of pageCount 2 shows the bottom-reached footer; page 1 of 3
					// resets the footer so more can load.
					if (page >= pageCount) {
						loadMoreFooter.showComplete("已经到底啦~(>_<)~~");
					}
					else {
						loadMoreFooter.reset();
					}
					// An empty list after a successful load disables load-more and shows the
					// server message, or the default no-data text.
					if (actions == null || actions.isEmpty()) {
						loadMoreFooter.setLoadEnable(false);
						noListTipView.setVisibility(View.VISIBLE);
						if(!StringUtils3.isEmpty(result.getMsg())){
							((TextView)noListTipView.findViewById(R.id.tv_no_data_tip)).setText(result.getMsg());
						}else{
							//没有动态
							((TextView)noListTipView.findViewById(R.id.tv_no_data_tip)).setText(R.string.focus_selfAction_noData);
						}
					}
				}
				else {
					// On failure the reload view appears only if nothing is displayed yet; the
					// toast uses the server's error text or a generic fallback.
					loadMoreFooter.reset();
					if (actions == null || actions.isEmpty()) {
						reloadView.setVisibility(View.VISIBLE);
					}
					String errMsg = result.getErrorMsg();
					if (StringUtils3.isEmpty(errMsg))
						errMsg = activity.getString(com.elnoren.email.R.string.exception_data_get_error);
					ToastUtils.showText(activity, errMsg);
				}
			}
			// This cleanup runs for every outcome, including a null result.
			if (loadingView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.GONE);
			}
			// refreshing is cleared only here, after the pull-to-refresh animation is completed.
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
				refreshing = false;
			}
		}
	}
}
