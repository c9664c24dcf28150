/*
 * Lists the uploads of one type recorded in UploadRecordDao, and handles cancel, retry and pause
 * through the UploadEventListener callbacks the adapter invokes. After each of these actions the
 * DAO is queried again, and when no upload of this type remains the screen closes through
 * finishWithResult. That method always returns RESULT_OK with an "uploadFinished" flag. An
 * UploadManager is initialised in onCreate and released in onDestroy, while row callbacks
 * registered through attachView and detachView are held by a RecordListenerHub that the activity
 * notifies from onPause and onResume.
 */
package com.elnoren.mobile.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.upload.UploadContract.UploadEventListener;
import com.elnoren.mobile.upload.UploadContract.UploadViewCallback;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.upload.dao.UploadRecordDao;
import com.elnoren.upload.entity.UploadFileInfo;
import com.gartetor.upload.book.UploadManager;
import com.gartetor.widget.GestureRelativeLayout;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FileUploadDetailActivity extends BaseActivity2 implements View.OnClickListener, UploadEventListener {
	
	private TextView titleView = null;
	private TextView tipsView;
	private ImageView backButton = null;
	private ListView recordList;
	private TextView  emptyText;
	private ImageView itemIcon;
	private View emptyView;
	/**
	 * Holds the row callbacks; the activity's attachView and detachView forward to it.
	 */
	private RecordListenerHub listenerHub = new RecordListenerHub();
	private UploadFileAdapter recordAdapter;
	private UploadRecordDao uploadDao;
	private List<UploadFileInfo> records;
	private Context context;
	private UploadManager uploadManager;
	/**
	 * Returned as "uploadFinished"; only pauseUpload sets it to true.
	 */
	private boolean uploadFinished;
	private int  type;
	
	private GestureRelativeLayout gestureLayout;
	private GestureDetector gestureDetector;
	
	public FileUploadDetailActivity() {
		context = this;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_upload_detail);

		initViews();
		
		Intent intent = getIntent();
		// A missing "type" extra defaults to the book type; the value picks the title and filters
		// which DAO records are listed.
		type = intent.getIntExtra("type", UploadFileInfo.bookType);
		if (type == UploadFileInfo.bookType) {
			titleView.setText(com.gartetor.bookstore.R.string.upload_detail);
		} else {
			titleView.setText(com.gartetor.bookstore.R.string.upload_audio_detail);
		}
		
		uploadFinished = false;
		uploadManager = new UploadManager();
		uploadManager.init(context);
		uploadDao = UploadRecordDao.getInstance(context);
		
		// records is the list the adapter shows, so retry and pause remove entries from it
		// directly and then notify the adapter.
		records = uploadDao.getUploadsByType(type);
		recordAdapter = new UploadFileAdapter(context);
		recordAdapter.setListener(this);
		recordAdapter.setUploadList(records);
		
		recordList.setAdapter(recordAdapter);
		// The empty view is shown only when the list starts out empty.
		if (records.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		}
		
	}
	
	
	private void initViews() {
		backButton = (ImageView) findViewById(com.gartetor.core.R.id.btnBack);
		titleView = (TextView) findViewById(io.vov.vitamio.R.id.title);
		emptyText=(TextView)findViewById(com.elnoren.reader.R.id.tvText);
		emptyText.setText(com.gartetor.bookstore.R.string.no_uploading);
		tipsView=(TextView)findViewById(R.id.tvTips);
		tipsView.setText("");
		itemIcon=(ImageView)findViewById(R.id.iv_item);
		itemIcon.setVisibility(View.INVISIBLE);
		backButton.setOnClickListener(this);
		recordList = (ListView) findViewById(R.id.lvUpload);
		emptyView = findViewById(R.id.view_no_content);

		gestureLayout = (GestureRelativeLayout) findViewById(com.elnoren.bookshelf.R.id.libContentConter);
		gestureDetector = new GestureDetector(this, new FileUploadDetailBackAction(this, this));
		gestureLayout.setGestureDetector(gestureDetector);
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.gartetor.core.R.id.btnBack) {
			finishWithResult();
		}
	}
	
	@Override
	public void onBackPressed() {
		finishWithResult();
	}
	
	/**
	 * Sets the result before finish so the caller receives it; the back button, the back key and
	 * the last-upload checks all end here.
	 */
	private void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("uploadFinished", uploadFinished);
		setResult(RESULT_OK, intent);
		finish();
		this.overridePendingTransition(io.vov.vitamio.R.anim.scale_in_left, io.vov.vitamio.R.anim.slide_out_right);
	}
	
	@Override
	protected void onDestroy() {
		uploadManager.release();
		super.onDestroy();
	}

	@Override
	public void cancelUpload(UploadFileInfo info) {
		// Stops the transfer and deletes its DAO record, both looked up by the same upid.
		uploadManager.cancelUpload(info.getUpid());
		uploadDao.removeUpload(info.getUpid());
		List<UploadFileInfo> uploads = uploadDao.getUploadsByType(type);
		if (uploads.size() == 0) {
			finishWithResult();
		}
	}


	@Override
	public void retryUpload(UploadFileInfo info) {
		// Removes the row that equals the passed record and redraws the list.
		records.remove(info);
		recordAdapter.notifyDataSetChanged();
		List<UploadFileInfo> uploads = uploadDao.getUploadsByType(type);
		if (uploads.size() == 0) {
			finishWithResult();
		}
	}


	@Override
	public void pauseUpload(UploadFileInfo info) {
		records.remove(info);
		recordAdapter.notifyDataSetChanged();
		// Makes the caller receive uploadFinished as true when this screen closes.
		uploadFinished = true;
		List<UploadFileInfo> uploads = uploadDao.getUploadsByType(type);
		if (uploads.size() == 0) {
			finishWithResult();
		}
	}
	
	class RecordListenerHub implements UploadEventListener {
		/**
		 * Wrapped as a synchronized list so that individual adds and removes from different
		 * threads do not interleave.
		 */
		List<UploadViewCallback> listeners = Collections.synchronizedList(new LinkedList<UploadViewCallback>());

		@Override
		public void attachView(UploadViewCallback callback) {
			listeners.add(callback);
		}

		@Override
		public void detachView(UploadViewCallback callback) {
			listeners.remove(callback);
		}

		/**
		 * Calls registerListener on each attached callback, in the order they were attached.
		 */
		public void notifyPause() {
			for (UploadViewCallback callback : listeners) {
				callback.registerListener();
			}
		}
		
		public void notifyResume() {
			for (UploadViewCallback callback : listeners) {
				callback.onDetach();
			}
		}

		/**
		 * The hub only keeps callbacks; its upload actions throw UnsupportedOperationException,
		 * because the activity handles those actions itself.
		 */
		@Override
		public void cancelUpload(UploadFileInfo info) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void retryUpload(UploadFileInfo info) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void pauseUpload(UploadFileInfo info) {
			throw new UnsupportedOperationException();
		}
	}


	@Override
	public void attachView(UploadViewCallback callback) {
		listenerHub.attachView(callback);
	}


	@Override
	public void detachView(UploadViewCallback callback) {
		listenerHub.detachView(callback);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Notifies the hub after the superclass pause has run; onResume does the same after
		// resuming.
		listenerHub.notifyPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		listenerHub.notifyResume();
	}
}
