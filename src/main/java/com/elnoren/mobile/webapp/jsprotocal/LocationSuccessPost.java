package com.elnoren.mobile.webapp.jsprotocal;

import org.json.JSONObject;

/**
 * Runnable posted from onReceiveLocation. Its JSON carries either coordinates or, for a null
 * location, result 0 with errMsg.
 */
class LocationSuccessPost implements Runnable {
    final UserLocationCallback owner;
    final JSONObject result;

    LocationSuccessPost(UserLocationCallback owner, JSONObject result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.owner.triggerJs(owner.owner.clientName, result.toString());
    }
}
