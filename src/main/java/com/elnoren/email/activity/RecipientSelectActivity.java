/*
 * Shows a searchable, selectable recipient list with an index sidebar and a commit button.
 * initData builds the views, creates the adapter, hands loading to RecipientLoadRunnable on
 * BackgroundExecutor, and then attaches the listeners. Any message that reaches RecipientHandler
 * first fills the list from the cached JSON, or shows a loading dialog when there is no cache, and
 * then starts RecipientSearchTask. That task's result repopulates the list, rewrites the cache,
 * sets the sidebar's visibility and dismisses the dialog. Typed text narrows the list through
 * filterRecipients, and helper listener classes reach this activity through its package-private
 * fields.
 */
package com.elnoren.email.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.adapter.RecipientSelectAdapter;
import com.elnoren.email.bean.Recipient;
import com.elnoren.email.helper.AccountHolder;
import com.elnoren.email.utils.AccountLoader;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.BaseAsyncTask;
import com.elnoren.email.utils.ListUtils;
import com.elnoren.email.utils.LogUtil;
import com.elnoren.email.utils.ResourceHelper;
import com.elnoren.email.view.AutoClearEditText;
import com.elnoren.email.view.recipients.Sidebar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecipientSelectActivity extends BaseActivity3 {
	private static final String LOG_TAG = "RecipientSelectActivity.class";

	public static final String SELECT_DATA = "select_data";

	ListView listView;
	RecipientSelectAdapter adapter;
	Sidebar sideBar;
	/**
	 * Created in initView and set to null in onDestroy, after delayedRunnable is removed from its
	 * queue.
	 */
	RecipientHandler handler;

	private AutoClearEditText searchView;
	private TextView sendTv;
	private TextView indexTv;
	// 人员列表。
	List<Recipient> recipients = new ArrayList<Recipient>();
	private List<Recipient> filteredRecipients = new ArrayList<Recipient>();
	/**
	 * Filtered and passed to the adapter alongside recipients, as a second list.
	 */
	List<Recipient> extraRecipients = new ArrayList<Recipient>();// 额外的待选人员。
	private RecipientSearchTask loadTask;

	/**
	 * Posted through handler; onDestroy removes it so it cannot run after the activity is
	 * destroyed.
	 */
	Runnable delayedRunnable = new PinyinIndexRunnable(this);

	@Override
	protected int initSwipeLayout() {
		return R.layout.activity_recipient;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Order matters: initListener uses listView, sideBar and indexTv from initView, and
		// bindListeners uses searchView and sendTv.
		initView();
		initListener();
		bindListeners();
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.recipientLv);
		indexTv = (TextView) findViewById(R.id.indexTv);
		initBackClick();
		setActionBarTitle(ResourceHelper.getString2(this,
				R.string.recipient_title));
		searchView = (AutoClearEditText) findViewById(R.id.searchView);
		sendTv = (TextView) findViewById(R.id.actionbar_tv_send);
		sendTv.setVisibility(View.VISIBLE);
		sendTv.setText(ResourceHelper.getString2(this, R.string.commit));
		setBarPicVisible(false);
		sideBar = (Sidebar) findViewById(R.id.side_bar);
		// The no-argument Handler constructor binds to the calling thread's looper, so
		// handleMessage runs on the thread that ran initView.
		handler = new RecipientHandler(this);
	}

	@Override
	protected void initListener() {
		adapter = new RecipientSelectAdapter(this);
		listView.setAdapter(adapter);
		sideBar.setListView(listView);
		sideBar.setIndexView(indexTv);

		// Started only after the adapter exists, because populateRecipients calls
		// adapter.setRecipients.
		loadRecipientsAsync();
	}

	/**
	 * 异步查询人员列表。
	 */
	private void loadRecipientsAsync() {
		BackgroundExecutor.execute(new RecipientLoadRunnable(this));
	}

	private void bindListeners() {
		listView.setOnItemClickListener(new RecipientItemClickListener(this));
		sendTv.setOnClickListener(new RecipientConfirmListener(this));
		/**
		 * 搜索联系人
		 */
		searchView
				.addTextChangedListener(new ServiceConnectionHandler(this));
		/**
		 * 拖动手势
		 */
		listView.setOnScrollListener(new RecipientScrollListener(this));
	}

	/**
	 * Matching is a case-sensitive substring test on email, name, full pinyin and short pinyin.
	 * For example, "zs" matches a recipient whose simplepinyin contains "zs", and an empty filter
	 * matches everyone. Each of the four fields must be non-null. When recipients is empty nothing
	 * is sent to the adapter, so it keeps showing what it had.
	 */
	void filterRecipients(String filterString) {
		// filteredRecipients is reused and handed to the adapter on every call, while the extra
		// result list is new each time.
		filteredRecipients.clear();
		List<Recipient> extraFilteredRecipients = new ArrayList<Recipient>();

		if (!ListUtils.isEmpty(recipients)) {
			for (Recipient rcp : recipients) {
				if (rcp.getEmail().contains(filterString)
						|| rcp.getName().contains(filterString)
						|| rcp.getFullpinyin().contains(filterString)
						|| rcp.getSimplepinyin().contains(filterString)) {
					filteredRecipients.add(rcp);
				}
			}

			// Extra recipients are only filtered when the main list is non-empty.
			if (!ListUtils.isEmpty(extraRecipients)) {
				for (Recipient rcp : extraRecipients) {
					if (rcp.getEmail().contains(filterString)
							|| rcp.getName().contains(filterString)
							|| rcp.getFullpinyin().contains(filterString)
							|| rcp.getSimplepinyin().contains(filterString)) {
						extraFilteredRecipients.add(rcp);
					}
				}
			}

			adapter.setRecipients(filteredRecipients, extraFilteredRecipients);
		}
	}

	/**
	 * The button turns blue once the adapter reports at least one selected recipient, and back to
	 * the content color when none is selected.
	 */
	final void updateSendButtonColor() {
		if (!ListUtils.isEmpty(adapter.getSelectedRecipients())) {
			sendTv.setTextColor(getResources()
					.getColor(R.color.elnorenBlue));
		} else {
			sendTv.setTextColor(getResources().getColor(
					R.color.boxEmailContent));
		}
	}

	private void startLoadTask() {
		// An AsyncTask instance can run only once, so each load creates a new task.
		loadTask = new RecipientSearchTask(this);
		loadTask.execute(new Void[0]);
	}

	/**
	 * A cached string that parses shows the list at once, before the network task returns. When
	 * there is no cache, the loading dialog is shown instead. A string that fails to parse is only
	 * logged, and no dialog is shown.
	 */
	private void loadCachedRecipients() {
		// 优先从缓存读取。
		String cacheStr = AccountHolder.getInstance().getCachedRecipients(this);
		JSONArray recipientsJSON = null;
		if (cacheStr != null && cacheStr.length() > 0) {
			try {
				recipientsJSON = new JSONArray(cacheStr);
				populateRecipients(recipientsJSON);
			} catch (JSONException e) {
				LogUtil.debug(LOG_TAG,
						Log.getStackTraceString(e));
			}
		} else {
			showLoadingDialog(R.string.xlistview_header_hint_loading);
		}
	}

	/**
	 * A non-empty array replaces recipients with each entry that has "name". Such an entry also
	 * needs "simplepinyin", "email" and "fullpinyin", otherwise a JSONException skips it. A null
	 * or empty array falls back to the accounts read by AccountLoader.
	 */
	private void populateRecipients(JSONArray recipientsJSON) {
		if (recipientsJSON != null && recipientsJSON.length() > 0) {
			recipients.clear();
			LogUtil.debug(LOG_TAG,
					"Study Email Data:" + recipientsJSON.toString());
			for (int i = 0; i < recipientsJSON.length(); i++) {
				try {
					JSONObject json = recipientsJSON.getJSONObject(i);
					Recipient recipient = new Recipient();

					if (json.has("name")) {
						recipient.setName(json.getString("name"));
						recipient.setSimplepinyin(json.getString("simplepinyin"));
						recipient.setEmail(json.getString("email"));
						recipient.setFullpinyin(json.getString("fullpinyin"));
						recipients.add(recipient);
					}
				} catch (JSONException e) {
					LogUtil.debug(LOG_TAG,
							Log.getStackTraceString(e));
				}
			}
			// The whole input array is cached, including entries that were skipped. When called
			// from loadCachedRecipients, this writes back the same string that was read.
			AccountHolder.getInstance().cacheRecipients(this,
					recipientsJSON.toString());

			adapter.setRecipients(recipients, extraRecipients);
			adapter.notifyDataSetChanged();
		} else {
			// 获取本地账号
			LogUtil.debug(LOG_TAG,
					"Local User.txt");
			recipients.clear();
			JSONArray usersFromAsset = AccountLoader.readUsers(this);
			for (int i = 0; i < usersFromAsset.length(); i++) {
				try {
					JSONObject user = usersFromAsset.getJSONObject(i);
					// Constructor argument order is name, email, fullpinyin, simplepinyin.
					Recipient recipient = new Recipient(user.getString("name"),
							user.getString("email"), user.getString("fullpinyin"),
							user.getString("simplepinyin"));
					recipients.add(recipient);
				} catch (JSONException e) {
					LogUtil.debug(LOG_TAG,
							Log.getStackTraceString(e));
				}
			}

			adapter.setRecipients(recipients, extraRecipients);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacks(delayedRunnable);
			handler = null;
		}

		// Only a task in the RUNNING state is cancelled; cancel(true) also interrupts its thread.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	/**
	 * Static with a WeakReference, so a pending task does not keep a destroyed activity reachable.
	 */
	private static class RecipientSearchTask extends BaseAsyncTask {
		private WeakReference<RecipientSelectActivity> activityRef;

		private RecipientSearchTask(RecipientSelectActivity activity) {
			activityRef = new WeakReference<RecipientSelectActivity>(activity);
		}

		public void onRecipientsLoaded(JSONArray recipientsJSON) {
			RecipientSelectActivity act = activityRef.get();
			// Results that arrive after the activity is gone or finishing are dropped.
			if (act == null || act.isFinishing()) {
				return;
			}

			act.populateRecipients(recipientsJSON);

			// The sidebar is hidden when the list ends up empty, including after the asset
			// fallback.
			act.sideBar.setVisibility(
					ListUtils.isEmpty(act.recipients) ? View.GONE
							: View.VISIBLE);

			act.dismissLoadingDialog();
		}

		@Override
		public void onResult(Object result) {
			// Casts the background result back to the JSONArray that loadRecipients produced.
			onRecipientsLoaded((JSONArray)result);
		}

		protected JSONArray loadRecipients(Void... args) {
			// Returns null once cancelled; if that null reaches onRecipientsLoaded,
			// populateRecipients takes the asset fallback.
			return isCancelled() ? null : AccountHolder.getInstance().fetchRecipients(
					activityRef.get());
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadRecipients((Void[]) params);
		}
	}

	static class RecipientHandler extends Handler {
		WeakReference<RecipientSelectActivity> activityRef;
		RecipientHandler(RecipientSelectActivity activity) {
			activityRef = new WeakReference<RecipientSelectActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			RecipientSelectActivity activity = activityRef.get();
			if (activity != null) {
				activity.loadCachedRecipients();
				activity.startLoadTask();
			}
		}
	}
}
