/*
 * Runnable whose only work is calling layoutLarge on the host LivePlayer.
 */
package com.elnoren.mobile.live;

class PlayerActionTask implements Runnable {

    final LivePlayer host;

    PlayerActionTask(LivePlayer host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.layoutLarge();
    }
}
