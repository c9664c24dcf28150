/*
 * Lists the users who praised one notice, fetching them page by page and laying them out four to a
 * row. onCreate reads noticeId and praiseCount from the intent, sets up the list with a footer,
 * and makes the first loadPraiseUsers call. Each call works out the next page from how many users
 * are already held and starts a PraiseUserLoadTask. The task fetches and parses the page off the
 * main thread and appends to praiseUsers. Then showResult rebuilds every row from the whole list
 * and decides whether the footer still offers more.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.content.AsyncLoader;
import com.android.common.utils.LogUtils;
import com.android.common.utils.NetworkUtils;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.group.PraiseUser;
import com.elnoren.mobile.group.ui.GroupInfoFooterView;
import com.elnoren.mobile.group.ui.PraiseUserGridAdapter;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoadOnScrollListener;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 赞了这个通知的人的明细
 *
 */
public class NoticePraiseUserActivity extends SwipeBackActivity {

	private Context context;

	private Button leftButton;
	private Button rightButton;
	private TextView titleView;
	View reloadView;
	private View loadingView;
	private View loadingView1;

	private ListView praiseListView;
	private PraiseUserGridAdapter adapter;

	private GroupInfoFooterView footerView;

	private int noticeId;

	private PraiseUserLoadTask loadTask;
	/**
	 * Filled from the server's allCount; showResult compares it with the number of users held to
	 * hide the load-more footer.
	 */
	private int totalCount;
	private int praiseCount;

	private int pageNumber;
	/**
	 * Starts at 1 so the first page is always requested; after each successful load it holds the
	 * server's pageCount.
	 */
	private int pageCount = 1;
	/**
	 * Never changed here, so every request sends 0.
	 */
	private int startIndex = 0;

	private static final int PAGE_SIZE = 40;

