// Stand-in for the Vitamio player (not on Maven Central). It hands playback on to Android's own
// android.media.MediaPlayer, with Vitamio's listener types and long times in milliseconds; subtitle
// files are handed on as SubRip timed text.
package io.vov.vitamio;

import android.content.Context;
import android.media.TimedText;
import android.view.SurfaceHolder;

import java.io.IOException;

public class MediaPlayer {

    public static final int MEDIA_INFO_BUFFERING_START = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START;
    public static final int MEDIA_INFO_BUFFERING_END = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnTimedTextListener {
        void onTimedText(String text);

        void onTimedTextUpdate(byte[] pixels, int width, int height);
    }

    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private OnInfoListener infoListener;
    private boolean buffering;

    public MediaPlayer(Context context) {
        this(context, false);
    }

    /**
     * preferHWDecoder is ignored in this stub, unlike Vitamio, which uses it to ask for hardware
     * decoding; here Android's player picks the decoder itself.
     */
    public MediaPlayer(Context context, boolean preferHWDecoder) {
        player.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                if (what == MEDIA_INFO_BUFFERING_START) {
                    buffering = true;
                } else if (what == MEDIA_INFO_BUFFERING_END) {
                    buffering = false;
                }
                return infoListener != null && infoListener.onInfo(MediaPlayer.this, what, extra);
            }
        });
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    /** Android's player reads the metadata encoding from the stream itself. */
    public void setMetaEncoding(String encoding) {
    }

    public void prepare() throws IOException {
        player.prepare();
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void setPlaybackSpeed(float speed) {
        // Where the host's player gives no parameters (as under Robolectric), new ones are set.
        android.media.PlaybackParams params = player.getPlaybackParams();
        player.setPlaybackParams((params == null ? new android.media.PlaybackParams() : params).setSpeed(speed));
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void reset() {
        buffering = false;
        player.reset();
    }

    public void release() {
        player.release();
    }

    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isBuffering() {
        return buffering;
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public void addTimedTextSource(String path) {
        try {
            player.addTimedTextSource(path, android.media.MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
        } catch (IOException | RuntimeException e) {
            android.util.Log.w("MediaPlayer", "subtitle " + path + " not added", e);
        }
    }

    /** Shows or hides the last timed text track added. */
    public void setTimedTextShown(boolean shown) {
        android.media.MediaPlayer.TrackInfo[] tracks = player.getTrackInfo();
        for (int i = tracks.length - 1; i >= 0; i--) {
            if (tracks[i].getTrackType() == android.media.MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                if (shown) {
                    player.selectTrack(i);
                } else {
                    player.deselectTrack(i);
                }
                return;
            }
        }
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                listener.onPrepared(MediaPlayer.this);
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                listener.onCompletion(MediaPlayer.this);
            }
        });
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null : new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(MediaPlayer.this, percent);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null : new android.media.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(android.media.MediaPlayer mp) {
                listener.onSeekComplete(MediaPlayer.this);
            }
        });
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener == null ? null : new android.media.MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(MediaPlayer.this, width, height);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return listener.onError(MediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }

    public void setOnTimedTextListener(final OnTimedTextListener listener) {
        // Only onTimedText is ever called here, with the plain text of each cue. Vitamio also
        // calls onTimedTextUpdate for image subtitles, but this stub never does.
        player.setOnTimedTextListener(listener == null ? null : new android.media.MediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(android.media.MediaPlayer mp, TimedText text) {
                listener.onTimedText(text == null ? null : text.getText());
            }
        });
    }
}
