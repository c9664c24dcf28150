package com.elnoren.video.document;

/**
 * The broadcasts that steer the players, and the default player mode.
 */
public class PlayerActions {

    /** Pause (extra isStop ends the player) or resume the audio player. */
    public static final String ACTION_PLAY_CONTROL = "com.elnoren.video.action.PLAY_CONTROL";
    public static final String ACTION_PAUSE = ACTION_PLAY_CONTROL;
    public static final String ACTION_RESUME = "com.elnoren.video.action.RESUME";
    public static final String ACTION_PLAYER_STOP = "com.elnoren.video.action.PLAYER_STOP";
    /** The video player closed. */
    public static final String ACTION_CLOSE = "com.elnoren.video.action.CLOSE";

    public static final int DEFAULT = 0;
}
