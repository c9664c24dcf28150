/*
 * Screen for writing a new group topic with a title, text and up to nine images. On creation it
 * checks the login and the group arguments, binds the views, restores any saved draft and opens or
 * closes the image panel. Images come back from the album, gallery and camera activities through
 * onActivityResult into one list, in which placeholder items mark the add and pick slots.
 * Submitting runs UploadTask2 on a new thread to build the multipart request; a loader on the main
 * thread then sends it, and TopicSubmitCallback handles the reply. Each exit through
 * finishWithResult saves or clears the local draft.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ReplyResult;
import com.elnoren.mobile.group.TopicEditResult;
import com.elnoren.mobile.group.TopicHistory;
import com.elnoren.mobile.group.dao.TopicHistoryDao;
import com.elnoren.mobile.group.widget.AtToInBlueEditText;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.common.ImageFileCompressor;
import com.gartetor.common.ImageItem;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * Many fields and several methods are package-private because the listener and task classes in
 * this package read and call them directly.
 */
public class TopicEditorFragment extends Fragment {

	// request code

	private static final int REQUEST_ALBUM = 61946;
	/**
	 * Album and gallery both use REQUEST_ALBUM, so either result replaces the selection through
	 * setImages.
	 */
	private static final int REQUEST_CAMERA = 61947;

	/**
	 * A single loader id serves the submission: submitTopic and onTopicSubmitted destroy the
	 * loader, and UploadSuccessTask initialises it.
	 */
	static final int LOADER_TOPIC_SUBMIT = 65298;

	private static final int DEFAULT_CODE = 850;
	/**
	 * 是否已经处理过第一次焦点变化
	 */
	boolean hasFocused;
	/**
	 * Activity上下文
	 */
	Activity activity;
	/**
	 * 加载管理器对象
	 */
	LoaderManager loaderManager;
	/**
	 * 选择图片列表对象
	 */
	ImageSelectAdapter2 imageAdapter;

	/**
	 * Created lazily in buildRequestParams and kept after a failed submission, so a retry sends
	 * the same uuid. It is cleared only after a successful reply.
	 */
	private UUID requestUuid;
	/**
	 * 用于处理数据的Handler对象
	 */
	Handler handler = new Handler();

	private View containerView;
	private TextView selectedCountText;
	private TextView selectTipText;
	private EditText titleEditText;
	private AtToInBlueEditText contentEditText;
	private Button selectImageButton;
	private TextView imageCountText;
	private Button submitButton;
	private View imagePanel;
	RecyclerView selectedImageList;
	private View loadingView;

	private UserInfo currentUser;
	private int inputType;
	private int maxWidth;
	private Group group;

	/**
	 * Placeholder items. The list is either [galleryItem, takePhotoItem] when no image is chosen,
	 * or the chosen images followed by addImageItem.
	 */
	private ImageItem addImageItem = new ImageItem(ImageItem.SELECT_TYPE.SELECT_TYPE_ADD.ordinal());
	private ImageItem galleryItem = new ImageItem(ImageItem.SELECT_TYPE.SELECT_TYPE_GALLERY.ordinal());
	private ImageItem takePhotoItem = new ImageItem(ImageItem.SELECT_TYPE.SELECT_TYPE_TAKE_PHOTO.ordinal());
	/**
	 * 最大的选填图片数量9张
	 */
	private int maxImageCount = 9;
	/**
	 * 图片列表
	 */
	private List<ImageItem> selectedImages = new ArrayList<ImageItem>();
	/**
	 * 拍照保存的图片文件
	 */
	private File cameraImageFile;
	/**
	 * 标签信息，随话题一起提交
	 */
	private String flagInfo;

