/*
 * Lets the user create a course: enter a name and an optional teacher, pick a cover from the
 * camera or the album, and submit it as a multipart request through a support-library loader.
 * onClick routes taps on the cover, submit, back and clear-name controls. The image popup hands
 * off to openCamera or openAlbum, and onActivityResult records the chosen file in coverPath. On
 * submit, parseCreateResult turns the server reply into a Resource. handleCreateResult then caches
 * that course, notifies listeners, opens it and finishes the activity after a short delay.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.group.ui.AlbumActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.MyCourseManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.resource.ChangeNotifier;
import com.elnoren.mobile.resource.cache.HomeResourceDao;
import com.elnoren.mobile.resource.home.HomeResource;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.MediaFileUtil;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.common.ImageFileCompressor;
import com.gartetor.common.ImageItem;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateCourseActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * The request codes let onActivityResult tell a camera result from an album result. The loader
     * id links submitCourse, destroyLoader and CourseResultListener.
     */
    private static final int REQUEST_TAKE_PHOTO = 0x7701;
    private static final int REQUEST_SELECT_IMAGE = 0x7702;
    private static final int LOADER_ID_CREATE_COURSE = 0x7703;

    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private EditText nameEdit;

    /**
     * Set by openCamera just before the camera starts, then cleared once its photo becomes the
     * cover, so a later result cannot pick up an old file.
     */
    private File tempPhotoFile;
    private ImageView coverImage;
    /**
     * Stays null until a camera or album image is chosen; submitCourse uploads a cover only when
     * compressing this path gives a non-empty result.
     */
    private String coverPath;

    /**
     * Comes from the launching intent, with 0 when the extra is absent; only a value above 0 adds
     * a catalogId part.
     */
    private long folderId;
    private UserInfo userInfo;
    private View loadingView;
    /**
     * Used only to post the delayed finish after a successful create.
     */
    private Handler handler = new Handler();
    private EditText teacherEdit;
    private View teacherLayout;
    private View coverView;
    ImageView deleteImage;

    private TextWatcher textWatcher = new CourseNameTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_course);

        folderId = getIntent().getLongExtra("folderId", 0);
        userInfo = SessionManager.getInstance(this).getCurrentUser();

        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText("新建课程");

        leftButton = (Button) findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.btnRight);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        nameEdit = (EditText) findViewById(R.id.et_course_name);
        teacherEdit = (EditText) findViewById(R.id.et_teacher);
        nameEdit.addTextChangedListener(textWatcher);
        coverView = findViewById(R.id.cover);
        coverView.setOnClickListener(this);
        coverImage = (ImageView) findViewById(R.id.iv_cover);

        loadingView = findViewById(R.id.loading_transparent);
        loadingView.setVisibility(View.GONE);

        teacherLayout = findViewById(R.id.ll_teacher);
        teacherLayout.setVisibility(View.GONE);
        deleteImage = (ImageView) findViewById(R.id.iv_delete);
        deleteImage.setVisibility(View.GONE);
        deleteImage.setOnClickListener(this);

        updateSubmitButton();
    }

    /**
     * The colour only signals whether a name has been entered: blue for a non-empty name, grey
     * otherwise. The button is visible and clickable either way, and submitCourse does the real
     * empty-name check.
     */
    final void updateSubmitButton() {
        rightButton.setText(R.string.oprate_ok);
        int length = nameEdit.getText().length();
        if (length > 0) {
            rightButton.setTextColor(Color.parseColor("#0099FF"));
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setTextColor(Color.parseColor("#999999"));
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Returns early when CommonUtils.isFastClick reports a rapid repeat tap, so a quick double
        // tap on submit does not run submitCourse twice.
        if (CommonUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        // The cover container and its image both open the picker, and the keyboard is hidden
        // before the popup appears.
        if (id == R.id.cover || id == R.id.iv_cover) {
            hideKeyboard();
            showImagePicker();
        } else if (id == R.id.btnRight) {
            submitCourse();
        } else if (id == R.id.btnLeft) {
            finish();
        } else if (id == R.id.iv_delete) {
            nameEdit.setText("");
        }
    }

    /**
     * Builds the multipart body in the order catalogId, cover, name, teachers, isInterface, then
     * starts the create loader and disables submit until a result comes back. An exception while
     * the parts are built re-enables the button, and no request is started.
     */
    private void submitCourse() {
        String name = nameEdit.getText().toString();
        String teacherName = teacherEdit.getText().toString();
        if (StringUtils3.isEmpty(name)) {
            return;
        }
        String compressedPath = ImageFileCompressor.compressImage(coverPath);
        // Destroying first makes initLoader create a new loader that carries this entity, instead
        // of reusing the previous loader and its result.
        getSupportLoaderManager().destroyLoader(LOADER_ID_CREATE_COURSE);
        Bundle args = new Bundle();
        MultipartEntity entity = new MultipartEntity();
        try {
            if (folderId > 0) {
                entity.addPart("catalogId", new StringBody("" + folderId, Charset.forName("UTF-8")));
            }

            if(!StringUtils3.isEmpty(compressedPath)){
                // The cover is sent as a Base64 text field inside a string part, not as a file
                // part.
                String picString = MediaFileUtil.encodeFileToBase64(compressedPath);
                entity.addPart("coverLandUrl", new StringBody(picString, Charset.forName("UTF-8")));
            }

            if (!StringUtils3.isEmpty(name)) {
                entity.addPart("name", new StringBody(name, Charset.forName("UTF-8")));
            }
            if (!StringUtils3.isEmpty(userInfo.getName())) {
                entity.addPart("teachers", new StringBody(teacherName, Charset.forName("UTF-8")));
            }
            // 说明是app端创建
            entity.addPart("isInterface", new StringBody("true", Charset.forName("UTF-8")));

            args.putString("apiUrl", ApiUrls.createCourseUrl());
            CourseLoaderCallback callback = new CourseLoaderCallback(entity);
            getSupportLoaderManager().initLoader(LOADER_ID_CREATE_COURSE, args, callback);
            // The spinner is hidden in deliverResult. The button is re-enabled only on failure,
            // because success finishes the activity.
            loadingView.setVisibility(View.VISIBLE);
            rightButton.setEnabled(false);
        } catch (Exception e) {
            rightButton.setEnabled(true);
            e.printStackTrace();
        }
    }

    /**
     * getCurrentFocus can be null when no view holds focus, and then there is nothing to hide.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus == null) {
            return;
        }
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    private void showImagePicker() {
        // Builds a full-screen, focusable popup over the cover view. The background container, the
        // cancel button and both choices each get a listener that receives this popup instance.
        View chooseView = LayoutInflater.from(this).inflate(R.layout.pw_course_choose_image, null);
        final PopupWindow popupWindow = new PopupWindow(chooseView, //内容布局
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, // 宽度、高度
                true);// 焦点
        popupWindow.setBackgroundDrawable(
                new ColorDrawable(this.getResources().getColor(R.color.transparent))); // 背景
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.popup_window);// 动画效果
        chooseView.findViewById(R.id.viewContainer).setOnClickListener(
                new CreateCoursePopupDismissListener(this, popupWindow));
        popupWindow.showAtLocation(coverView, Gravity.CENTER, 0, 0);
        WindowTracker.getInstance().onPopupShown(popupWindow);
        Button btnTakePhoto = (Button) chooseView.findViewById(R.id.btnTakePhoto);
        btnTakePhoto.setOnClickListener(
                new CreateCourseFirstOptionListener(this, popupWindow));
        Button btnSelectImage = (Button) chooseView.findViewById(R.id.btnSelectImage);
        btnSelectImage.setOnClickListener(
                new CreateCourseSecondOptionListener(this, popupWindow));
        LinearLayout llPreview = (LinearLayout) chooseView.findViewById(R.id.llPreview);
        // The preview row in the shared layout is hidden, which leaves only the camera, album and
        // cancel controls.
        llPreview.setVisibility(View.GONE);

        Button btnCancel = (Button) chooseView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(
                new CreateCoursePopupCloseListener(this, popupWindow));
    }

    /**
     * Opens the album with an empty preselection and a limit of one image; the pick comes back
     * under the selectedBmp extra in onActivityResult.
     */
    final void openAlbum() {
        ArrayList<ImageItem> photoPaths = new ArrayList<ImageItem>();
        Intent intent = new Intent();
        intent.setClass(this, AlbumActivity.class);
        intent.putExtra("selectedBmp", photoPaths);
        intent.putExtra("imgMaxSize", 1);
        startActivityForResult(intent, REQUEST_SELECT_IMAGE);
    }

    final void openCamera() {
        // Creates the topicimg folder under the app root if needed; each capture gets a new file
        // named from the current time in milliseconds.
        File folder = new File(AppPaths.rootDir, "topicimg");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        tempPhotoFile = new File(folder, System.currentTimeMillis() + ".jpg");
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes to this file, and the result intent need not carry
        // the image, which is why onActivityResult checks tempPhotoFile instead of data.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
        startActivityForResult(openCameraIntent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                // The file must also exist before it is used as the cover; the field is then
                // cleared so the next capture starts from a new file.
                if (tempPhotoFile != null && tempPhotoFile.exists()) {
                    coverPath = tempPhotoFile.getAbsolutePath();
                    tempPhotoFile = null;
                    CommonUtils2.loadGlideImage(this, coverPath, coverImage,
                            R.drawable.ic_course_cover_select);
                }
            }
        } else if (requestCode == REQUEST_SELECT_IMAGE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ArrayList<ImageItem> list = (ArrayList<ImageItem>) data
                            .getSerializableExtra("selectedBmp");
                    // Only the first item is used, in line with the one-image limit set in
                    // openAlbum.
                    if (list != null && !list.isEmpty()) {
                        ImageItem ii = list.get(0);
                        String photoPath = ii.getImagePath();
                        coverPath = photoPath;
                        CommonUtils2.loadGlideImage(this, coverPath, coverImage,
                                R.drawable.ic_course_cover_select);
                    }
                }
            }
        }
    }

    /**
     * On status 1 this stores the new course for the current user in HomeResourceDao, using its
     * cataid, key and JSON form. It then notifies change listeners, refreshes the course list,
     * opens the course, shows the server message and posts the finish 500 ms later. Any other
     * status re-enables submit and shows the error message. The success branch relies on
     * parseCreateResult having stored a Resource as the data.
     */
    private void handleCreateResult(Result result) {
        if (result.getStatus() == 1) {
            Resource resource = (Resource) result.getData();
            HomeResourceDao homeDao = new HomeResourceDao(this);
            HomeResource s = new HomeResource();
            s.setUserId(SessionManager.getInstance(this).getCurrentUser().getId());
            s.setUpdateTime(System.currentTimeMillis());
            s.setCataid(resource.getCataid());
            s.setKey(resource.getKey());
            s.setResourceJson(JsonParser.getInstance().toJson(resource));
            homeDao.insert(s);

            ChangeNotifier.getInstance().notifyListeners();
            MyCourseManager.getInstance().refreshMyCourses(this);

            ResourceOpener controller = new ResourceOpener(this);
            controller.openResource(resource);

            ToastUtils.showToast(this, result.getMessage());
            handler.postDelayed(new CreateCourseFinishRunnable(this), 500);
        } else {
            rightButton.setEnabled(true);
            ToastUtils.showToast(this, result.getMessage());
        }
    }

    /**
     * Carries the multipart entity into onCreateLoader, since the args Bundle holds only the URL.
     */
    private class CourseLoaderCallback implements LoaderManager.LoaderCallbacks<Result> {
        private MultipartEntity entity;

        public CourseLoaderCallback(MultipartEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            deliverResult(loader, result);
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // The entity is handed to DataLoader along with the args, which is how the form parts
            // reach the request.
            DataLoader loader = new DataLoader(CreateCourseActivity.this, args, entity);
            loader.setOnCompleteListener(new CourseResultListener());
            return loader;
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        /**
         * Destroying the loader after delivery keeps the create result from being delivered twice
         * and lets the next submit start a fresh loader.
         */
        public void deliverResult(Loader<Result> loader, Result result) {
            loadingView.setVisibility(View.GONE);
            getSupportLoaderManager().destroyLoader(loader.getId());
            handleCreateResult(result);
        }
    }

    private class CourseResultListener implements DataLoader.OnCompleteListener {

        @Override
        public void onCompleteInBackground(int loaderId, Result result) {
            // Only the create loader's results are parsed; any other id is ignored.
            switch (loaderId) {
                case LOADER_ID_CREATE_COURSE:
                    parseCreateResult(result);
                    break;
            }
        }
    }

    /**
     * A reply with result 1 sets status 1 and the msg text, and JsonParser turns the data field
     * into a Resource. Any other code is copied as the status along with errorMsg; for example,
     * result 0 gives status 0, which sends handleCreateResult down its failure branch. An empty
     * body or malformed JSON leaves the Result unchanged.
     */
    private void parseCreateResult(Result result) {
        String rawData = result.getRawData();
        if (StringUtils3.isEmpty(rawData)) {
            return;
        }

        try {
            JSONObject object = new JSONObject(rawData);
            int resultCode = object.optInt("result");
            String msg = object.optString("msg");
            // optString gives an empty string when the data field is missing, not null.
            String dataStr = object.optString("data");
            if (resultCode == 1) {
                result.setStatus(resultCode);
                result.setMessage(msg);
                Resource resource = JsonParser.getInstance()
                        .fromJson(dataStr, Resource.class);
                result.setData(resource);
            } else {
                String errorMsg = object.optString("errorMsg");
                result.setStatus(resultCode);
                result.setMessage(errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
