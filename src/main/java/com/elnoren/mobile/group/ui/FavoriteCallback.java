/*
 * Drives the favorite-save flow on the topic screen: on start it disables the collect button and
 * shows a loading view, and on completion it posts the result to the fragment's handler.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.resource.ResourceManager;
import com.gartetor.loader.Result;

class FavoriteCallback implements ResourceManager.SaveCallback {
    
    final TopicBodyFragment host;

    FavoriteCallback(TopicBodyFragment host) {
        this.host = host;
    }

    @Override
    public void onStart() {
        host.collectButton.setEnabled(false);
        host.loadingView2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete(Result result) {
        // The toast and button refresh run later as FavoriteDoneTask on the handler, not inside
        // this callback.
        host.handler.post(new FavoriteDoneTask(this, result));
    }
}
