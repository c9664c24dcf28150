/*
 * Fetches the units for a city id and parent id from the organisation API, and parses the reply's
 * froms array into UnitInfo objects, one per JSON object entry.
 */
package com.elnoren.mobile.unit;

import android.text.TextUtils;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.util.HttpUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnitLoader {

  public List<UnitInfo> getUnits(String cityId, String pid) {
    String result = HttpUtils2.fetchString(ApiUrls.orgFromsUrl(cityId, pid));
    return parseUnits(result);
  }

  private List<UnitInfo> parseUnits(String result) {
    List<UnitInfo> units = new ArrayList<UnitInfo>();
    // An empty reply or malformed JSON yields an empty list rather than null.
    if (!TextUtils.isEmpty(result)) {
      try {
        JSONObject json = new JSONObject(result);
        json.optInt("fromNums");
        JSONArray array = json.optJSONArray("froms");
        if (array != null && array.length() > 0) {
          for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
              UnitInfo unit = new UnitInfo();
              // When a key is missing, optBoolean leaves allowJoin false and optString gives an
              // empty string for each text field; loginType is not read from the reply and is
              // never set here.
              unit.setAllowJoin(object.optBoolean("allowJoin"));
              unit.setDomain(object.optString("domain"));
              unit.setDxfid(object.optString("dxfid"));
              unit.setId(object.optString("id"));
              unit.setName(object.optString("name"));
              unit.setPid(object.optString("pid"));
              unit.setAllianceName(object.optString("allianceName"));
              units.add(unit);
            }
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return units;
  }
}
