/*
 * Hosts a camera view for taking photos and videos and hands the capture back to the caller as a
 * JCameraResult under the "data" extra. onCreate reads the launch extras and fills in defaults,
 * then configures the view, then checks runtime permissions. The camera view is resumed only once
 * permissionsGranted is true, either right away or from onRequestPermissionsResult; onPause always
 * pauses it. The result helpers and cancel each set the activity result and finish, and the static
 * start methods launch the screen with startActivityForResult.
 */
package com.elnoren.mobile.group.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.group.bean.JCameraResult;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.cjt2325.cameralibrary.JCameraView;
import com.elnoren.util.AppPaths;
import com.gartetor.util.StringUtils3;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class JCameraActivity extends BaseActivity3 {
    public static final int OPT_PHOTO     = 0;
    public static final int OPT_VIDEO     = 1;
    public static final int OPT_MIXED     = 2;
    /* 图片保存目录 */
    public static final String EXTRA_IMAGE_HOME = "imageHome";
    /* 视频保存目录 */
    public static final String EXTRA_VIDEO_HOME = "videoHome";
    /* 图片最大选择数 */
    public static final String EXTRA_IMAGE_COUNT = "imageCount";
    /* 默认图片最大选择数 */
    private static final int DEFAULT_IMAGE_COUNT = 9;
    private JCameraView cameraView;//摄像头组件
    /**
     * Package-visible, unlike the video path. After initParams it is never blank, and it always
     * ends with a separator when the default is used.
     */
    String  imageHomePath;//保存图片目录
    private String  videoHomePath;//保存视频目录
    /**
     * Becomes 9 after initParams whenever the extra is absent or 0.
     */
    private int maxImageCount;//图片最大选择数
    private final int REQUEST_PERMISSIONS = 100;//权限请求码
    /**
     * Gates cameraView.onResume in onResume. It is set by checkPermissions and
     * onRequestPermissionsResult.
     */
    private boolean permissionsGranted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jcamera);
        // initParams must run before initView, which passes videoHomePath and maxImageCount to the
        // view. checkPermissions runs last because the permission callback calls
        // cameraView.onResume and needs cameraView assigned.
        initParams();
        initView();
        checkPermissions();
    }

    private void initView() {
        cameraView = (JCameraView) findViewById(R.id.jcameraview);
        // The folder was already requested with mkdirs in initParams. By default it is video_cache
        // under AppPaths.BASE_PATH.
        cameraView.setSaveVideoPath(videoHomePath);//视频保存目录

        //配置拍摄功能
        cameraView.setFeatures(259);
        // Media quality value passed straight to the library view.
        cameraView.setMediaQuality(1600000);//视频质量

        //配置可选操作
        cameraView.setOptions(65281, maxImageCount);


        //JCameraView监听
        cameraView.setErrorLisenter(new JCameraErrorListener(this));
        // Both listeners receive this activity, so they can reach its package-level result
        // methods.
        cameraView.setJCameraLisenter(new JCameraResultListener(this));

    }

    /* 拍照和拍视频返回统一处理 */
    void setResultWithUri(int optMode, Uri imageUri, Uri videoUri) {
        // The mode and URIs go into one JCameraResult stored under "data" with RESULT_OK. The
        // caller reads it in onActivityResult using the request code it gave to start.
        JCameraResult data = new JCameraResult();
        data.setImageUri(imageUri);
        data.setOptMode(optMode);
        data.setVideoUri(videoUri);
        Intent intent = new Intent();
        intent.putExtra("data", data);
        setResult(RESULT_OK, intent);
        finish();
    }

    /* 图片多选返回 */
    void setResultWithUris(int optMode, List<Uri> imageUris, Uri videoUri) {
        // Same packaging as setResultWithUri, but carries a list of image URIs for multi-selection
        // instead of a single one.
        JCameraResult data = new JCameraResult();
        data.setImageUris(imageUris);
        data.setOptMode(optMode);
        data.setVideoUri(videoUri);
        Intent intent = new Intent();
        intent.putExtra("data", data);
        setResult(RESULT_OK, intent);
        finish();
    }
    /* 页面返回 */
    final void cancel() {
        // Returns RESULT_CANCELED with no data intent.
        setResult(RESULT_CANCELED);
        finish();
    }

    /* 按当前时间生成图片文件名 */
    final String generateFileName() {
        // Names have one-second resolution, with a space between the date part and the time part.
        // Two calls within the same second therefore return the same name.
        DateFormat df = new SimpleDateFormat("yyyyMMdd HHmmss");
        return df.format(new Date()) + ".jpg";
    }

    private void initParams() {
        Intent intent = getIntent();
        // With no intent or no extras, the fields keep null and 0, and the defaults below take
        // over.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                imageHomePath = bundle.getString(EXTRA_IMAGE_HOME);
                videoHomePath = bundle.getString(EXTRA_VIDEO_HOME);
                // Bundle.getInt returns 0 for a missing key, which the check below treats as "use
                // the default".
                maxImageCount = bundle.getInt(EXTRA_IMAGE_COUNT);
            }
        }
        // A null or blank path falls back to a default folder under AppPaths.BASE_PATH.
        if (StringUtils3.isBlank(imageHomePath)) {
            imageHomePath = AppPaths.BASE_PATH + File.separator + "images" + File.separator;
        }
        if (StringUtils3.isBlank(videoHomePath)) {
            videoHomePath = AppPaths.BASE_PATH + File.separator + "video_cache" + File.separator;
        }
        File imageFolder = new File(imageHomePath);
        File videoFolder = new File(videoHomePath);
        if (!imageFolder.exists()) {
            imageFolder.mkdirs();
        }
        if (!videoFolder.exists()) {
            videoFolder.mkdirs();
        }
        // Only exactly 0 is replaced; negative counts pass through unchanged.
        if (maxImageCount == 0) {
            maxImageCount = DEFAULT_IMAGE_COUNT;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied in every onStart, so the flags are set each time the activity becomes visible.
        // KitKat and later get immersive sticky fullscreen with the navigation bar hidden; older
        // versions only hide the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While permissions are pending or denied, the camera is not started here.
        if (permissionsGranted) {
            cameraView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Called whether or not permissions were granted.
        cameraView.onPause();
    }

    /**
     * Below Android M permissions are granted at install time, so permissionsGranted is set to true
     * directly.
     */
    private void checkPermissions(){
        // 判断sdk版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 如果有没有被允许的权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // 申请所需权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                        REQUEST_PERMISSIONS);
                // The request dialog's answer arrives in onRequestPermissionsResult. Until then,
                // onResume leaves the camera stopped.
                permissionsGranted = false;
            } else {
                permissionsGranted = true;
            }
        } else {
            permissionsGranted = true;
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSIONS: {
                //grantResults数组与权限列表对应
                if (grantResults.length <= 0) return;
                // An empty grant array means the request was interrupted. The method then returns
                // without finishing, and the camera stays stopped. Otherwise denials are counted
                // in request order: storage, audio, camera. For example, granted/denied/granted
                // gives 1, which shows the toast and finishes.
                int failedCount = (grantResults[0] != PackageManager.PERMISSION_GRANTED ? 1 : 0)
                        + (grantResults[1] != PackageManager.PERMISSION_GRANTED ? 1 : 0)
                        + (grantResults[2] != PackageManager.PERMISSION_GRANTED ? 1 : 0);
                if (failedCount == 0) {
                    permissionsGranted = true;
                    // Starts the preview here once the flag is set, rather than waiting for a
                    // later onResume.
                    cameraView.onResume();
                } else {
                    Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    // No result is set, so the caller receives RESULT_CANCELED.
                    finish();
                }
                return;
            }
        }
    }

    /**
     * Null paths and a count of 0 are replaced by defaults in initParams when the activity starts.
     */
    public static void start(Activity activity, String imagePath, String videoPath, int imageCount, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_IMAGE_HOME, imagePath);
        bundle.putString(EXTRA_VIDEO_HOME, videoPath);
        bundle.putInt(EXTRA_IMAGE_COUNT, imageCount);
        Intent intent = new Intent(activity, JCameraActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, int imageCount, int requestCode) {
        // Both folders fall back to the defaults under AppPaths.BASE_PATH.
        start(activity, null, null, imageCount, requestCode);
    }
}
