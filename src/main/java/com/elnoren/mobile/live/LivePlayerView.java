/*
 * Drives a live or replay video pane: it owns a KSYMediaPlayer that draws into a SurfaceView,
 * receives every player callback itself, and shows loading, status, progress and anchor info over
 * the video. Playback starts with playUrl, and the asynchronous prepare ends in onPrepared, which
 * sizes the surface, starts the player, begins the once-a-second progress loop and takes the wake
 * lock; stopPlayback and release undo this. The pane has three layouts (NORMAL, LARGE, SMALL)
 * chosen through setWindowStyle. Each layout is sized from the video dimensions when known, or
 * else from base sizes scaled to the screen height, and is reported to the registered
 * PlayerViewListener. Small helper classes in the same package read and write its package-visible
 * fields such as player, context and seekPosition.
 */
package com.elnoren.mobile.live;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elnoren.mobile.live.event.LiveEvent;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.redpaper.RedPaperParam;
import com.elnoren.mobile.redpaper.ViewReward;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

public class LivePlayerView implements View.OnClickListener, LiveChatFragment2.BarrageDelayProvider, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener {

    /**
     * Factors applied to the 480x640 base size according to screen height; the medium and small
     * factors also fix the SMALL and MINI sizes below.
     */
    private static final float SCALE_LARGE = 1.25f;
    private static final float SCALE_MEDIUM = 0.75f;
    private static final float SCALE_SMALL = 0.5f;
    private static final String TAG = LivePlayerView.class.getSimpleName();
    /**
     * These are static but rescaled by initScale in every constructor, so the most recently
     * constructed view decides them for all instances.
     */
    private static int baseWidth = 480;
    private static int baseHeight = 640;
    /**
     * Computed once at class load from the unscaled 480x640, so they stay 360x480 and 320 high
     * whatever initScale does later.
     */
    private static final int SMALL_WIDTH = (int) (baseWidth * SCALE_MEDIUM);
    private static final int SMALL_HEIGHT = (int) (baseHeight * SCALE_MEDIUM);
    private static final int MINI_HEIGHT = (int) (baseHeight * SCALE_SMALL);
    private View rootView;

    private int screenWidth;
    private int screenHeight;
    /**
     * Time of the last accepted click, used by the 400 ms guard in onClick.
     */
    private long lastClickTime;
    private LiveDragLayout dragLayout;
    private View playerContent;
    private SurfaceView surfaceView;
    private RelativeLayout layer;
    private ProgressBar pullLoading;
    private View focusPanel;
    private View statusPanel;
    private ProgressBar loadingBar;
    private TextView statusText;
    private Button statusButton;

    private View toolbar;
    View controlPanel;
    private ImageButton leftButton, forwardButton, zoomButton, playButton;

    private View bottomBar;
    private CircleImageView anchorImage;
    private TextView anchorName;
    private TextView timerText;
    private SeekBar progressBar;
    private ViewReward rewardView;
    /**
     * Last position the user dragged to, written by LiveSeekListener and applied when the drag
     * ends.
     */
    int seekPosition = 0;

    private int videoWidth, videoHeight;
    private WindowStyle windowStyle = WindowStyle.NORMAL;
    /**
     * prepared is set only by onPrepared and cleared by playUrl and stopPlayback. playing is set
     * as soon as a URL is submitted, before preparation finishes. paused changes only in pause and
     * resume.
     */
    boolean prepared;
    boolean paused, playing;
    /**
     * When true, LARGE shows the video in a layer turned 90 degrees, and the other layouts undo
     * that turn.
     */
    private boolean rotated;
    private boolean isLocked;

    Context context;
    KSYMediaPlayer player;
    SurfaceHolder surfaceHolder;
    private PlayerViewListener callback;

    /**
     * Both handlers bind to the looper of the constructing thread; uiHandler runs only the
     * progress loop, and handler runs the hide, reload and refresh tasks.
     */
    private Handler handler = new Handler();
    private Handler uiHandler = new Handler();
    private PowerManager.WakeLock wakeLock;

