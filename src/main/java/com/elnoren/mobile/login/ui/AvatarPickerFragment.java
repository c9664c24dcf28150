/*
 * Lets the user pick an avatar image from the camera or an in-app album, squares it through the
 * system crop activity, and passes the cropped file on to be processed and uploaded. A popup,
 * built once from a layout, routes taps to listener objects that hold this fragment. Each image
 * source starts an activity for a result, and onActivityResult dispatches that result by request
 * code. The fields captureFile and cropOutputFile carry state between launching an activity and
 * handling its result. onAttach must run first, since the activity, image loader and handler it
 * stores are used throughout.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.group.ui.AlbumActivity;
import com.elnoren.mobile.group.ui.UserAvatarViewerActivity;
import com.elnoren.mobile.group.ImageUrlUtils;
import com.elnoren.mobile.login.PhotoUploadTask;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.DiskCache;
import com.gartetor.common.ImageItem;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

/**
 * Base fragment for choosing, cropping and uploading a user avatar. Subclasses receive results
 * through onUploadResult, onImageSourceChosen and onImageCropped, whose base bodies do nothing except
 * the last, which forwards to processCroppedImage.
 */
public class AvatarPickerFragment extends BaseFragment {

    /**
     * Host activity, set in onAttach; used to launch intents, show toasts and reach the content
     * resolver.
     */
    protected Activity activity;
    protected Handler handler;
    /**
     * Read by viewAvatar and uploadAvatar but never assigned in this class, so it must be set
     * before either of them runs.
     */
    protected UserInfo userInfo;
    /**
     * The file the camera was told to write to; it is read back when the capture result arrives.
     */
    protected File captureFile;

    /**
     * Built lazily on the first showPopupWindow and reused after that; package-visible so the
     * click listeners can dismiss it.
     */
    PopupWindow popupWindow;
    protected ImageLoader2 imageLoader;


