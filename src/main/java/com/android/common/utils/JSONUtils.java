package com.android.common.utils;

import org.json.JSONObject;

public final class JSONUtils {

	private JSONUtils() {
	}

	/**
	 * The value under the key as text; null when the key is missing or holds JSON null.
	 */
	public static String getString(JSONObject json, String key) {
		return json == null || json.isNull(key) ? null : json.optString(key);
	}
}
