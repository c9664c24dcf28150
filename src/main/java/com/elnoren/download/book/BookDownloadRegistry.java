/*
 * Keeps one request per ssid in a static map. Each method is synchronized on the class, so calls
 * from different threads do not interleave.
 */
package com.elnoren.download.book;

import java.util.HashMap;
import java.util.Map;

/**
 * The book path requests still under way, by the book's ssid.
 */
public class BookDownloadRegistry {

	private static final Map<String, Object> requests = new HashMap<String, Object>();

	/**
	 * A second register for the same ssid replaces the earlier request.
	 */
	public static synchronized void register(String ssid, Object request) {
		requests.put(ssid, request);
	}

	public static synchronized void unregister(String ssid) {
		requests.remove(ssid);
	}

	public static synchronized boolean contains(String ssid) {
		return requests.containsKey(ssid);
	}

	public static synchronized Object get(String ssid) {
		return requests.get(ssid);
	}
}
