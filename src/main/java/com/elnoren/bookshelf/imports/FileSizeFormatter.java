package com.elnoren.bookshelf.imports;

import com.elnoren.bookshelf.wifi.util.WifiUtil;

/**
 * A size in bytes as text, in the largest unit that keeps it at 1 or more (such as 1.50M).
 */
public class FileSizeFormatter {

	public static String formatSize(long size) {
		return WifiUtil.formatSize(size);
	}
}
