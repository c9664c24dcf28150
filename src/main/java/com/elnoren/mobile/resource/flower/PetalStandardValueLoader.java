/*
 * Keeps the locally stored petal standards in step with the server on a background thread and
 * hands a PetalsStandardValue to the callback. A full download runs when no data version is
 * cached, when the stored format version differs from currentVersion, or when FlowerManager's
 * isAvailable check fails. Otherwise the server is asked for its version first, and a full
 * download runs only if that version is newer. A successful download replaces the type 1 and type
 * 2 rows in PetalStandardDao and records both versions in SharedPreferences. Load result 2 means
 * fresh rows, 1 means the cache was kept, and 0 means a failed download.
 */
package com.elnoren.mobile.resource.flower;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.JsonParser;
import com.elnoren.mobile.resource.flower.dao.PetalStandardDao;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PetalStandardValueLoader extends MyAsyncTask<String, Void, Object> {

    /**
     * This format version is stored under flowerVersion and sent with both requests, so changing
     * it forces a full download until one succeeds.
     */
    private final int currentVersion = 7;
    private SharedPreferences prefs;
    private Context context;
    private TaskCallback callback;

    public PetalStandardValueLoader(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("sf_petalstandardvalue", Context.MODE_PRIVATE);
    }

    @Override
    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(String... params) {
        PetalsStandardValue flowerValue;
        boolean localValid = FlowerManager.getInstance().isAvailable(context);
        if (getCachedVersion() == -1 || !isVersionCurrent() || !localValid) {
            flowerValue = refreshStandards();
        } else {
            // This request, with 1 as the second URL argument, is read only for its version
            // number.
            String response = HttpUtils2.fetchStringWithRedirects(ApiUrls.superFlowerConfigsUrl(0, 1, currentVersion), false);
            int version = parseVersion(response);
            if (isOutdated(version)) {
                flowerValue = refreshStandards();
            } else {
                flowerValue = new PetalsStandardValue();
                flowerValue.setLoadResult(1);
            }
        }
        return flowerValue;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        if (callback != null) {
            callback.onPostExecute(object);
        }
        callback = null;
    }

    /**
     * Rows and versions are written only when parsing gave load result 2, so a failed download
     * leaves the previous table and versions untouched; the versions are saved after the rows.
     */
    private PetalsStandardValue refreshStandards() {
        String response = HttpUtils2.fetchStringWithRedirects(ApiUrls.superFlowerConfigsUrl(0, 0, currentVersion), false);
        PetalsStandardValue flowerValue = parseStandards(response);
        if (flowerValue.getLoadResult() == 2) {
            cacheItems(flowerValue.getFlower());
            saveVersion(flowerValue.getVersion());
            markVersionCurrent();
        }
        return flowerValue;
    }

    private int parseVersion(String response) {
        // -50 marks a failed check; isOutdated is then false for any cached version of -50 or
        // more, so the cache is kept.
        int version = -50;
        if (!StringUtils3.isEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                int result = object.optInt("result");
                if (result == 1) {
                    version = object.optJSONObject("msg").optInt("version");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    private PetalsStandardValue parseStandards(String response) {
        PetalsStandardValue flowerValue = new PetalsStandardValue();
        if (StringUtils3.isEmpty(response)) {
            flowerValue.setLoadResult(0);
        } else {
            try {
                JSONObject object = new JSONObject(response);
                int result = object.optInt("result");
                if (result == 1) {
                    JSONObject msg = object.optJSONObject("msg");
                    int version = msg.optInt("version");
                    String flowerValList = msg.optString("flower");
                    List<PetalStandardValueItem> flowerValues = JsonParser.parseList(flowerValList, PetalStandardValueItem.class);
                    flowerValue.setFlower(flowerValues);
                    flowerValue.setLoadResult(2);
                    flowerValue.setVersion(version);
                } else {
                    flowerValue.setLoadResult(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                flowerValue.setLoadResult(0);
            }
        }
        return flowerValue;
    }

    private int getCachedVersion() {
        return prefs.getInt("petalVersion", -1);
    }

    private boolean isVersionCurrent() {
        return prefs.getInt("flowerVersion", 0) == currentVersion;
    }

    /**
     * True only when the server is strictly newer, e.g. cached 3 and server 4; equal versions keep
     * the cache.
     */
    private boolean isOutdated(int version) {
        return getCachedVersion() < version;
    }

    private void saveVersion(int version) {
        // commit writes synchronously; its callers here run inside doInBackground, off the main
        // thread.
        prefs.edit().putInt("petalVersion", version).commit();
    }

    private void markVersionCurrent() {
        prefs.edit().putInt("flowerVersion", currentVersion).commit();
    }

    /**
     * Both types are deleted before saving, so the downloaded list must hold type 1 and type 2
     * rows together; an empty list leaves no standards at all.
     */
    private void cacheItems(List<PetalStandardValueItem> flowerValue) {
        PetalStandardDao dao = PetalStandardDao.getInstance(context);
        dao.deleteByType("2");
        dao.deleteByType("1");
        for (int i = 0; i < flowerValue.size(); i++) {
            PetalStandardValueItem item = flowerValue.get(i);
            dao.saveItem(item);
        }
    }

}
