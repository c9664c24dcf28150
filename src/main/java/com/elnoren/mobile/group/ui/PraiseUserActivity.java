/*
 * Shows the paged list of users who praised a topic, identified by the topicId and praiseCount
 * extras. loadPraiseUsers works out the next page from how many users are loaded and runs a
 * PraiseUserLoader. The loader fetches and parses the JSON in the background, then showResult
 * appends the page and updates the paging flags. It then requests flower data for the new page and
 * attention states for every loaded user. The adapter shares the praiseUsers and userFlowers lists
 * with this activity, and the AttentionManager is released in onDestroy.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.common.content.AsyncLoader;
import com.android.common.utils.LogUtils;
import com.android.common.utils.NetworkUtils;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.group.PraiseUser;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageScrollListener;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.PullToRefreshAndLoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点赞用户列表页
 */
public class PraiseUserActivity extends SwipeBackBaseActivity {
	
	/**
	 * Request code for ValidateFriendActivity, matched in onActivityResult.
	 */
	private static final int REQUEST_CODE_VALIDATE = 0xFF17;
	
	/**
	 * Used both as the page size in the URL and in the next-page calculation.
	 */
	private static final int PAGE_SIZE = 40;
	private Context context;
	private Button leftButton;
	private TextView titleText;//头部title
	private Button rightButton;
	private PullToRefreshAndLoadListView listView;
	private View loadingView;
	private TextView noDataView;
	private PraiseUserLoader loadTask;
	private int topicId;
	/**
	 * -1 when the extra is missing, and shown as-is in the title.
	 */
	private int praiseCount;//观点赞的总人数
	/**
	 * Stored from each response; the next page number is derived from the list size instead.
	 */
	private int pageCount = 1;
	private ArrayList<PraiseUser> praiseUsers;
	PraiseUserAdapter adapter;
	View reloadView;
	/**
	 * Server total; paging stops once the loaded count reaches it.
	 */
	private int allCount;
	/**
	 * Sent in every URL and not changed anywhere in this class.
	 */
	private int sortType = 0;
	private AttentionManager contactManager;//关注管理器
	private LoaderManager loaderManager;
	public int selectedPosition = 0;
	private FlowerManager flowerManager;
	/**
	 * The same list instance is handed to the adapter.
	 */
	List<UserFlower> userFlowers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_praise_user);
		// Created before initViews, because the adapter uses it as its friend state provider.
		contactManager = new AttentionManager(this);
		loaderManager = getSupportLoaderManager();
		context = this;
		Intent intent = getIntent();
		// -1 when the extra is missing; it is sent in the URL as-is.
		topicId = intent.getIntExtra("topicId", -1);
		praiseCount = intent.getIntExtra("praiseCount", -1);
		initViews();
		loadPraiseUsers();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	private void initViews() {
		flowerManager=FlowerManager.getInstance();
		leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleText = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
		// Uses the count from the intent, not the server's allCount.
		titleText.setText(praiseCount+"人觉得这个话题很赞");
		rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);

		listView = (PullToRefreshAndLoadListView) findViewById(R.id.lvPraiseUser);
		listView.setOnScrollListener(new ImageScrollListener(ImageLoader2.getInstance(), false, true));
		loadingView = findViewById(R.id.viewLoading);
		reloadView = findViewById(R.id.viewReload);
		noDataView = (TextView) findViewById(R.id.tvNoData);
		listView.setLoadNextPageListener(new NextPageLoadListener(this));


		// Both lists are created once and shared with the adapter by reference. Appending to them
		// and calling notifyDataSetChanged updates the rows.
		praiseUsers = new ArrayList<PraiseUser>();
		userFlowers = new ArrayList<>();
		adapter = new PraiseUserAdapter(context, praiseUsers, userFlowers);
		adapter.setFriendStateProvider(contactManager);//学友关注学友状态监听器
		adapter.setListener(new PraiseUserActionListener(PraiseUserActivity.this));
		listView.setAdapter(adapter);
		reloadView.setOnClickListener(new HideAndReloadClickListener(this));
	}

	final void loadPraiseUsers() {
		// Rounds the loaded count up to whole pages and adds one. For example, 0 users gives
		// (0+39)/40+1 = 1, 40 gives 79/40+1 = 2, and 45 gives 84/40+1 = 3.
		int pageNo = (this.praiseUsers.size() + PAGE_SIZE - 1)/PAGE_SIZE + 1;
		if(pageNo == 1) {
			// The full-screen spinner appears only for the first page; later pages rely on the
			// list's own load-more state.
			loadingView.setVisibility(View.VISIBLE);
		}
		String url = ApiUrls.getPraisesUrl(topicId, pageNo, PAGE_SIZE,sortType);
		loadTask = new PraiseUserLoader();
		// Each call creates a new loader, and its onPreExecute decides whether it actually runs.
		loadTask.execute(new String[]{url});
	}

	private void requestFlowers(List<PraiseUser> dataList) {
		UserInfo accountInfo = SessionManager.getInstance(this).getCurrentUser();
		// With no signed-in user, flowers are not requested.
		if (accountInfo==null)
			return;
		String uids=joinUids(dataList);
		flowerManager.loadUserFlowers(this, loaderManager,
				accountInfo.getId(), uids, "",new FlowerLoadCallback(this));
	}

	private String joinUids(List<PraiseUser> dataList) {
		int datasize=dataList.size();
		String result="";
		// Builds a comma-separated id list. For example, uids 5, 8 and 13 give "5,8,13", and an
		// empty list gives "".
		for (int i=0;i<datasize;i++){
			if ( i==datasize-1 ){
				result=result+dataList.get(i).getUid();
			} else {
				result=result+dataList.get(i).getUid()+",";
			}
		}
		return result;
	}

	class PraiseUserLoader extends AsyncLoader {

		@Override
		protected Object doInBackground(Object... params) {
			// Only the first string is used, as the URL.
			return parseResponse((String[]) params);
		}

		@Override
		protected void onPostExecute(Object data) {
			// data is null when parsing threw or when the network check failed.
			showResult((TDataList<PraiseUser>)data);
		}
		
		protected TDataList<PraiseUser> parseResponse(String... params) {
			TDataList<PraiseUser> result = null;
			try {
				// A blank body becomes result 0 with a fixed message, with no parsing attempted.
				String dataString = HttpUtils2.fetchTextWithCookies(params[0]);
				result = new TDataList<PraiseUser>();
				if(StringUtils3.isBlank(dataString)) {
					result.setResult(0);
					result.setErrorMsg("数据加载失败了");
				} else {
					JSONObject resultJson = new JSONObject(dataString);
					// Result 1 is treated as success; any other value carries the server's
					// errorMsg.
					int resultVal = resultJson.optInt("result");
					result.setResult(resultVal);
					if(resultVal == 1) {
						TList<PraiseUser> page = new TList<PraiseUser>();
						List<PraiseUser> absentList = new ArrayList<PraiseUser>();
						JSONObject jObj = resultJson.optJSONObject("data");
						page.setAllCount(jObj.optInt("allCount"));
						page.setPageCount(jObj.optInt("pageCount"));
						// A missing "data" object or "list" array throws here, and the catch below
						// turns that into a null result.
						JSONArray jArr = jObj.getJSONArray("list");
						for(int i = 0, len = jArr.length(); i < len; i++) {
							PraiseUser u = new PraiseUser();
							JSONObject JSONObject = jArr.getJSONObject(i);
							// The JSON keys createrUserId and createUserName map to uid and uname.
							u.setUid(JSONObject.optInt("createrUserId"));
							u.setUname(JSONObject.optString("createUserName"));
							u.setUphoto(JSONObject.optString("uphoto"));
							u.setInsertTime(JSONObject.optLong("insertTime"));
							u.setSchoolName(JSONObject.optString("schoolName"));
							absentList.add(u);
						}
						page.setList(absentList);
						result.setData(page);
					} else {
						result.setErrorMsg(resultJson.optString("errorMsg"));
					}
				}
			} catch (Exception e) {
				LogUtils.e(e.toString(), e);
		        // Any exception, network or JSON, leads to the null-result failure branch in
		        // showResult.
		        result = null;
			}
			return result;
		}

		private PraiseUserLoader() {}

		@Override
		protected boolean onPreExecute() {
			// Does not start if the activity is finishing or this loader is already running. When
			// offline, it shows the failure state at once without making a request.
			boolean start = false;
	    	if (isFinishing()) {
				LogUtils.d("isFinishing()");
			} else if (isRunning()) {
				LogUtils.d("isRunning");
			} else if (!NetworkUtils.isNetworkAvailable(context)) {
				LogUtils.d("无网络");
				showResult(null);
			} else {
				start = true;
			}
			return start;
		}

		protected void showResult(TDataList<PraiseUser> result) {
			// On failure the spinners are hidden and the load state is completed; a failed first
			// page also shows the reload view, and a toast is shown.
			if(result == null) {
				// loadTask is cleared in both branches, so a later load can start.
				loadTask = null;
				loadingView.setVisibility(View.GONE);
				listView.onLoadComplete();
				if(praiseUsers.isEmpty()) {
					reloadView.setVisibility(View.VISIBLE);
				}
				ToastUtils.show(context, "数据加载失败了");
			} else {
				loadTask = null;
				loadingView.setVisibility(View.GONE);
				listView.onLoadComplete();
				if(result.getResult() == 1) {
					// Appends first, then requests flowers only for the users from this page.
					praiseUsers.addAll(result.getData().getList());
					adapter.notifyDataSetChanged();
					requestFlowers(result.getData().getList());
					allCount = result.getData().getAllCount();
					pageCount = result.getData().getPageCount();
					// For example, with allCount 85, two pages give 80 users and more data
					// remains. The third page adds 5, reaching 85, and loading is turned off.
					if(praiseUsers.isEmpty()) {
						listView.setLoadEnable(false);
						listView.setHasMoreData(false);
						noDataView.setVisibility(View.VISIBLE);
					} else if(praiseUsers.size() >= allCount){
						listView.setLoadEnable(false);
						listView.setHasMoreData(false);
					} else {
						listView.setHasMoreData(true);
					}

					// Attention states are fetched for every loaded user, not just the new page.
					if(praiseUsers!=null && praiseUsers.size()>0){
						List<String> relationUserIds = new ArrayList<String>();
						for (int i = 0; i < praiseUsers.size(); i++) {
							relationUserIds.add(praiseUsers.get(i).getUid()+"");
						}

						contactManager.fetchAttentionStates(null, relationUserIds,
								new ReplyRefreshTask(PraiseUserActivity.this));
					}

				} else {
					// A server failure with nothing loaded shows only the reload view. With users
					// already loaded, it shows a toast with the server message or a fallback.
					if(praiseUsers == null || praiseUsers.isEmpty()) {
						reloadView.setVisibility(View.VISIBLE);
					} else {
						if(!StringUtils3.isBlank(result.getErrorMsg())) {
							ToastUtils.show(context, result.getErrorMsg());
						} else {
							ToastUtils.show(context, "获取信息失败");
						}
					}
				}
			}
		}
	}

	final void startValidateFriend(String attUserId, boolean checkRecommedFri) {
		// Its result returns with REQUEST_CODE_VALIDATE.
		ValidateFriendActivity.startWithId(this, REQUEST_CODE_VALIDATE, attUserId, checkRecommedFri);
	}

	protected void openUserInfo(int uid) {
		Intent intent = new Intent(context, LoginInfoActivity.class);
		// The uid is passed as a string extra.
		intent.putExtra("uid", uid + "");
		context.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful validation, the rows are redrawn so they reflect the new relation
		// state.
		if(requestCode == REQUEST_CODE_VALIDATE && resultCode == RESULT_OK) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		// The manager is released before the base teardown runs.
		contactManager.release();
		super.onDestroy();
	}



}
