/*
 * Screen that previews a local file named by the "filePath" extra and lets a logged-in user save
 * it to the cloud disk. Saving needs a non-blank token. When the token is missing, chooseFolder
 * starts SendLoadedResultRunnable with ACTION_SAVE, and ActionHandler turns that message back into
 * a call to chooseFolder. With a token, it opens CloudFolderListActivity to pick a folder. The
 * folder comes back in onActivityResult and starts a CloudFileUploadTask, whose progress goes to
 * OtherCloudSaveUploadCallback; that callback uses the package-visible upload views and the static
 * setSaveState accessor.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.elnoren.mobile.clouddisk.FileSizeFormatter;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ProxyConfig;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

import java.io.File;

public class OtherCloudSaveActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult to recognise the folder picker's reply.
     */
    private static final int REQUEST_PICK_FOLDER = 0x5801;
    private static final int ACTION_REFRESH = 0x5901;
    private static final int ACTION_UPLOAD = 0x5902;
    private static final int ACTION_OPEN = 0x5903;
    private static final int ACTION_SAVE = 0x5904;
    private File localFile;
    private CloudFileUploadTask uploadTask;
    private View contentView;
    private ImageView imageView;
    private ImageView iconView;
    private TextView titleText;
    private TextView nameText;
    private Button saveButton;
    private Button leftButton;
    private Button openButton;
    private View loadingView;
    View uploadView;
    ProgressBar progressBar;
    TextView closeButton;
    TextView progressText;
    View uploadingLayer;
    View successLayer;
    View failLayer;
    private TextView reloadText;
    TextView uploadText;

    private CloudDiskFile targetFile;
    private SessionManager loginManager;

    /**
     * chooseFolder treats a blank token as missing and requests it before going on to the folder
     * picker.
     */
    String token;
    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch
     * views.
     */
    Handler handler = new ActionHandler();
    private CloudFileUploadTask.UploadListener uploadListener = new OtherCloudSaveUploadCallback(this);
    private String filePath;

    // Gives code outside this class access to setSaveState.
    static void setSaveState(OtherCloudSaveActivity activity, boolean canSave) {
        activity.setSaveState(canSave);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_cloud_save);
        // filePath must be present: showFilePreview builds a File from it, and new File(null)
        // throws.
        filePath = getIntent().getStringExtra("filePath");
        loginManager = SessionManager.getInstance(this);
        bindViews();
        showFilePreview();
    }

    private void showFilePreview() {
        if (loginManager.isLoggedIn()) { // current user logged in
            // -1 matches no case in ActionHandler, so this early fetch causes no follow-up step
            // there.
            loadRemoteInfo(-1);
        }

        localFile = new File(filePath);

        if (localFile != null && localFile.exists()) {
            String name = localFile.getName();
            titleText.setText(name);
            nameText.setText(name);
            String fileType = FileSizeFormatter.getFileType(localFile.getAbsolutePath());
            // Videos get a micro thumbnail resized to 200x200 pixels, and the resize may recycle
            // the first bitmap. Images load through Glide, and every other type shows a per-file
            // icon.
            if (fileType == FileSizeFormatter.videoTypeOf(fileType)) {
                imageView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(localFile.getAbsolutePath(),
                        MediaStore.Images.Thumbnails.MICRO_KIND);
                /** ThumbnailUtils.extractThumbnail 给图片调整尺寸 **/
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, 200, 200, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                imageView.setImageBitmap(bitmap);
            } else if (fileType == FileSizeFormatter.imageTypeOf(fileType)) {
                imageView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                CommonUtils2.loadGlideImage(this, localFile.getAbsolutePath(), imageView);
            } else {
                int iconId = CloudDiskUtils.getLocalFileIcon(this, localFile);
                imageView.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(iconId);
            }
        }
    }

    private void loadRemoteInfo(int action) {
        // Needs a logged-in user for the puid. The URL and the action are handed to a runnable on
        // a new thread, so the caller never blocks.
        final String url = ApiUrls.panUserValidUrl(loginManager.getCurrentUser().getPuid());
        new Thread(new SendLoadedResultRunnable(this, url, action)).start();
    }


    private void bindViews() {
        contentView = findViewById(R.id.ll_content);
        imageView = (ImageView) findViewById(R.id.iv_image);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleText = (TextView) findViewById(R.id.tvTitle);
        nameText = (TextView) findViewById(R.id.tv_name);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        leftButton = (Button) findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(this);
        openButton = (Button) findViewById(R.id.btn_open);
        openButton.setOnClickListener(this);
        loadingView = findViewById(R.id.loading_transparent);
        loadingView.setVisibility(View.GONE);
        uploadView = findViewById(R.id.upload_view);
        uploadView.setVisibility(View.GONE);
        progressBar = (ProgressBar) uploadView.findViewById(R.id.progress_bar);
        closeButton = (TextView) uploadView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        progressText = (TextView) uploadView.findViewById(R.id.tv_progress);
        uploadingLayer = uploadView.findViewById(R.id.rl_upload);
        successLayer = uploadView.findViewById(R.id.rl_upload_success);
        failLayer = uploadView.findViewById(R.id.rl_upload_fail);
        reloadText = (TextView) uploadView.findViewById(R.id.tv_fail_reload);
        reloadText.setText("上传失败");
        uploadText = (TextView) uploadView.findViewById(R.id.tv_upload);
        setSaveState(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Save goes on only when ensureLoggedIn returns false; if the login screen was opened,
        // this click does nothing more and the user must tap save again.
        if (id == R.id.btnLeft) {
            onBackPressed();
        } else if (id == R.id.btn_save) {
            if (!ensureLoggedIn()) {
                chooseFolder();
            }
        } else if (id == R.id.btn_open) {
            openFile();
        } else if (id == R.id.btn_close) {
            cancelUpload();
        }
    }

    @Override
    public void onBackPressed() {
        // While the upload panel is visible, back cancels the upload and hides the panel instead
        // of leaving the screen.
        if (uploadView != null && uploadView.getVisibility() == View.VISIBLE) {
            cancelUpload();
            uploadView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void cancelUpload() {
        if (uploadTask != null) {
            // The panel is hidden only when an upload task exists; with none, this does nothing.
            uploadTask.onCancelled();
            uploadView.setVisibility(View.GONE);
        }
    }

    private void openFile() {
        String fileName = localFile.getName();
        // The extension is the text after the last dot: "a.b.pdf" gives "pdf", and a name with no
        // dot such as "notes" gives the whole name, because lastIndexOf returns -1.
        String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
        CloudDiskUtils.openFile(this, localFile.getAbsolutePath(), ext);
    }

    private void startUpload() {
        if (localFile != null) {
            String targetPath;
            // Builds the cloud path for the picked folder. An empty parent with the name "根目录"
            // gives "", an empty parent with "Docs" gives "/Docs", and parent "/a" with name "b"
            // gives "/a/b".
            if (StringUtils3.isEmpty(targetFile.getParentPath())) {
                if (StringUtils3.isEqual("根目录", targetFile.getName())) {
                    targetPath = "";
                } else {
                    targetPath = "/" + targetFile.getName();
                }
            } else {
                targetPath = targetFile.getParentPath() + "/" + targetFile.getName();
            }

            // Each upload gets a new task, and its progress goes to uploadListener, which holds
            // this activity.
            uploadTask = new CloudFileUploadTask(localFile, targetPath);
            uploadTask.setListener(uploadListener);
            uploadTask.execute();
        }
    }

    /**
     * true enables the button with the save text and background; false shows the already-saved
     * text and background.
     */
    void setSaveState(boolean canSave) {
        saveButton.setEnabled(canSave);
        if (canSave) {
            saveButton.setText("保存到云盘");
            saveButton.setBackgroundResource(R.drawable.cloud_file_btn_save);
        } else {
            saveButton.setText("已保存到云盘");
            saveButton.setBackgroundResource(R.drawable.cloud_file_btn_saved);
        }
    }

    private void chooseFolder() {
        // Mode 2 falls to the picker's branch that returns the chosen folder, rather than moving
        // or copying it.
        if (StringUtils3.isBlank(token)) {
            loadRemoteInfo(ACTION_SAVE);
        } else {
            Intent intent = new Intent(OtherCloudSaveActivity.this, CloudFolderListActivity.class);
            intent.putExtra("token", token);
            intent.putExtra("mode", 2);
            startActivityForResult(intent, REQUEST_PICK_FOLDER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply from the folder picker that carries data is used. The folder
        // arrives as the "folder" parcelable, and login is checked again before uploading.
        if (requestCode == REQUEST_PICK_FOLDER && resultCode == RESULT_OK && data != null) {
            targetFile = data.getParcelableExtra("folder");
            if (!ensureLoggedIn()) {
                startUpload();
            }
        }
    }

    private boolean ensureLoggedIn() {
        // Returns true when it has opened the login screen, so callers go on only when it returns
        // false.
        boolean toLogin = !loginManager.isLoggedIn();
        if (toLogin) {
            Intent intent = new Intent();
            intent.putExtra("animType", 2);
            intent.setAction(ProxyConfig.ACTION_LOGIN);
            startActivity(intent);
        }
        return toLogin;
    }

    private class ActionHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only ACTION_SAVE is acted on, by retrying chooseFolder; other what values have
                // no effect.
                case ACTION_SAVE:
                    chooseFolder();
                    break;
            }
        }
    }
}
