/*
 * Builds and sends a report about group content: the user picks one reason, may type up to 500
 * characters and attach up to 9 images from the album or camera, then submits. onCreate reads the
 * target ids from the "args" bundle, and initViews wires the header, the reason rows and the
 * horizontal image strip. selectedImages holds the chosen images and displayImages mirrors it for
 * the adapter. Submitting compresses each image to a temporary JPEG, packs everything into a
 * MultipartEntity and hands it to a DepDataLoader. onReportResult deletes those temporary files
 * and either finishes with a toast or stays open for a retry.
 */
package com.elnoren.mobile.group.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.group.widget.AttachMenu;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.util.AppPaths;
import com.gartetor.cache.DiskCache;
import com.gartetor.common.ImageItem;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.BitmapFileUtils;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/*
 * 群组举报界面 
 */

public class GroupReportActivity extends BaseActivity2 implements OnClickListener {
	private View parentView;
	private Button leftButton;
	private TextView titleView;
	Button rightButton;
	private View loadingView;
	private String reportType;
	private LinearLayout typeContainer;
	RecyclerView imageList;
	EditText contentEdit;
	TextView countView;
	private String uid;
	private String puid;
	private String type;
	private int sourceId;
	private String sourceIdStr = "";
	
	/**
	 * Used both to start the upload loader and to destroy it, so only one report request is alive
	 * at a time.
	 */
	private static final int loaderId = 0xff01;
	private static final int maxTextLength = 500;
	/**
	 * Longest allowed length, in pixels, of an image's shorter side. Both decodeSampled and
	 * scaleBitmap measure against it.
	 */
	private static final int maxImageSize = 1080;
	private static final int requestAlbum = 0xffd1;
	private static final int requestCamera = 0xffd2;
	
	private String[] typeNames = null;
	private View[] typeViews = null;
	
	private File cameraFile;
	/**
	 * Compressed copies created by addImageParts for the current submission. onReportResult
	 * deletes them once the server answers.
	 */
	private ArrayList<String> savedFilePaths;
	
