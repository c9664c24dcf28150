/*
 * Fetches the user's folder list from the server on a background thread and fills the Result it
 * was given. An empty response or any exception becomes an error through DataParser.processError.
 * A non-empty body goes to manager.parseFolderList, which parses it, stores it and sets status,
 * message and data. Every registered load listener is then told the outcome on the manager's
 * handler.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.email.R;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

class LoadFoldersTask implements Runnable {
    final ResourceManager3 manager;
    final String url;
    final Context context;
    final Result result;
    final UserInfo userInfo;

    LoadFoldersTask(ResourceManager3 manager, String url, Context context, Result result, UserInfo userInfo) {
        this.manager = manager;
        this.url = url;
        this.context = context;
        this.result = result;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        try {
            String rawData = HttpUtils2.fetchTextWithCookies(url);
            if (StringUtils3.isEmpty(rawData)) {
                DataParser.processError(context, result, null, context.getString(R.string.exception_data_get_error));
            } else {
                result.setRawData(rawData);
                manager.parseFolderList(context, userInfo, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DataParser.processError(context, result, e, null);
        }

        for (ResourceManager3.LoadListener l : manager.loadListeners) {
            if (l != null) {
                // Status 1 is the success value parseFolderList sets; any other status sends the
                // listener to the error notifier, which reads the message from the same Result.
                if (result.getStatus() == 1) {
                    manager.handler.post(new LoadSuccessNotifier(this, l));
                } else {
                    manager.handler.post(new LoadErrorNotifier(this, l));
                }
            }
        }
    }
}
