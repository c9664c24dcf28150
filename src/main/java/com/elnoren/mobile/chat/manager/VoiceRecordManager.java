/*
 * Records one voice note at a time through a shared instance whose `state` field moves between
 * idle, recording, recorded and playing. Each public action checks that field first and returns
 * without effect when it is called in the wrong state. `startRecording` writes an AMR-NB file
 * under the app's `voice` folder, and `stopRecording` either keeps it as recorded or discards it.
 * `play` and `stopPlaying` switch between recorded and playing, and `upload` hands the file to a
 * `FileUploadTask`. A single `ticker` on the main thread is posted when recording or playing
 * begins and removed when it ends, and it reports progress every second.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import com.elnoren.mobile.chat.event.RecordVoiceTimeEvent;
import com.elnoren.mobile.chat.util.PermissionUtil;
import com.elnoren.mobile.chat.widget.DraggableTimerView;
import com.elnoren.mobile.clouddisk.FileUploadTask;
import com.elnoren.mobile.group.Attachment;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records a voice note, plays it back and uploads it as a voice attachment, telling its listener
 * at each step. States: 0 nothing recorded, 1 recording, 2 recorded, 3 playing. While a recording
 * runs, its time is posted every second (RecordVoiceTimeEvent) and, when the panel that shows it
 * is hidden, a floating timer shows it over the app.
 */
public class VoiceRecordManager {

    /**
     * These values are stored in `state`, and every public action compares against them before
     * doing anything.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_RECORDED = 2;
    public static final int STATE_PLAYING = 3;

    /**
     * `onRecordBegun` fires before the recorder is built, and `onRecordStart` fires only once it
     * is running. `onRecordError` means the recorder could not start, while `onRecordFailed` means
     * a stop kept nothing. `onProgress` receives milliseconds.
     */
    public interface VoiceRecordListener {
        void onRecordBegun();

        void onRecordStart();

        void onRecordFinish();

        void onRecordFailed();

        void onRecordError();

        void onPlayStart();

        void onPlayStop();

        void onProgress(long time);

        void onUploadStart();

        void onUploaded(Attachment attachment);
    }

    /**
     * Created lazily by `getInstance` and never cleared, so every caller shares the same recorder,
     * player and state.
     */
    private static VoiceRecordManager instance;

    /**
     * The application context, taken from whatever context first created the instance.
     */
    final Context context;
    /**
     * May be null; every call to it is guarded by a null check.
     */
    VoiceRecordListener listener;
    /**
     * Bound to the main looper, so `ticker` and its listener calls run on the main thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    String fileSuffix = "amr";
    /**
     * The start time formatted as `yyyyMMddHHmmss`: 14 digits from year to second, used as the
     * file name.
     */
    String recordName;
    long startTime;
    /**
     * Whole seconds, set by `stopRecording` and put back to 0 by `reset`.
     */
    long duration;
    /**
     * Set by `upload`; while it is true, a further `upload` call returns at once.
     */
    boolean uploading;
    private int state = STATE_IDLE;
    /**
     * Null after `reset`; set to the new file on each `startRecording`.
     */
    private File voiceFile;
    private MediaRecorder recorder;
    private MediaPlayer player;
    /**
     * The floating timer; non-null only while it is added to the window manager.
     */
    private DraggableTimerView popView;