    /**
     * Request codes that onActivityResult uses to tell apart the results of the three launched
     * activities.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 0xFF01;//拍照
    private static final int REQUEST_PICK_ALBUM = 0xFF02;//从相册选择
    private static final int REQUEST_CROP_IMAGE = 0xFF03;//头像截取
    private static final int THUMBNAIL_SIZE = 180;
    /**
     * Edge length in pixels, used both for the square crop output and for the width and height
     * requested when viewing the avatar.
     */
    private static final int MAX_IMAGE_SIZE = 1024;
    /**
     * Kept so that onDestroyView can cancel an upload that is still running.
     */
    private PhotoUploadTask uploadTask;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        imageLoader = ImageLoader2.getInstance();
        handler = new Handler();
    }

    private void initPopupWindow() {
        View v = LayoutInflater.from(activity).inflate(R.layout.pw_avatar_options, null);
        // Full-screen and focusable (the fourth argument), so the options layout covers the screen
        // and takes input while it is shown.
        popupWindow = new PopupWindow(v,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(io.vov.vitamio.R.color.transparent)));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(com.elnoren.email.R.style.popup_window);
        // Registers the popup with WindowTracker each time it is built, which happens once per
        // fragment instance.
        WindowTracker.getInstance().onPopupShown(popupWindow);
        // Taps on the layout's outer container close the popup; each of the four option rows gets
        // its own listener holding this fragment.
        v.findViewById(R.id.parent).setOnClickListener(new DismissPopupClickListener(this));
        TextView tvTakePhoto = (TextView) v.findViewById(R.id.tvTakePhoto);
        tvTakePhoto.setOnClickListener(new AvatarPreviewClickListener(this));
        TextView tvChooseLocalImage = (TextView) v.findViewById(R.id.tvChooseLocalImage);
        tvChooseLocalImage.setOnClickListener(new AvatarPickClickListener(this));
        TextView tvViewOriginalImage = (TextView) v.findViewById(R.id.tvViewOriginalImage);
        tvViewOriginalImage.setOnClickListener(new AvatarSaveClickListener(this));
        TextView tvViewCancel = (TextView) v.findViewById(R.id.tvViewCancel);
        tvViewCancel.setOnClickListener(new AvatarCancelClickListener(this));
    }

    protected void showPopupWindow() {
        if (popupWindow == null) {
            initPopupWindow();
        }
        // Needs onCreateView to have returned a view that contains rootView, since the popup is
        // anchored there.
        popupWindow.showAtLocation((View) getView().findViewById(R.id.rootView), Gravity.CENTER, 0, 0);
    }
    protected void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    /*拍一张*/
    void takePhoto() {

        dismissPopupWindow();
        // Null when external storage is not mounted; in that case no camera intent is sent.
        String sdcardPathDir = getImageDir();

        if (sdcardPathDir == null) {
            ToastUtils.showToast(activity, R.string.no_sdcard);
        } else {
            // Named by the current time in milliseconds, so each capture normally gets a new file.
            captureFile = new File(sdcardPathDir, System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full-size image to captureFile instead of
            // returning a thumbnail in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
            activity.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
        }
    }

    // Image directory on external storage, or null when no storage is mounted
    private String getImageDir() {
        String sdcardState = Environment.getExternalStorageState();
        String sdcardPathDir = null;
        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            DiskCache diskCache = DiskCache.getInstance();
            File file = diskCache.getDirectory("images");
            if (!file.exists()) {
                file.mkdirs();
            }
            sdcardPathDir = file.toString();
        }
        return sdcardPathDir;
    }


    /*从手机端选取已有图片上传*/
    void pickFromAlbum() {

        dismissPopupWindow();
        try {
            Intent intent = new Intent();
            intent.setClass(activity, AlbumActivity.class);
            // Passes 1 under imgMaxSize; onActivityResult uses only the first selected item in any
            // case.
            intent.putExtra("imgMaxSize", 1);
            getActivity().startActivityForResult(intent, REQUEST_PICK_ALBUM);
        } catch (Exception e) {
            // Any failure to launch the album is printed, and the popup stays closed.
            e.printStackTrace();
        }
    }

    /*预览头像*/
    void viewAvatar() {

        String imageUrl = userInfo.getAvatarUrl();
        if (StringUtils3.isEmpty(imageUrl)) {
            ToastUtils.showToast(activity, R.string.msg_you_haven_t_upload_picture);
        } else {
            // URLs that contain this marker are mapped through ImageUrlUtils.toOriginalUrl; every
            // other URL has size parameters appended, such as "w=1024&h=1024".
            if (imageUrl.contains("avatars.example")) {
                imageUrl = ImageUrlUtils.toOriginalUrl(imageUrl);
            } else {
                imageUrl += "w=" + MAX_IMAGE_SIZE + "&h=" + MAX_IMAGE_SIZE;
            }

            Intent intent = new Intent(activity, UserAvatarViewerActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("args", bundle);
            bundle.putString("imageUrl", imageUrl);
            activity.startActivity(intent);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request, and captureFile and
        // cropOutputFile stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAPTURE_IMAGE:
                    // If the file is missing, the camera wrote nothing, so no crop is started.
                    if (captureFile != null && captureFile.exists()) {
                        // The capture is cropped to a 1024 by 1024 square, and that result comes
                        // back under REQUEST_CROP_IMAGE.
                        cropImage(Uri.fromFile(captureFile).toString(), MAX_IMAGE_SIZE, REQUEST_CROP_IMAGE);
                    }
                    break;
                case REQUEST_PICK_ALBUM:
                    if (data != null) {
                        List<ImageItem> list = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
                        if (list != null && !list.isEmpty()) {
                            String uri = list.get(0).getImagePath();
                            if (!uri.startsWith("file://")) {
                                uri = "file://" + uri;
                            }
                            // Caching is off so that this one-time load for cropping does not fill
                            // the memory or disk cache.
                            DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder()
                                    .cacheInMemory(false)
                                    .cacheOnDisk(false)
                                    .build();
                            // Loading continues in AvatarCropCallback, which receives this
                            // fragment.
                            imageLoader.loadImage(uri, options, new AvatarCropCallback(this));
                        }
                    }
                    break;
                case REQUEST_CROP_IMAGE:
                    // The cropped image is read from cropOutputFile, the file given to the crop
                    // activity, not from the returned intent; a null intent still ends handling
                    // here.
                    if (data == null || cropOutputFile == null) {
                        return;
                    }
                    Uri uri = Uri.fromFile(cropOutputFile);
                    if (uri != null) {
                        String filePath = uri.toString();
                        if (filePath.startsWith("content://")) {
                            String[] proj = {MediaStore.Images.Media.DATA};
                            ContentResolver contentResolver = activity.getContentResolver();
                            Cursor cursor = contentResolver.query(Uri.parse(filePath), proj, null, null, null);
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    int column_index = cursor.getColumnIndexOrThrow(proj[0]);
                                    cursor.moveToFirst();
                                    filePath = cursor.getString(column_index);
                                }
                            }
                        } else if (filePath.startsWith("file://")) {
                            filePath = filePath.substring("file://".length());
                        }
                        // A blank path is reported to subclasses as a failed upload instead of
                        // being passed to onImageCropped.
                        if (filePath != null && !filePath.trim().equals("")) {
                            onImageCropped(filePath);
                        } else {
                            onUploadResult(getString(R.string.upload_photo_faild_with_net_error), false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private File cropOutputFile;

    /**
     * Asks the system crop activity for a square of imgWidth by imgWidth pixels, such as 1024 by
     * 1024, written as JPEG to a new timestamped file in the image directory. If no storage is
     * mounted, it only shows a toast.
     */
    void cropImage(String originFile, int imgWidth, int requestCode) {

        String sdcardPathDir = getImageDir();
        if (sdcardPathDir == null) {
            Toast.makeText(activity,
                    getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
        } else {
            // Stored in a field because onActivityResult reads this file back once the crop
            // returns; starting another crop replaces it.
            cropOutputFile = new File(sdcardPathDir, System.currentTimeMillis()
                    + ".jpg");
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.parse(originFile), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", imgWidth);
            intent.putExtra("outputY", imgWidth);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            // With return-data set to false, the crop result is not carried in the intent and is
            // only written to EXTRA_OUTPUT.
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropOutputFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            activity.startActivityForResult(intent, requestCode);
        }
    }

    protected void onUploadResult(String message, boolean success) {

    }

    protected void onImageCropped(String filePath) {
        processCroppedImage(filePath);
    }
    /**
     * A null path is ignored; otherwise the file is loaded through the image loader, and
     * AvatarSaveCallback receives this fragment, the file and its path.
     */
    protected void processCroppedImage(String filePath) {

        if (filePath != null) {
            File file = new File(filePath);
            imageLoader.loadImage(Uri.fromFile(file).toString(), new AvatarSaveCallback(this, file, filePath));
        }
    }

    /**
     * Writes bmp as JPEG at the given quality (0–100) and asks the media scanner to index the
     * file. Returns true only when both arguments are non-null and the write succeeds; any
     * exception is printed and gives false.
     */
    public boolean saveBitmap(Bitmap bmp, File file, int quality) {
        boolean result = false;
        try {
            if (bmp != null && file != null) {
                FileOutputStream out = new FileOutputStream(file);
                bmp.compress(CompressFormat.JPEG, quality, out);
                out.flush();
                out.close();
                scanMediaFile(file);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Requires a logged-in session; otherwise a toast is shown and nothing is sent. The task
     * receives the user id and the file path, in that order, and reports through AvatarUploadTask.
     */
    protected void uploadAvatar(String filePath) {
        SessionManager sessionManager = SessionManager.getInstance(activity);
        if (!sessionManager.isLoggedIn()) {
            ToastUtils.showToast(activity, "您还没有登录");
        } else {
            uploadTask = new PhotoUploadTask(activity);
            uploadTask.setCallback(new AvatarUploadTask(this, filePath, sessionManager));
            uploadTask.execute(new String[]{userInfo.getId(), filePath});
        }
    }

    protected void onImageSourceChosen(int progress) {

    }

    /**
     * Copies src to dst in a single channel transfer. Exceptions are printed and not rethrown, so
     * the method returns normally whether or not the copy succeeded.
     */
    public static void copyFile(File src, File dst) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel inFC = null;
        FileChannel outFC = null;
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(dst);
            inFC = fis.getChannel();
            outFC = fos.getChannel();
            inFC.transferTo(0L, inFC.size(), outFC);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The nested finally blocks make every close run even when an earlier close throws;
            // close errors are ignored.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
            } finally {
                try {
                    if (inFC != null) {
                        inFC.close();
                    }
                } catch (IOException e) {
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    } finally {
                        try {
                            if (outFC != null) {
                                outFC.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
    }

    private void scanMediaFile(File file) {
        if (file != null) {
            Uri uri = Uri.fromFile(file);
            // The broadcast lets the media scanner pick up the new file so that gallery apps list
            // it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            activity.sendBroadcast(intent);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(true) may interrupt a running upload; a task that is already cancelled is left
        // alone.
        if (uploadTask != null && !uploadTask.isCancelled()) {
            uploadTask.cancel(true);
        }
    }
}
