/*
 * Shows a paged list of upload records for one upload type, book or audio, taken from the
 * "uploadType" extra, and lets the user start new uploads. Records come from a background
 * UploadQueryTask, and the callback it is given receives the append flag. The page field holds the
 * page number formatted into the AppUrls.UPLOAD_RECORDS query, and onScroll advances it when the
 * list bottom is reached. UploadRecordDao is queried separately to show or hide the entry to
 * in-progress uploads: on create, on resume, and on each ACTION_UPLOAD_UPDATED broadcast, which
 * also reloads the first page. Both upload buttons open a scan popup over a cover view that fades
 * in, and the cover fades out again when the popup is dismissed.
 */
package com.elnoren.mobile.upload;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.bookshelf.imports.ScanImportPopup;
import com.elnoren.core.BaseActivity3;
import com.elnoren.core.CoreApplication;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.upload.dao.UploadRecordDao;
import com.elnoren.upload.entity.UploadFileInfo;
import com.elnoren.upload.service.UploadService;
import com.gartetor.upload.book.UploadBroadcasts;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.GestureRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for the back, upload and in-progress views, and as the list's scroll
 * listener for paging.
 */
public class FileUploadActivity extends BaseActivity3 implements View.OnClickListener, AbsListView.OnScrollListener {
	
	private TextView titleView = null;
	private ImageView backButton = null;
	private Button uploadButton;
	private Button noContentUploadButton;// 无上传记录时的添加上传
	private LinearLayout   uploadingLayout;//正在上传
	public LayoutInflater layoutInflater;
	ListView	uploadList;
	View	contentView;
	  
	UploadRecordAdapter adapter;
	
	View noContentView;
    View waitView;
    View topView;
    
    private View footerView;
    RelativeLayout moreWaitLayout;
	  
    /**
     * One-based: reloadRecords resets it to 1, and loadNextPage increments it before each
     * appending load.
     */
    int page = 1;
    int pageOffset = 0;
    int loadedCount;
    int pageSize = 10;
    /**
     * Both flags start false, and while hasMore is false onScroll never requests another page.
     */
    boolean loading = false;
    boolean hasMore = false;
    private int uploadType;
	private TextView tipView;
	
	/**
	 * uploadRecords is the same list object the adapter holds, so a change to it shows once
	 * notifyDataSetChanged is called; pendingRecords is created alongside it in initList.
	 */
	List<UploadFileInfo> uploadRecords;
	List<UploadFileInfo> pendingRecords;
	private UploadRecordDao uploadDao;
	
	private Context context;
	
	private ScanImportPopup uploadPopup;
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	
	private UploadQueryTask recordLoadTask;
	private UploadRecordReceiver uploadReceiver;
	
	private final int defaultMode = 0;
	
	private GestureRelativeLayout gestureLayout;
	private GestureDetector gestureDetector;
	
