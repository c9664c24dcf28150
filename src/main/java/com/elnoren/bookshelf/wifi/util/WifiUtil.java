/*
 * Static helpers for the Wi-Fi transfer code: byte sizes as short text, dotted IPv4 strings from
 * the int addresses WifiManager reports, URL path encoding, and queries on the current Wi-Fi
 * connection.
 */
package com.elnoren.bookshelf.wifi.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class WifiUtil {

	private static final DecimalFormat SIZE_FORMAT = new DecimalFormat(
			"#,##0.00");

	public static final List<String> ITEMS = new ArrayList<String>();

	public static final String CONTENT_TYPE_OCTET_STREAM = "application/octet-stream";

	/**
	 * Divides by 1024 until the value is under 1024 or the unit reaches T, then formats with two
	 * decimals: 1536 gives 1.50K, 0 gives 0.00B, and negative sizes stay in B.
	 */
	public static String formatSize(long size) {
		String[] units = new String[] { "B", "K", "M", "G", "T" };
		int i = 0;
		double d = size;
		while (i < units.length - 1 && d >= 1024) {
			d /= 1024;
			i++;
		}
		return SIZE_FORMAT.format(d) + units[i];
	}

	public static String ipToString(int ip) {
		StringBuilder ipStringBuilder = new StringBuilder();
		ipStringBuilder.append(ip & 0xFF).append('.')
				.append((ip >>>= 8) & 0xFF).append('.')
				.append((ip >>>= 8) & 0xFF).append('.')
				.append((ip >>>= 8) & 0xFF);
		return ipStringBuilder.toString();
	}

	public static String ipPrefixToString(int ip) {
		StringBuilder ipStringBuilder = new StringBuilder();
		// Keeps only three octets and the trailing dot, so 0x0100A8C0 gives 192.168.0.
		ipStringBuilder.append(ip & 0xFF).append('.')
				.append((ip >>>= 8) & 0xFF).append('.')
				.append((ip >>>= 8) & 0xFF).append('.');
		return ipStringBuilder.toString();
	}

	public static String encodeUrlPath(String path) {
		// Delimiters come back as tokens, so slashes stay literal and spaces become %20 rather
		// than the + URLEncoder would produce: a b/c+d gives a%20b/c%2Bd.
		StringTokenizer tokenizer = new StringTokenizer(path, "/ ", true);
		String s = "";
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			if (token.equals("/")) {
				s += "/";
			} else if (token.equals(" ")) {
				s += "%20";
			} else {
				try {
					s += URLEncoder.encode(token, "UTF-8");
				} catch (UnsupportedEncodingException ignore) {}
			}
		}
		return s;
	}

	public static String getWifiIp(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Returns an empty string when there is no manager or no connection info; an address of 0
		// gives 0.0.0.0.
		if (wifiManager == null) {
			return "";
		} else {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			return wifiInfo == null ? "" : ipToString(wifiInfo.getIpAddress());
		}
	}

	/** Check if Wi-Fi is connected */
	public static boolean isWifiConnected(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// Missing connection info counts as address 0, which reads as not connected.
		int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
		return wifiManager.isWifiEnabled() && ipAddress != 0;
	}

	/** Get SSID */
	public static String getSsid(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getSSID();
	}

}
