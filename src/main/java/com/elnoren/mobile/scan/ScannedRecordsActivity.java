/*
 * Shows the current user's scan history from ScanHistoryManager and lets the user reopen or delete
 * entries. Work that touches the store runs on LoadRecordsThread and DeleteRecordThread, which
 * post codes to RecordsHandler. RecordsHandler applies every change this file makes to records,
 * the list the adapter was built on, and then calls notifyDataSetChanged. A long press enters edit
 * mode, where taps toggle selection and the delete button asks the adapter to delete the
 * selection, which it reports back through DeleteSelectionListener. A normal tap reopens
 * CaptureISBNLoading for that entry's ISBN.
 */
package com.elnoren.mobile.scan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.Logger2;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 扫描历史
 *
 */
public class ScannedRecordsActivity extends BaseActivity2 implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private static final String TAG = ScannedRecordsActivity.class
			.getSimpleName();
	RecordsHandler handler;
	private GestureDetector gestureDetector;

	private TextView titleView;
	private ImageView doneButton;
	private Button leftButton;
	private Button deleteButton;
	private RelativeLayout countLayout;
	private TextView countView;
	private ListView listView;
	private View loadingView;
	private View footerView;
	private RelativeLayout loadMoreLayout;

	/**
	 * Shared with the adapter, which was built on this same list, so changes are made on the
	 * handler's thread and followed by notifyDataSetChanged.
	 */
	ArrayList<Map<String, Object>> records;

	private ScannedRecordsAdapter adapter;

	private int currentPage = 1;
	private int totalPages;

	ScanHistoryManager historyManager;

	/**
	 * The most recent loader; loadRecords marks the previous one cancelled before starting a new
	 * one.
	 */
	private LoadRecordsThread loadThread;

	ScannedRecordsAdapter.OnRecordDeleteListener deleteListener = new DeleteSelectionListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanned_records);
		initViews();

		// records and handler must exist before the adapter and before loadRecords, because the
		// loader thread posts to handler at once.
		records = new ArrayList<Map<String, Object>>();
		handler = new RecordsHandler();
		adapter = new ScannedRecordsAdapter(this, records,
				R.layout.scanned_records_list_item);
		adapter.setOnRecordDeleteListener(deleteListener);
		listView.setAdapter(adapter);

		UserInfo user = SessionManager.getInstance(this).getCurrentUser();
		// Requires a logged-in user; the name picks the history store that CaptureISBNLoading also
		// writes to.
		historyManager = ScanHistoryManager.getInstance(getApplicationContext(),
				user.getName());

		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		doneButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		loadRecords(false);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("扫描历史");
		doneButton = (ImageView) findViewById(R.id.btnDone);
		doneButton.setVisibility(View.GONE);
		leftButton = (Button) findViewById(R.id.btnLeft);
		leftButton.setText("完成");
		deleteButton = (Button) findViewById(R.id.btnRight2);
		deleteButton.setText("删除");
		listView = (ListView) findViewById(R.id.lvContent);
		loadingView = findViewById(R.id.pbWait);
		countView = (TextView) findViewById(R.id.tvCount);
		countLayout = (RelativeLayout) findViewById(R.id.rlCount);
		countLayout.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	/**
	 * A cancelled loader still finishes its reads. The flag only stops it from posting MSG_LOAD or
	 * MSG_APPEND, and it may already have posted MSG_CLEAR.
	 */
	protected void loadRecords(boolean append) {
		if (loadThread != null) {
			loadThread.setCancelled(true);
		}
		loadThread = new LoadRecordsThread(append);
		loadThread.start();
	}

	/**
	 * Starts one cover load per record, and each finished image posts a list refresh through
	 * CoverLoadListener; a null list loads nothing.
	 */
	private void loadCovers(List<Map<String, Object>> list) {
		if (list != null) {
			for (Map<String, Object> map : list) {
				String coverUrl = ((SearchResultInfo) map.get("resultInfo")).getCoverUrl();

				ImageLoader2.getInstance().loadImage(coverUrl,
						new CoverLoadListener(ScannedRecordsActivity.this));
			}
		}
	}

	private void showEmptyView() {
		View emptyView = findViewById(R.id.view_no_content);
		ImageView iconView = (ImageView) emptyView.findViewById(R.id.iv_item);
		iconView.setImageResource(R.drawable.iv_no_scan);
		TextView titleView = (TextView) emptyView.findViewById(R.id.tvText);
		titleView.setText(R.string.no_scan_history);
		TextView msgView = (TextView) emptyView.findViewById(R.id.tvTips);
		msgView.setText(R.string.no_scan_tips);
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past records.size() are ignored.
		if (position < records.size()) {
			if (adapter.isEditMode()) {
				adapter.toggleSelection(position);
			} else {
				Map<String, Object> presult = records
						.get(position);
				SearchResultInfo result = (SearchResultInfo) presult
						.get("resultInfo");
				Intent intent = new Intent();
				intent.setClass(ScannedRecordsActivity.this,
						CaptureISBNLoading.class);
				// The ISBN is passed without "·" and "-" separators, so "978-7-111" becomes
				// "9787111"; CaptureISBNLoading treats text without a code prefix as an ISBN.
				String isbn = result.getIsbn().replaceAll("·", "");
				isbn = isbn.replaceAll("-", "");
				intent.putExtra("CaptureIsbn", isbn);
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A long press both enters edit mode and selects the pressed row; returning true keeps a
		// click from following.
		setEditMode(true);
		adapter.toggleSelection(position);
		return true;
	}

	@Override
	public void onClick(View v) {
		Logger2.debug(TAG, "v.getId():" + v.getId());
		// btnLeft leaves edit mode, btnDone goes back, and btnRight2 deletes the selected rows.
		switch (v.getId()) {
		case R.id.btnLeft:
			setEditMode(false);
			break;
		case R.id.btnDone:
			super.onBackPressed();
			break;
		case R.id.btnRight2:
			deleteSelectedRecords();
			break;
		}
	}

	private void deleteSelectedRecords() {
		adapter.deleteSelected();
	}

	void deleteRecord(int selection) {
		new DeleteRecordThread(ScannedRecordsActivity.this, selection).start();
	}

	/**
	 * Edit mode shows the left and delete buttons and hides btnDone; the adapter is told the mode
	 * and then redrawn.
	 */
	private void setEditMode(boolean isEditMode) {
		leftButton.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
		deleteButton.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
		doneButton.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
		adapter.setEditMode(isEditMode);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// Back leaves edit mode first; a second press closes the screen.
		if (adapter.isEditMode()) {
			setEditMode(false);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Applies results from the loader and delete threads on the thread that created it. Codes 1
	 * and 5 are also posted as plain numbers from CoverLoadListener and DeleteRecordThread, so
	 * their values must not change.
	 */
	class RecordsHandler extends Handler {
		private static final int MSG_LOAD = 0;
		private static final int MSG_REFRESH = 1;
		protected static final int MSG_CLEAR = 2;
		private static final int MSG_NEXT_PAGE = 3;
		private static final int MSG_APPEND = 4;
		private static final int MSG_DELETE = 5;
		private static final int MSG_EMPTY = 6;

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;

			switch (what) {
			case MSG_LOAD:
				loadingView.setVisibility(View.GONE);
				// arg1 carries the total from historyManager.getCount().
				setCount(msg.arg1);
				countLayout.setVisibility(View.VISIBLE);
				appendRecords((ArrayList<Map<String, Object>>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case MSG_REFRESH:
				adapter.notifyDataSetChanged();
				break;
			case MSG_CLEAR:
				loadingView.setVisibility(View.VISIBLE);
				records.clear();
				adapter.notifyDataSetChanged();
				break;
			case MSG_NEXT_PAGE:
				if (currentPage < totalPages) {
					currentPage++;
					loadRecords(true);
				}
				break;
			case MSG_APPEND:
				loadMoreLayout.setVisibility(View.GONE);
				appendRecords((ArrayList<Map<String, Object>>) msg.obj);

				if (currentPage == totalPages) {
					listView.removeFooterView(footerView);
				}
				adapter.notifyDataSetChanged();
				break;
			case MSG_DELETE:
				// arg1 is the position captured in DeleteRecordThread.
				int selection = msg.arg1;
				records.remove(selection);
				adapter.notifyDataSetChanged();
				setCount(records.size());
				// Deleting the last row leaves edit mode and replaces the count bar with the empty
				// view.
				if (records.size() == 0) {
					setEditMode(false);
					showEmptyView();
					countLayout.setVisibility(View.GONE);
					listView.setFooterDividersEnabled(false);
				}
				break;
			case MSG_EMPTY:
				loadingView.setVisibility(View.GONE);
				showEmptyView();
				ToastUtils.showText(ScannedRecordsActivity.this, "暂无扫描记录");
				break;
			}
		}

		private void setCount(int total) {
			// For example, a total of 3 shows 共3条扫描记录.
			countView.setText(String.format("共%d条扫描记录", total));
		}

		/**
		 * Copies the rows into records and then empties the posted list; a null list changes
		 * nothing.
		 */
		private void appendRecords(ArrayList<Map<String, Object>> list) {
			if (list != null) {
				records.addAll(list);
				list.clear();
				listView.setFooterDividersEnabled(true);
			}
		}
	}

	class LoadRecordsThread extends Thread {

		private boolean append = false;
		private boolean cancelled = false;

		public LoadRecordsThread(boolean append) {
			this.append = append;
		}

		@Override
		public void run() {
			// A fresh load posts MSG_CLEAR before reading, so the old rows are cleared and the
			// spinner shown first; appends keep the existing rows.
			if (!append) {
				handler.obtainMessage(RecordsHandler.MSG_CLEAR).sendToTarget();
			}
			int totalRecords = historyManager.getCount();
			// An empty store posts MSG_EMPTY and reads no records.
			if (totalRecords == 0) {
				handler.obtainMessage(RecordsHandler.MSG_EMPTY).sendToTarget();
			} else {
				ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				list = historyManager.getRecords();
				// Cover loads start before the cancelled check, so they run even for a superseded
				// load.
				loadCovers(list);
				if (!isCancelled()) {
					if (append) {
						handler.obtainMessage(RecordsHandler.MSG_APPEND,
								totalRecords, totalRecords, list).sendToTarget();
					} else {
						handler.obtainMessage(RecordsHandler.MSG_LOAD,
								totalRecords, totalRecords, list).sendToTarget();
					}
				}
			}
		}

		public boolean isCancelled() {
			return cancelled;
		}

		public void setCancelled(boolean cancelled) {
			this.cancelled = cancelled;
		}

	}
}
