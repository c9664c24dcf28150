/*
 * Lets the user pick audio files, or a single video file when the intent extra Meizu is 3, from a
 * recursive scan of external storage. A LocalBookScanTask walks the storage root and reports files
 * one at a time to ScanTask, which appends matching ones to allFiles and refreshes the
 * VoiceFileAdapter. Each click edits selectedFiles and then brings the select-all box and the
 * confirm button in line with the selection. Confirming either returns the video path in the extra
 * video_uri with RESULT_OK or uploads the chosen audio files through MediaFileUtil.uploadFiles.
 */
package com.elnoren.mobile.note.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.bookshelf.imports.AudioItem;
import com.elnoren.bookshelf.imports.FileComparators;
import com.elnoren.bookshelf.imports.LocalBookScanTask;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.note.AudioFileFilter;
import com.elnoren.mobile.note.VideoFileFilter;
import com.elnoren.mobile.util.MediaFileUtil;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.upload.entity.UploadFileInfo;
import com.gartetor.task.AsyncTaskBase;

import io.vov.vitamio.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VoiceFileSelectActivity extends BaseActivity2 implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	Context context;
	private ListView listView;
	private VoiceFileAdapter adapter;
	private Button leftButton;
	private Button rightButton;
	private CheckBox selectAllBox;
	/**
	 * Files the user picked; in video mode it holds at most one, because each item click replaces
	 * the contents.
	 */
	ArrayList<File> selectedFiles;
	private ArrayList<File> allFiles;
	/**
	 * Only assigned in onCreate, to UploadFileInfo.audioType, so ScanTask's type check passes for
	 * every file in both modes.
	 */
	private int fileType;
	private LocalBookScanTask scanner;
	private View titleBar;
	View progressView;
	private TextView loadingText;
	private View emptyView;
	private TextView titleView;
	// 3:视频
	private int sourceType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_voice_file_select);
		// A value of 3 switches the title, filter, select-all visibility and result handling to
		// video mode; any other value means audio.
		sourceType = getIntent().getIntExtra("Meizu", 0);
		// initViews has to run before startScan, since ScanTask touches progressView, loadingText
		// and the adapter from its first callback.
		initViews();
		fileType = UploadFileInfo.audioType;
		allFiles = new ArrayList<File>();
		selectedFiles = new ArrayList<File>();
		adapter = new VoiceFileAdapter(allFiles, this, sourceType);
		adapter.setSelectedFiles(selectedFiles);
		listView.setAdapter(adapter);
		startScan();
	}

	private void startScan() {
		// A scan that has not finished is cancelled before a new one is set up.
		if (scanner != null && !scanner.isFinished()) {
			scanner.cancel(true);
		}
		scanner = new LocalBookScanTask();
		scanner.setListener(new ScanTask());
		FileComparators fc = new FileComparators();
		scanner.setComparator(fc.pathAscComparator());
		if (sourceType == 3) {
			scanner.setFileFilter(new VideoFileFilter());
		} else {
			scanner.setFileFilter(new AudioFileFilter());
		}
		scanner.setRecursive(true);
		// Scanning is recursive from the external storage root, sorted by ascending path, with the
		// filter chosen by the mode.
		scanner.scanPaths(new String[] { Environment
				.getExternalStorageDirectory().getAbsolutePath() });
	}

	private void initViews() {
		titleBar = this.findViewById(com.gartetor.core.R.id.viewTitleBar);
		listView = (ListView) findViewById(R.id.lv);
		progressView = this.findViewById(io.vov.vitamio.R.id.pbWait);
		loadingText = (TextView) this.findViewById(io.vov.vitamio.R.id.tvLoading);
		emptyView = this.findViewById(R.id.vg_no_list_tip);
		titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
		leftButton = (Button) this.findViewById(com.gartetor.core.R.id.btnLeft);
		selectAllBox = (CheckBox) this.findViewById(R.id.btnAllSel);
		selectAllBox.setOnClickListener(this);
		// The select-all box starts checked with the select-all label. A tap unchecks it before
		// onClick runs, so toggleSelectAll sees it unchecked, selects every file and leaves it
		// unchecked with the cancel label; the next tap checks it, clears the selection and
		// restores the first state.
		updateSelectAll(true);
		rightButton = (Button) this.findViewById(com.gartetor.core.R.id.btnRight);
		if (sourceType == 3) {
			titleView.setText("视频文件");
			selectAllBox.setVisibility(View.GONE);
		} else {
			titleView.setText("音频文件");
			selectAllBox.setVisibility(View.VISIBLE);
		}
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		rightButton.setText("确定");
		// setOnClickListener makes a view clickable, so setClickable(false) must come after it to
		// keep the confirm button inactive until something is picked.
		rightButton.setClickable(false);
		rightButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.normal_gray));
		listView.setOnItemClickListener(this);
	}

	/**
	 * true leaves the box checked with the select-all label, meaning not everything is selected;
	 * false unchecks it and shows the cancel label.
	 */
	private void updateSelectAll(boolean isSelectAll) {
		if (isSelectAll) {
			selectAllBox.setChecked(true);
			selectAllBox.setText(getString(R.string.grouplist_SelectAll));
		} else {
			selectAllBox.setChecked(false);
			selectAllBox.setText(getString(R.string.grouplist_CancelAll));
		}

	}

	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (v == rightButton) {
			if (sourceType == 3) {
				// With an empty selection the tap does nothing. The loop keeps the last path,
				// which in video mode is the only one.
				if (selectedFiles != null && !selectedFiles.isEmpty()) {
					String videoPath = "";
					for (File videoFile : selectedFiles) {
						videoPath = videoFile.getPath();
					}

					Intent intent = new Intent();
					intent.putExtra("video_uri", videoPath);
					setResult(RESULT_OK, intent);
					finish();
				}
			} else {
				uploadSelected();
			}
		} else if (v == selectAllBox) {
			toggleSelectAll();
		}
	}

	private void uploadSelected() {
		// Shows the progress view, collects the absolute path of each selected file while skipping
		// empty ones, and hands the list with a VoiceFileSelectCallback to
		// MediaFileUtil.uploadFiles.
		if (selectedFiles != null && !selectedFiles.isEmpty()) {
			progressView.setVisibility(View.VISIBLE);
			loadingText.setText("正在上传,请稍候...");
			List<String> selectedPathList = new ArrayList<String>();
			for (File voiceFile : selectedFiles) {
				String voiceFilePath = voiceFile.getAbsolutePath();
				if (!TextUtils.isEmpty(voiceFilePath)) {
					selectedPathList.add(voiceFilePath);
				}
			}
			MediaFileUtil.uploadFiles(context, selectedPathList,
					new VoiceFileSelectCallback(this));
		}
	}

	/**
	 * Receives the scan callbacks: shows the progress view at start, lists each reported file that
	 * passes the extension check, and at the end shows either the empty tip or the list.
	 */
	class ScanTask extends AsyncTaskBase {

		@Override
		public void onPreExecute() {
			progressView.setVisibility(View.VISIBLE);
			loadingText.setText("正在扫描sd卡,请稍候...");
			super.onPreExecute();
		}

		@Override
		public void onPostExecute(Object result) {
			progressView.setVisibility(View.GONE);
			super.onPostExecute(result);
			// The select-all box stays hidden when nothing was found, and always in video mode.
			if (allFiles.isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
				selectAllBox.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.GONE);
				if (sourceType == 3) {
					selectAllBox.setVisibility(View.GONE);
				} else {
					selectAllBox.setVisibility(View.VISIBLE);
				}
			}

		}

		@Override
		public void onUpdateProgress(Object obj) {
			super.onUpdateProgress(obj);
			if (obj != null) {
				File file = (File) obj;
				if (fileType == UploadFileInfo.audioType) {
					// Each file must also pass the extension check for the current mode before it
					// is listed.
					if (sourceType == 3) {
						// 视频
						if (isVideoFile(file)) {
							allFiles.add(file);
						}
					} else {
						// 音频
						if (isAudioFile(file)) {
							allFiles.add(file);
						}
					}
					// The adapter is refreshed after every reported file, so the list grows while
					// the scan runs.
					adapter.notifyDataSetChanged();
				}
			}
		}

	}

	/**
	 * Looks up the external audio entry in MediaStore whose DATA column equals the given path and
	 * copies its fields into an AudioItem. Returns null when the query gives no cursor or no row;
	 * the cursor is closed after the first row is read.
	 */
	public static AudioItem queryAudioItem(Context mContext, String uri) {
		AudioItem mAudioItem = null;
		ContentResolver resolver = mContext.getContentResolver();
		String selection = MediaStore.Audio.Media.DATA + "=?";

		String[] selectionArgs = { uri };// 要查询的文件路径
		Cursor mCursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				null, selection, selectionArgs, null);

		if (mCursor != null) {
			if (mCursor != null && mCursor.moveToFirst()) {
				mAudioItem = new AudioItem();

				long id = mCursor.getLong(mCursor
						.getColumnIndex(MediaStore.Audio.Media._ID));
				String title = mCursor.getString(mCursor
						.getColumnIndex(MediaStore.Audio.Media.TITLE)); // 音乐标题
				String artist = mCursor.getString(mCursor
						.getColumnIndex(MediaStore.Audio.Media.ARTIST));// 艺术家
				if ("<unknown>".equals(artist)) { // 艺术家未知时显示为中文
					artist = "未知艺术家";
				}
				String album = mCursor.getString(mCursor
						.getColumnIndex(MediaStore.Audio.Media.ALBUM));// 专辑
				String url = mCursor.getString(mCursor
						.getColumnIndex(MediaStore.Audio.Media.DATA));// 路径
				long size = mCursor.getLong(mCursor
						.getColumnIndex(MediaStore.Audio.Media.SIZE));// 大小
				String name = mCursor.getString(mCursor
						.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));// 名字
				long duration = mCursor.getLong(mCursor
						.getColumnIndex(MediaStore.Audio.Media.DURATION));// 时长

				mAudioItem.setTitle(title);
				mAudioItem.setArrtist(artist);
				mAudioItem.setAlbum(album);
				mAudioItem.setSize(size);
				mAudioItem.setUrl(url);
				mAudioItem.setDuration(duration);
				mAudioItem.setName(name);
				mAudioItem.setId(id);
			}
			mCursor.close();
		}

		return mAudioItem;
	}

	private void updateConfirmButton() {
		// With 0 selected the button reads 确定, turns gray and is not clickable; with 3 selected it
		// reads 确定(3), turns blue and becomes clickable.
		int selectCount = selectedFiles.size();
		if (selectCount == 0) {
			rightButton.setText("确定");
			rightButton.setClickable(false);
			rightButton.setTextColor(getResources().getColor(
					com.gartetor.core.R.color.normal_gray));
		} else {
			String buttonText = "确定(" + selectCount + ")";
			rightButton.setText(buttonText);
			rightButton.setClickable(true);
			rightButton.setTextColor(getResources().getColor(
					io.vov.vitamio.R.color.normal_blue));
		}
	}

	private void toggleSelectAll() {
		// isChecked() already reflects the toggle made by the tap.
		if (!selectAllBox.isChecked()) {
			selectedFiles.clear();
			selectedFiles.addAll(allFiles);
			updateSelectAll(false);
		} else {
			selectedFiles.clear();
			updateSelectAll(true);
		}
		updateConfirmButton();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		File curItem = (File) listView.getItemAtPosition(position);
		if (curItem != null) {
			// Video mode keeps a single choice by replacing the selection; audio mode toggles the
			// tapped file, which isSelected matches by absolute path.
			if (sourceType == 3) {
				selectedFiles.clear();
				selectedFiles.add(curItem);
				Log.e("VoiceFileSelectActivity",
						"视频文件数量：" + selectedFiles.size());
			} else {
				if (isSelected(curItem)) {
					selectedFiles.remove(curItem);
				} else {
					selectedFiles.add(curItem);
				}
			}
			adapter.notifyDataSetChanged();
			// The box shows the cancel label only when every listed file is selected; with 5 files
			// and 4 selected it shows select all.
			if (selectedFiles.size() == allFiles.size()) {
				updateSelectAll(false);
			} else {
				updateSelectAll(true);
			}
			updateConfirmButton();// 更新确定按钮的样式和数字

		}
	}

	protected boolean isSelected(File file) {
		// Linear search comparing absolute paths; a null or empty list means not selected.
		if (selectedFiles != null && !selectedFiles.isEmpty()) {
			for (File f : selectedFiles) {
				if (f.getAbsolutePath().equals(file.getAbsolutePath())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The check ignores case. The extensions are .mp3, .amr and .aac.
	 */
	public static boolean isAudioFile(File file) {
		return ((file.getAbsolutePath().toLowerCase()).endsWith(".mp3")
				|| (file.getAbsolutePath().toLowerCase()).endsWith(".amr") || (file
				.getAbsolutePath().toLowerCase()).endsWith(".aac"));
	}

	/**
	 * Matches, ignoring case, paths ending in .mp4 or .3gp.
	 */
	public static boolean isVideoFile(File file) {
		return ((file.getAbsolutePath().toLowerCase()).endsWith(".mp4")
				|| (file.getAbsolutePath().toLowerCase()).endsWith(".3gp") || (file
				.getAbsolutePath().toLowerCase()).endsWith(".MP4"));
	}
}
