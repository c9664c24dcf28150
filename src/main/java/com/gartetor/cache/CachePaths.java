/*
 * Builds file paths inside the folders of the DiskCache singleton, one static method per kind of
 * cached item. A method returns null when StringUtils3 reports its input empty or null. Otherwise
 * it joins the folder registered for its type with a prefix and either the input itself or its
 * Md5Utils.md5 digest. Before DiskCache.setRoot has run, getDir returns null, and new File(null,
 * name) yields just the bare name as a relative path.
 */
package com.gartetor.cache;

import com.gartetor.util.Md5Utils;
import com.gartetor.util.StringUtils3;

import java.io.File;

/**
 * 缓存文件路径
 *
 */
public class CachePaths {
	/**
	 * Captured once at class load; it is the same object DiskCache.getInstance hands out, so a
	 * root set later is still seen on each call.
	 */
	private static DiskCache diskCache = DiskCache.getInstance();
	private CachePaths() {}
	/**
	 * 获取OPDS资源封面路径
	 * @param rid
	 * @return
	 */
	public static String getOpdsCoverPath(String rid) {
		if (StringUtils3.isNull(rid)) return null;
		File dir = diskCache.getDir(DiskCache.OPDS_COVER);
		// OPDS covers share the images folder with other images (see DiskCache.setRoot), and the
		// cover_ prefix keeps them apart: rid 42 gives <root>/images/cover_42.
		return new File(dir, "cover_" + rid).toString();
	}
	/**
	 * 获取资源封面路径
	 * @param rid
	 * @return
	 */
	public static String getResourceCoverPath(String rid) {
		if (StringUtils3.isEmpty(rid)) return null;
		File dir = diskCache.getDir(DiskCache.RESOURCE_COVER);
		// Same images folder as OPDS covers but with the resource_ prefix, so equal rids do not
		// collide: rid 42 gives resource_42.
		return new File(dir, "resource_" + rid).toString();
	}
	/**
	 * 获取图片文件路径
	 * @param path
	 * @return
	 */
	public static String getImagePath(String path) {
		if (StringUtils3.isEmpty(path)) return null;
		File dir = diskCache.getDir(DiskCache.IMAGES);
		// The Md5Utils.md5 digest of the path serves as the file name, so equal paths name the
		// same img_ file.
		return new File(dir, "img_" + Md5Utils.md5(path)).toString();
	}
	/** The cache file of the image of this URL (the same as getImagePath). */
	public static String getImageCachePath(String path) {
		return getImagePath(path);
	}

	/**
	 * 获取原始图片文件路径
	 * @param path
	 * @return
	 */
	public static String getOriginalImagePath(String path) {
		if (StringUtils3.isEmpty(path)) return null;
		File dir = diskCache.getDir(DiskCache.IMAGES);
		// The img_o_ prefix keeps the original apart from the img_ file of the same path inside
		// one folder.
		return new File(dir, "img_o_" + Md5Utils.md5(path)).toString();
	}
	
	public static String getVoicePath(String path) {
		if (StringUtils3.isEmpty(path)) return null;
		File dir = diskCache.getDir(DiskCache.VOICE);
		return new File(dir, "voice_" + Md5Utils.md5(path)).toString();
	}
	/**
	 * 获取网页缓存文件路径
	 * @param name
	 * @return
	 */
	public static String getWebCachePath(String name) {
		if (StringUtils3.isEmpty(name)) return null;
		File dir = diskCache.getDir(DiskCache.WEB_CACHE);
		return new File(dir, "cache_" + Md5Utils.md5(name)).toString();
	}
	/**
	 * 获取视频文件路径
	 * @param path
	 * @return
	 */
	public static String getVideoPath(String path) {
		if (StringUtils3.isEmpty(path)) return null;
		File dir = diskCache.getDir(DiskCache.VIDEO_CACHE);
		return new File(dir, "video_" + Md5Utils.md5(path)).toString();
	}
	/**
	 * 获取解析后的图片文件路径
	 * @param path
	 * @return
	 */
	public static String getExtractedImagePath(String path) {
		if (StringUtils3.isEmpty(path)) return null;
		String extractedPath = StringUtils3.extractPath(path);
		if (StringUtils3.isEmpty(extractedPath)) {
			return null;
		}
		File dir = diskCache.getDir(DiskCache.IMAGES);
		// Hashes the extracted path rather than the input, with the same img_ prefix as
		// getImagePath, so an input whose extracted form equals some path P shares P's
		// getImagePath file.
		return new File(dir, "img_" + Md5Utils.md5(extractedPath)).toString();
	}
	/**
	 * 获取加入了前缀后的图片文件路径
	 * @param path
	 * @param prefix
	 * @return
	 */
	public static String getPrefixedImagePath(String path, String prefix) {
		if (StringUtils3.isEmpty(path)) return null;
		File dir = diskCache.getDir(DiskCache.IMAGES);
		// An empty or null prefix leaves the bare digest; with prefix img_ the result equals
		// getImagePath(path).
		return new File(dir, (StringUtils3.isEmpty(prefix) ? "" : prefix) + Md5Utils.md5(path)).toString();
	}
	
	/**
	 * 获取图片文件路径
	 * @param name
	 * @return
	 */
	public static String getImageFilePath(String name) {
		if (StringUtils3.isEmpty(name)) return null;
		File dir = diskCache.getDir(DiskCache.IMAGES);
		return new File(dir, name).toString();
	}
	/**
	 * 获取站点封面路径
	 * @param name
	 * @return
	 */
	public static String getSiteCoverPath(String name) {
		if (StringUtils3.isEmpty(name)) return null;
		File dir = diskCache.getDir(DiskCache.SITE_COVER);
		return new File(dir, name).toString();
	}
	/**
	 * 获取图标文件路径
	 * @param path
	 * @return
	 */
	public static String getIconPath(String path) {
		if (StringUtils3.isEmpty(path)) return null;
		File dir = diskCache.getDir(DiskCache.ICON);
		// Icons are named by the bare digest, with no prefix, in the icons folder.
		return new File(dir, Md5Utils.md5(path)).toString();
	}
	/**
	 * 获取图标文件路径
	 * @param name
	 * @return
	 */
	public static String getIconFilePath(String name) {
		if (StringUtils3.isEmpty(name)) return null;
		File dir = diskCache.getDir(DiskCache.ICON);
		return new File(dir, name).toString();
	}
	/**
	 * 获取VR图片缓存路径
	 * @param path
	 * @return
	 */
	public static String getVrImagePath(String path) {
		if (StringUtils3.isEmpty(path)) return null;
		File dir = diskCache.getDir(DiskCache.IMAGES);
		return new File(dir, "img_vr_" + Md5Utils.md5(path)).toString();
	}

	public static String getCachePath(String path) {
		return getImagePath(path);
	}

	public static String getCachePath(String path, String prefix) {
		return getPrefixedImagePath(path, prefix);
	}

	public static String getLogoImagePath(String path) {
		return getIconPath(path);
	}

	public static String getCoverPath(String rid) {
		return getResourceCoverPath(rid);
	}
}
