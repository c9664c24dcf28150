package com.elnoren.reader.note;

import com.gartetor.util.CommonUtils2;

import java.io.File;

/**
 * File helpers for the note and cover backups.
 */
public final class NoteFileUtils {

	private NoteFileUtils() {
	}

	/** Copies file into dir under name, making dir when it is missing. */
	public static void copyFile(File file, File dir, String name) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		CommonUtils2.copyFile(file, new File(dir, name));
	}
}
