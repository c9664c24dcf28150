/*
 * Lets the user publish the folder described by the incoming resource, optionally with a square
 * cover image, as a multipart upload. The title bar's right button opens a confirmation dialog
 * whose positive button calls publish. publish sends the folder name and any chosen image through
 * a DataLoader, and the loader callbacks hide the progress view, read the JSON reply and, on
 * success, return RESULT_OK and close. A camera shot is written to cameraFile, handed to the
 * system crop action, and the crop's file path lands in imagePath, which publish reads later.
 * cameraFile, cropFile and imagePath therefore carry state from one activity result to the next.
 */
package com.elnoren.mobile.resource.ui;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.ui.SwipeBackBaseActivity;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.DiskCache;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.CircleImageView;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

public class PublishResourceActivity extends SwipeBackBaseActivity {

    /**
     * Request codes that onActivityResult uses to tell the camera, crop and gallery replies apart;
     * each must differ from the others.
     */
    private static final int REQUEST_TAKE_PHOTO = 65441;
    private static final int REQUEST_CROP_PHOTO = 65442;
    private static final int REQUEST_PICK_PHOTO = 65443;

    /**
     * Id under which publish starts its upload loader; the callbacks destroy it once a result
     * arrives.
     */
    private static final int LOADER_PUBLISH = 65281;
    /**
     * Edge length in pixels of the square image the crop action is asked to produce.
     */
    private static final int CROP_IMAGE_SIZE = 1024;
    private static final int THUMBNAIL_SIZE = 180;


    private View containerView;
    private Button leftButton;
    private TextView titleView;
    private Button rightButton;
    private RelativeLayout contentLayout;
    private CircleImageView avatarView;
    private View loadingView;

    /**
     * Resolved from the incoming resource; publish reads its cfid for the URL and its name for the
     * form.
     */
    private FolderInfo folder;
    /**
     * Target the camera writes into; the take-photo result branch checks that it exists before
     * cropping.
     */
    private File cameraFile;
    /**
     * Output of the latest crop request; the crop result branch turns this file's URI into
     * imagePath.
     */
    private File cropFile;

