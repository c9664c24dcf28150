/*
 * Collects a subject name, an optional teacher and an optional cover image, then posts them as a
 * multipart request that creates a subject, in one of three modes chosen by the intent's type
 * extra. The cover comes from the camera or an album picker and always passes through the system
 * crop activity at a 5:3 aspect; its local path waits in coverImagePath until a create method
 * compresses and uploads it. Each create method rebuilds the LOADER_CREATE_SUBJECT loader with a
 * fresh MultipartEntity. ResultListener.parseResult turns the server's JSON into a Result, and
 * onSubjectCreated moves the new resource into a folder, saves a record, opens SubjectActivity and
 * schedules FinishActivityRunnable.
 */
package com.elnoren.mobile.resource.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.group.ui.AlbumActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.resource.ResNote;
import com.elnoren.mobile.resource.ResTopic;
import com.elnoren.mobile.resource.ResWeb;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.SubjectActivity;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.MediaFileUtil;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.cache.DiskCache;
import com.gartetor.common.ImageFileCompressor;
import com.gartetor.common.ImageItem;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.loader.support.DataLoader.OnCompleteListener;
import com.gartetor.task.LoadDataTask;
import com.gartetor.util.CommonUtils;
import com.gartetor.util.StringUtils;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 创建专题
public class CreateSubjectActivity extends SwipeBackActivity implements OnClickListener {
	/**
	 * Values of the "type" intent extra. onClick sends TYPE_NEW_SUBJECT to createEmptySubject and
	 * TYPE_FOLDER_SUBJECT to createSubjectFromFolder. Any other value, TYPE_CONVERT_FOLDER
	 * included, goes to createSubjectFromNotes.
	 */
	public static final int TYPE_NEW_SUBJECT = 0x7800;// 创建一个空专题
	public static final int TYPE_FOLDER_SUBJECT = 0x7801;
	public static final int TYPE_CONVERT_FOLDER = 0x7802; // 将一个文件夹转换为专题

	/**
	 * Request codes matched in onActivityResult; both the take-photo and the select-image results
	 * lead on to a crop started with REQUEST_CROP_IMAGE.
	 */
	private static final int REQUEST_TAKE_PHOTO = 0x7701;
	private static final int REQUEST_SELECT_IMAGE = 0x7702;

	/**
	 * One loader id shared by all three create paths, so only one create request is managed at a
	 * time; ResultListener matches on the same id.
	 */
	private static final int LOADER_CREATE_SUBJECT = 0x7703; // 专题创建
	private static final int REQUEST_CROP_IMAGE = 0x7704;
	private static final int MAX_SIZE = 1024;

	/**
	 * Keys of each entry in the jsontext array built by buildNoteJson and buildResourceJson.
	 */
	private static final String KEY_NAME = "name";
	private static final String KEY_LINK = "link";
	private static final String KEY_DESCRIPTION = "description";

	/**
	 * Read from the intent in onCreate; defaults to TYPE_NEW_SUBJECT when the extra is absent.
	 */
	int type;// 起始页类型标记
	/**
	 * Never empty after onCreate, because an absent or empty extra becomes "-1"; onSubjectCreated
	 * parses it with Long.parseLong.
	 */
	String folderId;// 父目录
	/**
	 * Sent as the "title " part by createSubjectWithContent and createSubjectInFolder;
	 * createEmptySubject does not send it.
	 */
	private String title;
	/**
	 * Created during field initialisation on the thread that builds the activity, so the runnables
	 * it posts run on that thread's looper.
	 */
	Handler handler = new Handler();
	private Button btnRight;
	private Button btnLeft;
	ImageView ivDelete;
	ImageView ivDeleteTeacher;
	private View loadingView;
	private TextView tvLoading;
	private TextView tvTitle;
	private EditText etName;
	private EditText etTeacher;
	private ImageView ivCover;

