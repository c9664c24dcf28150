/*
 * Gson TypeToken capturing List<SplashAdvertisement>, so getType supplies the full generic type
 * for JSON parsing.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.main.Model.SplashAdvertisement;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SplashAdListCacheToken extends TypeToken<List<SplashAdvertisement>> {
	final Logo logo;

	SplashAdListCacheToken(Logo logo) {
		this.logo = logo;
	}
}
