/*
 * Lets the user pick images from device albums in a three-column grid, optionally take a new
 * photo, and return the choice to the host activity. A loader fills the shared folders list in the
 * background. The last folder is shown first, and the folder popup swaps displayImages to another
 * bucket. selectedImages holds the selection: the preview screen replaces it, the camera appends
 * to it, and finishWithResult sends it back as the selectedBmp extra. After each change,
 * updateConfirmState redraws the confirm button and the original-image checkbox from
 * selectedCount, selectedImages and initialSelectedCount.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.group.ImageBucket;
import com.elnoren.mobile.group.dao.RecentPictureDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.reserveseat.ui.GridSpacingItemDecoration;
import com.elnoren.util.AppPaths;
import com.gartetor.common.ImageItem;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AlbumPickerFragment extends BaseFragment implements View.OnClickListener {

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    public static final int REQUEST_PREVIEW = 45055;
    public static final int FOLDER_LOADER_ID = 43521;
    private static final int REQUEST_CAMERA = 65313;

    public static final String IMG_MAX_SIZE_KEY = "imgMaxSize";

    /**
     * Static, so every instance shares this index and it keeps its value after the fragment is
     * destroyed; onFoldersLoaded resets it to the last folder, or to -1 when no folders were
     * loaded.
     */
    public static int currentFolderIndex = 0;
    Activity activity;

    ArrayList<ImageItem> displayImages;
    ArrayList<ImageItem> selectedImages;
    private ImageGridAdapter imageAdapter;
    private List<ImageBucket> folders;

    private LinearLayout folderButton;
    private Button cancelButton;
    CheckBox originalCheckBox;
    private TextView folderNameText;
    RecyclerView recyclerView;
    private TextView titleText;
    private Button leftButton;
    private Button confirmButton;
    private TextView tipText;

    private View rootView;
    private View loadingView;
    private PopupWindow folderPopup;
    private Handler handler;

    /**
     * Number of images passed in through selectedBmp. updateConfirmState uses it to keep confirm
     * usable after a preset selection has been fully cleared.
     */
    private int initialSelectedCount = 0;
    /**
     * Count shown on the confirm button. initData, the preview result and the camera result keep
     * it in step with selectedImages.
     */
    int selectedCount = 0;
    /**
     * Replaced by the imgMaxSize argument when arguments exist; otherwise it stays 1.
     */
    int maxSelectCount = 1;
    private boolean userCamera = false;
    boolean uploadOriginal = false;
    /**
     * A value of 1, read from canChooseOriginalImg, shows the original-image checkbox and lets
     * syncOriginalCheck read the flags of the selected images.
     */
    int canChooseOriginal;

    String cameraFileName;
    File cameraFile;

    RecentPictureDao imageDao;
    private LoaderManager loaderManager;

    public static Fragment newInstance() {
        return new AlbumPickerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The DAO opened here is closed in onDestroy, and loadFolders uses the loader manager
        // captured here.
        activity = getActivity();
        handler = new Handler();
        imageDao = new RecentPictureDao();
        imageDao.open(activity);
        loaderManager = getLoaderManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.plugin_camera_album, null);
        Bundle arguments = getArguments();
        // canChooseOriginal must be read before initViews, because initViews decides the checkbox
        // visibility from it.
        if (arguments != null) {
            canChooseOriginal = arguments.getInt("canChooseOriginalImg", 0);
        }
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the loading view and adapter that the load touches already
        // exist.
        loadFolders();
    }

    private void initViews(View view) {
        displayImages = new ArrayList<>();
        View headview = view.findViewById(com.elnoren.reminder.R.id.headview);
        headview.setOnClickListener(new OptionalActionClickListener(this));
        leftButton = (Button) view.findViewById(com.gartetor.core.R.id.btnLeft);
        cancelButton = (Button) view.findViewById(com.gartetor.core.R.id.btnRight);
        cancelButton.setTextColor(0xFF0099FF);
        cancelButton.setText(R.string.choose_canncel);
        cancelButton.setVisibility(View.VISIBLE);
        folderButton = (LinearLayout) view.findViewById(R.id.btnShowFoler);
        tipText = (TextView) view.findViewById(R.id.tvTip);
        titleText = (TextView) view.findViewById(io.vov.vitamio.R.id.tvTitle);
        confirmButton = (Button) view.findViewById(io.vov.vitamio.R.id.btnOk);
        recyclerView = (RecyclerView) view.findViewById(R.id.gvAlbum);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 4, false));
        folderNameText = (TextView) view.findViewById(R.id.tvCurFolder);
        loadingView = view.findViewById(io.vov.vitamio.R.id.pbLoading);
        originalCheckBox = (CheckBox) view.findViewById(R.id.cbOriginalImg);
        titleText.setText(R.string.album_title);
        if (canChooseOriginal == 1) {
            originalCheckBox.setVisibility(View.VISIBLE);
        }
        // initData creates imageAdapter and bindListeners registers a listener on it, so initData
        // must run first.
        initData();
        bindListeners();
    }

    final void scrollToTop() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int first = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        int last = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        // Only scrolls when the grid is not already at the top. When the last visible cell is
        // beyond 20, it first jumps to cell 20 so the smooth scroll covers at most about 20 cells.
        // For example, with cells 300 to 320 visible, it jumps to 20 and then animates to 0.
        if (first != 0) {
            if (last > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }

    //初始化绑定
    private void bindListeners() {
        imageAdapter.setListener(new ImagePickerCallback(this));
        originalCheckBox.setOnClickListener(new OriginalImageCheckListener(this));
        confirmButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        folderButton.setOnClickListener(this);
    }

    /**
     * Returns null when nothing is selected. Returns the same instance when selectedImages
     * contains it by equals; otherwise returns the first selected item with an equal image path,
     * or null when none matches.
     */
    public ImageItem findSelected(ImageItem image) {
        ImageItem selectedItem = image;
        if (selectedImages == null || selectedImages.isEmpty()) {
            return null;
        }
        if (!selectedImages.contains(image)) {
            selectedItem = null;
            String path = image.getImagePath();
            for (ImageItem item : selectedImages) {
                String p = item.getImagePath();
                if (path.equals(p)) {
                    selectedItem = item;
                    break;
                }
            }
        }
        return selectedItem;
    }

    void setUploadOriginalAll(boolean uploadOriginal) {
        if (selectedImages == null || selectedImages.isEmpty()) {
            return;
        }
        for (ImageItem item : selectedImages) {
            item.setUploadOriginal(uploadOriginal);
        }
    }

    //初始化数据   selectedImages
    private void initData() {
        folders = new ArrayList<>();
        displayImages = new ArrayList<>();
        selectedImages = new ArrayList<>();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Preselected images are copied into a new list, so later changes do not alter the
            // argument list itself.
            List<ImageItem> selected = (List<ImageItem>) arguments.getSerializable("selectedBmp");
            if (selected != null && !selected.isEmpty()) {
                selectedImages.addAll(selected);
            }
            initialSelectedCount = selectedImages.size();
            selectedCount = initialSelectedCount;
            // The caller's limit applies only when arguments exist; otherwise maxSelectCount keeps
            // its default of 1.
            maxSelectCount = arguments.getInt(IMG_MAX_SIZE_KEY, maxSelectCount);
            userCamera = arguments.getBoolean("userCamera", false);
        }
        imageAdapter = new ImageGridAdapter(activity.getApplicationContext(), displayImages);
        recyclerView.setAdapter(imageAdapter);
        syncOriginalCheck();
    }

    /**
     * Checks the box when any selected image has its upload-original flag set, stopping at the
     * first one. When canChooseOriginal is not 1 or nothing is selected, the box follows the
     * current uploadOriginal field.
     */
    private void syncOriginalCheck() {
        if (canChooseOriginal == 1 && selectedImages != null && !selectedImages.isEmpty()) {
            for (ImageItem selectedImage : selectedImages) {
                uploadOriginal = selectedImage.isUploadOriginal();
                if (uploadOriginal) {
                    break;
                }
            }
        }
        originalCheckBox.setChecked(uploadOriginal);
    }

    private void openPreview(int position) {
        Intent preview = new Intent(activity, AlbumPreviewActivity.class);
        preview.putExtra("position", position);
        // Below 1000 images, a copy of the grid list is sent. Trimming the copy removes the
        // trailing null camera placeholder without touching displayImages. At 1000 or more, only a
        // flag and the current bucket id are sent.
        if (displayImages.size() < 1000) {
            ArrayList<ImageItem> showImgList = new ArrayList<ImageItem>();
            showImgList.addAll(displayImages);
            if (!showImgList.isEmpty() && showImgList.get(showImgList.size() - 1) == null) {
                showImgList.remove(showImgList.size() - 1);
            }
            preview.putExtra("showImgList", showImgList);
        } else {
            preview.putExtra("isLoadImgsFromDB", true);
            preview.putExtra("imgFolderId", folders.get(currentFolderIndex).getBucketId());
        }
        preview.putExtra("selectedBmp", selectedImages);
        preview.putExtra("imgChooseMax", maxSelectCount);
        preview.putExtra("canChooseOriginalImg", canChooseOriginal);
        activity.startActivityForResult(preview, REQUEST_PREVIEW);
    }

    //更新确定状态
    public void updateConfirmState() {
        // Confirm is disabled only when nothing is counted and the user did not start from a
        // preset selection that has since been emptied. For example, with 2 images passed in and
        // both deselected, selectedCount is 0, the list is empty and initialSelectedCount is 2.
        // Confirm stays enabled so an empty selection can be returned.
        if (selectedCount <= 0 && (selectedImages.size() != 0 || initialSelectedCount <= 0)) {
            confirmButton.setClickable(false);
            confirmButton.setTextColor(getResources().getColor(R.color.color_cccccc));
            confirmButton.setBackgroundResource(R.drawable.bg_rect_e9ebec);
            confirmButton.setText("确定");
            originalCheckBox.setEnabled(false);
            originalCheckBox.setChecked(false);
            originalCheckBox.setTextColor(0xFF333333);
            originalCheckBox.setText("原图");
        } else {
            confirmButton.setClickable(true);
            confirmButton.setTextColor(0xFFFFFFFF);
            if (selectedCount > 0) {
                confirmButton.setText("确定(" + selectedCount + ")");
            } else {
                confirmButton.setText("确定");
            }
            confirmButton.setBackgroundResource(R.drawable.bg_rect_0099ff);
            originalCheckBox.setEnabled(true);
            originalCheckBox.setTextColor(0xFF0099FF);

            // calculateOriginalSize returns -1 while the box is unchecked, so in that case the
            // label text is left as it was.
            long totalSize = calculateOriginalSize();
            if (totalSize >= 0) {
                String sizeString = ImageViewerFragment.formatFileSize(totalSize);
                originalCheckBox.setText("原图(" + sizeString + ")");
            }
        }
    }

    /**
     * Sums the on-disk sizes of the selected images that are not from the server, and returns -1
     * when the box is unchecked. For example, local files of 1,200,000 and 800,000 bytes give
     * 2,000,000. File.length gives 0 for a missing file.
     */
    final long calculateOriginalSize() {
        long totalSize = -1;
        if (originalCheckBox.isChecked()) {
            totalSize = 0;
            for (ImageItem selected : selectedImages) {
                if (!selected.isFromServer()) {
                    totalSize += new File(selected.getImagePath()).length();
                }
            }
        }
        return totalSize;
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            activity.finish();
        } else if (v == confirmButton) {
            finishWithResult();
        } else if (v == folderButton) {
            // The popup is built on the first tap, not in initViews, because its height needs the
            // laid-out heights of the root, header and bottom bar. Later taps toggle it.
            if (folderPopup == null) {
                folderPopup = createFolderPopup(activity);
            }
            if (folderPopup.isShowing()) {
                folderPopup.dismiss();
            } else {
                showFolderPopup(v);
            }
        } else if (v == cancelButton) {
            activity.finish();
        }
    }

    private void finishWithResult() {
        Intent result = new Intent();
        result.putExtra("selectedBmp", selectedImages);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    public PopupWindow createFolderPopup(Context context) {
        View win = LayoutInflater.from(context).inflate(R.layout.plugin_camera_image_file, null);
        // The popup fills only the space between the header and the bottom bar. For example, a
        // root of 1920 minus a header of 144 and a bar of 120 gives 1656.
        int h = rootView.getHeight() - rootView.findViewById(com.elnoren.reminder.R.id.headview).getHeight()
                - rootView.findViewById(R.id.lyBottom).getHeight();
        PopupWindow pop = new PopupWindow(win, ViewGroup.LayoutParams.MATCH_PARENT, h);
        ListView listView = (ListView) win.findViewById(R.id.fileListView);
        // The adapter receives the same folders list this fragment fills, not a copy.
        FolderAdapter adapter = new FolderAdapter(context, folders);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PopupItemClickListener(this, pop));
        win.findViewById(R.id.pwFileView).setOnClickListener(new PopupDismissListener7(this, pop));
        pop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#77000000")));
        pop.setFocusable(true);
        // Focusable and outside-touchable together with a background drawable, so a touch outside
        // the popup dismisses it.
        pop.setOutsideTouchable(true);
        return pop;
    }

    private void showFolderPopup(View anchor) {
        folderPopup.showAsDropDown(anchor, 0, 0);
        WindowTracker tracker = WindowTracker.getInstance();
        tracker.onPopupShown(folderPopup);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateConfirmState();
    }

    /**
     * Choosing the folder already shown does nothing. Otherwise the grid list is replaced by the
     * bucket's images. A trailing null placeholder is added only for the bucket with id -1 when
     * the camera is enabled.
     */
    public void selectFolder(int position) {
        if (currentFolderIndex != position) {
            displayImages.clear();
            ImageBucket data = folders.get(position);
            displayImages.addAll(data.getImageList());
            folderNameText.setText(data.getBucketName());
            if (userCamera && StringUtils3.isEqual("-1", data.getBucketId())) {
                displayImages.add(null);
            }
            refreshGrid();
            // The index is updated only after the grid is refreshed, and it is what later calls
            // compare against.
            currentFolderIndex = position;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PREVIEW && resultCode == Activity.RESULT_OK) {
            // A backType of 0 means stay in the picker with the returned selection; 1 means finish
            // at once. With no returned list, backType 1 still finishes with the current
            // selection.
            int backType = data.getIntExtra("backType", 0);
            @SuppressWarnings("unchecked")
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("selectedImages");
            if (images != null) {
                selectedImages.clear();
                selectedImages.addAll(images);
                if (backType == 0) {
                    imageAdapter.notifyDataSetChanged();
                    // The count is taken from the returned list so the button label matches it.
                    selectedCount = selectedImages.size();
                    syncOriginalCheck();
                    updateConfirmState();
                } else if (backType == 1) {
                    finishWithResult();
                }
            } else {
                if (backType == 1) {
                    finishWithResult();
                }
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            ImageItem newImage = new ImageItem();
            long now = System.currentTimeMillis();
            newImage.setTokenTime(now);
            newImage.setImagePath(cameraFile.getPath());
            // Inserting at size - 1 puts the photo just before the trailing null placeholder. This
            // relies on that placeholder being present, so the list is never empty here.
            displayImages.add(displayImages.size() - 1, newImage);
            selectedImages.add(newImage);
            scanNewImage();
            // The new photo is selected automatically, so the counter rises by one before the
            // button is redrawn.
            selectedCount++;
            updateConfirmState();
            // Also prepends the photo to the topicimg bucket, where openCamera saved it, so it
            // appears there without a reload.
            addToTopicBucket(newImage);
            refreshGrid();
        }
    }

    //从系统图库中刷新拍摄的图片
    private void scanNewImage() {
        // run() is called directly, so the scan work executes on the calling thread rather than on
        // a new one.
        new MediaScanThread(this).run();
    }


    /**
     * Adds the photo to the front of every bucket whose name contains topicimg.
     */
    private void addToTopicBucket(ImageItem topicImage) {
        for (ImageBucket bucket : folders) {
            if (bucket.getBucketName().contains("topicimg")) {
                bucket.getImageList().add(0, topicImage);
            }
        }
    }

    private void refreshGrid() {
        imageAdapter.notifyDataSetChanged();
        // The follow-up runnable is posted to the handler from onAttach, 20 ms after the adapter
        // has been notified.
        handler.postDelayed(new ScrollToBottomRunnable(this), 20);
    }

    //退出
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the lists shared with the adapters and closes the DAO that onAttach opened.
        // imageDao is null afterwards.
        selectedImages.clear();
        if (displayImages != null && !displayImages.isEmpty()) {
            displayImages.clear();
        }
        if (folders != null && !folders.isEmpty()) {
            folders.clear();
        }
        imageDao.close();
        imageDao = null;
    }

    /**
     * Sorts the list in place with ImageTokenTimeComparator; a null or empty list is left alone.
     */
    void sortImages(List<ImageItem> images) {
        if (images != null && !images.isEmpty()) {
            Collections.sort(images, new ImageTokenTimeComparator(this));
        }
    }

    final void openCamera() {
        // Without mounted external storage, the user sees a toast and no camera is started.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.show(activity, R.string.msg_no_sdcard);
            return;
        }
        File storageDir = new File(AppPaths.rootDir + "/topicimg/");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is a timestamp down to milliseconds plus .jpg, inside the topicimg
        // directory.
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        cameraFileName = format.format(new Date()) + ".jpg";
        File imageFile = new File(storageDir, cameraFileName);
        Uri uri = Uri.fromFile(imageFile);
        // Kept in a field so the REQUEST_CAMERA result can build the new ImageItem from this path
        // after the camera returns.
        cameraFile = imageFile;
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        getActivity().startActivityForResult(intent, REQUEST_CAMERA);
    }

    //异步加载照片
    private void loadFolders() {
        // Destroying first makes initLoader create a fresh loader instead of reusing a previous
        // one and its cached result. The loading view stays visible until onFoldersLoaded hides
        // it.
        loaderManager.destroyLoader(FOLDER_LOADER_ID);
        loadingView.setVisibility(View.VISIBLE);
        loaderManager.initLoader(FOLDER_LOADER_ID, null, new AlbumLoaderCallbacks());
    }

    /**
     * Raw LoaderCallbacks. onCreateLoader builds a DataLoader whose loading listener is
     * ImageBucketLoader, and onLoadFinished casts the result and passes it to onFoldersLoaded.
     */
    public class AlbumLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        final AlbumPickerFragment picker = AlbumPickerFragment.this;

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onFoldersLoaded((Loader<Result>) loader, (Result) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(activity, args);
            loader.setOnLoadingListener(new ImageBucketLoader(this));
            return loader;
        }

        /**
         * Destroys the loader as soon as it delivers, so each loadFolders call is a single load.
         */
        public void onFoldersLoaded(Loader<Result> loader, Result result) {
            loaderManager.destroyLoader(loader.getId());

            // A null result keeps the previously loaded folders; a result with no buckets clears
            // them.
            if (result != null) {
                List<ImageBucket> buckets = (List<ImageBucket>) result.getData();
                folders.clear();
                if (buckets != null && !buckets.isEmpty()) {
                    folders.addAll(buckets);
                }
            }
            displayImages.clear();
            if (!folders.isEmpty()) {
                // The last bucket in the list is shown first.
                ImageBucket lastBucket = folders.get(folders.size() - 1);
                displayImages.addAll(lastBucket.getImageList());
            }
            // The camera placeholder is added here whatever the bucket id, unlike selectFolder,
            // which adds it only for bucket -1.
            if (userCamera) {
                displayImages.add(null);
            }
            refreshGrid();

            currentFolderIndex = folders.size() - 1;
            loadingView.setVisibility(View.GONE);
        }
    }
}
