/*
 * Singleton cache that maps each type constant to a folder under one root directory. setRoot
 * creates the root and registers every folder, after which getDir, getDirectory and getCacheDir
 * resolve them. Listing, clearing and release do nothing here.
 */
package com.gartetor.cache;

import java.io.File;
import java.util.List;

/**
 * 磁盘缓存
 *
 */
public class DiskCache extends CacheNode {
	
	public static final String IMAGES = "images";
	public static final String VOICE = "voice";
	public static final String WEB_CACHE = "web_cache";
	public static final String VIDEO_CACHE = "video_cache";
	public static final String MAIL_FILE = "mail_file";
	public static final String ELNOREN_IMAGES = "chaoxingmobile_images";
	public static final String OPDS_COVER = "opds_cover";
	public static final String RESOURCE_COVER = "resource_cover";
	public static final String SITE_COVER = "site_cover";
	public static final String ICON = "icon";
	public static final String BEAUTIFUL_LIBRARY_PHOTO = "beautiful_library_photo";
	
	private File rootDir;
	private static DiskCache instance = null;
	private DiskCache() {}
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized DiskCache getInstance() {
		if (instance == null) {
			instance = new DiskCache();
		}
		return instance;
	}
	@Override
	public void setRoot(File dir) {
		if (dir != null) {
			if (!dir.isDirectory()) {
				dir.mkdirs();
			}
			rootDir = dir;
			
			// Order matters: IMAGES must be registered before BEAUTIFUL_LIBRARY_PHOTO, whose
			// folder is built from getDir(IMAGES). Because putDir keeps the first folder per type,
			// a later setRoot with another dir changes rootDir but leaves these folders in place.
			putDir(IMAGES, new File(rootDir, IMAGES));
			// OPDS and resource covers reuse the images folder; CachePaths tells them apart by
			// file prefix.
			putDir(OPDS_COVER, new File(rootDir, IMAGES));
			putDir(RESOURCE_COVER, new File(rootDir, IMAGES));
			putDir(SITE_COVER, new File(rootDir, "covers"));
			putDir(ICON, new File(rootDir, "icons"));
			putDir(BEAUTIFUL_LIBRARY_PHOTO, new File(getDir(IMAGES), "pho"));
			// Placed beside the root in its parent folder, not inside it.
			putDir(ELNOREN_IMAGES, new File(rootDir.getParentFile(), ELNOREN_IMAGES));
			putDir(MAIL_FILE, new File(rootDir, MAIL_FILE));
			putDir(VOICE, new File(rootDir, VOICE));
			putDir(WEB_CACHE, new File(rootDir, WEB_CACHE));
			putDir(VIDEO_CACHE, new File(rootDir, VIDEO_CACHE));
		}
	}
	@Override
	public List<File> listFiles() {
		return null;
	}
	@Override
	public void clearAll() {
	}
	@Override
	public void release() {
		
	}

	public File getDirectory(String type) {
		return getDir(type);
	}

	/** The path of the type's folder, null when the root is not set. */
	public String getCacheDir(String type) {
		File dir = getDir(type);
		return dir == null ? null : dir.toString();
	}
}
