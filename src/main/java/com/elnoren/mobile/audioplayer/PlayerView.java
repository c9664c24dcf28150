/*
 * A floating audio player view that adds itself to the WindowManager as a non-focusable bottom
 * overlay: an application overlay on Android O and later, a phone window before. initView must run
 * before the other methods, because it inflates the layout and looks up the views they use. Button
 * clicks go to a ControlClickListener and seek bar changes to a ProgressSeekListener, each built
 * with this view. The view keeps the callbacks, the progress bar and the seeking flag in
 * package-private fields. release takes the view out of the window.
 */
package com.elnoren.mobile.audioplayer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * The floating player of the audio that a web page plays: title, place in the play list, progress
 * and the buttons (previous, play/pause, next, play list, collapse to the switch, close), in its
 * own window over the app.
 */
public class PlayerView extends FrameLayout {

    PlaylistCallbacks playbackController;
    VisibilityListener windowController;
    SeekBar progressBar;
    boolean seeking;

    private View contentView;
    private TextView titleView;
    private TextView timeView;
    private Button playButton;
    private WindowManager windowManager;
    /**
     * Zero-based; showTime displays index + 1 out of count.
     */
    private int index;
    private int count;

    public PlayerView(@NonNull Context context) {
        super(context);
    }

    /** Inflates the player and adds it, hidden, to the window. */
    public void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.audio_float_player, this, true);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        timeView = (TextView) contentView.findViewById(R.id.tv_timer);
        progressBar = (SeekBar) contentView.findViewById(R.id.sb_progress);
        progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        playButton = (Button) contentView.findViewById(R.id.ib_play);
        View.OnClickListener listener = new ControlClickListener(this);
        int[] buttons = {R.id.ib_previous, R.id.ib_play, R.id.ib_next, R.id.ib_playlist, R.id.ib_zoom, R.id.ib_close};
        for (int id : buttons) {
            contentView.findViewById(id).setOnClickListener(listener);
        }
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The view is attached at once but its content starts GONE until showPlayer; it stays
        // attached until release.
        windowManager.addView(this, params);
        contentView.setVisibility(GONE);
    }

    public void setPlayCallbacks(PlaylistCallbacks callbacks) {
        playbackController = callbacks;
    }

    public void setOperationCallbacks(VisibilityListener listener) {
        windowController = listener;
    }

    public void showPlayer() {
        contentView.setVisibility(VISIBLE);
    }

    /** Folds the player away; the switch (or nothing) stands for it then. */
    public void showControls() {
        contentView.setVisibility(GONE);
    }

    public boolean isPlayerVisible() {
        return contentView != null && contentView.getVisibility() == VISIBLE;
    }

    public void release() {
        // getParent is non-null only while the view is attached, so calling release again, or
        // before initView, does nothing.
        if (windowManager != null && getParent() != null) {
            windowManager.removeView(this);
        }
    }

    public void resetPlayer() {
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        setPausedState();
        showTime(0, 0);
    }

    /** index of count in the play list (from 0). */
    public void setPosition(int index, int count) {
        this.index = index;
        this.count = count;
        showTime(0, 0);
    }

    public void setPlayingState() {
        playButton.setText("||");
    }

    public void setPausedState() {
        playButton.setText(">");
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** position and max in milliseconds */
    public void updateProgress(int position, int max) {
        // While seeking is true the bar is left alone, so playback updates do not fight the drag;
        // the time text still updates.
        if (!seeking) {
            progressBar.setMax(max);
            progressBar.setProgress(position);
        }
        showTime(position, max);
    }

    public void updateBuffering(int percent, int position) {
        // Scales the percent to the bar's max; for example, a max of 200000 ms at 25 percent gives
        // 50000.
        progressBar.setSecondaryProgress(progressBar.getMax() * percent / 100);
    }

    private void showTime(int position, int max) {
        // Example: index 2 of 5 at 75000 of 200000 ms shows "3/5  01:15/03:20".
        timeView.setText(String.format("%d/%d  %s/%s", index + 1, count, format(position), format(max)));
    }

    private static String format(int millis) {
        // Integer division drops partial seconds, and minutes are not capped at 60, so 3600000 ms
        // shows as 60:00.
        int seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
