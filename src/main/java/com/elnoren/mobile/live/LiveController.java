/*
 * A RelativeLayout that inflates view_live_content and holds two paths in one view: a LiveStreamer
 * that pushes the current user's own live, and a LivePlayer that plays someone else's. playLive
 * parses the JSON into LiveParams and compares the anchor puid with the session user's puid to
 * pick the path. The flags streaming and playerActive, plus the current liveParams, are the shared
 * state. While a push is under way, every new playLive only shows a busy dialog. The host must
 * forward onResume, onPause and onDestroy. The visibility setters send each call to the streamer
 * or the player according to ownLive.
 */
package com.elnoren.mobile.live;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.redpaper.RedPaperParam;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;

public class LiveController extends RelativeLayout implements PlayerViewListener, StreamerListener {

    public static final int LIVE_CODE = 3856;

    private static final String SP_NAME_LIVE = "sp_name_live";
    /**
     * Joined with the session puid in getSpKeyCameraStatus; the int stored under that key is
     * written by onProgress and read back by getCameraStatus.
     */
    private static final String SP_KEY_CAMERA_STATUS_PREFIX = "sp_key_camera_status_";

    /**
     * Created lazily by getSharedPreferences on first use.
     */
    private SharedPreferences preferences;

    /**
     * Passed on to both children in setSoftKeyboardShowing.
     */
    private boolean softKeyboardShowing;

    UserInfo userInfo;
    String puid;
    LiveStreamer streamer;
    LivePlayer livePlayer;
    private LiveStatusManager statusPoller;
    private WindowStyleListener classRoomCallback;
    LiveEventListener liveCallback;
    /**
     * Set true when a pulled live starts (playLive, startPull) and false in stopLive.
     */
    boolean playerActive;

    /**
     * Set true when the user's own live starts. While it is true, playLive refuses new lives and
     * handleBack opens the end options.
     */
    boolean streaming;
    /**
     * The live now shown. stopLive sets it to null, so startPull, showRedPaper and stopLive itself
     * need a playLive first.
     */
    LiveParams liveParams;
    private String pageTitle;

    /**
     * stopLive clears pending callbacks on both handlers. pollLiveStatus and onPause clear
     * handler, and onPause clears timerHandler only while playerActive.
     */
    Handler timerHandler = new Handler(), handler = new Handler();

    /**
     * Set to 0 each time an own live starts; onStart pushes only when this is not 0.
     */
    int replayState;
    /**
     * Recomputed on every playLive and used by the visibility setters to choose streamer or
     * player.
     */
    private boolean ownLive;

    EndLiveOptionsPopup dialogHelper;

    public LiveController(Context context) {
        super(context);
        init(context);
    }

    public LiveController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout must be inflated before initStreamer and initPlayer, because they look up
     * streamer_window and player_window inside it. puid is taken from the session user once and is
     * later used to recognise the user's own lives.
     */
    private void init(Context context) {
        userInfo = SessionManager.getInstance(getContext()).getCurrentUser();
        puid = userInfo.getPuid();

        statusPoller = new LiveStatusManager(context, null);

        LayoutInflater.from(getContext()).inflate(R.layout.view_live_content, this);

        initStreamer();
        initPlayer();
    }

    /**
     * For example, if the parsed puid matches the session puid and nothing is streaming, the
     * streamer path shows the preview and starts polling. A non-matching puid with no stream in
     * progress stops any running playback and starts the player path. The parsed params replace
     * the field only on a branch that actually starts a live.
     */
    public void playLive(String json, String pageTitle) {
        this.pageTitle = pageTitle;
        LiveParams liveParams = JsonParser.getInstance().fromJson(json, LiveParams.class);
        dialogHelper = new EndLiveOptionsPopup(getContext(), liveParams);

        ownLive = isOwnLive(liveParams);

        if (ownLive) {
            // Stopping a running playback first calls onLiveError with the old params and clears
            // them before the new ones are stored.
            if (playerActive)
                stopLive();

            if (streaming) {
                showBusyDialog();
            } else {
                replayState = 0;

                this.liveParams = liveParams;
                streaming = true;
                streamer.showView();
                // Restores the per-user int that onProgress last stored, or 0 if nothing was
                // stored.
                streamer.setCameraStatus(getCameraStatus());
                showRedPaper();
                // Only preview and loading are shown here. No push starts on this path; pushing
                // goes through startPush.
                streamer.startPreview();
                streamer.showLoading();
                pollLiveStatus();
            }
        } else {
            if (streaming) {
                showBusyDialog();
            } else {
                if (playerActive)
                    stopLive();

                this.liveParams = liveParams;
                playerActive = true;
                needsReset = true;
                // The reset flag is true only for lives whose type is 1.
                livePlayer.reset(this.liveParams.getType() == 1);
                livePlayer.setAnchor(getPuidString(this.liveParams),
                        this.liveParams.getIconUrl(),
                        this.liveParams.getUserName());
                showRedPaper();
                livePlayer.showView();
                livePlayer.showLoading();
                pollLiveStatus();
                // Called after playerActive and liveParams are set, because startStatusTask does
                // nothing unless both hold.
                startStatusTask();
            }

        }
    }

