/*
 * Keeps the learning servers' base URLs and the domain as mutable static state read across the
 * app. setAllUrls applies a full set in one call. Each setter appends a trailing slash to a
 * non-empty value. On null or empty input it restores its built-in default, so a blank value
 * resets that URL rather than keeping the previous one.
 */
package com.elnoren.fanya.common;

import com.elnoren.fanya.common.model.Site;
import com.gartetor.util.StringUtils2;

public class ServerConfig {

	public static String moocBaseUrl = "http://mooc.learning.example/";
	public static String apiBaseUrl = "http://mooc1-api.learning.example/";
	public static String courseBaseUrl = "http://course.learning.example/";
	public static String passportBaseUrl = "http://passport2-api.learning.example/";
	public static String statBaseUrl = "http://stat1.learning.example/";
	public static String ptrBaseUrl = "http://ptr.learning.example/";
	public static String appBaseUrl = "http://app.learning.example/";
	public static String mobileLearnBaseUrl = "https://mobilelearn.learning.example/";

	public static String domain = "learning.example";

	/**
	 * moocBaseUrl and mobileLearnBaseUrl are not touched here; domain changes only through
	 * setApiUrl.
	 */
	public static void setAllUrls(String courUrl, String appUrl, String purl, String uurl, String ptrUrl,
			String statUrl) {

		setCourseUrl(courUrl);
		setAppUrl(appUrl);
		setApiUrl(purl);
		setPassportUrl(uurl);
		setPtrUrl(ptrUrl);
		setStatUrl(statUrl);
	}

	public static void setCourseUrl(String url) {
		if (!StringUtils2.isEmpty(url)) {
			courseBaseUrl = url + "/";
		} else {
			courseBaseUrl = "http://course.learning.example/";
		}
	}

	public static void setAppUrl(String url) {
		if (!StringUtils2.isEmpty(url)) {
			appBaseUrl = url + "/";
		} else {
			appBaseUrl = "http://app.learning.example/";
		}
	}

	public static void setApiUrl(String url) {
		if (!StringUtils2.isEmpty(url)) {
			apiBaseUrl = url + "/";
			// the domain is everything after the first dot of the api url
			int firstIndex = url.indexOf(".");
			if (firstIndex > -1) {
				domain = url.substring(firstIndex + 1);
			}
		} else {
			apiBaseUrl = "http://mooc1-api.learning.example/";
			// Empty input resets both apiBaseUrl and domain, so the two stay matched.
			domain = "learning.example";
		}
	}

	public static void setPassportUrl(String url) {
		if (!StringUtils2.isEmpty(url)) {
			passportBaseUrl = url + "/";
		} else {
			passportBaseUrl = "http://passport2-api.learning.example/";
		}
	}

	public static void setPtrUrl(String url) {
		if (!StringUtils2.isEmpty(url)) {
			ptrBaseUrl = url + "/";
		} else {
			ptrBaseUrl = "http://ptr.learning.example/";
		}
	}

	public static void setStatUrl(String url) {
		if (!StringUtils2.isEmpty(url)) {
			statBaseUrl = url + "/";
		} else {
			statBaseUrl = "http://stat1.learning.example/";
		}
	}

	/**
	 * When set, this Site takes precedence over the school saved in preferences (see
	 * UserPrefs.loadSite); null means none is configured.
	 */
	public static Site site = null;

}
