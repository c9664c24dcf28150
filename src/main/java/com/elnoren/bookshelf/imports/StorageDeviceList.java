/*
 * Builds the list of storage roots a file browser can start from, and remembers them for later
 * checks. listStorageDevices appends one map per root to the caller's list, holding the path, a
 * display name and a description under the keys path, dev and discript. The device root is always
 * added; the SD card, a second SD card and a USB disk are added only when readable. knownPaths is
 * reset on each call and holds "/" and the bare names sdcard, sdcard2 and usbdisk, not their full
 * paths. isUsbMounted checks the kernel mount table separately.
 */
package com.elnoren.bookshelf.imports;

import android.content.Context;
import android.os.Environment;

import com.elnoren.core.ResourceHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StorageDeviceList {

	private Context context;
	private Set<String> knownPaths = new HashSet<String>();

	public StorageDeviceList(Context context) {
		this.context = context;
	}

	/**
	 * Appends without clearing deviceList, so a caller reusing a list must clear it first.
	 */
	public void listStorageDevices(List<Map<String, Object>> deviceList) {
		// SD卡路径
		File sdcardDir = Environment.getExternalStorageDirectory();
		File parentDir = sdcardDir.getParentFile();
		knownPaths.clear();

		// 根目录
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("path", "/");
		map.put("dev", context.getString(ResourceHelper.getResId(context, "string", "dev_manager_dev")));
		map.put("discript", context.getString(ResourceHelper.getResId(context, "string","dev_manager_dev_discript")));
		deviceList.add(map);
		knownPaths.add("/");

		// SD卡
		if (sdcardDir.canRead()) {
			map = new HashMap<String, Object>();
			map.put("path", sdcardDir.getAbsolutePath());
			map.put("dev", context.getString(ResourceHelper.getResId(context, "string","dev_manager_sdcard")));
			map.put("discript",context.getString(ResourceHelper.getResId(context, "string","dev_manager_sdcard_discript")));
			deviceList.add(map);
			knownPaths.add("sdcard");
		}
		// SD卡2
		File sdcard2Dir = new File(parentDir.getAbsolutePath() + File.separator + "sdcard2");
		if (sdcard2Dir.canRead()) {
			map = new HashMap<String, Object>();
			map.put("path", sdcard2Dir.getAbsolutePath());
			map.put("dev", context.getString(ResourceHelper.getResId(context, "string","dev_manager_sdcard2")));
			map.put("discript",context.getString(ResourceHelper.getResId(context, "string","dev_manager_sdcard_discript")));
			deviceList.add(map);
			knownPaths.add("sdcard2");
		}
		// USB
		File usbDir = new File(parentDir.getAbsolutePath() + File.separator + "usbdisk");
		if (usbDir.canRead()) {
			map = new HashMap<String, Object>();
			map.put("path", usbDir.getAbsolutePath());
			map.put("dev", context.getString(ResourceHelper.getResId(context, "string","dev_manager_usb")));
			map.put("discript",context.getString(ResourceHelper.getResId(context, "string","dev_manager_usb_discript")));
			deviceList.add(map);
			knownPaths.add("usbdisk");
		}
	}

	/**
	 * Matches the exact strings stored by the last listStorageDevices call, such as "/" or
	 * "sdcard", not full paths.
	 */
	public boolean isKnownPath(String path) {
		return knownPaths.contains(path);
	}

	/**
	 * Reads /proc/mounts line by line and returns true at the first line that contains
	 * /mnt/usbdisk anywhere. A missing file, no match or a read error gives false, unless a match
	 * was already found.
	 */
	public boolean isUsbMounted() {
		boolean usbIsMounted = false;
		File dir = new File("/proc/mounts");
		if (dir.exists()) {
			BufferedReader bufferedReader = null;
			try {
				bufferedReader = new BufferedReader(new FileReader(dir));
				String line;
				while ((line = bufferedReader.readLine()) != null) {
					int index = line.indexOf("/mnt/usbdisk");
					if (index > -1) {
						usbIsMounted = true;
						break;
					}
				}
				bufferedReader.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (IOException ioe) {
						ioe.printStackTrace();
					}
				}
			}
		}
		return usbIsMounted;
	}
}
