/*
 * Runnable that UserLocationCallback.onLocationFailed posts so the prepared error JSON reaches the
 * page on the Handler's thread.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import org.json.JSONObject;

class LocationFailPost implements Runnable {
    final UserLocationCallback owner;
    final JSONObject result;

    LocationFailPost(UserLocationCallback owner, JSONObject result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.owner.triggerJs(owner.owner.clientName, result.toString());
    }
}