    /**
     * Reschedules itself every 1000 ms until removed, so each path that ends recording or playing
     * must call `removeCallbacks`.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Wall-clock time since `startTime`; a tick 3020 ms after the start reports 3020.
            // While playing, `startTime` still holds the recording's start, so the player's
            // position is used instead.
            long time = System.currentTimeMillis() - startTime;
            if (state == STATE_PLAYING && player != null) {
                time = player.getCurrentPosition();
            }
            if (listener != null) {
                listener.onProgress(time);
            }
            // Only recording time is posted on the `EventBus`; playback time reaches the listener
            // alone.
            if (state == STATE_RECORDING) {
                EventBus.getDefault().post(new RecordVoiceTimeEvent(time));
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Only the application context is kept, so the long-lived instance holds no Activity.
     */
    private VoiceRecordManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads cannot each build an instance; the context given only matters on
     * the first call.
     */
    public static synchronized VoiceRecordManager getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceRecordManager(context);
        }
        return instance;
    }

    /** Whether the microphone can be opened. */
    public static boolean checkRecordPermission() {
        // Opens an 8 kHz mono 16-bit `AudioRecord` and checks that it initialized. Any exception
        // counts as false, and the record is released in `finally` on every path.
        AudioRecord record = null;
        try {
            // `getMinBufferSize` returns a negative error code when it fails, and `Math.max` with
            // 1024 keeps the buffer size positive.
            int size = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 1024));
            return record.getState() == AudioRecord.STATE_INITIALIZED;
        } catch (Exception e) {
            return false;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }

    public void setListener(VoiceRecordListener listener) {
        this.listener = listener;
    }

    /** Forgets what an earlier screen recorded. */
    public void initRecorder() {
        // A recording or playback in progress is left running, so opening another screen does not
        // cut it off.
        if (state == STATE_IDLE || state == STATE_RECORDED) {
            reset();
        }
    }

    public int getState() {
        return state;
    }

    /** The length of the recording, in seconds. */
    public long getDuration() {
        return duration;
    }

    public File getVoiceFile() {
        return voiceFile;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void startRecording() {
        if (state != STATE_IDLE) {
            return;
        }
        if (listener != null) {
            // Fired before the folder and recorder are set up, so the listener hears this even if
            // the start then fails.
            listener.onRecordBegun();
        }
        File dir = new File(context.getFilesDir(), "voice");
        dir.mkdirs();
        startTime = System.currentTimeMillis();
        recordName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(startTime));
        voiceFile = new File(dir, recordName + "." + fileSuffix);
        try {
            // The platform requires this order: source, output format, encoder, output file,
            // `prepare`, `start`.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseRecorder();
            if (listener != null) {
                listener.onRecordError();
            }
            return;
        }
        // `state` changes only after `start` succeeded, and the first tick runs at once with about
        // 0 ms.
        state = STATE_RECORDING;
        handler.post(ticker);
        if (listener != null) {
            listener.onRecordStart();
        }
    }

    public void stopRecording() {
        if (state != STATE_RECORDING) {
            return;
        }
        // Removed first, so no tick reports time after the stop.
        handler.removeCallbacks(ticker);
        try {
            // `MediaRecorder.stop` throws when no audio data was captured. That exception is
            // swallowed here, and the checks below decide the outcome.
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        releaseRecorder();
        removePopView();
        // Truncated to whole seconds: 1999 ms gives 1 and is kept, while 999 ms gives 0 and is
        // discarded as failed.
        duration = (System.currentTimeMillis() - startTime) / 1000;
        if (duration < 1 || !voiceFile.exists()) {
            reset();
            if (listener != null) {
                listener.onRecordFailed();
            }
            return;
        }
        state = STATE_RECORDED;
        if (listener != null) {
            listener.onRecordFinish();
        }
    }

    public void play() {
        // Playback only starts from the recorded state, so a second tap while playing does
        // nothing.
        if (state != STATE_RECORDED || voiceFile == null) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(voiceFile.getAbsolutePath());
            // On completion `stopPlaying` runs, which frees the player and returns to recorded.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                }
            });
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releasePlayer();
            return;
        }
        state = STATE_PLAYING;
        // While playing, the ticker reports the player's position rather than wall-clock time.
        handler.post(ticker);
        if (listener != null) {
            listener.onPlayStart();
        }
    }

    public void stopPlaying() {
        if (state != STATE_PLAYING) {
            return;
        }
        handler.removeCallbacks(ticker);
        releasePlayer();
        state = STATE_RECORDED;
        if (listener != null) {
            listener.onPlayStop();
        }
    }

    /** Uploads the recording; the listener gets the voice attachment. */
    public void upload() {
        // Allowed only in the recorded state, so an upload cannot start while playing or
        // recording.
        if (state != STATE_RECORDED || uploading) {
            return;
        }
        uploading = true;
        if (listener != null) {
            listener.onUploadStart();
        }
        // The upload runs in `FileUploadTask`, and its outcome goes to `VoiceUploadCallback`,
        // which is given this manager and the file.
        FileUploadTask task = new FileUploadTask(voiceFile);
        task.setListener(new VoiceUploadCallback(this, voiceFile));
        task.execute();
    }

    /** Forgets the recording. */
    public void reset() {
        // Stops the ticker before freeing the media objects. The floating timer and the listener
        // are left as they are; `release` handles those.
        handler.removeCallbacks(ticker);
        releaseRecorder();
        releasePlayer();
        state = STATE_IDLE;
        duration = 0;
        voiceFile = null;
    }

    public void release() {
        reset();
        removePopView();
        // After this no callback reaches the old listener, but the shared instance itself stays.
        listener = null;
    }

    /** Shows the recording's time over the app while the panel that shows it is hidden. */
    public void showPopView() {
        // Shown only while recording, only once, and only with overlay permission; otherwise
        // nothing happens.
        if (state != STATE_RECORDING || popView != null || !PermissionUtil.hasAlertWindowPermission(context)) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // From API 26, apps must use `TYPE_APPLICATION_OVERLAY` instead of `TYPE_PHONE`.
        // `FLAG_NOT_FOCUSABLE` leaves key input to the app beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Anchored at the top-left, so the params' x and y count from that corner.
        params.gravity = Gravity.START | Gravity.TOP;
        popView = new DraggableTimerView(context);
        windowManager.addView(popView, params);
    }

    public void removePopView() {
        // Does nothing when no timer is shown, so `stopRecording` and `release` can both call it.
        if (popView != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(popView);
            popView = null;
        }
    }

    /**
     * Setting the field to null after `release` lets the null checks skip an object that can no
     * longer be used.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
