/*
 * Background task that keeps the local petal standard table in step with the server. It compares a
 * version string kept in shared preferences with one fetched from the status endpoint. On first
 * run or a changed version it downloads the full config, rewrites the stored standards and saves
 * the new version. The result is a MoocFlowerConfig whose load result is 0 when the download or
 * parse failed, 1 when the local copy is current and 2 after a fresh download, and it is handed
 * once to the registered callback.
 */
package com.elnoren.mobile.fanya.flower;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.fanya.flower.model.MoocFlowerConfig;
import com.elnoren.mobile.group.JsonParser;
import com.elnoren.mobile.resource.flower.PetalStandardValueItem;
import com.elnoren.mobile.resource.flower.dao.PetalStandardDao;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取花瓣设置信息
 */
public class FlowerConfigLoadTask extends MyAsyncTask<String, Void, Object> {

    /**
     * Preferences file that holds the last saved config version under VERSION_KEY.
     */
    private static String PREFS_NAME = "sf_petalstandardvalue";
    private static String VERSION_KEY = "MoocPetalNewVersion";

    private SharedPreferences prefs;
    private Context context;

    private TaskCallback callback;

    @Override
    protected Object doInBackground(String... o) {
        return this.loadFlowerConfig(o);
    }

    /**
     * Opens the preferences here so every later version read and write uses the same object; the
     * context is kept for the DAO.
     */
    public FlowerConfigLoadTask(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void setTaskCallback(TaskCallback callback) {
        this.callback = callback;
    }

    /**
     * An empty stored version forces a full fetch without a version check. If the version request
     * fails, parseVersion returns "error", which does not match the stored version unless that is
     * the same text, so a full fetch follows.
     */
    protected Object loadFlowerConfig(String... params) {
        MoocFlowerConfig config = null;

        String oldVersion = getStoredVersion();
        if (StringUtils3.isEmpty(oldVersion)) {
            // 没有本地设置，从服务器获取
            config = fetchConfig();
        } else {
            // 有本地设置，先检测是否有变化
            String fetchVersionResult = HttpUtils2.fetchStringWithRedirects(ApiUrls.flowerScoreStatusUrl(1), false);
            String newVersion = parseVersion(fetchVersionResult);

            // Any difference between the stored and fetched version, including the "error" marker,
            // counts as a change.
            if (isVersionChanged(newVersion)) {
                // 版本号有变化，重新设置并更新本地配置
                config = fetchConfig();
            } else {
                // 版本没有变化，本地设置有效
                config = new MoocFlowerConfig();
                // This config carries no standards or version; the standards already saved locally
                // stay in use.
                config.setLoadResult(1);
            }
        }

        return config;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onPostExecute(result);
        }
        // Cleared after delivery so the callback runs at most once and the task no longer holds
        // it.
        callback = null;
    }

    private MoocFlowerConfig fetchConfig() {
        String fetchResult = HttpUtils2.fetchStringWithRedirects(ApiUrls.flowerScoreStatusUrl(0), false);
        MoocFlowerConfig config = parseConfig(fetchResult);

        // Only a fully parsed download (result 2) replaces local data; on failure the stored
        // version is left alone, so a changed version is detected again on the next run. The
        // version is written only after the standards.
        if (config.getLoadResult() == 2) {
            saveStandards(config.getScoreStatus());
            saveVersion(config.getVersion());
        }

        return config;
    }

    /**
     * Returns "error" for an empty response or malformed JSON; a missing fversion yields
     * optString's empty string instead.
     */
    private String parseVersion(String result) {
        String version = "error";

        if (StringUtils3.isEmpty(result)) {
            return version;
        }

        try {
            JSONObject jsonObj = new JSONObject(result);
            JSONObject versionObj = jsonObj.getJSONObject("flowerVersion");
            // If "flowerVersion" is missing, getJSONObject throws JSONException, which the catch
            // handles.
            version = versionObj.optString("fversion");
        } catch (JSONException e) {
            e.printStackTrace();
            version = "error";
        }

        return version;
    }

    /**
     * Expects scoreStatus as JSON array text, parsed into standard items, plus
     * flowerVersion.fversion. A missing flowerVersion throws, so the result is 0 even when
     * scoreStatus parsed. Result 2 is set only after every step has succeeded.
     */
    private MoocFlowerConfig parseConfig(String result) {
        MoocFlowerConfig config = new MoocFlowerConfig();
        if (StringUtils3.isEmpty(result)) {
            config.setLoadResult(0);
            return config;
        }

        try {
            JSONObject jsonObj = new JSONObject(result);
            String configResult = jsonObj.optString("scoreStatus");

            List<PetalStandardValueItem> standards = JsonParser
                    .parseList(configResult, PetalStandardValueItem.class);

            JSONObject versionObj = jsonObj.getJSONObject("flowerVersion");
            String version = versionObj.optString("fversion");

            config.setLoadResult(2);
            config.setVersion(version);
            config.setScoreStatus(standards);
        } catch (JSONException e) {
            e.printStackTrace();
            config.setLoadResult(0);
        }

        return config;
    }

    private String getStoredVersion() {
        return prefs.getString(VERSION_KEY, "");
    }

    private boolean isVersionChanged(String newVersion) {
        String oldVersion = getStoredVersion();
        boolean same = StringUtils3.isEqual(oldVersion, newVersion);
        return !same;
    }

    private void saveVersion(String newVersion) {
        // commit() writes synchronously; it is reached from doInBackground, so it runs on the
        // task's worker thread.
        prefs.edit().putString(VERSION_KEY, newVersion).commit();
    }

    /**
     * Replaces every type-3 standard: the old rows are deleted first, then each downloaded item is
     * tagged as type 3 before saving, so PetalRatioCalculator's listByType(3) finds them.
     * PetalRatioCalculator keeps its cached list until reloadStandards is called.
     */
    private void saveStandards(List<PetalStandardValueItem> standards) {
        PetalStandardDao dao = PetalStandardDao.getInstance(context);
        dao.deleteByType(String.valueOf(3));
        for (int i = 0; i < standards.size(); i++) {
            standards.get(i).setFlowerType(3);
            dao.saveItem(standards.get(i));
        }
    }
}