	private TopicHistoryDao topicHistoryDao;
	private TopicHistory draftHistory;
	/**
	 * 构建一个fragment
	 */
	public static TopicEditorFragment newInstance(Bundle args) {
		TopicEditorFragment fragment = new TopicEditorFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		//取得activity的上下文环境
		this.activity = getActivity();
		//获取当前的user对象
		currentUser = SessionManager.getInstance(this.activity).getCurrentUser();
		//获取加载的管理器对象
		loaderManager = getLoaderManager();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is always inflated and returned. On the two early-finish paths nothing is
		// bound, so the view fields stay null.
		View view = inflater.inflate(R.layout.fragment_topic_editor, container, false);
		//第一步：是否登录
		if (!SessionManager.getInstance(activity).isLoggedIn()) {
			ToastUtils.show(activity, "您还没有登录");
			getActivity().finish();
		} else {
			//第二步：判断数据
			Bundle args = getArguments();
			inputType = args.getInt("inputType");
			maxWidth = args.getInt("maxW");
			group = args.getParcelable("group");
			flagInfo = args.getString("flagInfo");
			// A group is usable if it has either an id or a bbsid.
			if (group == null || (StringUtils3.isEmpty(group.getId()) && StringUtils3.isEmpty(group.getBbsid()))) {
				//参数为空
				getActivity().finish();
			}else{
				//数据合理
				bindViews(view); //点击事件
				// Order matters here. restoreDraft needs the bound views and adapter, and
				// applyInputType runs last so it overrides the panel that setImages may have
				// opened during the restore.
				restoreDraft();  //恢复本地草稿
				applyInputType();
			}
		}
		return view;
	}

	/**
	 * Each clickable view gets its own ClickHandler, which dispatches on view id. The title field
	 * is hidden but is still read by updateSubmitState, addTextParts and saveDraft. The final
	 * resetImageList call must stay after all these bindings, because refreshImageCount touches
	 * the count texts, both edit texts and the submit button.
	 */
	private void bindViews(View view) {
		containerView = view.findViewById(com.elnoren.reader.R.id.rlContainer);
		containerView.setOnClickListener(new ClickHandler());

		titleEditText = (EditText) view.findViewById(R.id.etTitle);
		bindTextWatcher(titleEditText);
		titleEditText.setVisibility(View.GONE);

		contentEditText = (AtToInBlueEditText) view.findViewById(io.vov.vitamio.R.id.etContent);
		bindTextWatcher(contentEditText);

		selectImageButton = (Button) view.findViewById(R.id.btnSelectImage);
		selectImageButton.setOnClickListener(new ClickHandler());

		imageCountText = (TextView) view.findViewById(R.id.tvImageCount);

		submitButton = (Button) view.findViewById(com.elnoren.email.R.id.btnSubmit);
		submitButton.setOnClickListener(new ClickHandler());
		// Stays disabled until updateSubmitState finds some title, content or image.
		submitButton.setEnabled(false);

		imagePanel = view.findViewById(R.id.rlImagePanel);
		selectedImageList = (RecyclerView) view.findViewById(R.id.rvSelectedImage);
		LinearLayoutManager lm = new LinearLayoutManager(activity);
		lm.setOrientation(LinearLayoutManager.HORIZONTAL);
		selectedImageList.setLayoutManager(lm);
		imageAdapter = new ImageSelectAdapter2(activity, selectedImages);
		selectedImageList.setAdapter(imageAdapter);
		imageAdapter.setActionListener(new ImageListener());

		selectedCountText = (TextView) view.findViewById(R.id.tvSelectedCount);
		selectedCountText.setText("0" + "/" + maxImageCount);

		selectTipText = (TextView) view.findViewById(R.id.tvSelectTip);
		selectTipText.setText("还可以选择图片");

		loadingView = view.findViewById(R.id.viewLoading);
		//重置图片列表
		resetImageList();
	}
	/**
	 * bind数据库恢复信息
	 */
	private void restoreDraft() {
		// Drafts are keyed by user id, group id and bbsid, and image paths are stored joined by
		// ';' (see saveDraft). Paths whose file no longer exists are dropped: "a.jpg;b.jpg" with b
		// deleted restores one image, and if no path survives, the placeholder list stays.
		topicHistoryDao = TopicHistoryDao.getInstance(activity);
		draftHistory = topicHistoryDao.getByUidAndGroup(currentUser.getId(), group.getId(), group.getBbsid());
		if (draftHistory == null) {
			return;
		}
		titleEditText.setText(draftHistory.getTitle());
		contentEditText.setText(draftHistory.getContent());
		String selImg = draftHistory.getSelectImg();
		if (!StringUtils3.isEmpty(selImg)) {
			List<ImageItem> list = new ArrayList<>();
			String[] imgs = selImg.split(";");
			for (int i = 0; i < imgs.length; i++) {
				if (new File(imgs[i]).exists()) {
					ImageItem imItem = new ImageItem();
					imItem.setImagePath(imgs[i]);
					list.add(imItem);
				}
			}
			if (list.size() > 0) {
				setImages(list);
			}
		}
	}

