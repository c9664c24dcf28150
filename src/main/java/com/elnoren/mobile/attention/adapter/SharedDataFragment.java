/*
 * Shows a paged list of SharedData items for the user and opens an item's detail screen when it is
 * chosen. onAttach binds AccountService. onServiceConnected keeps the login binder and registers
 * login and logout listeners, which onDestroy removes before unbinding. loadData starts a loader
 * for the next page URL, and handleResult appends to dataList or, during a pull refresh, replaces
 * it. Items of source 0 or 2 are held in pendingData when checkLogin returns true, and reopened
 * from onActivityResult when that login request succeeds.
 */
package com.elnoren.mobile.attention.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.document.Book;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.attention.model.SharedData;
import com.elnoren.mobile.attention.model.SharedDataList;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.login.ui.Refreshable;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.bookstore.ui.OpdsBookDetailActivity;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SharedDataFragment extends AttentionBaseFragment implements ServiceConnection,
        View.OnClickListener {
	/**
	 * One id serves every page request; loadData destroys any earlier loader with it before
	 * starting a new one.
	 */
	private static final int LOADER_ID = 65432;
	private static final int PAGE_SIZE = 20;

	/**
	 * Request code given to checkLogin and matched in onActivityResult.
	 */
	public static final int REQUEST_LOGIN = 52377;
	/**
	 * Last page number reported by the server. Together with pageCount, it sets the next page
	 * requested and whether the footer shows the end of the list.
	 */
	private int page = 1;
	private int pageCount = 0;

	List<SharedData> dataList;

	private SharedDataAdapter adapter;
	private Button myFriendButton;

	private AccountService.LoginBinder accountBinder;
	/**
	 * Item waiting for a successful login; it is cleared when a source 0 or 2 item opens directly.
	 */
	private SharedData pendingData;

	/**
	 * onViewInitialized reads isShowTitle back to show the title bar and the my-friend button.
	 */
	public static SharedDataFragment newInstance(boolean isShowTitle) {
		SharedDataFragment fragment = new SharedDataFragment();
		Bundle args = new Bundle();
		args.putBoolean("isShowTitle", isShowTitle);
		fragment.setArguments(args);
		return fragment;
	}

	LoginNavigator loginStateListener = new LoginStateListener(this);
	Refreshable accountStateListener = new AccountStateListener(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Intent intentService = new Intent(getActivity(),
				AccountService.class);
		// accountBinder stays null until onServiceConnected, so before then openSharedData opens
		// items without the login check.
		this.activity.bindService(intentService, this, Activity.BIND_AUTO_CREATE);
	}

	@Override
	protected void onViewInitialized(View rootView) {
		listView.setOnItemClickListener(new ShareCheckListener(this));
		
		boolean isShowTitle = false;
		if (getArguments() != null) {
			isShowTitle = getArguments().getBoolean("isShowTitle");
		}
		
		if (isShowTitle) {
			titleBar.setVisibility(View.VISIBLE);
			titleView.setText(R.string.focus_friendAction);
		} else {
			titleBar.setVisibility(View.GONE);
		}
		
		if (isShowTitle) {
			// The button is looked up only when the title is shown, so otherwise myFriendButton
			// stays null.
			myFriendButton = (Button) rootView.findViewById(R.id.btnMyFriend);
			myFriendButton.setVisibility(View.VISIBLE);
			myFriendButton.setOnClickListener(new PopupDismissListener(this));
		}
	}

	/**
	 * Sources 0 and 2 open BookDetailActivity with type 6 and the detail URL, unless checkLogin
	 * returns true, in which case the item waits in pendingData. Sources for which
	 * Book.isFromShuCheng is true open OpdsBookDetailActivity by book uid. Any other source does
	 * nothing.
	 */
	void openSharedData(SharedData data) {
		int src = data.getSource();
		if(src == 0 || src == 2) {
			if (accountBinder != null && accountBinder.checkLogin(activity, REQUEST_LOGIN, 1)) {
				pendingData = data;
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 6);
				bundle.putString("detailUrl", data.getInterfdetailurl());
				Intent intent = new Intent(activity, BookDetailActivity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				pendingData = null;
			}
			return;
		}
		if(Book.isFromShuCheng(src)) {
			Intent intent = new Intent(activity, OpdsBookDetailActivity.class);
			intent.putExtra(OpdsBookDetailActivity.EXTRA_BOOK_UID, data.getBookuid());
			activity.startActivity(intent);
		}
	}
	
	/**
	 * A useClientTool value of 2 selects WebAppCommonViewer, and any other value selects
	 * WebAppViewerActivity. Both get the URL and title in a WebViewerParams extra.
	 */
	final void openWebViewer(SharedData data, int useClientTool) {
		Intent intent;
		if (useClientTool == 2) {
			intent = new Intent(activity, WebAppCommonViewer.class);
		} else {
			intent = new Intent(activity, WebAppViewerActivity.class);
		}
		WebViewerParams params = new WebViewerParams();
		params.setUseClientTool(useClientTool);
		params.setUrl(data.getInterfdetailurl());
		params.setTitle(data.getTitle());
		intent.putExtra("webViewerParams", params);
		activity.startActivity(intent);
	}

	@Override
	protected void initAdapter() {
		// The adapter shares dataList, so handleResult changes the list in place and then calls
		// notifyDataSetChanged.
		dataList = new ArrayList<>();
		adapter = new SharedDataAdapter(activity, dataList);
		adapter.setOnDataClickListener(new DeleteConfirmListener(this));
		listView.setAdapter(adapter);
	}

	@Override
	protected void loadData() {
		// initLoader would reuse an existing loader with this id and ignore the new bundle, so the
		// old loader is destroyed first.
		loaderManager.destroyLoader(LOADER_ID);
		Bundle bundle = new Bundle();
		int pageNum = 1;
		// Page 1 is requested on refresh or when nothing is shown yet. Otherwise it asks for the
		// page after the last one loaded, for example page 4 after page 3, 20 items each.
		if (dataList != null && !dataList.isEmpty() && !refreshing) {
			pageNum = page + 1;
		}
		String url = ApiUrls.dataActivityUrl(getUserId(),
				pageNum, PAGE_SIZE);
		bundle.putString("url", url);
		// The full-screen loading view is shown only for a first load that is not a pull refresh.
		if (pageNum == 1 && !refreshing) {
			loadingView.setVisibility(View.VISIBLE);
		}
		
		reloadView.setVisibility(View.GONE);
		noListTipView.setVisibility(View.GONE);
		loaderManager.initLoader(LOADER_ID, bundle, new SharedDataLoaderCallbacks());
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		accountBinder = (AccountService.LoginBinder) service;
		accountBinder.addLoginListener(loginStateListener);
		accountBinder.addLogoutListener(accountStateListener);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for this request code reopens the waiting item, and
		// openSharedData then checks login again.
		if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK && pendingData != null) {
			openSharedData(pendingData);
		}
	}

	@Override
	public void onDestroy() {
		// accountBinder is null if the service never connected, so there are no listeners to
		// remove.
		if (accountBinder != null) {
			accountBinder.removeLoginListener(loginStateListener);
			accountBinder.removeLogoutListener(accountStateListener);
		}
		activity.unbindService(this);
		super.onDestroy();
	}

	private class SharedDataLoaderCallbacks implements LoaderManager.LoaderCallbacks {

		@SuppressWarnings("unchecked")
		@Override
		public void onLoadFinished(Loader arg0, Object result) {
			handleResult((Loader<TData<SharedDataList>>) arg0,
					(TData<SharedDataList>) result);
		}

		@Override
		public Loader<TData<SharedDataList>> onCreateLoader(int id, Bundle bundle) {
			return new DepDataLoader<SharedDataList>(activity, bundle,
					SharedDataList.class, false);
		}

		@Override
		public void onLoaderReset(Loader arg0) {
		}

		public void handleResult(Loader<TData<SharedDataList>> loader,
				TData<SharedDataList> result) {
			// The finished loader is dropped so the next loadData always starts a new one.
			loaderManager.destroyLoader(LOADER_ID);
			if (result != null) {
				// The code treats a result code of 1 as success; any other value takes the error
				// path.
				if (result.getResult() == 1) {
					// A refresh clears the old rows only after a successful response arrives, so a
					// failed refresh keeps them on screen.
					if (refreshing) {
						dataList.clear();
						adapter.notifyDataSetChanged();
					}
					if(result.getData() != null){
						// page and pageCount come from the server; when data is null they keep
						// their earlier values.
						pageCount = result.getData().getPageCount();
						page = result.getData().getPage();
						if (result.getData().getList() != null && !result.getData().getList().isEmpty()) {
							dataList.addAll(result.getData().getList());
							adapter.notifyDataSetChanged();
						}
					}
					// For example, page 3 of 3 shows the end-of-list footer, while page 2 of 3
					// resets it so more can load.
					if(page >= pageCount){
						loadMoreFooter.showNoMore("已经到底啦~(>_<)~~");
	            	}else{
	            		loadMoreFooter.reset();
	            	}
					
					// An empty list shows the tip view, with the server's message if it sent one.
					if (dataList == null || dataList.isEmpty()) {
						noListTipView.setVisibility(View.VISIBLE);
						if (!StringUtils3.isEmpty(result.getMsg())) {
							((TextView) noListTipView.findViewById(R.id.tv_no_data_tip)).setText(result.getMsg());
						}
					}
				} else {
					loadMoreFooter.reset();
					// The reload view appears only when nothing is on screen; rows already shown
					// stay after a failure.
					if (dataList == null || dataList.isEmpty()) {
						reloadView.setVisibility(View.VISIBLE);
					}
					String errorMessage = result.getErrorMsg();
					if (StringUtils3.isEmpty(errorMessage)) {
						// The fallback message comes from another module's resources.
						errorMessage = activity.getString(com.elnoren.email.R.string.exception_data_get_error);
					}
					ToastUtils.show(activity, errorMessage);
				}
			}
			// This also runs when result is null, so the loading view and the list's load state
			// are always cleared.
			if (loadingView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.GONE);
			}
			listView.loadComplete();
            // refreshing is reset only here, so a refresh stays in effect until its result is
            // handled.
            if(listView.isRefreshing()) {
            	listView.refreshComplete();
            	refreshing = false;
            }
		}
	}

}
