/*
 * Keeps one Gson instance from JsonParser.getGson() in a private static field.
 */
package com.elnoren.mobile.common.json;

import com.gartetor.common.JsonParser;
import com.google.gson.Gson;

public class GsonHolder {
	private static Gson gson = JsonParser.getGson();

}
