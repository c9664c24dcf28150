/*
 * Keeps the broadcaster's session as flags (released, ready, previewing, pushing, paused) and
 * reports changes to a StreamerListener. All timed work runs as tasks on one Handler: startPush
 * posts a tick after 1 s and a check after 5 s. update and checkStatus repost themselves while
 * pushing. stopStreaming and release cancel every pending task at once. The status overlay is
 * shown through showStatus and hides itself after 3 s unless asked to stay.
 */
package com.elnoren.mobile.live;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.mobile.redpaper.RedPaperParam;
import com.elnoren.mobile.redpaper.ViewReward;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * The broadcaster's side of a live session: preview, push state, push timer and the status
 * overlay of the streamer window. The app ships no camera or RTMP push engine, so the preview
 * and the push are kept as state here (ready, previewing, pushing, elapsed time) and reported to
 * the StreamerListener as the engine would.
 */
public class LiveStreamer implements View.OnClickListener {

    /**
     * Passed to onPushStatus: PUSHING from startPush, STOP from stopStreaming.
     */
    public enum PushStatus {
        STOP, PUSHING
    }

    final Context context;
    private final View rootView;
    private StreamerListener callback;
    /**
     * Built with no Looper argument, so it runs tasks on the thread that created this object.
     * removeCallbacksAndMessages(null) on it also drops a pending overlay hide.
     */
    private final Handler handler = new Handler();

    View statusView;
    private ProgressBar loadingBar;
    private TextView statusText;
    private Button statusButton;
    private TextView titleText;
    private TextView timerText;
    private View leftButton, forwardButton, rightButton, anchorName, zoomButton, switchCameraButton, viewerCount;
    private ViewReward rewardView;

    /**
     * Set by release and cleared only by startPreview; while set, prepare and startPush return
     * early and update stops its chain.
     */
    boolean released;
    /**
     * Cleared by startPush and stopStreaming; checkStatus schedules a retry only when this is set
     * and pushing is not.
     */
    boolean reconnecting;
    String pushUrl;
    private boolean ready;
    private boolean previewing;
    private boolean pushing;
    private boolean paused;
    /**
     * Toggled by the switch-camera button: 0 becomes 1, and any other value becomes 0.
     */
    private int cameraStatus;
    /**
     * Counts whole seconds pushed while not paused; getTitle returns it.
     */
    private long pushSeconds;
    private WindowStyle windowStyle = WindowStyle.NORMAL;

    public LiveStreamer(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        statusView = rootView.findViewById(R.id.status_panel);
        loadingBar = (ProgressBar) rootView.findViewById(com.elnoren.email.R.id.pb_loading);
        statusText = (TextView) rootView.findViewById(R.id.tv_status);
        statusButton = (Button) rootView.findViewById(R.id.btn_status_operate);
        titleText = (TextView) rootView.findViewById(com.gartetor.bookstore.R.id.tv_title);
        timerText = (TextView) rootView.findViewById(R.id.tv_timer);
        leftButton = rootView.findViewById(R.id.ibtn_left);
        forwardButton = rootView.findViewById(R.id.ibtn_forward);
        rightButton = rootView.findViewById(R.id.ibtn_right);
        anchorName = rootView.findViewById(R.id.tv_anchor);
        zoomButton = rootView.findViewById(R.id.ibtn_zoom);
        switchCameraButton = rootView.findViewById(R.id.ibtn_switch_camera);
        viewerCount = rootView.findViewById(R.id.tv_viewer_count);
        rewardView = (ViewReward) rootView.findViewById(R.id.vr_reward);
        // Only these three controls use this class's onClick; the others are only shown or hidden.
        leftButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
    }

    public void setCallback(StreamerListener callback) {
        this.callback = callback;
    }

    public void showView() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void hideView() {
        rootView.setVisibility(View.GONE);
    }

    public void setCameraStatus(int cameraStatus) {
        this.cameraStatus = cameraStatus;
    }

