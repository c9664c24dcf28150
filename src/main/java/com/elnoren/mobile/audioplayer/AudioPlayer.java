/*
 * Lazily created singleton that owns the playlist, the active index and the play state, and drives
 * a bound AudioPlayerService and three overlay views. bind starts the connection. Once
 * PlayerServiceConnection delivers the service, the views are built, and events from the service,
 * the views and the app are routed back here through helper classes that read and write its
 * package-private fields. playIndex is the main path: it updates the views, notifies the
 * play-state listener, then either asks the data loader for a URL or starts the service. unbind
 * tears everything down and clears the singleton.
 */
package com.elnoren.mobile.audioplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.elnoren.mobile.MobileApplication;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayer {

    public interface ActivityCallback {
        void onActivityReady(Activity activity);
    }

    private static AudioPlayer instance;

    private AudioPlayer() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating a player. unbind sets instance back to null, so a later call builds a fresh player.
     */
    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Action codes for performAction. Action 0 is tested through STATE_STOPPED and shares its
     * value with STATE_STOPPED2.
     */
    public static final int STATE_STOPPED = 0;
    public static final int ACTION_PLAY = 1;
    public static final int ACTION_PAUSE = 2;

    public static final int STATE_STOPPED2 = 0;
    /**
     * playState holds only stopped, playing or paused. STATE_ENDED is passed to the play-state
     * listener when the player is closed.
     */
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_ENDED = 3;

    /**
     * Nonzero only after reset(position) with a nonzero position. PlayerStateCallbacks.onStopped
     * then skips its stopped notification and sets this back to 0.
     */
    int stopPosition;
    List<Audio> playlist = new ArrayList<>();
    /**
     * -1 means no item is active; playIndex also sets it when the index runs past the end.
     */
    int activeIndex = -1;
    long playlistId;

    AudioPlayerService service;
    AudioStarter playStateListener;
    ActivityCallback activityCallback;
    PlaybackControl playerListener;

    private String playlistTitle;

    int playState;
    /**
     * binding is true only while a bind request is pending, so repeated bind calls issue one
     * bindService. connected holds from onServiceConnected until unbind or disconnect.
     */
    boolean connected;
    boolean binding;

    PlayerView controller;
    PlaylistWindow playlistView;
    FloatSwitchView switchView;

    private TransferCallback audioDataLoader;
    PositionCallback progressStore;
    /**
     * Counts automatic progress updates since the last save; reset every fifth update.
     */
    int saveCounter;

    private ServiceConnection serviceConnection = new PlayerServiceConnection(this);

    MobileApplication.AppStateListener foregroundCallback = new AppForegroundCallback(this);

    private PlaylistCallbacks playbackCallbacks = new PlaybackControlCallbacks(this);

    VisibilityListener operationCallbacks = new PlayerOperationCallbacks(this);

    private FloatSwitchView.SwitchClickListener switchListener = new FloatSwitchCallbacks(this);

    PlaybackCallbacks playerCallbacks = new PlayerStateCallbacks(this);

    ErrorListener errorListener = new PlayerErrorCallbacks(this);

    private MobileApplication.ActivityLifecycleListener lifecycleCallback = new ActivityLifecycleWatcher(this);

    public boolean isConnected() {
        return connected;
    }

    /**
     * The listener is stored even when already bound, replacing the previous one. It hears onPlay
     * only from a new connection, not when the player is already connected.
     */
    public synchronized void bind(Context context, PlaybackControl playbackControl) {
        this.playerListener = playbackControl;
        if (!binding && !connected) {
            binding = true;
            Intent intent = new Intent(context.getApplicationContext(), AudioPlayerService.class);
            context.getApplicationContext().bindService(intent, serviceConnection
                    , Context.BIND_AUTO_CREATE);
            ((MobileApplication) context.getApplicationContext()).
                    addLifecycleListener(lifecycleCallback);
        }
    }

    /**
     * Does nothing unless connected. It unbinds, clears the flags, stops the service, removes the
     * three views and the lifecycle listener, and finally drops the singleton.
     */
    public void unbind(Context context) {
        if (connected && serviceConnection != null) {
            context.getApplicationContext().unbindService(serviceConnection);
            connected = false;
            binding = false;
            service.stopSelf();
            if (controller != null) {
                controller.release();
            }
            if (playlistView != null) {
                playlistView.dismiss();
            }
            if (switchView != null) {
                switchView.removeFromWindow();
            }
            ((MobileApplication) context.getApplicationContext())
                    .removeLifecycleListener(lifecycleCallback);
            instance = null;
        }
    }

    public void setPlayerListener(PlaybackControl callback) {
        this.playerListener = callback;
    }

    /**
     * Acts only once all three views exist, which is after the service connects. Action 0 opens
     * the full player unless the player or the switch is already visible. ACTION_PLAY shows the
     * controls and hides the switch. ACTION_PAUSE shows both. Any other value does nothing.
     */
    public void performAction(int action) {
        if (controller != null && switchView != null && playlistView != null) {
            if (action == AudioPlayer.STATE_STOPPED) {
                if (controller.isPlayerVisible() || switchView.isVisible()) {
                    return;
                }
                controller.showPlayer();
            } else {
                if (action == AudioPlayer.ACTION_PLAY) {
                    controller.showControls();
                    switchView.hideView();
                } else if (action == AudioPlayer.ACTION_PAUSE) {
                    controller.showControls();
                    switchView.showView();
                }
            }
        }
    }

    /**
     * Runs from onServiceConnected. The views end in the compact state: controls shown, playlist
     * hidden, switch hidden. switchView.setup(false) adds its window already hidden.
     */
    void setupViews(Context context) {
        controller = new PlayerView(context.getApplicationContext());
        controller.initView();
        controller.setPlayCallbacks(playbackCallbacks);
        controller.setOperationCallbacks(operationCallbacks);
        playlistView = new PlaylistWindow(context.getApplicationContext());
        playlistView.setup(false);
        playlistView.setPlayCallbacks(playbackCallbacks);
        switchView = new FloatSwitchView(context.getApplicationContext());
        switchView.setup(false);
        switchView.setOnSwitchListener(switchListener);
        controller.showControls();
        playlistView.hide();
        switchView.hideView();
    }

    /**
     * The service is stopped only if an item is active. A nonzero position suppresses the stopped
     * notification. The four optional collaborators are always cleared, so they must be set again
     * before the next playlist.
     */
    public void reset(int position) {
        if (activeIndex != -1) {
            this.stopPosition = position;
            service.stop();
            activeIndex = -1;
        }
        audioDataLoader = null;
        progressStore = null;
        playStateListener = null;
        activityCallback = null;
    }

    public int getPlayState() {
        return playState;
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    public void setPlayStateListener(AudioStarter playActionListener) {
        this.playStateListener = playActionListener;
    }

    public void setActivityCallback(ActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    public void setProgressStore(PositionCallback progressStore) {
        this.progressStore = progressStore;
    }

    public void setAudioDataLoader(TransferCallback loader) {
        this.audioDataLoader = loader;
    }

    /**
     * The id and title are always stored, but the items are copied and playback starts only when
     * connected; otherwise the list passed in is dropped. The playlist view gets the previous
     * activeIndex here, and playIndex then updates the playing index.
     */
    public void setPlaylist(long playlistId, String title, List<Audio> playlist,
                            int selectedIndex) {
        this.playlistId = playlistId;
        this.playlistTitle = title;
        if (connected) {
            this.playlist.clear();
            this.playlist.addAll(playlist);
            playlistView.updatePlaylist(playlistTitle, activeIndex, this.playlist);
            playIndex(selectedIndex);
        }
    }

    /**
     * PlaybackControlCallbacks.onPlay uses this to resume a paused service; if the service is not
     * paused, nothing happens.
     */
    public void pause() {
        if (service != null) {
            if (service.isPaused()) {
                service.resume();
            }
        }
    }

    /**
     * Asks the service to pause. The error callbacks and failed data loads also call this.
     */
    public void play() {
        if (service != null) {
            service.pause();
        }
    }

    public void resume() {
        if (connected) {
            if (controller != null) {
                controller.showControls();
            }
            if (playlistView != null) {
                playlistView.hide();
            }
            if (switchView != null) {
                switchView.showView();
            }
        }
    }

    public void stop() {
        reset(0);
    }

    /**
     * Example: with three items and activeIndex 2, playIndex gets 3, sets activeIndex to -1 and
     * plays nothing.
     */
    public void playNext() {
        activeIndex++;
        playIndex(activeIndex);
    }

    /**
     * Example: from index 0, playIndex gets -1, clamps it to 0 and restarts the first item.
     */
    public void playPrevious() {
        activeIndex--;
        playIndex(activeIndex);
    }

    /**
     * A negative index is clamped to 0. An index at or past the end, including 0 on an empty list,
     * leaves the player inactive without touching the service.
     */
    final void playIndex(int index) {
        if (index < 0) {
            index = 0;
        }
        activeIndex = index >= playlist.size() ? -1 : index;
        // playState and activeIndex must both be set before refreshControllers, which reads that
        // item.
        if (activeIndex >= 0) {
            controller.resetPlayer();
            controller.setPosition(activeIndex, playlist.size());
            playState = STATE_PLAYING;
            refreshControllers();
            if (playStateListener != null) {
                playStateListener.onPlayRequested(service.getApplicationContext(), playState);
            }
            Audio audio = playlist.get(activeIndex);
            // An item with no data URL is resolved asynchronously, and AudioDataCallback starts
            // the service later. With no loader set, nothing plays.
            if (audio.getData() == null) {
                if (audioDataLoader != null) {
                    audioDataLoader.onEvent(playlistId, activeIndex, new AudioDataCallback(this));
                }
            } else {
                int position = -1;
                if (progressStore != null) {
                    position = progressStore.resolveSeek(playlistId, activeIndex);
                }
                Logger.d("position play : " + position);
                AudioPlayerService.play(service.getApplicationContext(), audio, position);
            }
        }
    }

    /**
     * For STATE_PLAYING, activeIndex must be a valid index, because the item's title is read.
     * STATE_STOPPED clears both the player view and the playlist.
     */
    final void refreshControllers() {
        if (playState == STATE_PLAYING) {
            controller.setPlayingState();
            Audio audio = playlist.get(activeIndex);
            controller.setTitle(audio.getTitle());
            playlistView.updatePlayingIndex(activeIndex, audio);
        } else if (playState == STATE_PAUSED) {
            controller.setPausedState();
        } else if (playState == STATE_STOPPED) {
            controller.resetPlayer();
            playlistView.clearPlaylist();
        }
    }

    final void seek(int position) {
        service.seekTo(position);
    }

    /**
     * The unset value 0 equals STATE_STOPPED, so a player that has never played counts as idle.
     */
    public boolean isIdle() {
        return playState == STATE_PAUSED || playState == STATE_STOPPED;
    }
}
