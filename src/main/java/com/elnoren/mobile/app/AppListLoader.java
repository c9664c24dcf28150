/*
 * Background refresh of one catalogue's apps. doInBackground downloads the list, parses each entry
 * with AppInfoParser, tags it with the current user and then inserts or updates it in that
 * catalogue's AppCache. onPostExecute hands the result to the single listener, which setCallback
 * and setListener both replace.
 */
package com.elnoren.mobile.app;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.cata.AppCache;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.HttpUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the apps of a catalogue from the server, off the main thread, and stores them in that
 * catalogue's app cache for the current user; tells its listener whether the cache changed.
 * execute(cataId). The server answers {"result": 1, "data": {"list": [app...]}}.
 */
public class AppListLoader extends MyAsyncTask<String, Void, Boolean> {

    public interface SubscriptionLoadListener {
        void onLoaded(Boolean hasUpdate);
    }

    private final Context context;
    private SubscriptionLoadListener loadListener;

    public AppListLoader(Context context) {
        // Keeps only the application context, so the task holds no activity after that activity
        // closes.
        this.context = context.getApplicationContext();
    }

    public void setCallback(SubscriptionLoadListener listener) {
        this.loadListener = listener;
    }

    public void setListener(SubscriptionLoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String cataId = params[0];
        // A null body ends the task with false and leaves the cache as it was.
        String json = HttpUtils2.fetchString(ApiUrls.appInfosUrl(context, cataId));
        if (json == null) {
            return false;
        }
        try {
            JSONObject response = new JSONObject(json);
            JSONObject data = response.optJSONObject("data");
            JSONArray list = data == null ? null : data.optJSONArray("list");
            // Any result other than 1, or a missing data or list, gives false rather than an
            // error.
            if (response.optInt("result") != 1 || list == null) {
                return false;
            }
            UserInfo user = SessionManager.getInstance(context).getCurrentUser();
            AppCache cache = AppCache.getInstance(context, cataId);
            boolean changed = false;
            for (int i = 0; i < list.length(); i++) {
                AppInfo app = new AppInfo();
                AppInfoParser.populate(list.getJSONObject(i), app);
                // Owner and unit id are set before the lookup, because the cache finds the stored
                // copy by aid, owner and unit id together.
                app.setOwner(user.getId());
                app.setUnitId(user.getUnitId());
                AppInfo stored = cache.getByAidOwnerUnit(app.getAid(), app.getOwner(), app.getUnitId());
                if (stored == null) {
                    changed |= cache.insert(app);
                } else if (!app.getJsonStr().equals(stored.getJsonStr())) {
                    app.setOrder(stored.getOrder());
                    changed |= cache.update(app);
                }
            }
            // Returns true if at least one insert or update reported success. Apps missing from
            // the server list are never removed here.
            return changed;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean hasUpdate) {
        if (loadListener != null) {
            loadListener.onLoaded(hasUpdate);
        }
    }
}
