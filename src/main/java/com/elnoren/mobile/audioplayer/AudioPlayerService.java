/*
 * Runs a music player around one MediaPlayer that clients reach either by binding or by broadcast.
 * onCreate builds the player and registers the call, audio-focus and play-request listeners, and
 * onDestroy undoes each of them. playAudio loads a source through preparePlayer, and the start,
 * pause, resume, stop and seek calls keep the paused and currentPosition fields in step.
 * updatePosition reports progress through PlaybackCallbacks and reposts progressRunnable every
 * second. Helper listener classes in this package read and write the package-private fields
 * directly, so those fields are shared state.
 */
package com.elnoren.mobile.audioplayer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.orhanobut.logger.Logger;

public class AudioPlayerService extends Service {
    public static final String ACTION_PLAY_NEW_AUDIO = "com.elnoren.mobile.audioplayer.PlayNewAudio";
    public final static String EXTRA_AUDIO = "audio";
    public final static String EXTRA_POSITION = "position";
    /**
     * Uses the looper of the thread that constructs the service, and progressRunnable is posted to
     * it.
     */
    private Handler handler;
    // Binder给Client
    private final IBinder binder;

    MediaPlayer mediaPlayer;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    private AudioManager audioManager;

    /**
     * Every preparePlayer call resets this to false. While it is false, durations are reported as
     * 0 and getCurrentPosition returns 0.
     */
    boolean prepared;
    private boolean paused;
    /**
     * Set when a call pauses running playback, so that CallStateListener can resume once the call
     * ends.
     */
    boolean resumeAfterCall;
    private Audio currentAudio;


    PlaybackCallbacks playbackCallbacks;
    ErrorListener errorListener;

    /**
     * Last known playback position in milliseconds. -1 means no audio is loaded, which is what
     * stopPlayback sets.
     */
    int currentPosition = -1;

    /**
     * At most one copy is pending, because every post is preceded by cancelProgressUpdates.
     */
    private Runnable progressRunnable = new RestartRunnable(this);

    // 媒体播放器监听者
    private MediaPlayer.OnErrorListener onErrorListener = new ErrorListener2(this);

    private MediaPlayer.OnInfoListener onInfoListener = new InfoListener(this);

