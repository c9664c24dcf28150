/*
 * Collects a post (text plus an optional album or camera photo) together with the poster's name,
 * school, phone and email, and uploads it in two steps. submit validates the form, has the handler
 * save the profile, and fills a reused BestLibsUploadParam in prepareAndCheck. It then runs
 * CheckCodeTask against the upload URL, and only a JSON reply that allows the upload leads
 * startPublish to run a PublishTask. One result dialog, built in initPopup, shows the progress,
 * success or failure of both steps, and its close icon resets the form after a success and
 * notifies the completion listener. A connectivity receiver, registered in onActivityCreated and
 * removed in onDestroy, cancels the upload when mobile and Wi-Fi both report disconnected, and a
 * separate dialog with a resend countdown collects a check code for profile changes.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.bestbeautiful.PublishTask;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.UpdateUserInfoTask;
import com.elnoren.mobile.share.ShareToWeiboFragment;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.user.db.UserDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.DiskCache;
import com.gartetor.task.SendCodeTask;
import com.gartetor.util.BitmapFileUtils;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.Logger2;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class PublishFragment extends Fragment implements View.OnClickListener{
    public static final int MAX_LENGTH = 300;// 微博允许的输入最大字数

    private Bitmap previewBitmap;
    // 找到各个控件
    private ImageView uploadImage = null;// 头像上传
    private View strokeView = null;// 图像描边
    EditText talkInput = null;// 主题输入
    EditText nameInput = null;// 名字输入框
    EditText phoneInput = null;// 电话号码输入框
    EditText schoolInput = null;// 学校输入框
    EditText emailInput = null;// 邮箱地址输入框
    /**
     * Made visible by setPopupVisible(true) and hidden again by DismissListener when the popup
     * closes, so it is package-visible.
     */
    View blurView = null;// 虚化层
    Activity activity = null;
    private LayoutInflater inflater = null;
    private View popupView = null;// popupView
    private PopupWindow uploadPopup = null;// popup窗口
    private View cameraView = null;// 相机
    private View albumView = null;// 相册

    /**
     * Built once in initPopup and shared by the check step and the publish step; showProgress,
     * showSuccess and showFailure switch which of its two panels is shown.
     */
    Dialog resultDialog = null;// 结果的dialog
    private SeekBar progressBar = null;// 进度条
    private ImageView resultIcon = null;// 结果的图片
    ImageView cancelImage = null;// 取消
    private TextView resultText = null;// 结果的文字
    private TextView progressText = null;

    private View messageView = null;
    private View progressView = null;
    TextView loadingText = null;
    ShareToWeiboFragment shareFragment = null;

    private final int MODE_ALBUM = 1;// 相册
    private final int MODE_CAMERA = 2;// 相机
    private final int MODE_NONE = 0;// 无

    /**
     * Tells onActivityResult which picker is returning, since that method branches on this field
     * rather than on the request code; it is reset to MODE_NONE after a handled result.
     */
    private int pickMode = MODE_NONE;// 选择的模式

    /**
     * Path of the chosen or captured photo; submit treats a null or empty value as "no image", and
     * clearPhoto resets it.
     */
    private String imagePath = null;// 图片路径
    private File cameraFile = null;
    /**
     * Set from imagePath in prepareAndCheck; checkUploadStatus puts its byte length into the check
     * URL when the file exists.
     */
    private File uploadFile = null;// 上传的文件
    /**
     * Created on the first prepareAndCheck and reused afterwards, with every field nulled before
     * it is refilled.
     */
    private BestLibsUploadParam publishRequest = null;// 请求的参数
    private PublishTask publishTask = null;// 上传任务
    private NetworkChangeReceiver networkReceiver = null;// 网络广播接受者
    private StateListener completionListener = null;// 状态监听
    /**
     * Set by showSuccess and cleared by showFailure; the result dialog's close icon resets the
     * form only while it is true.
     */
    boolean published = false;
    /**
     * Kept up to date by WordLimitWatcher on every edit; submit refuses to send while it is true.
     */
    private boolean overLimit = false;// 是否超过限制

    String photoName = "";// 照片名字

    /**
     * Message codes read by UiHandler through this fragment; they must stay distinct from each
     * other.
     */
    int MSG_UPDATE_PROFILE = 17;
    int MSG_UPLOAD = 18;

    /**
     * Processes the messages posted by submit on the main looper, after submit itself has
     * returned.
     */
    Handler handler = new UiHandler(this);

    /**
     * Reset to false at the start of each check result, so only the current reply can mark the
     * check as passed.
     */
    private AtomicBoolean checkPassed = new AtomicBoolean(false);
    /**
     * Last text taken from a check reply; it is not cleared between checks, so a reply carrying
     * neither code 0 nor 1 shows the previous message.
     */
    private String checkMessage = null;
    private CheckCodeTask checkCodeTask = null;

    public PublishFragment() {
    }

    /**
     * 取消任务
     */
    private void cancelTask(AsyncTask task) {
        // A PublishTask is released and its listener cleared before cancel(true); a task that is
        // null or already cancelled is left alone.
        if (task != null && !task.isCancelled()) {
            if (task instanceof PublishTask) {
                PublishTask publishTask = (PublishTask) task;
                publishTask.release();
                publishTask.setListener(null);
            }
            task.cancel(true);
        }
    }

    public static PublishFragment newInstance() {
        return new PublishFragment();
    }

    /**
     * 返回错误消息的回调接口
     */
    public interface MessageListener {
        public void showMessage(int messageId);
    }

    /**
     * 注册网络广播接收者
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver();
        // Stays registered until onDestroy calls unregisterNetworkReceiver; a second registration
        // without that call would leave the first receiver registered.
        activity.registerReceiver(networkReceiver, filter);
    }

    /**
     * 卸载网络广播接收者
     */
    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            activity.unregisterReceiver(networkReceiver);
        }
    }

    /**
     * 网络广播接收者
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo gprs = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Acts only when neither network is connected, and the inner check then also needs
            // both NetworkInfo objects to be non-null; when either one is null nothing happens.
            if (!(gprs != null && gprs.isConnected()) && !(wifi != null && wifi.isConnected())) {
                // 网络断开
                if (gprs != null && !gprs.isConnected() && wifi != null && !wifi.isConnected()) {
                    // 直接取消就OK了
                    if (resultDialog != null) {
                        // Closing the dialog before cancelling removes the progress panel, which
                        // no longer gets progress updates.
                        resultDialog.dismiss();
                    }
                    cancelTask(publishTask);
                    showMessage(com.elnoren.email.R.string.message_no_network);
                }
            } else {
                // 网络连接
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so root layout parameters from the XML are not applied.
        View contentView = inflater.inflate(R.layout.best_beautiful_libs_publish_content, null);
        // 找到各个控件
        bindViews(contentView);
        uploadImage.setOnClickListener(this);
        // Needs the activity field, which onAttach has already set because it runs before
        // onCreateView.
        initPopup();// Popup的初始化
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver outlives the view and can
        // dismiss the dialog while the view is being rebuilt.
        registerNetworkReceiver();
        // Prefills the form from the session user; any edits are written back through saveProfile
        // when the user submits.
        UserInfo info = SessionManager.getInstance(getActivity()).getCurrentUser();
        schoolInput.setText(info.getDepartment());// 学校
        nameInput.setText(info.getRealName());// 真实姓名
        phoneInput.setText(info.getPhone());// 电话
        emailInput.setText(info.getEmail());// 邮箱
    }

    /**
     * 找到各个控件
     */
    private void bindViews(View view) {
        uploadImage = (ImageView) view.findViewById(R.id.ivUpLoad);// 头像上传
        strokeView = view.findViewById(R.id.viewStroke);// 图像描边
        talkInput = (EditText) view.findViewById(R.id.etTalkLibs);// 主题输入
        nameInput = (EditText) view.findViewById(R.id.etName); // 名字输入框
        phoneInput = (EditText) view.findViewById(R.id.etTeleNo); // 电话号码输入框
        schoolInput = (EditText) view.findViewById(R.id.etSchool);// 学校输入框
        emailInput = (EditText) view.findViewById(R.id.etEmail); // 邮箱地址输入框
        limitText = (TextView) view.findViewById(R.id.tvLimit); // 输入文字的长度显示
        talkInput.addTextChangedListener(new WordLimitWatcher());// 对输入的数字加以限制
        blurView = view.findViewById(R.id.viewBlur);// 虚化层
        shareFragment = ShareToWeiboFragment.getOrAddFragment(R.id.shareFragmentContainer, getChildFragmentManager());
    }

    /**
     * Popup的初始化
     */
    private void initPopup() {
        // activity comes from onAttach; initPopup must not run before that.
        inflater = LayoutInflater.from(activity);
        popupView = inflater.inflate(R.layout.best_beautiful_libs_publish_upload_imag_popup, null); // 照相和相册的Popup总布局
        // Measures the popup content once with no size limits, so its measured size is known
        // before it is first shown.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        cameraView = popupView.findViewById(R.id.viewCamera); // 照相的Popup界面
        albumView = popupView.findViewById(R.id.viewAlbum); // 相册的Popup界面
        uploadPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, here fully transparent, is needed for setOutsideTouchable to
        // close the popup on touches outside it.
        uploadPopup.setBackgroundDrawable(new ColorDrawable(0));
        uploadPopup.setOutsideTouchable(true);
        albumView.setOnClickListener(this);// 相册的监听
        cameraView.setOnClickListener(this);
        uploadPopup.setOnDismissListener(new DismissListener(this));
        uploadPopup.setFocusable(true); // 获得焦点

        // The dialog and its views are built only once, even if onCreateView runs again.
        if (resultDialog == null) {
            resultDialog = new Dialog(activity, R.style.NoBoundDialog);
            initResultDialog();// 初始化结果的Dialog
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The host activity must implement MessageListener; any other activity makes this cast
        // throw ClassCastException.
        messageListener = (MessageListener) activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnCancal) {// 取消按钮的作用

        } else if (id == R.id.ivUpLoad) {// 上传的监听
            // 图像上传
            setPopupVisible(true);

        } else if (id == R.id.viewAlbum) { // 相册
            // pickMode is set before the picker starts so that onActivityResult knows which branch
            // to take.
            pickMode = MODE_ALBUM;// 选择为相册的模式
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Started from the fragment, so the album result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(intent, MODE_ALBUM);

        } else if (id == R.id.viewCamera) {// 照相机
            // The camera intent is started from the activity, so its result reaches
            // onActivityResult here only if the host activity passes it on to its fragments.
            openCamera();

        } else if (id == R.id.ivCancel2) {// 结果dialog的点击事件
            // The dialog is dismissed and any running upload cancelled whether the last outcome
            // was a success or a failure.
            resultDialog.dismiss();
            cancelTask(publishTask);
            // Only after a success is the form cleared and the completion listener told, so a
            // failed post keeps its text and photo for a retry.
            if (published) {
                // 清空完成
                talkInput.setText("");
                strokeView.setVisibility(View.INVISIBLE);
                uploadImage.setImageResource(R.drawable.btn_best_beautiful_libs_publish_add);
                clearPhoto();
                if (completionListener != null) {
                    completionListener.onLoadFinished();
                }
            }
        }
    }

    /**
     * The title bar's cancel button: stops an upload and clears the form.
     */
    public void cancel() {
        cancelTask(publishTask);
        talkInput.setText("");
        strokeView.setVisibility(View.INVISIBLE);
        // The placeholder image is set before clearPhoto recycles the preview bitmap, so the
        // ImageView no longer draws the recycled bitmap.
        uploadImage.setImageResource(R.drawable.btn_best_beautiful_libs_publish_add);
        clearPhoto();
    }

    /**
     * 清除头像
     */
    private void clearPhoto() {
        uploadFile = null;
        imagePath = null;
        // previewBitmap keeps pointing at the recycled bitmap; the isRecycled check makes a second
        // clear or onDestroy skip it.
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
        }
    }

    /**
     * 时间的转换
     *
     * @param m 时间（毫秒）
     * @param format 时间的格式
     */
    @SuppressLint("SimpleDateFormat")
    private String formatTime(long m, DateFormat format) {
        return format.format(new Date(m));
    }

    /***
     * 调用照相机的打开
     */
    @SuppressLint("SimpleDateFormat")
    private void openCamera() {
        // Set before the storage check, so without external storage pickMode stays MODE_CAMERA
        // until the next result resets it.
        pickMode = MODE_CAMERA;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = DiskCache.getInstance().getDir("beautiful_library_photo");
            String path = dir.getPath();
            File exportPath = new File(path).getAbsoluteFile();
            Logger2.debug("dev", "path = " + path);
            Intent imageCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (!dir.exists()) {
                dir.mkdir();
            }
            ContentValues values = new ContentValues();
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            // The pattern gives a 14-digit timestamp, so the name has the form yyyyMMddHHmmss
            // followed by ".jpg"; two captures within the same second get the same name.
            photoName = formatTime(System.currentTimeMillis(), dateFormat) + ".jpg";
            values.put(MediaStore.Images.Media.TITLE, photoName);
            cameraFile = new File(dir, photoName);
            Uri uri = Uri.fromFile(cameraFile);
            // EXTRA_OUTPUT makes the camera app write the full-size image to cameraFile, which
            // onActivityResult then checks for.
            imageCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            Uri fileUri = Uri.fromFile(dir);
            // Asks the media scanner to scan the photo folder.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
            getActivity().sendBroadcast(mediaScanIntent);
            getActivity().startActivityForResult(imageCapture, MODE_CAMERA);

        } else {
            showMessage(R.string.msg_no_sdcard);
        }
    }

    /**
     * 设置Popup的可见性
     */
    private void setPopupVisible(boolean isVisible) {
        if (isVisible) {// 可见
            // Centered on the fragment's root view, so getView() must be non-null, which holds
            // once onCreateView has returned.
            uploadPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
            WindowTracker.getInstance().onPopupShown(uploadPopup);
            blurView.setVisibility(View.VISIBLE);
            blurView.setClickable(true);
        } else {
            blurView.setVisibility(View.GONE);
            blurView.setClickable(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result closes the picker popup first, which also makes DismissListener
        // hide the blur layer.
        uploadPopup.dismiss();
        if (pickMode == MODE_ALBUM) {// 相册
            // A cancelled album pick returns here before the reset below, so pickMode stays
            // MODE_ALBUM until the next result.
            if (data == null) {
                return;
            }
            Uri u = data.getData();
            try {
                String path = CommonUtils2.getPathFromUri(activity, u);
                if (path != null) {
                    // Only paths that end in "jpg" or "png" are accepted; for example "a.jpeg" or
                    // "a.gif" gets the not_pic message and imagePath is left as it was.
                    if (path.endsWith("jpg") || path.endsWith("png")) {
                        showPhotoPreview(path);
                        imagePath = path;
                    } else {
                        if (messageListener != null) {
                            messageListener.showMessage(R.string.not_pic);
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else if (pickMode == MODE_CAMERA) {// 相机
            // If the camera was cancelled, no file was written and nothing changes here.
            if (cameraFile.exists()) {
                imagePath = cameraFile.getPath();
                try {
                    // Adds a copy of the photo to the system gallery; a failure there still lets
                    // the preview below run.
                    MediaStore.Images.Media.insertImage(activity.getContentResolver(), imagePath, photoName, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showPhotoPreview(imagePath);
            }
        }
        pickMode = MODE_NONE;
    }

    /**
     * 展示图片的初始化
     *
     * @param path 路径
     */
    @SuppressLint("InlinedApi")
    private void showPhotoPreview(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // The bitmap is downsampled for an 80 dp square, so a large photo is not decoded at
            // full size; Throwable is caught so an OutOfMemoryError leaves the old preview in
            // place.
            int size = DisplayUtil.dpToPx(activity, 80.0f);
            strokeView.setVisibility(View.VISIBLE);
            previewBitmap = BitmapFileUtils.decodeSampledBitmap(path, size, size);
            uploadImage.setImageBitmap(previewBitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 消除弹出框（popup）
     */
    public boolean dismissPopup() {
        // Returns true only when it closed a popup that was showing; a closed popup gives false
        // and no change.
        if (uploadPopup.isShowing()) {
            uploadPopup.dismiss();
            return true;
        }
        return false;
    }

    private MessageListener messageListener = null;

    /**
     * 提交
     */
    public void submit() {
        // Checks run in this order: school, name and phone required; then text or a photo; then a
        // network; then the length limit; each failure shows one message and stops.
        if (isBlank(schoolInput) || isBlank(nameInput) || isBlank(phoneInput)) {
            showMessage(R.string.not_corrent);
        } else if (isBlank(talkInput) && StringUtils2.isEmpty(imagePath)) {
            showMessage(R.string.none_content);
        } else if (!HttpUtils2.isNetworkConnected(activity)) {
            showMessage(com.elnoren.email.R.string.message_no_network);
        } else if (overLimit) {
            ToastUtils.showToast(activity, "输入文字超过300字");
        } else {
            // These run later on the main looper in posting order: the profile is saved first,
            // then MSG_UPLOAD calls prepareAndCheck, whose checkUploadStatus cancels the check
            // started by the direct call below and starts a new one.
            handler.obtainMessage(MSG_UPDATE_PROFILE).sendToTarget();
            handler.obtainMessage(MSG_UPLOAD).sendToTarget();
            prepareAndCheck();
        }
    }

    /**
     * 保存用户信息
     */
    final void saveProfile(String name, String school, String phone, String email) {
        // Updates the session's current user object and then stores it through UserDao.
        UserInfo info = SessionManager.getInstance(getActivity()).getCurrentUser();
        info.setRealName(name);
        info.setDepartment(school);
        info.setEmail(email);
        info.setPhone(phone);
        UserDao.getInstance(getActivity()).updateUser(info);
    }

    final void submitProfileChange() {
        String realName = readText(nameInput);
        String phone = readText(phoneInput);
        String department = readText(schoolInput);
        String email = readText(emailInput);
        String checkCode = null;
        // checkCodeInput exists only after showCheckCodeDialog has run; otherwise the code sent is
        // null.
        if (checkCodeInput != null) {
            checkCode = checkCodeInput.getText().toString();
        }

        UserInfo info = SessionManager.getInstance(getActivity()).getCurrentUser();
        // The server task runs only when at least one of the four fields differs from the session
        // user; unchanged input sends nothing.
        if (!info.getRealName().equals(realName) || !info.getPhone().equals(phone) ||
                !info.getDepartment().equals(department) || !info.getEmail().equals(email)) {
            UpdateUserInfoTask task = new UpdateUserInfoTask();
            task.setListener(new ModifyTask(this, realName, department, phone, email));
            // Argument order is name, phone, department, email, check code; ModifyTask receives
            // the same values in a different order.
            task.execute(realName, phone, department, email, checkCode);
        }
    }

    CountdownTask countdownTask;
    private Button sendCodeButton;
    private EditText checkCodeInput;
    private TextView countdownText;
    private TextView limitText;

    final void showCheckCodeDialog() {
        CustomerDialog dialog = new CustomerDialog(getActivity());
        // The code input, send button and countdown text become fields here, and CountdownTask and
        // submitProfileChange read them later, so this dialog must be shown before either is used.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.input_checkcode_dlg, null);
        EditText phoneText = (EditText) view.findViewById(R.id.info_phone);
        checkCodeInput = (EditText) view.findViewById(R.id.info_checkcode);
        sendCodeButton = (Button) view.findViewById(R.id.btnSendCheckCode);
        countdownText = (TextView) view.findViewById(R.id.tvSendedText);
        // Prefills the dialog's phone field from the form; the send button reads the number from
        // this dialog field, not from the form.
        phoneText.setText(phoneInput.getText());
        sendCodeButton.setOnClickListener(new InputSubmitListener(this, phoneText));
        dialog.addContentView(view);
        dialog.setPositiveButton(com.gartetor.core.R.string.submit, new CancelClickListener(this))
                .setOnDismissListener(new DismissListener2(this));
        dialog.show();
    }

    /**
     * Counts down the wait before a new code can be requested, one handler post per second.
     */
    class CountdownTask implements Runnable {
        private int secondsLeft = 0;

        public CountdownTask(int sec) {
            secondsLeft = sec;
        }

        @Override
        @SuppressLint("HandlerLeak")
        public void run() {
            // For a start value of 3 the text shows 3, 2 and 1 on successive runs, and the fourth
            // run, about three seconds in, brings the send button back.
            if (secondsLeft > 0) {
                sendCodeButton.setVisibility(View.GONE);
                countdownText.setVisibility(View.VISIBLE);
                // The post-decrement shows the current value and stores one less for the next run.
                countdownText.setText(getString(R.string.check_code_sended, secondsLeft--));
                handler.postDelayed(this, 1000);
            } else {
                sendCodeButton.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.GONE);
            }
        }

        public void setSecondsLeft(int sec) {
            secondsLeft = sec;
        }
    }

    void sendCheckCode(Context context, String phoneNo) {
        // An empty number only shows a toast; no request is made.
        if (TextUtils.isEmpty(phoneNo)) {
            ToastUtils.showToast(context, "请输入手机号");
            return;
        }

        SendCodeTask task = new SendCodeTask();
        // The phone number goes to the callback; execute is called without arguments.
        task.setListener(new SendCodeCallback(this, phoneNo));
        task.execute();
    }

    /**
     * 判断输入框是否为空
     */
    private boolean isBlank(EditText editText) {
        // Whitespace-only input counts as blank, so "  " fails the required-field check.
        return "".equals(readText(editText).trim());
    }

    /**
     * 读取输入文字
     */
    String readText(EditText view) {
        return view.getText().toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The preview bitmap is freed here in case clearPhoto never ran.
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
        }
        unregisterNetworkReceiver();
    }

    /**
     * Asks the upload URL whether this post may be uploaded; the reply decides between
     * startPublish and showFailure.
     */
    class CheckCodeTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            // The result dialog opens at 0% while the check runs, and the same dialog later shows
            // the publish progress.
            resultDialog.show();
            WindowTracker.getInstance().onDialogShown(resultDialog);
            showProgress(0);
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchCheckCode(params);
        }

        @Override
        protected void onPostExecute(final String result) {
            handleCheckResult(result);
        }

        protected String fetchCheckCode(String... params) {
            String url = params[0];
            // The reply body is fetched on the background thread; an empty result leads to the
            // failure path in handleCheckResult.
            return HttpUtils2.fetchString(url);
        }

        @SuppressWarnings("deprecation")
        @SuppressLint("HandlerLeak")
        protected void handleCheckResult(final String result) {
            // An empty reply leaves checkMessage as it was and checkPassed false, which normally
            // ends in the generic failure text.
            checkPassed.set(false);
            if (!StringUtils2.isEmpty(result)) {
                try {
                    JSONObject root = new JSONObject(result);
                    int resultCode = root.optInt("result");
                    JSONObject msg = root.optJSONObject("msg");
                    // A reply such as {"result":1,"msg":{"can":0,"info":"x"}} fails and shows "x";
                    // only "can" equal to 1 lets the upload start.
                    if (resultCode == 1 && msg != null) {
                        int canUpload = msg.optInt("can");
                        String info = msg.optString("info");
                        checkPassed.set(canUpload == 1);
                        checkMessage = info;
                    } else if (resultCode == 0) {
                        String errorMsg = root.optString("errorMsg");
                        checkMessage = errorMsg;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed shows the failure here, and the code below may
                    // show a failure again.
                    showFailure(checkMessage);
                }
            }

            // This is the only place startPublish is called, so no upload starts without a passed
            // check.
            if (checkPassed.get()) {
                startPublish();
            } else {
                showFailure(checkMessage);
            }
        }
    }

    /**
     * 检查上传状态
     */
    @SuppressLint("HandlerLeak")
    private void checkUploadStatus() {
        // Only one check runs at a time; an earlier check is cancelled before a new one starts.
        cancelTask(checkCodeTask);
        checkCodeTask = new CheckCodeTask();
        String url = null;
        // With a photo of 2048 bytes, "2048" is put into UPLOAD_URL_WITH_SIZE; with no existing
        // file the plain UPLOAD_URL is used.
        if (uploadFile != null && uploadFile.exists()) {
            long size = uploadFile.length();
            url = String.format(AppUrls.UPLOAD_URL_WITH_SIZE, "" + size);
        } else {
            url = AppUrls.UPLOAD_URL;
        }
        checkCodeTask.execute(url);
    }

    void showSuccess(String title) {
        // 成功的提示信息
        progressView.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        resultIcon.setImageResource(R.drawable.best_beautiful_libs_publish_result_success);
        String successFormat = activity.getString(R.string.msg_success, title);
        resultText.setText(successFormat);
        // Lets the close icon reset the form and notify completionListener.
        published = true;
    }

    void showProgress(int progress) {
        // 显示进度
        progressView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }

    final void showFailure(String failInfo) {
        // 失败的提示信息
        String msg = failInfo;
        // A null or empty reason is replaced by a fixed text asking the user to check the network
        // and the entered information.
        if (StringUtils2.isEmpty(failInfo)) {
            msg = "上传失败，请检查你的网络是否正确连接或填写信息是否正确！";
        }
        progressView.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        resultIcon.setImageResource(R.drawable.best_beautiful_libs_publish_result_fail);
        resultText.setText(msg);
        // Clearing the flag keeps the form contents when the dialog is closed.
        published = false;
    }

    /**
     * 准备和检查所需要的信息上传
     */
    final void prepareAndCheck() {
        // uploadFile is replaced only when a path exists; with no path it keeps whatever value it
        // had, and clearPhoto is what sets it to null.
        if (!StringUtils2.isEmpty(imagePath)) {
            uploadFile = new File(imagePath);
        }
        // Reusing the request means every field is nulled first, so nothing from an earlier post
        // remains when this post has no photo.
        if (publishRequest == null) {
            publishRequest = new BestLibsUploadParam();
        } else {
            publishRequest.setDisplayName(null);
            publishRequest.setDepartment(null);
            publishRequest.setPhone(null);
            publishRequest.setEmail(null);
            publishRequest.setContent(null);
            publishRequest.setFile(null);
        }
        String content = readText(talkInput);
        publishRequest.setContent(content);

        // The file is set only when there is a photo, so a text-only post sends a null file.
        if (uploadFile != null) {
            publishRequest.setFile(imagePath);
        }
        publishRequest.setDisplayName(readText(nameInput));
        publishRequest.setDepartment(readText(schoolInput));
        publishRequest.setPhone(readText(phoneInput));
        publishRequest.setEmail(readText(emailInput));
        // The request is complete before the check starts, because a passed check sends this same
        // object to PublishTask.
        checkUploadStatus();
    }

    /**
     * 开始上传
     */
    private void startPublish() {
        // A new task is made for each upload; this field is what cancel(), the dialog's close icon
        // and the network receiver cancel.
        publishTask = new PublishTask();
        publishTask.setListener(new UploadTask2(this));
        publishTask.execute(publishRequest);
    }

    /**
     * 初始化结果的dialog
     */
    private void initResultDialog() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.best_beautiful_libs_publish_result, null);
        messageView = dialogView.findViewById(R.id.viewMessage);
        progressView = dialogView.findViewById(R.id.viewProgress);
        resultDialog.setContentView(dialogView);
        // Touches outside do not close the dialog; it closes only through the close icon, the
        // network receiver or the keys handled by BackKeyListener.
        resultDialog.setCanceledOnTouchOutside(false);
        cancelImage = (ImageView) dialogView.findViewById(R.id.ivCancel2);
        progressBar = (SeekBar) dialogView.findViewById(R.id.sbDownload);
        progressText = (TextView) dialogView.findViewById(R.id.tvProgress);
        loadingText = (TextView) dialogView.findViewById(io.vov.vitamio.R.id.tvLoading);
        resultText = (TextView) dialogView.findViewById(R.id.tvResult);
        resultIcon = (ImageView) dialogView.findViewById(R.id.ivTip);
        resultIcon = (ImageView) messageView.findViewById(R.id.ivTip);
        cancelImage.setOnClickListener(this);
        resultDialog.setOnKeyListener(new BackKeyListener(this));
    }

    /**
     * 展示信息
     */
    private void showMessage(int resId) {
        // Messages are dropped silently when no listener is set.
        if (messageListener != null) {
            messageListener.showMessage(resId);
        }
    }

    /**
     * 设置消息的监听（MessageListener）
     */
    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * 设置完成监听
     */
    public void setCompletionListener(StateListener completionListener) {
        this.completionListener = completionListener;
    }

    public interface ActionListener {

        public void onAction();
    }

    /**
     * 对字数进行限制
     *
     */
    class WordLimitWatcher implements TextWatcher {

        /**
         * Recounts the whole text on each change: 280 characters shows 20 remaining, while 305
         * shows an overflow of 5 in red and sets overLimit so submit refuses.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // length() counts UTF-16 code units, so a character outside the Basic Multilingual
            // Plane counts as two.
            int t = talkInput.getText().toString().length();
            if (t <= MAX_LENGTH) {
                limitText.setTextColor(getResources().getColor(com.gartetor.core.R.color.divider_line));
                limitText.setText(getString(com.gartetor.bookstore.R.string.weibo_word_limit, MAX_LENGTH - t));
                overLimit = false;
            } else {
                int overflow = t - MAX_LENGTH;
                limitText.setTextColor(Color.RED);
                limitText.setText(getString(com.gartetor.bookstore.R.string.weibo_word_overflow, overflow));
                overLimit = true;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }
}
