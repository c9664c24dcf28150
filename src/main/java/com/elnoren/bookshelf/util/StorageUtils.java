package com.elnoren.bookshelf.util;

import android.os.Environment;

import java.io.File;

/**
 * The storage roots that books may lie under: the primary (built-in) one and a removable card.
 */
public class StorageUtils {

	public static File getPrimaryRoot() {
		return Environment.getExternalStorageDirectory();
	}

	/** The removable card's root (SECONDARY_STORAGE), or the primary root when there is none. */
	public static File getSecondaryRoot() {
		String secondary = System.getenv("SECONDARY_STORAGE");
		if (secondary != null) {
			for (String path : secondary.split(":")) {
				File root = new File(path);
				if (root.isDirectory()) {
					return root;
				}
			}
		}
		return getPrimaryRoot();
	}
}