    private MediaPlayer.OnPreparedListener onPreparedListener = new PreparedListener(this);

    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new BufferingListener(this);

    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener = new SeekCompleteListener(this);

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);

    private MediaPlayer.OnCompletionListener onCompletionListener = new CompletionListener(this);

    public AudioPlayerService() {
        handler = new Handler();
        binder = new LocalBinder();
    }

    // 媒体播放器服务完成加载
    @Override
    public void onCreate() {
        super.onCreate();

        // currentAudio is still null at this point, so this call only creates the player, attaches
        // its listeners and resets it without loading a source.
        preparePlayer();
        registerPhoneListener();
        // The boolean result is discarded, so setup continues even if focus is refused.
        requestAudioFocus();

        //是否播放新音频
        registerPlayReceiver();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    // 媒体播放器服务销毁
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops playback and clears the current audio before the player is released below.
        stopPlayback();

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        if (phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }

        // Unregistered unconditionally, which relies on onCreate having registered it.
        unregisterReceiver(playNewAudioReceiver);
    }

    private void preparePlayer() {
        prepared = false;
        // The same MediaPlayer is reused across tracks, and its listeners are set again on each
        // call.
        if ( mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.setOnErrorListener(onErrorListener);
        mediaPlayer.setOnPreparedListener(onPreparedListener);
        mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
        mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
        mediaPlayer.setOnInfoListener(onInfoListener);

        // reset returns the player to its idle state, the only state in which setDataSource is
        // accepted, whatever the previous track left behind.
        mediaPlayer.reset();

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        if (currentAudio != null) {
            try {
                //设置音频路径
                mediaPlayer.setDataSource(this.currentAudio.getData());
                // Preparation finishes asynchronously. onPlayStarted below fires right after the
                // request, before the player is ready to start.
                mediaPlayer.prepareAsync();

                if (playbackCallbacks != null) {
                    playbackCallbacks.onPlayStarted();
                }

            } catch (Exception e) {
                // A failure from setDataSource or prepareAsync is printed and passed to
                // errorListener. The player is then left reset with no usable source.
                e.printStackTrace();
                if (errorListener != null) {
                    errorListener.onError(e);
                }
            }
        }
    }

    /**
     * Records the new audio and its list position before preparing, because preparePlayer reads
     * currentAudio.
     */
    void playAudio(Audio audio, int position) {
        currentAudio = audio;
        currentPosition = position;
        preparePlayer();
    }

    /**
     * Starts the player only if it is not already playing. syncPosition(0) then reads the live
     * position, reports it and starts the one-second progress loop.
     */
    final void startPlayback() {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        syncPosition(0);
        if (playbackCallbacks != null) {
            playbackCallbacks.onPlayStarted();
        }
    }

    private void stopPlayback() {
        cancelProgressUpdates();
        // stop is only called when the player is playing, or is paused after preparation. Other
        // states skip it.
        if (mediaPlayer != null && (mediaPlayer.isPlaying() || (paused && prepared))) {
            mediaPlayer.stop();
        }
        paused = false;
        if (playbackCallbacks != null) {
            playbackCallbacks.onStopped();
        }
        // After a stop, no audio is current and the position stays -1 until playAudio is called
        // again.
        currentAudio = null;
        currentPosition = -1;
    }

    /**
     * Progress updates are cancelled first, so no tick reports after the pause. paused becomes
     * true even if the player was not playing.
     */
    final void pausePlayback() {
        cancelProgressUpdates();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (playbackCallbacks != null) {
            playbackCallbacks.onPaused();
        }
        paused = true;
    }

    /**
     * The position is synced before start, which restarts the progress loop. start only runs when
     * a pause was recorded and the player is not playing, so a call with no prior pause only
     * notifies the callbacks.
     */
    final void resumePlayback() {
        syncPosition(0);
        if (paused && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        if (playbackCallbacks != null) {
            playbackCallbacks.onPlayStarted();
        }
        paused = false;
    }

    final int syncPosition(int position) {
        return updatePosition(false, position);
    }

    /**
     * Reports a position to PlaybackCallbacks and schedules the next tick one second later. A
     * position of 0 or less is replaced by the player's live position. For example,
     * syncPosition(0) with the player at 4500 ms reports (false, 4500, duration), stores 4500 and
     * returns it. With no player, nothing is reported or scheduled and -1 is returned.
     */
    int updatePosition(boolean forSeek, int position) {
        if (mediaPlayer == null) {
            position = -1;
        } else {
            if (position <= 0) {
                position = mediaPlayer.getCurrentPosition();
            }

            int duration = prepared ? mediaPlayer.getDuration() : 0;
            if (playbackCallbacks != null) {
                playbackCallbacks.onProgressUpdate(forSeek, position, duration);
            }

            cancelProgressUpdates();
            handler.postDelayed(progressRunnable, 1000);

            // A seek stores its position even when it is 0. A normal tick stores only positive
            // values, so a reading of 0 keeps the previous position.
            if (forSeek) {
                currentPosition = position;
            } else if (position > 0) {
                currentPosition = position;
            }
        }

        return position;
    }

    private void cancelProgressUpdates() {
        handler.removeCallbacks(progressRunnable);
    }

    // 要求音频焦点
    private boolean requestAudioFocus() {
        audioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
        int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }


    // 注册电话监听器
    private void registerPhoneListener() {
        telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        phoneStateListener = new CallStateListener(this);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void setPlaybackCallbacks(PlaybackCallbacks playbackCallbacks) {
        this.playbackCallbacks = playbackCallbacks;
    }

    /**
     * Broadcasts rather than calls the service, so it works without a binding but needs the
     * service to be alive; the broadcast stays within this app's package.
     */
    public static void play(Context context, Audio audio, int position) {
        final Intent intent = new Intent(ACTION_PLAY_NEW_AUDIO);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_AUDIO, audio);
        intent.putExtra(EXTRA_POSITION, position);
        context.sendBroadcast(intent);
    }

    //广播接收者
    private BroadcastReceiver playNewAudioReceiver = new AudioChangeReceiver(this);

    private void registerPlayReceiver() {

        IntentFilter filter = new IntentFilter(ACTION_PLAY_NEW_AUDIO);
        // Not exported: only this app's own play broadcasts reach the player.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(playNewAudioReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(playNewAudioReceiver, filter);
        }
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * onBind returns this binder, and getService hands clients this service instance directly.
     */
    public class LocalBinder extends Binder {
        public AudioPlayerService getService() {
            return AudioPlayerService.this;
        }
    }

    // 暂停，回复，停止，是否在暂停，获得和设置当前位置
    public void pause() {
        if (mediaPlayer != null) {
            pausePlayback();
        }
    }

    public void resume() {
        if (mediaPlayer != null) {
            resumePlayback();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            stopPlayback();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Clamps the target to the duration, which is 0 before preparation, so any positive target
     * then becomes 0. For example, with a duration of 180000, seekTo(200000) seeks to 180000.
     * Negative targets are passed through unchanged. currentPosition is set immediately, and
     * SeekCompleteListener reports it once the seek finishes.
     */
    public void seekTo(int position) {
        if (mediaPlayer != null) {
            cancelProgressUpdates();
            int duration = prepared ? mediaPlayer.getDuration() : 0;
            if (position > duration) {
                position = duration;
            }
            mediaPlayer.seekTo(position);
            currentPosition = position;
        }
    }

    /**
     * Returns the stored position rather than a live read, and 0 until prepared. Each call writes
     * a debug log line.
     */
    public int getCurrentPosition() {
        int position = prepared ? currentPosition : 0;
        Logger.d("position : " + position);
        return position;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }
}