	/**
	 * Runs before onCreate, so context already points at this activity, and handler exists before
	 * any lifecycle callback runs.
	 */
	public FileUploadActivity() {
		context = this;
		handler = new FileUploadMessageHandler(this);
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler;
	
	/*
	 * Activity callbacks
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before initList, because initList hides uploadingLayout and filters
		// the DAO by uploadType, and both are set up in initViews. The receiver is registered last
		// and is paired with unregisterReceiver in onDestroy.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_upload);
		
		initViews();
		initList();
		
		Intent service = new Intent(this, UploadService.class);
		this.startService(service);
		((CoreApplication) getApplication()).registerService(UploadService.class.getName());
		
		initAnimations();
		// The first load is not appended and asks for page 1.
		loadRecords(false);
		
		uploadReceiver = new UploadRecordReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(UploadBroadcasts.ACTION_UPLOAD_UPDATED);
		registerReceiver(uploadReceiver, filter);
		
	}
	private void initViews() {
		contentView = findViewById(R.id.llcontent);
		contentView.setVisibility(View.GONE);
		topView = findViewById(R.id.topView);
		
		waitView = findViewById(R.id.pbContentWait);
		noContentView = findViewById(R.id.view_no_content);
		noContentView.setVisibility(View.GONE);
		uploadList = (ListView)findViewById(R.id.lvUploadRecords);
		backButton = (ImageView) findViewById(com.gartetor.core.R.id.btnBack);
		
		tipView =(TextView)findViewById(R.id.tvTip);
		uploadButton =(Button)findViewById(R.id.btn_Upload);
		uploadingLayout=(LinearLayout)findViewById(R.id.btnUploading);
		
		noContentUploadButton =(Button)this.findViewById(R.id.btnNocontentUpload);
		noContentUploadButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(io.vov.vitamio.R.id.title);
		Intent intent = getIntent();
		// A missing extra defaults to the book type; any other value gets the audio title and tip.
		uploadType = intent.getIntExtra("uploadType", UploadFileInfo.bookType);
		if (uploadType == UploadFileInfo.bookType) {
			titleView.setText(com.gartetor.bookstore.R.string.book_upload);
			tipView.setText(com.gartetor.bookstore.R.string.upload_book_tip);
		} else {
			titleView.setText(com.gartetor.bookstore.R.string.audio_upload);
			tipView.setText(com.gartetor.bookstore.R.string.upload_audio_tip);
		}
		backButton.setOnClickListener(this);
		noContentUploadButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		uploadingLayout.setOnClickListener(this);
		
		// Gestures on the content container go to a FileUploadBackAction built with this activity.
		gestureLayout = (GestureRelativeLayout) findViewById(com.elnoren.bookshelf.R.id.libContentConter);
		gestureDetector = new GestureDetector(this, new FileUploadBackAction(this, this));
		gestureLayout.setGestureDetector(gestureDetector);
	}
	
	/**
	 * Adds a footer whose wait indicator starts hidden, binds the adapter to the shared
	 * uploadRecords list, and hides the in-progress entry when the DAO has no uploads of this
	 * type.
	 */
	private void initList() {
		this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = layoutInflater.inflate(com.elnoren.bookshelf.R.layout.listview_footer_more, null);
		moreWaitLayout = (RelativeLayout)footerView.findViewById(com.elnoren.email.R.id.rlWaitMore);
		moreWaitLayout.setVisibility(View.GONE);
		uploadList.addFooterView(footerView);
		uploadList.setFooterDividersEnabled(false);
		uploadRecords = new ArrayList<UploadFileInfo>();
		pendingRecords = new ArrayList<UploadFileInfo>();
		adapter = new UploadRecordAdapter(context, uploadRecords);
		uploadList.setAdapter(adapter);
		uploadList.setOnScrollListener(this);
		uploadDao = UploadRecordDao.getInstance(context);
		List<UploadFileInfo> uploads = uploadDao.getUploadsByType(uploadType);
		if (uploads.size() == 0) {
			uploadingLayout.setVisibility(View.GONE);
		}
	}
	
	private void initAnimations() {
		fadeInAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), com.gartetor.core.R.anim.alpha_fade_in);
		fadeInAnimation.setAnimationListener(new ShowOnAnimationStart(this));
		fadeOutAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), com.gartetor.core.R.anim.alpha_fade_out);
		fadeOutAnimation.setAnimationListener(new HideOnAnimationStart(this));
	}
	
	/**
	 * Keeps one query at a time: any task still running is cancelled before the new one starts.
	 * The new task's callback is given append.
	 */
	private void loadRecords(boolean append) {
		if (recordLoadTask != null && !recordLoadTask.isCancelled()) {
			recordLoadTask.cancel(true);
		}
		recordLoadTask = new UploadQueryTask(new FileListTaskCallback(this, append));
		// Example: with uploadType u and page 3, the template is formatted with u and then 3, in
		// that order.
		recordLoadTask.execute(new String[]{String.format(AppUrls.UPLOAD_RECORDS, uploadType, page)});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.gartetor.core.R.id.btnBack) {
			finish();
			this.overridePendingTransition(io.vov.vitamio.R.anim.scale_in_left, io.vov.vitamio.R.anim.slide_out_right);
		} else if (id == R.id.btnNocontentUpload) {
			// Both upload buttons follow the same steps; with no network they only show a toast
			// and open nothing.
			if (!HttpUtils2.isNetworkConnected(this.context)) {
				ToastUtils.show(this.context, com.gartetor.bookstore.R.string.no_network);
				return;
			}
			topView.setVisibility(View.VISIBLE);
			topView.startAnimation(fadeInAnimation);
			// The popup reference is kept so that finish and the dismiss listener can cancel its
			// scan. It starts from the external storage root and is given uploadType.
			uploadPopup = new UploadScanLauncher(context, Environment.getExternalStorageDirectory().getAbsolutePath(), uploadType);
			uploadPopup.setOnDismissListener(new UploadDismissListener());
			uploadPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			WindowTracker.getInstance().onPopupShown(uploadPopup);
		} else if (id == R.id.btn_Upload) {
			if (!HttpUtils2.isNetworkConnected(this.context)) {
				ToastUtils.show(this.context, com.gartetor.bookstore.R.string.no_network);
				return;
			}
			topView.setVisibility(View.VISIBLE);
			topView.startAnimation(fadeInAnimation);
			uploadPopup = new UploadScanLauncher(context, Environment.getExternalStorageDirectory().getAbsolutePath(), uploadType);
			uploadPopup.setOnDismissListener(new UploadDismissListener());
			uploadPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			WindowTracker.getInstance().onPopupShown(uploadPopup);
		} else if (id == R.id.btnUploading) {
			Intent intent = new Intent(this.context, FileUploadDetailActivity.class);
			(this.context).startActivity(intent);
			this.overridePendingTransition(io.vov.vitamio.R.anim.slide_in_right, io.vov.vitamio.R.anim.scale_out_left);
		}
	}
	
	
	/**
	 * Caches the three text views of a row, so getView looks them up only when it inflates a new
	 * row.
	 */
	static class RecordViewHolder {
		public TextView titleView;
		public TextView authorView;
		public TextView dateView;
	}
	
	/*
	 * Event handling
	 */
	
	@Override
	public void onBackPressed() {
		finish();
		this.overridePendingTransition(io.vov.vitamio.R.anim.scale_in_left, io.vov.vitamio.R.anim.slide_out_right);
	}
	
	/**
	 * Cancels the popup's scan and any running record query before closing. The back button and
	 * onBackPressed both pass through here.
	 */
	@Override
	public void finish() {
		if (uploadPopup != null) {
			uploadPopup.cancelScan();
		}
		if (recordLoadTask != null && !recordLoadTask.isCancelled()) {
			recordLoadTask.cancel(true);
		}
		super.finish();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// load the next page once the last item becomes visible
		if (totalItemCount > 2 && hasMore) {
			// Fires when the last row, counting the footer, is on screen and no load is running.
			// Example: 10 records plus the footer give totalItemCount 11; with firstVisibleItem 4
			// and 7 rows visible, 4 + 7 = 11, so the next page is requested. With no network
			// nothing happens, and a later scroll checks again.
			if (totalItemCount == firstVisibleItem + visibleItemCount && !loading) {
				if(HttpUtils2.isNetworkConnected(context)) {
					loadNextPage();
				}
				
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	/**
	 * Increments page before loading, so the query asks for the following page and the callback is
	 * told to append.
	 */
	private void loadNextPage() {
		page++;
		loadRecords(true);
	}
	
	@Override
	protected void onResume() {
		// Re-checks the DAO each time the screen returns, so the in-progress entry hides once no
		// upload of this type remains and shows again when one exists.
		List<UploadFileInfo> uploads = uploadDao.getUploadsByType(uploadType);
		if (uploads.size() == 0) {
			uploadingLayout.setVisibility(View.GONE);
		} else {
			uploadingLayout.setVisibility(View.VISIBLE);
		}
		
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only for request code 65281 combined with RESULT_OK; any other result is
		// ignored.
		if (requestCode == 65281 && resultCode == RESULT_OK) {
			reloadRecords();
		}
	}
	
	/**
	 * Unlike loadRecords, this uses a FileUploadTaskCallback and sets page back to 1 before
	 * execute. The URL is therefore built for the first page even after the user has scrolled.
	 */
	private void reloadRecords() {
		if (recordLoadTask != null && !recordLoadTask.isCancelled()) {
			recordLoadTask.cancel(true);
		}
		recordLoadTask = new UploadQueryTask(new FileUploadTaskCallback(this));
		page = 1;
		recordLoadTask.execute(new String[]{String.format(AppUrls.UPLOAD_RECORDS, uploadType, page)});
	}
	
	/**
	 * On each upload update, reloads the first page and re-syncs the in-progress entry with the
	 * DAO, using the same check as onResume.
	 */
	class UploadRecordReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(UploadBroadcasts.ACTION_UPLOAD_UPDATED)) {
				reloadRecords();
				List<UploadFileInfo> uploads = uploadDao.getUploadsByType(uploadType);
				if (uploads.size() == 0) {
					uploadingLayout.setVisibility(View.GONE);
				} else {
					uploadingLayout.setVisibility(View.VISIBLE);
				}
			}
			
		}
		
	}
	
	/**
	 * Rows are inflated with the activity's layoutInflater, so initList sets that inflater before
	 * it attaches the adapter.
	 */
	class UploadRecordAdapter extends BaseAdapter {
		
		private List<UploadFileInfo> records;
		
		UploadRecordAdapter(Context context, List<UploadFileInfo> records) {
			this.records = records;
		}
		
		@Override
		public int getCount() {
			return records.size();
		}
		
		@Override
		public Object getItem(int position) {
			return records.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			RecordViewHolder holder;
			// A recycled row already carries its holder as its tag; only new rows are inflated and
			// tagged.
			if (contentView == null) {
				holder = new RecordViewHolder();
				contentView = layoutInflater.inflate(R.layout.book_upload_record_item, null);
				holder.titleView = (TextView) contentView.findViewById(R.id.tvBookTitle);
				holder.authorView = (TextView) contentView.findViewById(R.id.tvAutor);
				holder.dateView = (TextView) contentView.findViewById(R.id.tvUploadDate);
				contentView.setTag(holder);
			} else {
				holder = (RecordViewHolder) contentView.getTag();
			}
			
			UploadFileInfo record = records.get(position);
			holder.titleView.setText(record.getTitle());
			// The author line shows a fixed prefix followed by the record's author.
			holder.authorView.setText("作者：" + record.getAutor());
			holder.dateView.setText(formatDate(record.getUploadTime()));
			
			return contentView;
		}
		
		/**
		 * Inserts before the current last element rather than at the end, then refreshes the list.
		 * Example: [A, B] plus X becomes [A, X, B].
		 */
		public void addRecord(UploadFileInfo record) {
			records.add(records.size() - 1, record);
			notifyDataSetChanged();
		}
		
		public void removeRecord(UploadFileInfo recond) {
			records.remove(recond);
		}
		
		@SuppressLint("SimpleDateFormat") 
        private String formatDate(long time) {
			// Treats the time as milliseconds and formats it in the device's default time zone.
			// Example: 0 shows as 1970-01-01 where the zone offset is zero or positive, but as
			// 1969-12-31 in zones west of UTC.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			return sdf.format(new Date(time)).toString();
		}
	}
	
	class UploadDismissListener implements PopupWindow.OnDismissListener {
		
		@Override
		public void onDismiss() {
			// Cancels the popup's scan and fades out the cover view that was shown when the popup
			// opened.
			if (uploadPopup != null) {
				uploadPopup.cancelScan();
			}
			topView.startAnimation(fadeOutAnimation);
		}
	}
	
	@Override
	protected void onDestroy() {
		
		// Matches registerReceiver in onCreate, so updates are received from creation to
		// destruction, not only while the screen is visible.
		unregisterReceiver(uploadReceiver);
		super.onDestroy();
	}
}
