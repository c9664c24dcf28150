/*
 * Collects a title, author and summary for one file and starts its upload. The fields are
 * prefilled from the intent: title, author and path extras for the book type, or a serialized
 * AudioItem for any other type. Starting requires a network and a non-blank title, then builds an
 * UploadFileInfo, passes it with the DAO to UploadManager, and opens FileUploadDetailActivity for
 * request code 65281. When that screen returns RESULT_OK, its "uploadFinished" flag is copied and
 * this screen finishes, and finish always returns the flag with RESULT_OK.
 */
package com.elnoren.mobile.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.bookshelf.imports.AudioItem;
import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.upload.dao.UploadRecordDao;
import com.elnoren.upload.entity.UploadFileInfo;
import com.gartetor.upload.book.UploadManager;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.GestureRelativeLayout;

public class FileUploadFormActivity extends BaseActivity2 implements View.OnClickListener {
	
	private TextView titleView = null;
	private TextView nameLabel;
	private LinearLayout nameLayout;
	private EditText titleEdit;
	private LinearLayout autorLayout;
	private EditText autorEdit;
	private EditText summaryEdit;
	private LinearLayout summaryLayout;
	private EditText sourceEdit;
	private LinearLayout sourceLayout;
	private ImageView backButton = null;
	private Button startButton;
	private Button cancelButton;
	private String localPath;
	/**
	 * Derived from localPath in startUpload, so the same path always yields the same id.
	 */
	private String uploadId;
	
	private GestureRelativeLayout gestureLayout;
	private GestureDetector gestureDetector;
	
	private Context context;
	private UploadManager uploadManager;
	/**
	 * Stays false unless the detail screen returns it as true.
	 */
	private boolean uploadFinished;
	
	public FileUploadFormActivity() {
		context = this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_upload_info);
		
