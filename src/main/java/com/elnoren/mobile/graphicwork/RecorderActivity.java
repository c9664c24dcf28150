/*
 * Records microphone audio to a timestamped file, shows a seconds counter and an animated level
 * view, and returns the file's path, name and length to the caller. Recording starts in onCreate.
 * A long press on the start button restarts it and arms StopRecordTouchListener, whose release
 * stops recording and returns the result; the end button only stops. Recognizer events and the
 * tick reach the views only as messages to RecognizeHandler.
 */
package com.elnoren.mobile.graphicwork;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.document.SpeechInfo;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.io.File;
import java.io.IOException;

public class RecorderActivity extends BaseActivity2 {

    static final String TAG = RecorderActivity.class.getSimpleName();

    private static final int MSG_VOLUME = 0;
    public static final int MSG_END_SPEECH = 4;
    public static final int MSG_PENDING_RESULT = 5;
    public static final int MSG_BEGIN_SPEECH = 6;
    public static final int MSG_RESULT = 7;
    private static final int MSG_TICK = 1;
    private Button startButton;
    private Button endButton;
    private TextView timeView;
    private MediaRecorder recorder;
    private File audioFile;
    private InitListener initListener = new SpeechInitListener(RecorderActivity.this);
    SpeechRecognizer recognizer;
    /**
     * Shared by the .mp3 recording and the recognizer's .wav copy, so both files carry the same
     * base name.
     */
    String fileTimestamp;
    /**
     * Set by a long press and cleared on release; StopRecordTouchListener acts only while it is
     * true.
     */
    boolean recording = false;
    private long recordedSeconds = 0L;
    RecognizerListener recognizerListener = new SpeechRecognizerListener(this);
    Handler uiHandler = new RecognizeHandler();
    HeartBeatShapeView1 heartBeatView;
    TextView contentView;
    TextView hintView;
    /**
     * True from startListening until end of speech or an error; the recognizing hint can appear
     * only while it holds.
     */
    boolean listening;
    protected SpeechInfo speechInfo;
    private long tickCount = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder);
        bindViews();

        initAudioFile();

        if (this.recognizer == null) {
            SpeechUtility.createUtility(RecorderActivity.this, "appid=" + "YOUR_IFLYTEK_APP_ID");
            this.recognizer = SpeechRecognizer.createRecognizer(RecorderActivity.this, this.initListener);
        }

        startRecording();
    }

    /**
     * Names the file after the current time in ms, under audio_temp in AppPaths.BASE_DIR. It
     * creates the folder and deletes any file already there. It must run before startRecording,
     * setRecognizerParams and finishWithResult, which read audioFile or fileTimestamp.
     */
    private void initAudioFile() {
        fileTimestamp = String.valueOf(System.currentTimeMillis());

        audioFile = new File(AppPaths.BASE_DIR, File.separator + "audio_temp" + File.separator +
                fileTimestamp + ".mp3");
        File parentFile = audioFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        if (audioFile.exists()) {
            audioFile.delete();
        }
    }

    public void setRecognizerParams() {
        this.recognizer.setParameter("params", null);
        this.recognizer.setParameter("language", "zh_cn");
        this.recognizer.setParameter("accent", "mandarin");
        this.recognizer.setParameter("vad_bos", "4000");
        this.recognizer.setParameter("vad_eos", "1000");
        this.recognizer.setParameter("asr_ptt", "1");
        this.recognizer.setParameter("audio_format", "wav");
        // The recognizer saves its own copy of the audio next to the recorder's file, in a separate file.
        this.recognizer.setParameter("asr_audio_path",
                new File(audioFile.getParentFile(), fileTimestamp + ".wav").getAbsolutePath());
    }

    /**
     * Starts the counter, marks listening and applies the parameters. It then starts the
     * recognizer 100 ms later through StartListeningRunnable posted on selfView.
     */
    private void startListening(View selfView) {
        this.scheduleTick();
        this.listening = true;
        Log.i(TAG, "startListening");
        this.setRecognizerParams();
        selfView.postDelayed(new StartListeningRunnable(RecorderActivity.this), 100L);
    }

    private void bindViews() {
        this.startButton = (Button) this.findViewById(com.gartetor.core.R.id.btnStartSpeech);
        this.endButton = (Button) this.findViewById(com.gartetor.core.R.id.btnEndSpeech);
        this.timeView = (TextView) this.findViewById(R.id.time_count);
        this.heartBeatView = (HeartBeatShapeView1) this.findViewById(com.gartetor.core.R.id.myHeartBeatShapeView);
        this.contentView = (TextView) this.findViewById(com.gartetor.core.R.id.tvContent);
        this.hintView = (TextView) this.findViewById(R.id.tv_down_speak);
        bindListeners();
    }

    private void bindListeners() {
        this.startButton.setOnLongClickListener(new StartRecordLongClickListener(RecorderActivity.this));
        this.startButton.setOnTouchListener(new StopRecordTouchListener(RecorderActivity.this));
        this.endButton.setOnClickListener(new StopRecordClickListener(RecorderActivity.this));
    }

    /**
     * Reuses the recorder: reset() returns it to its initial state so it can be configured again,
     * and a recording in progress restarts into the same file. The setters follow the order
     * MediaRecorder requires: source, output format, encoder and its settings, output file,
     * prepare, start.
     */
    final void startRecording() {
        timeView.setVisibility(View.VISIBLE);
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        try {
            recorder.reset();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioChannels(2);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            recorder.setAudioEncodingBitRate(16);

            recorder.setAudioSamplingRate(44100);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Does nothing when no recorder exists, so a release followed by onDestroy stops only once.
     * Otherwise it starts the shrink with a no-op callback and removes every pending handler
     * message. That ends the tick loop and drops queued recognizer messages.
     */
    final void stopRecording() {

        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
            heartBeatView.startWithCallback(new NoOpAnimationListener(RecorderActivity.this));
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The caller reads the Bundle extra args and, inside it, the Serializable recorder; after 75
     * ticks the length is 75. The recorder is not stopped here: on the MSG_END_SPEECH path,
     * onDestroy stops it.
     */
    final void finishWithResult() {
        UploadRecorderInfo recorderInfo = new UploadRecorderInfo();
        recorderInfo.setAudioPath(audioFile.getAbsolutePath());
        recorderInfo.setAudioName(audioFile.getName());
        recorderInfo.setAudioLegth(recordedSeconds);

        Intent intent = new Intent();
        Bundle args = new Bundle();
        args.putSerializable("recorder", recorderInfo);
        intent.putExtra("args", args);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * MSG_TICK calls this again each time it runs, so one call keeps a one-second loop going until
     * stopRecording clears the handler.
     */
    public void scheduleTick() {
        this.uiHandler.sendEmptyMessageDelayed(1, 1000L);
    }

    @Override
    protected void onDestroy() {
        // Releases a running recorder and, with it, clears the handler's pending messages.
        stopRecording();
        super.onDestroy();
    }

    /**
     * Built by a field initializer with Handler's no-argument constructor, so it runs on the
     * looper of the thread that creates the activity. Recognition and tick updates touch the views
     * only here.
     */
    class RecognizeHandler extends Handler {
        private static final int MSG_RESERVED = 2;
        private boolean hasResult;
        private int loudFrames = 0;
        private int pendingResults = 0;

        private RecognizeHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Snapshot taken before the switch; MSG_RESULT appends to it, so "ab" plus "c" shows
            // "abc".
            String content = contentView.getText().toString();
            switch (msg.what) {
                case MSG_VOLUME:
                    // handle volume change
                    int volume = (int) msg.obj;
                    if (volume > 10) {
                        loudFrames++;
                    }
                    // From the sixth loud reading on, while listening and before any text shows,
                    // the recognizing hint appears.
                    if (loudFrames > 5 && listening) {
                        if (content == null || content.equals("")) {
                            contentView.setHint("正在识别...");
                        }
                    }
                    heartBeatView.setVolume(volume);
                    break;
                case MSG_TICK:
                    // time counter tick
                    // 1 sec per tick
                    // display the tick counter
                    recordedSeconds = ++tickCount;
                    timeView.setText(TimeFormatter.formatTime(recordedSeconds));
                    scheduleTick();
                    break;
                case MSG_PENDING_RESULT:
                    // raised when some speech results were processing, and not
                    // received yet
                    ++this.pendingResults;
                    break;
                case MSG_END_SPEECH:
                    // raised when recognition process finished
                    if (!(this.hasResult || pendingResults != 0)) {
                        contentView.setHint("未识别出您的语音。");
                        finishWithResult();
                    }
                    heartBeatView.startWithCallback(new FinishOnAnimEndListener(RecorderActivity.this));
                    break;
                case MSG_RESULT:
                    // raised when parsing recognizer result
                    String txt = (String) msg.obj;
                    // Empty results leave hasResult alone but still decrement pendingResults,
                    // balancing their MSG_PENDING_RESULT.
                    if (null != txt && !txt.equals("")) {
                        hasResult = true;
                    }
                    contentView.setText(content + txt);
                    --pendingResults;
                    break;
                case MSG_BEGIN_SPEECH:
                    // raised when user begins to speak
                    if (content == null || content.equals("")) {
                        hasResult = false;
                        loudFrames = 0;
                        contentView.setHint("请开始讲话");
                    }
                    heartBeatView.start();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
