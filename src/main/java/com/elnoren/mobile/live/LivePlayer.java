/*
 * Wraps a KSYMediaPlayer and the live-room widgets found under a supplied root view. It lays the
 * video surface out in one of three window styles and reacts to player callbacks. The constructor
 * scales the shared base size to the screen, binds the views, builds the player and applies the
 * NORMAL layout. Completion and errors post a delayed task through the shared handler, and
 * setWindowStyle routes to layoutNormal or layoutSmall, or posts a PlayerActionTask for LARGE.
 * Each layout sizes the container and surface from the video size, or from the base size while
 * that is unknown, and reports the result to the PlayerViewListener.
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

public class LivePlayer implements
        View.OnClickListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = LivePlayer.class.getSimpleName();

    /**
     * computeScreenScale multiplies the 480x640 base size by one of these factors, and SCALE_SMALL
     * also derives halfHeight.
     */
    private static final float SCALE_LARGE = 1.25F;
    private static final float SCALE_MEDIUM = 0.75F;
    private static final float SCALE_SMALL = 0.5F;

    /**
     * These statics are shared by every instance and rewritten by each constructor, so the most
     * recently constructed player decides the base size used by all layouts.
     */
    private static int baseWidth = 480;
    private static int baseHeight = 640;
    /**
     * These are computed once at class initialization from the initial 480x640, so smallWidth and
     * smallHeight stay 360x480 and halfHeight stays 320, whatever computeScreenScale later does to
     * the base size.
     */
    private static final int smallWidth = (int) (baseWidth * SCALE_MEDIUM);
    private static final int smallHeight = (int) (baseHeight * SCALE_MEDIUM);

    private static final int halfHeight = (int) (baseHeight * SCALE_SMALL);

    private PlayerViewListener callback;

    Context context;
    View controlPanel;

    KSYMediaPlayer player;
    SurfaceHolder surfaceHolder;

    private PowerManager.WakeLock wakeLock;
    private View rootView;

    private LiveDragLayout dragLayout;
    private View playerContent;
    private SurfaceView surfaceView;
    private RelativeLayout layer;

    private ProgressBar pullLoadingBar;

    private View focusPanel;
    private View statusPanel;
    private ProgressBar loadingBar;
    private TextView statusText;

    private Button statusButton;
    private View toolbar;
    private ImageButton leftButton;
    private ImageButton rightButton;
    private ImageButton forwardButton;

    private View bottomBar;
    private CircleImageView anchorAvatar;
    private TextView anchorName;
    private TextView timerText;
    private ViewReward rewardView;
    private ImageButton zoomButton;

    private int videoWidth;
    private int videoHeight;
    private long lastClickTime;
    /**
     * playable turns true once play hands a non-blank URL to the player without an exception, and
     * false after stopPlayback or reset. paused follows pause and resume. Together they decide
     * whether scheduleReload acts.
     */
    boolean playable;
    boolean paused;
    private boolean interactive;
    /**
     * The handler is bound to the constructing thread's looper and runs the delayed restart task,
     * the control-hide task and the large-layout task.
     */
    private Handler handler = new Handler();
    /**
     * This holds the style last applied by a layout method. setWindowStyle(LARGE) does not change
     * it until the delayed task lays the view out.
     */
    private WindowStyle windowStyle = WindowStyle.NORMAL;
    /**
     * scheduleReload posts this task 3 s after a completion or error. reset and each new schedule
     * cancel it first.
     */
    private Runnable autoHideRunnable = new PlayerRestartTask(this);
    private final SurfaceHolder.Callback surfaceCallback = new PlayerSurfaceCallback(this);
    /**
     * This task is posted 5 s after the controls are shown. Every call to setControlsVisible
     * cancels the pending copy before deciding whether to repost it.
     */
    private Runnable hideControlsRunnable = new HideViewTask(this);

    /**
     * isVertical selects the rotated full-screen path in layoutLarge and the height-based scale in
     * layoutSmall. screenWidth and screenHeight are raw display pixels read once at construction.
     */
    private boolean isVertical;
    private int screenWidth;
    private int screenHeight;

    public LivePlayer(final Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        // The order matters: the base size must exist before the NORMAL layout, and setWindowStyle
        // needs the views and the player created by the two calls above it.
        computeScreenScale(context);
        findViews();
        initPlayer();

        setWindowStyle(WindowStyle.NORMAL);

        // onPrepared acquires this full wake lock and stopPlayback releases it.
        PowerManager pManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "player_lock");
    }

    /**
     * The base size is reset to 480x640 before scaling, so repeated constructions do not compound.
     * Screens up to 960 px tall get 240x320, up to 1280 px get 360x480, and above 1920 px get
     * 600x800. Screens from 1281 to 1920 px keep 480x640. The compound assignment truncates the
     * float product back to int.
     */
    private void computeScreenScale(Context context) {
        baseWidth = 480;
        baseHeight = 640;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        if (screenHeight <= 960) {
            baseWidth *= SCALE_SMALL;
            baseHeight *= SCALE_SMALL;
        } else if (screenHeight <= 1280) {
            baseWidth *= SCALE_MEDIUM;
            baseHeight *= SCALE_MEDIUM;
        } else if (screenHeight > 1920) {
            baseWidth *= SCALE_LARGE;
            baseHeight *= SCALE_LARGE;
        }
    }

    private void findViews() {
        dragLayout = (LiveDragLayout) rootView.findViewById(R.id.drag_layout);

        playerContent = rootView.findViewById(R.id.player_content);
        // playerContent becomes the view the drag layout moves. Only layoutSmall turns dragging
        // on.
        dragLayout.setDragView(playerContent);

        surfaceView = (SurfaceView) rootView.findViewById(R.id.sv_player);
        // The surface is placed as a media overlay with a transparent pixel format.
        // surfaceCallback receives the holder's lifecycle events.
        surfaceView.setZOrderMediaOverlay(true);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.addCallback(surfaceCallback);

        layer = (RelativeLayout) rootView.findViewById(R.id.layer);
        pullLoadingBar = (ProgressBar) rootView.findViewById(R.id.pb_pull_loading);

        focusPanel = rootView.findViewById(R.id.focus_panel);
        focusPanel.setOnClickListener(this);

        statusPanel = rootView.findViewById(R.id.status_panel);
        loadingBar = (ProgressBar) rootView.findViewById(com.elnoren.email.R.id.pb_loading);
        statusText = (TextView) rootView.findViewById(R.id.tv_status);
        statusButton = (Button) rootView.findViewById(R.id.btn_status_operate);
        statusButton.setOnClickListener(this);

        controlPanel = rootView.findViewById(R.id.control_panel);

        toolbar = rootView.findViewById(R.id.toolbar);
        leftButton = (ImageButton) rootView.findViewById(R.id.ibtn_left);
        leftButton.setOnClickListener(this);
        rightButton = (ImageButton) rootView.findViewById(R.id.ibtn_right);
        rightButton.setOnClickListener(this);
        forwardButton = (ImageButton) rootView.findViewById(R.id.ibtn_forward);
        forwardButton.setOnClickListener(this);

        bottomBar = rootView.findViewById(com.elnoren.video.R.id.bottom_bar);
        anchorAvatar = (CircleImageView) rootView.findViewById(R.id.iv_anchor);
        anchorName = (TextView) rootView.findViewById(R.id.tv_anchor);
        timerText = (TextView) rootView.findViewById(R.id.tv_timer);
        rewardView = (ViewReward) rootView.findViewById(R.id.vr_reward);
        zoomButton = (ImageButton) rootView.findViewById(R.id.ibtn_zoom);
        zoomButton.setOnClickListener(this);
    }

    /**
     * The avatar is loaded through the Glide helper, with the default head portrait as the
     * fallback image. Both click listeners capture userId, and reset later detaches them and
     * restores the default image.
     */
    public void setAnchor(String userId, String avatarUrl, String name) {
        CommonUtils2.loadGlideImage(context, avatarUrl, anchorAvatar, R.drawable.icon_user_head_portrait);
        anchorAvatar.setOnClickListener(new AnchorAvatarClickListener(this, userId));
        anchorName.setText(name);
        anchorName.setOnClickListener(new AnchorNameClickListener(this, userId));
    }

    public void setReward(String puid, RedPaperParam param, String sid) {
        rewardView.bindWithType(2, null, puid, 12, param);
        // The reward listener receives this player together with puid, sid and the red-paper
        // parameters.
        rewardView.setOnRewardListener(new RedPaperRewardAction(this, puid, sid, param));
    }

    /**
     * This instance is registered for every player callback before any data source is set, so the
     * first play already reports to onPrepared, onInfo and onError.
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
     * Returns the player to a blank NORMAL state between streams. It cancels a pending restart,
     * forgets the video size so layoutNormal falls back to the base size, clears the anchor
     * details and their listeners, and preloads the close status. isVertical is assigned last, so
     * the layout applied here still uses the previous orientation, and the new value takes effect
     * on the next setWindowStyle.
     */
    public void reset(boolean isVertical) {
        handler.removeCallbacks(autoHideRunnable);
        videoWidth = 0;
        videoHeight = 0;
        playable = false;
        paused = false;
        setWindowStyle(WindowStyle.NORMAL);
        anchorAvatar.setImageResource(R.drawable.icon_user_head_portrait);
        anchorAvatar.setOnClickListener(null);
        anchorName.setText("");
        anchorName.setOnClickListener(null);
        hidePullLoading();
        showCloseStatus();
        this.isVertical = isVertical;
    }

    /**
     * The panel stays hidden but its children are prepared. A later showing of statusPanel
     * therefore displays the loading bar, an empty text line and the button with no click
     * listener.
     */
    private void showCloseStatus() {
        statusPanel.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        statusText.setText("");
        statusText.setVisibility(View.VISIBLE);
        statusButton.setText("关闭");
        statusButton.setOnClickListener(null);
        statusButton.setVisibility(View.VISIBLE);
    }

    public void showPullLoading() {
        pullLoadingBar.setVisibility(View.VISIBLE);
    }

    public void hidePullLoading() {
        pullLoadingBar.setVisibility(View.GONE);
    }

    public void showLoading() {
        showStatus(null);
    }

    /**
     * A null or empty message hides the text line. The action button is always hidden, so
     * showLoading produces a spinner-only panel.
     */
    public void showStatus(String message) {
        loadingBar.setVisibility(View.VISIBLE);
        if (!StringUtils3.isEmpty(message)) {
            statusText.setText(message);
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
     * An empty buttonText keeps the previous label. The click listener is replaced even when null,
     * and the button is only made visible for a non-null listener; otherwise it keeps whatever
     * visibility it had before.
     */
    public void showStatusWithAction(boolean loading, String status, String buttonText, View.OnClickListener listener) {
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
        if (!StringUtils3.isEmpty(buttonText)) {
            statusButton.setText(buttonText);
        }
        statusButton.setOnClickListener(listener);
        if (listener != null) {
            statusButton.setOnClickListener(listener);
            statusButton.setVisibility(View.VISIBLE);
        }
        statusPanel.setVisibility(View.VISIBLE);
    }

    /**
     * A null or blank URL is ignored and leaves playable unchanged. For a valid URL the player is
     * reset, given the new source and prepared asynchronously, so playback starts later in
     * onPrepared. playable is set only if none of these calls threw, and exceptions are printed
     * and swallowed.
     */
    public void play(String url) {
        try {
            if (url != null && url.trim().length() != 0) {
                player.reset();
                player.setDataSource(url);
                player.prepareAsync();
                player.setDisplay(surfaceHolder);
                playable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any pending restart is cancelled first. Then, only while a stream is playable and not
     * paused, the pull loading bar is shown and the task is reposted for 3 s. Errors arriving in
     * quick succession therefore keep pushing the task back instead of stacking copies.
     */
    private void scheduleReload() {
        handler.removeCallbacks(autoHideRunnable);
        if (playable && !paused) {
            showPullLoading();
            handler.postDelayed(autoHideRunnable, 3000);
        }
    }

    /**
     * This does nothing unless playable. The player object stays alive for a later play; only
     * release frees it.
     */
    public void stopPlayback() {
        if (playable) {
            if (player != null) {
                player.stop();
            }
            playable = false;
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A click within 400 ms of the last accepted click is dropped, and lastClickTime advances
        // only on accepted clicks. For example, clicks at 1000, 1300 and 1401 ms run the first and
        // the third.
        if (System.currentTimeMillis() - lastClickTime > 400) {
            lastClickTime = System.currentTimeMillis();
            int id = view.getId();
            if (id == R.id.ibtn_left) {
                setWindowStyle(WindowStyle.SMALL);
            } else if (id == R.id.ibtn_right) {
                callback.onShown();
            } else if (id == R.id.ibtn_forward) {
                // The forward button reaches callback.onHidden only for a logged-in session.
                if (SessionManager.getInstance(context).isLoggedIn()) {
                    callback.onHidden();
                }
            } else if (id == R.id.btn_status_operate) {
                callback.onShown();
            } else if (id == R.id.ibtn_zoom) {
                toggleWindowStyle();
            } else if (id == R.id.focus_panel) {
                // In SMALL style a tap on the video restores NORMAL. In other styles it toggles
                // the controls and posts a LiveEvent.
                if (windowStyle.equals(WindowStyle.SMALL)) {
                    setWindowStyle(WindowStyle.NORMAL);
                } else {
                    toggleControls();
                    EventBus.getDefault().post(new LiveEvent());
                }
            }
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {
    }

    @Override
    public void onPrepared(IMediaPlayer mediaPlayer) {
        Logger.d("onPrepared()");
        hidePullLoading();
        videoWidth = player.getVideoWidth();
        videoHeight = player.getVideoHeight();
        // Once real dimensions are known, reapplying the current style replaces the base-size
        // fallback layout. A zero dimension keeps the existing layout.
        if (videoWidth > 0 && videoHeight > 0) {
            setWindowStyle(windowStyle);
        }
        Logger.d("Video Width : " + videoWidth + " Height : " + videoHeight);
        player.setVideoScalingMode(2);
        player.start();
        // The lock is acquired only when it is not already held, so one release in stopPlayback
        // frees it.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mediaPlayer) {
        Logger.d("onCompletion()");
        scheduleReload();
    }

    @Override
    public boolean onInfo(IMediaPlayer mediaPlayer, int what, int extra) {
        // Buffering start and code 40020 show the pull loading bar, and buffering end and code
        // 50001 hide it. Code 40020 also reloads the player's current data source in accurate
        // mode.
        switch (what) {
            case KSYMediaPlayer.MEDIA_INFO_BUFFERING_START: // 开始缓冲
                Logger.d("Buffering Start.");
                showPullLoading();
                break;
            case KSYMediaPlayer.MEDIA_INFO_BUFFERING_END:  // 停止缓冲
                Logger.d("Buffering End.");
                hidePullLoading();
                break;
            case 50001:   // 成功重连
                Logger.d("Succeed to reload video.");
                hidePullLoading();
                break;
            case 40020:  // 尝试重连
                Logger.d("reload video");
                if (player != null) {
                    showPullLoading();
                    player.reload(player.getDataSource(), false, KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_ACCURATE);
                }
                break;
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int width, int height, int sar_num, int sar_den) {
        // 视频尺寸的改变需要重新设置
        if (videoWidth > 0 && videoHeight > 0) {
            if (width != videoWidth || height != videoHeight) {
                videoWidth = mediaPlayer.getVideoWidth();
                videoHeight = mediaPlayer.getVideoHeight();
                if (player != null) {
                    player.setVideoScalingMode(2);
                }
            }
        }
    }

    @Override
    public boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
        // Every error, whatever its code, is logged and then handed to scheduleReload, which
        // retries only for a playable, unpaused stream.
        switch (what) {
            case KSYMediaPlayer.MEDIA_ERROR_IO:
                Log.e(TAG, "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6" + what + ",extra:" + extra);
                break;
            case KSYMediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.e(TAG, "OnErrorListener, Error Unknown:" + what + ",extra:" + extra);
                break;
            default:
                Log.e(TAG, "OnErrorListener, Error:" + what + ",extra:" + extra);
                break;
        }
        scheduleReload();
        return false;
    }

    @Override
    public void onSeekComplete(IMediaPlayer mediaPlayer) {
        Log.e(TAG, "onSeekComplete()");
    }

    public void showView() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void hideView() {
        rootView.setVisibility(View.GONE);
    }

    public boolean isPlayable() {
        return playable;
    }

    /**
     * Both resume and pause are no-ops unless a stream is playable. The paused flag they maintain
     * suppresses scheduleReload.
     */
    public void resume() {
        if (player != null && playable) {
            player.start();
            paused = false;
        }
    }

    public void pause() {
        if (player != null && playable) {
            player.pause();
            paused = true;
        }
    }

    /**
     * After release the player field is null. getCurrentTimeText then returns an empty string, and
     * the layout methods skip their rotation calls.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * The panel's current visibility decides the direction, so two taps restore the original
     * state.
     */
    private void toggleControls() {
        if (controlPanel.getVisibility() == View.VISIBLE) {
            setControlsVisible(false);
        } else {
            setControlsVisible(true);
        }
    }

    /**
     * Every call refreshes the reward info and cancels a pending auto-hide. Showing the panel
     * reposts the hide task for 5 s, so each new show restarts the countdown.
     */
    private void setControlsVisible(boolean visible) {
        rewardView.requestRewardInfo();
        handler.removeCallbacks(hideControlsRunnable);
        if (visible) {
            handler.postDelayed(hideControlsRunnable, 5 * 1000);
            controlPanel.setVisibility(View.VISIBLE);
        } else {
            controlPanel.setVisibility(View.GONE);
        }
    }

    private void toggleWindowStyle() {
        if (windowStyle.equals(WindowStyle.NORMAL)) {
            setWindowStyle(WindowStyle.LARGE);
        } else {
            setWindowStyle(WindowStyle.NORMAL);
        }
    }

    /**
     * LARGE posts a LiveEvent and schedules a PlayerActionTask 200 ms later instead of laying out
     * immediately. SMALL and every other value lay out synchronously.
     */
    public void setWindowStyle(WindowStyle windowStyle) {
        if (windowStyle.equals(WindowStyle.LARGE)) {
            EventBus.getDefault().post(new LiveEvent());
            handler.postDelayed(new PlayerActionTask(this), 200);
        } else if (windowStyle.equals(WindowStyle.SMALL)) {
            layoutSmall();
        } else {
            layoutNormal();
        }
    }

    /**
     * Keeps the aspect ratio while fitting the video inside the root view's width and the base
     * height, with the container spanning the full width. For example, a root width of 1080, a
     * baseHeight of 480 and a 1280x720 video give a scale of min(0.84375, 0.6667) = 0.6667 and an
     * 853x480 surface. Without a known video size the surface takes the base size and the reported
     * height is baseHeight.
     */
    private void layoutNormal() {
        this.windowStyle = WindowStyle.NORMAL;
        int width;
        int height;
        if (videoWidth > 0 && videoHeight > 0) {
            float scale = Math.min((float) rootView.getWidth() / videoWidth, (float) baseHeight / videoHeight);
            width = (int) (videoWidth * scale);
            height = (int) (videoHeight * scale);

            ViewGroup.LayoutParams playParams = playerContent.getLayoutParams();
            playParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            playParams.height = height;

            playerContent.setLayoutParams(playParams);
            playerContent.setBackgroundColor(context.getResources().getColor(R.color.black));
            playerContent.invalidate();

            ViewGroup.LayoutParams surfaceParams = surfaceView.getLayoutParams();
            surfaceParams.width = width;
            surfaceParams.height = height;
            surfaceView.setLayoutParams(surfaceParams);
            surfaceView.invalidate();
            // The surface buffer is pinned to the scaled size only when that differs from the
            // video's own dimensions.
            if (videoWidth != width || videoHeight != height) {
                surfaceView.getHolder().setFixedSize(width, height);
            }

            surfaceView.requestLayout();
        } else {
            width = dragLayout.getWidth();
            height = baseHeight;

            ViewGroup.LayoutParams playParams = playerContent.getLayoutParams();
            playParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            playParams.height = baseHeight;

            playerContent.setLayoutParams(playParams);
            playerContent.setBackgroundColor(context.getResources().getColor(R.color.black));
            playerContent.invalidate();

            ViewGroup.LayoutParams surfaceParams = surfaceView.getLayoutParams();
            surfaceParams.width = baseWidth;
            surfaceParams.height = baseHeight;
            surfaceView.setLayoutParams(surfaceParams);
            surfaceView.invalidate();
            surfaceView.requestLayout();
        }

        // Vertical streams undo the player rotation and the rotated, offset overlay layer that
        // layoutLarge applies.
        if (isVertical) {
            if (player != null) {
                player.setRotateDegree(0);
            }
            ViewGroup.LayoutParams layerParams = layer.getLayoutParams();
            layerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layer.setLayoutParams(layerParams);
            layer.setRotation(0);
            layer.setX(0);
            layer.setY(0);
            layer.requestLayout();
        }

        dragLayout.setDragEnable(false);
        dragLayout.invalidate();
        zoomButton.setImageResource(R.drawable.ic_live_zoom_large);

        // NORMAL always shows the controls, which restarts the 5 s auto-hide.
        setControlsVisible(true);
        if (callback != null) {
            // The callback receives the drag layout's width rather than the surface width.
            callback.onWindowChanged2(windowStyle, dragLayout.getWidth(), height);
        }
    }

    /**
     * Makes the container fill the root and scales the video to the screen. For vertical streams
     * the picture is rotated 270 degrees and the overlay layer 90, so screen height is matched
     * against video width. For example, on a 1080x1920 screen a 1280x720 video gets scale
     * min(1920/1280, 1080/720) = 1.5 and a 1080x1920 surface. The layer is 1900x1080, placed at x
     * = -420 and y = 390 by integer division.
     */
    final void layoutLarge() {
        this.windowStyle = WindowStyle.LARGE;

        int width;
        int height;
        ViewGroup.LayoutParams playParams = playerContent.getLayoutParams();
        playParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        playParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playerContent.setLayoutParams(playParams);
        playerContent.setBackgroundColor(context.getResources().getColor(R.color.black));
        playerContent.invalidate();

        if (isVertical) {
            float scaleWidth;
            float scaleHeight;
            if (videoWidth > 0 && videoHeight > 0) {
                scaleWidth = (float) screenHeight / videoWidth;
                scaleHeight = (float) screenWidth / videoHeight;

            } else {
                scaleWidth = (float) screenHeight / baseWidth;
                scaleHeight = (float) screenWidth / baseHeight;
            }
            float scale = Math.min(scaleWidth, scaleHeight);
            width = (int) (videoHeight * scale);
            height = (int) (videoWidth * scale);
            ViewGroup.LayoutParams surfaceParams = surfaceView.getLayoutParams();
            surfaceParams.width = width;
            surfaceParams.height = height;
            surfaceView.setLayoutParams(surfaceParams);
            surfaceView.invalidate();
            surfaceView.getHolder().setFixedSize(width, height);

            if (player != null) {
                player.setRotateDegree(270);
            }
            ViewGroup.LayoutParams layerParams = layer.getLayoutParams();
            layerParams.width = screenHeight - 20;
            layerParams.height = screenWidth;
            layer.setLayoutParams(layerParams);
            layer.setRotation(90);
            layer.setX((screenWidth - screenHeight) / 2);
            layer.setY((screenHeight - screenWidth - 60) / 2);
            layer.requestLayout();

        } else {
            float scaleWidth;
            float scaleHeight;
            if (videoWidth > 0 && videoHeight > 0) {
                scaleWidth = (float) screenWidth / videoWidth;
                scaleHeight = (float) screenHeight / videoHeight;
            } else {
                scaleWidth = (float) screenWidth / baseWidth;
                scaleHeight = (float) screenHeight / baseHeight;
            }
            // For non-rotated streams, a 1280x720 video on a 1080x1920 screen gets scale
            // min(0.84375, 2.667) = 0.84375 and a 1080x607 surface.
            float scale = Math.min(scaleWidth, scaleHeight);
            width = (int) (videoWidth * scale);
            height = (int) (videoHeight * scale);
            ViewGroup.LayoutParams surfaceParams = surfaceView.getLayoutParams();
            surfaceParams.width = width;
            surfaceParams.height = height;
            surfaceView.setLayoutParams(surfaceParams);
            surfaceView.invalidate();
            surfaceView.getHolder().setFixedSize(width, height);

            if (isVertical) {
                if (player != null) {
                    player.setRotateDegree(0);
                }
                ViewGroup.LayoutParams layerParams = layer.getLayoutParams();
                layerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layer.setLayoutParams(layerParams);
                layer.setRotation(0);
                layer.setX(0);
                layer.setY(0);
                layer.requestLayout();
            }
        }

        // Dragging stays off in LARGE, the zoom icon switches to its shrink form, and the controls
        // reappear with a fresh auto-hide.
        dragLayout.setDragEnable(false);
        dragLayout.postInvalidate();
        zoomButton.setImageResource(R.drawable.ic_live_zoom_small);

        setControlsVisible(true);
        if (callback != null) {
            // The callback receives the root view's full size, not the surface size.
            callback.onWindowChanged2(windowStyle, rootView.getWidth(), rootView.getHeight());
        }
    }

    /**
     * Shrinks the container and surface together into a transparent floating window. Vertical
     * streams are scaled to halfHeight (320 px) tall, and the rest to smallWidth (360 px) wide. A
     * 1280x720 stream becomes 360x202 and a 720x1280 stream 180x320. Without a known size both use
     * 360x480.
     */
    private void layoutSmall() {
        this.windowStyle = WindowStyle.SMALL;

        int width;
        int height;
        if (videoWidth > 0 && videoHeight > 0) {
            float scale;
            if (isVertical) {
                scale = (float) halfHeight / videoHeight;
            } else {
                scale = (float) smallWidth / videoWidth;
            }
            width = (int) (videoWidth * scale);
            height = (int) (videoHeight * scale);

            ViewGroup.LayoutParams playParams = playerContent.getLayoutParams();
            playParams.width = width;
            playParams.height = height;
            playerContent.setLayoutParams(playParams);
            playerContent.setBackgroundColor(context.getResources().getColor(io.vov.vitamio.R.color.transparent));
            playerContent.invalidate();

            ViewGroup.LayoutParams surfaceParams = surfaceView.getLayoutParams();
            surfaceParams.width = width;
            surfaceParams.height = height;
            surfaceView.setLayoutParams(surfaceParams);
            surfaceView.invalidate();
            surfaceView.getHolder().setFixedSize(width, height);
        } else {
            width = smallWidth;
            height = smallHeight;
            ViewGroup.LayoutParams playParams = playerContent.getLayoutParams();
            playParams.width = width;
            playParams.height = height;
            playerContent.setLayoutParams(playParams);
            playerContent.setBackgroundColor(context.getResources().getColor(io.vov.vitamio.R.color.transparent));
            playerContent.invalidate();

            ViewGroup.LayoutParams surfaceParams = surfaceView.getLayoutParams();
            surfaceParams.width = smallWidth;
            surfaceParams.height = smallHeight;
            surfaceView.setLayoutParams(surfaceParams);
            surfaceView.invalidate();
            surfaceView.getHolder().setFixedSize(smallWidth, smallHeight);
        }

        if (isVertical) {
            if (player != null) {
                player.setRotateDegree(0);
            }
            ViewGroup.LayoutParams layerParams = layer.getLayoutParams();
            layerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layer.setLayoutParams(layerParams);
            layer.setRotation(0);
            layer.setX(0);
            layer.setY(0);
            layer.requestLayout();
        }

        // Dragging is enabled only in this style, the controls are hidden, and the callback
        // receives the small window's own width and height.
        dragLayout.setDragEnable(true);
        dragLayout.postInvalidate();
        zoomButton.setImageResource(R.drawable.ic_live_zoom_large);

        setControlsVisible(false);
        if (callback != null) {
            callback.onWindowChanged2(windowStyle, width, height);
        }
    }

    public void setCallback(PlayerViewListener callback) {
        this.callback = callback;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * The current position is formatted by LiveLauncher.toSecondsText, and an empty string is
     * returned once release has nulled the player.
     */
    public String getCurrentTimeText() {
        return player == null ? "" : LiveLauncher.toSecondsText(player.getCurrentPosition());
    }

    /**
     * These setters pass an Android View visibility constant straight to the matching widget
     * without touching the layout or the control timer.
     */
    public void setLeftButtonVisibility(int visibility) {
        leftButton.setVisibility(visibility);
    }

    public void setAvatarVisibility(int visibility) {
        anchorAvatar.setVisibility(visibility);
    }

    public void setAnchorNameVisibility(int visibility) {
        anchorName.setVisibility(visibility);
    }

    public void setForwardButtonVisibility(int visibility) {
        forwardButton.setVisibility(visibility);
    }

    public void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public void setTimerVisibility(int visibility) {
        timerText.setVisibility(visibility);
    }

    public void setRewardVisibility(int visibility) {
        rewardView.setVisibility(visibility);
    }

    public void setZoomButtonVisibility(int visibility) {
        zoomButton.setVisibility(visibility);
    }

}