	private void applyInputType() {
		// inputType 1 opens the panel and hides the keyboard. Any other value, including the
		// default 0 for a missing key, closes the panel and shows the keyboard.
		if (inputType == 1) {
			setImagePanelVisible(true);
		} else {
			setImagePanelVisible(false);
		}
	}

	/**
	 * Returns the list to the two placeholders and refreshes the counts, which also re-evaluates
	 * the submit button.
	 */
	private void resetImageList() {
		selectedImages.clear();
		selectedImages.add(galleryItem);
		selectedImages.add(takePhotoItem);
		//重新加载
		imageAdapter.notifyDataSetChanged();
		//图片数量刷新
		refreshImageCount();
	}

	private void refreshImageCount() {
		//根据图片对象计数
		int size = countSelectedImages();
		// Counts only real images. With 3 chosen, the badge shows "3", the counter "3/9", and the
		// tip says more can be picked. At 9, the tip says no more can be added, and at 0 the badge
		// is hidden.
		if (size == 0) {
			imageCountText.setVisibility(View.GONE);
			imageCountText.setText("");
		} else {
			imageCountText.setText(size + "");
			imageCountText.setVisibility(View.VISIBLE);
		}
		selectedCountText.setText(size + "" + "/" + maxImageCount);
		if (size < maxImageCount) {
			selectTipText.setText("还可以选择图片");
		} else {
			selectTipText.setText("不能再选择图片了");
		}
		updateSubmitState();
	}

