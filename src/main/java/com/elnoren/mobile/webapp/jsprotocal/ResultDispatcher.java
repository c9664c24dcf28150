/*
 * Runnable posted to the owner's Handler that passes the folder JSON to the page's callback under
 * the owner's clientName, skipping the call when the owner has no web client.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import org.json.JSONObject;

class ResultDispatcher implements Runnable {
    final FolderResourceLoader parent;
    final JSONObject result;

    ResultDispatcher(FolderResourceLoader parent, JSONObject result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        if (parent.owner.webClient != null)
            parent.owner.webClient.invokeJsCallback(parent.owner.clientName, result.toString());
    }
}
