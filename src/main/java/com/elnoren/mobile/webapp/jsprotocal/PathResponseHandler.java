/*
 * A PathHandler bound to a BookProtocalBase whose onLoaded callback is empty, so loaded path
 * responses are dropped here.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.pathserver.PathHandler;
import com.elnoren.pathserver.PathResponse;

class PathResponseHandler extends PathHandler {
    final BookProtocalBase owner;

    PathResponseHandler(BookProtocalBase owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected void onLoaded(String bookProtocal, PathResponse response) {
    }

}
