/*
 * Restarts the host's player on its current data source while playback is playable and not paused.
 * Otherwise it calls hidePullLoading.
 */
package com.elnoren.mobile.live;

class PlayerRestartTask implements Runnable {

    final LivePlayer host;

    PlayerRestartTask(LivePlayer host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.playable && !host.paused) {
            try {
                if (host.player != null) {
                    host.player.softReset();
                    // After softReset, the player is fed its own current source again and then
                    // prepared asynchronously. Any exception is printed and dropped.
                    host.player.setDataSource(host.player.getDataSource());
                    host.player.prepareAsync();
                    // Reattaches the display to the holder that PlayerSurfaceCallback last stored
                    // on the host.
                    host.player.setDisplay(host.surfaceHolder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            host.hidePullLoading();
        }
    }
}
