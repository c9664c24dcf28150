package com.elnoren.core;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Looks resources up by type and name in the app's package; an unknown name gives 0. Styleables
 * are read from the app's generated R class.
 */
public final class ResourceHelper {

	private ResourceHelper() {
	}

	public static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getResId(Context context, String type, String name) {
		return getResourceId(context, type, name);
	}

	public static int getIdentifier(Context context, String type, String name) {
		return getResourceId(context, type, name);
	}

	public static int getResourceIdentifier(Context context, String type, String name) {
		return getResourceId(context, type, name);
	}

	public static int getId(Context context, String name) {
		return getResourceId(context, "id", name);
	}

	public static int getIdResId(Context context, String name) {
		return getId(context, name);
	}

	public static int getLayoutId(Context context, String name) {
		return getResourceId(context, "layout", name);
	}

	public static int getLayoutResId(Context context, String name) {
		return getLayoutId(context, name);
	}

	public static int getStringId(Context context, String name) {
		return getResourceId(context, "string", name);
	}

	public static int getDrawableId(Context context, String name) {
		return getResourceId(context, "drawable", name);
	}

	public static int getAnimId(Context context, String name) {
		return getResourceId(context, "anim", name);
	}

	public static int getColorId(Context context, String name) {
		return getResourceId(context, "color", name);
	}

	public static int getDimenId(Context context, String name) {
		return getResourceId(context, "dimen", name);
	}

	public static String getString(Context context, int resId) {
		return context.getString(resId);
	}

	/**
	 * The attribute ids of a declare-styleable, or null when it is not declared.
	 */
	public static int[] getStyleableIds(Context context, String name) {
		Object value = styleableField(context, name);
		return value instanceof int[] ? (int[]) value : null;
	}

	public static int[] getStyleableArray(Context context, String name) {
		return getStyleableIds(context, name);
	}

	public static int[] getStyleable(Context context, String name) {
		return getStyleableIds(context, name);
	}

	/**
	 * The index of an attribute in its styleable, named "Styleable_attr"; -1 when not declared.
	 */
	public static int getStyleableIndex(Context context, String name) {
		Object value = styleableField(context, name);
		return value instanceof Integer ? (Integer) value : -1;
	}

	private static Object styleableField(Context context, String name) {
		try {
			Field field = Class.forName(context.getPackageName() + ".R$styleable").getField(name);
			return field.get(null);
		} catch (Exception e) {
			return null;
		}
	}
}
