/*
 * Shows one image for preview, taken from a file path extra or the launching intent's data URI,
 * and can write a bitmap out as a PNG and announce it to the media scanner. onCreate reads the
 * intent and binds the views, then loadFromIntent picks the source. A non-empty path is decoded at
 * once on the calling thread. The URI goes to the shared image loader when there is no path, or
 * when decoding the path gives no bitmap. A decoded bitmap is kept in previewBitmap next to the
 * view fields.
 */
package com.elnoren.mobile.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ui.BaseActivity;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

public class ImagePreviewActivity extends BaseActivity {
    public static final String EXTRA_IMAGE_PATH = "imagePath";
    /**
     * When the intent's action equals this value, the submit button is hidden, so the screen only
     * previews.
     */
    public static final String ACTION_PREVIEW_IMAGE = "preview_image";

    public static final String EXTRA_FLAG = "flag";

    ProgressBar loadingBar;
    ImageView previewImage;
    private Button goBackButton;
    Intent intent;

    private ImageLoader imageLoader;
    Bitmap previewBitmap;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        imageLoader = ImageLoader.getInstance();
        intent = getIntent();

        // initViews has to run first, because loadFromIntent touches submitButton, loadingBar and
        // previewImage.
        initViews();
        loadFromIntent(intent);
    }

    private void initViews() {
        loadingBar = (ProgressBar) findViewById(io.vov.vitamio.R.id.pbLoading);
        previewImage = (ImageView) findViewById(R.id.ivSeletedImage);
        goBackButton = (Button) findViewById(R.id.ibtnGoBack);
        goBackButton.setOnClickListener(new BackClickListener(this));
        submitButton = (Button) findViewById(com.elnoren.email.R.id.btnSubmit);
        submitButton.setOnClickListener(new SaveResultClickListener(this));
    }

    private void loadFromIntent(Intent intent) {
        Uri uri = intent.getData();
        String flag = intent.getStringExtra(EXTRA_FLAG);
        String filePath = intent.getStringExtra(EXTRA_IMAGE_PATH);
        // With no URI and an empty path nothing is loaded, and the progress bar stays visible.
        if (uri != null || !StringUtils3.isEmpty(filePath)) {
            if (ACTION_PREVIEW_IMAGE.equals(intent.getAction())) {
                submitButton.setVisibility(View.GONE);
            }
            // The path takes precedence over the URI whenever both are present.
            if (!StringUtils3.isEmpty(filePath)) {
                previewBitmap = BitmapFactory.decodeFile(filePath);
                // The progress bar is hidden once decoding has been tried, whether it succeeded or
                // not.
                loadingBar.setVisibility(View.GONE);
                if (previewBitmap != null) {
                    previewImage.setImageBitmap(previewBitmap);
                } else if (uri == null) {
                    Toast.makeText(this, com.gartetor.bookstore.R.string.loading_failed, Toast.LENGTH_SHORT).show();
                } else {
                    loadFromUri(uri, flag);
                }
            } else {
                loadFromUri(uri, flag);
            }
        }
    }

    private void loadFromUri(Uri uri, String flag) {
        if (uri == null) {
            ToastUtils.showText(this, "图片地址为空");
        } else {
            // Memory and disk caching are both turned off, so each preview fetches the image again
            // and keeps no copy in the loader's caches.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .build();
            imageLoader.loadImage(uri.toString(), options, new ImagePreviewLoadListener(this, flag));
        }
    }

    /**
     * Sends a scan request for the file so other apps can see a newly written image; a null file
     * is ignored.
     */
    void notifyMediaScanner(File file) {
        if (file != null) {
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(intent);
        }
    }

    /**
     * Returns true only when both arguments are non-null and compressing, flushing and closing
     * finish without an exception; any exception is printed and gives false. PNG is lossless, so
     * the quality value of 100 has no effect.
     */
    public boolean saveBitmap(Bitmap bitmap, File imgFile) {
        boolean isSucceed = false;
        if (bitmap != null && imgFile != null) {
            try {
                FileOutputStream out = new FileOutputStream(imgFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                notifyMediaScanner(imgFile);
                isSucceed = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSucceed;
    }
}
