/*
 * Fetches the borrowing-information entries and picks where to go next. processIntent checks the
 * network and parses the server list through parsePersonalInfos into personalCenterInfos. It
 * returns 1 with a url and title in the intent for a single entry, 2 with the whole list for
 * several, or 0 after posting an empty or no-network message to the handler. Back presses and
 * onStop set cancelled, which keeps the intent from being filled after a slow fetch.
 */
package com.elnoren.mobile.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.PersonalCenterInfo;
import com.elnoren.pathserver.PathBaseActivity;
import com.gartetor.util.HttpUtils2;

import io.vov.vitamio.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BorrowingInformationLoading extends PathBaseActivity {
    private ArrayList<PersonalCenterInfo> personalCenterInfos;
    /**
     * Message codes posted to BorrowingLoadingHandler for an empty result and for no network.
     */
    int msgEmpty = 1, msgNoNetwork = 2;

    private boolean cancelled = false;

    private Handler handler = new BorrowingLoadingHandler(this);

    /**
     * Holds the server's result value from parsePersonalInfos; processIntent returns its own local
     * resultCode instead.
     */
    private int resultCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        personalCenterInfos = new ArrayList<PersonalCenterInfo>();

        TextView tvLoading = (TextView) findViewById(R.id.tvLoading);
        tvLoading.setText(R.string.loading_data_please_wait);

        loadData();
    }

    @Override
    protected int processIntent(Intent intent) {
        int resultCode = 0;

        boolean check = HttpUtils2.isNetworkConnected(this);
        if (!check) {
            handler.sendEmptyMessage(msgNoNetwork);
            return resultCode;
        }

        this.resultCode = parsePersonalInfos(AppUrls.opacUrl, personalCenterInfos);
        // Checked only after the fetch returns, so a cancel during the fetch still waits for it,
        // then returns 0 without touching the intent or the handler.
        if (cancelled) return resultCode;
        if (personalCenterInfos.size() > 0) {
            if (personalCenterInfos.size() == 1) {
                PersonalCenterInfo info = personalCenterInfos.get(0);
                intent.putExtra("url", info.getOpaclendurl());
                intent.putExtra("title", info.getShowName());
                resultCode = 1;
            } else if (personalCenterInfos.size() > 1) {
                intent.putParcelableArrayListExtra("pcInfo", personalCenterInfos);
                resultCode = 2;
            }
        } else {
            handler.sendEmptyMessage(msgEmpty);
        }

        return resultCode;
    }

    @Override
    public void onBackPressed() {
        cancelled = true;
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelled = true;
    }

    /**
     * Appends one PersonalCenterInfo per object in the JSON array opacUrl, skipping non-object
     * entries, and returns the top-level result int. Example: a response whose opacUrl array holds
     * two objects and whose result is 1 adds two entries and returns 1. A null response, a missing
     * array or bad JSON returns 0, and the list is not cleared first.
     */
    public static int parsePersonalInfos(String opacUrl, List<PersonalCenterInfo> infos) {
        String result = HttpUtils2.fetchString(opacUrl);
        int resultCode = 0;
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                JSONArray array = object.getJSONArray("opacUrl");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    if (o != null) {
                        PersonalCenterInfo info = new PersonalCenterInfo();
                        info.setOpaclendurl(o.optString("opaclendurl"));
                        info.setShowName(o.optString("showName"));
                        infos.add(info);
                    }
                }
                resultCode = object.optInt("result");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

}
