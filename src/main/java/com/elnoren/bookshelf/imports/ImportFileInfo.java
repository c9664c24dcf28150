package com.elnoren.bookshelf.imports;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A file or folder found by a scan: whether it is already on the shelf, and for a folder the
 * files found in it.
 */
public class ImportFileInfo extends File {

	private boolean imported;
	private final List<ImportFileInfo> childs = new ArrayList<ImportFileInfo>();

	public ImportFileInfo(String path) {
		super(path);
	}

	public ImportFileInfo(File file) {
		super(file.getAbsolutePath());
	}

	public boolean isImported() {
		return imported;
	}

	public void setImported(boolean imported) {
		this.imported = imported;
	}

	public void addChild(ImportFileInfo child) {
		childs.add(child);
	}

	public List<ImportFileInfo> getChilds() {
		return childs;
	}
}
