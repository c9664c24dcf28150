// Stand-in for the Kingsoft Cloud (KSYun) live player (not on Maven Central). It hands playback on
// to Android's own android.media.MediaPlayer; rotation, buffer and timeout settings, which that
// player does not take, are only kept.
package com.ksyun.media.player;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Wraps one android.media.MediaPlayer created with the object. Playback and size calls go straight
 * to it, and each listener setter wraps the given KSYun listener in an Android one that reports
 * this object as the player.
 */
public class KSYMediaPlayer implements IMediaPlayer {

    public enum KSYReloadMode {
        KSY_RELOAD_MODE_FAST,
        KSY_RELOAD_MODE_ACCURATE
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer();
        }
    }

    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private String dataSource;
    private int rotateDegree;
    private float bufferTimeMax;
    private int prepareTimeout;
    private int readTimeout;

    private KSYMediaPlayer() {
    }

    public void setDataSource(String path) throws IOException {
        dataSource = path;
        player.setDataSource(path);
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    public void setVideoScalingMode(int mode) {
        player.setVideoScalingMode(mode);
    }

    public void setRotateDegree(int degree) {
        rotateDegree = degree;
    }

    /** Seconds of stream the player may buffer. */
    public void setBufferTimeMax(float seconds) {
        bufferTimeMax = seconds;
    }

    /** Seconds to wait for the stream to open and for data to arrive. */
    public void setTimeout(int prepareTimeout, int readTimeout) {
        this.prepareTimeout = prepareTimeout;
        this.readTimeout = readTimeout;
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public void reload(String path, boolean flushBuffer) {
        reload(path, flushBuffer, KSYReloadMode.KSY_RELOAD_MODE_FAST);
    }

    /** Opens the stream again from the start; the listeners stay set. */
    public void reload(String path, boolean flushBuffer, KSYReloadMode mode) {
        player.reset();
        try {
            setDataSource(path);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            android.util.Log.w("KSYMediaPlayer", "reload " + path + " failed", e);
        }
    }

    /** Stops and forgets the source but keeps the listeners. */
    public void softReset() {
        reset();
    }

    public void reset() {
        dataSource = null;
        player.reset();
    }

    public void release() {
        player.release();
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                listener.onPrepared(KSYMediaPlayer.this);
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                listener.onCompletion(KSYMediaPlayer.this);
            }
        });
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null : new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(KSYMediaPlayer.this, percent);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null : new android.media.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(android.media.MediaPlayer mp) {
                listener.onSeekComplete(KSYMediaPlayer.this);
            }
        });
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener == null ? null : new android.media.MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
                // Android's size callback gives only width and height, so this stub always reports
                // a 1/1 sample aspect ratio, where the KSYun player passes the stream's own ratio.
                listener.onVideoSizeChanged(KSYMediaPlayer.this, width, height, 1, 1);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return listener.onError(KSYMediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(listener == null ? null : new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                return listener.onInfo(KSYMediaPlayer.this, what, extra);
            }
        });
    }
}
