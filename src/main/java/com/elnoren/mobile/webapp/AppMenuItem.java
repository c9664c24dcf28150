/*
 * Describes one app menu entry, possibly nested, built from JSON by fromJsonObject, which recurses
 * into the children array. The icon URL drives loadIcon. When the extracted-image cache path holds
 * a file that decodes, that bitmap is passed to the callback and also returned. Otherwise
 * downloadIcon hands the URL to the shared image loader with an IconLoadListener, which delivers
 * the bitmap through the same callback and writes the cache file for the next call.
 */
package com.elnoren.mobile.webapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.StringUtils3;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppMenuItem {

	private ImageLoader2 imageLoader = ImageLoader2.getInstance();

	private String icon;
	private String menuText;
	private String option;

	private int index;

	private int height;
	private int width;

	private List<AppMenuItem> children;

	private int show;

	protected AppMenuItem() {
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Returns the cached bitmap when one decodes, else null. With a blank icon or a blank cache
	 * path it returns null and never calls the callback.
	 */
	public Bitmap loadIcon(final IconBitmapCallback callback) {

		Bitmap result = null;
		if (!StringUtils3.isBlank(icon)) {
			String cachePath = CachePaths.getExtractedImagePath(this.icon);
			if (!StringUtils3.isBlank(cachePath)) {
				File cacheFile = new File(cachePath);
				File cacheDir = cacheFile.getParentFile();
				// The cache directory is created up front so the listener has a place to save the
				// downloaded icon.
				if (!cacheDir.isDirectory()) {
					cacheDir.mkdirs();
				}

				if (cacheFile.isFile()) {
					// 缓存文件可用时直接使用缓存，否则删除并重新下载
					Bitmap iconBitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
					if (iconBitmap != null) {
						callback.onBitmapLoaded(iconBitmap);

						result = iconBitmap;
					} else {
						cacheFile.delete();
						downloadIcon(icon, cacheFile, callback);
					}
				} else {
					downloadIcon(icon, cacheFile, callback);
				}
			}
		}
		return result;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getMenuText() {
		return menuText;
	}

	public String getOption() {
		return option;
	}

	public List<AppMenuItem> getChildren() {
		return children;
	}

	public int getShow() {
		return show;
	}

	public void setShow(int show) {
		this.show = show;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public static AppMenuItem fromJsonString(String text) {
		AppMenuItem item = null;
		try {
			JSONObject json = new JSONObject(text);
			item = fromJsonObject(json);
		} catch (JSONException e) {
			Log.w("cx", "fromJson error!", e);
		}
		return item;
	}

	public static AppMenuItem fromJsonObject(JSONObject json) {
		AppMenuItem item = new AppMenuItem();

		try {
			// optString yields an empty string for missing keys, so these text fields are never
			// null after parsing.
			item.icon = json.optString("icon");
			item.menuText = json.optString("menu");
			item.option = json.optString("option");

			item.show = json.optInt("show");
			item.index = json.optInt("index");

			// Missing size keys default to 40 wide and 25 high, while show and index default to 0.
			item.width = json.optInt("width", 40);
			item.height = json.optInt("height", 25);

			JSONArray subItems = json.optJSONArray("children");
			// children stays null, not an empty list, when the array is absent or empty.
			if (subItems != null && subItems.length() > 0) {
				item.children = new ArrayList<AppMenuItem>();
				for (int i = 0; i < subItems.length(); i++) {
					// A non-object element throws JSONException, which ends the loop; the item is
					// still returned with the children parsed so far.
					AppMenuItem subItem = fromJsonObject(subItems.getJSONObject(i));
					if (subItem != null) {
						item.children.add(subItem);
					}
				}
			}
		} catch (JSONException e) {
			Log.w("cx", "fromJson error!", e);
		}

		return item;
	}

	public void downloadIcon(String imgUrl, File cacheFile, final IconBitmapCallback callback) {
		IconLoadListener listener = new IconLoadListener(this, callback, cacheFile);
		imageLoader.loadImage(imgUrl, listener);
	}

}