	/**
	 * Placeholder tile that opens the attach menu. It is kept as the last entry of displayImages
	 * whenever fewer than maxImageCount images are selected.
	 */
	private ImageItem addItem = new ImageItem(ImageItem.SELECT_TYPE.SELECT_TYPE_ADD.ordinal());
	private int maxImageCount = 9;
	private List<ImageItem> selectedImages;
	private List<ImageItem> displayImages;
	SelectedImageAdapter imageAdapter;
	AttachMenu popup;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_report);
		
		Bundle args = getIntent().getBundleExtra("args");
		// Without the bundle there is no target to report, so the screen closes and initViews
		// never runs.
		if (args == null) {
			ToastUtils.showText(this, "举报失败");
			finish();
		} else {
			uid = args.getString("uid");
			puid = args.getString("puid");
			type = args.getString("type");
			sourceId = args.getInt("sourceId");
			sourceIdStr = args.getString("sourceIdstr");

			initViews();
		}
	}

	private void initViews() {
		parentView = findViewById(R.id.parentView);
		
		leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
		leftButton.setOnClickListener(this);
		titleView = (TextView)findViewById(io.vov.vitamio.R.id.tvTitle);
		titleView.setText("举报");
		
		rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
		rightButton.setText("提交");
		rightButton.setTextColor(Color.parseColor("#FF0099FF"));
		rightButton.setTextSize(14);
		rightButton.setOnClickListener(this);
		// Submit stays disabled and grey until a reason row is tapped; that row's click listener
		// re-enables it and turns it blue.
		rightButton.setEnabled(false);
		rightButton.setTextColor(Color.parseColor("#999999"));
		rightButton.setVisibility(View.VISIBLE);
		
		loadingView = findViewById(R.id.viewLoading);
		
		typeNames = getResources().getStringArray(R.array.type_report);
		typeContainer = (LinearLayout)findViewById(R.id.llReportType);
		imageList = (RecyclerView)findViewById(R.id.rvSelectedImage);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		imageList.setLayoutManager(layoutManager);
		
		contentEdit = (EditText)findViewById(R.id.etInputText);
		contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTextLength)});
		countView = (TextView)findViewById(R.id.tvTextCount);
		
		bindListeners();
		
		initReportTypes();
		initImageList();
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void bindListeners() {
		contentEdit.setOnTouchListener(new OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {  
		        // Keeps the parent from stealing the drag while the text box can scroll, so the
		        // user scrolls the text and not the page. Returning false lets the EditText still
		        // handle the touch itself.
		        if (isTextScrollable((EditText) v)) {  
		            v.getParent().requestDisallowInterceptTouchEvent(true);  
		        } else {  		            
		        	v.getParent().requestDisallowInterceptTouchEvent(false);              
		        }
		        return false;  
		    }  
		});
		
		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				countView.setText(s.length()+ "/" + maxTextLength);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	private boolean isTextScrollable(EditText editText) {
		int scrollY = editText.getScrollY();
		// Height of the laid-out text minus the visible text area. It is zero or negative when all
		// the text fits.
		int maxScrollHeight = editText.getLayout().getHeight()
				- (editText.getHeight() - editText.getCompoundPaddingTop() - editText
						.getCompoundPaddingBottom());
		// Returns false when the text fits the box; a negative height also falls through to false,
		// because scrollY of 0 is not below it.
		if (maxScrollHeight == 0) {
			return false;
		}
		return (scrollY > 0 || scrollY < maxScrollHeight - 1);
	}
	
	private void initReportTypes() {
		typeViews = new View[typeNames.length];
		for (int i=0; i<typeNames.length; i++) {
			// Adds one row per entry of R.array.type_report. The rows are kept in typeViews so
			// selectReportType can compare them by identity.
			View view = LayoutInflater.from(this).inflate(R.layout.item_reporttype_view, null);
			((TextView)view.findViewById(R.id.tvReport)).setText(typeNames[i]);
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectReportType(v);
					rightButton.setEnabled(true);
					rightButton.setTextColor(Color.parseColor("#FF0099FF"));
				}
			});
			// The first row has no divider above it.
			if (i == 0) {
				view.findViewById(R.id.divideLine).setVisibility(View.GONE);
			}
			typeContainer.addView(view);
			typeViews[i] = view;
		}
	}
	
	/**
	 * Shows the check icon only on the tapped row and records that row's label as reportType.
	 * getReportTypeCode later turns the label into a numeric code.
	 */
	private void selectReportType(View targetView) {
		for (int n=0; n<typeViews.length; n++) {
			View view = typeViews[n];
			TextView nameView = (TextView)view.findViewById(R.id.tvReport);
			ImageView iconView = (ImageView)view.findViewById(R.id.ivReport);
			if (targetView == view) {
				iconView.setVisibility(View.VISIBLE);
				reportType = nameView.getText().toString();
			} else {
				iconView.setVisibility(View.GONE);
			}
		}
	}
	
	private void initImageList() {
		selectedImages = new ArrayList<ImageItem>();
		displayImages = new ArrayList<ImageItem>();
		// Starts the strip with just the add tile, since nothing is selected yet.
		displayImages.add(addItem);
		imageAdapter = new SelectedImageAdapter(this, displayImages);
		imageAdapter.setListener(new SelectedImageAdapter.ImageActionListener() {
			
			@Override
			public void onAddClicked() {
				showPopup();
			}

			@Override
			public void onDeleteClicked(int position) {
				removeImage(position);
			}
			
			@Override
			public void onImageClicked(int position) {
				// A tap on the add tile opens the menu; taps on real images do nothing here.
				if (displayImages.get(position) == addItem) {
					showPopup();
				}
			}
		});
		imageList.setAdapter(imageAdapter);
	}
	
	/**
	 * The position is used directly on selectedImages. This is valid because displayImages lists
	 * the same images in the same order, with the add tile only at the end. The add tile comes
	 * back as soon as the count drops below 9.
	 */
	void removeImage(int position) {
		selectedImages.remove(position);
		displayImages.clear();
		displayImages.addAll(selectedImages);
		if (displayImages.size() < maxImageCount) {
			displayImages.add(addItem);
		}
		imageAdapter.notifyDataSetChanged();
	}
	
	final void showPopup() {
		// The menu is created lazily once and reused on later taps.
		if (popup == null) {
			popup = new AttachMenu(this);
			popup.setListener(new ReportOptionListener(this));
		}
		popup.showAt(parentView);
	}
	
	/**
	 * After the chooser is started, the menu is closed 210 ms later through popup.dismissPopup().
	 */
	final void postDelayedAction() {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (popup != null) {
					popup.dismissPopup();
				}
			}
		}, 210);
	}
	
	final void openAlbum() {
		Intent intent = new Intent();
		intent.setClass(this, AlbumActivity.class);
		// The album receives a copy of the current selection plus the cap, so it can pre-mark the
		// chosen images and enforce the limit of 9.
		ArrayList<ImageItem> temp = new ArrayList<ImageItem>();
		temp.addAll(selectedImages);
		intent.putExtra("selectedBmp", temp);
		intent.putExtra("imgMaxSize", maxImageCount);
		startActivityForResult(intent, requestAlbum);
	}
	
	final void openCamera() {
		// Refuses when 9 images are already chosen. Otherwise it asks the camera to write into a
		// new timestamp-named JPEG under AppPaths.baseDir/topicimg, which onActivityResult picks
		// up through cameraFile.
		if (selectedImages.size() >= maxImageCount) {
			ToastUtils.showText(this, "亲，您添加的图片数量已经达到限制了哦~");
		} else {
			File dir = new File(AppPaths.baseDir, "topicimg");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(intent, requestCamera);
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == com.gartetor.core.R.id.btnLeft) {
			onBackPressed();
			CommonUtils2.hideSoftKeyboard(getApplicationContext(), parentView);
		} else if (viewId == com.gartetor.core.R.id.btnRight) {
			submitReport();
			CommonUtils2.hideSoftKeyboard(getApplicationContext(), parentView);
		}
	}
	
	private void submitReport() {
		// Destroying first makes initLoader below create a new loader with the new entity instead
		// of reusing a finished one under the same id.
		getSupportLoaderManager().destroyLoader(loaderId);

		if (StringUtils3.isEmpty(reportType)) {
			ToastUtils.showText(this, "请先选择您要举报的原因");
		} else {
			MultipartEntity mulentity = buildReportEntity();
			// A null entity means building failed; the request is then silently not sent.
			if (mulentity != null) {
				Bundle bundle = new Bundle();
				String url = ApiUrls.addReportUrl();
				bundle.putString("url", url);
				// The button is disabled and the loading view shown until onReportResult reverses
				// both, which prevents double submission.
				rightButton.setEnabled(false);
				loadingView.setVisibility(View.VISIBLE);
				getSupportLoaderManager().initLoader(loaderId, bundle, new ReportLoaderCallbacks(mulentity));
			}
		}
	}
	
	private MultipartEntity buildReportEntity() {
		MultipartEntity mulentity = null;
		try {
			String content = contentEdit.getText().toString();
			mulentity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			// The report carries either puid when it is set, or uid otherwise, never both.
			if (StringUtils3.isEmpty(puid)) {
				mulentity.addPart("uid", new StringBody(uid + ""));
			} else {
				mulentity.addPart("puid", new StringBody(puid + ""));
			}
			mulentity.addPart("type", new StringBody(type));
			int reportType = getReportTypeCode(this.reportType);
			// A non-blank string id wins over the numeric sourceId, and only one of the two is
			// sent.
			if (StringUtils3.isBlank(sourceIdStr)) {
				mulentity.addPart("sourceId", new StringBody(sourceId + ""));
			} else {
				mulentity.addPart("sourceIdstr", new StringBody(sourceIdStr));
			}
			mulentity.addPart("reportType", new StringBody(reportType + ""));
			// With no matching code (0) and no typed text, the reason label itself becomes the
			// description, so that field is never empty in that case.
			if (reportType == 0 && StringUtils3.isEmpty(content)) {
				content = this.reportType;
			}
			mulentity.addPart("reportDescribe", new StringBody(content, Charset.forName("UTF-8")));
			addImageParts(mulentity, selectedImages);
		} catch (Exception e) {
			e.printStackTrace();
			mulentity = null;
		}
		return mulentity;
	}
	
	private void addImageParts(MultipartEntity mulentity, List<ImageItem> imageList)
			throws Exception {
		// Reset for every submission, so onReportResult only deletes files made for this attempt.
		savedFilePaths = new ArrayList<String>();
		for (ImageItem imageItem : imageList) {
			String imgPath = resolveImagePath(imageItem);
			String filePath = compressImage(imgPath);
			// Images whose source is missing or whose compression failed are skipped instead of
			// failing the report. After an OutOfMemoryError, compressImage still returns a path
			// that was never written, and the exists check drops it.
			if (!StringUtils3.isEmpty(filePath) && new File(filePath).exists()) {
				savedFilePaths.add(filePath);
				mulentity.addPart("files", new FileBody(new File(filePath)));
			}
		}
	}
	
	protected String compressImage(String imagePath) {
		DiskCache preCache = DiskCache.getInstance();
		String imageDir = preCache.getCacheDir("images");
		// The new file is named by the current time in milliseconds inside the cache's "images"
		// directory, and is saved as JPEG at quality 30.
		String newPath = System.currentTimeMillis() + ".jpg";
		File saveFile = new File(imageDir, newPath);
		String savePath = saveFile.toString();
		Bitmap bitmap = null;
		try {
			bitmap = decodeSampled(imagePath);
			bitmap = scaleBitmap(bitmap);
			
			// A failed save returns null so the caller skips the image.
			if (!CommonUtils2.saveBitmap(bitmap, savePath, Bitmap.CompressFormat.JPEG, 30)) {
				savePath = null;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		} finally {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		return savePath;
	}
	
	public Bitmap decodeSampled(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int inSampleSize = 1;
        int width = options.outWidth;
        int height = options.outHeight;
        // The shorter side decides the sampling factor. For a 4000x3000 photo, height 3000 is
        // shorter and over 1080, so inSampleSize = 3000/1080 = 2 and decoding yields roughly
        // 2000x1500. An image with its shorter side at or below 1080 keeps factor 1.
        if (height < width) {
        	if (height > maxImageSize) {
        		inSampleSize = height / maxImageSize;
        	}
        } else {
        	if (width > maxImageSize) {
        		inSampleSize = width / maxImageSize;
        	}
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeFile(filePath, options);
    }
	
	private Bitmap scaleBitmap(Bitmap rawBmp) {
		Bitmap bmp = null;
		// After sampling, the shorter side may still exceed 1080; the 2000x1500 example has height
		// 1500, so it goes to scaleByHeight with 1080. A null or recycled bitmap is returned as
		// null.
		if (rawBmp != null && !rawBmp.isRecycled()) {
			bmp = rawBmp;
			int width = rawBmp.getWidth();
        	int height = rawBmp.getHeight();
        	if (height < width) {
        		if (height > maxImageSize) {
        			bmp = BitmapFileUtils.scaleByHeight(rawBmp, maxImageSize);
        		}
        	} else {
        		if (width > maxImageSize) {
        			bmp = BitmapFileUtils.scaleByWidth(rawBmp, maxImageSize);
        		}
        	}
		}
		return bmp;
	}
	
	private String resolveImagePath(ImageItem item) {
		String imagePath = null;
		if (item != null && !StringUtils3.isEmpty(item.getImagePath())) {
			imagePath = item.getImagePath();
			if (imagePath.startsWith("file://")) {
				imagePath = imagePath.substring("file://".length());
			}
			if (StringUtils3.isEmpty(imagePath)) {
				imagePath = null;
			} else if (!new File(imagePath).exists()) {
				imagePath = null;
			}
		}
		return imagePath;
	}
	
	/**
	 * Maps the reason label to the server code by matching it against four string resources,
	 * giving 1 to 4. Any other label, including one from R.array.type_report that matches none of
	 * them, gives 0.
	 */
	private int getReportTypeCode(String reportTypeName) {
		int type = 0;
		if (!StringUtils3.isEmpty(reportTypeName)) {
			if (reportTypeName.equals(getString(R.string.group_report_sq))) {
				type = 1;
			} else if (reportTypeName.equals(getString(R.string.group_report_sr))) {
				type = 2;
			} else if (reportTypeName.equals(getString(R.string.group_report_gg))) {
				type = 3;
			} else if (reportTypeName.equals(getString(R.string.group_report_fd))) {
				type = 4;
			}
		}
		return type;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == requestAlbum) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					@SuppressWarnings("unchecked")
					ArrayList<ImageItem> selectedImages = (ArrayList<ImageItem>)data.getSerializableExtra("selectedBmp");
					if (selectedImages == null) {
						selectedImages = new ArrayList<ImageItem>();
					}
					setImages(selectedImages);
				}
			}
		} else if (requestCode == requestCamera) {
			if (resultCode == Activity.RESULT_OK) {
				if (cameraFile != null && cameraFile.exists()) {
					String filePath = cameraFile.toString();
					ImageItem item = new ImageItem();
					item.setImagePath(filePath);
					addImage(item);
					// Cleared so a later result cannot add the same photo twice.
					cameraFile = null;
				}
			}
		}
	}
	
	private void addImage(ImageItem image) {
		selectedImages.add(image);
		displayImages.clear();
		displayImages.addAll(selectedImages);
		// Rebuilds the display list from the selection and adds the add tile only while under the
		// cap of 9.
		if (displayImages.size() < maxImageCount) {
			displayImages.add(addItem);
		}
		imageAdapter.notifyDataSetChanged();
		refreshImagesDelayed();
	}
	
	private void refreshImagesDelayed() {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
			}
		}, 200);
	}
	
	private void setImages(List<ImageItem> images) {
		// Replaces the selection wholesale rather than appending, since the album result already
		// contains the earlier picks.
		if (images.size() > 0) {
			selectedImages.clear();
			displayImages.clear();
			selectedImages.addAll(images);
			displayImages.addAll(images);
			if (selectedImages.size() < maxImageCount) {
				displayImages.add(addItem);
			}
			imageAdapter.notifyDataSetChanged();
			refreshImagesDelayed();
		}
	}
	
	private final class ReportLoaderCallbacks implements
			LoaderManager.LoaderCallbacks<TData<String>> {
		MultipartEntity mulentity;
		
		ReportLoaderCallbacks(MultipartEntity mulentity) {
			this.mulentity = mulentity;
		}

		@Override
		public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
			// The loader gets the URL bundle and the prepared entity; any other id yields no
			// loader.
			if (id == loaderId) {
				return new DepDataLoader<>(
						GroupReportActivity.this, args, mulentity, String.class, false);
			} else {
				return null;
			}
		}

		@Override
		public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
			onReportResult(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<TData<String>> loader) {
		}
		
		public void onReportResult(Loader<TData<String>> loader, TData<String> data) {
			loadingView.setVisibility(View.GONE);
			rightButton.setEnabled(true);
			// Destroying the loader makes the next submitReport build a fresh request.
			getSupportLoaderManager().destroyLoader(loaderId);
			if (savedFilePaths != null && !savedFilePaths.isEmpty()) {
				for (int n=0; n<savedFilePaths.size(); n++) {
					File file = new File(savedFilePaths.get(n));
					if (file.exists()) {
						file.delete();
					}
				}
			}
			
			// A result of 1 counts as success. The server message, or a default text, is shown and
			// the screen closes. Otherwise the error is shown and the form stays open with the
			// button enabled again.
			if (data.getResult() == 1) {
				String msg = data.getMsg();
				if (StringUtils3.isEmpty(msg)) {
					msg = "举报成功";
				}
				ToastUtils.showText(GroupReportActivity.this, msg);
				finish();
			} else {
				String errorMsg = data.getErrorMsg();
				if (StringUtils3.isEmpty(errorMsg)) {
					errorMsg = "举报失败";
				}
				ToastUtils.showText(GroupReportActivity.this, errorMsg);
			}
		}
	}
}
