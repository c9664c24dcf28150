package com.elnoren.bookshelf.imports;

import java.io.File;
import java.util.Comparator;

/**
 * Orders for listed files.
 */
public class FileComparators {

	/** Folders first, then by path, ignoring case. */
	public Comparator<File> pathAscComparator() {
		return new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				if (a.isDirectory() != b.isDirectory()) {
					return a.isDirectory() ? -1 : 1;
				}
				return a.getAbsolutePath().compareToIgnoreCase(b.getAbsolutePath());
			}
		};
	}
}