    public void startPreview() {
        released = false;
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    /** Readies the push engine and tells the listener it may start pushing. */
    public void prepare() {
        if (released) {
            return;
        }
        ready = true;
        if (callback != null) {
            callback.onStart();
        }
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isPushing() {
        return pushing;
    }

    public void startPush(String url) {
        if (released || url == null) {
            return;
        }
        pushUrl = url;
        pushing = true;
        reconnecting = false;
        // Clears earlier tasks so a second startPush does not run two timer chains side by side.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new StreamerUpdateTask(this), 1000);
        handler.postDelayed(new StreamerCheckTask(this), 5000);
        if (callback != null) {
            callback.onPushStatus(PushStatus.PUSHING, null);
        }
    }

    public void stopStreaming() {
        pushing = false;
        reconnecting = false;
        handler.removeCallbacksAndMessages(null);
        if (callback != null) {
            callback.onPushStatus(PushStatus.STOP, "直播已停止");
        }
    }

    /** Ticks the push timer once a second while pushing. */
    void update() {
        // Once pushing stops or the streamer is released, no further tick is posted and the chain
        // ends.
        if (!pushing || released) {
            return;
        }
        // While paused the ticks keep coming but the count does not grow, so paused time is not
        // counted.
        if (!paused) {
            pushSeconds++;
            // Seconds are turned into milliseconds for formatDuration, e.g. 65 s becomes 65000 ms.
            timerText.setText(LiveLauncher.stripHours(LiveLauncher.formatDuration(pushSeconds * 1000)));
        }
        handler.postDelayed(new StreamerUpdateTask(this), 1000);
    }

    /** Checks the push every 5 seconds; a push that dropped is retried 3 seconds later. */
    void checkStatus() {
        // The check chain continues every 5 s while pushing; with neither flag set, nothing is
        // posted.
        if (pushing) {
            handler.postDelayed(new StreamerCheckTask(this), 5000);
        } else if (reconnecting) {
            handler.postDelayed(new StreamerRetryTask(this), 3000);
        }
    }

    public void showLoading() {
        showStatus(false, true, false, null, false, null);
    }

    public void showPushing() {
        hideStatus();
    }

    /**
     * Shows the status overlay: the message if showMessage, the spinner if loading, and the
     * button with the listener if showAction. Unless keep is true, the overlay hides itself after
     * 3 seconds.
     */
    public void showStatus(boolean showMessage, boolean loading, boolean showAction, String message,
                           boolean keep, View.OnClickListener listener) {
        // Cancels an earlier auto-hide so it cannot close this newer status before its own 3 s are
        // up.
        handler.removeCallbacks(hideStatusTask);
        statusText.setText(message);
        // The text is set even when hidden; it shows only if showMessage is true and message is
        // not null.
        statusText.setVisibility(showMessage && message != null ? View.VISIBLE : View.GONE);
        loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        statusButton.setOnClickListener(listener);
        // Without a listener the button stays hidden even if showAction is true.
        statusButton.setVisibility(showAction && listener != null ? View.VISIBLE : View.GONE);
        statusView.setVisibility(View.VISIBLE);
        if (!keep) {
            handler.postDelayed(hideStatusTask, 3000);
        }
    }

    /**
     * A single instance, so removeCallbacks can find and cancel the hide that showStatus posted.
     */
    private final Runnable hideStatusTask = new HideStatusTask(this);

    public void hideStatus() {
        handler.removeCallbacks(hideStatusTask);
        statusView.setVisibility(View.GONE);
    }

    public boolean isStatusShown() {
        // Also true while an auto-hide is still pending.
        return statusView.getVisibility() == View.VISIBLE;
    }

    public void setReward(String puid, RedPaperParam param) {
        rewardView.bindWithType(1, null, puid, 12, param);
    }

    public void resume() {
        // Only the timer count is affected; tasks and the push flag are untouched.
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void release() {
        // Clears the flags before notifying, so onRelease sees a streamer that is neither ready
        // nor pushing.
        released = true;
        ready = false;
        pushing = false;
        previewing = false;
        handler.removeCallbacksAndMessages(null);
        if (callback != null) {
            callback.onRelease();
        }
    }

    public void setSoftKeyboardShowing(boolean showing) {
        // While the soft keyboard shows, the back and zoom buttons are hidden.
        int visibility = showing ? View.GONE : View.VISIBLE;
        leftButton.setVisibility(visibility);
        zoomButton.setVisibility(visibility);
    }

    public void setWindowStyle(WindowStyle windowStyle) {
        this.windowStyle = windowStyle;
        if (callback != null) {
            // Sends rootView's size as it stands at this call, which is 0 by 0 before the first
            // layout.
            callback.onWindowChanged(windowStyle, rootView.getWidth(), rootView.getHeight());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            if (callback != null) {
                callback.onStop();
            }
        } else if (v == switchCameraButton) {
            cameraStatus = cameraStatus == 0 ? 1 : 0;
            if (callback != null) {
                callback.onProgress(cameraStatus);
            }
        } else if (v == zoomButton) {
            // Zoom switches between NORMAL and LARGE; from SMALL it goes to NORMAL.
            setWindowStyle(windowStyle == WindowStyle.NORMAL ? WindowStyle.LARGE : WindowStyle.NORMAL);
        }
    }

    /** The barrage delay while broadcasting: the push time in seconds. */
    public String getTitle() {
        // E.g. after 65 counted seconds this returns "65".
        return String.valueOf(pushSeconds);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        titleText.setVisibility(visibility);
    }

    public void setLeftButtonVisibility(int visibility) {
        leftButton.setVisibility(visibility);
    }

    public void setForwardButtonVisibility(int visibility) {
        forwardButton.setVisibility(visibility);
    }

    public void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public void setAnchorNameVisibility(int visibility) {
        anchorName.setVisibility(visibility);
    }

    public void setTimerVisibility(int visibility) {
        timerText.setVisibility(visibility);
    }

    public void setRewardVisibility(int visibility) {
        rewardView.setVisibility(visibility);
    }

    public void setViewerCountVisibility(int visibility) {
        viewerCount.setVisibility(visibility);
    }

    public void setSwitchCameraVisibility(int visibility) {
        switchCameraButton.setVisibility(visibility);
    }

    public void setZoomButtonVisibility(int visibility) {
        zoomButton.setVisibility(visibility);
    }
}
