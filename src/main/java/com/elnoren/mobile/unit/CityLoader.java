/*
 * Fetches the list of cities from the organisation API and turns the JSON reply into CityInfo
 * objects, one per entry of the citys array.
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

public class CityLoader {

  public List<CityInfo> getCities() {
    String result = HttpUtils2.fetchString(ApiUrls.orgAllCityUrl());
    return parseCities(result);
  }

  private List<CityInfo> parseCities(String result) {
    List<CityInfo> cities = new ArrayList<CityInfo>();
    // A null or empty reply, or one that fails to parse as a JSON object, leaves the list empty;
    // the method never returns null.
    if (!TextUtils.isEmpty(result)) {
      try {
        JSONObject json = new JSONObject(result);
        json.optInt("cityNums");
        JSONArray array = json.optJSONArray("citys");
        if (array != null && array.length() > 0) {
          for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped, and a missing id or name becomes an
            // empty string through optString.
            if (object != null) {
              CityInfo city = new CityInfo();
              city.setId(object.optString("id"));
              city.setName(object.optString("name"));
              cities.add(city);
            }
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return cities;
  }
}
