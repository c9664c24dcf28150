/*
 * Plays one audio source at a time, either a streamed URL or a local file, through one static
 * MediaPlayer. It reports start, pause and stop to a single listener. Asking for the same source
 * again resumes the existing player. A new source first calls stop, which releases the player so a
 * new one is built. URLs prepare asynchronously and start in PreparedListener, while files prepare
 * synchronously and start at once.
 */
package com.elnoren.core.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;

public class VoicePlayer {

    /**
     * Package-visible so PreparedListener can start it once preparation ends; null whenever
     * nothing is loaded.
     */
    static MediaPlayer player;
    /**
     * Only one of path and file is set at a time: playUrl clears file and playFile clears path.
     */
    private static String path;
    private static File file;
    private static PlaybackListener listener;
    
    public static String currentTitle = "";

    public interface PlaybackListener {
        void onStart();
        void onPause();
        void onStop();
    }
    
    public static void setListener(PlaybackListener mListener) {
        // The outgoing listener is told onStop even though playback itself keeps running.
        if (listener != null) {
            listener.onStop();
        }
        listener = mListener;
    }

    /**
     * Releases the player and clears the title. The listener is notified even when nothing was
     * loaded.
     */
    public static void stop() {
        currentTitle = "";
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        if (listener != null) {
            listener.onStop();
        }
    }

    /**
     * The same url resumes the existing player here; a new player is started through
     * PreparedListener.
     */
    public static void playUrl(Context context, String url, String title) {
        file = null;
        currentTitle = title;
        // A different URL releases the old player, so the null check below builds a fresh one.
        if (path == null || !path.equals(url)) {
            stop();
            path = url;
        } 
        if (listener != null) {
            // Fires when playback is requested, before the player is prepared or started.
            listener.onStart();
        }
        if (player == null) {
            AudioManager audioManager  = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            player = new MediaPlayer();
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                player.setOnPreparedListener(new PreparedListener());
                player.setOnBufferingUpdateListener(new BufferingListener());
                player.setOnCompletionListener(new CompletionListener());
                player.setDataSource(url);
                // Returns at once; PreparedListener starts playback, and CompletionListener
                // releases the player at the end.
                player.prepareAsync(); 
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!player.isPlaying()) {
            player.start();
        }
    }
    
    public static void playFile(Context context, File toPlay, String title) {
        path = null;
        currentTitle = title;
        // The same file with a live player skips setup and goes straight to start, resuming
        // playback.
        if (file == null || !file.equals(toPlay)) {
            stop();
            file = toPlay;
        } 
        // A missing file does nothing more, though any earlier player has already been stopped
        // above.
        if (file.exists()) {
            if (listener != null) {
                listener.onStart();
            }
            if (player == null) {
                AudioManager audioManager  = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                player = new MediaPlayer();
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(false);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    FileInputStream in = new FileInputStream(file);
                    player.setDataSource(in.getFD());
                    // Synchronous, so the calling thread blocks until the file is ready.
                    player.prepare();
                    player.setOnCompletionListener(new FileCompletionListener());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Releases the half-built player and notifies the listener before returning.
                    stop();
                    return;
                }
            }
            // Setup succeeded here, so the player is prepared.
            player.start();
            
        }
    }

    public static void pause() {
        // Clears the title on pause as well, and notifies the listener even when nothing was
        // playing.
        currentTitle = "";
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
        if (listener != null) {
            listener.onPause();
        }
    }


    
}
