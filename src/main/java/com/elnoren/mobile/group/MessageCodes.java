/*
 * Holds string status codes in 1000, 2000 and 3000 series, and builds a small JSON message from a
 * sid, a type and a name.
 */
package com.elnoren.mobile.group;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCodes {
	public static String code1000 = "1000";
	public static String code1001 = "1001";
	public static String code1002 = "1002";
	public static String code1003 = "1003";
	public static String code1004 = "1004";
	public static String code1005 = "1005";
	public static String code1006 = "1006";
	public static String code1007 = "1007";
	public static String code1008 = "1008";

	public static String code2000 = "2000";
	public static String code2001 = "2001";
	public static String code2002 = "2002";
	public static String code2003 = "2003";
	public static String code2004 = "2004";
	public static String code2005 = "2005";
	
	public static String code3000 = "3000";
	public static String code3001 = "3001";


	/**
	 * Puts the three values under the keys "sid", "type" and "name" and returns the object's
	 * string form. A JSONException is only logged, so whatever was put before it is still
	 * returned.
	 */
	public static String buildMessageJson(String sid, String type, String name) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("sid", sid);
			jsonObj.put("type", type);
			jsonObj.put("name", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	
}
