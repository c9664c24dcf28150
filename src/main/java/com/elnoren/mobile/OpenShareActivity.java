/*
 * Activity opened with a share URI: it finishes at once when the intent carries no data, and
 * otherwise hands the activity and URI to a ShareUrlLoader. fetchRealParam looks up the real
 * parameters for a share id by fetching JSON from PARAMS_URL plus the id. openViewIntent starts an
 * ACTION_VIEW activity for a URI.
 */
package com.elnoren.mobile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.elnoren.core.BaseActivity2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenShareActivity extends BaseActivity2 {
    
    public static final String PARAMS_URL = "http://share.example/apis/other/getUrlParas.jspx?id=";
    
    private static final Handler mainHandler = new Handler();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri shareUri = getIntent().getData();
        if (shareUri == null) {
            finish();
            return;
        }
        ShareUrlLoader loader = new ShareUrlLoader(this, shareUri);
        loader.start();
    }
    
    /**
     * Returns msg.paras, trimmed, only when the fetch returns JSON whose result is "1" and the id
     * is non-empty. A null fetch, another result, a missing key or an empty id all post a
     * ShareRedirectTask to mainHandler and return null.
     */
    String fetchRealParam(String param) {
        String realParamJson = HttpUtils2.fetchString(PARAMS_URL + param);
        String realParam = null;
        if (realParamJson != null) {
            try {
                JSONObject obj = new JSONObject(realParamJson);
                if ("1".equals(obj.getString("result"))) {
                    realParam = obj.getJSONObject("msg").getString("paras");
                    // The emptiness test is on the id passed in, not on the extracted value.
                    if (!StringUtils2.isEmpty(param)) {
                        return realParam.trim();
                    }
                }
            } catch (JSONException e) {
                Log.w("OpenShareActivity", "getRealParm error!", e);
            }
        }
        mainHandler.post(new ShareRedirectTask(this));
        return null;
    }
    
    void openViewIntent(Uri url) {
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setData(url);
        startActivity(view);
    }
    
}
