/*
 * Shows one level of the user's cloud disk as a list, and lets the user browse, upload, create,
 * edit, move and delete entries. In edit mode it lets the user pick up to ten files to hand back
 * to the caller instead. Each folder level is its own instance of this activity, opened with
 * parentPath extended by "/name", and selections travel down in the "args" bundle and back up
 * through activity results. Network requests use one pattern: destroy the loader id, then
 * initLoader with an "apiUrl" bundle and a RequestLoaderCallback. onCompleteInBackground parses
 * the Result by loader id, and dispatchResult applies it to fileList, selectedList and the views.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.email.bean.EmailYunAtt;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.clouddisk.CloudDiskFileAdapter2;
import com.elnoren.mobile.clouddisk.CloudDiskPath;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.elnoren.mobile.clouddisk.CloudObject;
import com.elnoren.mobile.clouddisk.CloudTextView;
import com.elnoren.mobile.clouddisk.ResultCloudDisk;
import com.elnoren.mobile.forward.ForwardCloudFile;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.YunPan;
import com.elnoren.mobile.webapp.WebAsyncTask;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.UploadTask;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.LoadMoreFooter;
import com.gartetor.widget.PopupMenu;
import com.gartetor.widget.SlideListView;
import com.gartetor.widget.SwipeListView;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudDisk1Activity extends SwipeBackActivity implements View.OnClickListener,
		DataLoader.OnCompleteListener {

	// request
	private static final int REQUEST_FILE_DETAIL = 22785;
	private static final int REQUEST_OPEN_FOLDER = 22786;
	private static final int REQUEST_IMPORT_FILE = 22787;
	private static final int REQUEST_EDIT_FILE = 22788;
	private static final int REQUEST_WEB_APP = 22789;
	private static final int REQUEST_MOVE_FILE = 22790;
	private static final int REQUEST_BATCH_EDIT = 22791;
	// loader
	private static final int LOADER_FILE_LIST = 22529;
	private static final int LOADER_REFRESH_LIST = 22530;
	private static final int LOADER_RESERVED = 22531;
	private static final int LOADER_FILE_OBJECT = 22532;
	private static final int LOADER_DELETE = 22533;
	private static final int LOADER_SUBMIT_PATHS = 22534;;
	// result
	private static final int RESULT_SELECT_LIST = 34105;
	// select
	private static final int MAX_SELECT_COUNT = 10;

	private static final String TIP_PERSONAL_SPACE = "登录云帆网站个人空间，在“电脑同步云盘”页面上传文件（登录地址：www.yunfan.example）";
	private static final String TIP_DOWNLOAD_CLIENT = "在电脑上下载安装“云帆云盘”客户端软件，拷贝文件至“电脑同步云盘”文件夹（下载地址：pan.yunfan.example）";

	private static String clientType = "phone";

	private boolean fromMyCloud = false;

	private Button leftButton, rightButton, pcButton;
	private TextView titleText;
	View loadingView;
	private CloudTextView tipView1;
	private CloudTextView tipView2;
	private TextView tipView3;
	private View descriptionLayout;
	private View emptyView;
	private TextView noFileTip;
	private View reloadView;
	private RelativeLayout bottomLayout;
	//
	private String parentPath; // 当前目录路径
	/**
	 * This same instance backs fileAdapter, so it is only mutated in place (clear, addAll, remove)
	 * and followed by notifyDataSetChanged. Reassigning it would leave the adapter showing the old
	 * list.
	 */
	private ArrayList<CloudDiskFile> fileList = new ArrayList<CloudDiskFile>(); // 数据列表
	SlideListView listView;
	CloudDiskFileAdapter2 fileAdapter;
	LoadMoreFooter loadMoreFooter;
	//
	private boolean editMode = false;
	/**
	 * Files picked in edit mode, shared across folder levels through bundles and results. Entries
	 * are matched by file name.
	 */
	private ArrayList<ForwardCloudFile> selectedList; // 已选择的文件列表
	private SessionManager accountManager;
	private Handler handler;
	private String folderName;
	private String pendingPath;
	/**
	 * The row targeted by the pending delete. applyDeleteResult and the file-detail result both
	 * remove the first fileList entry with its name.
	 */
	private CloudDiskFile deleteFile;
	private CloudDiskFile selectedFile;
	private LoaderManager loaderManager;
	// 导入
	private CloudFileUploadTask importTask;

	private ImportFileInfo importFileInfo;
	private CloudDiskFile parentItem;
	private int comeFrom;
	/**
	 * Sent with the detail, edit, move, batch-edit and status requests. It starts as an empty
	 * string.
	 */
	String token = "";

	// upload
	private UploadTask uploadTask;
	View uploadView;
	ProgressBar progressBar;
	TextView closeButton;
	TextView progressText;
	View uploadingLayout;
	View successLayout;
	View failLayout;
	TextView uploadText;
	private TextView failReloadText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_disk);
		accountManager = SessionManager.getInstance(this);
		loaderManager = getSupportLoaderManager();
		// A missing "args" bundle leaves the defaults in place: root path, browse mode and an
		// empty selection.
		Bundle bundle = this.getIntent().getBundleExtra("args");
		parentPath = "";
		if (bundle != null) {
			folderName = (String) bundle.get("folderName");
			parentPath = bundle.getString("parentPath");
			editMode = bundle.getBoolean("editMode");
			selectedList = bundle.getParcelableArrayList("selectList");
			parentItem = bundle.getParcelable("parentItem");
			comeFrom = bundle.getInt("comeFrom");
		}
		initViews();
		loadUserInfo();
		// getString returns null when the key is absent, so the path is normalized to "" after
		// reading the bundle.
		if (parentPath == null) {
			parentPath = "";
		}
		if (selectedList == null) {
			selectedList = new ArrayList<ForwardCloudFile>();
		}
		loadFileList();
		EventBus.getDefault().register(this);
	}

	/**
	 * Fetches the user-validation URL for the current puid on a plain background thread;
	 * FetchUrlContentRunnable handles the response.
	 */
	private void loadUserInfo() {
		String apiFileLists = ApiUrls.panUserValidUrl(accountManager.getPuid2());
		new Thread(new FetchUrlContentRunnable(this, apiFileLists)).start();
	}

	/**
	 * Destroying the loader first makes initLoader start a new request instead of reusing a
	 * previous loader for this id. The folder path is URL-encoded, so "/My Docs" becomes
	 * "%2FMy+Docs". If encoding throws, apiUrl stays an empty string.
	 */
	final void loadFileList() {
		loadingView.setVisibility(View.VISIBLE);
		loaderManager.destroyLoader(LOADER_FILE_LIST);
		Bundle bundle = new Bundle();
		String apiFileLists = "";
		// At the root in edit mode the empty path is passed unencoded; encoding "" would also give
		// "", so both branches build the same root URL.
		if (StringUtils3.isEmpty(parentPath) && editMode) {
			apiFileLists = ApiUrls.cloudFileListUrl(accountManager.getPuid2(), accountManager.getCurrentUser().getId(),
					"");
		} else {
			try {
				apiFileLists = ApiUrls.cloudFileListUrl(accountManager.getPuid2(), accountManager.getCurrentUser()
						.getId(), URLEncoder.encode(parentPath, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		bundle.putString("apiUrl", apiFileLists);
		loaderManager.initLoader(LOADER_FILE_LIST, bundle, new RequestLoaderCallback());
	}

	/**
	 * Always lists the root, whatever the current folder is, under its own loader id. Its result
	 * replaces fileList without touching the loading or reload views.
	 */
	private void reloadCloudList() {
		Bundle bundle = new Bundle();
		loaderManager.destroyLoader(LOADER_REFRESH_LIST);
		bundle.putString("apiUrl",
				ApiUrls.cloudFileListUrl(accountManager.getPuid2(), accountManager.getCurrentUser().getId(), ""));
		loaderManager.initLoader(LOADER_REFRESH_LIST, bundle, new RequestLoaderCallback());
	}

	/**
	 * Binds the views and sets up the adapter over fileList. Swipe actions are on only in browse
	 * mode, and edit mode switches the adapter to its selection behaviour.
	 */
	private void initViews() {
		findViewById(com.gartetor.core.R.id.viewTitleBar).setOnClickListener(this);
		leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
		leftButton.setOnClickListener(this);
		titleText = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
		titleText.setVisibility(View.VISIBLE);
		if (folderName == null) {
			titleText.setText(getResources().getString(R.string.bookCollections_PCSyncCloudDrive));
		} else {
			titleText.setText(folderName);
		}
		rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
		// Hidden until updateSelectionButton or updateEmptyState decides whether to show it.
		rightButton.setVisibility(View.GONE);
		rightButton.setOnClickListener(this);
		loadingView = findViewById(R.id.viewLoading);
		loadingView.setVisibility(View.GONE);
		listView = (SlideListView) findViewById(R.id.lvCloudDisk);
		listView.setSlideMode(SwipeListView.SLIDE_MODE);
		loadMoreFooter = new LoadMoreFooter(this);
		// The footer is attached, but loading more is disabled.
		loadMoreFooter.setLoadEnable(false);
		listView.addFooterView(loadMoreFooter);
		listView.setOnScrollListener(new CloudDiskScrollListener(this));
		fileAdapter = new CloudDiskFileAdapter2(this, fileList);
		fileAdapter.setOperationListener(new FileActionCallback());
		fileAdapter.setSelectionListener(new SelectionCallback());
		listView.setAdapter(fileAdapter);
		if (editMode) {
			fileAdapter.setSwipeEnabled(false);
			fileAdapter.setEditMode(true);
		} else {
			fileAdapter.setSwipeEnabled(true);
			fileAdapter.setEditMode(false);
		}
		listView.setOnItemClickListener(new CloudDiskItemClickListener(this));
		listView.setOnItemLongClickListener(new CloudDiskItemLongClickListener(this));
		tipView1 = (CloudTextView) findViewById(R.id.tvTip1);
		tipView2 = (CloudTextView) findViewById(R.id.tvTip2);
		tipView3 = (TextView) findViewById(R.id.tvTip3);
		descriptionLayout = findViewById(R.id.description_layout);
		emptyView = findViewById(R.id.empty_view);
		noFileTip = (TextView) findViewById(R.id.no_file_tip);
		emptyView.setVisibility(View.GONE);
		noFileTip.setVisibility(View.GONE);
		reloadView = findViewById(R.id.viewReload);
		reloadView.setVisibility(View.GONE);
		reloadView.setOnClickListener(new CloudDiskRefreshClickListener(this));
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
		pcButton = (Button) findViewById(R.id.btn_pc);
		bottomLayout.setVisibility(View.GONE);
		uploadView = findViewById(R.id.upload_view);
		uploadView.setVisibility(View.GONE);
		progressBar = (ProgressBar) uploadView.findViewById(R.id.progress_bar);
		closeButton = (TextView) uploadView.findViewById(R.id.btn_close);
		closeButton.setOnClickListener(this);
		progressText = (TextView) uploadView.findViewById(com.elnoren.reader.R.id.tv_progress);
		uploadingLayout = uploadView.findViewById(R.id.rl_upload);
		successLayout = uploadView.findViewById(R.id.rl_upload_success);
		failLayout = uploadView.findViewById(R.id.rl_upload_fail);
		failReloadText = (TextView) uploadView.findViewById(R.id.tv_fail_reload);
		uploadText = (TextView) uploadView.findViewById(R.id.tv_upload);
		failReloadText.setText("上传失败");
		// Called last because it needs rightButton and bottomLayout to be bound.
		updateSelectionButton();
	}

	/**
	 * Opens the subfolder as a new instance of this activity. The extended path, edit mode and
	 * current selection are passed on, so picks made deeper down still count toward the ten-file
	 * cap.
	 */
	void openFolder(CloudDiskFile cloudDiskFile) {
		Intent intent = new Intent(this, CloudDisk1Activity.class);
		String fileName = cloudDiskFile.getName();
		String childPath = "/" + fileName;
		Bundle args = new Bundle();
		args.putString("parentPath", parentPath + childPath);
		args.putParcelable("parentItem", cloudDiskFile);
		args.putString("folderName", fileName);
		args.putBoolean("editMode", editMode);
		args.putParcelableArrayList("selectList", selectedList);
		intent.putExtra("args", args);
		startActivityForResult(intent, REQUEST_OPEN_FOLDER);
	}

	/**
	 * The file's own parentPath is set to its full path (folder "/Docs" and file "a.txt" give
	 * "/Docs/a.txt"), while the "parentPath" extra carries the folder path. A RESULT_OK reply
	 * names a file to drop from the list.
	 */
	void openFileDetail(CloudDiskFile cloudDiskFile) {
		String fileName = cloudDiskFile.getName();
		String childPath = "/" + fileName;
		cloudDiskFile.setParentPath(parentPath + childPath);
		Intent intent = new Intent(this, CloudFileDetailActivity.class);
		Bundle args = new Bundle();
		args.putParcelable("cloudFile", cloudDiskFile);
		args.putBoolean("fromMy", fromMyCloud);
		args.putString("parentPath", parentPath);
		args.putBoolean("fromCard", false);
		args.putString("userToken", token);
		intent.putExtra("args", args);
		startActivityForResult(intent, REQUEST_FILE_DETAIL);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.gartetor.core.R.id.btnLeft) {
			onBackPressed();
		} else if (id == com.gartetor.core.R.id.btnRight) {
			if (editMode) {
				confirmSelection();
			} else {
				showAddMenu(rightButton);
			}
		} else if (id == R.id.btn_close) {
			uploadView.setVisibility(View.GONE);
			cancelImport();
		} else if (id == R.id.btn_pc) {
			openPcSyncPage();
		} else if (id == com.gartetor.core.R.id.viewTitleBar) {
			scrollToTop();
		}
	}

	/**
	 * Does nothing when the first row is already visible. Otherwise, if the last visible position
	 * is past 10, it jumps to position 10 first, then posts CloudDiskScrollToTopRunnable 20 ms
	 * later.
	 */
	private void scrollToTop() {
		int firstPosition = listView.getFirstVisiblePosition();
		int lastPosition = listView.getLastVisiblePosition();
		if (firstPosition != 0) {
			if (lastPosition > MAX_SELECT_COUNT) {
				listView.setSelection(MAX_SELECT_COUNT);
			}
			listView.postDelayed(new CloudDiskScrollToTopRunnable(this), 20L);
		}
	}

	/**
	 * Opens the upload-key page in the web viewer only when the URL is non-empty. On return,
	 * onActivityResult reloads the list whatever the result code.
	 */
	final void openPcSyncPage() {
		WebViewerParams webViewerParams = new WebViewerParams();
		String uploadKeyUrl = ApiUrls.uploadKeyUrl();
		if (!StringUtils3.isEmpty(uploadKeyUrl)) {
			webViewerParams.setUrl(uploadKeyUrl);
			webViewerParams.setUseClientTool(1);
			webViewerParams.setShowCloseBtnOnForwardPage(1);
			Intent tools = new Intent(CloudDisk1Activity.this, WebAppViewerActivity.class);
			tools.putExtra("webViewerParams", webViewerParams);
			startActivityForResult(tools, REQUEST_WEB_APP);
		}
	}

	/**
	 * Cancels the running upload and drops the reference. It is reached from the close button,
	 * back press and onDestroy.
	 */
	private void cancelImport() {
		if (importTask != null) {
			importTask.onCancelled();
			importTask = null;
		}
	}

	@Override
	public void onBackPressed() {
		if (uploadView != null && uploadView.getVisibility() == View.VISIBLE) {
			uploadView.setVisibility(View.GONE);
			cancelImport();
		} else if (editMode) {
			if (!selectedList.isEmpty()) {
				Intent intent = new Intent();
				intent.putExtra("selectedList", selectedList);
				setResult(RESULT_SELECT_LIST, intent);
				finish();
			} else {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * Only the root folder offers the PC-upload entry, so the item order differs between root and
	 * subfolders. An empty and a non-empty fileList produce the same items.
	 */
	private void showAddMenu(View anchor) {
		List<String> items = new ArrayList<String>();
		String uploadFile = getString(com.gartetor.bookstore.R.string.cloud_upload_file);
		String pcUpload = getString(R.string.cloud_pc_upload);
		String createFolder = getString(R.string.create_folder);
		String batchEditing = getString(R.string.batch_editing);
		if (!StringUtils3.isEmpty(parentPath)) {
			if (fileList == null || fileList.isEmpty()) {
				items.add(uploadFile);
				items.add(createFolder);
				items.add(batchEditing);
			} else {
				items.add(uploadFile);
				items.add(createFolder);
				items.add(batchEditing);
			}
		} else {
			if (fileList == null || fileList.isEmpty()) {
				items.add(uploadFile);
				items.add(pcUpload);
				items.add(createFolder);
				items.add(batchEditing);
			} else {
				items.add(uploadFile);
				items.add(pcUpload);
				items.add(createFolder);
				items.add(batchEditing);
			}
		}
		PopupMenu popupMenu = new PopupMenu();
		popupMenu.initItems(this, items);
		popupMenu.showAtAnchor(anchor, Gravity.RIGHT | Gravity.TOP);
		// CloudDiskMenuItemListener gets the popup itself so it can handle the click and the menu
		// together.
		popupMenu.setOnMenuItemClickListener(new CloudDiskMenuItemListener(this, popupMenu));
	}

	/**
	 * Hands the whole current fileList to the batch editor; RESULT_OK triggers a reload.
	 */
	final void openBatchEdit() {
		Intent intent = new Intent(this, CloudBatchEditActivity.class);
		intent.putExtra("path", parentPath);
		intent.putExtra("parentItem", parentItem);
		intent.putExtra("list", fileList);
		intent.putExtra("token", token);
		startActivityForResult(intent, REQUEST_BATCH_EDIT);
	}

	/**
	 * Closes any swiped row before leaving. openEditFile passes mode 1, and a RESULT_OK reply
	 * reloads the list.
	 */
	void openCreateOrEditPage(int mode, CloudDiskFile value) {
		listView.closeOpenedItem();
		Intent intent = new Intent(this, CloudCreateAndEditActivity.class);
		intent.putExtra("path", parentPath);
		intent.putExtra("mode", mode);
		intent.putExtra("token", token);
		intent.putExtra("editItem", value);
		startActivityForResult(intent, REQUEST_EDIT_FILE);
	}

	final void openFileManager() {

		startActivityForResult(new Intent(this, FileManagerActivity.class), REQUEST_IMPORT_FILE);
	}

	final void openDescription() {
		startActivity(new Intent(this, CloudFileDescriptionActivity.class));
	}

	/**
	 * An empty selection does nothing, so tapping the grey confirm button has no effect.
	 */
	private void confirmSelection() {
		if (selectedList == null || !selectedList.isEmpty()) {
			submitSelectedPaths();
		}
	}

	/**
	 * Posts a multipart body with the token and a JSON array of each selected file's full path,
	 * for example ["/a.txt","/Docs/b.pdf"]. The entity reaches DataLoader through
	 * RequestLoaderCallback. applyFileDetails pairs the response with selectedList by index.
	 */
	private void submitSelectedPaths() {
		loaderManager.destroyLoader(LOADER_SUBMIT_PATHS);
		Bundle bundle = new Bundle();
		try {
			MultipartEntity entity = new MultipartEntity();
			JSONArray paths = new JSONArray();
			for (ForwardCloudFile forward : selectedList) {
				paths.put(forward.getCloudFile().getParentPath());
			}
			entity.addPart("token", new StringBody(token, Charset.forName("UTF-8")));
			entity.addPart("paths", new StringBody(paths.toString(), Charset.forName("UTF-8")));
			bundle.putString("apiUrl", ApiUrls.batchStatusUrl());
			loaderManager.initLoader(LOADER_SUBMIT_PATHS, bundle, new RequestLoaderCallback(entity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ================================
	private void dispatchResult(int loaderId, Result result, CloudDiskFile requestObject) {
		switch (loaderId) {
			case LOADER_FILE_LIST:
				applyFileList(result);
				break;
			case LOADER_REFRESH_LIST:
				applyRefreshList(result);
				break;
			case LOADER_FILE_OBJECT:
				applyFileDetail(result, requestObject);
				break;
			case LOADER_DELETE:
				applyDeleteResult(result);
				break;
			case LOADER_SUBMIT_PATHS:
				finishWithSelection(result);
				break;
		}
	}

	/**
	 * On success the selection goes back with RESULT_OK in a "data" bundle, and each parent folder
	 * instance forwards it and finishes in turn. When comeFrom is 1, each selection also becomes
	 * an EmailYunAtt built from its size, download path and name; a null cloud file still adds an
	 * empty attachment, so there is one per selection.
	 */
	private void finishWithSelection(Result result) {
		if (result.getStatus()==1) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("selectedCloudList", selectedList);
			if (comeFrom == 1) {
				List<EmailYunAtt> list = new ArrayList<EmailYunAtt>();
				for (ForwardCloudFile selectedFile : selectedList) {
					CloudDiskFile cloudDiskFile = selectedFile.getCloudFile();
					EmailYunAtt att = new EmailYunAtt();
					if (cloudDiskFile != null) {
						att.setAttachSize(cloudDiskFile.getSize());
						att.setRemoteURl(cloudDiskFile.getDownPath());
						att.setAttachName(cloudDiskFile.getName());
					}
					list.add(att);
				}
				bundle.putParcelableArrayList("emailYunAtt", (ArrayList) list);
				intent.putExtra("data", bundle);
			} else {
				intent.putExtra("data", bundle);
			}
			setResult(RESULT_OK, intent);
			finish();
		} else {
			ToastUtils.showError(this, "获取文件详情出错");
		}
	}

	/**
	 * On success only the first entry whose name matches deleteFile is removed, and the empty
	 * state is refreshed. On failure the server message is shown and the list is left as it is.
	 */
	private void applyDeleteResult(Result result) {
		if (result.getStatus() == 1) {
			Iterator<CloudDiskFile> it = fileList.iterator();
			while (it.hasNext()) {
				CloudDiskFile item = it.next();
				if (StringUtils3.isEqual(item.getName(), deleteFile.getName())) {
					it.remove();
					break;
				}
			}
			updateEmptyState();
			fileAdapter.notifyDataSetChanged();
			listView.closeOpenedItem();
			loadingView.setVisibility(View.GONE);
		} else {
			ToastUtils.showMessage(this, result.getMessage());
		}
	}

	/**
	 * Runs during the background parse; any non-null CloudObject counts as success and becomes the
	 * result data.
	 */
	private void parseObjectDetail(Result result) {
		Gson gson = JsonParser.getGson();
		String json = result.getRawData();
		CloudObject object = gson.fromJson(json, CloudObject.class);
		if (object != null) {
			result.setStatus(1);
			result.setData(object);
		} else {
			result.setStatus(0);
		}
	}

	/**
	 * Copies the message and status from the response JSON. A parse exception leaves the Result as
	 * it was before this call.
	 */
	private void parseDeleteResult(Result result) {
		try {
			if (result.getRawData() != null) {
				JSONObject json = new JSONObject(result.getRawData());
				String message = json.optString("message");
				int status = json.optInt("satus");
				result.setMessage(message);
				result.setStatus(status);
			} else {
				result.setMessage("无法解析的服务端数据");
				result.setStatus(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A successful response with no data becomes an empty list, so applyFileList always gets a
	 * list. Each file gets its full path, for example "/Docs" plus "a.txt" gives "/Docs/a.txt" (at
	 * the root, "/a.txt"), and the current puid.
	 */
	private void parseFileList(Result result) {
		Gson gson = JsonParser.getGson();
		String json = result.getRawData();
		ResultCloudDisk cloudDisk = gson.fromJson(json, ResultCloudDisk.class);
		if (cloudDisk.getResult()) {
			result.setStatus(1);
			if (cloudDisk.getData() == null) {
				cloudDisk.setData(new ArrayList<CloudDiskFile>());
			}
			ArrayList<CloudDiskFile> list = cloudDisk.getData();
			if (list == null || !list.isEmpty()) {
				for (CloudDiskFile file : list) {
					file.setParentPath(parentPath + "/" + file.getName());
					file.setPuid(accountManager.getPuid2());
					result.setData(cloudDisk.getData());
					result.setMessage(cloudDisk.getMsg());
				}
			} else {
				result.setData(cloudDisk.getData());
				result.setMessage(cloudDisk.getMsg());
			}
		} else {
			result.setStatus(0);
			result.setMessage(cloudDisk.getMsg());
		}
	}

	/**
	 * Same parse as parseFileList, except that data and message are set only when the list has
	 * entries.
	 */
	private void parseFolderList(Result result) {
		Gson gson = JsonParser.getGson();
		String json = result.getRawData();
		ResultCloudDisk cloudDisk = gson.fromJson(json, ResultCloudDisk.class);
		if (cloudDisk.getResult()) {
			result.setStatus(1);
			if (cloudDisk.getData() == null) {
				cloudDisk.setData(new ArrayList<CloudDiskFile>());
			}
			ArrayList<CloudDiskFile> list = cloudDisk.getData();
			if (list == null || !list.isEmpty()) {
				for (CloudDiskFile file : list) {
					file.setParentPath(parentPath + "/" + file.getName());
					file.setPuid(accountManager.getPuid2());
				}
				result.setData(cloudDisk.getData());
				result.setMessage(cloudDisk.getMsg());
			}
		} else {
			result.setStatus(0);
			result.setMessage(cloudDisk.getMsg());
		}
	}

	/**
	 * On success the contents are replaced in place. On failure the reload view appears so the
	 * user can retry, and the message is shown as an error.
	 */
	private void applyFileList(Result result) {
		if (result.getStatus() == 1) {
			List<CloudDiskFile> list = (List<CloudDiskFile>) result.getData();
			fileList.clear();
			fileList.addAll(list);
			updateEmptyState();
			fileAdapter.notifyDataSetChanged();
			reloadView.setVisibility(View.GONE);
		} else {
			reloadView.setVisibility(View.VISIBLE);
			ToastUtils.showError(this, result.getMessage());
		}
	}

	/**
	 * Edit mode shows noFileTip for an empty folder and browse mode shows emptyView. The right
	 * button becomes visible either way once a list has loaded.
	 */
	private void updateEmptyState() {
		if (fileList.isEmpty()) {
			if (editMode) {
				noFileTip.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				noFileTip.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Carries per-request context into the loader. The no-argument form is for plain URL requests.
	 * The CloudDiskFile form returns the target file to dispatchResult. The MultipartEntity form
	 * gives DataLoader a body to send; otherwise the entity it receives is null.
	 */
	private class RequestLoaderCallback implements LoaderManager.LoaderCallbacks {
		private CloudDiskFile requestObject;
		private MultipartEntity entity;

		public RequestLoaderCallback(CloudDiskFile requestObject) {
			super();
			this.requestObject = requestObject;
		}

		public RequestLoaderCallback() {};

		public RequestLoaderCallback(MultipartEntity entity) {
			this.entity = entity;
		}

		@Override
		public Loader onCreateLoader(int id, Bundle args) {
			// Registering the activity as the completion listener routes the response through
			// onCompleteInBackground for parsing.
			DataLoader loader = new DataLoader(CloudDisk1Activity.this, args, entity);
			loader.setOnCompleteListener(CloudDisk1Activity.this);
			return loader;
		}

		@Override
		public void onLoadFinished(Loader loader, Object object) {
			handleLoadFinished(loader, (Result) object);
		}

		@Override
		public void onLoaderReset(Loader arg0) {
		}

		/**
		 * Loading is hidden before dispatch. Destroying the loader once its result is handled
		 * means a later initLoader with this id starts a fresh load instead of returning the
		 * finished one.
		 */
		public void handleLoadFinished(Loader<Result> loader, Result result) {
			loadingView.setVisibility(View.GONE);
			loaderManager.destroyLoader(loader.getId());
			dispatchResult(loader.getId(), result, requestObject);
		}

	}

	/**
	 * On failure the current list is kept and no error is shown.
	 */
	private void applyRefreshList(Result result) {
		if (result.getStatus() == 1) {
			List<CloudDiskFile> list = (List<CloudDiskFile>) result.getData();
			fileList.clear();
			fileList.addAll(list);
			updateEmptyState();
			fileAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Parse step for LOADER_SUBMIT_PATHS. The response's "data" array must have exactly as many
	 * entries as selectedList, paired by index. For example, 3 selected files and 2 returned
	 * objects set status 0, and finishWithSelection shows an error. Each match copies objectid
	 * into the object id, file id and id, plus the download path.
	 */
	private void applyFileDetails(Result result) {
		String json = result.getRawData();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			if (jsonObject != null) {
				JSONArray array = jsonObject.getJSONArray("data");
				if (array != null) {
					if (array.length() != selectedList.size()) {
						result.setStatus(0);
						result.setMessage("获取文件详情出错");
					} else {
						Gson gson = JsonParser.getGson();
						for (int i = 0, size = array.length(); i < size; i++) {
							String data = array.get(i).toString();
							CloudObject object = gson.fromJson(data, CloudObject.class);
							ForwardCloudFile forwardFile = selectedList.get(i);
							CloudDiskFile cloudFile = forwardFile.getCloudFile();
							cloudFile.setObjectId(object.getObjectid());
							cloudFile.setFileId(object.getObjectid());
							cloudFile.setId(object.getObjectid());
							cloudFile.setDownPath(object.getDownload());
							forwardFile.setCloudFile(cloudFile);
						}
						result.setStatus(1);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.setStatus(0);
		}
	}

	private void openEditFile(CloudDiskFile cloudDiskFile) {
		openCreateOrEditPage(1, cloudDiskFile);
	}

	private void openMoveFolderPicker(CloudDiskFile cloudDiskFile) {
		Intent intent = new Intent(CloudDisk1Activity.this, CloudFolderListActivity.class);
		List<Parcelable> moveList = new ArrayList<Parcelable>();
		moveList.add(cloudDiskFile);
		intent.putExtra("moveList", (ArrayList<? extends Parcelable>) moveList);
		intent.putExtra("token", token);
		intent.putExtra("srcPath", parentPath);
		intent.putExtra("parentItem", parentItem);
		intent.putExtra("mode", 0);
		startActivityForResult(intent, REQUEST_MOVE_FILE);
	}

	/**
	 * A non-empty id takes precedence over fileId. With no identifier at all, the file details are
	 * fetched first and the share follows in applyFileDetail; otherwise it shares directly.
	 */
	private void loadFileDetails(CloudDiskFile cloudDiskFile) {
		if (cloudDiskFile != null) {
			String id = cloudDiskFile.getId();
			String fileId = cloudDiskFile.getFileId();
			if (!StringUtils3.isEmpty(id)) {
				fileId = id;
			}
			if (StringUtils3.isEmpty(fileId)) {
				loadFileDetail(cloudDiskFile);
			} else {
				shareFile(fileId, cloudDiskFile);
			}
		}
	}

	/**
	 * Copies the returned objectid into all three id fields and stores the download path. An empty
	 * objectid is reported as an error instead of sharing.
	 */
	private void applyFileDetail(Result result, CloudDiskFile requestObject) {
		if (result.getStatus() == 1) {
			CloudObject object = (CloudObject) result.getData();
			requestObject.setId(object.getObjectid());
			requestObject.setFileId(object.getObjectid());
			requestObject.setObjectId(object.getObjectid());
			requestObject.setDownPath(object.getDownload());
			if (StringUtils3.isEmpty(requestObject.getObjectId())) {
				ToastUtils.showError(this, "获取文件详情出错");
			} else {
				shareFile(requestObject.getObjectId(), requestObject);
			}
		} else {
			ToastUtils.showError(this, "获取文件详情出错");
		}
	}

	/**
	 * Updates the remote resource for this file id under the same catalogue id that buildResource
	 * uses, with CloudDiskSaveFileListener handling the outcome.
	 */
	private void shareFile(String fileId, CloudDiskFile cloudDiskFile) {
		ResourceManager.getInstance().updateResourceRemote(this, "100000019", fileId,
				new CloudDiskSaveFileListener(this, cloudDiskFile));
	}

	/**
	 * Sends the resource serialized by Gson as the "resinfo" parameter, to a URL built from the
	 * current user id and the target folder id.
	 */
	void sendResource(Resource resource, Long folderId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Gson gson = JsonParser.getGson();
		params.add(new BasicNameValuePair("resinfo", gson.toJson(resource)));
		WebAsyncTask asyncTask = new WebAsyncTask();
		asyncTask.setParams(params);
		String url = ApiUrls.addExternalSubscribeUrl(accountManager.getCurrentUser().getId(), folderId, 0);
		asyncTask.execute(url);
		asyncTask.setListener(new CloudDiskFavoriteTask(this, resource, folderId));
	}

	/**
	 * Wraps the cloud file as a Resource. The YunPan form produced by CloudDiskUtils is stored as
	 * JSON content, its id serves as both id and key, and owner and unit come from the current
	 * user.
	 */
	public Resource buildResource(long folderId, CloudDiskFile cloudFile) {
		Resource resource = new Resource();
		resource.setCataid("100000019");
		resource.setCataName("云盘");
		YunPan yunPan = CloudDiskUtils.toYunPan(cloudFile);
		String content = JsonParser.getGson().toJson(yunPan);
		resource.setContent(content);
		resource.setId(yunPan.getId());
		resource.setKey(yunPan.getId());
		resource.setCfid(folderId);
		resource.setOwner(accountManager.getCurrentUser().getId());
		resource.setUnitId(accountManager.getCurrentUser().getUnitId());
		return resource;
	}

	/**
	 * Only the positive button deletes, through DeleteFileConfirmListener with this file; the
	 * negative one uses CloudDiskDismissListener.
	 */
	public void confirmDelete(CloudDiskFile cloudDiskFile) {
		CustomerDialog dialog = new CustomerDialog(this);
		dialog.setMessage("确定要删除此文件吗?");
		dialog.setNegativeButton(getResources().getString(io.vov.vitamio.R.string.cancel),
				new CloudDiskDismissListener(this));
		dialog.setPositiveButton(getResources().getString(R.string.ok),
				new DeleteFileConfirmListener(this, cloudDiskFile));
		dialog.show();
	}

	/**
	 * The full path is URL-encoded. A file with an objectid or a crc uses the id-qualified delete
	 * URL, preferring objectid over crc; folders and files with neither use the plain path URL.
	 * applyDeleteResult removes the row when the server confirms.
	 */
	void requestDelete(CloudDiskFile object) {
		try {
			String path = URLEncoder.encode(parentPath + "/" + object.getName(), "utf-8");
			String apiDelete;
			if (object.isfile()) {
				if (StringUtils3.isEmpty(object.getObjectid()) && StringUtils3.isEmpty(object.getCrc())) {
					apiDelete = ApiUrls.cloudDelFileUrl(accountManager.getPuid2(), path);
				} else {
					String id = object.getObjectid();
					if (StringUtils3.isEmpty(id)) {
						id = object.getCrc();
					}
					apiDelete = ApiUrls.cloudDelFileCrcUrl(accountManager.getPuid2(), path, id);// 删除文件，带文件id或crc32
				}
			} else {// 目录不带文件id
				apiDelete = ApiUrls.cloudDelFileUrl(accountManager.getPuid2(), path);
			}
			loaderManager.destroyLoader(LOADER_DELETE);
			Bundle bundle = new Bundle();
			bundle.putString("apiUrl", apiDelete);
			loaderManager.initLoader(LOADER_DELETE, bundle, new RequestLoaderCallback());
			loadingView.setVisibility(View.VISIBLE);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the swipe actions from the adapter rows.
	 */
	public class FileActionCallback implements CloudDiskFileAdapter2.OperationListener {

		@Override
		public void onMove(CloudDiskFile object) {
			listView.closeOpenedItem();
			openMoveFolderPicker(object);
		}

		@Override
		public void onDelete(CloudDiskFile object) {
			// Stored before the dialog so applyDeleteResult knows which row to remove once the
			// server confirms.
			deleteFile = object;
			if (object.isfile()) {
				confirmDelete(object);
			} else {
				confirmDelete(object);
			}
		}

		@Override
		public void onEdit(CloudDiskFile object) {
			openEditFile(object);
		}

	}

	/**
	 * Selection is matched by file name only, not by path.
	 */
	class SelectionCallback implements CloudDiskFileAdapter2.SelectionListener {

		@Override
		public boolean isSelected(CloudDiskFile object) {
			for (ForwardCloudFile forward : selectedList) {
				if (StringUtils3.isEqual(forward.getCloudFile().getName(), object.getName())) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Only files can be selected; folder toggles just refresh the button. When the list
		 * already holds 10, the add is refused with a warning and the adapter redraws, which
		 * clears the checkbox. A new entry takes its id from id, or from fileId when id is empty,
		 * and stores the file as Gson JSON content.
		 */
		@Override
		public void onSelectionChanged(boolean selected, CloudDiskFile object) {

			if (object.isfile()) {
				if (!selected) {
					for (Iterator<ForwardCloudFile> iterator = selectedList.iterator(); iterator.hasNext();) {
						ForwardCloudFile forward = iterator.next();
						if (StringUtils3.isEqual(forward.getCloudFile().getName(), object.getName())) {
							iterator.remove();
							break;
						}
					}
				} else {
					if (selectedList.size() >= MAX_SELECT_COUNT) {
						ToastUtils.showWarning(CloudDisk1Activity.this, "最多只能选择10个文件哦");
						fileAdapter.notifyDataSetChanged();
						return;
					}
					ForwardCloudFile forward = new ForwardCloudFile();
					forward.setCloudFile(object);
					if (StringUtils3.isEmpty(object.getId())) {
						forward.setId(object.getFileId());
					} else {
						forward.setId(object.getId());
					}
					Gson gson = JsonParser.getGson();
					forward.setContent(gson.toJson(object));
					selectedList.add(forward);
				}
			}
			updateSelectionButton();
		}

	}

	/**
	 * In edit mode the confirm label shows the count, for example 3 picks give "确定(3)" in blue,
	 * and an empty selection leaves it grey. In browse mode the button gets the add icon but stays
	 * hidden until updateEmptyState shows it.
	 */
	private void updateSelectionButton() {
		if (editMode) {
			rightButton.setVisibility(View.VISIBLE);
			if (selectedList == null || selectedList.isEmpty()) {
				rightButton.setText("确定");
				rightButton.setTextColor(Color.parseColor("#999999"));
			} else {
				rightButton.setText("确定(" + selectedList.size() + ")");
				rightButton.setTextColor(Color.parseColor("#0099FF"));
			}
			if (StringUtils3.isEmpty(parentPath)) {
				bottomLayout.setVisibility(View.GONE);
			} else {
				bottomLayout.setVisibility(View.GONE);
			}
		} else {
			rightButton
					.setCompoundDrawablesWithIntrinsicBounds(com.elnoren.mobile.wenhuatongchuan.R.drawable.icon_group_add, 0, 0, 0);
			rightButton.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_FILE_DETAIL && resultCode == Activity.RESULT_OK) {
			deleteFile = data.getParcelableExtra("deleteFile");
			Iterator<CloudDiskFile> it = fileList.iterator();
			while (it.hasNext()) {
				CloudDiskFile item = it.next();
				if (StringUtils3.isEqual(item.getName(), deleteFile.getName())) {
					it.remove();
					break;
				}
			}
			fileAdapter.notifyDataSetChanged();
			listView.closeOpenedItem();
		} else if (requestCode == REQUEST_OPEN_FOLDER) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Bundle bundle = data.getBundleExtra("data");
					if (bundle != null) {
						bundle.putParcelableArrayList("selectedCloudList",
								bundle.getParcelableArrayList("selectedCloudList"));
						Intent intent = new Intent();
						intent.putExtra("data", bundle);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			} else if (resultCode == RESULT_SELECT_LIST && data != null) {
				ArrayList<ForwardCloudFile> list = data.getParcelableArrayListExtra("selectedList");
				selectedList.clear();
				selectedList.addAll(list);
				updateSelectionButton();
			}
		} else if (requestCode == REQUEST_IMPORT_FILE) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				Bundle bundle = data.getBundleExtra("data");
				if (bundle != null) {
					@SuppressWarnings("unchecked")
					ArrayList<ImportFileInfo> infos = (ArrayList<ImportFileInfo>) bundle.getSerializable("selectFile");
					if (infos != null && !infos.isEmpty()) {
						startImport(infos.get(0));
					}

				}
			}
		} else if (requestCode == REQUEST_WEB_APP) {
			this.loadFileList();
		} else if (requestCode == REQUEST_EDIT_FILE) {
			if (resultCode == Activity.RESULT_OK) {
				this.loadFileList();
			}
		} else if (requestCode == REQUEST_MOVE_FILE) {
			if (resultCode == Activity.RESULT_OK) {
				this.loadFileList();
			}
		} else if (requestCode == REQUEST_BATCH_EDIT) {
			if (resultCode == Activity.RESULT_OK) {
				this.loadFileList();
			}
		}
	}

	/**
	 * Created when the activity is constructed and shared by every upload task.
	 */
	private CloudFileUploadTask.UploadListener uploadListener = new CloudDiskUploadCallback(this);

	/**
	 * A new task uploads into the current folder path, and the latest task is kept so it can be
	 * cancelled.
	 */
	public void startImport(ImportFileInfo importFileInfo) {
		if (importFileInfo != null) {
			importTask = new CloudFileUploadTask(importFileInfo, parentPath);
			importTask.setListener(uploadListener);
			importTask.execute();
		}
	}

	/**
	 * Requests the status of one entry by token and encoded full path. Passing the file to
	 * RequestLoaderCallback lets applyFileDetail fill in its ids. If encoding throws, the path
	 * stays null.
	 */
	private void loadFileDetail(CloudDiskFile value) {
		loaderManager.destroyLoader(LOADER_FILE_OBJECT);
		Bundle bundle = new Bundle();
		String path = null;
		try {
			path = URLEncoder.encode(parentPath + "/" + value.getName(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		bundle.putString("apiUrl", ApiUrls.cloudStatusUrl(token, path));
		loaderManager.initLoader(LOADER_FILE_OBJECT, bundle, new RequestLoaderCallback(value));
	}

	/**
	 * Every open folder level receives the EventBus event, but only the instance whose parentPath
	 * equals the event path reloads; the root matches an empty path.
	 */
	@Subscribe
	public void onRefreshCloudList(CloudDiskPath cloudDiskPath) {
		String path = cloudDiskPath.getPath();
		if (StringUtils3.isEqual(parentPath, path)) {
			loadFileList();
		}
	}

	@Override
	public void onCompleteInBackground(int id, Result result) {
		if (StringUtils3.isEmpty(result.getRawData())) {
			return;
		}
		switch (id) {
			case LOADER_FILE_LIST:
				parseFileList(result);
				break;
			case LOADER_REFRESH_LIST:
				parseFolderList(result);
				break;
			case LOADER_FILE_OBJECT:
				parseObjectDetail(result);
				break;
			case LOADER_DELETE:
				parseDeleteResult(result);
				break;
			case LOADER_SUBMIT_PATHS:
				applyFileDetails(result);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		cancelImport();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
