package com.elnoren.mobile.live;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.redpaper.RedPaperParam;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;

/**
 * Custom RelativeLayout that drives replay playback through a LivePlayerView and reports back to
 * its host through a ReplayListener. startReplay parses the LiveParams JSON, stops any replay
 * already running, configures the player, plays the m3u8 URL and starts a ReplayPostTask status
 * post. stopReplay reverses this and calls onClose before clearing the params. The started flag
 * gates the lifecycle forwarding, so resume, pause and back act only while a replay runs. The
 * player calls back through PlayerViewListener: onShown stops the replay and onHidden forwards to
 * the live screen.
 */
public class ReplayController extends RelativeLayout implements PlayerViewListener {

    public ReplayController(Context context) {
        this(context, null);
    }

    public ReplayController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplayController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Instance field initialisers run after super returns and before this call. So handler,
        // currentUser, puid and the runnables already exist when initView runs.
        initView();
    }

    Handler        handler              = new Handler();
    LiveParams     liveParams;
    /**
     * True from startReplay or playReplayUrl until stopReplay. Back, resume and pause handling
     * check it.
     */
    boolean        started;
    boolean        playing;
    private boolean softKeyboardShowing;
    private LivePlayerView livePlayer;
    private String         subTitle;
    private ReplayListener replayCallback;

    /**
     * Requires a logged-in current user; with none, the puid initialiser below throws during
     * construction.
     */
    UserInfo currentUser = SessionManager.getInstance(getContext()).getCurrentUser();
    String puid = currentUser.getPuid();
    private AsyncTask statusTask;

    Runnable progressRunnable = new ReplayControllerTask(this);

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_replay_content, this);
        initPlayer();
    }

    public void startReplay(String json, String subTitle) {
        this.subTitle = subTitle;
        LiveParams liveParams = JsonParser.getInstance().fromJson(json, LiveParams.class);
        // The old replay is stopped before the new params are stored, because stopReplay reads
        // liveParams, hands it to onClose and then nulls it.
        if (started) {
            stopReplay();
        }
        this.liveParams = liveParams;
        started = true;
        playing = true;
        // The player is reset with a flag that is true only for live type 1.
        livePlayer.reset(liveParams.getType() == 1);
        livePlayer.setAnchorInfo(puidText(liveParams), liveParams.getIconUrl(),
                liveParams.getUserName());
        showRewardDialog();
        livePlayer.showView();
        livePlayer.showDefaultStatus();
        // Playback starts before the status post, and the post only runs once started and
        // liveParams are set above.
        playReplayUrl();
        loadStreamStatus();
    }

    private View.OnClickListener clickListener = new ReplayClickListener(this);

    private void initPlayer() {
        livePlayer = new LivePlayerView(getContext(), findViewById(R.id.player_window));
        livePlayer.setCallback(this);
        livePlayer.hideView();
    }

    /**
     * Plays the replay's m3u8 url
     */
    public void playReplayUrl() {
        // Also sets started, so a direct call leaves the controller in the playing state.
        started = true;
        livePlayer.playUrl(getReplayUrl());
    }

    /**
     * Stops the replay
     */
    public void stopReplay() {
        started = false;
        livePlayer.hideView();
        livePlayer.stopPlayback();
        // Reads liveParams, so this needs a replay to have been started; with null params it
        // throws.
        livePlayer.reset(liveParams.getType() == 1);
        handler.removeCallbacksAndMessages(progressRunnable);

        if (replayCallback != null) {
            replayCallback.onClose(liveParams);
        }

        // Cleared only after onClose, so the listener still receives the ending replay's params.
        liveParams = null;
    }

    /**
     * Get the playing url
     */
    private String getReplayUrl() {
        // Returns null when there are no params or no down URL.
        return liveParams != null && liveParams.getDownUrl() != null ?
                liveParams.getDownUrl().getM3u8Url() : null;
    }

    /**
     * Builds the reward parameters from the current liveParams, which must be set, and passes them
     * to the player together with the anchor's puid text.
     */
    public void showRewardDialog() {
        RedPaperParam rp = new RedPaperParam();
        rp.setAppid("1");
        rp.setName(liveParams.getViewerName());
        rp.setDiscription(getContext().getString(R.string.live_reward));
        rp.setStype("8");
        rp.setSid(liveParams.getStreamName());
        rp.setLiveInfo(liveParams);
        livePlayer.setReward(puidText(liveParams), rp, liveParams.getStreamName());
    }

    /**
     * Skipped unless a replay is running with params. The task reference is kept so onPauseReplay
     * can cancel it.
     */
    final void loadStreamStatus() {
        if (started && liveParams != null) {
            statusTask = new ReplayPostTask(this);
            statusTask.execute(liveParams.getStreamName(), liveParams.getVdoid());
        }
    }

    @Override
    public void onShown() {
        stopReplay();
    }

    @Override
    public void onHidden() {
        LiveStatusManager.forwardLive(getContext(), liveParams, subTitle);
    }

    @Override
    public void onWindowChanged2(WindowStyle style, int left, int top) {
        if (replayCallback != null) {
            replayCallback.onWindowChanged(style, left, top);
        }
    }

    /**
     * Returns "" for null params or a zero puid; otherwise the decimal text, so 12345 gives
     * "12345".
     */
    public static String puidText(LiveParams params) {
        if (params == null) {
            return "";
        }
        if (params.getPuid() == 0) {
            return "";
        }
        return params.getPuid() + "";
    }

    /**
     * Returns true, and stops playback, only while a replay is running; the activity then skips
     * its default back handling.
     */
    public boolean handleBackPressed() {
        boolean handled = false;
        if (started) {
            stopReplay();
            handled = true;
        }
        return handled;
    }

    /**
     * Resumes the player and sends a fresh status post, matching what onPauseReplay stopped.
     */
    public void onResumeReplay() {
        if (started) {
            livePlayer.resume();
            loadStreamStatus();
        }
    }

    /**
     * Cancels any running status post and drops every callback and message queued on the handler.
     */
    public void onPauseReplay() {
        if (started) {
            livePlayer.pause();
            if (statusTask != null) {
                statusTask.cancel(true);
            }
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void onDestroyReplay() {
        livePlayer.release();
    }

    public boolean isSoftKeyboardShowing() {
        return softKeyboardShowing;
    }

    /**
     * The player is locked while the soft keyboard is showing and unlocked when it hides.
     */
    public void setSoftKeyboardShowing(boolean softKeyboardShowing) {
        this.softKeyboardShowing = softKeyboardShowing;
        if (livePlayer != null) {
            livePlayer.setLocked(softKeyboardShowing);
        }
    }

    public void setOnReplayCallback(ReplayListener callback) {
        this.replayCallback = callback;
    }

    public LivePlayerView getLiveReplay() {
        return livePlayer;
    }

}