	protected void updateSubmitState() {
		int imageSize = countSelectedImages();
		int titleSize = titleEditText.getText().toString().trim().length();
		int contentSize = contentEditText.getText().toString().trim().length();
		// Text is trimmed first, so whitespace-only fields do not enable submitting.
		if (titleSize > 0 || contentSize > 0 || imageSize > 0) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	private final class ImageListener implements ImageSelectAdapter2.ImageActionListener {

		@Override
		public void onPickClicked() {
			openAlbum();
		}

		@Override
		public void onTakePhotoClicked() {
			openCamera();
		}

		@Override
		public void onImageClicked(ImageSelectAdapter2.SelectedImageViewHolder holder) {
			// Images occupy the front of the list before addImageItem, so the adapter position is
			// also the index into getSelectedImages that the gallery uses as its start.
			openGallery(holder.getAdapterPosition());
		}

		@Override
		public void onDeleteClicked(ImageSelectAdapter2.SelectedImageViewHolder holder) {
			removeImage(holder);
		}
	}

	/**
	 * Builds a new list holding only items of type SELECT_TYPE_IMAGE, which leaves out the
	 * placeholder items built with other types.
	 */
	public List<ImageItem> getSelectedImages() {
		List<ImageItem> images = new ArrayList<ImageItem>();
		for (ImageItem item : selectedImages) {
			if (item.getSelectType() == ImageItem.SELECT_TYPE.SELECT_TYPE_IMAGE.ordinal()) {
				images.add(item);
			}
		}
		return images;
	}

	public int countSelectedImages() {
		int count = 0;
		for (ImageItem item : selectedImages) {
			if (item.getSelectType() == ImageItem.SELECT_TYPE.SELECT_TYPE_IMAGE.ordinal()) {
				count++;
			}
		}
		return count;
	}

	private void addImage(ImageItem item) {
		int size = countSelectedImages();
		// With images present, the new item is inserted before the trailing addImageItem: [a, b,
		// add] becomes [a, b, c, add], and index size-2 = 2 is the new item. Otherwise the
		// placeholders are replaced by [item, addImageItem]. There is no limit check here, because
		// openCamera refuses at the limit before a photo can arrive.
		if (size > 0) {
			selectedImages.add(selectedImages.size() - 1, item);
			imageAdapter.notifyItemInserted(selectedImages.size() - 2);
		} else {
			selectedImages.clear();
			selectedImages.add(item);
			selectedImages.add(addImageItem);
			imageAdapter.notifyDataSetChanged();
		}
		refreshImageCount();
	}

	private void setImages(List<ImageItem> images) {
		if (images == null) {
			return;
		}
		if (images.isEmpty()) {
			resetImageList();
			return;
		}
		selectedImages.clear();
		// More than maxImageCount items are cut to the first nine, so 12 returned items keep 9
		// plus addImageItem.
		if (images.size() <= maxImageCount) {
			selectedImages.addAll(images);
		} else {
			selectedImages.addAll(images.subList(0, maxImageCount));
		}
		selectedImages.add(addImageItem);
		imageAdapter.notifyDataSetChanged();
		setImagePanelVisible(true);
		refreshImageCount();
		// The scroll is posted on handler to run 200 ms later, instead of running at once.
		handler.postDelayed(new ScrollToBottomTask(this), 200);	
	}

	/**
	 * Shared by the title and content fields. A click hides the panel, gaining focus hides it
	 * after the first focus change, and text edits go to SubmitStateWatcher.
	 */
	private void bindTextWatcher(EditText et) {
		et.setOnClickListener(new HidePanelOnClickListener(this));
		et.setOnFocusChangeListener(new HidePanelOnFocusListener(this));
		et.addTextChangedListener(new SubmitStateWatcher(this));
	}

	private void openGallery(int pos) {
		Intent intent = new Intent();
		intent.setClass(activity, AlbumGalleryActivity.class);
		// Sends a copy of the real images and the tapped index; the result comes back under
		// REQUEST_ALBUM.
		ArrayList<ImageItem> images = new ArrayList<ImageItem>();
		images.addAll(getSelectedImages());
		intent.putExtra("selectedBmp", images);
		intent.putExtra("position", pos);
		this.getActivity().startActivityForResult(intent, REQUEST_ALBUM);
	}

	private void openAlbum() {
		Intent intent = new Intent();
		intent.setClass(activity, AlbumActivity.class);
		// The cast holds because getSelectedImages builds an ArrayList.
		intent.putExtra("selectedBmp", (ArrayList<ImageItem>) getSelectedImages());
		intent.putExtra("imgMaxSize", maxImageCount);
		this.getActivity().startActivityForResult(intent, REQUEST_ALBUM);
	}

	private void openCamera() {
		int size = countSelectedImages();
		// At the limit, only a toast is shown and no camera intent is started.
		if (size >= maxImageCount) {
			ToastUtils.show(activity, "亲，您添加的图片数量已经达到限制了哦~");
		} else {
			File dir = new File(AppPaths.ROOT_DIR, "topicimg");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The file is named after the current time in milliseconds and kept in a field,
			// because onActivityResult reads it back to add the photo.
			cameraImageFile = new File(dir, System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
			this.getActivity().startActivityForResult(intent, REQUEST_CAMERA);
		}
	}

	private void removeImage(ImageSelectAdapter2.SelectedImageViewHolder holder) {
		selectedImages.remove(holder.getAdapterPosition());
		imageAdapter.notifyItemRemoved(holder.getAdapterPosition());
		refreshImageCount();
		// If only addImageItem is left, the list goes back to the placeholders; for example, [a,
		// add] becomes [add] after a is removed, and is then reset.
		if (selectedImages.size() <= 1) {
			resetImageList();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An album or gallery result counts only with RESULT_OK and non-null data, and its list
		// replaces the whole selection.
		if (requestCode == REQUEST_ALBUM && resultCode == Activity.RESULT_OK
				&& data != null) {
			ArrayList<ImageItem> images = (ArrayList<ImageItem>) data
					.getSerializableExtra("selectedBmp");
			setImages(images);
		} else if (requestCode == REQUEST_CAMERA) {
			// The camera result code is not checked. A photo is added only if its file exists, and
			// the field is then cleared so the same photo is not added twice.
			if (cameraImageFile != null && cameraImageFile.exists()) {
				String filePath = cameraImageFile.toString();
				ImageItem item = new ImageItem();
				item.setImagePath(filePath);
				addImage(item);
				cameraImageFile = null;
			}
		}
	}

	void setImagePanelVisible(boolean visible) {
		// The panel and the keyboard are kept exclusive, so showing one hides the other.
		if (visible) {
			imagePanel.setVisibility(View.VISIBLE);
			hideKeyboard();
		} else {
			imagePanel.setVisibility(View.GONE);
			showKeyboard();
		}
	}

	private void toggleImagePanel() {
		// Unlike setImagePanelVisible(false), closing the panel here does not show the keyboard.
		if (imagePanel.getVisibility() == View.VISIBLE) {
			imagePanel.setVisibility(View.GONE);
		} else {
			imagePanel.setVisibility(View.VISIBLE);
			hideKeyboard();
		}
	}

	private void submitTopic() {
		// Destroying the old loader first makes initLoader in UploadSuccessTask create a new
		// loader instead of returning the previous one and its result. Request building, including
		// image compression, then runs on a separate thread.
		loaderManager.destroyLoader(LOADER_TOPIC_SUBMIT);
		loadingView.setVisibility(View.VISIBLE);
		new Thread(new UploadTask2(this)).start();
	}

	private class ClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == com.elnoren.reader.R.id.rlContainer) {
				// Tapping outside the editor cancels, but finishWithResult still saves the draft.
				finishWithResult(Activity.RESULT_CANCELED, null);
			} else if (id == R.id.btnSelectImage) {
				toggleImagePanel();
			} else if (id == com.elnoren.email.R.id.btnSubmit) {
				submitTopic();
			}
		}
	}

