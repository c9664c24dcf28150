/*
 * Displays one image from a swipeable set and handles everything the user can do with it.
 * onCreateView picks the image URL from the arguments (a direct "url", or the CommenImage's
 * thumbnail and full-size URLs), rewrites it for the screen size, and builds the views in
 * initViews. It then shows a cached file or fetches one through loadImage and Glide. showImage
 * records the shown file's path in imagePath, which the save, share, QR-scan and cloud-upload
 * actions all read, so those actions need an image to have been shown first. Scanned QR text goes
 * through handleScanResult, which opens a different activity depending on the prefix, URL
 * parameters or ISBN it finds.
 */
package com.elnoren.mobile.group.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnoren.core.BaseActivity3;
import com.elnoren.core.BaseFragment;
import com.elnoren.core.NavigableFragment;
import com.elnoren.core.NavigableFragment.FragmentListener;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.chat.util.ChatShareHelper;
import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.elnoren.mobile.clouddisk.ui.CloudFileDetailActivity;
import com.elnoren.mobile.clouddisk.ui.CloudFolderListActivity;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.group.CommenImage;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoLauncher;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.resource.ui.ValidateUserCodeActivity;
import com.elnoren.mobile.scan.CaptureISBNLoading;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.gartetor.ProxyConfig;
import com.gartetor.cache.CachePaths;
import com.gartetor.cache.DiskCache;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.RegexUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also registered as a pre-draw listener: every onPreDraw call starts a new 300 ms animator from 0
 * to 1, handed to ColorAnimationListener together with this fragment.
 */