	private View coverView;// 封面区域
	/**
	 * Set only after a crop yields a usable path. Each create method compresses it and adds a
	 * cover part only when the compressed path is non-empty.
	 */
	private String coverImagePath;// 创建专题时填写的图片路径
	/**
	 * Output file handed to the crop activity; onActivityResult reads the cover from this file
	 * rather than from the returned intent.
	 */
	private File cropFile;// 裁剪后的图片文件
	/**
	 * The camera writes here through EXTRA_OUTPUT, and onActivityResult reads this field back
	 * after the camera returns.
	 */
	private File photoFile;// 拍照图片文件
	private TextWatcher teacherWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// Shows the teacher clear icon only while the teacher field holds text.
		@Override
		public void afterTextChanged(Editable s) {
			String str = CreateSubjectActivity.this.etTeacher.getText().toString();
			if (TextUtils.isEmpty(str)) {
				ivDeleteTeacher.setVisibility(View.GONE);
			} else {
				ivDeleteTeacher.setVisibility(View.VISIBLE);
			}
		}
	};

	private TextWatcher nameWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// Recolours the OK button first, then shows the name clear icon only while the name is
		// non-empty.
		@Override
		public void afterTextChanged(Editable s) {
			CreateSubjectActivity.this.updateOkButton();
			String str = CreateSubjectActivity.this.etName.getText().toString();
			if (TextUtils.isEmpty(str)) {
				ivDelete.setVisibility(View.GONE);
			} else {
				ivDelete.setVisibility(View.VISIBLE);
			}
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_subject);
		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getIntExtra("type", TYPE_NEW_SUBJECT);
			folderId = intent.getStringExtra("folderId");
			title = intent.getStringExtra("title");
		}
		// An absent folder id falls back to "-1", so the cfid part and the later Long.parseLong
		// always get a value.
		if (StringUtils.isEmpty(folderId)) {
			folderId = "-1";
		}
		// initViews reads type, so the extras have to be read before it runs.
		initViews();

	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		// Only TYPE_NEW_SUBJECT shows the "new subject" heading; every other type shows the
		// one-click subject heading.
		if (type == TYPE_NEW_SUBJECT) {
			tvTitle.setText("新建专题");
		} else {
			tvTitle.setText("一键专题");
		}

		btnLeft = (Button) findViewById(R.id.btnLeft);
		btnLeft.setOnClickListener(this);
		btnRight = (Button) findViewById(R.id.btnRight);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setOnClickListener(this);
		etName = (EditText) findViewById(R.id.et_course_name);
		etTeacher = (EditText) findViewById(R.id.et_teacher);
		
		etTeacher.addTextChangedListener(teacherWatcher);
		etName.addTextChangedListener(nameWatcher);
		coverView = findViewById(R.id.cover);
		coverView.setOnClickListener(this);
		ivCover = (ImageView) findViewById(R.id.iv_cover);
		loadingView = findViewById(R.id.loading_transparent);
		tvLoading = (TextView) loadingView.findViewById(R.id.tvLoading);
		loadingView.setVisibility(View.GONE);
		ivDelete = (ImageView) findViewById(R.id.iv_delete);
		ivDeleteTeacher = (ImageView) findViewById(R.id.iv_delete_teacher);
		ivDeleteTeacher.setOnClickListener(this);
		ivDelete.setOnClickListener(this);
		// Both clear icons start hidden because the fields start empty; the watchers only change
		// them on later edits.
		ivDelete.setVisibility(View.GONE);
		ivDeleteTeacher.setVisibility(View.GONE);
		// No text change has fired yet, so this sets the initial grey state of the OK button.
		updateOkButton();

	}

	/**
	 * 设置完成按钮以及名字的颜色
	 */
	final void updateOkButton() {
		// The button stays visible in both branches and only its colour shows whether a name
		// exists; an empty name is caught by the toast in each create method.
		btnRight.setText(R.string.oprate_ok);
		String classname = etName.getText().toString();
		if (classname.length() > 0) {
			btnRight.setTextColor(Color.parseColor("#0099FF"));
			btnRight.setVisibility(View.VISIBLE);
		} else {
			btnRight.setTextColor(Color.parseColor("#999999"));
			btnRight.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cover:// 选择封面
			// The keyboard is hidden first so it does not sit over the full-screen picker popup.
			hideSoftInput();
			showChooseImageWindow();
			break;
		case R.id.iv_cover:// 选择封面
			hideSoftInput();
			showChooseImageWindow();
			break;
		case R.id.btnRight:
			if (type == TYPE_NEW_SUBJECT) {// 新建专题
				createEmptySubject();

			} else if (type == TYPE_FOLDER_SUBJECT) {
				createSubjectFromFolder();

			} else {// 一键专题
				createSubjectFromNotes();

			}

			break;
		case R.id.btnLeft:
			finish();
			break;
		case R.id.iv_delete:
			etName.setText("");
			break;
		case R.id.iv_delete_teacher:
			etTeacher.setText("");
			break;
		default:
			break;
		}
	}

	// 获取目录下的笔记列表，用于创建专题
	private void createSubjectFromNotes() {
		// LoadDataTask fetches NoteInfo items from the folder's note list URL and hands them to
		// SubjectDataTask. THREAD_POOL_EXECUTOR runs it in parallel with other AsyncTasks instead
		// of on the default serial queue.
		String uriGetNoteList = ApiUrls.noteListUrl(this, folderId);
		LoadDataTask<NoteInfo> noteLoader = new LoadDataTask<NoteInfo>(this,
				uriGetNoteList, NoteInfo.class,
				new SubjectDataTask(this));
		noteLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * Builds a JSON array holding one {name, link} object per note, from its title and URL; two
	 * notes give a two-element array string. A null or empty list gives "", and an exception while
	 * building leaves the result null.
	 */
	String buildNoteJson(List<NoteInfo> notes) {
		String content = null;
		try {
			if (notes != null && !notes.isEmpty()) {
				JSONArray array = new JSONArray();
				for (NoteInfo n : notes) {
					JSONObject item = new JSONObject();
					item.put(KEY_NAME, n.getTitle());
					item.put(KEY_LINK, n.getUrl());
					array.put(item);
				}
				content = array.toString();
			} else {
				content = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * Creates a subject whose jsontext is the given string, typed "HB". Unlike
	 * createSubjectInFolder it sends no cfid part, so folder placement comes only from the move in
	 * onSubjectCreated.
	 */
	void createSubjectWithContent(String jsonText) {
		String subjectName = etName.getText().toString();
		String subjectTeacher = etTeacher.getText().toString();

		// The name is required; with an empty name the method only shows a toast and sends
		// nothing.
		if (StringUtils.isEmpty(subjectName)) {
			ToastUtils.showToast(this, "请输入专题名称");

		} else {
			// 创建专题
			String coverPath = ImageFileCompressor.compress(coverImagePath);
			// initLoader reuses an existing loader with the same id and would ignore the new
			// callbacks and entity. Destroying it first forces onCreateLoader to build a loader
			// for this request.
			getSupportLoaderManager().destroyLoader(LOADER_CREATE_SUBJECT);
			Bundle bundleTree = new Bundle();
			MultipartEntity entity = new MultipartEntity();
			try {
				if (!StringUtils.isEmpty(coverPath)) {
					String cover_url = MediaFileUtil.uploadImage(coverPath);
					entity.addPart("coverLandUrl", new StringBody(cover_url,
							Charset.forName("UTF-8")));
				}
				if (!StringUtils.isEmpty(subjectTeacher)) {
					entity.addPart("teachers", new StringBody(subjectTeacher,
							Charset.forName("UTF-8")));
				}

				entity.addPart("jsontext", new StringBody(jsonText,
						Charset.forName("UTF-8")));
				entity.addPart("name", new StringBody(subjectName,
						Charset.forName("UTF-8")));
				entity.addPart("type ", new StringBody("HB",
						Charset.forName("UTF-8")));
				entity.addPart("specialType ", new StringBody("HB",
						Charset.forName("UTF-8")));
				entity.addPart("isInterface ", new StringBody("true",
						Charset.forName("UTF-8")));
				// title may be null when the intent carried none; the part is then left out.
				if (title != null) {
					entity.addPart("title ", new StringBody(title, Charset.forName("UTF-8")));
				}
				// The loader reads the target URL from the "apiUrl" key of this bundle.
				bundleTree.putString("apiUrl", ApiUrls.createCourseUrl());
				getSupportLoaderManager().initLoader(LOADER_CREATE_SUBJECT, bundleTree,
						new SubjectLoaderCallbacks(entity));
				// The overlay stays up until SubjectLoaderCallbacks.deliverResult hides it.
				loadingView.setVisibility(View.VISIBLE);
				tvLoading.setText("正在创建专题中...");

			} catch (Exception e) {
				// A failure here, including one from the cover upload, is only logged; the loading
				// overlay is then not shown.
				e.printStackTrace();
			}
		}
	}

	private void createSubjectFromFolder() {

		// SubjectTreeBuilder runs on a plain background thread and receives this activity, the
		// application context and the current user.
		Context mctx = getApplicationContext();
		UserInfo userInfo = SessionManager.getInstance(mctx).getCurrentUser();
		new Thread(new SubjectTreeBuilder(this, mctx, userInfo)).start();
	}

	@SuppressWarnings("unused")
	JSONObject buildResourceJson(Resource resource) {
		JSONObject jo = new JSONObject();
		try {
			Object obj = ResourceConverter.convert(resource);
			if (obj instanceof AppInfo) {
				AppInfo app = (AppInfo) obj;
				jo.put(KEY_NAME, app.getName());
				jo.put(KEY_LINK, app.getUrl());
			} else if (obj instanceof RssChannelInfo) {
				RssChannelInfo rssChannel = (RssChannelInfo) obj;
				jo.put(KEY_NAME, rssChannel.getChannel());
				if (resource.getCataid().equals("100000005")) {
					jo.put(
							KEY_LINK,
							String.format(
									"http://learn.example/webapp/scribe/index?skey=%s&stype=np",
									rssChannel.getUuid()));
				} else if (resource.getCataid().equals("100000008")) {
					jo.put(
							KEY_LINK,
							String.format(
									"http://learn.example/webapp/scribe/index?skey=%s&stype=rss",
									rssChannel.getUuid()));
				}
			} else if (obj instanceof ResWeb) {
				ResWeb rw = (ResWeb) obj;
				jo.put(KEY_NAME, rw.getResTitle());
				jo.put(KEY_LINK, rw.getResUrl());
				if (rw.getSourceConfig() != null) {
					jo.put(KEY_DESCRIPTION, JsonParser.getInstance().toJson(rw.getSourceConfig()));
				}
			} else if (obj instanceof ResTopic) {
				ResTopic rt = (ResTopic) obj;
				jo.put(KEY_NAME, rt.getTitle());
				jo.put(KEY_LINK, rt.getShareUrl());
			} else if (obj instanceof ResNote) {
				ResNote rn = (ResNote) obj;
				jo.put(KEY_NAME, rn.getTitle());
				jo.put(KEY_LINK, rn.getShareUrl());
			} else {
				jo = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;

	}

	@SuppressWarnings("unused")
	List<Resource> filterLinkResources(List<Resource> allList) {
		List<Resource> subList = new ArrayList<Resource>();
		for (Resource resource : allList) {
			if (StringUtils.isEqual(resource.getCataid(), "100000001")
					|| StringUtils.isEqual(resource.getCataid(), "100000005")
					|| StringUtils.isEqual(resource.getCataid(),
							"100000006")
					|| StringUtils.isEqual(resource.getCataid(), "100000008")
					|| StringUtils.isEqual(resource.getCataid(),
							"100000015")
					|| StringUtils.isEqual(resource.getCataid(),
							"100000020")
					|| StringUtils.isEqual(resource.getCataid(),
							"100000021")) {
				subList.add(resource);
			}
		}
		return subList;
	}

	/**
	 * Keeps only resources whose cataid is "100000017", in input order; an empty input gives an
	 * empty list.
	 */
	final List<Resource> filterAlbumResources(List<Resource> allList) {
		List<Resource> subList = new ArrayList<Resource>();
		for (Resource resource : allList) {
			if (StringUtils
					.isEqual(resource.getCataid(), "100000017")) {
				subList.add(resource);
			}
		}
		return subList;
	}

	/**
	 * Sends the same request as createSubjectWithContent plus a cfid part that carries folderId,
	 * so the server receives the parent folder directly.
	 */
	void createSubjectInFolder(String jsonText) {
		String subjectName = etName.getText().toString();
		String subjectTeacher = etTeacher.getText().toString();

		if (StringUtils.isEmpty(subjectName)) {
			ToastUtils.showToast(this, "请输入专题名称");

		} else {
			// 创建专题
			String coverPath = ImageFileCompressor.compress(coverImagePath);
			getSupportLoaderManager().destroyLoader(LOADER_CREATE_SUBJECT);
			Bundle bundleTree = new Bundle();
			MultipartEntity entity = new MultipartEntity();
			try {
				if (!StringUtils.isEmpty(coverPath)) {
					String cover_url = MediaFileUtil.uploadImage(coverPath);
					entity.addPart("coverLandUrl", new StringBody(cover_url,
							Charset.forName("UTF-8")));
				}
				if (!StringUtils.isEmpty(subjectTeacher)) {
					entity.addPart("teachers", new StringBody(subjectTeacher,
							Charset.forName("UTF-8")));
				}

				entity.addPart("jsontext", new StringBody(jsonText,
						Charset.forName("UTF-8")));
				entity.addPart("name", new StringBody(subjectName,
						Charset.forName("UTF-8")));
				entity.addPart("type ", new StringBody("HB",
						Charset.forName("UTF-8")));
				entity.addPart("specialType ", new StringBody("HB",
						Charset.forName("UTF-8")));
				entity.addPart("isInterface ", new StringBody("true",
						Charset.forName("UTF-8")));
				if (title != null) {
					entity.addPart("title ", new StringBody(title, Charset.forName("UTF-8")));
				}
				entity.addPart("cfid",
						new StringBody(folderId, Charset.forName("UTF-8")));
				bundleTree.putString("apiUrl", ApiUrls.createCourseUrl());
				getSupportLoaderManager().initLoader(LOADER_CREATE_SUBJECT, bundleTree,
						new SubjectLoaderCallbacks(entity));
				loadingView.setVisibility(View.VISIBLE);
				tvLoading.setText("正在创建专题中...");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 创建一个空专题
	private void createEmptySubject() {
		// An empty subject sends no jsontext and no title, is typed "ZT" instead of "HB", and like
		// createSubjectInFolder carries cfid.
		String subjectName = etName.getText().toString();
		String subjectTeacher = etTeacher.getText().toString();

		if (StringUtils.isEmpty(subjectName)) {
			ToastUtils.showToast(this, "请输入专题名称");

		} else {
			// 创建专题
			String coverPath = ImageFileCompressor.compress(coverImagePath);
			getSupportLoaderManager().destroyLoader(LOADER_CREATE_SUBJECT);
			Bundle bundleTree = new Bundle();
			MultipartEntity entity = new MultipartEntity();
			try {
				if (!StringUtils.isEmpty(coverPath)) {
					String cover_url = MediaFileUtil.uploadImage(coverPath);
					entity.addPart("coverLandUrl", new StringBody(cover_url,
							Charset.forName("UTF-8")));
				}
				if (!StringUtils.isEmpty(subjectTeacher)) {
					entity.addPart("teachers", new StringBody(subjectTeacher,
							Charset.forName("UTF-8")));
				}
				entity.addPart("cfid",
						new StringBody(folderId, Charset.forName("UTF-8")));
				entity.addPart("name", new StringBody(subjectName,
						Charset.forName("UTF-8")));
				entity.addPart("type ", new StringBody("ZT",
						Charset.forName("UTF-8")));
				entity.addPart("specialType ", new StringBody("ZT",
						Charset.forName("UTF-8")));
				entity.addPart("isInterface ", new StringBody("true",
						Charset.forName("UTF-8")));
				bundleTree.putString("apiUrl", ApiUrls.createCourseUrl());
				getSupportLoaderManager().initLoader(LOADER_CREATE_SUBJECT, bundleTree,
						new SubjectLoaderCallbacks(entity));
				loadingView.setVisibility(View.VISIBLE);
				tvLoading.setText("正在创建专题中...");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void hideSoftInput() {
		// Hides the keyboard only when some view has focus, because the window token comes from
		// that view.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	private void showChooseImageWindow() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pw_course_choose_image, null);
		// The popup fills the screen and takes focus. Its buttons offer take photo, select image
		// and cancel, tapping the container has its own listener, and the preview row is hidden.
		PopupWindow pwChooseImage = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pwChooseImage
				.setBackgroundDrawable(new ColorDrawable(
						getResources().getColor(R.color.transparent)));
		pwChooseImage.setOutsideTouchable(false);
		pwChooseImage.setAnimationStyle(R.style.popup_window);
		contentView.findViewById(R.id.viewContainer).setOnClickListener(
				new PopupCancelListener(this, pwChooseImage));
		// coverView only supplies the window to attach to; Gravity.CENTER with zero offsets
		// centres the popup. WindowTracker is told about the popup once it is shown.
		pwChooseImage.showAtLocation(coverView, Gravity.CENTER, 0, 0);
		WindowTracker.getInstance().onPopupShown(pwChooseImage);
		contentView.findViewById(R.id.btnTakePhoto).setOnClickListener(
				new PopupCourseListener(this, pwChooseImage));
		contentView.findViewById(R.id.btnSelectImage).setOnClickListener(
				new PopupCloudListener(this, pwChooseImage));
		contentView.findViewById(R.id.llPreview).setVisibility(View.GONE);
		contentView.findViewById(R.id.btnCancel).setOnClickListener(
				new PopupDismissListener(this, pwChooseImage));
	}

	// 从相册选择图片
	final void selectImage() {
		// 相片张数上限
		final int max_photo_num = 1;
		ArrayList<ImageItem> selectedBmp = new ArrayList<ImageItem>();
		Intent intent = new Intent();
		intent.setClass(this, AlbumActivity.class);
		intent.putExtra("selectedBmp",
				selectedBmp);
		intent.putExtra("imgMaxSize", max_photo_num);
		startActivityForResult(intent, CreateSubjectActivity.REQUEST_SELECT_IMAGE);
	}

	// 打开相机，点击拍照
	final void takePhoto() {
		// Photos go into a topicimg folder under AppPaths.ROOT_PATH and are named by the current
		// time in milliseconds plus ".jpg".
		File folder = new File(AppPaths.ROOT_PATH, "topicimg");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		photoFile = new File(folder, System.currentTimeMillis()
				+ ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT has the camera write the full image to photoFile, so the result is read
		// from that file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_TAKE_PHOTO) {// 相机结束
			if (resultCode == RESULT_OK) {
				// The existence check skips the crop when the camera was cancelled or wrote no
				// file.
				if (photoFile != null && photoFile.exists()) {
					String tempImagePath = Uri.fromFile(photoFile).toString();// 获取图片文件路径
					startCrop(tempImagePath, REQUEST_CROP_IMAGE);
				}
			}
		} else if (requestCode == REQUEST_SELECT_IMAGE) {// 从相册
			if (resultCode == RESULT_OK) {

				if (data != null) {
					@SuppressWarnings("unchecked")
					ArrayList<ImageItem> imgs = (ArrayList<ImageItem>) data
							.getSerializableExtra("selectedBmp");
					// Only the first selected image is used, which matches the limit of one set in
					// selectImage.
					if (imgs != null && !imgs.isEmpty()) {
						ImageItem img = imgs.get(0);
						String imgPath = img.getImagePath();
						startCrop(Uri.fromFile(new File(imgPath)).toString(),
								REQUEST_CROP_IMAGE);
					}
				}
			}
		} else if (requestCode == REQUEST_CROP_IMAGE) {// 裁切结束
			// A null intent is treated as a cancelled crop; otherwise the cover is read from
			// cropFile.
			if (data != null) {
				Uri out = Uri.fromFile(cropFile);
				if (out != null) {
					String imagePath = out.toString();
					if (imagePath.startsWith("content://")) {// 打开系统图库
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(
								Uri.parse(imagePath), proj, null, null, null);
						if (cursor != null && cursor.moveToFirst()) {
							int column_index = cursor
									.getColumnIndexOrThrow(proj[0]);
							cursor.moveToFirst();
							imagePath = cursor.getString(column_index);
						}
					} else if (imagePath.startsWith("file://")) {
						imagePath = imagePath.substring("file://".length());
					}

					// Only a non-blank path becomes the cover and is shown in ivCover; otherwise
					// an error toast appears and the previous cover is kept.
					if (imagePath != null && !imagePath.trim().equals("")) {
						coverImagePath = imagePath;
						CommonUtils.loadImage(this, imagePath,
								ivCover, R.drawable.ic_course_cover_select);
					} else {
						ToastUtils.showToast(this, getString(R.string.message_upload_group_photo_error));
					}
				}
			}
		}
	}

	/**
	 * 专题新建成功 同时 将专题移动到目录
	 */

	private void onSubjectCreated(Result result) {
		// Status 1 is what parseResult sets when the server's ignoreFolder is 1; any other status
		// only shows the message.
		if (result.getStatus() == 1) {// 创建专题成功
			Resource r = (Resource) result.getData();
			long targetFolderId;
			// A converted folder is moved to -1; other types move into folderId, which is -1 when
			// no folder was passed.
			if (type != TYPE_CONVERT_FOLDER) {
				targetFolderId = Long.parseLong(folderId);
			} else {
				targetFolderId = -1;
			}
			ResourceManager.getInstance().moveResource(this, r, targetFolderId, null);
			saveResourceRecord(r);
			try {
				// The subject id comes from "aid" in the resource content, so "mooc_42" becomes
				// "42" and an aid without "mooc" is used unchanged. If the content does not parse,
				// SubjectActivity is not opened, but the toast and the delayed runnable still run.
				JSONObject json = new JSONObject(r.getContent());
				String aid = json.optString("aid");
				String id;
				if (aid.contains("mooc")) {
					id = aid.replaceAll("mooc_", "");
				} else {
					id = aid;
				}
				String subjectTitle = json.optString("appname");
				Intent in = new Intent(this, SubjectActivity.class);
				in.putExtra("title", subjectTitle);
				in.putExtra("id", id);
				startActivity(in);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ToastUtils.showMessage(this, result.getMessage());

			// Posted to run 500 ms later on the handler.
			handler.postDelayed(new FinishActivityRunnable(this), 500);

		} else {
			ToastUtils.showMessage(this, result.getMessage());
		}
	}

	private class ResultListener implements OnCompleteListener {
		@Override
		public void onCompleteInBackground(int id, Result result) {
			switch (id) {
			case LOADER_CREATE_SUBJECT:
				parseResult(result);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * With ignoreFolder 1 the status becomes 1 and the data is the whole raw JSON parsed as a
	 * Resource. Otherwise the status is ignoreFolder, 0 when absent since optInt defaults to 0,
	 * and the message is errorMsg. Empty raw data or invalid JSON leaves the Result untouched.
	 */
	private void parseResult(Result result) {
		String rawData = result.getRawData();
		if (StringUtils.isEmpty(rawData)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(rawData);
			int ignoreFolder = json.optInt("ignoreFolder");
			if (ignoreFolder == 1) {
				result.setStatus(ignoreFolder);
				result.setData(JsonParser.getInstance().fromJson(rawData,
						Resource.class));
			} else {
				result.setStatus(ignoreFolder);
				result.setMessage(json.optString("errorMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private class SubjectLoaderCallbacks implements
			LoaderCallbacks<Result> {
		/**
		 * The request body for the loader this instance creates; DataLoader receives it together
		 * with the bundle that holds apiUrl.
		 */
		private MultipartEntity entity;

		public SubjectLoaderCallbacks(MultipartEntity entity) {
			this.entity = entity;
		}

		@Override
		public Loader<Result> onCreateLoader(int id, Bundle args) {
			DataLoader dataLoader = new DataLoader(
					CreateSubjectActivity.this, args, this.entity);
			dataLoader.setOnCompleteListener(new ResultListener());
			return dataLoader;
		}

		@Override
		public void onLoadFinished(Loader<Result> loader, Result result) {
			deliverResult(loader, result);
		}

		@Override
		public void onLoaderReset(Loader<Result> loader) {
		}

		public void deliverResult(Loader<Result> loader, Result result) {
			// The overlay is hidden before the result is handled, so it clears on success and on
			// failure alike.
			loadingView.setVisibility(View.GONE);
			CreateSubjectActivity.this.onSubjectCreated(result);
		}
	}

	private void saveResourceRecord(Resource res) {
		// The record is saved on a separate SubjectSaveThread that gets the current user and the
		// new resource.
		UserInfo userInfo = SessionManager.getInstance(this).getCurrentUser();
		SubjectSaveThread thread = new SubjectSaveThread(this, this, userInfo,
				res);
		thread.start();
	}

	/**
	 * Returns "" when external storage is not mounted; otherwise returns the DiskCache "images"
	 * directory, created first if missing.
	 */
	private String getImageCacheDir() {
		String imgCacheDir = "";
		String sdcardDir = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdcardDir)) {
			File dir = DiskCache.getInstance().getDirectory("images");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			imgCacheDir = dir.toString();
		}
		return imgCacheDir;
	}

	private void startCrop(String uri, int result) {
		final String photoDir = getImageCacheDir();
		// Without a cache directory the crop is not started and cropFile keeps its previous value.
		if (photoDir == null || photoDir.isEmpty()) {
			Toast.makeText(this, getString(R.string.no_sdcard),
					Toast.LENGTH_SHORT).show();
			return;
		}
		cropFile = new File(photoDir,
				System.currentTimeMillis() + ".jpg");
		startCropActivity(this, uri, result, cropFile);
	}

	public static void startCropActivity(Activity activity, String uri,
			int result, File outFile) {

		// Asks the crop activity for a 5:3 crop that may scale up and is written as JPEG to
		// outFile; return-data false means no bitmap comes back in the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.parse(uri), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 5);
		intent.putExtra("aspectY", 3);

		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);

		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection

		activity.startActivityForResult(intent, result);
	}

	@Override
	public void finish() {
		// The keyboard is hidden before the activity closes, whatever path calls finish.
		hideSoftInput();
		super.finish();
	}

}