	/**
	 * Called on UploadTask2's thread. circleId and bbsid are sent only when non-empty, and maxW
	 * only when above 0; for example, a group with only a bbsid and maxWidth 720 yields uuid,
	 * bbsid, uid and maxW=720.
	 */
	final List<NameValuePair> buildRequestParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (requestUuid == null) {
			requestUuid = UUID.randomUUID();
		}
		params.add(new BasicNameValuePair("uuid", requestUuid.toString()));
		if (!StringUtils2.isEmpty(group.getId())) {
			params.add(new BasicNameValuePair("circleId", group.getId()));
		}
		if (!StringUtils3.isEmpty(group.getBbsid())) {
			params.add(new BasicNameValuePair("bbsid", group.getBbsid()));
		}
		params.add(new BasicNameValuePair("uid", currentUser.getId()));
		if (maxWidth > 0) {
			params.add(new BasicNameValuePair("maxW", "" + maxWidth));
		}
		return params;
	}
	/**
	 * 加入文本
	 */
	void addTextParts(MultipartEntity mEntity) throws Exception {
		// Runs on the worker thread. Title and content are trimmed and sent as UTF-8 parts,
		// flagInfo is added only when non-empty, and the images follow.
		String title = titleEditText.getText().toString().trim();
		mEntity.addPart("topicTitle", new StringBody(title, Charset.forName("UTF-8")));
		String content = contentEditText.getText().toString().trim();
		mEntity.addPart("topicContent", new StringBody(content, Charset.forName("UTF-8")));
		if (!StringUtils3.isEmpty(flagInfo)) {
			mEntity.addPart("flagInfo", new StringBody(flagInfo, Charset.forName("UTF-8")));
		}
		addImageParts(mEntity, getSelectedImages());
	}
	/**
	 * 构造图片部分信息
	 */
	void addImageParts(MultipartEntity mEntity, List<ImageItem> parts) throws Exception {
		// Each image is resolved, compressed by ImageFileCompressor and added under the repeated
		// part name "files". An item whose path or compressed file is missing is skipped without
		// error.
		for (ImageItem item : parts) {
			String path = ImageFileCompressor.compress(resolveImagePath(item));
			if (!StringUtils3.isEmpty(path)) {
				File f = new File(path);
				if (f.exists()) {
					mEntity.addPart("files", new FileBody(f));
				}
			}
		}
	}

	private String resolveImagePath(ImageItem item) {
		if (item == null || StringUtils3.isEmpty(item.getImagePath())) {
			return null;
		}
		String path = item.getImagePath();
		if (path.startsWith("file://")) {
			path = path.substring("file://".length());
		}
		if (StringUtils3.isEmpty(path) || !new File(path).exists()) {
			path = null;
		}
		return path;
	}
	/**
	 * 发送成功 资源回收
	 */
	public void onSubmitFinished(String message, String json) {
		if (message != null) {
			ToastUtils.show(activity, message);
		}
		// Removes the draft that was loaded when the screen opened.
		if (draftHistory != null) {
			topicHistoryDao.removeByUidAndGroup(draftHistory.getUid(), draftHistory.getGroupId(), draftHistory.getGroupBBSId());
		}
		// The fields are cleared before finishWithResult, so its saveDraft finds nothing and
		// removes the draft instead of saving the sent topic again.
		resetImageList();
		setImagePanelVisible(false);
		titleEditText.setText("");
		contentEditText.setText("");
		updateSubmitState();
		finishWithResult(Activity.RESULT_OK, json);
	}
	/**
	 * 提示错误信息
	 */
	void showToast(final String message) {
		ToastUtils.show(activity, message);
	}
	/**
	 * 隐藏键盘
	 */
	protected void hideKeyboard() {
		InputMethodManager imm =
				(InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
	}

	protected void showKeyboard() {
		InputMethodManager imm =
				(InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(contentEditText, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Always saves or clears the draft before finishing. The result intent carries an "args"
	 * bundle with NewTopicJson only when json is non-null; otherwise args is null.
	 */
	public void finishWithResult(int code, String json) {
		hideKeyboard();
		saveDraft();
		Bundle data = null;
		if (json != null) {
			try {
				data = new Bundle();
				data.putString("NewTopicJson", json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Intent intent = new Intent();
		intent.putExtra("args", data);
		getActivity().setResult(code, intent);
		getActivity().finish();
	}

	private void saveDraft() {
		String title = titleEditText.getText().toString().trim();
		String content = contentEditText.getText().toString().trim();
		List<ImageItem> img = getSelectedImages();
		// With no trimmed title, no content and no images, the stored draft is deleted. Otherwise
		// image paths are joined with ';' and no trailing separator, e.g. "/a.jpg;/b.jpg", which
		// is the format restoreDraft splits.
		if (StringUtils3.isEmpty(title) && StringUtils3.isEmpty(content) && img.isEmpty()) {
			topicHistoryDao.removeByUidAndGroup(currentUser.getId(), group.getId(), group.getBbsid());
		} else {
			String selectImgs = "";
			for (int i = 0; i < img.size(); i++) {
				String imgPath = img.get(i).getImagePath();
				if (i == img.size() - 1) {
					selectImgs += imgPath;
				} else {
					selectImgs += imgPath + ";";
				}
			}
			TopicHistory topic = new TopicHistory();
			topic.setUid(currentUser.getId());
			topic.setSelectImg(selectImgs);
			topic.setTitle(title);
			topic.setContent(content);
			topic.setGroupId(group.getId());
			topic.setGroupBBSId(group.getBbsid());
			topicHistoryDao.save(topic);
		}
	}
	/**
	 * LoaderCallbacks接口对象实现类
	 */
	@SuppressWarnings("rawtypes")
	final class TopicSubmitCallback implements LoaderManager.LoaderCallbacks {

		/**
		 * Multipart body built by UploadTask2. The loader receives it together with the args
		 * bundle that holds the url.
		 */
		MultipartEntity entity;

		TopicSubmitCallback(MultipartEntity entity) {
			this.entity = entity;
		}

		@SuppressWarnings("unchecked")
		@Override
		public Loader onCreateLoader(int id, Bundle args) {
			if (id == LOADER_TOPIC_SUBMIT) {
				return new DepDataLoader<TopicEditResult>(activity, args, entity, ReplyResult.class, false);
			}
			return null;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onLoadFinished(Loader loader, Object data) {
			onTopicSubmitted((Loader<TData<TopicEditResult>>) loader, (TData<TopicEditResult>) data);
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void onLoaderReset(Loader loader) {
		}

		@SuppressWarnings("unchecked")
		public void onTopicSubmitted(final Loader<TData<TopicEditResult>> loader, TData<TopicEditResult> data) {			
			loadingView.setVisibility(View.GONE);
			// The loader is destroyed on both outcomes, so a later submit starts fresh.
			loaderManager.destroyLoader(LOADER_TOPIC_SUBMIT);
			// Result 1 counts as success, and the uuid is cleared so the next topic gets a new
			// one. On failure the uuid stays for a retry, and the server message or a fixed
			// fallback text is shown.
			if (data.getResult() == 1) {
				requestUuid = null;
				onSubmitFinished(data.getMsg(), data.getJson());
			} else {
				String msg = data.getErrorMsg();
				if (StringUtils3.isEmpty(msg)) {
					msg = "抱歉，发表话题失败~~(>_<)~~，请稍后再试";
				}
				showToast(msg);
			}
		}
	}
}
