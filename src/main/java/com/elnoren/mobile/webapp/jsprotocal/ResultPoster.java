package com.elnoren.mobile.webapp.jsprotocal;

import org.json.JSONObject;

/**
 * Sends the given JSON to the page under the owning handler's client name.
 */
class ResultPoster implements Runnable {
    final ForwardToGroupHandler owner;
    final JSONObject result;

    ResultPoster(ForwardToGroupHandler owner, JSONObject result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.triggerJs(owner.clientName, result.toString());
    }
}
