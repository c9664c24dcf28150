package com.elnoren.core;

import android.content.Context;

/**
 * The reader's name for ResourceHelper's lookup of a resource by type and name.
 */
public final class ResourceUtil {

	private ResourceUtil() {
	}

	public static int getId(Context context, String type, String name) {
		return ResourceHelper.getResourceId(context, type, name);
	}
}
