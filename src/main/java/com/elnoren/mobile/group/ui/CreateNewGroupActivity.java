/*
 * Lets the user create a group with a name, an optional intro and an optional square avatar, then
 * submits them through a GroupSubmitTask. The avatar is chosen from a bottom popup menu. A camera
 * shot goes through the system crop activity before it is used. An album pick is loaded through
 * ImageLoader2 instead. imageFile and cropFile carry paths from the launch of an external activity
 * to its result, and they are saved in the instance state so that they survive recreation. Saving
 * can be started from the title-bar button or from the name field's editor action, and both reject
 * a blank trimmed name.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.group.widget.GroupSubmitTask;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.DiskCache;
import com.gartetor.common.ImageItem;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.Switch;

import java.io.File;
import java.util.List;

// 创建小组界面
public class CreateNewGroupActivity extends SwipeBackActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private final static int REQUEST_CAMERA = 65329;
    private final static int REQUEST_ALBUM = 65330;
    private final static int REQUEST_FINISH = 65348;
    private final static int REQUEST_CROP = 65332;

    /**
     * Edge length in pixels requested from the crop activity for the square avatar.
     */
    private final static int AVATAR_SIZE = 1024;
    private final static int THUMB_SIZE = 180;
    /**
     * These are the lengths at which TextLimitWatcher shows its limit toast; nothing here
     * truncates the text.
     */
    private final static int MAX_NAME_LENGTH = 16;
    private final static int MAX_INTRO_LENGTH = 50;

    private TextView titleText;
    private Button leftButton;
    private Button rightButton;
    private EditText nameEdit;
    private GroupAvatar avatarView;
    private LinearLayout avatarLayout;
    Context context;
    private File cropFile;
    private Animation slideInAnim;
    private Animation slideOutAnim;
    private Switch marketVisibleSwitch;
    private Switch groupCheckSwitch;
    private ImageButton nameClear;
    private ImageButton introClear;
    private EditText introEdit;
    PopupWindow menuPopup;
    private View menuView;
    private View rootView;
    private File imageFile;

    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    private UnitInfo unitInfo;
    UserInfo userInfo;
    String avatarPath;
    private String folderId;

    View waitView;
    View menuBtns;

    GroupSubmitTask createTask;
    TextView loadingText;
    /**
     * While uploading is true, the avatar menu cannot be hidden; while submitting is true,
     * createGroup does not start another task.
     */
    boolean uploading = false;
    boolean submitting = false;

    String deptId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        rootView = getLayoutInflater().inflate(R.layout.activity_creat_new_group, null);
        setContentView(rootView);
        // Restoring the photo and crop targets lets a result that arrives after recreation still
        // find the file the external activity wrote.
        if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
            imageFile = new File(savedInstanceState.getString("imageFile"));
        }
        if (savedInstanceState != null && savedInstanceState.getString("cropFile") != null) {
            cropFile = new File(savedInstanceState.getString("cropFile"));
        }

        SessionManager sessionManager = SessionManager.getInstance(context);
        unitInfo = sessionManager.getCurrentUnit();

        userInfo = sessionManager.getCurrentUser();
        initViews();
        initMenu();

        // The optional department id is later sent as the restriction parameter.
        deptId = getIntent().getStringExtra("deptId");
        Intent data = getIntent();
        if (data != null){
            folderId = data.getStringExtra("folderid");
            // A missing or blank folder id falls back to "0" before it is passed to
            // ApiUrls.addCircleUrl.
            if (StringUtils3.isBlank(folderId)){
                folderId = "0";
            }
        }
    }

    private void initMenu() {

        menuPopup = new PopupWindow(this);
        menuView = getLayoutInflater().inflate(R.layout.choosemenuview, null);
        menuBtns = menuView.findViewById(R.id.menuBtns);

        menuPopup.setWidth(LayoutParams.MATCH_PARENT);
        menuPopup.setHeight(LayoutParams.WRAP_CONTENT);
        // A non-null background lets the focusable, outside-touchable popup be dismissed by
        // outside touches and by Back.
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);

        menuPopup.setContentView(menuView);
        Button takePictureBtn = (Button) menuView.findViewById(R.id.choose_camera);
        Button pickPictureBtn = (Button) menuView.findViewById(R.id.choose_pick);
        Button menuCancelBtn = (Button) menuView.findViewById(R.id.choose_canncel);
        takePictureBtn.setOnClickListener(this);
        pickPictureBtn.setOnClickListener(this);
        menuCancelBtn.setOnClickListener(this);
        // menuBtns gets a listener only so that taps on the button panel are consumed; onClick has
        // no branch for it, so those taps never reach rlMain, whose tap closes the menu.
        menuBtns.setOnClickListener(this);
        menuView.findViewById(R.id.rlMain).setOnClickListener(this);
    }

    private void initViews() {
        loadingText = (TextView) findViewById(io.vov.vitamio.R.id.tvLoading);
        titleText = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleText.setText(R.string.create_group);

        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        // The button starts grey, and TextLimitWatcher turns it blue once either field has text;
        // the color is only a cue, because saving is not disabled while it is grey.
        rightButton.setText("保存");
        rightButton.setTextColor(getResources().getColor(R.color.color_cccccc));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);

        avatarView = (GroupAvatar) findViewById(R.id.iv_group);
        avatarView.setImageResource(R.drawable.default_group_head);
        nameEdit = (EditText) findViewById(R.id.group_name);
        // Mode 1 tracks the name field and mode 2 tracks the intro field.
        nameEdit.addTextChangedListener(new TextLimitWatcher(1));
        nameEdit.setOnEditorActionListener(this);
        avatarLayout = (LinearLayout) findViewById(R.id.group_ivater);
        avatarLayout.setOnClickListener(this);
        avatarLayout.setVisibility(View.VISIBLE);
        waitView = findViewById(io.vov.vitamio.R.id.pbWait);
        waitView.setVisibility(View.GONE);

        slideInAnim = AnimationUtils.loadAnimation(this, io.vov.vitamio.R.anim.slide_in_bottom);
        slideOutAnim = AnimationUtils.loadAnimation(this, io.vov.vitamio.R.anim.slide_out_bottom);

        marketVisibleSwitch = (Switch) findViewById(R.id.cbMarketVisible);
        // Defaults are visible in the market and no join check.
        marketVisibleSwitch.setChecked(true);
        groupCheckSwitch = (Switch) findViewById(R.id.cbGroupCheck);
        groupCheckSwitch.setChecked(false);

        nameClear = (ImageButton) findViewById(R.id.ibtn_clear);
        nameClear.setOnClickListener(this);
        introEdit = (EditText) findViewById(R.id.groupIntroduct);
        introEdit.addTextChangedListener(new TextLimitWatcher(2));
        introClear= (ImageButton) findViewById(R.id.introductBtn_clear);
        introClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == com.gartetor.core.R.id.btnLeft) {
            hideKeyboard();
            onBackPressed();
        } else if (viewId == com.gartetor.core.R.id.btnRight) {

            // The trimmed name must be non-empty; for example, "  " trims to "", which only shows
            // the toast.
            String name = nameEdit.getText().toString()
                    .trim();
            if (StringUtils2.isEmpty(name)) {
                ToastUtils.showToast(this, R.string.fobid_groupname_empty);
                return;
            }

            submitGroup(name);
        } else if (viewId == R.id.group_ivater) {
            hideKeyboard();
            toggleMenu(true);
        } else if (viewId == R.id.choose_camera) {
            // Each menu choice first launches its activity and then starts the slide-out
            // animation.
            openCamera();
            toggleMenu(false);
        } else if (viewId == R.id.choose_pick) {
            openAlbum();
            toggleMenu(false);
        } else if (viewId == R.id.choose_canncel
                || viewId == R.id.rlMain) {
            toggleMenu(false);
        } else if (viewId == R.id.ibtn_clear) {
            nameEdit.setText("");
        }else if(viewId==R.id.introductBtn_clear){
        	introEdit.setText("");
        }
    }

    private void openCamera() {
        String path = getImageDirPath();
        if (path == null) {
            ToastUtils.showToast(this, R.string.msg_no_sdcard);
        } else {
            // A timestamped name gives each shot a new file, such as images/123.jpg, and imageFile
            // keeps the path for the result.
            imageFile = new File(path, + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full image to this file, so REQUEST_CAMERA checks the file
            // rather than the result intent.
            intent.putExtra("output", Uri.fromFile(imageFile));
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    // null when external storage is not mounted
    private String getImageDirPath() {
        String path = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(path)) {
            path = null;
        } else {
            // Images go into the DiskCache "images" directory, which is created on first use.
            File dir = DiskCache.getInstance().getDirectory("images");
            if (!dir.exists())
                dir.mkdirs();
            path = dir.toString();
        }
        return path;
    }

    private void toggleMenu(boolean show) {

        // Showing is skipped if the menu is already visible; hiding is skipped if it is already
        // hidden or while uploading is true.
        if (show && !menuPopup.isShowing()) {
            menuPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            WindowTracker.getInstance().onPopupShown(menuPopup);
            menuBtns.startAnimation(slideInAnim);
        } else if (!show && menuPopup.isShowing() && !uploading) {
            // The popup is not dismissed here; the slide-out runs first, with a listener built on
            // this activity.
            slideOutAnim.setAnimationListener(new AnimationEndListener(this));
            menuBtns.startAnimation(slideOutAnim);
        }
    }

    private void openAlbum() {
        Intent intent = new Intent();
        intent.setClass(this, AlbumActivity.class);
        // Asks the album for a single image; REQUEST_ALBUM uses only the first item returned.
        intent.putExtra("imgMaxSize", 1);
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    private void hideKeyboard() {
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getPath());
        }
        if (cropFile != null) {
            outState.putString("cropFile", cropFile.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code, so neither the path nor
        // the avatar changes.
        if (resultCode == RESULT_OK) {
            String path = null;
            switch (requestCode) {

                case REQUEST_CAMERA:
                    if (imageFile != null && imageFile.exists()) {
                        // The shot is cropped to a 1024x1024 square before it becomes the avatar,
                        // and the crop reply comes back as REQUEST_CROP.
                        cropImage(Uri.fromFile(imageFile).toString(), AVATAR_SIZE, REQUEST_CROP);
					}
                    break;
                case REQUEST_ALBUM:
                    if (data != null) {
                        List<ImageItem> list = (List<ImageItem>) data
                                .getSerializableExtra("selectedBmp");
                        // An empty selection leaves the current avatar untouched.
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        String uri = list.get(0).getImagePath();
                        if (!uri.startsWith("file://")) {
                            uri = "file://" + uri;
                        }

                        // Album images skip cropping and are decoded without memory or disk
                        // caching, and GroupLogoLoadListener receives the loaded image.
                        DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder()
                                .setCacheInMemory(false)
                                .setCacheOnDisk(false).build();
                        imageLoader.loadImage(uri.toString(),options,new GroupLogoLoadListener(this));
                    }
                    break;
                case REQUEST_CROP:
                if (data != null) {
                    // The crop output is read from cropFile, not from the result intent, because
                    // cropImage asked for return-data false.
                    Uri uri = Uri.fromFile(cropFile);
                    if (uri != null) {
                        path = uri.toString();
                        if (path.startsWith("content://")) {
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(Uri.parse(path),
                                    filePathColumn, null, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                                cursor.moveToFirst();
                                path = cursor.getString(columnIndex);
                            }
                        } else if (path.startsWith("file://")) {
                            path = path.substring("file://".length());
                        }
                        if (path != null && !path.trim().equals("")) {
                            // avatarPath is the path createGroup sends along with the request.
                            avatarPath = path;
                            avatarView.setImage(Uri.fromFile(new File(avatarPath)).toString());
                        } else {
                            ToastUtils.showToast(this, "上传小组图标失败");
                        }
                    }
                }

                    break;
                case REQUEST_FINISH:
                    // A successful REQUEST_FINISH result closes this screen.
                    finish();
                    break;
            }
        }
    }

    final void cropImage(String uri, int size, int requestCode) {
        String dir = getImageDirPath();
        if (dir == null) {
            Toast.makeText(this, getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
        } else {
            // Each crop writes to a fresh timestamped file, which is remembered in cropFile for
            // the result and for the instance state.
            cropFile = new File(dir, + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.parse(uri), "image/*");
            intent.putExtra("crop", "true");
            // Equal aspect ratios and output sizes force a square; for example, size 1024 gives
            // 1024x1024, and scaling up lets smaller images fill it.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            // With return-data false, the cropped bitmap is written to EXTRA_OUTPUT instead of
            // being returned in the intent.
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 创建一个小组请求
     * @param name 小组名字，
     */
    private void submitGroup(String name) {

        // Rapid repeated taps are dropped before anything else runs.
        if (CommonUtils.isFastClick()) {
            return;  // 防止重复点击
        }
        // switch states are read but not sent with the request
        if (marketVisibleSwitch.isChecked()) {
        }
        if (groupCheckSwitch.isChecked()) {
        }
        hideKeyboard();

        // createGroup gets the fixed flags 0 and 1, whatever the switches show.
        createGroup(name, 0, 1);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires on the Next action or on Enter key-up; Enter key-down is ignored, so one press
        // submits once.
        if (actionId == EditorInfo.IME_ACTION_NEXT
                || (event!=null&&event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String name = nameEdit.getText().toString()
                    .trim();
            if (StringUtils2.isEmpty(name)) {
                ToastUtils.showToast(this, R.string.fobid_groupname_empty);
                return true;
            }
            submitGroup(name);
        }
        // Returning true in every case consumes each editor action on the name field, so Next does
        // not move focus onward.
        return true;
    }

    /**
     * 创建一个小组请求
     * @param name 小组名字，
     *
     */
    private void createGroup(String name, int openGroupDynamic, int openGroupMember) {
        // While submitting is true, further calls are ignored and no new task is created.
        if (!submitting) {
            createTask = new GroupSubmitTask(context);
            createTask.setTaskListener(new GroupCreateListener(this));
            String puid = userInfo.getId();
            StringBuilder organizaitons = new StringBuilder();
            StringBuilder courses = new StringBuilder();
            StringBuilder restriction = new StringBuilder();
            if(deptId!=null){
                restriction.append(deptId);
            }
            // 增加小组简介字段
            String intro = introEdit.getText().toString().trim();
            // The name, the flags, the folder id and the trimmed intro go into the URL, and the
            // rest travels as task parameters.
            String createUrl = ApiUrls.addCircleUrl(puid, name, openGroupDynamic, openGroupMember, folderId,intro);
            // The task receives five strings by position: the URL, the avatar path (which may be
            // null), empty organizations, empty courses, and the department id or an empty string.
            createTask.execute(new String[]{
                    createUrl,
                    avatarPath,
                    organizaitons.toString(),
                    courses.toString(),
                    restriction.toString() });
        }
    }


    /**
     * After each edit of its field, updates the save button color, that field's clear button and
     * the limit toast.
     */
    private class TextLimitWatcher implements TextWatcher {
        /**模式：1 表示小组名称 的限制， 2 表示 小组简介的限制 */
        private int mode;
        public static final int MODE_NAME = 1;
        public static final int MODE_INTRO = 2;
        public TextLimitWatcher(int mode){
            this.mode = mode;
        }
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void afterTextChanged(Editable s) {
            int length = s.length();
            // Any text in the edited field turns the save button blue and shows that field's clear
            // button.
            if (length > 0) {
                rightButton.setTextColor(getResources().getColor(io.vov.vitamio.R.color.normal_blue));

                if (mode == 2) {
                        introClear.setVisibility(View.VISIBLE);
                    // The toast fires only when the length lands exactly on the limit, for example
                    // on typing the 50th intro character; a paste that jumps past 50 skips it.
                    if(length==MAX_INTRO_LENGTH){
                        ToastUtils.showToast(context, "小组简介仅限" + MAX_INTRO_LENGTH + "个字！");
                    }
                }else {
                        nameClear.setVisibility(View.VISIBLE);
                    if(length==MAX_NAME_LENGTH){
                        ToastUtils.showToast(context, "小组名称仅限"+MAX_NAME_LENGTH+"个字！");
                    }
                }
            } else {
                // When this field becomes empty, its clear button is hidden, and the save button
                // turns grey only if the other field is also blank; for example, clearing the
                // intro while the name is "ab" keeps it blue.
                boolean greyColor ;
                if (mode == 2) {
                        introClear.setVisibility(View.GONE);
                        greyColor = StringUtils3.isBlank(nameEdit.getText().toString().trim());
                }else {
                        nameClear.setVisibility(View.GONE);
                        greyColor =  StringUtils3.isBlank(introEdit.getText().toString().trim());
                }
                if (greyColor){
                    rightButton.setTextColor(getResources().getColor(R.color.color_cccccc));
                }
            }
        }
    }
}