public class ImageViewerFragment extends BaseFragment implements
		ViewTreeObserver.OnPreDrawListener {
	/**
	 * Upper bounds, in pixels, used only by decodeSampledBitmap to downsample an image before QR
	 * decoding.
	 */
	private static final int MAX_WIDTH = 1280;
	private static final int MAX_HEIGHT = 1080;
	/**
	 * Starts as the "url" argument or the item's thumbnail URL, then is replaced by the resized
	 * URL from CommonUtils2.resizeImageUrl.
	 */
	String imageUrl;
	View rootView;
	private TextView indicatorText;
	private SubsamplingScaleImageView imageView;
	View errorView;
	private TextView errorText;
	private Bitmap bitmap;
	/**
	 * Absolute path of the file currently shown; it is set only by showImage and stays null until
	 * an image has loaded.
	 */
	String imagePath;
	private View originalButtonView;
	TextView progressText;
	ImageView cancelImage;
	DownloadTask2 downloadTask;
	/**
	 * Full-size URL: the item's imgUrl when present, otherwise the not-yet-resized imageUrl;
	 * showOriginalButton reads a "_fileSize=" suffix from it.
	 */
	String originalUrl;
	/**
	 * Taken from the "canCheckOriImg" argument; when false, loadImage never offers the
	 * original-image button.
	 */
	boolean canCheckOriginal;
	/**
	 * Size of the original image in bytes, filled in by showOriginalButton or FileSizeTask once a
	 * positive size is known; 0 otherwise.
	 */
	long originalSize = 0;
	/**
	 * Zero-based position of this image in the set; with totalCount it forms the indicator text.
	 */
	private int offset;
	private int totalCount;
	private ResourceOpener resourceManager;
	View uploadView;
	ProgressBar uploadProgressBar;
	TextView closeButton;
	TextView uploadProgressText;
	View uploadingView;
	View uploadSuccessView;
	View uploadFailView;
	TextView reloadButton;
	CloudFileUploadTask cloudUploadTask;
	/**
	 * While -1, a long press runs scanImageFromUrl; any other value is passed to showImageMenu,
	 * where 1 makes the QR button visible.
	 */
	int longClickMode = -1;
	ProgressDialog progressDialog;
	/**
	 * Request code for picking a cloud folder; onActivityResult only acts on results carrying this
	 * code.
	 */
	private static final int REQUEST_CODE_CLOUD_FOLDER = 0x4099;
	/**
	 * Bound to the looper of the thread that constructs the fragment.
	 */
	Handler handler = new Handler();
	/**
	 * Static, so all instances share one background executor for QrDecodeAsyncTask.
	 */
	private static Executor executor = ThreadPools.defaultExecutor();
	ProgressBar loadingProgress;
	private CommenImage imageItem;
	protected FragmentListener fragmentHelper;

	/**
	 * Does nothing when no helper is set; otherwise it reports the fragment and passes the same
	 * helper on to navigable fragments, so they report to the same listener.
	 */
	public void addFragment(Fragment fragment) {
		if (fragmentHelper != null) {
			fragmentHelper.onFragmentAdded(fragment);
			if (fragment instanceof NavigableFragment) {
				((NavigableFragment) fragment).setFragmentListener(fragmentHelper);
			}
		}
	}

	/**
	 * Same as addFragment(Fragment), but also passes the replaceCurrent flag through to the
	 * listener.
	 */
	public void addFragment(Fragment fragment, boolean replaceCurrent) {
		if (fragmentHelper != null) {
			fragmentHelper.onFragmentAdded(fragment, replaceCurrent);
			if (fragment instanceof NavigableFragment) {
				((NavigableFragment) fragment).setFragmentListener(fragmentHelper);
			}
		}
	}

	public FragmentListener getFragmentHelper() {
		return fragmentHelper;
	}

	public void setFragmentHelper(FragmentListener fragmentHelper) {
		this.fragmentHelper = fragmentHelper;
	}

	/**
	 * Argument keys read later are "url", "canCheckOriImg", "imageItem", "offset" and
	 * "totalCount".
	 */
	public static ImageViewerFragment newInstance(Bundle args) {
		ImageViewerFragment instance = new ImageViewerFragment();
		instance.setArguments(args);
		return instance;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host is a FragmentActivity.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public boolean onPreDraw() {
		ValueAnimator valueAnimator = new ValueAnimator();
		valueAnimator.setFloatValues(0.0f, 1.0f);
		valueAnimator.addUpdateListener(new ColorAnimationListener(this, valueAnimator));
		valueAnimator.setDuration(300);
		valueAnimator.start();
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Assumes arguments were set, as newInstance does; without them args is null and the next
		// line fails.
		Bundle args = getArguments();
		imageUrl = args.getString("url");
		canCheckOriginal = args.getBoolean("canCheckOriImg", false);
		imageItem = args.getParcelable("imageItem");
		// Returning null leaves the fragment without a view and skips all loading.
		if (StringUtils3.isEmpty(imageUrl) && imageItem == null) {
			ToastUtils.showText(getActivity(), "图片地址为空");
			return null;
		}
		// Falls back to the item's thumbnail URL and, when that is empty, to its full-size URL;
		// the fallback is written back into imageItem.
		if (StringUtils3.isEmpty(imageUrl) && imageItem != null) {
			if (StringUtils3.isEmpty(imageItem.getLitimg())) {
				imageItem.setLitimg(imageItem.getImgUrl());
			}
			imageUrl = imageItem.getLitimg();
		}
		// Catches an item whose thumbnail and full-size URLs are both empty.
		if (StringUtils3.isEmpty(imageUrl)) {
			ToastUtils.showText(getActivity(), "图片地址为空");
			return null;
		}
		int h = DisplayUtils.getScreenHeight(activity);
		int w = DisplayUtils.getScreenWidth(activity);
		Uri uri = Uri.parse(imageUrl);
		int rw = 0;
		int rh = 0;
		// Optional "rw" and "rh" query parameters give the image's real size; both must be
		// present, and a parse failure leaves both at 0.
		try {
			String rws = uri.getQueryParameter("rw");
			String rhs = uri.getQueryParameter("rh");
			if (!StringUtils3.isEmpty(rws) && !StringUtils3.isEmpty(rhs)) {
				rw = Integer.parseInt(rws);
				rh = Integer.parseInt(rhs);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Uses the real size only when it is smaller than the screen in at least one dimension.
		// For example, on a 1080x1920 screen, rw=800 and rh=600 gives 800x600, while rw=2000 and
		// rh=3000 keeps 1080x1920.
		if (rw > 0 && rh > 0 && (rw < w || rh < h)) {
			w = rw;
			h = rh;
		}
		// originalUrl is chosen before resizing, so it keeps the unresized address.
		if (imageItem != null && !StringUtils3.isEmpty(imageItem.getImgUrl())) {
			this.originalUrl = imageItem.getImgUrl();
		} else {
			this.originalUrl = imageUrl;
		}
		imageUrl = CommonUtils2.resizeImageUrl(imageUrl, w, h, 0);
		offset = args.getInt("offset");
		totalCount = args.getInt("totalCount");
		View root = inflater.inflate(R.layout.fragment_topic_image_viewer, container, false);
		initViews(root);
		// The cache key is the resized URL; an existing cached file skips the network completely.
		String filePath = CachePaths.getOriginalImagePath(imageUrl);
		File file = new File(filePath);
		if (file.exists()) {
			showImage(file);
		} else {
			loadImage(imageUrl);
		}
		return root;
	}

	private void initViews(View root) {
		loadingProgress = (ProgressBar) root.findViewById(io.vov.vitamio.R.id.pbLoading);
		loadingProgress.setVisibility(View.VISIBLE);
		indicatorText = (TextView) root.findViewById(R.id.tvIndicator);
		// Shows a one-based position; for example, offset 0 and totalCount 5 give "1/5".
		indicatorText.setText(offset + 1 + "/" + totalCount);
		imageView = (SubsamplingScaleImageView) root.findViewById(R.id.ivImage);
		imageView.setOnClickListener(new BackPressOnClickListener(this));
		errorText = (TextView) root.findViewById(R.id.error_text);
		errorView = root.findViewById(R.id.rl_error_view);
		originalButtonView = root.findViewById(R.id.rlCheckOriginalImg);
		progressText = (TextView) root.findViewById(R.id.tvProgress);
		cancelImage = (ImageView) root.findViewById(R.id.ivCanncel);
		progressText.setOnClickListener(clickListener);
		cancelImage.setOnClickListener(clickListener);
		resourceManager = new ResourceOpener(activity);
		// The helper is copied into ResourceOpener here, so setFragmentHelper must be called
		// before the view is created for scan results to use it.
		resourceManager.setFragmentListener(fragmentHelper);
		rootView = root.findViewById(R.id.rootView);

		uploadView = root.findViewById(R.id.upload_view);
		// The upload panel stays hidden until an upload is shown; onBackPressed2 checks its
		// visibility.
		uploadView.setVisibility(View.GONE);
		uploadProgressBar = (ProgressBar) uploadView.findViewById(R.id.progress_bar);
		closeButton = (TextView) uploadView.findViewById(R.id.btn_close);
		closeButton.setOnClickListener(clickListener);
		uploadProgressText = (TextView) uploadView.findViewById(com.elnoren.reader.R.id.tv_progress);
		uploadingView = uploadView.findViewById(R.id.rl_upload);
		uploadSuccessView = uploadView.findViewById(R.id.rl_upload_success);
		uploadFailView = uploadView.findViewById(R.id.rl_upload_fail);
		reloadButton = (TextView) uploadView.findViewById(R.id.tv_fail_reload);
		// The reload button's text is replaced with a fixed string.
		reloadButton.setText("上传失败");
	}

	final void loadImage(String imagePath) {
		errorView.setVisibility(View.GONE);
		String localPath;
		boolean original = false;
		if (imagePath.startsWith("file://")) {
			localPath = imagePath;
		} else {
			localPath = CachePaths.getOriginalImagePath(imagePath);
			if (new File(localPath).exists()) {
				original = true;
			} else {
				localPath = CachePaths.getImagePath(imagePath);
			}
		}
		// When nothing usable is on disk, Glide downloads the URL, and FileDownloadTarget receives
		// the local path chosen above.
		if (StringUtils3.isEmpty(localPath) || !new File(localPath).exists()) {
			Glide.with(getActivity()).load(imagePath).downloadOnly(new FileDownloadTarget(this, localPath));
		} else {
			showImage(new File(localPath));
			// The original-image button is offered only when the arguments allow it and the copy
			// on screen is not already the original.
			if (canCheckOriginal && !original) {
				showOriginalButton();
			}
		}
	}

	/**
	 * Hides the spinner, shows the error view and attaches ButtonClickListener2 to the error text.
	 */
	final void showLoadError() {
		loadingProgress.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		errorText.setOnClickListener(new ButtonClickListener2(this));
	}

	void showImage(File file) {
		// Ignores the call once the fragment is unavailable or when the file is missing, so
		// imagePath keeps its previous value.
		if (isUnavailable() || file == null || !file.exists()) return;
		imagePath = file.getAbsolutePath();
		imageView.setOnImageEventListener(new ImageLoadListener2(this));
		setupImageScale(file);
		// The long-click listener is attached only after an image exists, so the menu actions
		// always have a path.
		imageView.setOnLongClickListener(new ImageLongClickListener());
	}

	/**
	 * Reads only the image bounds, without allocating pixels, to compute a fit-to-width scale. For
	 * example, a 540-pixel-wide image on a 1080-pixel-wide screen gives 2.0, used as both the
	 * minimum scale and the initial scale.
	 */
	private void setupImageScale(File file) {
		int width = DisplayUtils.getScreenWidth(getActivity());
        int height = DisplayUtils.getScreenHeight(getActivity());
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        int imageWidth = opts.outWidth;
        int imageHeight = opts.outHeight;
        opts.inJustDecodeBounds = false;
        float scale = (float) width / imageWidth;
        imageView.setMinScale(scale);
        // The ratio uses integer division. A 1080x4000 image on a 1920-pixel-high screen gives 3
        // and takes the tall-image branch, while 1080x3000 gives 2 and takes the normal branch.
        // Both branches anchor the view at the top-left point (0,0).
        if (imageHeight < height || imageHeight / imageWidth < 3) {
        	imageView.setMinimumScaleType(3);
            imageView.setImage(ImageSource.uri(Uri.fromFile(file)), new ImageViewState(scale, new PointF(0, 0), 0));
            imageView.setDoubleTapZoomStyle(3);
        } else {
        	// 长图：高度超过屏幕且高宽比不小于 3
        	imageView.setMinimumScaleType(2);
            imageView.setImage(ImageSource.uri(Uri.fromFile(file)), new ImageViewState(scale, new PointF(0, 0), 0));
        }
	}

	/**
	 * One shared listener serves the progress text, the cancel icon and the upload panel's close
	 * button.
	 */
	private View.OnClickListener clickListener = new FolderActionClickListener(this);

	/**
	 * Opens the folder picker in mode 2; the chosen folder returns through onActivityResult.
	 */
	private void openCloudFolderList() {
		Intent intent = new Intent(getActivity(), CloudFolderListActivity.class);
		intent.putExtra("mode", 2);
		startActivityForResult(intent, REQUEST_CODE_CLOUD_FOLDER);
	}

	/**
	 * Builds the remote path from the chosen folder. With an empty parent, the root-folder name
	 * gives "" and "Photos" gives "/Photos"; with parent "/a" and name "b" the path is "/a/b".
	 */
	private void uploadToCloud(CloudDiskFile folder) {
		String targetPath;
		if (StringUtils3.isEmpty(folder.getParentPath())) {
			if (StringUtils3.isEqual("根目录", folder.getName())) {
				targetPath = "";
			} else {
				targetPath = "/" + folder.getName();
			}
		} else {
			targetPath = folder.getParentPath() + "/" + folder.getName();
		}
		// Nothing is uploaded until an image has been shown and its file still exists; a copy is
		// uploaded, not the file itself.
		if (!StringUtils3.isEmpty(imagePath)) {
			File srcFile = new File(imagePath);
			if (srcFile.exists()) {
				File file = copyToCache(srcFile);
				if (file != null) {
					cloudUploadTask = new CloudFileUploadTask(file, targetPath);
					cloudUploadTask.setListener(cloudTaskListener);
					cloudUploadTask.execute(new String[0]);
				}
			}
		}
	}

	/**
	 * Copies the image into the shared temp directory under a name stamped to the second, so two
	 * copies made in the same second map to the same file.
	 */
	private File copyToCache(File srcFile) {
		File file = null;
		if (!CloudFileDetailActivity.TEMP_DIR.exists()) {
			CloudFileDetailActivity.TEMP_DIR.mkdirs();
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date now = new Date();
		file = new File(CloudFileDetailActivity.TEMP_DIR, "图片" + format.format(now) + ".jpg");
		CommonUtils2.copyFileWithProgress(srcFile, file);
		return file;
	}

	private CloudFileUploadTask.UploadListener cloudTaskListener = new UploadCallback(this);

	@Override
	public void onBackPressed2() {
		if (uploadView.getVisibility() == View.VISIBLE) {
			uploadView.setVisibility(View.GONE);
			cloudUploadTask.onCancelled();
		} else {
			super.onBackPressed2();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful folder pick that carries data starts an upload; every result is still
		// passed to super.
		if (requestCode == REQUEST_CODE_CLOUD_FOLDER && resultCode == Activity.RESULT_OK && data != null) {
			CloudDiskFile cloudDiskFile = (CloudDiskFile) data.getParcelableExtra("folder");
			uploadToCloud(cloudDiskFile);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Copies the shown image into the disk-cache image directory under a millisecond-stamped name,
	 * then inserts a MediaStore row whose DATA column points at that copy so galleries can list
	 * it.
	 */
	private void saveImage() {
		File file = DiskCache.getInstance().getDirectory("chaoxingmobile_images");
		file = new File(file, System.currentTimeMillis() + ".jpg");
		CommonUtils2.copyFile(new File(imagePath), file);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		ToastUtils.showText(getActivity(), "保存图片成功");
	}

	/**
	 * Shows a non-cancelable progress dialog, registers it with WindowTracker, and decodes on a
	 * new thread through QrCodeDecodeTask.
	 */
	private void recognizeQrCode(String imagePath) {
		progressDialog = new ProgressDialog(activity, R.style.theme_customer_progress_dialog);
		progressDialog.setMessage("正在识别...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		WindowTracker.getInstance().onDialogShown(progressDialog);
		new Thread(new QrCodeDecodeTask(this, imagePath)).start();
	}

	/**
	 * Runs QrDecodeAsyncTask on the shared static executor rather than on a new thread.
	 */
	private void scanImageFromUrl() {
		new QrDecodeAsyncTask(this).executeOnExecutor(executor, new Void[0]);
	}

	/**
	 * Opens the image menu at the bottom of this fragment's view and registers it with
	 * WindowTracker.
	 */
	void showImageMenu(int showQrCode) {
		ImageMenuPopup popup = new ImageMenuPopup(getActivity(), showQrCode);
		popup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
		WindowTracker.getInstance().onPopupShown(popup);
	}

	/**
	 * 扫描二维码
	 */
	public Result decodeQrCode(String savedFilePath) {
		// Blocking decode. It returns null for an empty path, a file that cannot be decoded, or an
		// image with no recognisable code.
		Result result;
		if (TextUtils.isEmpty(savedFilePath)) {
			result = null;
		} else {
			Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
			hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
			Vector decodeFormats = new Vector();
			if (decodeFormats == null || decodeFormats.isEmpty()) {
				decodeFormats = new Vector();
				// Accepts one-dimensional barcodes, QR codes and Data Matrix codes.
				decodeFormats.addAll(com.google.zxing.client.android.DecodeFormatManager.ONE_D_FORMATS);
				decodeFormats.addAll(com.google.zxing.client.android.DecodeFormatManager.QR_CODE_FORMATS);
				decodeFormats.addAll(com.google.zxing.client.android.DecodeFormatManager.DATA_MATRIX_FORMATS);
			}
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
			// A downsampled bitmap keeps the pixel array below small; a 1280x1080 bitmap already
			// needs about 1.38 million ints.
			Bitmap bitmap = decodeSampledBitmap(savedFilePath);
			if (bitmap == null) {
				result = null;
			} else {
				int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
				bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
				com.google.zxing.RGBLuminanceSource source = new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
				// HybridBinarizer turns the luminance values into black and white before
				// MultiFormatReader tries each format in the hints.
				BinaryBitmap bitmap1 = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
				MultiFormatReader reader = new MultiFormatReader();
				try {
					result = reader.decode(bitmap1, hints);
				} catch (NotFoundException e) {
					e.printStackTrace();
					result = null;
				}
			}
		}
		return result;
	}

	protected void handleScanText(CharSequence text) {
		handleScanResult(text.toString());
	}

	/**
	 * Null is ignored. The checks run in a fixed order: the machine markers "BORROWMACHINE:" or
	 * "GEDE:" anywhere in the text, then the "GROUP:", "userInfoQR:" and "userInviteCodeQR:"
	 * prefixes, then any URL, then an ISBN; anything else only shows a toast.
	 */
	protected void handleScanResult(String result) {
		if (null != result) {
			ActivityUtils.onScanResult(activity);
			Intent ie = new Intent(activity, CaptureISBNLoading.class);
			ie.putExtra("CaptureIsbn", result);
			if (result.contains("BORROWMACHINE:") || result.contains("GEDE:")) {
				// Started through the host activity, so the result for code 993 goes to the
				// activity rather than this fragment.
				getActivity().startActivityForResult(ie, 993);
			} else if (result.startsWith("GROUP:")) {
				Intent intent = new Intent(activity, AddGroupByQRCodeActivity.class);
				intent.putExtra("CaptureIsbn", result);
				activity.startActivity(intent);
			} else if (result.startsWith("userInfoQR:")) {
				if (!redirectToLoginIfNeeded()) {
					// replace removes every occurrence of the marker, not just the leading one;
					// the rest is taken as the uid.
					String uid = result.replace("userInfoQR:", "");
					LoginInfoLauncher.launch(activity, uid);
				}
			} else if (result.startsWith("userInviteCodeQR:")) {
				if (!redirectToLoginIfNeeded()) {
					String code = result.substring("userInviteCodeQR:".length());
					Intent intent = new Intent(activity, ValidateUserCodeActivity.class);
					Bundle args = new Bundle();
					args.putString("inviteCode", code);
					intent.putExtra("args", args);
					activity.startActivity(intent);
				}
			} else {
				// A URL whose "_type" parameter is 1 and that carries an invite code leads to the
				// user or invite flow; every other URL opens in the in-app web viewer.
				if (RegexUtils.containsUrl(result)) {
					String[] params = splitQuery(result);
					String inviteCode = null;
					int typeParam = getTypeParam(params);
					inviteCode = getInviteCode(params);
					if (typeParam == 1 && !StringUtils3.isEmpty(inviteCode)) {
						if (!redirectToLoginIfNeeded()) {
							String[] userInfo = parseUserParams(params);
							// Either uid or puid being non-empty is enough to open the user's
							// profile; otherwise the invite code is validated.
							if (userInfo != null && (!StringUtils3.isEmpty(userInfo[0]) || !StringUtils3.isEmpty(userInfo[1]))) {
								LoginInfoLauncher.launchWithUid(activity, userInfo[0], userInfo[1]);
							} else {
								Intent intent = new Intent(activity, ValidateUserCodeActivity.class);
								Bundle args = new Bundle();
								args.putString("inviteCode", inviteCode);
								intent.putExtra("args", args);
								activity.startActivity(intent);
							}
						}
					} else {
						WebViewerParams webViewerParams = new WebViewerParams();
						webViewerParams.setUseClientTool(1);
						webViewerParams.setUrl(result);
						Intent intent = new Intent(activity, WebAppViewerActivity.class);
						intent.putExtra("webViewerParams", webViewerParams);
						startActivity(intent);
					}
				} else if (RegexUtils.extractIsbn(result) != null) {
					// Wraps an ISBN result in an AppInfo card so ResourceOpener can open it like
					// any other resource.
					AppInfo card = new AppInfo();
					card.setCataId("100000009");
					card.setAppId(getString(R.string.site_id_scan));
					card.setResourceType(0);
					card.setAvailable(1);
					card.setNeedLogin(1);
					card.setLoginId(1);
					card.setDescription(result);
					if (resourceManager != null) {
						resourceManager.openResource(ResourceConverter.appToResource(card));
					}
				} else {
					ToastUtils.showTextRes(getActivity(), R.string.scan_result_cannot_process);
				}
			}
		}
	}

	/**
	 * Returns the number after the last '=' in the first parameter containing "_type" that parses,
	 * and -50 when none does. For example, ["x_type=abc", "_type=1"] skips the first and returns
	 * 1.
	 */
	private int getTypeParam(String[] params) {
		int type = -50;
		if (params != null) {
			for (String p : params) {
				if (p.indexOf("_type") != -1) {
					String s = p.substring(p.lastIndexOf("=") + 1);
					if (!StringUtils3.isEmpty(s)) {
						try {
							type = Integer.parseInt(s);
							break;
						} catch (NumberFormatException e) {
							// 非数字的值，继续查找
						}
					}
				}
			}
		}
		return type;
	}

	/**
	 * Takes the text after the last '=' of the first parameter containing "inviteCode". Without an
	 * '=', lastIndexOf gives -1, so the whole parameter is returned; "inviteCode=AB12" gives
	 * "AB12".
	 */
	private String getInviteCode(String[] params) {
		String code = null;
		if (params != null) {
			for (String p : params) {
				if (p.indexOf("inviteCode") != -1) {
					code = p.substring(p.lastIndexOf("=") + 1);
					break;
				}
			}
		}
		return code;
	}

	/**
	 * Returns true after starting the login screen; callers then stop, so the scanned action is
	 * dropped rather than resumed after login.
	 */
	private boolean redirectToLoginIfNeeded() {
		boolean relogin = false;
		if (!SessionManager.getInstance(activity).isLoggedIn()) {
			Intent intent = new Intent();
			intent.putExtra("animType", 2);
			intent.setAction(ProxyConfig.ACTION_LOGIN);
			activity.startActivity(intent);
			relogin = true;
		}
		return relogin;
	}

	private String[] splitQuery(String url) {
		String[] params = null;
		if (!StringUtils3.isEmpty(url)) {
			params = url.substring(url.indexOf("?") + 1).split("&");
		}
		return params;
	}

	/**
	 * The first parameter containing "params" holds URL-encoded JSON with "uid" and "puid", and
	 * optString yields "" for a missing key. A JSON error returns null, while any other exception
	 * keeps the two-slot array with whatever was filled.
	 */
	private String[] parseUserParams(String[] params) {
		String[] info = null;
		if (params != null) {
			for (String p : params) {
				if (p.indexOf("params") != -1) {
					info = new String[2];
					String s = p.substring(p.lastIndexOf("=") + 1);
					try {
						s = URLDecoder.decode(s, "UTF-8");
						JSONObject jsonObject = new JSONObject(s);
						info[0] = jsonObject.optString("uid");
						info[1] = jsonObject.optString("puid");
					} catch (JSONException e) {
						info = null;
						e.printStackTrace();
					} catch (Exception ee) {

					}
					break;
				}
			}
		}
		return info;
	}

	/**
	 * Chooses inSampleSize from how far the image exceeds 1280x1080 and decodes in RGB_565, which
	 * uses 2 bytes per pixel.
	 */
	private Bitmap decodeSampledBitmap(String imagePath) {

		// 获取图片的原始宽高

		BitmapFactory.Options opts = new BitmapFactory.Options();

		opts.inJustDecodeBounds = true;// 只解码边框
		opts.inPreferredConfig = Bitmap.Config.RGB_565;

		BitmapFactory.decodeFile(imagePath, opts);

		int sourceHeight = opts.outHeight;// 原始高度

		int sourceWidth = opts.outWidth;// 原始宽度

		// 动态计算缩放比例，取宽高两个比例中较小者

		int powerOf2 = 1;

		if (sourceHeight > MAX_HEIGHT || sourceWidth > MAX_WIDTH) {

			// Rounds each dimension's ratio and keeps the smaller one. For example, a 4000x3000
			// image gives round(2.78)=3 and round(3.125)=3, so 3; a 2000x1100 image gives
			// round(1.02)=1 and round(1.56)=2, so 1.
			powerOf2 = Math.round((float) sourceHeight / (float) MAX_HEIGHT);

			int temp = Math.round((float) sourceWidth / (float) MAX_WIDTH);

			if (powerOf2 >= temp) {

				powerOf2 = temp;

			}

		} else {

			powerOf2 = 1;

		}

		// 缩小比例

		if (powerOf2 <= 0)
			powerOf2 = 1;
		opts.inSampleSize = powerOf2;

		// 解码得到缩小后的图片

		opts.inJustDecodeBounds = false;

		// Returns null when the file cannot be decoded, which decodeQrCode treats as no result.
		return BitmapFactory.decodeFile(imagePath, opts);

	}

	/**
	 * Bottom sheet menu: it is full width, focusable and outside-touchable, with a transparent
	 * background drawable, so a tap outside closes it.
	 */
	class ImageMenuPopup extends PopupWindow implements View.OnClickListener {
		private Button saveButton;
		private Button shareButton;
		private Button cancelButton;
		private Button qrCodeButton;
		private Button saveCloudButton;

		public ImageMenuPopup(Context context, int showQrCode) {
			super(context);
			View view = LayoutInflater.from(context).inflate(R.layout.topic_image_menu, null);
			saveButton = (Button) findView(view, R.id.btnSave);
			shareButton = (Button) findView(view, com.gartetor.bookstore.R.id.btnShare);
			cancelButton = (Button) findView(view, io.vov.vitamio.R.id.btnCancel);
			saveButton.setOnClickListener(this);
			shareButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			qrCodeButton = (Button) findView(view, R.id.btn_rq_code);
			qrCodeButton.setOnClickListener(this);
			saveCloudButton = (Button) view.findViewById(R.id.btn_save_cloud);
			saveCloudButton.setOnClickListener(this);
			setContentView(view);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			ColorDrawable bgDrawable = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
			setBackgroundDrawable(bgDrawable);
			setOutsideTouchable(true);
			setAnimationStyle(com.gartetor.core.R.style.popupwindow_bottom_anmation);
			// The QR-code button appears only when showQrCode is exactly 1.
			if (showQrCode == 1) {
				qrCodeButton.setVisibility(View.VISIBLE);
			} else {
				qrCodeButton.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			// Share needs imagePath to point at a real file; the QR action dismisses only when a
			// path exists, so on a blank path the menu stays open.
			if (v.equals(saveButton)) {
				dismiss();
				saveImage();
			} else if (v.equals(cancelButton)) {
				dismiss();
			} else if (v.equals(shareButton)) {
				if (TextUtils.isEmpty(imagePath) || !new File(imagePath).isFile()) {
					ToastUtils.showTextRes(activity, R.string.image_note_found);
				} else {
					ChatShareHelper.shareImageByPath((BaseActivity3) activity, imagePath);
					dismiss();
				}
			} else if (v.equals(qrCodeButton)) {
				if (!StringUtils3.isBlank(imagePath)) {
					recognizeQrCode(imagePath);
					dismiss();
				}
			} else if (v.getId() == R.id.btn_save_cloud) {
				dismiss();
				openCloudFolderList();
			}
		}
	}

	class ImageLongClickListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			if (longClickMode == -1) {
				scanImageFromUrl();
			} else {
				showImageMenu(longClickMode);
			}
			return false;
		}
	}

	/**
	 * Downloads the original image to filePath, reporting whole-percent progress. The result is
	 * the file path on success and "" on error or cancellation; fileSize is a fallback when the
	 * server sends no length.
	 */
	public class DownloadTask2 extends AsyncTask {
		String filePath;
		long fileSize;

		public DownloadTask2(String filePath, long fileSize) {
			this.filePath = filePath;
			this.fileSize = fileSize;
		}

		@Override
		protected void onPreExecute() {
			// Shows the cancel icon and disables the progress text, so it cannot be tapped again
			// while the download runs.
			if (cancelImage.getVisibility() == View.GONE) {
				cancelImage.setVisibility(View.VISIBLE);
			}
			progressText.setText("0%");
			progressText.setEnabled(false);
		}

		@Override
		protected Object doInBackground(Object[] url) {
			return downloadFile((String[]) url);
		}

		@Override
		protected void onPostExecute(Object result) {
			onDownloadFinished((String) result);
		}

		@Override
		protected void onProgressUpdate(Object[] values) {
			updateProgress((Integer[]) values);
		}

		/**
		 * params[0] is the URL. Only an HTTP 200 response is written to disk; for any other code,
		 * filePath is returned unchanged, so onDownloadFinished decides by checking whether the
		 * file exists.
		 */
		protected String downloadFile(String... params) {
			FileOutputStream fos = null;
			InputStream is = null;
			try {
				URL imgUrl = new URL(params[0]);
				HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(false);
				conn.setConnectTimeout(20000);
				conn.setRequestMethod("GET");
				int code = conn.getResponseCode();
				if (isCancelled()) {
					if (is != null)
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					if (fos != null)
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					return "";
				}
				if (code == 200) {
					is = conn.getInputStream();
					// The total comes from the Content-Length header, then from fileSize, then
					// from available(). For example, 500 of 2000 bytes gives 25 percent.
					long total = conn.getContentLength();
					File file = new File(filePath);
					if (file.exists()) {
						// Any earlier file at the path is deleted first, so an interrupted earlier
						// attempt is never appended to.
						file.delete();
					}
					file.createNewFile();
					fos = new FileOutputStream(file);

					int count = 0;
					// Progress is published after every 128-byte read, before that chunk is
					// written.
					byte[] buffer = new byte[128];
					int bytes;
					int progress;
					if (total <= 0 && fileSize > 0) {
						total = fileSize;
					}
					while ((bytes = is.read(buffer)) != -1) {
						if (total <= 0) {
							total = is.available();
						}
						count += bytes;
						progress = (int) ((count / (float) total) * 100);
						this.publishProgress(new Integer[]{progress});
						fos.write(buffer, 0, bytes);
					}
					if (fos != null) {
						fos.flush();
					}
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure clears filePath, which callers read as failure.
				filePath = "";
			} finally {
				try {
					if (is != null)
						is.close();
					if (fos != null)
						fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Cancellation after the transfer deletes the partial file and also reports "".
			if (isCancelled()) {
				File file = new File(filePath);
				if (file.exists()) {
					file.delete();
				}
				filePath = "";
			}
			return filePath;
		}

		/**
		 * Clamps to 0..100, because an estimate taken from available() can push the percentage
		 * above 100.
		 */
		protected void updateProgress(Integer... values) {
			if (values[0] < 0) {
				values[0] = 0;
			}
			if (values[0] > 100) {
				values[0] = 100;
			}
			String text = values[0] + "%";
			progressText.setText(text);
		}

		/**
		 * On failure, it hides the cancel icon, re-enables the progress text and shows the
		 * original button again; on success, it shows the downloaded file and hides the button.
		 */
		protected void onDownloadFinished(String filePath) {
			if (isUnavailable()) return;
			if (StringUtils3.isEmpty(filePath) || !new File(filePath).exists()) {
				cancelImage.setVisibility(View.GONE);
				progressText.setEnabled(true);
				showOriginalButton();
			} else {
				showImage(new File(filePath));
				originalButtonView.setVisibility(View.GONE);
			}
		}
	}

	// 如果该url无法获取文件大小不显示
	private class FileSizeTask extends AsyncTask {
		/**
		 * The HEAD request uses this url field; the parameters passed to execute are not read.
		 */
		String url;

		public FileSizeTask(String imgUrl) {
			this.url = imgUrl;
		}

		@Override
		protected Object doInBackground(Object[] url) {
			return fetchContentLength((String[]) url);
		}

		@Override
		protected void onPostExecute(Object result) {
			showOriginalSize((Integer) result);
		}

		/**
		 * Returns 0 when the request fails and -1 when the server gives no length; only a positive
		 * size is shown.
		 */
		protected Integer fetchContentLength(String... params) {
			int fileSize = 0;
			try {
				URL imgUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
				conn.setRequestMethod("HEAD");
				fileSize = conn.getContentLength();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return fileSize;
		}

		protected void showOriginalSize(Integer fileSize) {
			// Skips the update when the host activity is finishing.
			if (activity.isFinishing()) return;
			if (fileSize > 0) {
				progressText.setText(getString(R.string.check_original_img) + "(" + formatFileSize(fileSize) + ")");
				originalSize = fileSize;
			}
		}
	}

	/**
	 * When the item asks for its original size, the size is fetched with a HEAD request. Otherwise
	 * it is parsed from everything after the last "_fileSize=" in originalUrl; for example,
	 * "_fileSize=204800" shows "(200.0K)" and sets originalSize to 204800.
	 */
	final void showOriginalButton() {
		if (imageItem != null && imageItem.getGetOriginSize() == 1) {
			new FileSizeTask(imageItem.getImgUrl()).execute(new String[0]);
			progressText.setText(R.string.check_original_img);
			originalButtonView.setVisibility(View.VISIBLE);
		} else {
			int index = originalUrl.lastIndexOf("_fileSize=");
			if (index > -1) {
				long fileSize = Integer.parseInt(originalUrl.substring(index + "_fileSize=".length()));
				progressText.setText(getString(R.string.check_original_img) + "(" + formatFileSize(fileSize) + ")");
				originalSize = fileSize;
			} else {
				progressText.setText(R.string.check_original_img);
			}
			originalButtonView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses 1024-based units with one decimal place: 512 gives "512B", 1536 gives "1.5K" and
	 * 3145728 gives "3.0M". String.format uses the default locale, so the decimal separator
	 * follows it.
	 */
	public static String formatFileSize(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return String.format("%.1f", size / 1024f) + "K";
		} else if (size < 1024 * 1024 * 1024) {
			return String.format("%.1f", size / (1024f * 1024)) + "M";
		} else {
			return String.format("%.1f", size / (1024d * 1024 * 1024)) + "G";
		}
	}
}
