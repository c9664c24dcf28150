/*
 * PathHandler subclass holding the OpenBookActivity it was made for; its onLoaded override
 * receives a URL and response and has an empty body.
 */
package com.elnoren.reader.openbook;

import com.elnoren.pathserver.PathHandler;
import com.elnoren.pathserver.PathResponse;

class PathResponseHandler extends PathHandler {
    PathResponseHandler(final OpenBookActivity activity) {
        this.activity = activity;
    }

    final OpenBookActivity activity;

    @Override
    protected void onLoaded(final String url, final PathResponse response) {

    }
}
