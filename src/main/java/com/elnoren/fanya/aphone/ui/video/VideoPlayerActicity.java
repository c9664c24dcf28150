/*
 * Plays a course video inside the base player activity, reports watch progress to the server,
 * shows in-video quiz questions and offers subtitle, line, definition and speed choices. Startup
 * runs as a chain: onCreate finds the VideoBean, loadSubtitle runs a loader that fetches and
 * parses subtitles, its result triggers loadQuestions, and the question result calls playVideo,
 * which either plays a cached mp4 or fills the line spinners. During playback, onProgress and the
 * pause, resume, seek and end hooks pass an event type and position to commitSeek.
 * commitPlayProgress builds the signed report URL and sends it through requestPlayUrl. Quiz state
 * (currentTest, the answer fields and questionCheckRunnable on uiHandler) is shared by the click
 * listener, reportAnswer and the playback hooks.
 */
package com.elnoren.fanya.aphone.ui.video;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.content.AsyncLoader;
import com.android.common.utils.CommonUtils;
import com.android.common.utils.HttpUtils;
import com.android.common.utils.LogUtils;
import com.android.common.utils.NetworkUtils;
import com.elnoren.core.util.DisplayUtil;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.fanya.aphone.ui.VerifyCodeActivity;
import com.elnoren.fanya.aphone.ui.chapter.CardWebBridge;
import com.elnoren.fanya.aphone.ui.chapter.DataLoader2;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.api.SyncState;
import com.elnoren.fanya.common.model.VideoBean;
import com.elnoren.fanya.common.model.VideoTest;
import com.elnoren.fanya.subtitle.Subtitle;
import com.elnoren.fanya.subtitle.SubtitleEntry;
import com.elnoren.fanya.subtitle.SubtitleParser;
import com.elnoren.video.config.AppConfig;
import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.document.PlayerActions;
import com.elnoren.video.player.VideoPlayerActivity;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.to.TDataListOld;
import com.gartetor.util.Md5Utils;
import com.gartetor.util.StringUtils3;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of the base VideoPlayerActivity that relies on inherited fields such as
 * playerController, controlBar, screenMode, currentVideo, maxProgress, canTraceAfter, userSeeking,
 * waitProgress, subtitleText and playerHandler. super.onCreate must therefore run before any of
 * them are used here.
 */
public class VideoPlayerActicity extends VideoPlayerActivity {

    public static final String LOG_TAG = "VideoPlayerActicity";
    /**
     * Loader ids for the subtitle and question loaders. Each loader is destroyed before it is
     * reused, so initLoader creates a fresh loader with the new arguments instead of handing back
     * the cached result.
     */
    private static final int VIDEO_INFO_LOADER_ID = 32800;
    private static final int QUESTION_LOADER_ID = VIDEO_INFO_LOADER_ID + 1;
    /**
     * Sentinel returned in place of a file path or raw data; receivers compare it with equals and
     * stop their part of the startup chain when it appears.
     */
    public static final String VERIFY_CODE_MARKER = "yanzhengma";
    /**
     * Connect timeout, in milliseconds, used by UrlCheckRunnable.
     */
    private static final int TIMEOUT_MS = 5000;

    /**
     * Video being played. onCreate sets it, and nearly every method reads it, including its play
     * time, head offset, job id, report URL and WebView.
     */
    VideoBean videoBean;
    private String knowledgeId;
    private String clazzId;
    private String mid;
    private String initDataUrl;
    /**
     * Single-answer quiz state: correctAnswer is the expected option and selectedAnswer is the
     * user's pick. AnswerClickListener compares them with equals and clears both to null when the
     * panel closes.
     */
    String correctAnswer;
    String selectedAnswer;
    private String currentSpeed;
    /**
     * Video file location stored by LoadVideoFileTask and played by onPlayerStart.
     */
    private String filePath;
    /**
     * clipTime has the form begin_end in seconds and goes into both the signed string and the
     * query of every progress report. clipStart holds the begin second only when the video is
     * clipped.
     */
    private String clipTime;
    private String clipStart;
    /**
     * Full video length in seconds, read before initPlaylistPosition may shrink the bean's
     * duration to the clip length; progress reports use this value.
     */
    private int durationSeconds;
    private BroadcastReceiver closeReceiver;
    BroadcastReceiver homeKeyReceiver;

    AlertDialog networkErrorDialog;
    private Button checkAnswerButton;
    private Button checkRightButton;
    private TextView rightAnswerText;
    private TextView wrongAnswerText;

    /**
     * Timer and its single pending task, both managed by scheduleTimerTask.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Line, definition and speed spinners with their adapters. setupVideoLines fills the first two
     * and initSpeedSpinner fills the third.
     */
    android.widget.Spinner lineSpinner;
    android.widget.Spinner urlSpinner;
    private Spinner speedSpinner;

    VideoLineAdapter lineAdapter;
    VideoLineAdapter urlAdapter;
    private VideoLineAdapter speedAdapter;

    VideoLineBean currentLine;
    String lineNameA, lineNameB;

    /**
     * True while the quiz side panel is shown; onTouchEvent uses it to decide where touches go.
     */
    boolean testPanelShown;
    /**
     * Has two roles: UrlCheckRunnable sends resolved URLs to it, and the playback hooks post and
     * remove questionCheckRunnable on it.
     */
    Handler uiHandler = new UrlHandler();
    /**
     * Wall-clock time of the last periodic report. A value of 0 means none has been sent yet,
     * which makes onProgress send type 3 instead of 0 for the first report.
     */
    private long lastReportTime = 0;
    /**
     * Playback position in milliseconds at which the user started dragging the seek bar, set in
     * onSeekStarted.
     */
    int seekStartPosition = 0;
    /**
     * 记录上次上传进度的秒数
     */
    private int lastReportedSecond = -1;
    /**
     * Together with lastReportedSecond, remembers the last report so commitPlayProgress can drop a
     * repeat of the same second and type; -1 means nothing has been reported yet.
     */
    private int lastReportedType = -1;
    /**
     * Retry counter shared by calls to requestPlayUrl, reset to 0 at the end of each call.
     */
    private int retryCount = 0;
    /**
     * Static, so the last URL resolved through UrlHandler outlives this activity instance.
     */
    private static String resolvedUrl;
    AlertDialog tipDialog;
    /**
     * Cleared after the first successful report response, so CommitProgressRunnable runs only once
     * per activity.
     */
    boolean firstLoad = true;
    Handler mainHandler = new Handler();
    Context context;

    DataLoader2 dataLoader;
    String tempUrl;
    String tempTitle;

