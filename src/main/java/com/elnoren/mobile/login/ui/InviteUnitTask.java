/*
 * Fetches the home-config URL given as the first execute parameter in the background and parses it
 * into a list of InviteUnit. On the main thread it then chooses one unit and saves it to the
 * inviteUnit preferences. It also clears the service's loggingIn flag whenever it finishes,
 * whether the fetch worked or not.
 */
package com.elnoren.mobile.login.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.mobile.resource.InviteUnit;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.common.JsonParser;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.to.TDataList;
import com.gartetor.util.HttpUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * After a login, fetches the units whose invitation codes the user has bound (the home config)
 * and keeps the active one, with the number of units, as the "inviteUnit" JSON that the Home tab
 * shows.
 */
class InviteUnitTask extends MyAsyncTask<String, Void, TDataList<InviteUnit>> {
    final AccountService service;
    final UserInfo userInfo;
    final UnitInfo unitInfo;

    InviteUnitTask(AccountService service, UserInfo userInfo, UnitInfo unitInfo) {
        this.service = service;
        this.userInfo = userInfo;
        this.unitInfo = unitInfo;
    }

    @Override
    protected TDataList<InviteUnit> doInBackground(String... params) {
        String json = null;
        try {
            json = HttpUtils2.fetchString(params[0]);
            TDataList<InviteUnit> result = JsonParser.getInstance().fromJson(json,
                    AccountService.parameterizedType(TDataList.class, InviteUnit.class));
            // A parse that yields null is replaced by the service's error result, built from the
            // raw JSON with no exception.
            return result != null ? result : service.buildErrorResult(service, null, json);
        } catch (Exception e) {
            return service.buildErrorResult(service, e, json);
        }
    }

    @Override
    protected void onPostExecute(TDataList<InviteUnit> result) {
        // Cleared before any check, so a failed or empty fetch still ends the logging-in state.
        service.loggingIn = false;
        if (result == null || result.getResult() != 1 || result.getData() == null) {
            return;
        }
        List<InviteUnit> units = result.getData().getList();
        if (units == null || units.isEmpty()) {
            return;
        }
        // Defaults to the first unit; the loop switches to the first unit whose isActive is 1. For
        // units A(0), B(1), C(1) it keeps B and stores size 3.
        InviteUnit active = units.get(0);
        for (InviteUnit unit : units) {
            if (unit.getIsActive() == 1) {
                active = unit;
                break;
            }
        }
        try {
            JSONObject json = new JSONObject(JsonParser.getInstance().toJson(active));
            // The unit count is added beside the unit's own fields in the stored JSON.
            json.put("size", units.size());
            SharedPreferences prefs = service.getSharedPreferences("inviteUnit", Context.MODE_PRIVATE);
            // commit writes synchronously, so the JSON is stored by the time this method returns.
            prefs.edit().putString("json", json.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
