/*
 * Fetches a string from a user URL built by ApiUrls and hands a non-empty response to the owning
 * TopicView's handler as message 0.
 */
package com.elnoren.mobile.group.ui;

import android.os.Message;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

class FetchUrlTask implements Runnable {

    final String url;
    final String param;
    final TopicView owner;

    FetchUrlTask(TopicView owner, String url, String param) {
        this.owner = owner;
        this.url = url;
        this.param = param;
    }

    @Override
    public void run() {
        String response = HttpUtils2.fetchString(ApiUrls.getUserUrl(url, param, null));
        // An empty response sends no message at all.
        if (!StringUtils3.isEmpty(response)) {
            // Going through the handler means the response is processed on the handler's thread.
            Message message = Message.obtain();
            message.what = 0;
            message.obj = response;
            owner.handler.sendMessage(message);
        }
    }
}