    /**
     * Chapter and API listeners handed to the shared DataLoader2 in onResume; chapterCallback is
     * removed again in onDestroy.
     */
    DataLoader2.LoadListener chapterCallback = new ChapterCallbackImpl(this);

    private FanyaApi.OnResponseListener responseListener = new ResultCallbackImpl(this);

    /**
     * Parsed subtitles, or null when none were loaded; updateSubtitle does nothing while it is
     * null.
     */
    private Subtitle subtitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        dataLoader = DataLoader2.getInstance();
        // Broadcast action that closes this player from elsewhere. FinishReceiver is registered
        // for it only when a VideoBean is found.
        IntentFilter filter = new IntentFilter("com.elnoren.fanya.aphone.bcr.close.video");
        Intent intent = getIntent();
        String objectid = intent.getStringExtra("objectid");
        knowledgeId = intent.getStringExtra("knowledgeId");
        clazzId = intent.getStringExtra("clazzId");
        mid = intent.getStringExtra("mid");
        initDataUrl = intent.getStringExtra("initDataUrl");
        videoBean = CardWebBridge.findVideoBean(objectid, knowledgeId);
        // Without a matching VideoBean the activity finishes at once, and none of the receivers,
        // views or loaders below are set up; later methods therefore assume videoBean is non-null.
        if (videoBean == null) {
            finish();
        } else {
            closeReceiver = new FinishReceiver(this);
            registerReceiver(closeReceiver, filter);
            screenMode = 1;
            initPlaylistPosition();
            // Starts in the DEFAULT controller mode with the base control bar hidden, and
            // setControlsVisible keeps that bar hidden afterwards. playLocalFile later switches
            // screenMode to 0 for cached files.
            playerController.setScreenMode(PlayerActions.DEFAULT);
            controlBar.setVisibility(View.GONE);
            LayoutInflater inflater = LayoutInflater.from(this);
            View.OnClickListener listener = new AnswerClickListener();

            testPanelShown = false;
            // The quiz panel is inflated from its own layout and laid over the video frame. The
            // header holds the title and question text and sits above the answer rows in
            // testListView.
            View testView = inflater.inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.vedio_test, null);
            View headerView = inflater.inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.video_test_header, null);
            testTitleText = (TextView) headerView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.test_tv_title);
            testQuestionText = (TextView) headerView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.test_tv_question);
            checkAnswerButton = (Button) testView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.check_answer);
            checkRightButton = (Button) testView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.check_right);
            rightAnswerText = (TextView) testView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_right_answer);
            wrongAnswerText = (TextView) testView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_wrong_answer);
            testLayout = (RelativeLayout) testView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rl_video_test);
            urlSpinner = (android.widget.Spinner) findViewById(com.elnoren.video.R.id.video_sp_url_sel);
            lineSpinner = (android.widget.Spinner) findViewById(com.elnoren.video.R.id.video_sp_url_line);
            testListView = (ListView) testLayout.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.lv_test);// 加载题目的ListView
            testListView.addHeaderView(headerView);// 给ListView添加一个头布局
            // Row clicks go to QuestionItemClickListener, which receives the activity.
            testListView.setOnItemClickListener(new QuestionItemClickListener(this));
            FrameLayout videoFrames = (FrameLayout) findViewById(com.elnoren.video.R.id.video_frame);
            videoFrames.addView(testLayout);
            checkAnswerButton.setOnClickListener(listener);
            checkRightButton.setOnClickListener(listener);
            // Starts the load chain: subtitles, then questions, then playVideo.
            loadSubtitle(mid);
            // Listens for CLOSE_SYSTEM_DIALOGS, which the system broadcasts, among other times,
            // when the home key is pressed.
            registerHomeKeyReceiver();
        }
    }

    private void loadSubtitle(String mid) {
        // The subtitle URL is the API template with mid filled into its format placeholder, passed
        // to the loader under the key apiUrl.
        getSupportLoaderManager().destroyLoader(VIDEO_INFO_LOADER_ID);
        Bundle args = new Bundle();
        String url = String.format(ApiUrls.getSubtitleApi(), mid);
        args.putString("apiUrl", url);
        // SubtitleLoaderCallbacks decides what happens next and normally calls loadQuestions.
        getSupportLoaderManager().initLoader(VIDEO_INFO_LOADER_ID, args, new SubtitleLoaderCallbacks());
    }

    private void loadQuestions() {
        // No arguments are needed because QuestionLoadingListener reads initDataUrl from the
        // activity.
        getSupportLoaderManager().destroyLoader(QUESTION_LOADER_ID);
        Bundle args = new Bundle();
        getSupportLoaderManager().initLoader(QUESTION_LOADER_ID, args, new QuestionLoaderCallbacks());
    }


    /**
     * Groups the bean's video lines by line name and, within each line, by definition (px),
     * keeping first-seen order in LinkedHashMaps; a later bean with the same line and px replaces
     * the earlier one. For example, beans (L1,360), (L1,720), (L2,360) give lines [L1, L2] and,
     * for the first bean's line L1, definitions [360, 720]. The speed spinner is set up even when
     * there are no lines; in that case the other two spinners are left as they were.
     */
    private void setupVideoLines() {
        initSpeedSpinner();
        ArrayList<VideoLineBean> videoLines = videoBean.getVideoLines();
        if (videoLines == null || videoLines.size() == 0) {
            return;
        }
        urlSpinner.setVisibility(View.VISIBLE);
        lineSpinner.setVisibility(View.VISIBLE);
        HashMap<String, LinkedHashMap<String, VideoLineBean>> videoMap = new LinkedHashMap<String, LinkedHashMap<String, VideoLineBean>>();

        for (VideoLineBean bean : videoLines) {
            if (videoMap.containsKey(bean.getLine())) {
                videoMap.get(bean.getLine()).put(bean.getPx(), bean);
            } else {
                LinkedHashMap<String, VideoLineBean> pxMap = new LinkedHashMap<String, VideoLineBean>();
                pxMap.put(bean.getPx(), bean);
                videoMap.put(bean.getLine(), pxMap);
            }
        }
        videoMap.keySet();
        ArrayList<String> lines = new ArrayList<String>(videoMap.keySet());
        ArrayList<String> definitions = new ArrayList<String>(videoMap.get(videoLines.get(0).getLine()).keySet());
        lineAdapter = new VideoLineAdapter(this, lines);
        urlAdapter = new VideoLineAdapter(this, definitions);
        // urlSpinner lists the definitions of the first line and lineSpinner lists the line names.
        // Both listeners receive the whole map, so a selection can look up the matching
        // VideoLineBean.
        urlSpinner.setAdapter(urlAdapter);
        lineSpinner.setAdapter(lineAdapter);
        urlSpinner.setOnItemSelectedListener(new FirstLineSelectedListener(this, videoMap));
        lineSpinner.setOnItemSelectedListener(new SecondLineSelectedListener(this, videoMap));

    }


    /**
     * Keeps at most one pending ProgressTimerTask. The Timer is created on first use, any earlier
     * task is cancelled, and the new task fires once after 30 seconds instead of repeating.
     */
    final void scheduleTimerTask() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new ProgressTimerTask(this);
        timer.schedule(timerTask, 30000);
    }

    @Override
    protected void initPlaylistPosition() {
        currentVideo = new SSVideoPlayListBean();

        maxProgress = videoBean.getHeadOffset() * 1000;
        currentVideo.setnVideoType(1);
        currentVideo.setStrVideoId(videoBean.getObjectid());
        currentVideo.setStrVideoFileName(videoBean.getTitle());
        canTraceAfter = videoBean.isFastforward();
        durationSeconds = videoBean.getDuration();
        // A nonzero vend marks a clip. With vbegin 60 and vend 300, the bean's duration becomes
        // 240 and clipTime is 60_300; with vend 0 the full length is used, for example 0_600 for a
        // 600-second video.
        if ((String.valueOf(videoBean.getVend()).length() > 0) && (String.valueOf(videoBean.getVbegin()).length() > 0) &&
                ((videoBean.getVend()) != 0)) {

            videoBean.setDuration(videoBean.getVend() - videoBean.getVbegin());
            clipTime = videoBean.getVbegin() + "_" + videoBean.getVend();
        } else {
            clipTime = "0_" + durationSeconds;
        }

        // Compared with the possibly shortened duration, so for the 60 to 300 clip clipStart
        // becomes 60.
        if ((videoBean.getVbegin()) != 0 || (videoBean.getVend()) != videoBean.getDuration()) {
            clipStart = videoBean.getVbegin() + "";
        }
        // When fewer than 10 seconds remain (for example duration 240 and play time 235), the
        // saved play time is reset to 0 so playback does not end as soon as it starts.
        if (videoBean.getDuration() - videoBean.getPlayTime() < 10) {
            videoBean.setPlayTime(0);
        }


    }

    @Override
    protected void setControlsVisible(int visible) {
        super.setControlsVisible(visible);
        controlBar.setVisibility(View.GONE);
        if (alphaInRightAnim == null) {
            alphaInRightAnim = AnimationUtils.loadAnimation(context, com.elnoren.reader.R.anim.slide_alpha_in_right);
        }
        if (alphaOutRightAnim == null) {
            alphaOutRightAnim = AnimationUtils.loadAnimation(context, com.elnoren.reader.R.anim.slide_alpha_out_right);
        }


    }

    /**
     * 问题
     */
    private Runnable questionCheckRunnable = new QuestionCheckRunnable(this);

    /**
     * Tests returned by the question load; null when none came back.
     */
    ArrayList<VideoTest> videoTests;
    /**
     * Question currently shown in the panel. reportAnswer needs it, and closing the panel clears
     * it.
     */
    VideoTest currentTest;
    RelativeLayout testLayout;
    TextView testTitleText;
    TextView testQuestionText;
    ListView testListView;
    /**
     * Loaded lazily in setControlsVisible.
     */
    private Animation alphaInRightAnim = null;
    private Animation alphaOutRightAnim = null;
    QuestionAdapter questionAdapter;

    /**
     * Stores the position in whole seconds as the play time and raises the head offset, a
     * high-water mark, when playback passes it. For example, 95800 ms gives second 95, which lifts
     * a head offset of 90 but leaves one of 120 unchanged.
     */
    private void updatePlayTime(int millis) {
        int second = millis / 1000;
        videoBean.setPlayTime(second);
        if (second > videoBean.getHeadOffset()) {
            videoBean.setHeadOffset(second);
        }
    }

    /**
     * Multiple-answer quiz state. AnswerClickListener compares these lists as sets, and they are
     * emptied when the panel closes.
     */
    ArrayList<String> correctAnswers;
    ArrayList<String> selectedAnswers;

    /**
     * Requests the video URL with a GET and a 5-second connect timeout. On HTTP 200 it sends
     * connection.getURL(), which reflects any redirect the connection followed, to uiHandler,
     * where the value is stored in resolvedUrl. Other status codes and exceptions leave
     * resolvedUrl unchanged. Because it does network I/O, it must run off the main thread.
     */
    public class UrlCheckRunnable implements Runnable {

        @Override
        public void run() {
            String urlString = videoBean.getUrl();
            HttpURLConnection connection = null;
            try {
                URL url = new URL(urlString);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setRequestMethod("GET");
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    URL realUrl = connection.getURL();
                    String realUrlString = realUrl.toString();
                    Message message = uiHandler.obtainMessage();
                    message.obj = realUrlString;
                    message.sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static handler that records only String payloads into the static resolvedUrl and ignores
     * every other message.
     */
    public static class UrlHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof String) {
                resolvedUrl = (String) msg.obj;
            }
        }
    }

    class AnswerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // The complain buttons are matched here but do nothing.
            if (v.getId() == com.elnoren.video.R.id.video_btn_complain
                    || v.getId() == com.elnoren.mobile.wenhuatongchuan.R.id.frame_btn_complain
                    || v.getId() == com.elnoren.mobile.wenhuatongchuan.R.id.btnComplain) {
            } else if (v.getId() == com.elnoren.mobile.wenhuatongchuan.R.id.check_answer) {
                // Multiple-answer check: containsAll in both directions makes order irrelevant, so
                // correct [A, C] matches selected [C, A], and repeated entries do not count. A
                // match swaps the check button for the continue button and stops
                // questionCheckRunnable; a mismatch shows the wrong-answer text and reports the
                // answer.
                if (correctAnswers != null) {
                    if (correctAnswers.containsAll(selectedAnswers) && selectedAnswers.containsAll(correctAnswers)) {
                        checkAnswerButton.setVisibility(View.GONE);
                        checkRightButton.setVisibility(View.VISIBLE);
                        rightAnswerText.setVisibility(View.VISIBLE);
                        wrongAnswerText.setVisibility(View.GONE);
                        uiHandler.removeCallbacks(questionCheckRunnable);
                    } else {
                        rightAnswerText.setVisibility(View.GONE);
                        wrongAnswerText.setVisibility(View.VISIBLE);
                        reportAnswer();
                    }
                }
                // The single-answer check follows the same steps using string equality. If
                // correctAnswers and correctAnswer are both set, both blocks run.
                if (correctAnswer != null) {
                    if (correctAnswer.equals(selectedAnswer)) {
                        checkAnswerButton.setVisibility(View.GONE);
                        checkRightButton.setVisibility(View.VISIBLE);
                        rightAnswerText.setVisibility(View.VISIBLE);
                        wrongAnswerText.setVisibility(View.GONE);
                        uiHandler.removeCallbacks(questionCheckRunnable);
                    } else {
                        rightAnswerText.setVisibility(View.GONE);
                        wrongAnswerText.setVisibility(View.VISIBLE);
                        reportAnswer();


                    }
                }
            } else if (v.getId() == com.elnoren.mobile.wenhuatongchuan.R.id.check_right) {
                // Closing the panel hides it, re-enables play, the seek bar and the url spinner,
                // resumes playback and resets all quiz state so the next question starts clean.
                rightAnswerText.setVisibility(View.GONE);
                wrongAnswerText.setVisibility(View.GONE);
                testLayout.setVisibility(View.GONE);

                getPlayPauseButton().setEnabled(true);
                getProgressSeekBar().setEnabled(true);
                urlSpinner.setEnabled(true);
                resumePlayback();
                checkAnswerButton.setVisibility(View.VISIBLE);
                checkRightButton.setVisibility(View.GONE);

                currentTest = null;
                selectedAnswer = null;
                correctAnswer = null;
                correctAnswers = null;
                // removeAll with the list itself empties it while keeping the same instance.
                if (selectedAnswers != null) selectedAnswers.removeAll(selectedAnswers);
            }

        }
    }

    /**
     * Reports a wrong answer with a GET to the test's errorReportUrl. Nothing is sent on a fast
     * repeated click or when there is no current test or memberinfo. Selected answers are joined
     * with commas, so [A, C] gives A,C; the single answer is used when the list is empty, and with
     * neither the answer content is empty.
     */
    private void reportAnswer() {
        if (CommonUtils.isFastClick()) {
            return;
        }
        if (currentTest == null || currentTest.memberinfo == null) {
            return;
        }
        StringBuilder s = new StringBuilder();
        if (selectedAnswers != null && selectedAnswers.size() > 0) {
            for (String nString : selectedAnswers) {
                s.append(nString + ",");
            }
            // Removes the trailing comma left by the loop.
            s.deleteCharAt(s.length() - 1);
        } else if (selectedAnswer != null) {
            s.append(selectedAnswer);
        }
        // The query carries memberinfo, the test's resourceId as eventid, the answer text and the
        // class id.
        String url = currentTest.errorReportUrl
                + "?memberinfo=" + currentTest.memberinfo
                + "&eventid=" + currentTest.resourceId
                + "&answerContent=" + s.toString()
                + "&classid=" + clazzId;
        // Replaces any earlier task reference; the task's onPostExecute clears the field again.
        reportTask = new ReportAnswerTask();
        reportTask.execute(new String[]{url});
    }

    private ReportAnswerTask reportTask;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (testPanelShown) {
            int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
            if (event.getX() < screenWidth / 2) {
                testPanelShown = false;
                toggleTestPanel(false);
            }
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * Builds a translate animation that runs from slideWidth pixels to the right back to 0, is
     * held at its end by fillAfter and has ShowAnimationListener attached. It also marks the panel
     * as shown.
     */
    private void slidePanelIn(int slideWidth, int duration) {
        Animation slide = new TranslateAnimation(slideWidth, 0, 0, 0);
        slide.setFillAfter(true);
        slide.setDuration(duration);
        slide.setAnimationListener(new ShowAnimationListener(this));
        testPanelShown = true;
    }

    /**
     * The slide distance is 300 dp converted to pixels. Showing cancels any queued message 2 on
     * playerHandler. Hiding closes the soft keyboard when a view has focus and queues message 2
     * again after 5 seconds.
     */
    private void toggleTestPanel(boolean show) {
        int width = DisplayUtil.dpToPx(this, 300);
        if (show) {
            playerHandler.removeMessages(2);
            slidePanelIn(width, 500);
            slideLayoutLeft(width, 500);
        } else {
            slidePanelOut(width, 500);
            slideLayoutRight(width, 500);
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            playerHandler.sendEmptyMessageDelayed(2, 5000L);
        }
    }

    /**
     * Mirror of slidePanelIn: slides from 0 to slideWidth to the right with HideAnimationListener
     * attached, and marks the panel hidden.
     */
    private void slidePanelOut(int slideWidth, int duration) {
        Animation slide = new TranslateAnimation(0, slideWidth, 0, 0);
        slide.setFillAfter(true);
        slide.setDuration(duration);
        slide.setAnimationListener(new HideAnimationListener(this));
        testPanelShown = false;
    }

    /**
     * Companion slides for the rest of the layout: left by slideWidth when the panel appears and
     * right by slideWidth when it goes. Each uses the opposite listener from its matching panel
     * slide.
     */
    private void slideLayoutLeft(int slideWidth, int duration) {
        Animation slide = new TranslateAnimation(0, -slideWidth, 0, 0);
        slide.setAnimationListener(new HideAnimationListener(this));
        slide.setFillAfter(true);
        slide.setDuration(duration);
    }

    private void slideLayoutRight(int slideWidth, int duration) {
        Animation slide = new TranslateAnimation(0, slideWidth, 0, 0);
        slide.setAnimationListener(new ShowAnimationListener(this));
        slide.setFillAfter(true);
        slide.setDuration(duration);
    }

    /**
     * Entry point for every progress report. As passed by the callers below, type is 0 for
     * periodic, 1 for end of drag, 2 for pause or stop, 3 for the first report or a resume, and 4
     * for end of playback. A negative position or missing job id sends nothing, but type 4 still
     * finishes the activity. While userSeeking is set the report is skipped; otherwise the play
     * time is updated and the send runs on a new SeekThread.
     */
    private void commitSeek(int type, int position) {
        if (position < 0 || TextUtils.isEmpty(videoBean.getJobid())) {
            if (type == 4) {
                this.finish();
            }
            return;
        }

        if (!userSeeking) {
            updatePlayTime(position);
            SeekThread total = new SeekThread(this, type, position);
            total.start();
        }
    }

    /**
     * Builds and sends one progress report for a logged-in user, then finishes the activity for
     * type 4 whether or not anything was sent. A report for the same whole second and type as the
     * last one is dropped; for example, pauses at 12400 and 12900 ms both map to second 12. For
     * type 1, playingTime holds the seek range as start-end in seconds, so initialSeek 30000 and
     * millis 95000 give 30-95.
     */
    final void commitPlayProgress(int type, int millis, int initialSeek) {
        Log.d("PlayerActivity", "commitPlayProgress:" + millis);
        String url;
        int second = millis / 1000;
        if (UserPrefs.hasLoggedInUser(this)) {
            if (second == lastReportedSecond && type == lastReportedType) {
                return;
            }
            lastReportedSecond = second;
            lastReportedType = type;
            String playingTime = "" + second;
            if (type == 1) {
                playingTime = (initialSeek / 1000) + "-" + playingTime;
            }

            String baseUrl = videoBean.getReportUrl();
            if (!StringUtils3.isEmpty(baseUrl)) {
                String userId = UserPrefs.getCurrentUserId(context);
                // enc is the MD5 of the bracketed class id, user id, job id, object id, position
                // in milliseconds, a fixed string, full duration in milliseconds and clipTime, in
                // that order. Changing any field or the order changes enc.
                String raw = "[" + clazzId + "][" + userId + "][" + videoBean.getJobid() + "]" + "["
                        + videoBean.getObjectid() + "][" + second * 1000 + "][" + "SALT_PLACEHOLDER" + "]"+"["+ durationSeconds * 1000
                        + "]"+"["+clipTime+"]";
                String enc = Md5Utils.md5(raw);
                // Query fields: nodeId comes from knowledgeId, duration is in seconds, and the
                // event type is sent as isdrag; the result is appended to the bean's report URL.
                url = String.format("?otherInfo=nodeId_%s&playingTime=%s&duration=%d&akid=null&jobid=%s&clipTime=%s&clazzId=%s&objectId=%s&userid=%s&isdrag=%d&enc=%s&dtype=Video&view=json", knowledgeId,
                        playingTime, durationSeconds, videoBean.getJobid(),clipTime, clazzId, videoBean.getObjectid(), userId, type, enc);
                url = baseUrl + url;
                // A report is sent only when the bean has a report URL.
                requestPlayUrl(url);
            }
        }
        if (type == 4) {
            this.finish();
        }
    }

    /**
     * Sends the GET synchronously: one attempt, then up to two retries while the result is null,
     * so at most three requests. If all attempts fail, NetworkErrorRunnable runs on the UI thread.
     * A JSON body with a non-empty error refreshes progress and opens VerifyCodeActivity with the
     * unlock form details. Any other body is handed to the bean's WebView through
     * ProxyCompletedRunnable, and the first such success also runs CommitProgressRunnable. A body
     * that is not JSON is only logged.
     */
    void requestPlayUrl(final String url) {
        String result = HttpUtils.httpGet(url, null);
        if (result == null) {
            while (retryCount < 2) {
                result = HttpUtils.httpGet(url, null);
                if (result != null) {
                    break;
                }
                retryCount++;
            }
        }

        if (result == null) {
            runOnUiThread(new NetworkErrorRunnable(this, url));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String error = jsonObject.optString("error");
                if (!TextUtils.isEmpty(error)) {
                    runOnUiThread(new ProgressRefreshRunnable(this));
                    String errorDescription = jsonObject.optString("error_description");
                    String unlockFormPath = jsonObject.optString("unlock_form_path");
                    String unlockFormUcodeName = jsonObject.optString("unlock_form_ucodename");
                    String verifyPngPath = jsonObject.optString("verify_png_path");
                    Intent intent = new Intent();
                    intent.setClass(context, VerifyCodeActivity.class);
                    intent.putExtra("description", errorDescription);
                    intent.putExtra("path", unlockFormPath);
                    intent.putExtra("imgUrl", verifyPngPath);
                    intent.putExtra("name", unlockFormUcodeName);
                    startActivity(intent);
                } else {
                    videoBean.getWebView().post(new ProxyCompletedRunnable(this, result));
                    if (firstLoad) {
                        firstLoad = false;
                        runOnUiThread(new CommitProgressRunnable(this));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Reset so the next call gets its own two retries.
        retryCount = 0;
    }

    /**
     * The dialog is created once and reused. It cannot be cancelled, so the user must choose retry
     * (PlayPauseListener) or back (BackPressedListener). It is shown only when it is not already
     * showing and the waitProgress indicator is visible, and it is then registered with
     * WindowTracker.
     */
    public void showNetworkErrorDialog() {
        if (networkErrorDialog == null) {
            networkErrorDialog = new AlertDialog.Builder(this)
                    .setTitle(com.elnoren.reader.R.string.tip_title)
                    .setMessage(com.elnoren.mobile.wenhuatongchuan.R.string.please_check_network_or_change_line)
                    .setPositiveButton(com.gartetor.core.R.string.retry, new PlayPauseListener(this))
                    .setNegativeButton(com.elnoren.share.R.string.back, new BackPressedListener(this))
                    .setCancelable(false)
                    .create();
        }
        if (!networkErrorDialog.isShowing()) {
            if (waitProgress.getVisibility() == View.VISIBLE) {
                networkErrorDialog.show();
                WindowTracker.getInstance().onDialogShown(networkErrorDialog);
            }
        }
    }

    /**
     * Restarts the controller on filePath and only then attaches the speed listener.
     * initSpeedSpinner must have run first, because it assigns speedSpinner.
     */
    public void onPlayerStart() {
        playerController.stop();
        playerController.playUrl(filePath);
        bindSpeedListener();
    }

    @Override
    protected void playVideoPath(final String path) {
        super.playVideoPath(path);
        uiHandler.post(questionCheckRunnable);


    }


    @Override
    public void onProgress(int millis) {
        super.onProgress(millis);
        if (networkErrorDialog != null && networkErrorDialog.isShowing()) {
            pausePlayback();
        }
        if (!userSeeking) {
            updateSubtitle(millis);
            updatePlayTime(millis);
            long now = System.currentTimeMillis();
            if (now - lastReportTime >= videoBean.getReportTimeInterval() * 1000) {
                if (!playerController.isBuffering()) {
                    if (lastReportTime == 0) {
                        commitSeek(3, millis);
                    } else {
                        commitSeek(0, millis);
                    }
                    lastReportTime = now;
                }
            }
            // Speed can be chosen freely before maxProgress or when fast-forward is allowed. Past
            // that point the spinner is forced to entry 0, which applyPlaybackSpeed maps to normal
            // speed, and disabled.
            if (millis < maxProgress || canTraceAfter) {
                speedSpinner.setEnabled(true);
            } else {
                speedSpinner.setSelection(0);
                applyPlaybackSpeed(0);
                speedSpinner.setEnabled(false);
            }
        }
    }

    /**
     * Scans the captions in the map's iteration order and shows the first entry whose inclusive
     * start-to-end range contains millis. Entries that ended before millis clear the text and the
     * scan continues; an entry that has not started yet changes nothing.
     */
    private void updateSubtitle(int millis) {
        if (subtitle != null) {
            Collection<SubtitleEntry> entries = subtitle.captions.values();
            for (SubtitleEntry entry : entries) {
                if (millis >= entry.start.millis && millis <= entry.end.millis) {
                    if (entry == null) {
                        subtitleText.setVisibility(View.INVISIBLE);
                    } else {
                        subtitleText.setText(entry.text);
                        subtitleText.setVisibility(View.VISIBLE);
                    }
                    break;
                } else if (millis > entry.end.millis) {
                    subtitleText.setText(null);
                    continue;
                }
            }
        }

    }

    @Override
    public void pausePlayback() {
        commitSeek(2, playerController.getCurrentPosition());
        super.pausePlayback();
        Log.d("tag", "pause");
        uiHandler.removeCallbacks(questionCheckRunnable);
    }

    @Override
    protected void resumePlayback() {
        super.resumePlayback();
        if (playerController.getState() == 2) {
            commitSeek(3, playerController.getCurrentPosition());
        }
        uiHandler.postDelayed(questionCheckRunnable, 1000);
    }

    @Override
    protected void resumeFromOverlay() {
        super.resumeFromOverlay();
        commitSeek(3, playerController.getCurrentPosition());
        uiHandler.post(questionCheckRunnable);
    }

    @Override
    protected void releaseResources() {
        if (playerController.getState() == 1) {
            commitSeek(2, playerController.getCurrentPosition());
            Log.d("tag", "stop");
        }
        uiHandler.removeCallbacks(questionCheckRunnable);
        super.releaseResources();
    }

    @Override
    protected void onSeekStarted(int msec) {
        super.onSeekStarted(msec);
        seekStartPosition = msec;
        Log.d("tag", "startdrag");
    }

    @Override
    protected void hideScreenPlay(int msec) {
        super.hideScreenPlay(msec);
        commitSeek(1, msec);
        Log.d("tag", "enddrag");
    }

    @Override
    public void handlePlaybackEnd() {
        playerController.release();
        commitSeek(4, playerController.getCurrentPosition());
        uiHandler.removeCallbacks(questionCheckRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPause(int newState) {
        super.onPause(newState);
        Log.d("tag", "pause2");
    }

    @Override
    public void finish() {
        if (playerController != null && playerController.getState() != 3) {
            releaseResources();
        }
        Log.d("tag.........", "finish");
        super.finish();
    }

    /**
     * The receiver is kept in homeKeyReceiver so onDestroy can unregister it.
     */
    public void registerHomeKeyReceiver() {
        IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        homeKeyReceiver = new HomeKeyReceiver(this);
        registerReceiver(homeKeyReceiver, filter);
    }

    /**
     * Plays the cached file AppConfig.videoCacheDir/<objectid>.mp4 when it exists; for example,
     * object id 42 gives .../42.mp4. Otherwise it only sets up the line, definition and speed
     * spinners.
     */
    void playVideo() {
        String objectId = videoBean.getObjectid();
        File file = new File(AppConfig.videoCacheDir + File.separator + objectId + ".mp4");
        if (file.exists()) {
            playLocalFile(file.getPath());
        } else {
            setupVideoLines();
        }
    }

    /**
     * Resumes a cached file five seconds before the saved play time, clamped at 0: play time 100
     * gives 95000 ms and play time 3 gives 0. It switches to screen mode 0 and video type 0, marks
     * playback as requested and sends message 3 to playerHandler.
     */
    private void playLocalFile(String path) {
        initSpeedSpinner();
        screenMode = 0;
        currentVideo.setnVideoType(0);
        currentVideo.setStrVideoLocalPath(path);
        currentPosition = (videoBean.getPlayTime() - 5) * 1000;
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        currentVideo.setnCurrentPlayTime(currentPosition);
        playbackRequested = true;
        playerHandler.sendEmptyMessage(3);
    }

    private LoadVideoFileTask loadFileTask;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FanyaApi.requestCode && resultCode == RESULT_OK) {
            loadFileTask = new LoadVideoFileTask();
            loadFileTask.execute(new String[]{mid});
        }
    }

    /**
     * Pauses, which sends a type 2 report, and shows a non-cancelable dialog whose only button
     * runs ForwardBackListener.
     */
    public void showOnlyOneClientDialog() {

        pausePlayback();
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(com.elnoren.mobile.wenhuatongchuan.R.string.page_only_one_client)
                .setPositiveButton(com.elnoren.mobile.wenhuatongchuan.R.string.ok, new ForwardBackListener(this))
                .create();
        dialog.show();
        WindowTracker.getInstance().onDialogShown(dialog);
    }

    /**
     * Fills the speed spinner from the video_speeds_chose array. applyPlaybackSpeed maps positions
     * 1 and 2 to 0.5x and 2x and every other position, including the default 0, to 1x. Both
     * setupVideoLines and playLocalFile call this, so speedSpinner is set whichever path playVideo
     * takes.
     */
    private void initSpeedSpinner() {
        speedSpinner = (Spinner) findViewById(com.elnoren.video.R.id.video_sp_chose_speeds);
        speedSpinner.setVisibility(View.VISIBLE);
        List<String> speedList = new ArrayList<String>();
        String[] speedLines = this.getResources().getStringArray(com.elnoren.mobile.wenhuatongchuan.R.array.video_speeds_chose);
        speedList = Arrays.asList(speedLines);
        speedAdapter = new VideoLineAdapter(this, speedList);
        speedSpinner.setAdapter(speedAdapter);
    }

    private void bindSpeedListener() {
        speedSpinner.setOnItemSelectedListener(new LineSelectedListener(this));
    }

    /**
     * Does nothing when the adapter has no name at index; otherwise it sets the player speed and
     * marks the index as selected in the adapter.
     */
    final void applyPlaybackSpeed(int index) {
        currentSpeed = speedAdapter.getLineNameAt(index);

        if (currentSpeed != null) {
            float speed = 1;
            switch (index) {
                case 1:
                    speed = 0.5f;
                    break;
                case 2:
                    speed = 2;
                    break;
            }
            playerController.getPlayer().setPlaybackSpeed(speed);
            speedAdapter.setSelectedIndex(index);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        dataLoader.attach(this, chapterCallback, responseListener);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        dataLoader.removeListener(chapterCallback);
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
        if (playerController != null && playerController.getState() != 3) {
            releaseResources();
        }
        Log.d("tag..........", "ondestroy");
        super.onDestroy();
    }


    /**
     * Asks FanyaApi for a cache id up to three times and gives up when every answer is null or
     * blank. Then, once a minute, it fetches the SyncState: null ends the thread, and a state
     * whose selected flag is false posts ControlsHideRunnable to uiHandler and ends it.
     * stopRequested is checked before and after each call, so a stop takes effect at the next
     * check.
     */
    public class AnswerPollThread extends Thread {
        public boolean stopRequested = false;

        @Override
        public void run() {
            String token = null;
            for (int i = 0; i < 3; i++) {
                if (stopRequested) {
                    return;
                }
                token = FanyaApi.fetchCacheId(context, responseListener);
                if (token != null && !"".equals(token.trim())) {
                    break;
                }
            }

            if (token == null || "".equals(token.trim())) {
                return;
            }

            while (true) {
                if (stopRequested) {
                    return;
                }
                SyncState state = FanyaApi.getSyncState(context, token, responseListener);
                if (stopRequested) {
                    return;
                }
                if (state == null) {
                    return;
                }
                if (state != null && !state.selected) {
                    uiHandler.post(new ControlsHideRunnable(VideoPlayerActicity.this));
                    break;
                }
                // An interrupt ends only the sleep, and the loop then polls again early.
                try {
                    Thread.sleep(1000 * 60);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Fetches the video file URL for mid. onPreExecute returns false to skip the run when the
     * activity is finishing, when the task is already running, or when there is no network; in the
     * no-network case it calls onPostExecute(null) directly so the chain still moves on. The
     * Object overrides only cast and delegate to the typed methods.
     */
    private class LoadVideoFileTask extends AsyncLoader {

        @Override
        protected Object doInBackground(Object[] args) {
            return doInBackground((String[]) args);
        }

        @Override
        protected void onPostExecute(Object result) {
            onPostExecute((String) result);
        }

        @Override
        protected boolean onPreExecute() {
            if (isFinishing()) {
                LogUtils.d("isFinishing()");
                return false;
            }
            if (isRunning()) {
                LogUtils.d("isRunning");
                return false;
            }
            if (!NetworkUtils.isNetworkAvailable(context)) {
                LogUtils.d("无网络");
                onPostExecute((String) null);
                return false;
            }
            return true;
        }

        protected String doInBackground(String... params) {
            return FanyaApi.fetchVideoFileUrl(context, params[0], responseListener);
        }

        /**
         * The sentinel stops the chain. Otherwise a non-null result becomes filePath, and the
         * questions are loaded from initDataUrl whether or not a path came back.
         */
        protected void onPostExecute(String result) {
            loadFileTask = null;
            if (result != null && result.equals(VERIFY_CODE_MARKER)) {
                return;
            }
            if (result != null) {
                Log.d("wenjian", result);
                filePath = result;
            }
            questionsTask = new LoadQuestionsTask();
            questionsTask.execute(new String[]{initDataUrl});
        }
    }

    private LoadQuestionsTask questionsTask;

    /**
     * Uses the same guards as LoadVideoFileTask. A null result (no network) or a successful one
     * starts playVideo, storing the tests when present; a failed result stops here.
     */
    private class LoadQuestionsTask extends AsyncLoader {

        @Override
        protected Object doInBackground(Object[] args) {
            return doInBackground((String[]) args);
        }

        @Override
        protected void onPostExecute(Object result) {
            onPostExecute((TDataListOld<VideoTest>) result);
        }

        @Override
        protected boolean onPreExecute() {
            if (isFinishing()) {
                LogUtils.d("isFinishing()");
                return false;
            }
            if (isRunning()) {
                LogUtils.d("isRunning");
                return false;
            }
            if (!NetworkUtils.isNetworkAvailable(context)) {
                LogUtils.d("无网络");
                onPostExecute((TDataListOld<VideoTest>) null);
                return false;
            }
            return true;
        }

        protected TDataListOld<VideoTest> doInBackground(String... params) {
            return FanyaApi.getVideoTests(context, params[0], responseListener);
        }

        protected void onPostExecute(TDataListOld<VideoTest> result) {
            questionsTask = null;
            if (result == null || result.isResult()) {
                if (result != null) {
                    videoTests = (ArrayList<VideoTest>) result.getData();
                }
                playVideo();
            }
        }
    }

    /**
     * Submits three answer parameters through FanyaApi; an exception is logged and leaves the
     * message null. onPreExecute also shows the network error dialog, which onPostExecute
     * dismisses.
     */
    private class SubmitAnswerTask extends AsyncLoader {

        @Override
        protected Object doInBackground(Object[] args) {
            return doInBackground((String[]) args);
        }

        @Override
        protected void onPostExecute(Object result) {
            onPostExecute((String) result);
        }

        @Override
        protected boolean onPreExecute() {
            if (isFinishing()) {
                LogUtils.d("isFinishing()");
                return false;
            }
            if (isRunning()) {
                LogUtils.d("isRunning");
                return false;
            }
            if (!NetworkUtils.isNetworkAvailable(context)) {
                LogUtils.d("无网络");
                onPostExecute((String) null);
                return false;
            }
            showNetworkErrorDialog();
            return true;
        }

        protected String doInBackground(String... params) {
            String msg = null;
            try {
                msg = FanyaApi.submitAnswer(context, params[0], params[1], params[2], responseListener);
            } catch (Exception e) {
                LogUtils.e(e.toString(), e);
            }
            return msg;
        }

        protected void onPostExecute(String result) {
            networkErrorDialog.dismiss();
            submitTask = null;
            Log.d("VideoPlayerActicity", result);
            String sucMsg = "success";
            // Only the exact string success counts as submitted. Either way, the quiz panel is
            // hidden afterwards.
            if (sucMsg.equals(result)) {
                Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
            }
            toggleTestPanel(false);
        }
    }
    private SubmitAnswerTask submitTask;

    /**
     * Sends the wrong-answer URL built by reportAnswer as a plain GET. The response is ignored,
     * and only the task field is cleared.
     */
    private class ReportAnswerTask extends AsyncLoader {

        @Override
        protected Object doInBackground(Object[] args) {
            return doInBackground((String[]) args);
        }

        @Override
        protected void onPostExecute(Object result) {
            onPostExecute((String) result);
        }

        @Override
        protected boolean onPreExecute() {
            if (isFinishing()) {
                LogUtils.d("isFinishing()");
                return false;
            }
            if (isRunning()) {
                LogUtils.d("isRunning");
                return false;
            }
            if (!NetworkUtils.isNetworkAvailable(context)) {
                LogUtils.d("无网络");
                onPostExecute((String) null);
                return false;
            }
            return true;
        }

        protected String doInBackground(String... params) {
            String msg = null;
            try {
                msg = HttpUtils.httpGet(params[0], null);
            } catch (Exception e) {
                LogUtils.e(e.toString(), e);
            }
            return msg;
        }

        protected void onPostExecute(String result) {
            reportTask = null;
        }


    }

    /**
     * Creates a DataLoader whose loading work is done by QuestionLoadingListener.
     */
    private final class QuestionLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        @Override
        public Loader<Result> onCreateLoader(int id,
                                             Bundle args) {
            DataLoader loader = new DataLoader(context, args);
            loader.setOnLoadingListener(new QuestionLoadingListener());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            handleResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        /**
         * Follows the same rule as LoadQuestionsTask: a null or successful result plays the video
         * and a failed one does not. The loader is destroyed after each result so loadQuestions
         * can start a fresh one.
         */
        public void handleResult(Loader<Result> loader, Result data) {
            TDataListOld<VideoTest> result = (TDataListOld<VideoTest>) data.getData();
            if (result == null || result.isResult()) {
                if (result != null) {
                    videoTests = (ArrayList<VideoTest>) result.getData();
                }
                playVideo();
            }
            getSupportLoaderManager().destroyLoader(loader.getId());
        }
    }

    private final class SubtitleLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        @Override
        public Loader<Result> onCreateLoader(int id,
                                             Bundle args) {
            DataLoader loader = new DataLoader(context, args);
            loader.setOnLoadingListener(new SubtitleLoadingListener());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            handleResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        /**
         * Destroys the loader first, then stops if the sentinel came back. Otherwise it keeps the
         * parsed Subtitle only for status 1 with data, and loads the questions even when subtitles
         * failed or were absent.
         */
        public void handleResult(Loader<Result> loader, Result data) {
            getSupportLoaderManager().destroyLoader(loader.getId());
            String raws = data.getRawData();
            if (raws != null && raws.equals(VERIFY_CODE_MARKER)) {
                return;
            }
            if (data.getStatus() == 1) {
                Subtitle result = (Subtitle) data.getData();
                if (result != null) {
                    subtitle = result;
                }
            }
            loadQuestions();
        }
    }

    /**
     * Fetches a path for mid and parses it with SubtitleParser. A null path gives status 1 with no
     * data, so no subtitle is kept. The sentinel is copied into the raw data. A parsed subtitle
     * gives status 1 with data, and a parse failure gives status 0.
     */
    public class SubtitleLoadingListener implements DataLoader.OnLoadingListener {

        @Override
        public void onLoadingInBackground(DataLoader loader, Result data) {
            String filePath = FanyaApi.fetchVideoFileUrl(context, mid, responseListener);
            if (filePath != null) {
                if (filePath.equals(VERIFY_CODE_MARKER)) {
                    data.setRawData(filePath);
                    data.setStatus(1);
                } else {
                    Subtitle result = SubtitleParser.loadSubtitle(filePath);
                    if (result != null) {
                        data.setStatus(1);
                        data.setData(result);
                    } else {
                        data.setStatus(0);
                    }
                }
            } else {
                data.setRawData(filePath);
                data.setStatus(1);
            }
        }

    }

    /**
     * Fetches the tests from initDataUrl and stores the result, possibly null, as the loader data.
     */
    public class QuestionLoadingListener implements DataLoader.OnLoadingListener {

        @Override
        public void onLoadingInBackground(DataLoader loader, Result data) {
            TDataListOld<VideoTest> result = FanyaApi.getVideoTests(context, initDataUrl, responseListener);
            data.setData(result);
        }

    }

    /**
     * Adapter for answer rows, where each row is a map with questionType, name and description
     * keys. checkedStates holds one flag per position, all false at construction, and getView
     * applies it, so selections must be written to checkedStates to survive row recycling.
     */
    public class QuestionAdapter extends BaseAdapter {
        private List<Map<String, String>> questions = null;
        public HashMap<Integer, Boolean> checkedStates;

        public QuestionAdapter(List<Map<String, String>> questions) {
            this.questions = questions;
            initCheckedStates();
        }

        final void initCheckedStates() {
            checkedStates = new HashMap<Integer, Boolean>();
            for (int i = 0; i < questions.size(); ++i) {
                checkedStates.put(i, false);
            }
        }

        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public Object getItem(int position) {
            return questions.get(position);
        }

        /**
         * Every row reports id 0.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // Rows are inflated once and then reused through the ViewHolder tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(VideoPlayerActicity.this.context).inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.item_video_test, null);
                vh = new ViewHolder();

                vh.checkBox = (CheckBox) convertView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.cb_answer);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            Map<String, String> question = questions.get(position);
            // Single-choice (单选题) and true/false (判断题) rows use the button_answer drawable, and
            // multiple-choice (多选题) rows use checkbox_answer. All three show 15sp text in the form
            // name、description. Any other label leaves the recycled row's drawable and text
            // unchanged.
            if ("单选题".equals(question.get("questionType"))) {
                vh.checkBox.setButtonDrawable(com.elnoren.mobile.wenhuatongchuan.R.drawable.button_answer);
                vh.checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                vh.checkBox.setText(question.get("name") + "、" + question.get("description"));
            } else if ("多选题".equals(question.get("questionType"))) {
                vh.checkBox.setButtonDrawable(com.elnoren.mobile.wenhuatongchuan.R.drawable.checkbox_answer);
                vh.checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                vh.checkBox.setText(question.get("name") + "、" + question.get("description"));
            } else if ("判断题".equals(question.get("questionType"))) {
                vh.checkBox.setButtonDrawable(com.elnoren.mobile.wenhuatongchuan.R.drawable.button_answer);
                vh.checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                vh.checkBox.setText(question.get("name") + "、" + question.get("description"));
            }

            //根据记录的选中状态设置checkBox
            vh.checkBox.setChecked(checkedStates.get(position));
            return convertView;
        }

        /**
         * Caches the row's CheckBox so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            CheckBox checkBox;
        }
    }

}
