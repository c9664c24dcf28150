// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: records a voice message,
// handing the recording on to Android's MediaRecorder (AMR), and sends the sound level (0 to 13) to
// the given handler as message.what ten times a second while recording.
package com.hyphenate.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import com.hyphenate.EMError;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {

    private final Handler handler;
    private MediaRecorder recorder;
    private File file;
    private String fileName;
    private long startTime;
    private boolean recording;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /** Starts recording to a new file for the chat with toChatUsername; returns its path. */
    public String startRecording(String appKey, String toChatUsername, Context context) throws IOException {
        discardRecording();
        File dir = new File(context.getFilesDir(), "hyphenate/voice");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        fileName = getVoiceFileName(toChatUsername);
        file = new File(dir, fileName);
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(file.getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            throw e;
        }
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        handler.post(levelReporter);
        return file.getAbsolutePath();
    }

    /** Stops and deletes the recording. */
    public void discardRecording() {
        if (recorder != null) {
            stop();
            if (file != null) {
                file.delete();
            }
        }
    }

    /**
     * Stops recording; returns the length in seconds, or EMError.FILE_INVALID if nothing was
     * recorded (no microphone permission).
     */
    public int stopRecoding() {
        if (recorder == null) {
            return 0;
        }
        stop();
        if (file == null || !file.exists() || file.length() == 0) {
            return EMError.FILE_INVALID;
        }
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    public void stopRecording() {
        stopRecoding();
    }

    public String getVoiceFileName(String uid) {
        return (uid == null ? "" : uid) + android.text.format.DateFormat.format("yyyyMMddHHmmss", System.currentTimeMillis()) + ".amr";
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    private void stop() {
        recording = false;
        handler.removeCallbacks(levelReporter);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // nothing was recorded
        }
        recorder.release();
        recorder = null;
    }

    private final Runnable levelReporter = new Runnable() {
        @Override
        public void run() {
            if (!recording || recorder == null) {
                return;
            }
            int level = recorder.getMaxAmplitude() * 13 / 0x7FFF;
            handler.sendEmptyMessage(Math.min(13, Math.max(0, level)));
            handler.postDelayed(this, 100);
        }
    };
}