		// initViews must come first, because loadIntentData writes into the edit fields that
		// initViews looks up.
		initViews();
		loadIntentData();
		// Initialised here and released in onDestroy; startUpload skips the upload if the manager
		// is null.
		uploadManager =new  UploadManager();
		uploadManager.init(context);
	}
	
	private void initViews() {
		backButton = (ImageView) findViewById(com.gartetor.core.R.id.btnBack);
		cancelButton=(Button)findViewById(R.id.btnCance);
		startButton=(Button)findViewById(R.id.btnStartUpload);
		titleView = (TextView) findViewById(io.vov.vitamio.R.id.title);
		titleView.setText(com.gartetor.bookstore.R.string.book_upload);
		nameLabel = (TextView) findViewById(R.id.tvName);
		titleEdit=(EditText)findViewById(R.id.editFileTitle);
		autorEdit=(EditText)findViewById(R.id.editAutor);
		summaryEdit=(EditText)findViewById(R.id.editSummary);
		sourceEdit=(EditText)findViewById(R.id.editSource);
		
		nameLayout = (LinearLayout) findViewById(R.id.llName);
		autorLayout= (LinearLayout) findViewById(R.id.llAutor);
		sourceLayout = (LinearLayout) findViewById(R.id.llSource);
		summaryLayout = (LinearLayout) findViewById(com.gartetor.scholarship.R.id.llSummary);
		backButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		gestureLayout = (GestureRelativeLayout) findViewById(com.elnoren.bookshelf.R.id.libContentConter);
		gestureDetector = new GestureDetector(this, new FileUploadFormBackAction(this, this));
		gestureLayout.setGestureDetector(gestureDetector);
	}
	
	private void loadIntentData() {
		// Defaults to the book type; any other value is handled as audio.
		int type = getIntent().getIntExtra("type", UploadFileInfo.bookType);
		if (type == UploadFileInfo.bookType) {
			String title = getIntent().getStringExtra("title");
			String autor = getIntent().getStringExtra("autor");
			titleEdit.setText(title);
			autorEdit.setText(autor);
			localPath = getIntent().getStringExtra("path");
		} else {
			// For audio, the title and field label switch to audio wording.
			titleView.setText(com.gartetor.bookstore.R.string.audio_upload);
			nameLabel.setText(com.gartetor.bookstore.R.string.filename);
			// Title and author are overwritten only by non-null values from the item, and the
			// item's URL becomes the local path.
			AudioItem item = (AudioItem) getIntent().getSerializableExtra("audio");
			if (item != null) {
				if (item.getTitle() != null)
					titleEdit.setText(item.getTitle());
				if (item.getArrtist() != null)
					autorEdit.setText(item.getArrtist());
				localPath = item.getUrl();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.gartetor.core.R.id.btnBack) {
			finish();
			this.overridePendingTransition(io.vov.vitamio.R.anim.scale_in_left, io.vov.vitamio.R.anim.slide_out_right);
		} else if (id == R.id.btnCance) {
			// Cancel also goes through finish, so the caller still receives RESULT_OK with the
			// current flag.
			finish();
		} else if (id == R.id.btnStartUpload) {
			if (!HttpUtils2.isNetworkConnected(this.context)) {
				ToastUtils.show(this.context, com.gartetor.bookstore.R.string.no_network);
				return;
			}
			startUpload();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 65281 && resultCode == RESULT_OK) {
			// With no data returned, the flag keeps its current value.
			if (data != null) {
				uploadFinished = data.getBooleanExtra("uploadFinished", false);
			}
			finish();
		}
	}
	/**
	 * Event handling
	 */
	
	@Override
	public void finish() {
		// Every exit passes through here, and the result code is always RESULT_OK, so callers can
		// only tell outcomes apart by "uploadFinished".
		Intent intent = new Intent();
		intent.putExtra("uploadFinished", uploadFinished);
		setResult(RESULT_OK, intent);
		super.finish();
		this.overridePendingTransition(io.vov.vitamio.R.anim.scale_in_left, io.vov.vitamio.R.anim.slide_out_right);
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	private void startUpload() {
		int type = getIntent().getIntExtra("type", UploadFileInfo.bookType);
		// The blank check trims first, so "   " counts as empty, but a valid title is stored with
		// any surrounding spaces the user typed.
		if(titleEdit.getText().toString().trim().equals("")){
			if (type == UploadFileInfo.bookType) {
				ToastUtils.show(this.context, R.string.please_input_book_title);
			} else {
				ToastUtils.show(this.context, R.string.please_input_audio_title);
			}
			
		}else{
			String title=titleEdit.getText().toString();
			String autor=autorEdit.getText().toString();
			String source=sourceEdit.getText().toString();
			String summary=summaryEdit.getText().toString();

			if (uploadManager != null) {
				UploadFileInfo uploadInfo = new UploadFileInfo();
				uploadInfo.setUploadUrl(AppUrls.UPLOAD);
				uploadInfo.setTitle(title);
				uploadInfo.setAutor(autor);
				uploadInfo.setAbstracts(summary);
				uploadInfo.setFileType(type);
				uploadInfo.setLocalPath(localPath);
				// Math.abs keeps the hash-based id from starting with a minus sign in most cases;
				// uploads of the same path share one upid.
				uploadId = String.valueOf(Math.abs(localPath.hashCode()));
				uploadInfo.setUpid(uploadId);
				UploadRecordDao uploadDao = UploadRecordDao.getInstance(context);
				// Hands the record to UploadManager together with the same DAO that the detail
				// screen reads its list from.
				uploadManager.upload(uploadDao, uploadInfo, null);
				// The detail screen receives the same type, so it lists uploads of this kind; its
				// result comes back through onActivityResult.
				Intent intent = new Intent(context, FileUploadDetailActivity.class);
				intent.putExtra("type", type);
				((Activity) context).startActivityForResult(intent, 65281);
				this.overridePendingTransition(io.vov.vitamio.R.anim.slide_in_right, io.vov.vitamio.R.anim.scale_out_left);
			}
			
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Releases the manager that onCreate initialised.
		uploadManager.release();
		super.onDestroy();
	}
}