    public LivePlayerView(Context context, View view) {
        this.context = context;
        this.rootView = view;

        // The base size must be scaled and the views bound before setWindowStyle lays out the
        // NORMAL pane, because that layout reads both.
        initScale(context);
        bindViews();
        initPlayer();
        setWindowStyle(WindowStyle.NORMAL);

        // The full wake lock is acquired in onPrepared and released in stopPlayback.
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, "replay_lock");
    }

    private void initScale(Context context) {
        // The static base is reset first so this instance's scaling does not compound on the
        // previous instance's result.
        baseWidth = 480;
        baseHeight = 640;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Example: a screen 1280 high gives 360x480, one 960 or lower gives 240x320, and one above
        // 1920 gives 600x800; each compound assignment truncates back to int.
        if (screenHeight <= 960) {
            baseWidth *= SCALE_SMALL;
            baseHeight *= SCALE_SMALL;
        } else if (screenHeight > 960 && screenHeight <= 1280) {
            baseWidth *= SCALE_MEDIUM;
            baseHeight *= SCALE_MEDIUM;
        } else if (screenHeight > 1280 && screenHeight <= 1920) {
            // base size is kept as is
        } else {
            baseWidth *= SCALE_LARGE;
            baseHeight *= SCALE_LARGE;
        }
    }

    private void bindViews() {
        dragLayout = rootView.findViewById(R.id.drag_layout);

        playerContent = rootView.findViewById(R.id.player_content);
        // The drag layout moves playerContent, but dragging is enabled only in the SMALL layout.
        dragLayout.setDragView(playerContent);

        surfaceView = rootView.findViewById(R.id.sv_player);
        surfaceView.setZOrderMediaOverlay(true);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // surfaceCallback is already assigned here because field initializers run before the
        // constructor body.
        surfaceHolder.addCallback(surfaceCallback);

        layer = rootView.findViewById(R.id.layer);

        pullLoading = rootView.findViewById(R.id.pb_pull_loading);

        focusPanel = rootView.findViewById(R.id.focus_panel);
        focusPanel.setOnClickListener(this);

        statusPanel = rootView.findViewById(R.id.status_panel);
        loadingBar = rootView.findViewById(com.elnoren.email.R.id.pb_loading);
        statusText = rootView.findViewById(R.id.tv_status);
        statusButton = rootView.findViewById(R.id.btn_status_operate);
        statusButton.setOnClickListener(this);

        controlPanel = rootView.findViewById(R.id.control_panel);
        toolbar = rootView.findViewById(R.id.toolbar);
        leftButton = rootView.findViewById(R.id.ibtn_left);
        leftButton.setOnClickListener(this);
        forwardButton = rootView.findViewById(R.id.ibtn_forward);
        forwardButton.setOnClickListener(this);

        bottomBar = rootView.findViewById(com.elnoren.video.R.id.bottom_bar);
        anchorImage = rootView.findViewById(R.id.iv_anchor);
        anchorName = rootView.findViewById(R.id.tv_anchor);
        timerText = rootView.findViewById(R.id.tv_timer);
        rewardView = rootView.findViewById(R.id.vr_reward);
        zoomButton = rootView.findViewById(R.id.ibtn_zoom);
        zoomButton.setOnClickListener(this);
        playButton = rootView.findViewById(com.elnoren.video.R.id.ibtn_play);
        playButton.setOnClickListener(this);
        progressBar = rootView.findViewById(R.id.sb_progress);
        progressBar.setOnSeekBarChangeListener(seekListener);
    }

    /**
     * Sets the seek bar and writes "elapsed/total" into the timer, using pos when it is positive
     * and the player's current position otherwise. It then re-posts progressRunnable so that it
     * runs again in one second. It returns the position shown, or returns -1 without re-posting
     * once the player has been released, which ends the loop.
     */
    public int updateProgress(int pos) {
        if (player == null) {
            return -1;
        }

        // For example, after a drag to 65000, updateProgress(65000) shows that target rather than
        // reading the player.
        long position = pos > 0 ? pos : player.getCurrentPosition();
        long duration = player.getDuration();
        progressBar.setMax((int) duration);
        progressBar.setProgress((int) position);

        if (position >= 0) {
            // Both formatted times go to stripHoursAll together, and its two results become the
            // halves of the timer text.
            String[] strs = LiveLauncher.stripHoursAll(LiveLauncher.formatDuration(position), LiveLauncher.formatDuration(duration));
            String text = strs[0] + "/" + strs[1];
            timerText.setText(text);
        }

        // Removing first keeps a single pending update even when the seek listener calls this
        // while the loop is already running.
        uiHandler.removeCallbacks(progressRunnable);
        uiHandler.postDelayed(progressRunnable, 1000);
        return (int) position;
    }

    public void setAnchorInfo(final String anchorId, final String anchorUrl, final String name) {
        CommonUtils2.loadGlideImage(context, anchorUrl, anchorImage, R.drawable.icon_user_head_portrait);
        // An avatar tap goes through AnchorClickListener, which acts only when logged in; a name
        // tap goes through LoginClickListener. Both carry the same anchorId.
        anchorImage.setOnClickListener(new AnchorClickListener(this, anchorId));
        anchorName.setText(name);
        anchorName.setOnClickListener(new LoginClickListener(this, anchorId));
    }

    public void setReward(final String chatRoomId, RedPaperParam param, String accountId) {
        rewardView.bindWithType(2, null, chatRoomId, 12, param);
        // Reward actions are handed to RewardViewerListener together with the room, the account
        // and the param.
        rewardView.setOnRewardListener(new RewardViewerListener(this, chatRoomId, accountId, param));
    }


    /**
     * Registers this object for buffering, prepare, completion, info, size, error and seek events,
     * so every player state change comes back through the methods below.
     */
    private void initPlayer() {
        player = new KSYMediaPlayer.Builder(context).build();
        player.setOnBufferingUpdateListener(this);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnInfoListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnErrorListener(this);
        player.setOnSeekCompleteListener(this);
        player.setScreenOnWhilePlaying(true);
        player.setBufferTimeMax(3.0f);
        player.setTimeout(20, 30);
    }

    /**
     * Returns the pane to its empty state for a new stream. It clears the video size, so NORMAL
     * falls back to the base size, clears the playing flags, blanks the anchor info and its click
     * handlers, hides the pull spinner and prepares the status children in loading form. rotated
     * is stored last, so the NORMAL layout done here still follows the previous value.
     */
    public void reset(boolean rotated) {
        handler.removeCallbacksAndMessages(hideRunnable);
        videoWidth = videoHeight = 0;
        playing = paused = false;
        setWindowStyle(WindowStyle.NORMAL);

        anchorImage.setImageResource(R.drawable.icon_user_head_portrait);
        anchorImage.setOnClickListener(null);
        anchorName.setText("");
        anchorName.setOnClickListener(null);

        hideLoading();
        showLoading2();
        this.rotated = rotated;
    }

    /**
     * Hides the status panel but prepares its children (spinner, empty text, and a close button
     * with no listener), so that showing the panel later reveals them in that state.
     */
    private void showLoading2() {
        statusPanel.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        statusText.setText("");
        statusText.setVisibility(View.VISIBLE);
        statusButton.setText("关闭");
        statusButton.setOnClickListener(null);
        statusButton.setVisibility(View.VISIBLE);
    }

    /**
     * pullLoading is the spinner over the video used for buffering and reloads, separate from the
     * status panel's loadingBar.
     */
    public void showLoading() {
        pullLoading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        pullLoading.setVisibility(View.GONE);
    }

    public void showDefaultStatus() {
        showStatus((String) null);
    }

    /**
     * A null or empty status hides the text line, and the action button is always hidden here.
     */
    public void showStatus(String status) {
        loadingBar.setVisibility(View.VISIBLE);
        if (!StringUtils3.isEmpty(status)) {
            statusText.setText(status);
            statusText.setVisibility(View.VISIBLE);
        } else {
            statusText.setVisibility(View.GONE);
        }
        statusButton.setVisibility(View.GONE);
        statusPanel.setVisibility(View.VISIBLE);
    }

    public void hideStatus() {
        statusPanel.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * An empty operText keeps the button's previous label. A null listener clears the click
     * handler but leaves the button's visibility as it was.
     */
    public void setStatus(boolean loading, String status, String operText, View.OnClickListener listener) {
        if (loading) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.GONE);
        }

        statusText.setText(status);
        if (!StringUtils3.isEmpty(status)) {
            statusText.setVisibility(View.VISIBLE);
        } else {
            statusText.setVisibility(View.GONE);
        }

        if (!StringUtils3.isEmpty(operText)) {
            statusButton.setText(operText);
        }

        statusButton.setOnClickListener(listener);
        if (listener != null) {
            statusButton.setOnClickListener(listener);
            statusButton.setVisibility(View.VISIBLE);
        }

        statusPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Null or blank URLs are ignored. Otherwise the player is reset and prepared asynchronously,
     * and playing is set at once, so pause, resume and stopPlayback act even before onPrepared
     * arrives. Any exception is printed and swallowed, leaving the flags as they were when it was
     * thrown.
     */
    public void playUrl(String url) {
        try {
            if (url != null && url.trim().length() != 0) {
                prepared = false;
                // The reset returns the player to its idle state so that it accepts a new data
                // source after a previous one.
                player.reset();
                player.setDataSource(url);
                player.prepareAsync();
                player.setDisplay(surfaceHolder);
                playing = true;
                playButton.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While playing and not paused, this shows the pull spinner and posts hideRunnable to run
     * after 3 seconds. It is called after errors and after completions that arrive before prepare.
     */
    private void scheduleAutoHide() {
        handler.removeCallbacksAndMessages(hideRunnable);
        if (playing && !paused) {
            showLoading();
            handler.postDelayed(hideRunnable, 3000);
        }
    }

    /**
     * prepared is always cleared, but the stop, the wake lock release and the icon change happen
     * only while playing is true, so a second call does nothing more.
     */
    public void stopPlayback() {
        prepared = false;
        if (playing) {
            if (player != null) {
                player.stop();
            }

            if (wakeLock.isHeld()) {
                wakeLock.release();
            }

            playing = false;
            playButton.setImageResource(R.drawable.ic_play_circle_outline_white_24dp);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks within 400 ms of the last accepted one are dropped, and they don't move
        // lastClickTime; taps every 300 ms are therefore accepted every other time.
        if (System.currentTimeMillis() - lastClickTime <= 400) {
            return;
        }

        lastClickTime = System.currentTimeMillis();
        int id = v.getId();
        // A tap on the video returns a SMALL pane to NORMAL; in the other styles it toggles the
        // controls and posts a LiveEvent.
        if (id == R.id.focus_panel) {
            if (windowStyle.equals(WindowStyle.SMALL)) {
                setWindowStyle(WindowStyle.NORMAL);
            } else {
                toggleControls();
                EventBus.getDefault().post(new LiveEvent());
            }
            return;
        }

        // Every other button first shows the controls and restarts their 5 second auto-hide.
        setControlsVisible(true);
        if (id == R.id.ibtn_left) {
            callback.onShown();
        } else if (id == R.id.ibtn_forward) {
            // The forward button does nothing unless a session is logged in, though the controls
            // have already been shown.
            if (!SessionManager.getInstance(context).isLoggedIn()) {
                return;
            }

            callback.onHidden();
        } else if (id == R.id.btn_status_operate) {
            callback.onShown();
        } else if (id == R.id.ibtn_zoom) {
            toggleWindowStyle();
        } else if (id == com.elnoren.video.R.id.ibtn_play) {
            togglePlayPause();
        }
    }

    /**
     * With nothing playing, this replays the player's current data source from the start through
     * playUrl; otherwise it toggles between pause and resume.
     */
    private void togglePlayPause() {
        if (!playing) {
            if (player != null) {
                playUrl(player.getDataSource());
            }
        } else if (paused) {
            resume();
        } else {
            pause();
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

    }

    /**
     * Runs when prepareAsync finishes. It records the video size and reapplies the current style
     * so the surface matches it, keeping the existing layout if the size is still zero. It then
     * starts playback, starts the progress loop and hides the status panel.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        Logger.d("onPrepared()");
        prepared = true;
        hideLoading();

        videoWidth = player.getVideoWidth();
        videoHeight = player.getVideoHeight();
        if (videoWidth > 0 && videoHeight > 0) {
            setWindowStyle(windowStyle);
        }
        Logger.d("Video Width : " + videoWidth + " Height : " + videoHeight);

        player.setVideoScalingMode(2);
        player.start();
        // Passing 0 makes updateProgress read the player's position and start its one-second loop.
        updateProgress(0);

        hideStatus();
        // The lock is acquired on prepare only when not already held, since stopPlayback releases it once.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        Logger.d("onCompletion()");
        // prepared must be read before stopPlayback clears it. A completion before onPrepared sets
        // playing back to true so that scheduleAutoHide passes its playing check.
        boolean preparedCache = this.prepared;
        stopPlayback();
        if (!preparedCache) {
            playing = true;
            scheduleAutoHide();
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        switch (what) {
            // The buffering start and end info codes toggle the spinner.
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                Logger.d("Buffering Start.");
                showLoading();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                Logger.d("Buffering End.");
                hideLoading();
                break;
            // Info 40020 reloads the same source in accurate mode with the spinner shown, and
            // 50001 hides the spinner again.
            case 40020:
                Logger.d("reload video");
                if (player != null) {
                    showLoading();
                    player.reload(player.getDataSource(), false, KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_ACCURATE);
                }
                break;
            case 50001:
                Logger.d("Succeed to reload video.");
                hideLoading();
                break;
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
        // Non-positive sizes and repeats of the known size are ignored. Otherwise the size is read
        // back from the player and the current style is reapplied so the surface follows the new
        // shape.
        if (width > 0 && height > 0) {
            if (width == videoWidth && height == videoHeight) {
                return;
            }
            videoWidth = iMediaPlayer.getVideoWidth();
            videoHeight = iMediaPlayer.getVideoHeight();
            if (videoWidth > 0 && videoHeight > 0) {
                setWindowStyle(windowStyle);
            }

            if (player != null) {
                player.setVideoScalingMode(2);
            }
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Only the log text depends on the error code; every error then goes through
        // scheduleAutoHide.
        switch (what) {
            case IMediaPlayer.MEDIA_ERROR_IO:
                Log.e(TAG, "网络连接超时" + what + ",extra:" + extra);
                break;
            case IMediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.e(TAG, "OnErrorListener, Error Unknown:" + what + ",extra:" + extra);
                break;
            default:
                Log.e(TAG, "OnErrorListener, Error:" + what + ",extra:" + extra);
                break;
        }

        scheduleAutoHide();
        return false;
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        Log.e(TAG, "onSeekComplete()");
    }

    public void showView() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void hideView() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * True from playUrl until stopPlayback, including while paused.
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * Restarts the player only while a stream is playing, but the button shows the pause icon in
     * every case.
     */
    public void resume() {
        if (player != null && playing) {
            player.start();
            paused = false;
        }
        playButton.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
    }

    /**
     * Pauses only while a stream is playing, but the button shows the play icon in every case.
     */
    public void pause() {
        if (player != null && playing) {
            player.pause();
            paused = true;
        }
        playButton.setImageResource(R.drawable.ic_play_circle_outline_white_24dp);
    }

    /**
     * After this, player is null: updateProgress returns -1, getDelay returns an empty string and
     * the null checks elsewhere skip player calls. No new player is built here.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void toggleControls() {
        if (controlPanel.getVisibility() == View.VISIBLE) {
            setControlsVisible(false);
        } else {
            setControlsVisible(true);
        }
    }

    private Runnable hideControlsRunnable = new HideViewTask2(this);

    /**
     * Each call asks the reward view to refresh and cancels the pending auto-hide. Showing
     * re-posts the auto-hide for 5 seconds, so repeated taps keep the controls up.
     */
    private void setControlsVisible(boolean visible) {
        rewardView.requestRewardInfo();

        handler.removeCallbacks(hideControlsRunnable);
        if (visible) {
            handler.postDelayed(hideControlsRunnable, 5000);
            controlPanel.setVisibility(View.VISIBLE);
        } else {
            controlPanel.setVisibility(View.GONE);
        }
    }

    /**
     * From NORMAL the zoom button goes to LARGE; from LARGE or SMALL it goes back to NORMAL.
     */
    private void toggleWindowStyle() {
        if (windowStyle.equals(WindowStyle.NORMAL)) {
            setWindowStyle(WindowStyle.LARGE);
        } else {
            setWindowStyle(WindowStyle.NORMAL);
        }
    }

    /**
     * SMALL and NORMAL are laid out at once, while LARGE posts a LiveEvent and defers the work to
     * RefreshViewTask 200 ms later. A null style throws, because equals is called on it.
     */
    public void setWindowStyle(WindowStyle windowStyle) {
        if (windowStyle.equals(WindowStyle.LARGE)) {
            EventBus.getDefault().post(new LiveEvent());
            handler.postDelayed(new RefreshViewTask(this), 200);
        } else if (windowStyle.equals(WindowStyle.SMALL)) {
            layoutSmall();
        } else {
            layoutNormal();
        }
    }

    /**
     * Fills the width and picks a height so the video fits both the root width and the base height
     * while keeping its shape. Example: a root 1080 wide, a base height of 640 and a 1280x720
     * video give a scale of min(0.84375, 0.889) = 0.84375, so the surface is 1080x607 and the
     * content is 607 high.
     */
    private void layoutNormal() {
        windowStyle = WindowStyle.NORMAL;
        int viewWidth, viewHeight;

        if (videoWidth > 0 && videoHeight > 0) {
            float scale = Math.min((float) rootView.getWidth() / videoWidth, (float) baseHeight / videoHeight);
            viewWidth = (int) (videoWidth * scale);
            viewHeight = (int) (videoHeight * scale);

            ViewGroup.LayoutParams contentLP = playerContent.getLayoutParams();
            contentLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
            contentLP.height = viewHeight;
            playerContent.setLayoutParams(contentLP);
            playerContent.invalidate();

            ViewGroup.LayoutParams surfaceLP = surfaceView.getLayoutParams();
            surfaceLP.width = viewWidth;
            surfaceLP.height = viewHeight;
            surfaceView.setLayoutParams(surfaceLP);
            surfaceView.invalidate();

            // The surface buffer is fixed to the view size only when scaling changed it from the
            // video size.
            if (videoWidth != viewWidth || videoHeight != viewHeight) {
                surfaceView.getHolder().setFixedSize(viewWidth, viewHeight);
            }

            surfaceView.requestLayout();
        } else {
            // Without a known video size, the content takes the base height and the surface takes
            // the base size.
            viewWidth = dragLayout.getWidth();
            viewHeight = baseHeight;

            ViewGroup.LayoutParams contentLP = playerContent.getLayoutParams();
            contentLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
            contentLP.height = baseHeight;
            playerContent.setLayoutParams(contentLP);
            playerContent.invalidate();

            ViewGroup.LayoutParams surfaceLP = surfaceView.getLayoutParams();
            surfaceLP.width = baseWidth;
            surfaceLP.height = baseHeight;
            surfaceView.setLayoutParams(surfaceLP);
            surfaceView.invalidate();
            surfaceView.getHolder().setFixedSize(baseWidth, baseHeight);
            surfaceView.requestLayout();
        }

        // Undoes LARGE's rotation by zeroing the player rotation and restoring the layer to full
        // size, no turn and the origin.
        if (rotated) {
            if (player != null) {
                player.setRotateDegree(0);
            }

            ViewGroup.LayoutParams layerLP = layer.getLayoutParams();
            layerLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layerLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layer.setLayoutParams(layerLP);
            layer.setRotation(0);
            layer.setX(0);
            layer.setY(0);
            layer.requestLayout();
        }

        // Dragging is off outside SMALL.
        dragLayout.setDragEnable(false);
        dragLayout.invalidate();

        zoomButton.setImageResource(R.drawable.ic_live_zoom_large);
        setControlsVisible(true);

        if (callback != null) {
            // The callback receives the drag layout's width and the computed height.
            callback.onWindowChanged2(windowStyle, dragLayout.getWidth(), viewHeight);
        }
    }

    /**
     * Fills the root with the content and fits the video to the screen. Without rotation, a
     * 1280x720 video on a 1080x1920 screen scales by min(0.84375, 2.67) to 1080x607.
     */
    final void layoutLarge() {
        windowStyle = WindowStyle.LARGE;
        int viewWidth, viewHeight;

        ViewGroup.LayoutParams contentLP = playerContent.getLayoutParams();
        contentLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playerContent.setLayoutParams(contentLP);
        playerContent.invalidate();

        if (rotated) {
            // video is shown in landscape by rotating the layer
            float scaleWidth, scaleHeight;
            if (videoWidth > 0 && videoHeight > 0) {
                // Here the video's width runs along the screen's height: for 1280x720 on 1080x1920
                // the scale is min(1920/1280, 1080/720) = 1.5, and the surface gets the swapped
                // size 1080 wide by 1920 high.
                scaleWidth = (float) screenHeight / videoWidth;
                scaleHeight = (float) screenWidth / videoHeight;
            } else {
                scaleWidth = (float) screenHeight / baseWidth;
                scaleHeight = (float) screenWidth / baseHeight;
            }
            float scale = Math.min(scaleWidth, scaleHeight);
            viewWidth = (int) (videoHeight * scale);
            viewHeight = (int) (videoWidth * scale);
            ViewGroup.LayoutParams surfaceLP = surfaceView.getLayoutParams();
            surfaceLP.width = viewWidth;
            surfaceLP.height = viewHeight;
            surfaceView.setLayoutParams(surfaceLP);
            surfaceView.invalidate();
            surfaceView.getHolder().setFixedSize(viewWidth, viewHeight);

            if (player != null) {
                player.setRotateDegree(270);
            }

            ViewGroup.LayoutParams layerLP = layer.getLayoutParams();
            // The layer takes the swapped screen size, 20 pixels shorter, is turned 90 degrees and
            // is shifted back over the screen. On 1080x1920, x = (1080-1920)/2 = -420 and y =
            // (1920-1080-60)/2 = 390 with integer division.
            layerLP.width = screenHeight - 20;
            layerLP.height = screenWidth;
            layer.setLayoutParams(layerLP);
            layer.setRotation(90);
            layer.setX((screenWidth - screenHeight) / 2);
            layer.setY((screenHeight - screenWidth - 60) / 2);
            layer.requestLayout();
        } else {
            float scaleWidth, scaleHeight;
            if (videoWidth > 0 && videoHeight > 0) {
                scaleWidth = (float) screenWidth / videoWidth;
                scaleHeight = (float) screenHeight / videoHeight;
            } else {
                scaleWidth = (float) screenWidth / baseWidth;
                scaleHeight = (float) screenHeight / baseHeight;
            }

            // Taking the smaller ratio keeps the whole video inside the screen.
            float scale = Math.min(scaleWidth, scaleHeight);
            viewWidth = (int) (videoWidth * scale);
            viewHeight = (int) (videoHeight * scale);
            ViewGroup.LayoutParams surfaceLP = surfaceView.getLayoutParams();
            surfaceLP.width = viewWidth;
            surfaceLP.height = viewHeight;
            surfaceView.setLayoutParams(surfaceLP);
            surfaceView.invalidate();
            surfaceView.getHolder().setFixedSize(viewWidth, viewHeight);

            if (rotated) {
                if (player != null) {
                    player.setRotateDegree(0);
                }

                ViewGroup.LayoutParams layerLP = layer.getLayoutParams();
                layerLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layerLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layer.setLayoutParams(layerLP);
                layer.setRotation(0);
                layer.setX(0);
                layer.setY(0);
                layer.requestLayout();
            }
        }

        dragLayout.setDragEnable(false);
        dragLayout.postInvalidate();

        zoomButton.setImageResource(R.drawable.ic_live_zoom_small);
        setControlsVisible(true);

        if (callback != null) {
            // LARGE reports the full root size to the callback.
            callback.onWindowChanged2(windowStyle, rootView.getWidth(), rootView.getHeight());
        }
    }

    /**
     * Shrinks the content to a draggable mini pane. Unrotated, a 1280x720 video uses 360/1280 =
     * 0.28125 to get 360x202; rotated, it uses 320/720 to get 568x320.
     */
    private void layoutSmall() {
        windowStyle = WindowStyle.SMALL;
        int viewWidth, viewHeight;

        if (videoWidth > 0 && videoHeight > 0) {
            float scale;
            if (rotated) {
                scale = (float) MINI_HEIGHT / videoHeight;
            } else {
                scale = (float) SMALL_WIDTH / videoWidth;
            }
            viewWidth = (int) (videoWidth * scale);
            viewHeight = (int) (videoHeight * scale);
            ViewGroup.LayoutParams contentLP = playerContent.getLayoutParams();
            contentLP.width = viewWidth;
            contentLP.height = viewHeight;
            playerContent.setLayoutParams(contentLP);
            playerContent.invalidate();

            ViewGroup.LayoutParams surfaceLP = surfaceView.getLayoutParams();
            surfaceLP.width = viewWidth;
            surfaceLP.height = viewHeight;
            surfaceView.setLayoutParams(surfaceLP);
            surfaceView.invalidate();
            surfaceView.getHolder().setFixedSize(viewWidth, viewHeight);
        } else {
            // Without a known video size, the fixed 360x480 pane is used.
            viewWidth = SMALL_WIDTH;
            viewHeight = SMALL_HEIGHT;
            ViewGroup.LayoutParams contentLP = playerContent.getLayoutParams();
            contentLP.width = SMALL_WIDTH;
            contentLP.height = SMALL_HEIGHT;
            playerContent.setLayoutParams(contentLP);
            playerContent.invalidate();

            ViewGroup.LayoutParams surfaceLP = surfaceView.getLayoutParams();
            surfaceLP.width = SMALL_WIDTH;
            surfaceLP.height = SMALL_HEIGHT;
            surfaceView.setLayoutParams(surfaceLP);
            surfaceView.invalidate();
            surfaceView.getHolder().setFixedSize(SMALL_WIDTH, SMALL_HEIGHT);
        }

        if (rotated) {
            if (player != null) {
                player.setRotateDegree(0);
            }

            ViewGroup.LayoutParams layerLP = layer.getLayoutParams();
            layerLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layerLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layer.setLayoutParams(layerLP);
            layer.setRotation(0);
            layer.setX(0);
            layer.setY(0);
            layer.requestLayout();
        }

        // Only SMALL enables dragging, and it hides the controls instead of showing them.
        dragLayout.setDragEnable(true);
        dragLayout.postInvalidate();

        zoomButton.setImageResource(R.drawable.ic_live_zoom_large);
        setControlsVisible(false);

        if (callback != null) {
            // The callback receives the mini pane's own size.
            callback.onWindowChanged2(windowStyle, viewWidth, viewHeight);
        }
    }

    public void setCallback(PlayerViewListener listener) {
        this.callback = listener;
    }

    public void setLocked(boolean locked) {
        this.isLocked = locked;
    }


    /**
     * These helpers capture this and are created before the constructor body runs, so bindViews
     * can register them.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new LiveSeekListener(this);
    private Runnable progressRunnable = new ProgressUpdater(this);
    /**
     * hideRunnable is the PlayerReloadTask that scheduleAutoHide posts.
     */
    private Runnable hideRunnable = new PlayerReloadTask(this);
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

    @Override
    public String getDelay() {
        // Gives the playback position as seconds text for the chat barrage, or an empty string
        // once the player has been released.
        return player == null ? "" : LiveLauncher.toSecondsText(player.getCurrentPosition());
    }

}