    /**
     * Local path of the image to upload; while it is null or empty, publish sends no file part.
     */
    private String imagePath;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Resource resource;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_resource);
        // The starting intent must carry a bundle extra "args" holding a "resource" parcelable;
        // without the bundle, args is null and the next line throws.
        Bundle args = getIntent().getBundleExtra("args");
        resource = args.getParcelable("resource");
        folder = ResourceUtils.getFolderInfo(resource);
        initViews();
    }


    private void initViews() {
        // containerView later anchors the image options popup.
        containerView = findViewById(com.elnoren.email.R.id.viewContainer);
        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        // ClickHandler dispatches on the clicked view's id, so each view can get its own instance
        // and still reach the right action.
        leftButton.setOnClickListener(new ClickHandler());
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText("\u53d1\u5e03\u57df");

        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setText("\u53d1\u5e03");
        rightButton.setTextColor(Color.parseColor("#0099FF"));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new ClickHandler());

        contentLayout = (RelativeLayout) findViewById(com.gartetor.core.R.id.rlContent);
        contentLayout.setOnClickListener(new ClickHandler());

        // Both the icon and the content row open the image options popup.
        avatarView = (CircleImageView) findViewById(com.gartetor.bookstore.R.id.ivIcon);
        avatarView.setOnClickListener(new ClickHandler());
        // Shown while an upload runs and hidden again in handleResult.
        loadingView = findViewById(R.id.viewLoading);
    }

    private void showAvatar(File f) {
        // decodeFile returns null for a missing or undecodable file, and then the previous image
        // stays on screen.
        Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
        if (bitmap != null) {
            avatarView.setImageBitmap(bitmap);
        }
    }

    /**
     * The upload starts only from the positive button; because the dialog is not cancelable, back
     * presses cannot dismiss it and the user must choose one of its two buttons.
     */
    private void showPublishConfirm() {
        final CustomerDialog dialog = new CustomerDialog(this);
        dialog.setMessage("\u60a8\u7684\u53d1\u5e03\u5c06\u63d0\u4ea4\u81f3\u7ba1\u7406\u5458\u5ba1\u6838\n\u5ba1\u6838\u901a\u8fc7\u540e\u5373\u53ef\u5728\u57df\u5e02\u573a\u68c0\u7d22\u53ca\u6536\u85cf");
        dialog.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface d, int which) {
                dialog.dismiss();
                publish();
            }
        });
        dialog.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface d, int which) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    final void publish() {
        try {
            // The folder name goes out as the text part circleName, encoded as UTF-8 so non-ASCII
            // names arrive intact.
            String apiUrl = ApiUrls.getPublishCircleUrl(folder.getCfid());
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            entity.addPart("circleName", new StringBody(folder.getFolderName(), Charset.forName("UTF-8")));
            // The file part is added only when imagePath is set and the file still exists;
            // otherwise the form carries just the name.
            if (!StringUtils3.isEmpty(imagePath)) {
                File f = new File(imagePath);
                if (f.exists()) {
                    entity.addPart("file", new FileBody(new File(imagePath)));
                }
            }
            Bundle args = new Bundle();
            args.putString("apiUrl", apiUrl);
            // The progress view is shown before the loader starts; handleResult hides it on every
            // reply, success or failure.
            loadingView.setVisibility(View.VISIBLE);
            // The entity travels in the callbacks, not in the bundle. Because handleResult
            // destroys this id, a later publish creates a new loader with the new entity instead
            // of being handed the finished one.
            getSupportLoaderManager().initLoader(LOADER_PUBLISH, args,
                    new UploadLoaderCallbacks(LOADER_PUBLISH, entity));
        } catch (Exception e) {
            // Any failure while building the request is only printed; the user sees no message.
            e.printStackTrace();
        }
    }

    private void showAvatarOptions() {
        View content = LayoutInflater.from(this).inflate(R.layout.pw_group_avatar_options, null);
        // The popup fills the screen and takes focus. With outside touches disabled, only its own
        // views can close it.
        final PopupWindow popupWindow = new PopupWindow(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(io.vov.vitamio.R.color.transparent)));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(com.elnoren.email.R.style.popup_window);

        content.findViewById(com.elnoren.email.R.id.viewContainer).setOnClickListener(new DismissPopupListener(this, popupWindow));
        popupWindow.showAtLocation(containerView, Gravity.CENTER, 0, 0);
        WindowTracker.getInstance().onPopupShown(popupWindow);

        ((Button) content.findViewById(R.id.btnTakePhoto))
                .setOnClickListener(new PublishPopupActionListener(this, popupWindow));
        ((Button) content.findViewById(R.id.btnSelectImage))
                .setOnClickListener(new PublishPopupSecondListener(this, popupWindow));
        ((Button) content.findViewById(io.vov.vitamio.R.id.btnCancel)).setOnClickListener(new DismissPopupIfShowingListener(this, popupWindow));
    }

    /**
     * Needs mounted external storage. The photo goes to a file named from the current time in
     * milliseconds plus ".jpg" in the images directory.
     */
    final void takePhoto() {
        String dir = getImageDir();
        if (dir == null) {
            ToastUtils.showResToast(this, R.string.msg_no_sdcard);
        } else {
            cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
            if (cameraFile == null) {
                ToastUtils.showResToast(this, R.string.msg_no_sdcard);
                return;
            }

            // EXTRA_OUTPUT makes the camera write the full image to cameraFile, so the result
            // intent is not needed to read it.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        }
    }

    /**
     * The picked image's URI comes back in the REQUEST_PICK_PHOTO branch of onActivityResult.
     */
    final void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * Asks the system crop action for a 1:1 crop of the image at path, a URI string, written as
     * JPEG to a new timestamped cropFile. With size 1024 the requested output is 1024 by 1024. The
     * reply returns to onActivityResult under requestCode. Nothing starts when storage is not
     * mounted.
     */
    final void cropImage(String path, int size, int requestCode) {
        String dir = this.getImageDir();
        if (dir == null) {
            Toast.makeText(this, getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
            return;
        } else {
            cropFile = new File(dir, System.currentTimeMillis() + ".jpg");

            Intent intent = new Intent("com.android.camera.action.CROP");

            intent.setDataAndType(Uri.parse(path), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
            intent.putExtra("scale", true);
            // With return-data false the bitmap stays out of the result intent; the image is read
            // from cropFile instead.
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Returns the image directory, or null when external storage is not mounted.
     */
    private String getImageDir() {
        File dir;
        String sState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(sState)) {
            return null;
        }
        // Captured and cropped files share the DiskCache "images" directory, which is created on
        // first use.
        dir = DiskCache.getInstance().getDir("images");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not read. The camera branch goes by whether cameraFile exists, and the
        // crop branch by whether data is non-null.
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (cameraFile != null && cameraFile.exists()) {
                Uri uri = Uri.fromFile(cameraFile);
                cropImage(uri.toString(), CROP_IMAGE_SIZE, REQUEST_CROP_PHOTO);
            }
        } else if (requestCode == REQUEST_CROP_PHOTO) {
            if (data != null) {
                // The path comes from cropFile, not from the returned intent; the data check only
                // decides whether this branch runs.
                Uri uri = Uri.fromFile(cropFile);
                if (uri != null) {
                    String path = uri.toString();
                    if (path.startsWith("content://")) {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Uri u = Uri.parse(path);
                        ContentResolver resolver = getContentResolver();
                        Cursor cursor = resolver.query(u, proj, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndexOrThrow(proj[0]);
                            cursor.moveToFirst();
                            path = cursor.getString(columnIndex);
                        }
                    } else if (path.startsWith("file://")) {
                        path = path.substring("file://".length());
                    }

                    // A blank path shows an upload error toast and leaves imagePath unchanged.
                    if (path != null && !path.trim().equals("")) {
                        imagePath = path;
                        showAvatar(new File(imagePath));
                    } else {
                        ToastUtils.showTextToast(this, getString(R.string.message_upload_group_photo_error));
                    }
                }
            }
        } else if (requestCode == REQUEST_PICK_PHOTO) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    // The picked image is loaded with memory and disk caching off, and the result
                    // goes to an ImageSizeLoadListener.
                    DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder()
                            .cacheInMemory(false)
                            .cacheOnDisk(false).build();
                    imageLoader.loadImage(uri.toString(), options, new ImageSizeLoadListener(this));
                }
            }
        }
    }

    /**
     * Connects the upload loader to the activity. It creates a DataLoader for the publish id with
     * the stored entity and turns its Result into a toast or a finished screen. loaderId is kept
     * so that this loader can be destroyed.
     */
    private class UploadLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        private int loaderId;
        private MultipartEntity requestEntity;

        UploadLoaderCallbacks(int loaderId, MultipartEntity requestEntity) {
            this.loaderId = loaderId;
            this.requestEntity = requestEntity;
        }

        @Override
        public Loader<Result> onCreateLoader(int loaderId, Bundle args) {
            // Any other id gets no loader.
            if (loaderId == LOADER_PUBLISH) {
                return new DataLoader(PublishResourceActivity.this, args, requestEntity);
            } else {
                return null;
            }
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleResult((Loader<Result>) loader, (Result) data);
        }

        public void handleResult(Loader<Result> loader, Result result) {
            loadingView.setVisibility(View.GONE);
            // Destroying the loader here lets a later publish start a fresh upload rather than
            // receive this finished one again.
            getSupportLoaderManager().destroyLoader(loaderId);
            // A non-empty body is parsed as JSON. An empty body means there is no server reply to
            // read, so the Result's own message is shown.
            if (!StringUtils3.isEmpty(result.getRawData())) {
                try {
                    JSONObject data = new JSONObject(result.getRawData());
                    int resultCode = data.optInt("result");
                    // Only result 1 counts as success: the server's msg is shown, RESULT_OK goes
                    // back to the caller and the screen closes. Any other value shows errorMsg,
                    // including 0 when the field is missing.
                    if (resultCode == 1) {
                        String msg = data.optString("msg");
                        ToastUtils.showMessage(PublishResourceActivity.this, msg);
                        PublishResourceActivity.this.setResult(RESULT_OK);
                        PublishResourceActivity.this.finish();
                    } else {
                        String errorMessage = data.optString("errorMsg");
                        ToastUtils.showMessage(PublishResourceActivity.this, errorMessage);
                    }
                } catch (Exception e) {
                    // Unparseable JSON is only printed, and the screen stays open with the
                    // progress view already hidden.
                    e.printStackTrace();
                }
            } else {
                String msg = result.getMessage();
                ToastUtils.showMessage(PublishResourceActivity.this, msg);
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }

    /**
     * Handles clicks for the title-bar buttons, the icon and the content row. Back behaves like
     * the system back key, the right button asks for confirmation, and the other two open the
     * image options.
     */
    private class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == com.gartetor.core.R.id.btnLeft) {
                PublishResourceActivity.this.onBackPressed();
            } else if (id == com.gartetor.core.R.id.btnRight) {
                showPublishConfirm();
            } else if (id == com.gartetor.bookstore.R.id.ivIcon || id == com.gartetor.core.R.id.rlContent) {
                showAvatarOptions();
            }
        }
    }
}
