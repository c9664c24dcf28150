/*
 * Passes a reply API response to CourseResponseHandler on the handler thread. It does so only
 * while CommonUtils2 reports the reply view's context as not destroyed, so responses arriving for
 * a destroyed screen are dropped.
 */
package com.elnoren.fanya.aphone.view;

import com.elnoren.fanya.common.CourseResponseHandler;
import com.gartetor.util.CommonUtils2;

import org.json.JSONObject;

class ReplyDataRunnable implements Runnable {
    final JSONObject data;
    final boolean success;
    final ReplyDataCallback callback;
    
    ReplyDataRunnable(ReplyDataCallback callback, JSONObject data, boolean success) {
        this.data = data;
        this.success = success;
        this.callback = callback;
    }
    
    @Override
    public void run() {
    	if (!CommonUtils2.isActivityDestroyed(callback.replyView.context)) {
    		CourseResponseHandler.handleResponse(callback.replyView.context, data, success);
    	}
    }
}
