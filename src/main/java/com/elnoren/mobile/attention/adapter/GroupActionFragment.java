/*
 * Group activity feed page built on AttentionBaseFragment. loadData starts a DepDataLoader for one
 * page of circle activity. handleResult merges the response into groupActions and updates the
 * footer, empty tip, reload view and refresh state. The page field holds the last page the server
 * reported and pageCount the total; loadData combines them with the shared refreshing flag to pick
 * page one or the next page. Row taps from GroupActionAdapter open the topic list, a topic body or
 * a user profile.
 */
package com.elnoren.mobile.attention.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.attention.model.GroupAction;
import com.elnoren.mobile.attention.model.GroupActionList;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.group.ui.TopicBodyActivity;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GroupActionFragment extends AttentionBaseFragment implements
		View.OnClickListener, GroupActionAdapter.ActionListener {
	private static final int LOADER_ID = 0xff96;
	private static final int PAGE_SIZE = 20;
	private int pageCount = 0;

	private int page = 1;

	private List<GroupAction> groupActions;
	private GroupActionAdapter adapter;

	/**
	 * The isShowTitle argument is read in onViewInitialized to show or hide the title bar;
	 * AttentionFragment passes false.
	 */
	public static GroupActionFragment newInstance(boolean showTitle) {
		GroupActionFragment fragment = new GroupActionFragment();
		Bundle args = new Bundle();
		args.putBoolean("isShowTitle", showTitle);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MobclickAgent.onEvent(activity, "getIntoTrend");
	}

	@Override
	protected void onViewInitialized(View root) {
		listView.setDividerHeight(0);

		Bundle args = getArguments();
		boolean isShowTitle = args != null ? args.getBoolean("isShowTitle")
				: false;

		if (isShowTitle) {
			titleBar.setVisibility(View.VISIBLE);
			titleView.setText(R.string.focus_groupAction);
		} else {
			titleBar.setVisibility(View.GONE);
		}
	}

	protected void initAdapter() {
		groupActions = new ArrayList<GroupAction>();

		adapter = new GroupActionAdapter(activity, groupActions);
		adapter.setListener(this);
		listView.setAdapter(adapter);
	}

	protected void loadData() {
		// Destroying first makes initLoader build a new loader from this bundle instead of handing
		// back the previous loader's result.
		loaderManager.destroyLoader(LOADER_ID);

		Bundle bundle = new Bundle();
		// This local shadows the field. It is page one for the first load or a refresh, otherwise
		// one past the last page the server reported; for example, after page 2 it requests page
		// 3.
		int page = 1;
		if (!groupActions.isEmpty() && !refreshing) {
			page = this.page + 1;
		}
		bundle.putString("url",
				ApiUrls.circleActivityUrl(getUserId(), page, PAGE_SIZE));

		// The full-screen loading view appears only on the very first load, not on pull-to-refresh
		// or load-more.
		if (page == 1 && !refreshing) {
			loadingView.setVisibility(View.VISIBLE);
		}

		reloadView.setVisibility(View.GONE);
		noListTipView.setVisibility(View.GONE);
		loaderManager.initLoader(LOADER_ID, bundle,
				new GroupActionLoaderCallbacks());
	}

	private class GroupActionLoaderCallbacks implements LoaderManager.LoaderCallbacks {

		@Override
		public void onLoadFinished(Loader arg0, Object arg1) {
			handleResult(arg0, (TData<GroupActionList>) arg1);
		}

		@Override
		public void onLoaderReset(Loader arg0) {

		}

		@Override
		public Loader<TData<GroupActionList>> onCreateLoader(int arg0,
				Bundle arg1) {
			return new DepDataLoader<GroupActionList>(activity, arg1,
					GroupActionList.class, false);
		}

		public void handleResult(Loader<TData<GroupActionList>> loader,
				TData<GroupActionList> data) {
			// The loader is released as soon as its result arrives, so the next loadData starts a
			// fresh request.
			loaderManager.destroyLoader(LOADER_ID);

			if (data != null) {
				if (data.getResult() == 1) {
					// On refresh, old items are cleared only after a successful response, so a
					// failed refresh leaves the current list in place.
					if (refreshing) {
						groupActions.clear();
						adapter.notifyDataSetChanged();
					}
					if (data != null && data.getData() != null) {
						pageCount = data.getData().getPageCount();
						page = data.getData().getPage();
						if (data.getData().getList() != null
								&& !data.getData().getList().isEmpty()) {
							groupActions.addAll(data.getData().getList());
							adapter.notifyDataSetChanged();
						}
					}
					// For example, page 3 of pageCount 3 shows the no-more footer, while page 2 of
					// 3 lets the footer load again.
					if (page >= pageCount) {
						loadMoreFooter.showNoMore("已经到底啦~(>_<)~~");
					} else {
						loadMoreFooter.loadComplete();
					}

					// The empty tip appears only when nothing has been loaded, and shows the
					// server message when one is given.
					if (groupActions == null || groupActions.isEmpty()) {
						noListTipView.setVisibility(View.VISIBLE);
						if (!StringUtils3.isEmpty(data.getMsg())) {
							((TextView) noListTipView
									.findViewById(R.id.tv_no_data_tip))
									.setText(data.getMsg());
						}
					}
				} else {
					// On failure, the reload view appears only if the list is still empty. The
					// toast uses the server error text, or a default string when that is empty.
					loadMoreFooter.loadComplete();
					if (groupActions == null || groupActions.isEmpty()) {
						reloadView.setVisibility(View.VISIBLE);
					}

					String msg = data.getErrorMsg();
					if (StringUtils3.isEmpty(msg)) {
						msg = activity
								.getString(com.elnoren.email.R.string.exception_data_get_error);
					}
					ToastUtils.showText(activity, msg);
				}
			}

			if (loadingView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.GONE);
			}

			// Load-more and first loads finish the list's load state; a refresh is finished below
			// only if the list view still reports one in progress, which is also when refreshing
			// is cleared.
			if (!refreshing) {
				listView.onLoadComplete();
			}

			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
				refreshing = false;
			}
		}

	}

	@Override
	public void onActionClick(GroupAction action) {
		GroupNavigator.startTopicList(getActivity(), "" + action.getCircle()
				.getId(), null, null);
	}

	@Override
	public void onReplyClick(GroupAction action) {
		Bundle args = new Bundle();
		args.putString("groupId", "" + action.getCircle().getId());
		args.putInt("topicId", action.getTopic().getId());
		args.putInt("from", 2);
		
		Intent intent = new Intent(getActivity(), TopicBodyActivity.class);
		intent.putExtra("args",args);
		getActivity().startActivity(intent);
	}

	@Override
	public void onUserClick(int uid) {
		Intent intent = new Intent(activity,LoginInfoActivity.class);
		intent.putExtra("uid", "" + uid);
		startActivity(intent);
	}

}
