package com.elnoren.reader;

import com.elnoren.util.AppPaths;

import java.io.File;

/**
 * Files the reader hands between its screens: the picture of a book tapped to be seen whole.
 */
public class ReaderConfig {
	public static final File tempImageFile = new File(AppPaths.rootDir, "reader/image.tmp");
	public static final File imageFile = tempImageFile;
}
