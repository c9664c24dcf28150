/*
 * Lets the user choose a new group avatar from a popup: take a camera photo, pick one image from
 * the album, or preview the current avatar. A camera shot goes through the system crop activity,
 * and the cropped file's path is handed to onImageSelected, which subclasses override. An album
 * pick is loaded instead through the image loader, with ThumbnailLoadListener receiving it. The
 * camera and crop target files are kept in fields and saved in the instance state, so a result
 * arriving after recreation still finds them. Requests are started from the host activity, so
 * results reach onActivityResult here only if the host forwards them.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.group.GroupImage;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.DiskCache;
import com.gartetor.common.ImageItem;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.util.List;

public class AvatarPickerFragment extends BaseFragment {

    /**
     * Host activity captured in onAttach; used as the context for inflating, toasts, intents and
     * content queries.
     */
    public Activity activity;

    /**
     * Request codes matched in onActivityResult; since requests go through the host activity, they
     * must not clash with its other codes.
     */
    private static final int REQUEST_TAKE_PHOTO = 61412;
    private static final int REQUEST_SELECT_IMAGE = 61413;
    private static final int REQUEST_CROP = 61414;
    /**
     * Width and height in pixels asked of the crop activity; with the 1:1 aspect the result is a
     * 1024 by 1024 square.
     */
    private static final int CROP_OUTPUT_SIZE = 1024;
    private static final int AVATAR_SIZE = 180;

    /**
     * Camera output target, set in takePhoto and checked for existence when the capture returns.
     */
    private File photoFile;
    /**
     * Crop output target, set in cropImage and turned back into a path when the crop returns.
     */
    private File cropFile;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the target paths written by onSaveInstanceState; each is restored only if it
        // was saved.
        if (savedInstanceState != null) {
            String photoPath = savedInstanceState.getString("photoFile");
            if (photoPath != null)
                photoFile = new File(photoPath);
            String cropPath = savedInstanceState.getString("cropFile");
            if (cropPath != null)
                cropFile = new File(cropPath);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null)
            outState.putString("photoFile", photoFile.getPath());
        if (cropFile != null)
            outState.putString("cropFile", cropFile.getPath());
    }

    /**
     * Shows a full-screen modal popup with take-photo, pick-image, preview and cancel actions. img
     * is the current avatar; when it is null the preview row is hidden. Must run after the
     * fragment's view exists, because the popup is anchored to parentView from getView().
     */
    public void showAvatarOptions(final GroupImage img) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.pw_group_avatar_options, null);
        int w = ViewGroup.LayoutParams.MATCH_PARENT;
        int h = ViewGroup.LayoutParams.MATCH_PARENT;
        final PopupWindow pw = new PopupWindow(view, w, h, true);
        // Translucent dark backdrop over the whole screen behind the options.
        pw.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
        pw.setOutsideTouchable(false);
        pw.setAnimationStyle(com.elnoren.email.R.style.popup_window);

        View viewContainer = view.findViewById(com.elnoren.email.R.id.viewContainer);
        // A tap on the container area closes the popup without choosing anything.
        viewContainer.setOnClickListener(new PopupDismissListener3(this, pw));
        View parent = getView().findViewById(R.id.parentView);
        pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
        WindowTracker.getInstance().onPopupShown(pw);

        Button btnTakePhoto = (Button) view.findViewById(R.id.btnTakePhoto);
        btnTakePhoto.setOnClickListener(new TakePhotoClickListener(this, pw));

        Button btnSelectImage = (Button) view.findViewById(R.id.btnSelectImage);
        btnSelectImage.setOnClickListener(new SelectImageClickListener(this, pw));

        LinearLayout llPreview = (LinearLayout) view.findViewById(R.id.llPreview);
        if (img == null) {
            llPreview.setVisibility(View.GONE);
        } else {
            llPreview.setVisibility(View.VISIBLE);
            Button btnPreview = (Button) llPreview.findViewById(R.id.btnPreview);
            btnPreview.setOnClickListener(new GroupImageActionListener(this, pw, img));
        }

        Button btnCancel = (Button) view.findViewById(io.vov.vitamio.R.id.btnCancel);
        btnCancel.setOnClickListener(new PopupDismissListener4(this, pw));
    }

    /**
     * Creates a timestamped JPEG path in the image cache directory and asks the camera app to
     * write there through the output extra. Without external storage it only shows the no-SD-card
     * toast.
     */
    void takePhoto() {
        String imgDir = getImageDir();
        if (imgDir == null) {
            ToastUtils.showToast(activity, R.string.msg_no_sdcard);
        } else {
            photoFile = new File(imgDir, System.currentTimeMillis() + ".jpg");
            if (photoFile == null) {
                ToastUtils.showToast(activity, R.string.msg_no_sdcard);
            } else {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                Uri uri = Uri.fromFile(photoFile);
                intent.putExtra("output", uri);
                getActivity().startActivityForResult(intent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Returns the images cache directory as a string, creating it on first use, or null when
     * external storage is not mounted. takePhoto and cropImage both stop with a toast on null.
     */
    private String getImageDir() {
        String url;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // no external storage: callers show the "no sdcard" message
            url = null;
        } else {
            File cacheDir = DiskCache.getInstance().getDir("images");
            if (!cacheDir.exists())
                cacheDir.mkdirs();
            url = cacheDir.toString();
        }
        return url;
    }

    /**
     * Opens AlbumActivity limited to a single image through imgMaxSize; the pick comes back under
     * REQUEST_SELECT_IMAGE.
     */
    protected void selectImage() {
        Intent intent = new Intent();
        intent.setClass(activity, AlbumActivity.class);
        intent.putExtra("imgMaxSize", 1);
        getActivity().startActivityForResult(intent, REQUEST_SELECT_IMAGE);
    }

    /**
     * Makes a fresh timestamped crop target in the cache directory and launches the crop on it.
     * The camera result calls this with CROP_OUTPUT_SIZE and REQUEST_CROP.
     */
    void cropImage(String imagePath, int cropOutputSize, int requestCode) {
        String imgDir = getImageDir();
        if (imgDir == null) {
            Toast.makeText(activity, getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
        } else {
            cropFile = new File(imgDir, System.currentTimeMillis() + ".jpg");
            startCropActivity(imagePath, cropOutputSize, requestCode, cropFile);
        }
    }

    /**
     * Builds the system crop intent: square aspect, cropOutputSize on both sides, scaled up when
     * smaller, and written as JPEG to cropFile rather than returned inline, with face detection
     * off. Subclasses may override the launch.
     */
    protected void startCropActivity(String imagePath, int cropOutputSize, int requestCode, File cropFile) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.parse(imagePath), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", cropOutputSize);
        intent.putExtra("outputY", cropOutputSize);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(cropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the avatar viewer with the image's getLitimg value inside an args bundle; a null image
     * does nothing.
     */
    void previewAvatar(GroupImage img) {
        if (img != null) {
            Intent intent = new Intent(activity, UserAvatarViewerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("imageUrl", img.getLitimg());
            intent.putExtra("args", bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // Whether to crop depends on the photo file existing, not on resultCode, so a capture
            // that wrote nothing stops here.
            if (photoFile != null && photoFile.exists()) {
                String imagePath = Uri.fromFile(photoFile).toString();
                cropImage(imagePath, CROP_OUTPUT_SIZE, REQUEST_CROP);
            }
        } else if (requestCode == REQUEST_CROP) {// 裁剪
            // The crop's path is rebuilt from cropFile, not read from data; data only has to be
            // non-null.
            if (data != null) {
                Uri selectedImageUri = Uri.fromFile(cropFile);
                if (selectedImageUri != null) {
                    String imagePath = selectedImageUri.toString();
                    String imageFilePath = imagePath;
                    if (imageFilePath.startsWith("content://")) {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = activity.getContentResolver().query(Uri.parse(imagePath),
                                proj, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                int column_index = cursor.getColumnIndexOrThrow(proj[0]);
                                cursor.moveToFirst();
                                imageFilePath = cursor.getString(column_index);
                            }
                        }
                    } else if (imageFilePath.startsWith("file://")) {
                        imageFilePath = imageFilePath.substring("file://".length());
                    }

                    // An unresolved or blank path shows the upload error toast instead of reaching
                    // onImageSelected.
                    if (imageFilePath == null || imageFilePath.trim().equals("")) {
                        ToastUtils.showToast(activity, activity.getString(R.string.message_upload_group_photo_error));
                        return;
                    }
                    onImageSelected(imageFilePath);
                }
            }
        } else if (requestCode == REQUEST_SELECT_IMAGE) {
            // AlbumActivity returns its picks as a serializable list under selectedBmp; only the
            // first item is used, matching the limit of one.
            if (data != null) {
                @SuppressWarnings("unchecked")
                List<ImageItem> image_list = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
                if (image_list != null && !image_list.isEmpty()) {
                    String imagePath = image_list.get(0).getImagePath();
                    if (!imagePath.startsWith("file://"))
                        imagePath = "file://" + imagePath;
                    // Memory and disk caching are both off for this one-off load.
                    DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder()
                            .cacheInMemory(false)
                            .cacheOnDisk(false)
                            .build();
                    imageLoader.loadImage(imagePath.toString(), options, new ThumbnailLoadListener(this));
                }
            }
        }
    }

    /**
     * Hook that receives the cropped image's file path; it does nothing here.
     */
    protected void onImageSelected(String imagePath) {
    }
}
