/*
 * Lets a web page obtain images. handle reads the callback options and then opens the camera,
 * opens a video picker, or shows a bottom popup menu offering camera or gallery. Results return
 * through onActivityResult, keyed by request code, and land in selectedImages; in single-image
 * mode the camera or gallery image goes through a crop intent first. Once images are ready, an
 * UploadImagesTask compresses and base64-encodes them, sends each to the page and then clears
 * selectedImages. Video results go to FileChooserProtocol, and the popup's hide path relies on
 * MenuAnimationListener and the menuAnimating flag.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.group.ui.AlbumActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.common.ImageItem;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.ui.WebClient;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ChooseImageProtocol extends BaseJsProtocalExecutor implements OnClickListener {

    /**
     * Target long-side length in pixels that compressImage samples toward; for example, a 3400px
     * long side gives a ratio of 4 and a sample size of 4.
     */
    public static final int MAX_DECODE_SIZE = 850;
    /**
     * Request codes that onActivityResult dispatches on. CropImageLoadListener passes 65363
     * literally, so that listener's literal must stay equal to CROP_REQUEST_CODE.
     */
    private static final int CAMERA_REQUEST_CODE = 65361;
    private static final int PICK_REQUEST_CODE = 65362;
    private static final int CROP_REQUEST_CODE = 65363;
    private static int FILE_REQUEST_CODE = 65364;
    private static int VIDEO_REQUEST_CODE = 65365;
    private static final int MIN_CROP_SIZE = 180;
    private static final int MAX_CROP_SIZE = 1024;

    private Handler handler = new Handler();

    /**
     * Images gathered for the current upload. Camera and crop results append to it, and an album
     * result replaces it. The current list is passed to the album, UploadImagesTask reads it in
     * the background, and the task clears it when it finishes.
     */
    List<ImageItem> selectedImages = new ArrayList<ImageItem>();

    PopupWindow popupMenu;
    private View menuView;
    View menuButtons;
    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Output path handed to the camera app. It is read back when the CAMERA_REQUEST_CODE result
     * arrives, so it must survive between openCamera and that result.
     */
    private File cameraFile;
    /**
     * Output path given to the crop intent; it becomes the chosen image when the crop returns OK.
     */
    private File cropFile;

    private int maxSelectCount = 9;
    /**
     * True while the hide animation runs, so a second hide request cannot restart the animation.
     */
    boolean menuAnimating = false;
    /**
     * Set again by each handle call; decides whether camera and gallery results go through
     * cropping and single selection.
     */
    private boolean singleImageMode = false;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    private FileChooserProtocol fileChooser;

    private String cameraFileName;
    /**
     * -1 means unset. compressImage uses this value as a JPEG quality fraction only when it is at
     * most 1; otherwise the quality falls back to 30.
     */
    private double compressQuality = -1;// 像素压缩质量

    /**
     * Reads the album selection limit from resources and builds the popup once, so that handle
     * only has to show it.
     */
    public ChooseImageProtocol(Activity ctx, WebClient wc) {
        super(ctx, wc);

        clientName = "CLIENT_CHOOSE_IMAGE";
        maxSelectCount = ctx.getResources().getInteger(R.integer.img_choose_maxSize);
        showAnimation = AnimationUtils.loadAnimation(activity, io.vov.vitamio.R.anim.slide_in_bottom);
        hideAnimation = AnimationUtils.loadAnimation(activity, io.vov.vitamio.R.anim.slide_out_bottom);

        initMenu();

        fileChooser = new FileChooserProtocol();
    }

    @Override
    public void handle(String callback) {

        // A null callback, or one whose JSON fails to parse, falls through to the menu with the
        // mode flags left from the previous call.
        if (callback != null) {
            try {
                JSONObject json = new JSONObject(callback);
                singleImageMode = json.optBoolean("singleImage");
                // camare 0 opens the camera directly and 2 opens the video picker. Any other
                // value, including the -1 default, shows the menu.
                int camareCtrl = json.optInt("camare", -1);
                // optDouble yields NaN when the key is absent. NaN fails the <= 1 check in
                // compressImage, so the quality stays 30.
                compressQuality = json.optDouble("compressQuality");
                if (camareCtrl == 0) {
                    openCamera();
                    return;
                } else if (camareCtrl == 2) {
                    FileChooserProtocol.openVideoPicker(activity, FILE_REQUEST_CODE, VIDEO_REQUEST_CODE);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showMenu();
    }

    private void showMenu() {
        hideKeyboard();
        setMenuVisible(true);
    }

    /**
     * A non-null background together with focusable and outside-touchable settings lets taps
     * outside the popup, or the back key, dismiss it. rlMain gets a listener so that a tap on it
     * reaches onClick and closes the menu.
     */
    public void initMenu() {
        popupMenu = new PopupWindow(activity);
        menuView = activity.getLayoutInflater().inflate(R.layout.choosemenuview, null);
        menuButtons = menuView.findViewById(R.id.menuBtns);

        popupMenu.setWidth(LayoutParams.MATCH_PARENT);
        popupMenu.setHeight(LayoutParams.WRAP_CONTENT);
        popupMenu.setBackgroundDrawable(new BitmapDrawable());
        popupMenu.setFocusable(true);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setContentView(menuView);
        Button camera = (Button) menuView.findViewById(R.id.choose_camera);
        Button photo = (Button) menuView.findViewById(R.id.choose_pick);
        Button cancel = (Button) menuView.findViewById(R.id.choose_canncel);

        camera.setOnClickListener(this);
        photo.setOnClickListener(this);
        cancel.setOnClickListener(this);
        menuButtons.setOnClickListener(this);
        menuView.findViewById(R.id.rlMain).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Camera and gallery choices launch their activity first and dismiss the menu after a
        // delay, without animation. Cancel or a tap on rlMain plays the hide animation instead.
        if (v.getId() == R.id.choose_camera) {// 拍照
            openCamera();

            dismissMenuDelayed();
        } else if (v.getId() == R.id.choose_pick) {// 从资料库中获取图片
            // Single mode uses the system picker, which returns one URI. Otherwise AlbumActivity
            // receives the current list and the limit and returns a list in the selectedBmp extra.
            if (singleImageMode) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(intent, PICK_REQUEST_CODE);
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, AlbumActivity.class);
                intent.putExtra("selectedBmp", (Serializable) selectedImages);
                intent.putExtra("canChooseOriginalImg", 1);
                intent.putExtra("imgMaxSize", maxSelectCount);
                activity.startActivityForResult(intent, PICK_REQUEST_CODE);
            }

            dismissMenuDelayed();
        } else if (v.getId() == R.id.choose_canncel || v.getId() == R.id.rlMain) {
            setMenuVisible(false);
        }
    }

    /**
     * Showing registers the popup with WindowTracker and slides the buttons in. Hiding only starts
     * the slide-out, and MenuAnimationListener dismisses the popup when it ends. A call that
     * matches the current state does nothing.
     */
    private void setMenuVisible(boolean visible) {
        View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (visible && !popupMenu.isShowing()) {
            popupMenu.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            WindowTracker.getInstance().onPopupShown(popupMenu);
            menuButtons.startAnimation(showAnimation);
        } else if (!visible && popupMenu.isShowing() && !menuAnimating) {
            hideAnimation.setAnimationListener(new MenuAnimationListener(this));
            menuButtons.startAnimation(hideAnimation);
        }
    }

    /**
     * Needs mounted external storage. The photo file is named by a millisecond timestamp
     * (yyyyMMddHHmmssSSS.jpg) under ROOT_PATH/topicimg.
     */
    private void openCamera() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            ToastUtils.showText(activity, R.string.msg_no_sdcard);
        else {
            File dir = new File(AppPaths.ROOT_PATH + "/topicimg/");
            if (!dir.exists()) dir.mkdirs();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraFileName = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg";
            cameraFile = new File(dir, cameraFileName);
            Uri fileUri = Uri.fromFile(cameraFile);
            intent.putExtra("orientation", 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
        }
    }

    /**
     * After 210 ms the popup is dismissed with no hide animation; the runnable skips this if the
     * popup has already closed.
     */
    private void dismissMenuDelayed() {
        handler.postDelayed(new DismissIfShowingRunnable(this), 210);
    }

    /**
     * Each branch either marks the upload as ready, starts a follow-up step (crop, image load or
     * video handling), or does nothing on cancel. The upload task starts at the end only if a
     * branch set uploadImages to true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean uploadImages = false;
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (cameraFile == null) return;
                // Single mode crops the photo first; the crop result arrives later under
                // CROP_REQUEST_CODE.
                if (singleImageMode) {
                    cropImage(Uri.fromFile(cameraFile).toString(), MAX_CROP_SIZE,
                            CROP_REQUEST_CODE);
                } else {
                    // A photo with a rotated EXIF orientation is decoded at half size
                    // (inSampleSize 2) and saved upright as a new file. An unrotated photo is used
                    // in place.
                    int readRotationDegrees = readRotationDegrees(cameraFile.getPath());
                    if (readRotationDegrees != 0) {
                        Options options = new Options();
                        options.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeFile(cameraFile.getPath(), options);
                        File saveRotatedBitmap = saveRotatedBitmap(readRotationDegrees, bitmap);
                        ImageItem item = new ImageItem();
                        item.setImagePath(saveRotatedBitmap.getPath());
                        bitmap.recycle();
                        selectedImages.add(item);
                    } else {
                        ImageItem item = new ImageItem();
                        item.setImagePath(cameraFile.getPath());
                        selectedImages.add(item);
                    }
                    uploadImages = true;// 拿到所选的图片,完成本次操作
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
            }
        } else if (requestCode == PICK_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (singleImageMode) {
                    if (data == null) return;
                    Uri uri = data.getData();
                    if (uri == null) return;
                    DisplayOptions opts = new DisplayOptions.DisplayOptionsBuilder().cacheInMemory(false).cacheOnDisk(false).build();
                    // The picked image is loaded with no caching only so it can be measured;
                    // CropImageLoadListener then chooses a crop size and starts the crop.
                    imageLoader.loadImage(uri.toString(), opts, new CropImageLoadListener(this));
                } else {
                    // The album's returned list replaces selectedImages instead of being appended
                    // to it.
                    selectedImages = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
                    uploadImages = true;// 拿到所选的图片,完成本次操作
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
            }
        } else if (requestCode == CROP_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) return;
                if (cropFile == null) return;
                ImageItem item = new ImageItem();
                item.setImagePath(cropFile.getPath());
                selectedImages.add(item);
                uploadImages = true;// 拿到所选的图片,完成本次操作
            } else if (resultCode == Activity.RESULT_CANCELED) {
            }
        } else if (requestCode == FILE_REQUEST_CODE) {
            // Video picks are handed to fileChooser and return early, so no image upload follows.
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                fileChooser.chooseVideo(activity, uri, ChooseImageProtocol.this);
                return;
            } else if (resultCode == Activity.RESULT_CANCELED) {
            }
        } else if (requestCode == VIDEO_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The video picker returns its URI as the string extra video_uri, not through
                // data.getData().
                Uri uri = Uri.parse(data.getStringExtra("video_uri"));
                fileChooser.chooseVideo(activity, uri, ChooseImageProtocol.this);
                return;
            }
        }

        if (uploadImages) {
            new UploadImagesTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Reads only the bounds first, without decoding pixels, and picks a power-of-two inSampleSize
     * from the ratio of the long side to 850. It then decodes in RGB_565 and writes a JPEG. For
     * 4000x3000 the ratio is about 4.7, which falls in [3,6), so the sample size is 4 and the
     * image becomes 1000x750. A ratio of 2.2 gives 2, and a ratio of 1.5 or less keeps full size.
     * An OutOfMemoryError is caught and logged, and the bitmap is recycled in every case.
     */
    final void compressImage(String imagePathSrc, String imagePathDist) {
        Bitmap bitmap = null;
        try {
            Options opts = new Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePathSrc, opts);
            int longSide = Math.max(opts.outWidth, opts.outHeight);
            float scale = longSide / (float) MAX_DECODE_SIZE;
            if (scale > 8.0f) {// 最适scale为2的整数次幂
                scale = 16;
            } else if (scale >= 6f) {
                scale = 8;
            } else if (scale >= 3 && scale < 6f) {
                scale = 4;
            } else if (scale > 1.5f && scale < 3) {
                scale = 2;
            }
            if (scale >= 2) opts.inSampleSize = (int) scale;
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(imagePathSrc, opts);
            // Default JPEG quality is 30; a compressQuality of 0.8 gives 80.
            int qulity = 30;
            if (compressQuality != -1 && compressQuality <= 1) {
                qulity = (int) (compressQuality * 100);
            }
            CommonUtils2.saveBitmap(bitmap, imagePathDist, CompressFormat.JPEG, qulity);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
            System.gc();
        }
    }

    /**
     * Creates the crop output file and sends the system crop intent with EXTRA_OUTPUT and
     * return-data false, so the crop is written to cropFile rather than returned in the Intent.
     * This also overwrites cameraFileName.
     */
    void cropImage(String imagePath, int size, int requestCode) {
        File dir = new File(AppPaths.ROOT_PATH + "/topicimg/");
        if (!dir.exists()) dir.mkdirs();
        cameraFileName = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg";
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showText(activity, R.string.msg_no_sdcard);
        } else {
            cropFile = new File(dir, cameraFileName);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.parse(imagePath), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
            intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Maps the EXIF orientation tag to degrees. Other orientation values, a missing tag and an
     * unreadable file all yield 0.
     */
    public static int readRotationDegrees(String imgPath) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    degree = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Rotates the bitmap by the given degrees with filtering and writes a new JPEG at quality 100
     * under topicimg with a timestamp name. The File is returned even if writing failed. The
     * caller keeps ownership of the source bitmap and recycles it.
     */
    public static File saveRotatedBitmap(int degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap sampleBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        File dir = new File(AppPaths.ROOT_PATH + "/topicimg/");
        if (!dir.exists()) dir.mkdirs();
        String cameraFileName = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg";
        File cameraFile = new File(dir, cameraFileName);
        try {
            FileOutputStream fos = new FileOutputStream(cameraFile);
            sampleBitmap.compress(CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cameraFile;
    }

}
