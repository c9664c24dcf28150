/*
 * Extension checks for the supported book formats, a filter built on them, and a count of .pdg
 * page files in a directory. Each isX test lowercases the absolute path and checks its suffix, so
 * BOOK.EPUB matches isEpub, and book.pdzx matches isPdzx but not isPdz.
 */
package com.elnoren.bookshelf.imports;

import java.io.File;
import java.io.FileFilter;

class BookFileTypes implements FileFilter {

	@Override
	public boolean accept(File file) {
		if (file.isFile()) {
			// There is no size cap here. TXT files need more than 51,200 bytes, and a non-TXT file
			// that is not PDZ, EPUB or PDF is accepted only as PDZX.
			return isPdz(file)
					|| isEpub(file)
					|| isPdf(file)
					|| (isTxt(file) ? file.length() > 50 * 1024 : isPdzx(file));
		} else {
			return file.isDirectory();
		}
	}

	public static boolean isEpub(File file) {
		return file.getAbsolutePath().toLowerCase().endsWith(".epub");
	}

	public static boolean isTxt(File file) {
		return file.getAbsolutePath().toLowerCase().endsWith(".txt");
	}

	public static boolean isPdz(File file) {
		return file.getAbsolutePath().toLowerCase().endsWith(".pdz");
	}

	public static boolean isPdzx(File file) {
		return file.getAbsolutePath().toLowerCase().endsWith(".pdzx");
	}

	public static boolean isPdf(File file) {
		return file.getAbsolutePath().toLowerCase().endsWith(".pdf");
	}

	public static boolean hasPdgPages(File rootDir) {
		return countPdgPages(rootDir) > 0;
	}

	public static int countPdgPages(File rootDir) {
		// Counts only direct children. listFiles returns null when rootDir is not a readable
		// directory, and that counts as 0.
		File[] files = rootDir.listFiles(new PdgFileFilter());
		return files == null ? 0 : files.length;
	}

}
