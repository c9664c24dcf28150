package com.elnoren.reader.bitmap;

import android.webkit.MimeTypeMap;

/**
 * The type of a file, from its name's extension.
 */
public class MimeTypes {

	/** The MIME type; the wildcard type when the extension is unknown. */
	public static String getMimeType(String fileName) {
		int dot = fileName.lastIndexOf('.');
		String type = dot < 0 ? null
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase());
		return type != null ? type : "*/*";
	}
}
