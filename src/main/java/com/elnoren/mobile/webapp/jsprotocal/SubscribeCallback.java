/*
 * Completion callback for submitting a subscribed resource to ResourceManager. Whatever the
 * outcome flag or message, onResult broadcasts a refresh of the subscription lists using the
 * owning handler's application context.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.Context;

import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.ui.MyAndFriendsSubDataFragment;

class SubscribeCallback implements ResourceManager.ResourceLoadCallback {
    final SubscribeTask task;

    SubscribeCallback(SubscribeTask submittask) {
        task = submittask;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(Context context, boolean flag, String s) {
        MyAndFriendsSubDataFragment.broadcastRefresh(task.owner.context);
    }

}
