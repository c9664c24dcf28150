package com.elnoren.util;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Usage events of the reader, counted by the analytics service.
 */
public final class ReaderUtil {

	private ReaderUtil() {
	}

	public static void onCatalogItemSelected(Context context) {
		MobclickAgent.onEvent(context, "reader_catalog_item");
	}

	public static void onColorMenuShown(Context context) {
		MobclickAgent.onEvent(context, "reader_note_color");
	}

	public static void onLineSizeMenuShown(Context context) {
		MobclickAgent.onEvent(context, "reader_note_line_size");
	}

	public static void prepareNoteList(Context context) {
		MobclickAgent.onEvent(context, "reader_note_list");
	}

	public static void prepareShare(Context context) {
		MobclickAgent.onEvent(context, "reader_note_share");
	}

	public static void prepareSharedNote(Context context) {
		MobclickAgent.onEvent(context, "reader_shared_note");
	}

	/** Ends the reader's page time when it is paused. */
	public static void release(Activity activity) {
		MobclickAgent.onPause(activity);
	}
}