	/**
	 * Accumulates users across all pages; the background task appends to it and showResult reads
	 * it on the main thread.
	 */
	private ArrayList<PraiseUser> praiseUsers;
	/**
	 * The same list object the adapter was built with, so showResult refills it in place rather
	 * than replacing it.
	 */
	private List<PraiseUser[]> praiseUserRows;
	private String errorMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_praise_user);
		context = this;
		
		Intent intent = getIntent();
		// Both default to -1 when the extra is missing; praiseCount is used only in the title
		// text.
		noticeId = intent.getIntExtra("noticeId", -1);
		praiseCount = intent.getIntExtra("praiseCount", -1);

		leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
		leftButton.setOnClickListener(new BackClickListener(this));

		titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
		titleView.setText(praiseCount + "人觉得这个通知很赞");

		rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
		
		
		praiseListView = (ListView) findViewById(R.id.lvPraiseUser);
		
		ImageLoadOnScrollListener imgLoadOnScroolListener = new ImageLoadOnScrollListener(
				ImageLoader2.getInstance(), false, true);
		praiseListView.setOnScrollListener(imgLoadOnScroolListener);
		
		praiseUserRows = new ArrayList<PraiseUser[]>();
		adapter = new PraiseUserGridAdapter(context, praiseUserRows);


		loadingView = findViewById(R.id.viewLoading);
		loadingView1 = findViewById(R.id.viewLoading1);
		reloadView = findViewById(R.id.viewReload);
		footerView = createFooterView();
		
		// The footer is added before setAdapter, which older ListView versions require.
		praiseListView.addFooterView(footerView);
		praiseListView.setAdapter(adapter);
		
		reloadView.setOnClickListener(new DismissPraiseTipListener(this));
		
		// Must exist before loadPraiseUsers, which reads its size.
		praiseUsers = new ArrayList<PraiseUser>();
		loadPraiseUsers();
	}

	private GroupInfoFooterView createFooterView() {
		GroupInfoFooterView footerView = new GroupInfoFooterView(context);
		footerView.setGroupInfoFooterListener(new ReplyRefreshCallback(this));
		return footerView;
	}

	final void loadPraiseUsers() {
		// Ceiling of held users over PAGE_SIZE, plus one. Examples: 0 users gives (0+39)/40+1 = 1;
		// 40 gives 79/40+1 = 2; 45 gives 84/40+1 = 3.
		pageNumber = (praiseUsers.size() + PAGE_SIZE - 1)
				/ PAGE_SIZE + 1;

		// Only the first page shows the full loading view; later pages rely on the footer.
		if (pageNumber == 1) {
			loadingView.setVisibility(View.VISIBLE);
		}
		
		// Once every page reported by the server has been fetched, no request is made and
		// load-more is hidden.
		if (pageNumber > pageCount) {
			footerView.setLoadMoreVisible(false);
		} else {
			String url = ApiUrls.noticePraisesUrl(this, "" + noticeId, pageNumber, PAGE_SIZE,startIndex);
			loadTask = new PraiseUserLoadTask();
			loadTask.execute(new String[]{url});
		}
	}

	private class PraiseUserLoadTask extends AsyncLoader {
		@Override
		protected Object doInBackground(Object... params) {
			return requestPraiseUsers((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}

		/**
		 * Returns "success" when result is 1, "error" with errorMessage set otherwise, and null on
		 * any exception. The exceptions include a network failure, a missing data object or a
		 * missing list array.
		 */
		protected String requestPraiseUsers(String... params) {
			try {
				String praiseUserResult = HttpUtils2.fetchTextWithCookies(params[0]);
				JSONObject root = new JSONObject(praiseUserResult);
				int result = root.optInt("result");
				if (result == 1) {
					JSONObject data = root.optJSONObject("data");
					// optInt yields 0 when a key is absent, so a reply without pageCount stops any
					// further paging.
					totalCount = data.optInt("allCount");
					pageCount = data.optInt("pageCount");
					JSONArray array = data.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						PraiseUser user = new PraiseUser();
						JSONObject object = array.getJSONObject(i);
						user.setUid(object.optInt("createrUserId"));
						user.setUname(object.optString("createUserName"));
						user.setUphoto(object.optString("uphoto"));
						// Appends rather than replaces, so earlier pages stay in the list.
						praiseUsers.add(user);
					}
					return "success";
				} else {
					errorMessage = root.optString("errorMsg");
					return "error";
				}
			} catch (Exception e) {
				LogUtils.e(e.toString(), e);
				return null;
			}
		}

		@Override
		protected boolean onPreExecute() {
			// Returning false keeps the load from running: when the screen is closing, when
			// isRunning reports true, or when there is no network.
			if (NoticePraiseUserActivity.this.isFinishing()) {
				LogUtils.d("isFinishing()");
				return false;
			}
			if (isRunning()) {
				LogUtils.d("isRunning");
				return false;
			}
			if (!NetworkUtils.isNetworkAvailable(context)) {
				LogUtils.d("无网络");
				// With no network, the load is reported as a failure: the loading view is hidden
				// and the generic failure toast is shown.
				showResult(null);
				return false;
			}

			return true;
		}

		protected void showResult(String result) {
			// Cleared in every outcome, including failures.
			loadTask = null;
			loadingView.setVisibility(View.GONE);
			if ("success".equals(result)) {
				List<PraiseUser[]> rows = new ArrayList<PraiseUser[]>();
				// Chunks users into rows of four. With 10 users, rows start at 0, 4 and 8, and the
				// last row holds two users and two null slots.
				for (int i = 0; i < praiseUsers.size(); i += 4) {
					PraiseUser[] row = new PraiseUser[4];
					for (int j = 0, k = i; j < 4 && k < praiseUsers.size(); j++, k++) {
						row[j] = praiseUsers.get(k);
					}
					rows.add(row);
				}
				
				praiseUserRows.clear();
				praiseUserRows.addAll(rows);
				adapter.notifyDataSetChanged();
				// Only empties the local list; praiseUserRows already holds its own references to
				// the row arrays.
				rows.clear();

				if (praiseUsers.isEmpty()) {
					footerView.setLoadMoreVisible(false);
					footerView.showNoUserHint();
				} else {
					if (praiseUsers.size() >= totalCount) { // 没有更多的用户
						footerView.setLoadMoreVisible(false);
					} else { // 还有更多的用户
						footerView.setLoadMoreVisible(true);
					}
				}
			} else if ("error".equals(result)) {
				// Shows the server's errorMsg, which is an empty string when the key is missing.
				ToastUtils.showToast(context, errorMessage);
			} else { // 获取信息失败
				ToastUtils.showToast(context, "获取信息失败");
			}
		}
	}

}
