/*
 * Accepts only regular files whose absolute path ends in .pdg, ignoring case; BookFileTypes uses
 * it to count page files.
 */
package com.elnoren.bookshelf.imports;

import java.io.File;
import java.io.FileFilter;

final class PdgFileFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		return file.isFile()
				&& file.getAbsolutePath().toLowerCase().endsWith(".pdg");
	}
}
