package com.elnoren.video.config;

import android.os.Environment;

import java.io.File;

/**
 * Where the videos are kept on the device, and the broadcasts the players send (the video and
 * audio pages listen to them).
 */
public class AppConfig {

    /** Downloaded and cached videos (VIDEO_ID.mp4), under the names the players use. */
    public static final String VIDEO_DIR = new File(Environment.getExternalStorageDirectory(), "elnoren/video")
            .getAbsolutePath();
    public static final String videoDir = VIDEO_DIR;
    public static final String videoCacheDir = VIDEO_DIR;
    public static final String videoCachePath = VIDEO_DIR;
    public static final String downloadPath = VIDEO_DIR;

    /** Opens a video page (extras module, videoId, seriesId...). */
    public static final String ACTION_OPEN_VIDEO_PAGE = "com.elnoren.video.action.OPEN_VIDEO_PAGE";
    /** A video starts playing (extras module, videoId, videoName, seriesId, seriesName). */
    public static final String ACTION_PLAY_VIDEO = "com.elnoren.video.action.PLAY_VIDEO";
    public static final String actionPlayStart = ACTION_PLAY_VIDEO;
    /** Another episode of an audio series plays (extras seriesId, seriesName, audioId, episode). */
    public static final String ACTION_PLAY_AUDIO = "com.elnoren.video.action.PLAY_AUDIO";
    public static final String ACTION_EPISODE_CHANGED = ACTION_PLAY_AUDIO;

    /** The video player shows its wait spinner while buffering. */
    public static boolean showWaitProgress = true;
}
