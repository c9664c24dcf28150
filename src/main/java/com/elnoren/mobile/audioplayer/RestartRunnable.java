/*
 * Resets the service's playback position by calling syncPosition(0).
 */
package com.elnoren.mobile.audioplayer;

class RestartRunnable implements Runnable {
    final AudioPlayerService service;

    RestartRunnable(AudioPlayerService service) {
        this.service = service;
    }

    public void run() {
        service.syncPosition(0);
    }
}
