/*
 * Declares start and stop hooks, with no arguments, for an implementing player.
 */
package com.elnoren.video.player;

public interface PlayerLifecycle {

    void onStart();

    void onStop();

}