    private void initStreamer() {
        streamer = new LiveStreamer(getContext(), findViewById(R.id.streamer_window));
        streamer.setCallback(this);
        streamer.hideView();
    }

    /**
     * Does nothing while already pushing. If the streamer is ready, it pushes to pushUrl and
     * notifies liveCallback. Otherwise this call only invokes prepare and pushes nothing.
     */
    public void startPush() {
        if (!streamer.isPushing()) {
            if (streamer.isReady()) {
                streamer.startPush(liveParams.getPushUrl());
                if (liveCallback != null)
                    liveCallback.onLiveStart(liveParams);
            } else {
                streamer.prepare();
            }
        }
    }

    @Override
    public void onStart() {
        // Pushes only for an active own live that is not pushing yet and whose replayState is
        // non-zero.
        if (streaming && !streamer.isPushing()
                && replayState != 0)
            startPush();
    }

    @Override
    public void onProgress(int time) {
        // The int reported here is what getCameraStatus restores at the next own-live start for
        // this user.
        getSharedPreferences().edit().putInt(getSpKeyCameraStatus(), time).commit();
    }

    private SharedPreferences getSharedPreferences() {
        if (preferences == null)
            preferences = getContext().getSharedPreferences(SP_NAME_LIVE, Context.MODE_PRIVATE);

        return preferences;
    }

    // The camera status is stored per user.
    private String getSpKeyCameraStatus() {
        return SP_KEY_CAMERA_STATUS_PREFIX + puid;
    }

    private int getCameraStatus() {
        // Returns 0 when this user has nothing stored.
        return getSharedPreferences().getInt(getSpKeyCameraStatus(), 0);
    }

    @Override
    public void onPushStatus(LiveStreamer.PushStatus pushStatus, String message) {
        // STOP shows a status view wired to onStopClickListener, and PUSHING shows the pushing
        // state. Any other status is ignored.
        if (pushStatus.equals(LiveStreamer.PushStatus.STOP)) {
            streamer.showStatus(true, false, true, message, true, onStopClickListener);
        } else if (pushStatus.equals(LiveStreamer.PushStatus.PUSHING)) {
            streamer.showPushing();
        }
    }

    View.OnClickListener onStopClickListener = new ActionClickListener(this);

    @Override
    public void onStop() {
        // Shows the same end-live options as handleBack, anchored to the streamer window.
        if (dialogHelper != null)
            dialogHelper.showOptions(findViewById(R.id.streamer_window), onLiveCheckListener);
    }

    @Override
    public void onRelease() {
        LiveStatusManager.forwardLive(getContext(), liveParams, pageTitle);
    }

    EndLiveOptionsPopup.OnEndLiveListener onLiveCheckListener = new PlayerStopCallback(this);

    private void showBusyDialog() {
        // The dialog is not cancelable, so only its positive button can dismiss it.
        new AlertDialog.Builder(getContext())
                .setMessage("当前正在直播哦")
                .setPositiveButton("确定", new DismissClickListener(this))
                .setCancelable(false)
                .create()
                .show();
    }

    @Override
    public void onWindowChanged(WindowStyle windowStyle, int width, int height) {
        // liveCallback gets onWindowChanged here, whereas onWindowChanged2 calls onWindowResized.
        // The classroom callback gets onWindowStyleChanged from both.
        if (liveCallback != null)
            liveCallback.onWindowChanged(windowStyle, width, height);

        if (classRoomCallback != null)
            classRoomCallback.onWindowStyleChanged(windowStyle, width, height);
    }

