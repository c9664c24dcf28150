/*
 * Records a video with the device camera into a cache file and uploads it when the user confirms.
 * The surface callbacks open a camera and start the preview. Tapping record reopens the camera for
 * the chosen facing, hands it to a MediaRecorder writing a new timestamped .mp4, and starts an
 * elapsed-time task on a shared executor. A second tap stops and releases recorder and camera and
 * offers redo or OK: redo reopens the camera for preview, and OK uploads the file at filePath.
 * Back stops everything and finishes with RESULT_CANCELED. The camera and holder fields are shared
 * by all these paths, and the recording, redo and switch paths release a held camera before
 * opening another.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.note.util.CameraSizeUtil;
import com.elnoren.mobile.util.MediaFileUtil;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public class RecordVideoFragment extends BaseFragment implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Shared by every instance; assigned once in the static initializer and used by startTimer to
     * run the elapsed-time task.
     */
    private static Executor executor;
    private Handler handler;
    private ImageView backButton;
    private SurfaceView surfaceView;
    TextView timeView;
    private ImageView switchButton;
    private MediaRecorder recorder;
    private SurfaceHolder holder;
    private Camera camera;
    /**
     * True while a recording runs; the record button's tap handler reads it to choose between
     * start and stop, then recomputes it.
     */
    private boolean recording;
    private View container;
    private View recordLayout;
    private TextView redoButton;
    private TextView okButton;
    private TextView recodeLabel;
    private ImageView recordButton;
    private File outputFile;
    /**
     * Either 1 or 0. When 1, startRecording and redo open camera id 0 through configureCamera;
     * when 0 they open id 1. switchCamera flips it after reopening a camera whose CameraInfo
     * facing equals the old value.
     */
    private int cameraFacing;
    /**
     * Only surfaceCreated reads this, opening camera id 0 when true and id 1 when false;
     * switchCamera toggles it on every call, even when no camera matches.
     */
    public boolean frontCamera;
    private String filePath;
    private boolean flagSet;
    private AsyncTask<Void, Long, Void> timerTask;
    private Camera.Parameters cameraParameters;
    private int count;
    String recordTime;
    /**
     * Set by startTimer; stopRecording turns the gap to now into whole seconds in duration, e.g. a
     * start at 10000 ms and a stop at 72500 ms give 62.
     */
    long startTime;
    long duration;
    SimpleDateFormat timeFormat;

    public RecordVideoFragment() {
        this.count = 0;
        this.startTime = 0L;
        this.duration = 0L;
        this.handler = new RecordHandler(this);
        this.recording = false;
        this.cameraFacing = 1;
        this.frontCamera = true;
        this.flagSet = false;
        this.timeFormat = new SimpleDateFormat("m:ss");
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_record_video, (ViewGroup) null);
        this.bindViews(layout);
        return layout;
    }

    private void bindViews(View layout) {
        this.backButton = (ImageView) AndroidUtils.findViewById(layout, com.gartetor.core.R.id.ivBack);
        this.surfaceView = (SurfaceView) AndroidUtils.findViewById(layout, R.id.sv);
        this.timeView = (TextView) AndroidUtils.findViewById(layout, R.id.tvTime);
        this.switchButton = (ImageView) AndroidUtils.findViewById(layout, R.id.ivSwitch);
        this.container = AndroidUtils.findViewById(layout, R.id.rlcontainer);
        this.recordLayout = AndroidUtils.findViewById(layout, R.id.llrecord);
        this.redoButton = (TextView) AndroidUtils.findViewById(layout, R.id.tvRedo);
        this.okButton = (TextView) AndroidUtils.findViewById(layout, R.id.tvOK);
        this.recodeLabel = (TextView) AndroidUtils.findViewById(layout, R.id.tvRecode);
        this.recordButton = (ImageView) AndroidUtils.findViewById(layout, R.id.ivRecode);
        this.backButton.setOnClickListener(this);
        this.switchButton.setOnClickListener(this);
        this.redoButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        this.recordButton.setOnClickListener(this);
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity.getWindow().setFormat(-3);
        this.holder = this.surfaceView.getHolder();
        // Registering the callback lets surfaceCreated open the camera and start the preview once
        // the surface exists, and lets surfaceDestroyed release it.
        this.holder.addCallback(this);
        this.holder.setType(3);
        // The initial path is used as a directory: startRecording appends a timestamped .mp4 name
        // to it on the first recording.
        this.filePath = CachePaths.getVideoPath("" + System.currentTimeMillis());
    }

    public void onClick(View v) {
        if (v == this.switchButton) {
            this.switchCamera();
        } else if (v == this.recordButton) {
            if (this.recording) {
                this.recordLayout.setVisibility(View.GONE);
                this.redoButton.setVisibility(View.VISIBLE);
                this.okButton.setVisibility(View.VISIBLE);
                this.container.setBackgroundColor(0x80666666);
                // stopRecording sets holder to null, so the holder is saved and put back for the
                // later redo preview, which draws on it.
                SurfaceHolder surfaceHolder = this.holder;
                this.stopRecording();
                this.holder = surfaceHolder;
            } else {
                this.recordButton.setImageResource(R.drawable.icon_record_voice_stop);
                this.switchButton.setVisibility(View.GONE);
                this.recodeLabel.setVisibility(View.GONE);
                this.container.setBackgroundColor(Color.BLACK);
                this.startRecording();
            }

            // After a start, recording becomes true only if the recorder survived; a failed start
            // has already nulled it in abortRecording, so the next tap tries again. After a stop
            // the recorder is null, so recording becomes false.
            this.recording = !this.recording && this.recorder != null;
        } else if (v == this.backButton) {
            // Back stops and releases the recorder and camera even when nothing is recording, then
            // closes with a cancelled result.
            this.stopRecording();
            this.activity.setResult(Activity.RESULT_CANCELED);
            this.activity.finish();
        } else if (v == this.redoButton) {
            this.switchButton.setVisibility(View.VISIBLE);
            this.container.setBackgroundColor(0x80666666);
            this.recording = false;
            this.recordButton.setImageResource(R.drawable.icon_record_voice_start);
            this.redoButton.setVisibility(View.GONE);
            this.okButton.setVisibility(View.GONE);
            this.timeView.setText("00:00:00");
            // After a take, stopRecording has already released and nulled the camera, so this
            // release matters only when a camera is still held. configureCamera then restarts the
            // preview on the restored holder.
            if (this.camera != null) {
                this.camera.release();
            }

            if (this.cameraFacing == 1) {
                this.camera = Camera.open(0);
                this.camera = this.configureCamera(this.camera);
            } else {
                this.camera = Camera.open(1);
                this.camera = this.configureCamera(this.camera);
                this.camera.setDisplayOrientation(90);
            }
        } else if (v == this.okButton) {
            // filePath is the file named by the last startRecording; uploadFile does nothing if
            // that file does not exist, e.g. before any recording.
            this.uploadFile(new File(this.filePath));
        }

    }

    private void switchCamera() {
        if (this.frontCamera) {
            this.frontCamera = false;
        } else {
            this.frontCamera = true;
        }

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();

        // Reopens the first camera whose CameraInfo facing equals cameraFacing, then flips
        // cameraFacing. If none matches, the current camera keeps its preview and only frontCamera
        // has changed. A match needs a non-null camera here, since stopPreview is called on it.
        for (int i = 0; i < numberOfCameras; ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (this.cameraFacing == 1) {
                if (cameraInfo.facing == 1) {
                    this.camera.stopPreview();
                    this.camera.release();
                    this.camera = null;
                    this.camera = Camera.open(i);

                    try {
                        this.configureCamera(this.camera);
                        this.camera.setPreviewDisplay(this.holder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    this.camera.startPreview();
                    this.cameraFacing = 0;
                    break;
                }
            } else if (cameraInfo.facing == 0) {
                this.camera.stopPreview();
                this.camera.release();
                this.camera = null;
                this.camera = Camera.open(i);

                try {
                    this.configureCamera(this.camera);
                    this.camera.setPreviewDisplay(this.holder);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                this.camera.startPreview();
                this.cameraFacing = 1;
                break;
            }
        }

    }

    private void uploadFile(File file) {
        if (file != null && file.exists()) {
            ArrayList<String> filePathList = new ArrayList<>();
            filePathList.add(file.getAbsolutePath());
            MediaFileUtil.uploadFiles(this.activity, filePathList, new VideoUploadCallback(this, file));
        }

    }

    public void startRecording() {
        if (this.recorder == null) {
            this.recorder = new MediaRecorder();
        }

        // reset returns a reused recorder to its initial state so it can be configured again; a
        // new one is created when abort or stop has nulled the field.
        this.recorder.reset();
        if (this.camera != null) {
            // A camera can be held by one client at a time, so the preview camera is released
            // before the recording camera is opened.
            this.camera.release();
        }

        // The orientation hint is 90 for camera id 0 and 270 for id 1; only the id 0 path goes
        // through configureCamera.
        if (this.cameraFacing == 1) {
            this.camera = Camera.open(0);
            this.camera = this.configureCamera(this.camera);
            this.recorder.setOrientationHint(90);
        } else {
            this.camera = Camera.open(1);
            this.camera.setDisplayOrientation(90);
            this.recorder.setOrientationHint(270);
        }

        // MediaRecorder can use the camera only after it is unlocked here; abortRecording locks it
        // again after a failed start.
        this.camera.unlock();
        this.recorder.setCamera(this.camera);
        // MediaRecorder needs this order: sources, then output format, then encoder, size and
        // frame rate, then output file and prepare; calling them out of order throws
        // IllegalStateException.
        this.recorder.setVideoSource(1);
        this.recorder.setAudioSource(1);
        this.recorder.setOutputFormat(2);
        this.recorder.setVideoEncoder(2);
        this.recorder.setVideoSize(600, 800);
        this.recorder.setVideoFrameRate(20);
        this.recorder.setPreviewDisplay(this.holder.getSurface());
        this.recordTime = (new SimpleDateFormat("yyyyMMdd HH:mm:ss")).format(new Date());
        // Each recording gets a new timestamped name in the base directory.
        String baseDir = this.filePath.endsWith(".mp4") ? new File(this.filePath).getParent() : this.filePath;
        // For example, a start path of /c/v gives /c/v/1000.mp4, and the next recording takes the
        // parent /c/v and gives /c/v/2000.mp4, so names never nest.
        this.filePath = baseDir + "/" + System.currentTimeMillis() + ".mp4";
        this.recorder.setOutputFile(this.filePath);

        try {
            this.recorder.prepare();
            this.recorder.start();
            // The timer starts once the recorder has started.
            this.startTimer();
        } catch (IllegalStateException e) {
            // Either failure undoes the setup through abortRecording, which leaves the recorder
            // null so the tap handler keeps recording false.
            e.printStackTrace();
            this.abortRecording();
        } catch (IOException e) {
            e.printStackTrace();
            this.abortRecording();
        }

    }

    private void abortRecording() {
        // The recorder is released and the field nulled, so the next startRecording builds a new
        // one; the UI returns to its ready-to-record state.
        this.recorder.reset();
        this.recorder.release();
        this.recorder = null;
        if (this.camera != null) {
            this.camera.lock();
        }

        this.recordButton.setImageResource(R.drawable.icon_record_voice_start);
        this.switchButton.setVisibility(View.VISIBLE);
        this.recodeLabel.setVisibility(View.VISIBLE);
        this.container.setBackgroundColor(0x80666666);
    }

    private void stopRecording() {
        // Cancelled first so the elapsed-time task stops.
        if (this.timerTask != null) {
            this.timerTask.cancel(true);
        }

        this.duration = (System.currentTimeMillis() - this.startTime) / 1000L;
        if (this.recorder != null) {
            this.recorder.setOnErrorListener(null);
            this.recorder.setOnInfoListener(null);
            this.recorder.setPreviewDisplay(null);
            try {
                // stop throws a RuntimeException when no valid data was recorded, e.g. right after
                // start; catching it lets release still run.
                this.recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            this.recorder.release();
            this.recorder = null;
        }

        if (this.holder != null) {
            // The holder is dropped here; the record button's stop path saves and restores it
            // around this call.
            this.holder = null;
        }

        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
        }

    }

    /**
     * Sets the orientation, picks picture and preview sizes into a Parameters object, points the
     * preview at the current holder and starts it. It returns the same camera so callers can
     * assign the result.
     */
    public Camera configureCamera(Camera camera) {
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFrameRate(5);
        parameters.setRotation(90);
        List<Camera.Size> pictureSizes = CameraSizeUtil.getPictureSizes(parameters);
        List<Camera.Size> previewSizes = CameraSizeUtil.getPreviewSizes(parameters);
        if (pictureSizes != null && previewSizes != null && pictureSizes.size() > 0 && previewSizes.size() > 0) {
            // first picture size whose longer side is at most 1280, otherwise the first one
            Camera.Size pictureSize = pictureSizes.get(0);
            Iterator<Camera.Size> iterator = pictureSizes.iterator();
            while (iterator.hasNext()) {
                Camera.Size size = iterator.next();
                if (Math.max(size.width, size.height) <= 1280) {
                    pictureSize = size;
                    break;
                }
            }

            WindowManager windowManager = (WindowManager) this.activity.getSystemService("window");
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            Camera.Size previewSize = this.chooseSize(previewSizes, display.getWidth(), display.getHeight());
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }

        parameters.setFocusMode("continuous-video");

        try {
            // A failed setPreviewDisplay is only printed, and startPreview still runs.
            camera.setPreviewDisplay(this.holder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        camera.startPreview();
        return camera;
    }

    /**
     * The first pass keeps sizes whose width/height ratio is within 0.1 of the target and takes
     * the one whose height is closest to the target height. For a 1080 by 1920 display the ratio
     * is 0.5625, so 720x1280 (same ratio, gap 640) wins and 1920x1080 (ratio about 1.78) is
     * skipped. If no size passes the ratio test, the second pass ignores ratio and takes the
     * closest height. A null or empty list returns null.
     */
    private Camera.Size chooseSize(List<Camera.Size> sizes, int width, int height) {
        double targetRatio = (double) width / height;
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        int targetHeight = height;
        if (sizes == null) {
            return null;
        } else {
            Iterator<Camera.Size> iterator = sizes.iterator();

            Camera.Size size;
            while (iterator.hasNext()) {
                size = iterator.next();
                double ratio = (double) size.width / (double) size.height;
                if (!(Math.abs(ratio - targetRatio) > 0.1D) && (double) Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = (double) Math.abs(size.height - targetHeight);
                }
            }

            if (optimalSize == null) {
                minDiff = Double.MAX_VALUE;
                iterator = sizes.iterator();

                while (iterator.hasNext()) {
                    size = iterator.next();
                    if ((double) Math.abs(size.height - targetHeight) < minDiff) {
                        optimalSize = size;
                        minDiff = (double) Math.abs(size.height - targetHeight);
                    }
                }
            }

            return optimalSize;
        }
    }

    public void onPause() {
        super.onPause();
    }

    private void startTimer() {
        // startTime is set just before the task runs, so the duration in stopRecording counts from
        // here.
        this.startTime = System.currentTimeMillis();
        this.timerTask = new ElapsedTimeTask(this);
        this.timerTask.executeOnExecutor(executor, new Void[0]);
    }

    public void onDestroy() {
        // Releases the recorder and camera if still held, so leaving the screen mid-recording
        // stops it.
        this.stopRecording();
        super.onDestroy();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;

        try {
            // Camera.open failures and later setup errors are caught and printed, which can leave
            // the camera null or without a preview.
            if (this.frontCamera) {
                this.camera = Camera.open(0);
            } else {
                this.camera = Camera.open(1);
            }

            this.camera.setDisplayOrientation(90);
            Camera.Parameters parameters = this.camera.getParameters();
            parameters.setPreviewFrameRate(5);
            parameters.setRotation(90);
            List<Camera.Size> pictureSizes = CameraSizeUtil.getPictureSizes(parameters);
            List<Camera.Size> previewSizes = CameraSizeUtil.getPreviewSizes(parameters);
            // Same size choice as configureCamera, but here the chosen parameters are passed to
            // setParameters before the preview starts.
            if (pictureSizes != null && previewSizes != null && pictureSizes.size() > 0 && previewSizes.size() > 0) {
                // first picture size whose longer side is at most 1280, otherwise the first one
                Camera.Size pictureSize = pictureSizes.get(0);
                Iterator<Camera.Size> iterator = pictureSizes.iterator();
                while (iterator.hasNext()) {
                    Camera.Size size = iterator.next();
                    if (Math.max(size.width, size.height) <= 1280) {
                        pictureSize = size;
                        break;
                    }
                }

                WindowManager windowManager = (WindowManager) this.activity.getSystemService("window");
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                Camera.Size previewSize = this.chooseSize(previewSizes, display.getWidth(), display.getHeight());
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }

            this.camera.setParameters(parameters);
            this.camera.setPreviewDisplay(holder);
            this.camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Keeps the stored holder current for the recording and preview paths that read it.
        this.holder = holder;
    }

    /**
     * Releases the camera so other apps can use it. The recorder is kept, so onDestroy stops and
     * releases it.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
        }

        this.surfaceView = null;
        this.holder = null;

    }

    static {
        // One executor for all instances, fetched when the class loads.
        executor = ThreadPools.defaultExecutor();
    }
}
