/*
 * Holds a static, lazily created, synchronized set of peers and converts it to and from a JSON
 * array of strings, using each peer's toString and PeerAddress.parse.
 */
package com.elnoren.booktransfer;

import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class WifiDeviceCache {

	private static final String NO_DEVICE = "no_dev";
	private static Set<PeerAddress> devices;

	public static String toJson() {
		// Before any addDevice call this returns the no_dev marker, which addFromJson skips; after
		// addDevice(null) the set exists but is empty, so the result is "[]".
		if (devices == null)
			return NO_DEVICE;
		
		JSONArray json = new JSONArray();
		Iterator<PeerAddress> iter = devices.iterator();
		while(iter.hasNext())
			json.put(iter.next().toString());
		return json.toString();
	}

	public static void addFromJson(String json) {
		if (json == null || "".equals(json.trim()) || NO_DEVICE.equals(json))
			return;
		try {
			JSONArray array = new JSONArray(json);
			// A JSONException ends the loop early; entries parsed before it stay in the set.
			for (int i = 0; i < array.length(); ++i)
				WifiDeviceCache.addDevice(PeerAddress.parse(array.getString(i)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final public static void addDevice(PeerAddress dev) {
		Log.d("WifiDevList", "addWifiBean:" + dev);
		if (devices == null)
			devices = Collections.synchronizedSet(new HashSet<PeerAddress>());
		if (dev != null)
			devices.add(dev);
	}

	public static Set<PeerAddress> getDevices() {
		return devices;
	}
}