    private void initPlayer() {
        livePlayer = new LivePlayer(getContext(), findViewById(R.id.player_window));
        livePlayer.setCallback(this);
        livePlayer.hideView();
    }

    public void startPull() {
        playerActive = true;
        // Needs liveParams with a pull URL already set by playLive.
        livePlayer.play(liveParams.getPullUrl().getRtmpPullUrl());
    }

    /**
     * The order matters: reset reads liveParams.getType and onLiveError receives liveParams, so
     * liveParams can be set to null only at the end. Pending callbacks on both handlers are
     * dropped, which stops queued polling and timer work.
     */
    public void stopLive() {
        playerActive = false;
        livePlayer.hideView();
        livePlayer.stopPlayback();
        livePlayer.reset(liveParams.getType() == 1);
        timerHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);

        if (liveCallback != null)
            liveCallback.onLiveError(liveParams);

        liveParams = null;
    }

    public void showRedPaper() {
        RedPaperParam param = new RedPaperParam();
        // The appid and stype values are fixed. The name, sid and live info come from the current
        // params, and the result goes to the streamer for an own live and to the player otherwise.
        param.setAppid("1");
        param.setName(liveParams.getViewerName());
        param.setDiscription(getContext().getString(R.string.live_reward));
        param.setStype("8");
        param.setSid(liveParams.getStreamName());

        param.setLiveInfo(liveParams);

        if (isOwnLive(liveParams))
            streamer.setReward(getPuidString(liveParams), param);
        else
            livePlayer.setReward(getPuidString(liveParams), param, liveParams.getStreamName());
    }

    /**
     * Kept so that onPause can cancel it.
     */
    private AsyncTask statusTask;

    final void startStatusTask() {
        // Does nothing unless a pulled live is active with params.
        if (playerActive && liveParams != null) {
            statusTask = new PostStatusTask(LiveController.this);
            statusTask.execute(liveParams.getStreamName(), liveParams.getVdoid());
        }
    }

    boolean needsReset = true;

    Runnable retryRunnable = new ReloadRunnable(this);

    @Override
    public void onShown() {
        // A shown event from the listener stops playback; a hidden event, below, passes the live
        // to forwardLive.
        stopLive();
    }

    @Override
    public void onHidden() {
        LiveStatusManager.forwardLive(getContext(), liveParams, pageTitle);
    }

    @Override
    public void onWindowChanged2(WindowStyle windowStyle, int width, int height) {
        if (liveCallback != null)
            liveCallback.onWindowResized(windowStyle, width, height);

        if (classRoomCallback != null)
            classRoomCallback.onWindowStyleChanged(windowStyle, width, height);
    }

    final void pollLiveStatus() {
        // Returns early when no live is active. Otherwise it drops any queued handler callbacks,
        // so each fetch starts from a clean queue.
        if (handler == null || liveParams == null || (!streaming && !playerActive))
            return;

        handler.removeCallbacksAndMessages(null);
        statusPoller.fetchStatus(liveParams.getStreamName(), liveParams.getVdoid(), statusCallback);
    }

    private StatusCallback statusCallback = new LiveStatusHandler(this);

    View.OnClickListener onCloseClickListener = new RefreshClickListener(this);

    Runnable hideRunnable = new StatusRunnable(this);

    public boolean isOwnLive(LiveParams liveParams) {
        // The anchor's int puid is compared as a string; for example, puid 1024 becomes "1024" and
        // must equal the session puid exactly.
        return liveParams != null && StringUtils3.isEqual(getPuidString(liveParams), puid);
    }

    public static String getPuidString(LiveParams liveParams) {
        // Concatenating with "" turns the int into its decimal string, for example 42 becomes
        // "42".
        return liveParams == null ? null : "" + liveParams.getPuid();
    }

    /**
     * Returns true when the back press was handled. A live that is streaming always consumes it,
     * even without a dialogHelper. A live being played is stopped. Otherwise it returns false so
     * the host can handle the press.
     */
    public boolean handleBack() {
        if (streaming) {
            if (dialogHelper != null)
                dialogHelper.showOptions(findViewById(R.id.streamer_window), onLiveCheckListener);

            return true;
        } else if (playerActive) {
            stopLive();
            return true;
        }

        return false;
    }

    /**
     * Resumes whichever path is active and restarts the status task for a played live. The status
     * poller is unregistered here and registered again in onPause.
     */
    public void onResume() {
        if (streaming)
            streamer.resume();

        if (playerActive) {
            livePlayer.resume();
            startStatusTask();
        }

        if (streaming || playerActive)
            pollLiveStatus();

        statusPoller.unregister();
    }

    public void onPause() {
        if (streaming)
            streamer.pause();

        // Pausing a played live cancels its status task and timer callbacks. The pending handler
        // callbacks are dropped in every case.
        if (playerActive) {
            livePlayer.pause();
            if (statusTask != null)
                statusTask.cancel(true);
            timerHandler.removeCallbacksAndMessages(null);
        }

        handler.removeCallbacksAndMessages(null);

        statusPoller.register();
    }

    public void onDestroy() {
        // Releases both children and the poller but leaves the flags as they are.
        streamer.release();
        livePlayer.release();

        statusPoller.release();
    }

    public void setOnLiveCallback(LiveEventListener listener) {
        liveCallback = listener;
    }

    public void setOnClassRoomLiveCallback(WindowStyleListener listener) {
        classRoomCallback = listener;
    }

    public boolean isSoftKeyboardShowing() {
        return softKeyboardShowing;
    }

    public void setSoftKeyboardShowing(boolean softKeyboardShowing) {
        this.softKeyboardShowing = softKeyboardShowing;

        if (streamer != null)
            streamer.setSoftKeyboardShowing(softKeyboardShowing);

        if (livePlayer != null) {
            // The player gets the keyboard flag through setInteractive.
            livePlayer.setInteractive(softKeyboardShowing);
        }
    }

    public LiveStreamer getLiveStreamer() {
        return streamer;
    }

    public LivePlayer getLivePlayer() {
        return livePlayer;
    }

    public void setWindowStyle(WindowStyle windowStyle) {
        // Routes by the current liveParams rather than the ownLive flag, and does nothing when no
        // live is set.
        if (liveParams != null) {
            if (isOwnLive(liveParams))
                streamer.setWindowStyle(windowStyle);
            else
                livePlayer.setWindowStyle(windowStyle);
        }
    }

    /**
     * This setter and those below route by ownLive. Where only one side has the control, the call
     * is ignored for the other side. For example, the title, viewer count and switch-camera
     * setters act only on the streamer.
     */
    public void setLeftButtonVisible(int visible) {
        if (ownLive)
            streamer.setLeftButtonVisibility(visible);
        else
            livePlayer.setLeftButtonVisibility(visible);
    }

    public void setTitle(String title) {
        if (ownLive)
            streamer.setTitle(title);
    }

    public void setTitleVisible(int visible) {
        if (ownLive)
            streamer.setTitleVisibility(visible);
    }

    public void setForwardVisible(int visible) {
        if (ownLive)
            streamer.setForwardButtonVisibility(visible);
        else
            livePlayer.setForwardButtonVisibility(visible);
    }

    public void setRightButtonVisible(int visible) {
        if (ownLive)
            streamer.setRightButtonVisibility(visible);
        else
            livePlayer.setRightButtonVisibility(visible);
    }

    public void setAnchorVisible(int visible) {
        if (ownLive)
            streamer.setAnchorNameVisibility(visible);
        else
            livePlayer.setAnchorNameVisibility(visible);
    }

    /**
     * An own live has no avatar to hide, so only the player is affected.
     */
    public void setAnchorImageVisible(int visible) {
        if (ownLive)
            ;//nothing to hide, do nothing
        else
            livePlayer.setAvatarVisibility(visible);
    }

    public void setTimerVisible(int visible) {
        if (ownLive)
            streamer.setTimerVisibility(visible);
        else
            livePlayer.setTimerVisibility(visible);
    }

    public void setViewRewardVisible(int visible) {
        if (ownLive)
            streamer.setRewardVisibility(visible);
        else
            livePlayer.setRewardVisibility(visible);
    }

    public void setViewerCountVisible(int visible) {
        if (ownLive)
            streamer.setViewerCountVisibility(visible);
    }

    public void setSwitchCameraVisible(int visible) {
        if (ownLive)
            streamer.setSwitchCameraVisibility(visible);
    }

    public void setZoomButtonVisible(int visible) {
        if (ownLive)
            streamer.setZoomButtonVisibility(visible);
        else
            livePlayer.setZoomButtonVisibility(visible);
    }
}
