/*
 * Accepts directories, plus files under 52,428,800 bytes that are EPUB, PDZX or PDF by extension,
 * or TXT only when larger than 51,200 bytes, because && binds tighter than ||.
 */
package com.elnoren.bookshelf.imports;

import java.io.File;
import java.io.FileFilter;

public class BookFileFilter implements FileFilter{

	private long maxFileSize = 50l * 1024l * 1024l;
	
	@Override
	public boolean accept(File file) {
		if (file.isFile() && file.length() < maxFileSize) {
			return BookFileTypes.isEpub(file) 
					|| BookFileTypes.isPdzx(file) 
					|| BookFileTypes.isPdf(file)
					|| BookFileTypes.isTxt(file)&&file.length()>50*1024;
		} else {
			return file.isDirectory();
		}
	}
}
