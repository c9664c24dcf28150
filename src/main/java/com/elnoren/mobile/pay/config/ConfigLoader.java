package com.elnoren.mobile.pay.config;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.task.DataLoadTask;
import com.google.gson.JsonObject;

/**
 * Loads the user's configuration from the server; whether the user's unit pays with money is
 * kept from it (NoMoneyConfigTask).
 */
public class ConfigLoader {
    final Context context;

    public ConfigLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void load() {
        String url = ApiUrls.homeConfigUrl(ApiUrls.currentUserId(context));
        new DataLoadTask<JsonObject>(context, url, JsonObject.class, new NoMoneyConfigTask(this)).execute();
    }
}
